/*
 * Binds the views of the free-gift PLP activity layout to typed fields. inflate builds the layout
 * and hands it to bind, which looks up each required child by ID and stops at the first one
 * missing, throwing with that view's resource name. The included toolbar gets its own
 * ToolbarBinding, so callers reach the toolbar's views through toolLayout.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class ActivityFreeGiftPlpactivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final ToolbarBinding toolLayout;

    private ActivityFreeGiftPlpactivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout rootContainer, @NonNull ToolbarBinding toolLayout) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.toolLayout = toolLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreeGiftPlpactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreeGiftPlpactivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still lets the inflater build layout params from
        // parent, and attaching by hand means bind always receives the layout's own root. If
        // attachToParent is true and parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_free_gift_plpactivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFreeGiftPlpactivityBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block while id still holds that lookup's ID;
        // no later lookup is tried.
        missingId: {
            id = R.id.root_container;
            FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootContainer == null) {
                break missingId;
            }

            id = R.id.tool_layout;
            View toolLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolLayout == null) {
                break missingId;
            }
            // The included layout's root view is passed to ToolbarBinding, which binds the
            // toolbar's own children.
            ToolbarBinding binding_toolLayout = ToolbarBinding.bind(toolLayout);

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new ActivityFreeGiftPlpactivityBinding((ConstraintLayout) rootView, rootContainer,
                    binding_toolLayout);
        }
        // Example: if tool_layout is absent, id is R.id.tool_layout and the message ends with its
        // qualified name, package:id/tool_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the notification screen layout: a TabLayout, a ViewPager2 and an included toolbar under a
 * ConstraintLayout root. main is not looked up by ID; bind takes it from the root view itself, so
 * main and getRoot return the same object. Every other child is resolved by ID in order, and the
 * first missing one aborts binding with its resource name.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.nornefen.cyvobex.R;

public final class ActivityNotificationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind fills it from the root cast and not from a child
     * lookup.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ToolbarBinding toolLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityNotificationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout main, @NonNull TabLayout tabLayout,
            @NonNull ToolbarBinding toolLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.main = main;
        this.tabLayout = tabLayout;
        this.toolLayout = toolLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById searches only below the root, so the root is used directly as
            // main; this cast runs before any lookup and throws ClassCastException if the root is
            // not a ConstraintLayout.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tool_layout;
            View toolLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolLayout == null) {
                break missingId;
            }
            // The included view is wrapped by ToolbarBinding.bind; lookups then continue with
            // viewPager.
            ToolbarBinding binding_toolLayout = ToolbarBinding.bind(toolLayout);

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityNotificationBinding((ConstraintLayout) rootView, main, tabLayout,
                    binding_toolLayout, viewPager);
        }
        // Example: with viewPager absent, tabLayout and the toolbar were found, id is
        // R.id.viewPager, and the message ends with package:id/viewPager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

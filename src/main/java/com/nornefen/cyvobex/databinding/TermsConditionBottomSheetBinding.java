/*
 * Gives typed access to the terms-and-conditions sheet: a close button, a floating view, a title
 * and a WebView under a LinearLayout root. inflate builds the layout and delegates to bind. bind
 * resolves the children in order and either returns the binding or throws with the name of the
 * first missing id. llTop and the root are the same view.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class TermsConditionBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final View floatingLayout;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final WebView webView1;

    private TermsConditionBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose, @NonNull View floatingLayout, @NonNull LinearLayout llTop,
            @NonNull TextView tvTitle, @NonNull WebView webView1) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.floatingLayout = floatingLayout;
        this.llTop = llTop;
        this.tvTitle = tvTitle;
        this.webView1 = webView1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsConditionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout parameters; attachment happens in the next step when
        // asked.
        View root = inflater.inflate(R.layout.terms_condition_bottom_sheet, parent, false);
        // With attachToParent true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermsConditionBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.floating_layout;
            View floatingLayout = ViewBindings.findChildViewById(rootView, id);
            if (floatingLayout == null) {
                break missingId;
            }

            // llTop is the root cast, so it needs no id check. The cast throws ClassCastException
            // if the root is not a LinearLayout, after btnClose and floating_layout were already
            // found.
            LinearLayout llTop = (LinearLayout) rootView;

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.webView1;
            // Last required child. If it is absent, the message names webView1 only when btnClose,
            // floating_layout and tvTitle were all found first.
            WebView webView1 = ViewBindings.findChildViewById(rootView, id);
            if (webView1 == null) {
                break missingId;
            }

            return new TermsConditionBottomSheetBinding((LinearLayout) rootView, btnClose,
                    floatingLayout, llTop, tvTitle, webView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Builds typed access to the language-switch screen: two selection icons, a divider view, English
 * and Arabic rows, and three text views under a RelativeLayout root. inflate creates the layout
 * from R.layout.switch_language_fragment and hands it to bind. bind can also be called on a view
 * inflated elsewhere. It checks each required child in turn and either builds the binding or
 * throws naming the first id it could not find.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class SwitchLanguageFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final ImageView ivSelectionArabic;

    @NonNull
    public final View line;

    @NonNull
    public final RelativeLayout rlArabic;

    @NonNull
    public final RelativeLayout rlEnglish;

    /**
     * Refers to the root itself, not a separate child; bind fills it by casting rather than by
     * lookup.
     */
    @NonNull
    public final RelativeLayout rlSelection;

    @NonNull
    public final TextView tvArabic;

    @NonNull
    public final TextView tvCountryName;

    @NonNull
    public final TextView tvLanguage;

    private SwitchLanguageFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivSelected, @NonNull ImageView ivSelectionArabic, @NonNull View line,
            @NonNull RelativeLayout rlArabic, @NonNull RelativeLayout rlEnglish,
            @NonNull RelativeLayout rlSelection, @NonNull TextView tvArabic,
            @NonNull TextView tvCountryName, @NonNull TextView tvLanguage) {
        this.rootView = rootView;
        this.ivSelected = ivSelected;
        this.ivSelectionArabic = ivSelectionArabic;
        this.line = line;
        this.rlArabic = rlArabic;
        this.rlEnglish = rlEnglish;
        this.rlSelection = rlSelection;
        this.tvArabic = tvArabic;
        this.tvCountryName = tvCountryName;
        this.tvLanguage = tvLanguage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchLanguageFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true, so the parent only
        // supplies layout parameters here; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.switch_language_fragment, parent, false);
        // When attachToParent is true, parent must be non-null; with null, parent.addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The returned binding's root is the freshly inflated view, attached or not.
        return bind(root);
    }

    @NonNull
    public static SwitchLanguageFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivSelected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.ivSelectionArabic;
            ImageView ivSelectionArabic = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectionArabic == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.rlArabic;
            RelativeLayout rlArabic = ViewBindings.findChildViewById(rootView, id);
            if (rlArabic == null) {
                break missingId;
            }

            id = R.id.rlEnglish;
            RelativeLayout rlEnglish = ViewBindings.findChildViewById(rootView, id);
            if (rlEnglish == null) {
                break missingId;
            }

            // The root is taken as rlSelection by cast, between the rlEnglish and tvArabic
            // lookups. A root that is not a RelativeLayout throws ClassCastException here, after
            // the first five children were found.
            RelativeLayout rlSelection = (RelativeLayout) rootView;

            id = R.id.tvArabic;
            TextView tvArabic = ViewBindings.findChildViewById(rootView, id);
            if (tvArabic == null) {
                break missingId;
            }

            id = R.id.tvCountryName;
            TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
            if (tvCountryName == null) {
                break missingId;
            }

            id = R.id.tvLanguage;
            TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }

            return new SwitchLanguageFragmentBinding((RelativeLayout) rootView, ivSelected,
                    ivSelectionArabic, line, rlArabic, rlEnglish, rlSelection, tvArabic,
                    tvCountryName, tvLanguage);
        }
        // id still holds the id whose lookup returned null, for example R.id.tvArabic if every
        // earlier child was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

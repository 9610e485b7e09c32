/*
 * Holds typed references to the search bar's text field, hamburger container, clear, close and
 * done icons, and toolbar container, all found under one ConstraintLayout root. Instances come
 * only from bind, which looks the six ids up in a fixed order. If all six are found, it passes
 * them to the private constructor; at the first absent one it stops and throws. Callers then use
 * the widgets as final fields and get the root from getRoot.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class SearchBarAllScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoCompleteTextView autoCompleteTextView1;

    @NonNull
    public final LinearLayout llSearchHamburger;

    @NonNull
    public final ImageView searchClear;

    @NonNull
    public final AppCompatImageView searchClose;

    @NonNull
    public final ImageView searchDone;

    @NonNull
    public final ConstraintLayout searchLayoutToolbar;

    private SearchBarAllScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull AutoCompleteTextView autoCompleteTextView1,
            @NonNull LinearLayout llSearchHamburger, @NonNull ImageView searchClear,
            @NonNull AppCompatImageView searchClose, @NonNull ImageView searchDone,
            @NonNull ConstraintLayout searchLayoutToolbar) {
        this.rootView = rootView;
        this.autoCompleteTextView1 = autoCompleteTextView1;
        this.llSearchHamburger = llSearchHamburger;
        this.searchClear = searchClear;
        this.searchClose = searchClose;
        this.searchDone = searchDone;
        this.searchLayoutToolbar = searchLayoutToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarAllScreenBinding bind(@NonNull View rootView) {
        // Holds the id most recently tried. When a lookup returns null, the break leaves it
        // pointing at that id, and the code after the block turns it into the error message.
        int id;
        // Lookups run in field order and stop at the first miss. If search_clear and search_done
        // were both absent, id would still equal R.id.search_clear when the break fires, so only
        // that name is reported.
        missingId: {
            id = R.id.autoCompleteTextView1;
            AutoCompleteTextView autoCompleteTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteTextView1 == null) {
                break missingId;
            }

            id = R.id.ll_search_hamburger;
            LinearLayout llSearchHamburger = ViewBindings.findChildViewById(rootView, id);
            if (llSearchHamburger == null) {
                break missingId;
            }

            id = R.id.search_clear;
            ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
            if (searchClear == null) {
                break missingId;
            }

            id = R.id.search_close;
            AppCompatImageView searchClose = ViewBindings.findChildViewById(rootView, id);
            if (searchClose == null) {
                break missingId;
            }

            id = R.id.search_done;
            ImageView searchDone = ViewBindings.findChildViewById(rootView, id);
            if (searchDone == null) {
                break missingId;
            }

            id = R.id.search_layout_toolbar;
            ConstraintLayout searchLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchLayoutToolbar == null) {
                break missingId;
            }

            // The root is cast only after all six lookups succeed, so a root of another type
            // passes every lookup and then fails here with ClassCastException.
            return new SearchBarAllScreenBinding((ConstraintLayout) rootView,
                    autoCompleteTextView1, llSearchHamburger, searchClear, searchClose, searchDone,
                    searchLayoutToolbar);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

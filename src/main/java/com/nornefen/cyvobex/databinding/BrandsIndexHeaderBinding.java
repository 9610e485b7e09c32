/*
 * Binds a ConstraintLayout holding one required text view, textView3, and fails with a
 * NullPointerException naming that id if it is absent.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BrandsIndexHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView3;

  private BrandsIndexHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandsIndexHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView3;
      // findChildViewById returns null rather than throwing when nothing matches, and the check
      // below turns that null into the labeled break.
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a missing textView3 is reported before
      // any type mismatch of the root.
      return new BrandsIndexHeaderBinding((ConstraintLayout) rootView, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

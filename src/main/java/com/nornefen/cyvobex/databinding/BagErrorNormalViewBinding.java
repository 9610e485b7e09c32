/*
 * Binds a ConstraintLayout block holding an error title and an error message text view, and
 * exposes the root itself as qtynotavailable. bind casts the root first and then requires both
 * text views. It throws a NullPointerException that names the first one not found.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BagErrorNormalViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout qtynotavailable;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvErrorTitle;

  private BagErrorNormalViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout qtynotavailable, @NonNull TextView tvErrorMsg,
      @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.qtynotavailable = qtynotavailable;
    this.tvErrorMsg = tvErrorMsg;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BagErrorNormalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException before any child is searched.
      ConstraintLayout qtynotavailable = (ConstraintLayout) rootView;

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      return new BagErrorNormalViewBinding((ConstraintLayout) rootView, qtynotavailable, tvErrorMsg,
          tvErrorTitle);
    }
    // Reached only through a break, with id set to the lookup that returned null, for example
    // R.id.tvErrorTitle when the message view exists but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

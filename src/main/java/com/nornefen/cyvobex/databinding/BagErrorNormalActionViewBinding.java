/*
 * Binds a ConstraintLayout holding an alert image, a delete image and three text views, and
 * exposes the root a second time as outofstock. bind checks each required child in a fixed order
 * and passes them all to the private constructor. Lookups stop at the first absent child, which is
 * reported by resource name in a NullPointerException.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BagErrorNormalActionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertoutofstock;

  @NonNull
  public final AppCompatImageView imgDelete;

  /**
   * Refers to the same ConstraintLayout as rootView, not to a child view.
   */
  @NonNull
  public final ConstraintLayout outofstock;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitleAction;

  @NonNull
  public final TextView tvTitleActionMsg;

  private BagErrorNormalActionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertoutofstock, @NonNull AppCompatImageView imgDelete,
      @NonNull ConstraintLayout outofstock, @NonNull TextView tvAction,
      @NonNull TextView tvTitleAction, @NonNull TextView tvTitleActionMsg) {
    this.rootView = rootView;
    this.alertoutofstock = alertoutofstock;
    this.imgDelete = imgDelete;
    this.outofstock = outofstock;
    this.tvAction = tvAction;
    this.tvTitleAction = tvTitleAction;
    this.tvTitleActionMsg = tvTitleActionMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BagErrorNormalActionViewBinding bind(@NonNull View rootView) {
    int id;
    // Order decides the error message: ids are tried as alertoutofstock, img_delete, tvAction,
    // tvTitleAction, tvTitleActionMsg, and only the first missing one is reported. If both
    // tvAction and tvTitleAction are absent, the exception names tvAction.
    missingId: {
      id = R.id.alertoutofstock;
      ImageView alertoutofstock = ViewBindings.findChildViewById(rootView, id);
      if (alertoutofstock == null) {
        break missingId;
      }

      id = R.id.img_delete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      // This cast runs after two lookups have succeeded, so a root of another type fails here with
      // a ClassCastException rather than with the missing-view message.
      ConstraintLayout outofstock = (ConstraintLayout) rootView;

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvTitleAction;
      TextView tvTitleAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAction == null) {
        break missingId;
      }

      id = R.id.tvTitleActionMsg;
      TextView tvTitleActionMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleActionMsg == null) {
        break missingId;
      }

      return new BagErrorNormalActionViewBinding((ConstraintLayout) rootView, alertoutofstock,
          imgDelete, outofstock, tvAction, tvTitleAction, tvTitleActionMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one date cell: the root ConstraintLayout, also exposed as clSelectDateCell, plus an icon,
 * a day-name text and a delivery-date text. bind resolves the children in order and throws on the
 * first one not found.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class DsmSelectDateItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as getRoot's result; bind assigns it from rootView rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout clSelectDateCell;

  @NonNull
  public final ImageView iconPickDate;

  @NonNull
  public final TextView tvDayName;

  @NonNull
  public final TextView tvDeliveryDate;

  private DsmSelectDateItemCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelectDateCell, @NonNull ImageView iconPickDate,
      @NonNull TextView tvDayName, @NonNull TextView tvDeliveryDate) {
    this.rootView = rootView;
    this.clSelectDateCell = clSelectDateCell;
    this.iconPickDate = iconPickDate;
    this.tvDayName = tvDayName;
    this.tvDeliveryDate = tvDeliveryDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsmSelectDateItemCellBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // This cast runs first, so a root of the wrong type fails with ClassCastException before any
      // child lookup. Several other layouts here cast the root only when building the result.
      ConstraintLayout clSelectDateCell = (ConstraintLayout) rootView;

      id = R.id.iconPickDate;
      ImageView iconPickDate = ViewBindings.findChildViewById(rootView, id);
      if (iconPickDate == null) {
        break missingId;
      }

      id = R.id.tvDayName;
      TextView tvDayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDayName == null) {
        break missingId;
      }

      id = R.id.tvDeliveryDate;
      TextView tvDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryDate == null) {
        break missingId;
      }

      return new DsmSelectDateItemCellBinding((ConstraintLayout) rootView, clSelectDateCell,
          iconPickDate, tvDayName, tvDeliveryDate);
    }
    // The message names only the first missing child. With tvDayName and tvDeliveryDate both
    // absent it names tvDayName, since tvDeliveryDate is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

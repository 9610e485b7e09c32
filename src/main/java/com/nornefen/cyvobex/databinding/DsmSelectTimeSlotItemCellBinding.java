/*
 * Binds a single time-slot cell: its root ConstraintLayout, also published as
 * clSelectTimeSlotItemCell, a selector image, and two text views for the slot's time range and
 * status. bind casts the root first, then finds ivSlotSelector, tvSlotStartEndTime and
 * tvSlotStatus in that order. It returns the binding once all are present, or throws for the first
 * one missing.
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

public final class DsmSelectTimeSlotItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so this field and getRoot are interchangeable.
   */
  @NonNull
  public final ConstraintLayout clSelectTimeSlotItemCell;

  @NonNull
  public final ImageView ivSlotSelector;

  @NonNull
  public final TextView tvSlotStartEndTime;

  @NonNull
  public final TextView tvSlotStatus;

  private DsmSelectTimeSlotItemCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelectTimeSlotItemCell, @NonNull ImageView ivSlotSelector,
      @NonNull TextView tvSlotStartEndTime, @NonNull TextView tvSlotStatus) {
    this.rootView = rootView;
    this.clSelectTimeSlotItemCell = clSelectTimeSlotItemCell;
    this.ivSlotSelector = ivSlotSelector;
    this.tvSlotStartEndTime = tvSlotStartEndTime;
    this.tvSlotStatus = tvSlotStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsmSelectTimeSlotItemCellBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // Done before any lookup, so a root of another type fails with ClassCastException even when
      // every child exists.
      ConstraintLayout clSelectTimeSlotItemCell = (ConstraintLayout) rootView;

      id = R.id.ivSlotSelector;
      ImageView ivSlotSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivSlotSelector == null) {
        break missingId;
      }

      id = R.id.tvSlotStartEndTime;
      TextView tvSlotStartEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotStartEndTime == null) {
        break missingId;
      }

      id = R.id.tvSlotStatus;
      TextView tvSlotStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotStatus == null) {
        break missingId;
      }

      return new DsmSelectTimeSlotItemCellBinding((ConstraintLayout) rootView,
          clSelectTimeSlotItemCell, ivSlotSelector, tvSlotStartEndTime, tvSlotStatus);
    }
    // For example, a cell missing only tvSlotStatus produces a message ending in
    // "id/tvSlotStatus", because id holds the last value set before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

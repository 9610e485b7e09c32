/*
 * Holds typed references to the views of the delivery-slot bottom sheet: two buttons, the slot
 * list, a time label and the root. inflate builds the layout from resources and hands the root to
 * bind. bind resolves each child by ID in a fixed order and fails with a NullPointerException that
 * names the first one not found. The root ConstraintLayout is exposed twice, through getRoot and
 * as clDeliverSlotSheet.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.R;

public final class DeliverySlotSelectionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout clDeliverSlotSheet;

  @NonNull
  public final EpoxyRecyclerView rcvDeliverySlot;

  @NonNull
  public final TextView tvDeliveryTime;

  private DeliverySlotSelectionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClose, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout clDeliverSlotSheet, @NonNull EpoxyRecyclerView rcvDeliverySlot,
      @NonNull TextView tvDeliveryTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.clDeliverSlotSheet = clDeliverSlotSheet;
    this.rcvDeliverySlot = rcvDeliverySlot;
    this.tvDeliveryTime = tvDeliveryTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false but still passes parent, so the root's layout params are
   * resolved against it. The view is then added by hand only when asked. Passing attachToParent
   * true with a null parent fails at addView.
   */
  @NonNull
  public static DeliverySlotSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delivery_slot_selection_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order btnClose, btn_confirm, rcvDeliverySlot, tvDeliveryTime. If both
   * btnClose and tvDeliveryTime are absent, the exception names btnClose, because the first failed
   * check breaks out and later IDs are never tried.
   */
  @NonNull
  public static DeliverySlotSelectionBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      ConstraintLayout clDeliverSlotSheet = (ConstraintLayout) rootView;

      id = R.id.rcvDeliverySlot;
      EpoxyRecyclerView rcvDeliverySlot = ViewBindings.findChildViewById(rootView, id);
      if (rcvDeliverySlot == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTime;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      return new DeliverySlotSelectionBottomSheetBinding((ConstraintLayout) rootView, btnClose,
          btnConfirm, clDeliverSlotSheet, rcvDeliverySlot, tvDeliveryTime);
    }
    // getResourceName turns the numeric ID into a "package:id/name" string, so the message reads
    // like "Missing required view with ID: com.nornefen.cyvobex:id/btn_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

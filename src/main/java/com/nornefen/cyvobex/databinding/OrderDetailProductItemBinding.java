/*
 * Holds typed references to the views of one order-detail product row, so each view is found by id
 * once instead of on every use. The static bind method looks up each required child id in a fixed
 * order under the given root, stops at the first one not found and throws with that id's resource
 * name, and otherwise passes every view to the private constructor. getRoot then hands back the
 * same root that was bound. The root must be a ConstraintLayout, and it is also stored as
 * mainLayout, so both fields point to one object.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cancelledLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivGiftRight;

  @NonNull
  public final RelativeLayout llGiftOption;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView prodBrand;

  @NonNull
  public final TextView prodDesc;

  @NonNull
  public final ImageView prodImgv;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView qty;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView txtCancelledDate;

  @NonNull
  public final TextView txtCancelledStatus;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself does no checks.
   */
  private OrderDetailProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cancelledLayout, @NonNull View divider,
      @NonNull ImageView ivGiftRight, @NonNull RelativeLayout llGiftOption,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView prodBrand,
      @NonNull TextView prodDesc, @NonNull ImageView prodImgv, @NonNull ImageView profileImage,
      @NonNull TextView qty, @NonNull TextView tvGiftName, @NonNull TextView txtCancelledDate,
      @NonNull TextView txtCancelledStatus) {
    this.rootView = rootView;
    this.cancelledLayout = cancelledLayout;
    this.divider = divider;
    this.ivGiftRight = ivGiftRight;
    this.llGiftOption = llGiftOption;
    this.mainLayout = mainLayout;
    this.prodBrand = prodBrand;
    this.prodDesc = prodDesc;
    this.prodImgv = prodImgv;
    this.profileImage = profileImage;
    this.qty = qty;
    this.tvGiftName = tvGiftName;
    this.txtCancelledDate = txtCancelledDate;
    this.txtCancelledStatus = txtCancelledStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the reference passed to bind, so changes made through it show in the bound row.
    return rootView;
  }

  @NonNull
  public static OrderDetailProductItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The success path returns from inside this block, so the lines after it run only when a break
    // was taken.
    missingId: {
      id = R.id.cancelled_layout;
      // Lookups run in a fixed order starting with cancelled_layout, so when several ids are
      // absent only the first of them is reported.
      LinearLayout cancelledLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_GiftRight;
      ImageView ivGiftRight = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftRight == null) {
        break missingId;
      }

      id = R.id.llGiftOption;
      RelativeLayout llGiftOption = ViewBindings.findChildViewById(rootView, id);
      if (llGiftOption == null) {
        break missingId;
      }

      // The cast runs only after the four lookups above succeed. A root that is not a
      // ConstraintLayout but lacks cancelled_layout therefore gets the missing-view error, while
      // one that has those four views fails here with a ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.prodBrand;
      TextView prodBrand = ViewBindings.findChildViewById(rootView, id);
      if (prodBrand == null) {
        break missingId;
      }

      id = R.id.prodDesc;
      TextView prodDesc = ViewBindings.findChildViewById(rootView, id);
      if (prodDesc == null) {
        break missingId;
      }

      id = R.id.prod_imgv;
      ImageView prodImgv = ViewBindings.findChildViewById(rootView, id);
      if (prodImgv == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.qty;
      TextView qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      id = R.id.tvGiftName;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.txt_cancelled_date;
      TextView txtCancelledDate = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelledDate == null) {
        break missingId;
      }

      id = R.id.txt_cancelled_status;
      TextView txtCancelledStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelledStatus == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what allows all fields to be
      // marked NonNull.
      return new OrderDetailProductItemBinding((ConstraintLayout) rootView, cancelledLayout,
          divider, ivGiftRight, llGiftOption, mainLayout, prodBrand, prodDesc, prodImgv,
          profileImage, qty, tvGiftName, txtCancelledDate, txtCancelledStatus);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // qty alone is absent, id holds R.id.qty at the break, and the message ends with that entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the absent view, so the layout that lacks it can be found from the
    // exception alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

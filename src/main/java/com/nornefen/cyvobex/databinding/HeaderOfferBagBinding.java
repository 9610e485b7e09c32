/*
 * Gives typed access to the views of an offer header whose root is a ConstraintLayout: a button, a
 * divider, a tick image and three text views. bind resolves the six children by id under the root,
 * in field order, and hands them with the root to the private constructor. Any missing child
 * aborts with an exception rather than producing a partial object.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class HeaderOfferBagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddItem;

  /**
   * Typed only as View, so a view of any kind with this id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgTick;

  /**
   * Taken from the root itself, not looked up, so it is the same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout offerBg;

  @NonNull
  public final TextView tvIncomplete;

  @NonNull
  public final TextView tvOfferMsg;

  @NonNull
  public final TextView tvTitleOffer;

  private HeaderOfferBagBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAddItem,
      @NonNull View divider, @NonNull ImageView imgTick, @NonNull ConstraintLayout offerBg,
      @NonNull TextView tvIncomplete, @NonNull TextView tvOfferMsg, @NonNull TextView tvTitleOffer) {
    this.rootView = rootView;
    this.btnAddItem = btnAddItem;
    this.divider = divider;
    this.imgTick = imgTick;
    this.offerBg = offerBg;
    this.tvIncomplete = tvIncomplete;
    this.tvOfferMsg = tvOfferMsg;
    this.tvTitleOffer = tvTitleOffer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderOfferBagBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Breaking out leaves id at the value of the failed lookup, for the message below. On success,
    // the method returns inside the block.
    missingId: {
      id = R.id.btnAddItem;
      Button btnAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      // The root is cast after three lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout offerBg = (ConstraintLayout) rootView;

      id = R.id.tvIncomplete;
      TextView tvIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomplete == null) {
        break missingId;
      }

      id = R.id.tvOfferMsg;
      TextView tvOfferMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferMsg == null) {
        break missingId;
      }

      id = R.id.tvTitleOffer;
      TextView tvTitleOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOffer == null) {
        break missingId;
      }

      return new HeaderOfferBagBinding((ConstraintLayout) rootView, btnAddItem, divider, imgTick,
          offerBg, tvIncomplete, tvOfferMsg, tvTitleOffer);
    }
    // Builds the message from the id's full resource name, for example package:id/tvTitleOffer
    // when that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for the free gift card layout, whose root ConstraintLayout also serves as the offer
 * background, plus two text views found by id. bind checks both children and, if one is missing,
 * throws an exception naming the first absent one.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class FreeGiftCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout offerBg;

  @NonNull
  public final TextView tvTitleGiftOffer;

  @NonNull
  public final TextView tvTitleGiftOfferMessage;

  private FreeGiftCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout offerBg, @NonNull TextView tvTitleGiftOffer,
      @NonNull TextView tvTitleGiftOfferMessage) {
    this.rootView = rootView;
    this.offerBg = offerBg;
    this.tvTitleGiftOffer = tvTitleGiftOffer;
    this.tvTitleGiftOfferMessage = tvTitleGiftOfferMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeGiftCardBinding bind(@NonNull View rootView) {
    // The root view itself is the offer background
    ConstraintLayout offerBg = (ConstraintLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child is checked. offerBg and getRoot return the same object.
    int id;
    missingId: {
      // The title is checked before the message, so when both are absent the exception names
      // tvTitleGiftOffer.
      id = R.id.tvTitleGiftOffer;
      TextView tvTitleGiftOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGiftOffer == null) {
        break missingId;
      }

      id = R.id.tvTitleGiftOfferMessage;
      TextView tvTitleGiftOfferMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGiftOfferMessage == null) {
        break missingId;
      }

      return new FreeGiftCardBinding((ConstraintLayout) rootView, offerBg, tvTitleGiftOffer,
          tvTitleGiftOfferMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

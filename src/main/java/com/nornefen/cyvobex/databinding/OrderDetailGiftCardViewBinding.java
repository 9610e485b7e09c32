/*
 * Holds typed references to seven children of an inflated tree whose root is a LinearLayout: two
 * dividers, two nested layouts and three text views. bind looks each one up by id in a fixed order
 * and stops at the first that is absent, throwing a NullPointerException with that id's resource
 * name; only when all seven are found does it cast the root and build the binding. The binding
 * keeps no state beyond these final references.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailGiftCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divGiftcard;

  @NonNull
  public final View divGiftcardTop;

  @NonNull
  public final LinearLayout rlGiftCard;

  @NonNull
  public final RelativeLayout rlGiftcardCode;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvGiftCode;

  /**
   * Private, so every instance comes from bind with all seven views already checked for null.
   */
  private OrderDetailGiftCardViewBinding(@NonNull LinearLayout rootView,
      @NonNull View divGiftcard, @NonNull View divGiftcardTop,
      @NonNull LinearLayout rlGiftCard, @NonNull RelativeLayout rlGiftcardCode,
      @NonNull TextView tvCode, @NonNull TextView tvCopy, @NonNull TextView tvGiftCode) {
    this.rootView = rootView;
    this.divGiftcard = divGiftcard;
    this.divGiftcardTop = divGiftcardTop;
    this.rlGiftCard = rlGiftCard;
    this.rlGiftcardCode = rlGiftcardCode;
    this.tvCode = tvCode;
    this.tvCopy = tvCopy;
    this.tvGiftCode = tvGiftCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailGiftCardViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.div_giftcard;
      View divGiftcard = ViewBindings.findChildViewById(rootView, id);
      if (divGiftcard == null) {
        break missingId;
      }

      id = R.id.div_giftcard_top;
      View divGiftcardTop = ViewBindings.findChildViewById(rootView, id);
      if (divGiftcardTop == null) {
        break missingId;
      }

      id = R.id.rl_gift_card;
      // findChildViewById is generic and the result is cast to the declared type on assignment, so
      // rl_gift_card must be a LinearLayout and rlGiftcard_code a RelativeLayout, or a
      // ClassCastException is thrown instead of the missing-view error.
      LinearLayout rlGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (rlGiftCard == null) {
        break missingId;
      }

      id = R.id.rlGiftcard_code;
      RelativeLayout rlGiftcardCode = ViewBindings.findChildViewById(rootView, id);
      if (rlGiftcardCode == null) {
        break missingId;
      }

      // The three text views are checked last, so a missing divider or layout above is always
      // reported before any of them.
      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvGiftCode;
      TextView tvGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCode == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new OrderDetailGiftCardViewBinding((LinearLayout) rootView, divGiftcard, divGiftcardTop,
          rlGiftCard, rlGiftcardCode, tvCode, tvCopy, tvGiftCode);
    }
    // For example, if tvCopy and tvGiftCode are both missing, the break happens at tvCopy and only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references into an inflated view tree whose root is a FrameLayout with two required
 * text views under it. bind checks the children by id in a fixed order and either returns a
 * binding with every field set or throws naming the first id it could not find.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class NoPromotionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageOne;

  @NonNull
  public final TextView messageTwo;

  @NonNull
  public final FrameLayout noPromotion;

  /**
   * Private, so every instance comes from bind after each argument has been checked for null.
   */
  private NoPromotionLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView messageOne,
      @NonNull TextView messageTwo, @NonNull FrameLayout noPromotion) {
    this.rootView = rootView;
    this.messageOne = messageOne;
    this.messageTwo = messageTwo;
    this.noPromotion = noPromotion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoPromotionLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.messageOne;
      TextView messageOne = ViewBindings.findChildViewById(rootView, id);
      if (messageOne == null) {
        break missingId;
      }

      id = R.id.messageTwo;
      TextView messageTwo = ViewBindings.findChildViewById(rootView, id);
      if (messageTwo == null) {
        break missingId;
      }

      // The root also serves as noPromotion, so this field and getRoot() return the same view; a
      // root of another type fails here with ClassCastException.
      FrameLayout noPromotion = (FrameLayout) rootView;

      return new NoPromotionLayoutBinding((FrameLayout) rootView, messageOne, messageTwo,
          noPromotion);
    }
    // id still holds the lookup that failed; getResourceName turns that number into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references into an inflated view tree whose root is a FrameLayout with two required
 * text views under it. bind is the only way to get an instance: it either returns a binding with
 * every field set or throws naming the first id it could not find.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class NoOffersLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageOne;

  @NonNull
  public final TextView messageTwo;

  @NonNull
  public final FrameLayout noOffers;

  private NoOffersLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView messageOne,
      @NonNull TextView messageTwo, @NonNull FrameLayout noOffers) {
    this.rootView = rootView;
    this.messageOne = messageOne;
    this.messageTwo = messageTwo;
    this.noOffers = noOffers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoOffersLayoutBinding bind(@NonNull View rootView) {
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

      // The root also serves as noOffers, so this field and getRoot() return the same view; a root
      // that is not a FrameLayout fails here with ClassCastException.
      FrameLayout noOffers = (FrameLayout) rootView;

      return new NoOffersLayoutBinding((FrameLayout) rootView, messageOne, messageTwo, noOffers);
    }
    // Reached only by a break, with id still holding the failed lookup; if both text views are
    // missing, messageOne is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an empty-state layout: a FrameLayout root with two text views, messageOne and messageTwo.
 * bind finds both under the root and then stores the root again as noNotification. If either text
 * is missing, it throws with the first absent id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class NoNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageOne;

  @NonNull
  public final TextView messageTwo;

  /**
   * A root alias set by the cast in bind; it is the view that getRoot returns.
   */
  @NonNull
  public final FrameLayout noNotification;

  private NoNotificationLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView messageOne,
      @NonNull TextView messageTwo, @NonNull FrameLayout noNotification) {
    this.rootView = rootView;
    this.messageOne = messageOne;
    this.messageTwo = messageTwo;
    this.noNotification = noNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNotificationLayoutBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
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

      // The FrameLayout cast runs only after both texts were found, so a missing text is reported
      // ahead of a wrong root type.
      FrameLayout noNotification = (FrameLayout) rootView;

      return new NoNotificationLayoutBinding((FrameLayout) rootView, messageOne, messageTwo,
          noNotification);
    }
    // If both texts are missing, id stops at R.id.messageOne, and only that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

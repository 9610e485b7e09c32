/*
 * Wraps an already inflated notification-bell layout and gives typed access to its root and its
 * badge text view. bind is the only entry point: it looks up the badge under the given root, casts
 * the root itself to FrameLayout, and either returns the binding or throws a NullPointerException
 * naming the missing child.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class CustomActionNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationBadge;

  /**
   * Same object as the root view, because bind casts rootView for it rather than searching for a
   * child.
   */
  @NonNull
  public final FrameLayout notificationBell;

  private CustomActionNotificationLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationBadge, @NonNull FrameLayout notificationBell) {
    this.rootView = rootView;
    this.notificationBadge = notificationBadge;
    this.notificationBell = notificationBell;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionNotificationLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.notification_badge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a FrameLayout.
      FrameLayout notificationBell = (FrameLayout) rootView;

      return new CustomActionNotificationLayoutBinding((FrameLayout) rootView, notificationBadge,
          notificationBell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a header whose root ConstraintLayout holds a message text view and a title text view. bind
 * casts the root first, then finds tv_message and tv_title in that order, and throws naming
 * whichever is absent first. If both are missing, only tv_message is reported.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class NativeDisplayCarousel2HeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, filled by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout simpleNativeDisplayView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private NativeDisplayCarousel2HeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout simpleNativeDisplayView, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.simpleNativeDisplayView = simpleNativeDisplayView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeDisplayCarousel2HeaderBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Cast before any lookup, so a wrong root type fails with ClassCastException even when both
      // texts exist.
      ConstraintLayout simpleNativeDisplayView = (ConstraintLayout) rootView;

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NativeDisplayCarousel2HeaderBinding((ConstraintLayout) rootView,
          simpleNativeDisplayView, tvMessage, tvTitle);
    }
    // Example: with tv_message present and tv_title absent, id holds R.id.tv_title, and the
    // message ends with its full name, package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

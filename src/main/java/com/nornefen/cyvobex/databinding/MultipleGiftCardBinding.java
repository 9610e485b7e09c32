/*
 * Holds the views of a gift card row whose root is a RelativeLayout: two images and two texts
 * found by id, plus the root itself under rowMultipleGift. bind performs the four lookups in field
 * order. It stops at the first absent view and throws with that view's resource name. Otherwise it
 * builds the binding through the private constructor, and the binding never changes afterwards.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class MultipleGiftCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgGift;

  /**
   * Not a child: bind stores the root here, so it and getRoot share one view.
   */
  @NonNull
  public final RelativeLayout rowMultipleGift;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private. bind is its only caller and passes the root twice, once as rootView and once as
   * rowMultipleGift.
   */
  private MultipleGiftCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgArrow,
      @NonNull ImageView imgGift, @NonNull RelativeLayout rowMultipleGift,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgGift = imgGift;
    this.rowMultipleGift = rowMultipleGift;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleGiftCardBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgGift;
      ImageView imgGift = ViewBindings.findChildViewById(rootView, id);
      if (imgGift == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this throws ClassCastException once both images have
      // been found, before the text lookups run.
      RelativeLayout rowMultipleGift = (RelativeLayout) rootView;

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MultipleGiftCardBinding((RelativeLayout) rootView, imgArrow, imgGift,
          rowMultipleGift, tvCount, tvTitle);
    }
    // id still holds the failed lookup. For example, R.id.tvCount yields a name of the form
    // package:id/tvCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

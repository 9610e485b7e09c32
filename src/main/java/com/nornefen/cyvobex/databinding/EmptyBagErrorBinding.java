/*
 * Binds the empty-bag error layout: a continue-shopping button, an image, a text view and the root
 * ConstraintLayout, which is also exposed as relativeLayout5. bind searches for the button, the
 * image and the text in that order, casting the root between the second and third lookups. It
 * throws naming the first child not found.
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

public final class EmptyBagErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinueShopping;

  @NonNull
  public final ImageView imageView7;

  /**
   * Holds the root ConstraintLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout5;

  @NonNull
  public final TextView tvEmpty;

  private EmptyBagErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinueShopping, @NonNull ImageView imageView7,
      @NonNull ConstraintLayout relativeLayout5, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnContinueShopping = btnContinueShopping;
    this.imageView7 = imageView7;
    this.relativeLayout5 = relativeLayout5;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyBagErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue_shopping;
      Button btnContinueShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueShopping == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // If btn_continue_shopping and imageView7 are found but the root is not a ConstraintLayout,
      // this throws ClassCastException and tvEmpty is never checked.
      ConstraintLayout relativeLayout5 = (ConstraintLayout) rootView;

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new EmptyBagErrorBinding((ConstraintLayout) rootView, btnContinueShopping, imageView7,
          relativeLayout5, tvEmpty);
    }
    // With imageView7 missing, id still holds R.id.imageView7 here, so the message names that
    // child rather than tvEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

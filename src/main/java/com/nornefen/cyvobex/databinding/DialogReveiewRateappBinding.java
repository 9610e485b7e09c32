/*
 * Binds the rate-app review dialog layout: a submit button, a review text field, a close image, a
 * text view and the root ConstraintLayout, which is also exposed as reviewNegDialog. The
 * one-argument inflate delegates to the three-argument form with no parent; that form inflates the
 * layout and then calls bind. bind looks up each child and throws on the first one absent.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class DialogReveiewRateappBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText etReview;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ConstraintLayout reviewNegDialog;

  @NonNull
  public final TextView tv3;

  private DialogReveiewRateappBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSubmit, @NonNull EditText etReview, @NonNull ImageView imgClose,
      @NonNull ConstraintLayout reviewNegDialog, @NonNull TextView tv3) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.etReview = etReview;
    this.imgClose = imgClose;
    this.reviewNegDialog = reviewNegDialog;
    this.tv3 = tv3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the root gets no layout params from a parent container.
   */
  @NonNull
  public static DialogReveiewRateappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReveiewRateappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for that
    // parent without adding the view. The addView below does the attach only when requested.
    View root = inflater.inflate(R.layout.dialog_reveiew_rateapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReveiewRateappBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.button_Submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.etReview;
      EditText etReview = ViewBindings.findChildViewById(rootView, id);
      if (etReview == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root doubles as reviewNegDialog. This cast fails with ClassCastException when the
      // layout's root is not a ConstraintLayout, before tv3 is even looked up.
      ConstraintLayout reviewNegDialog = (ConstraintLayout) rootView;

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      return new DialogReveiewRateappBinding((ConstraintLayout) rootView, buttonSubmit, etReview,
          imgClose, reviewNegDialog, tv3);
    }
    // Resolves the last ID assigned before the break. For example, it gives R.id.img_close when
    // button_Submit and etReview were found but img_close was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

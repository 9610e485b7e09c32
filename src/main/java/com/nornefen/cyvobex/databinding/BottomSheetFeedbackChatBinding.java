/*
 * Binds a feedback bottom sheet with a save text view, an edit text, a close image, a rating bar
 * and a rate text view, all found under a ConstraintLayout root. inflate creates the layout and
 * routes it through bind. bind looks up the five children in a fixed order and gives up at the
 * first absent one. No field shares the root object, so each public view is a separate child.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BottomSheetFeedbackChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView buttonSaveEdit;

  @NonNull
  public final AppCompatEditText edtInput;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final AppCompatRatingBar ratingApp;

  @NonNull
  public final AppCompatTextView txtRateChat;

  private BottomSheetFeedbackChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView buttonSaveEdit, @NonNull AppCompatEditText edtInput,
      @NonNull ImageView imgClose, @NonNull AppCompatRatingBar ratingApp,
      @NonNull AppCompatTextView txtRateChat) {
    this.rootView = rootView;
    this.buttonSaveEdit = buttonSaveEdit;
    this.edtInput = edtInput;
    this.imgClose = imgClose;
    this.ratingApp = ratingApp;
    this.txtRateChat = txtRateChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFeedbackChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the new root layout parameters from the parent
    // and leaves the choice to attach to the check below.
    View root = inflater.inflate(R.layout.bottom_sheet_feedback_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFeedbackChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked as button_save_edit, edt_input, img_close, rating_app, txt_rate_chat. If
      // the layout lacks rating_app, the first three lookups succeed and the exception names
      // rating_app.
      id = R.id.button_save_edit;
      AppCompatTextView buttonSaveEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveEdit == null) {
        break missingId;
      }

      id = R.id.edt_input;
      AppCompatEditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.rating_app;
      AppCompatRatingBar ratingApp = ViewBindings.findChildViewById(rootView, id);
      if (ratingApp == null) {
        break missingId;
      }

      id = R.id.txt_rate_chat;
      AppCompatTextView txtRateChat = ViewBindings.findChildViewById(rootView, id);
      if (txtRateChat == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found, so a root of the wrong type
      // with every child present fails here with a ClassCastException.
      return new BottomSheetFeedbackChatBinding((ConstraintLayout) rootView, buttonSaveEdit,
          edtInput, imgClose, ratingApp, txtRateChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

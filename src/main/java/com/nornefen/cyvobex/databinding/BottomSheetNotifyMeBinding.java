/*
 * Binds a notify-me bottom sheet form with full name, email and phone inputs. Each input is bound
 * as a TextInputLayout and a TextInputEditText. The form also includes two images, three divider
 * views, a container, a button and six text views. inflate builds the layout from its resource and
 * passes the root to bind, which looks up all nineteen children in one fixed sequence. The binding
 * is constructed only when every child is found. The first missing child ends the sequence and is
 * reported by its resource name in a NullPointerException.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nornefen.cyvobex.R;

public final class BottomSheetNotifyMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNotifyMe;

  /**
   * A child ConstraintLayout found by id, separate from rootView, unlike the bindings in this
   * package that expose the root under a second name.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The three divider fields are held only as View, so callers get no subtype methods without a
   * cast.
   */
  @NonNull
  public final View div1;

  @NonNull
  public final View div3;

  @NonNull
  public final View div4;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgUser;

  /**
   * The edit fields and the til fields are separate objects, each found by its own id. Text is
   * read from a tie field, while the matching til field is a distinct view that must be addressed
   * separately.
   */
  @NonNull
  public final TextInputEditText tieEmail;

  @NonNull
  public final TextInputEditText tieFullName;

  @NonNull
  public final TextInputEditText tiePhone;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFullName;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextView tvIsdCode;

  @NonNull
  public final TextView tvNotifyMe;

  @NonNull
  public final TextView txtEmailError;

  @NonNull
  public final TextView txtEmailNotEntered;

  @NonNull
  public final TextView txtNameError;

  @NonNull
  public final TextView txtPhoneError;

  /**
   * Parameters of the same type sit next to each other: three TextInputEditText, three
   * TextInputLayout and six TextView. Swapping two of them in the call from bind would still
   * compile, so the argument order there must match the field meaning.
   */
  private BottomSheetNotifyMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNotifyMe, @NonNull ConstraintLayout container, @NonNull View div1,
      @NonNull View div3, @NonNull View div4, @NonNull ImageView imgEmail,
      @NonNull ImageView imgUser, @NonNull TextInputEditText tieEmail,
      @NonNull TextInputEditText tieFullName, @NonNull TextInputEditText tiePhone,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFullName,
      @NonNull TextInputLayout tilPhone, @NonNull TextView tvIsdCode, @NonNull TextView tvNotifyMe,
      @NonNull TextView txtEmailError, @NonNull TextView txtEmailNotEntered,
      @NonNull TextView txtNameError, @NonNull TextView txtPhoneError) {
    this.rootView = rootView;
    this.buttonNotifyMe = buttonNotifyMe;
    this.container = container;
    this.div1 = div1;
    this.div3 = div3;
    this.div4 = div4;
    this.imgEmail = imgEmail;
    this.imgUser = imgUser;
    this.tieEmail = tieEmail;
    this.tieFullName = tieFullName;
    this.tiePhone = tiePhone;
    this.tilEmail = tilEmail;
    this.tilFullName = tilFullName;
    this.tilPhone = tilPhone;
    this.tvIsdCode = tvIsdCode;
    this.tvNotifyMe = tvNotifyMe;
    this.txtEmailError = txtEmailError;
    this.txtEmailNotEntered = txtEmailNotEntered;
    this.txtNameError = txtNameError;
    this.txtPhoneError = txtPhoneError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNotifyMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, parent only supplies layout parameters here, and attaching
    // is decided by the flag below.
    View root = inflater.inflate(R.layout.bottom_sheet_notify_me, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNotifyMeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from button_notify_me through txt_phone_error in declaration order. For a layout
    // missing both til_phone and txt_name_error, the search stops at til_phone, the thirteenth id,
    // and that id is the one reported.
    missingId: {
      id = R.id.button_notify_me;
      Button buttonNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifyMe == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.div1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div3;
      View div3 = ViewBindings.findChildViewById(rootView, id);
      if (div3 == null) {
        break missingId;
      }

      id = R.id.div4;
      View div4 = ViewBindings.findChildViewById(rootView, id);
      if (div4 == null) {
        break missingId;
      }

      id = R.id.imgEmail;
      ImageView imgEmail = ViewBindings.findChildViewById(rootView, id);
      if (imgEmail == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.tie_email;
      TextInputEditText tieEmail = ViewBindings.findChildViewById(rootView, id);
      if (tieEmail == null) {
        break missingId;
      }

      id = R.id.tie_full_name;
      TextInputEditText tieFullName = ViewBindings.findChildViewById(rootView, id);
      if (tieFullName == null) {
        break missingId;
      }

      id = R.id.tie_phone;
      TextInputEditText tiePhone = ViewBindings.findChildViewById(rootView, id);
      if (tiePhone == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_full_name;
      TextInputLayout tilFullName = ViewBindings.findChildViewById(rootView, id);
      if (tilFullName == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.tv_isd_code;
      TextView tvIsdCode = ViewBindings.findChildViewById(rootView, id);
      if (tvIsdCode == null) {
        break missingId;
      }

      id = R.id.tv_notify_me;
      TextView tvNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyMe == null) {
        break missingId;
      }

      id = R.id.txt_email_error;
      TextView txtEmailError = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailError == null) {
        break missingId;
      }

      id = R.id.txt_email_not_entered;
      TextView txtEmailNotEntered = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailNotEntered == null) {
        break missingId;
      }

      id = R.id.txt_name_error;
      TextView txtNameError = ViewBindings.findChildViewById(rootView, id);
      if (txtNameError == null) {
        break missingId;
      }

      id = R.id.txt_phone_error;
      TextView txtPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneError == null) {
        break missingId;
      }

      // The root cast runs only after all nineteen lookups succeed, so a wrong root type shows up
      // as a ClassCastException only when every child is present.
      return new BottomSheetNotifyMeBinding((ConstraintLayout) rootView, buttonNotifyMe, container,
          div1, div3, div4, imgEmail, imgUser, tieEmail, tieFullName, tiePhone, tilEmail,
          tilFullName, tilPhone, tvIsdCode, tvNotifyMe, txtEmailError, txtEmailNotEntered,
          txtNameError, txtPhoneError);
    }
    // getResourceName turns the int id into a full resource name ending in the id's entry, for
    // example id/til_phone, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

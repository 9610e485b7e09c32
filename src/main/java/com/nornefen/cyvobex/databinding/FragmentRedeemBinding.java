/*
 * View binding for the redeem screen layout, giving typed access to its button, gift-code entry
 * field, header image, two containers and seven text views. inflate builds the tree from
 * fragment_redeem and passes the root to bind. bind locates the twelve children by id in a fixed
 * order and then constructs the binding, with the root becoming the RelativeLayout returned by
 * getRoot.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class FragmentRedeemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRedeem;

  @NonNull
  public final EditText etGiftCode;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final LinearLayout layoutRedeem;

  @NonNull
  public final LinearLayout mssgContainer;

  @NonNull
  public final TextView redeemTitle;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvRedeemMessage;

  @NonNull
  public final TextView tvRedeemValue;

  @NonNull
  public final TextView tvTermsCondition;

  @NonNull
  public final TextView tvTermsConditionTitle;

  @NonNull
  public final TextView txtCodeHeader;

  /**
   * Private, so instances come only from bind, which ensures every argument was found; the twelve
   * children and the root are stored unchanged.
   */
  private FragmentRedeemBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonRedeem,
      @NonNull EditText etGiftCode, @NonNull ImageView imgHeader,
      @NonNull LinearLayout layoutRedeem, @NonNull LinearLayout mssgContainer,
      @NonNull TextView redeemTitle, @NonNull TextView tvCountryCode,
      @NonNull TextView tvRedeemMessage, @NonNull TextView tvRedeemValue,
      @NonNull TextView tvTermsCondition, @NonNull TextView tvTermsConditionTitle,
      @NonNull TextView txtCodeHeader) {
    this.rootView = rootView;
    this.buttonRedeem = buttonRedeem;
    this.etGiftCode = etGiftCode;
    this.imgHeader = imgHeader;
    this.layoutRedeem = layoutRedeem;
    this.mssgContainer = mssgContainer;
    this.redeemTitle = redeemTitle;
    this.tvCountryCode = tvCountryCode;
    this.tvRedeemMessage = tvRedeemMessage;
    this.tvRedeemValue = tvRedeemValue;
    this.tvTermsCondition = tvTermsCondition;
    this.tvTermsConditionTitle = tvTermsConditionTitle;
    this.txtCodeHeader = txtCodeHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true the root is added with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view still throws even though the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the code after the labelled block knows which view was
    // missing.
    int id;
    missingId: {
      // Lookups search only the descendants of rootView, not rootView itself, because
      // findChildViewById iterates its children.
      id = R.id.button_redeem;
      Button buttonRedeem = ViewBindings.findChildViewById(rootView, id);
      if (buttonRedeem == null) {
        break missingId;
      }

      // If et_gift_code and img_header are both absent, the check stops here and the message names
      // et_gift_code, since later ids are never checked.
      id = R.id.et_gift_code;
      EditText etGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (etGiftCode == null) {
        break missingId;
      }

      id = R.id.img_header;
      ImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.layout_redeem;
      LinearLayout layoutRedeem = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedeem == null) {
        break missingId;
      }

      id = R.id.mssgContainer;
      LinearLayout mssgContainer = ViewBindings.findChildViewById(rootView, id);
      if (mssgContainer == null) {
        break missingId;
      }

      id = R.id.redeem_title;
      TextView redeemTitle = ViewBindings.findChildViewById(rootView, id);
      if (redeemTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_redeemMessage;
      TextView tvRedeemMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemMessage == null) {
        break missingId;
      }

      id = R.id.tvRedeemValue;
      TextView tvRedeemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemValue == null) {
        break missingId;
      }

      id = R.id.tv_terms_condition;
      TextView tvTermsCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsCondition == null) {
        break missingId;
      }

      id = R.id.tv_terms_condition_title;
      TextView tvTermsConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConditionTitle == null) {
        break missingId;
      }

      id = R.id.txt_code_header;
      TextView txtCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and this is
      // reached only after all twelve children were found.
      return new FragmentRedeemBinding((RelativeLayout) rootView, buttonRedeem, etGiftCode,
          imgHeader, layoutRedeem, mssgContainer, redeemTitle, tvCountryCode, tvRedeemMessage,
          tvRedeemValue, tvTermsCondition, tvTermsConditionTitle, txtCodeHeader);
    }
    // getResourceName turns the integer id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

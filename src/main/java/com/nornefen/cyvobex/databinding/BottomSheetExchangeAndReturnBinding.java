/*
 * Binds a bottom sheet made of a close image and a WebView inside a ConstraintLayout root, which
 * is also exposed as clExchange. inflate builds the layout from its resource and then calls bind,
 * so both entry points end in the same child checks. bind also works alone on a view inflated
 * elsewhere.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BottomSheetExchangeAndReturnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clExchange;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final WebView wbExchange;

  private BottomSheetExchangeAndReturnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExchange, @NonNull ImageView imgClose,
      @NonNull WebView wbExchange) {
    this.rootView = rootView;
    this.clExchange = clExchange;
    this.imgClose = imgClose;
    this.wbExchange = wbExchange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExchangeAndReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false while still passing parent lets the parent supply layout
    // parameters without attaching. Attaching is done separately, so the view handed to bind is
    // always the inflated root and not the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_exchange_and_return, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetExchangeAndReturnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout clExchange = (ConstraintLayout) rootView;

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.wb_exchange;
      WebView wbExchange = ViewBindings.findChildViewById(rootView, id);
      if (wbExchange == null) {
        break missingId;
      }

      return new BottomSheetExchangeAndReturnBinding((ConstraintLayout) rootView, clExchange,
          imgClose, wbExchange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sub-layout that OrderconfirmationNewBinding nests under rlEmptyView, resolving an
 * image view and three text views inside its LinearLayout root. With no inflate method and a
 * private constructor, instances come only from bind on a view that already exists. Lookups run in
 * a fixed order, and the first missing ID ends binding with a NullPointerException naming it.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrdersucessfullTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final TextView lblStatus2;

  @NonNull
  public final TextView tvOrderSuccess;

  private OrdersucessfullTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView7,
      @NonNull TextView lblStatus, @NonNull TextView lblStatus2, @NonNull TextView tvOrderSuccess) {
    this.rootView = rootView;
    this.imageView7 = imageView7;
    this.lblStatus = lblStatus;
    this.lblStatus2 = lblStatus2;
    this.tvOrderSuccess = tvOrderSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The descendants of rootView, not rootView itself, must carry the four IDs. A root of the wrong
   * type fails with a ClassCastException, and only after all lookups succeed.
   */
  @NonNull
  public static OrdersucessfullTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.lbl_status;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.lbl_status2;
      TextView lblStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus2 == null) {
        break missingId;
      }

      id = R.id.tvOrderSuccess;
      TextView tvOrderSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSuccess == null) {
        break missingId;
      }

      return new OrdersucessfullTopBinding((LinearLayout) rootView, imageView7, lblStatus,
          lblStatus2, tvOrderSuccess);
    }
    // id still holds the ID that caused the break. For example, it is R.id.lbl_status2 when the
    // first two lookups succeed and the third fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout whose children include two nested sections, each bound through its own
 * binding class, so one bind call gives typed access to the root and both sections. bind finds
 * each section by id and binds it before building the wrapper. An absent section stops the process
 * with a NullPointerException that names the missing id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BagBlackHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BagErrorNormalViewBinding errorNormal;

  @NonNull
  public final BagErrorNormalActionViewBinding errorNormalAction;

  /**
   * Same object as rootView under a second name; bind passes the root cast to LinearLayout for
   * both.
   */
  @NonNull
  public final LinearLayout headerView;

  private BagBlackHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull BagErrorNormalViewBinding errorNormal,
      @NonNull BagErrorNormalActionViewBinding errorNormalAction,
      @NonNull LinearLayout headerView) {
    this.rootView = rootView;
    this.errorNormal = errorNormal;
    this.errorNormalAction = errorNormalAction;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BagBlackHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // searched, so the code after the block can name the exact view that was missing.
    missingId: {
      id = R.id.error_normal;
      View errorNormal = ViewBindings.findChildViewById(rootView, id);
      if (errorNormal == null) {
        break missingId;
      }
      // The nested bind runs its own child checks; if one fails, its exception propagates
      // unchanged and names the nested id, not an id from this layout.
      BagErrorNormalViewBinding binding_errorNormal = BagErrorNormalViewBinding.bind(errorNormal);

      id = R.id.error_normal_action;
      View errorNormalAction = ViewBindings.findChildViewById(rootView, id);
      if (errorNormalAction == null) {
        break missingId;
      }
      BagErrorNormalActionViewBinding binding_errorNormalAction = BagErrorNormalActionViewBinding.bind(errorNormalAction);

      LinearLayout headerView = (LinearLayout) rootView;

      return new BagBlackHeaderBinding((LinearLayout) rootView, binding_errorNormal,
          binding_errorNormalAction, headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

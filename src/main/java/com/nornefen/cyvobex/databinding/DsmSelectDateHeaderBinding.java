/*
 * Binds a date-picker header whose root is a ConstraintLayout holding an icon and two text views.
 * bind is the only way in: it looks up iconPickDate, tvPickDate and tvSelectDate in that order and
 * stops at the first one that is absent, throwing with its resource name. Otherwise it wraps all
 * four views.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class DsmSelectDateHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPickDate;

  @NonNull
  public final TextView tvPickDate;

  @NonNull
  public final TextView tvSelectDate;

  private DsmSelectDateHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPickDate, @NonNull TextView tvPickDate,
      @NonNull TextView tvSelectDate) {
    this.rootView = rootView;
    this.iconPickDate = iconPickDate;
    this.tvPickDate = tvPickDate;
    this.tvSelectDate = tvSelectDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be inflated already. The ConstraintLayout cast happens only after all
   * three children are found, so a missing child is reported before a wrong root type.
   */
  @NonNull
  public static DsmSelectDateHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.iconPickDate;
      ImageView iconPickDate = ViewBindings.findChildViewById(rootView, id);
      if (iconPickDate == null) {
        break missingId;
      }

      id = R.id.tvPickDate;
      TextView tvPickDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDate == null) {
        break missingId;
      }

      id = R.id.tvSelectDate;
      TextView tvSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDate == null) {
        break missingId;
      }

      return new DsmSelectDateHeaderBinding((ConstraintLayout) rootView, iconPickDate, tvPickDate,
          tvSelectDate);
    }
    // getResourceName gives the full resource name, for example one ending in "id/tvSelectDate"
    // when only that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

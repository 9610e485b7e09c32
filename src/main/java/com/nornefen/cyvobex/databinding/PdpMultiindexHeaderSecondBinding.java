/*
 * Binds a header layout whose RelativeLayout root is itself the celebItemCell view. Bind therefore
 * exposes the root twice, as rootView and as celebItemCell, and looks up only textView3 below it,
 * throwing a NullPointerException if that ID is absent.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class PdpMultiindexHeaderSecondBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout celebItemCell;

  @NonNull
  public final TextView textView3;

  private PdpMultiindexHeaderSecondBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout celebItemCell, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.celebItemCell = celebItemCell;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpMultiindexHeaderSecondBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here because the root is reused directly, so this field can never be
      // reported missing. If the root is not a RelativeLayout, the cast throws a
      // ClassCastException before any lookup runs.
      RelativeLayout celebItemCell = (RelativeLayout) rootView;

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      return new PdpMultiindexHeaderSecondBinding((RelativeLayout) rootView, celebItemCell, textView3);
    }
    // R.id.textView3 is the only ID that can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the four views of the fragment_free_gift_plp layout, which has a
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes its root to
 * bind. bind looks up the four ids in order and either returns a fully populated instance or
 * throws, naming the first id it could not find.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.R;

public final class FragmentFreeGiftPlpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final EpoxyRecyclerView rcvFreeGiftPlp;

  @NonNull
  public final TextView tvFreeGiftHeader;

  private FragmentFreeGiftPlpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDone, @NonNull ProgressBar progressBar1,
      @NonNull EpoxyRecyclerView rcvFreeGiftPlp, @NonNull TextView tvFreeGiftHeader) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.progressBar1 = progressBar1;
    this.rcvFreeGiftPlp = rcvFreeGiftPlp;
    this.tvFreeGiftHeader = tvFreeGiftHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeGiftPlpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's root, not parent, is returned and bound. parent
    // must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_free_gift_plp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeGiftPlpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup lets the code after this block report whichever view was
    // missing first. If button_done is absent, the block exits at once and the other three ids are
    // never searched.
    missingId: {
      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.rcv_free_gift_plp;
      EpoxyRecyclerView rcvFreeGiftPlp = ViewBindings.findChildViewById(rootView, id);
      if (rcvFreeGiftPlp == null) {
        break missingId;
      }

      id = R.id.tv_free_gift_header;
      TextView tvFreeGiftHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeGiftHeader == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other class throws
      // ClassCastException here.
      return new FragmentFreeGiftPlpBinding((ConstraintLayout) rootView, buttonDone, progressBar1,
          rcvFreeGiftPlp, tvFreeGiftHeader);
    }
    // Converts the failing id, for example rcv_free_gift_plp, into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

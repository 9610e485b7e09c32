/*
 * Binds a FrameLayout screen holding an Epoxy recycler view and an included empty-state layout.
 * inflate creates the view tree and passes it to bind. bind finds the included container, binds it
 * with NoNotificationLayoutBinding.bind, then finds the recycler view, and throws naming the first
 * ID not present.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.R;

public final class FragmentAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included layout, so its children are reached through this object
   * instead of from the root.
   */
  @NonNull
  public final NoNotificationLayoutBinding noNotification;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  private FragmentAllBinding(@NonNull FrameLayout rootView,
      @NonNull NoNotificationLayoutBinding noNotification,
      @NonNull EpoxyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.noNotification = noNotification;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so layout params can be resolved against it. With attachToParent true, a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.no_notification;
      View noNotification = ViewBindings.findChildViewById(rootView, id);
      if (noNotification == null) {
        break missingId;
      }
      // Runs before recyclerView is searched. Any exception NoNotificationLayoutBinding.bind
      // raises for its own children surfaces first and is not caught here.
      NoNotificationLayoutBinding binding_noNotification = NoNotificationLayoutBinding.bind(noNotification);

      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAllBinding((FrameLayout) rootView, binding_noNotification, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

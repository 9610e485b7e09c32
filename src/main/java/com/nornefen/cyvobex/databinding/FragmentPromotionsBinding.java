/*
 * View binding for the promotions layout. inflate creates the view tree and delegates to bind,
 * which looks up each required child by id and throws if one is absent. The included no-promotion
 * layout is wrapped in its own binding, while the Epoxy list view is kept as a direct reference.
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

public final class FragmentPromotionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoPromotionLayoutBinding noPromotion;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  private FragmentPromotionsBinding(@NonNull FrameLayout rootView,
      @NonNull NoPromotionLayoutBinding noPromotion,
      @NonNull EpoxyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.noPromotion = noPromotion;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false and adds the view by hand, so a null parent with
    // attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. The first absent id breaks out with id still holding it, and the
    // exception reports that id's resource name.
    missingId: {
      id = R.id.no_promotion;
      View noPromotion = ViewBindings.findChildViewById(rootView, id);
      if (noPromotion == null) {
        break missingId;
      }
      NoPromotionLayoutBinding binding_noPromotion = NoPromotionLayoutBinding.bind(noPromotion);

      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPromotionsBinding((FrameLayout) rootView, binding_noPromotion,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

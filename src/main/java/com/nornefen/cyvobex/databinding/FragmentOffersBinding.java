/*
 * Binds the fragment_offers layout: a FrameLayout root holding a recycler view and a view wrapped
 * in its own NoOffersLayoutBinding. inflate passes the inflated root to bind. bind resolves the
 * no_offers view first, then the recycler view, and throws naming the first id it cannot find.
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

public final class FragmentOffersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a view. bind builds it from the view with id no_offers.
   */
  @NonNull
  public final NoOffersLayoutBinding noOffers;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  private FragmentOffersBinding(@NonNull FrameLayout rootView, @NonNull NoOffersLayoutBinding noOffers,
      @NonNull EpoxyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.noOffers = noOffers;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the FrameLayout root. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.no_offers;
      View noOffers = ViewBindings.findChildViewById(rootView, id);
      if (noOffers == null) {
        break missingId;
      }
      // Wrapping happens before recyclerView is searched, so NoOffersLayoutBinding.bind runs even
      // when recyclerView turns out to be missing.
      NoOffersLayoutBinding binding_noOffers = NoOffersLayoutBinding.bind(noOffers);

      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentOffersBinding((FrameLayout) rootView, binding_noOffers, recyclerView);
    }
    // id holds either no_offers or recyclerView, whichever lookup failed, and its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to ten views of the fragment_celebrity layout, which has a
 * ConstraintLayout root, plus a nested binding for the view with id searchbar. inflate builds the
 * view tree from the layout resource and passes its root to bind. bind looks each view up by id in
 * a fixed order and calls the private constructor only when all of them are found. If any lookup
 * fails, bind throws instead of returning a partly filled object, so every public field of an
 * instance is non-null.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.R;

public final class FragmentCelebrityBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of another class fails with ClassCastException before any instance
   * exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonReturnToTop;

  @NonNull
  public final View floatingLayout;

  @NonNull
  public final EpoxyRecyclerView gridCelebrity;

  @NonNull
  public final RelativeLayout headerDivider;

  @NonNull
  public final LinearLayout llCategryToggeel;

  @NonNull
  public final RelativeLayout searchHolder;

  /**
   * Holds a binding object rather than a view. The view with id searchbar is wrapped by
   * SearchBarAllScreenBinding.bind, and its children are reached through this object.
   */
  @NonNull
  public final SearchBarAllScreenBinding searchbar;

  @NonNull
  public final RecyclerView sideIndexRcv;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final RecyclerView topIndexRcv;

  @NonNull
  public final TextView tvLandingLetter;

  /**
   * Private, so bind is the only way to get an instance, and it checks each view before calling
   * this. The arguments are stored unchanged.
   */
  private FragmentCelebrityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonReturnToTop, @NonNull View floatingLayout,
      @NonNull EpoxyRecyclerView gridCelebrity, @NonNull RelativeLayout headerDivider,
      @NonNull LinearLayout llCategryToggeel, @NonNull RelativeLayout searchHolder,
      @NonNull SearchBarAllScreenBinding searchbar, @NonNull RecyclerView sideIndexRcv,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull RecyclerView topIndexRcv,
      @NonNull TextView tvLandingLetter) {
    this.rootView = rootView;
    this.buttonReturnToTop = buttonReturnToTop;
    this.floatingLayout = floatingLayout;
    this.gridCelebrity = gridCelebrity;
    this.headerDivider = headerDivider;
    this.llCategryToggeel = llCategryToggeel;
    this.searchHolder = searchHolder;
    this.searchbar = searchbar;
    this.sideIndexRcv = sideIndexRcv;
    this.swiperefresh = swiperefresh;
    this.topIndexRcv = topIndexRcv;
    this.tvLandingLetter = tvLandingLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCelebrityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, so the returned view is the
    // layout's own root and not parent, which is what bind expects. parent is still used to create
    // the root's layout parameters. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_celebrity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCelebrityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break out of this block leaves id holding the first view
    // that was not found. Checks run in this order and stop at the first failure. For example, if
    // button_return_to_top is absent, no later id is searched.
    missingId: {
      id = R.id.button_return_to_top;
      Button buttonReturnToTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonReturnToTop == null) {
        break missingId;
      }

      id = R.id.floating_layout;
      View floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.grid_celebrity;
      EpoxyRecyclerView gridCelebrity = ViewBindings.findChildViewById(rootView, id);
      if (gridCelebrity == null) {
        break missingId;
      }

      id = R.id.header_divider;
      RelativeLayout headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.ll_categry_toggeel;
      LinearLayout llCategryToggeel = ViewBindings.findChildViewById(rootView, id);
      if (llCategryToggeel == null) {
        break missingId;
      }

      id = R.id.search_holder;
      RelativeLayout searchHolder = ViewBindings.findChildViewById(rootView, id);
      if (searchHolder == null) {
        break missingId;
      }

      id = R.id.searchbar;
      // Found as a plain View and wrapped by SearchBarAllScreenBinding.bind before the remaining
      // lookups run, so the nested bind happens even if a later view turns out to be missing.
      View searchbar = ViewBindings.findChildViewById(rootView, id);
      if (searchbar == null) {
        break missingId;
      }
      SearchBarAllScreenBinding binding_searchbar = SearchBarAllScreenBinding.bind(searchbar);

      id = R.id.side_index_rcv;
      RecyclerView sideIndexRcv = ViewBindings.findChildViewById(rootView, id);
      if (sideIndexRcv == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.top_index_rcv;
      RecyclerView topIndexRcv = ViewBindings.findChildViewById(rootView, id);
      if (topIndexRcv == null) {
        break missingId;
      }

      id = R.id.tv_landing_letter;
      TextView tvLandingLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLandingLetter == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentCelebrityBinding((ConstraintLayout) rootView, buttonReturnToTop,
          floatingLayout, gridCelebrity, headerDivider, llCategryToggeel, searchHolder,
          binding_searchbar, sideIndexRcv, swiperefresh, topIndexRcv, tvLandingLetter);
    }
    // Turns the numeric id left by the failing step into its full resource name. A missing
    // grid_celebrity gives the message "Missing required view with ID:
    // <package>:id/grid_celebrity". NullPointerException is thrown rather than returning null,
    // which keeps the @NonNull result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

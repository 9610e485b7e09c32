/*
 * Holds the four views of the promotional landing layout as final fields set by a subclass
 * constructor. Static bind methods resolve the concrete binding for an already inflated view
 * through its layout id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.customeviews.CustomSwipeToRefresh;

public abstract class FragmentPromotionalLandingBinding extends ViewDataBinding {
  /**
   * Stores the views in the order passed. divThin and floatingLayout are both plain View, so
   * swapping them compiles but binds the wrong views.
   */
  protected FragmentPromotionalLandingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divThin, View floatingLayout, RecyclerView rcvHomeScreen,
      CustomSwipeToRefresh swiperefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divThin = divThin;
    this.floatingLayout = floatingLayout;
    this.rcvHomeScreen = rcvHomeScreen;
    this.swiperefresh = swiperefresh;
  }

  public final View divThin;

  public final View floatingLayout;

  public final RecyclerView rcvHomeScreen;

  public final CustomSwipeToRefresh swiperefresh;

  public static FragmentPromotionalLandingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPromotionalLandingBinding bind(View view, Object bindingComponent) {
    return (FragmentPromotionalLandingBinding)bind(bindingComponent, view, R.layout.fragment_promotional_landing);
  }
}

/*
 * Declares typed handles for the order-history-dev layout as final fields, which a subclass
 * constructor fills once from views it has already located. Callers get an instance through the
 * static bind methods. These pass the root view and the layout resource id to the data binding
 * library, which builds the matching concrete binding. The included search bar is exposed as a
 * nested binding of its own rather than as a plain view.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.customeviews.CustomSwipeToRefresh;

public abstract class FragmentOrderHistoryDevBinding extends ViewDataBinding {
  /**
   * Passes the component, root and local-field count to ViewDataBinding, then stores each view in
   * parameter order. Several parameters share a type, so the subclass must supply them in exactly
   * this order; a swap still compiles but points a field at the wrong view.
   */
  protected FragmentOrderHistoryDevBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout filterLayout, RelativeLayout filterLayoutNew,
      View floatingLayout, ImageView ivcross, RelativeLayout llBottom, LinearLayout messageLayout,
      ProgressBar progressBar1, RecyclerView rcv, RecyclerView rcvFilter,
      RelativeLayout searchHolder, SearchBarAllScreenBinding searchbar,
      CustomSwipeToRefresh swiperefresh, TextView tvEmptyMessage, TextView tvTextMsgListing,
      TextView txtFilterLeft, TextView txtFilterMessage, TextView txtFilterOption,
      TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterLayout = filterLayout;
    this.filterLayoutNew = filterLayoutNew;
    this.floatingLayout = floatingLayout;
    this.ivcross = ivcross;
    this.llBottom = llBottom;
    this.messageLayout = messageLayout;
    this.progressBar1 = progressBar1;
    this.rcv = rcv;
    this.rcvFilter = rcvFilter;
    this.searchHolder = searchHolder;
    this.searchbar = searchbar;
    this.swiperefresh = swiperefresh;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvTextMsgListing = tvTextMsgListing;
    this.txtFilterLeft = txtFilterLeft;
    this.txtFilterMessage = txtFilterMessage;
    this.txtFilterOption = txtFilterOption;
    this.txtMessage = txtMessage;
  }

  public final RelativeLayout filterLayout;

  public final RelativeLayout filterLayoutNew;

  public final View floatingLayout;

  public final ImageView ivcross;

  public final RelativeLayout llBottom;

  public final LinearLayout messageLayout;

  public final ProgressBar progressBar1;

  public final RecyclerView rcv;

  public final RecyclerView rcvFilter;

  public final RelativeLayout searchHolder;

  /**
   * Nested binding for the included search bar layout; the concrete subclass passes null here when
   * that view is absent from the inflated tree.
   */
  public final SearchBarAllScreenBinding searchbar;

  public final CustomSwipeToRefresh swiperefresh;

  public final TextView tvEmptyMessage;

  public final TextView tvTextMsgListing;

  public final TextView txtFilterLeft;

  public final TextView txtFilterMessage;

  public final TextView txtFilterOption;

  public final TextView txtMessage;

  /**
   * Uses the library's default binding component, so callers need no component argument.
   */
  public static FragmentOrderHistoryDevBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the binding by layout id through the inherited ViewDataBinding.bind and casts the
   * result to this type.
   */
  @Deprecated
  public static FragmentOrderHistoryDevBinding bind(View view, Object bindingComponent) {
    return (FragmentOrderHistoryDevBinding)bind(bindingComponent, view, R.layout.fragment_order_history_dev);
  }
}

/*
 * Holds typed references to the twenty-eight public view fields of the fragment_free_gift_pdp
 * layout, whose root is a RelativeLayout. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. The one-argument form uses no parent and never
 * attaches. bind looks up twenty-seven views by id in a fixed order, stops at the first missing
 * one and throws with its resource name, so an instance never carries a null field. The root
 * itself is not looked up: it is stored twice, as the private rootView behind getRoot and as the
 * public relativeFreeGift.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.customeviews.CustomSwipeToRefresh;

public final class FragmentFreeGiftPdpBinding implements ViewBinding {
  /**
   * Same object as relativeFreeGift. It is kept private and exposed through getRoot to satisfy the
   * ViewBinding interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout brandContainer;

  @NonNull
  public final LinearLayout brandLayout;

  @NonNull
  public final TextView brandname;

  @NonNull
  public final TextView brandtxt;

  @NonNull
  public final Button btnSelect;

  @NonNull
  public final AppCompatImageView configChooser;

  @NonNull
  public final RelativeLayout configProduct;

  @NonNull
  public final LinearLayout contentView;

  /**
   * Typed as plain View, so bind accepts a view of any class under the div_config id. The same
   * holds for divSizeChart.
   */
  @NonNull
  public final View divConfig;

  @NonNull
  public final View divSizeChart;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView imageviewToolbarBack;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelSpecification;

  @NonNull
  public final LinearLayout llDes;

  @NonNull
  public final EpoxyRecyclerView mEpoxyRecycle;

  @NonNull
  public final TextView productDetailDescription1View;

  @NonNull
  public final TextView productDetailDescriptionView;

  @NonNull
  public final ViewPager2 productImageViewPages;

  @NonNull
  public final LinearLayout productViewPagerIndicator;

  /**
   * Not found by id. bind assigns the root view it was given, so this field and getRoot always
   * refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout relativeFreeGift;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout selectConatiner;

  @NonNull
  public final RelativeLayout sizeChartLayout;

  @NonNull
  public final TextView skuTxt;

  /**
   * Uses the app's CustomSwipeToRefresh type, so the view with id swiperefresh in this layout must
   * be that class or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomSwipeToRefresh swiperefresh;

  @NonNull
  public final TextView tvConfigLabel;

  @NonNull
  public final TextView tvSizeChart;

  /**
   * Private, and bind is its only caller. bind passes the root twice, once as rootView and once as
   * relativeFreeGift, in the order the fields are declared.
   */
  private FragmentFreeGiftPdpBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout brandContainer, @NonNull LinearLayout brandLayout,
      @NonNull TextView brandname, @NonNull TextView brandtxt, @NonNull Button btnSelect,
      @NonNull AppCompatImageView configChooser, @NonNull RelativeLayout configProduct,
      @NonNull LinearLayout contentView, @NonNull View divConfig, @NonNull View divSizeChart,
      @NonNull RelativeLayout emptyView, @NonNull ImageView imageviewToolbarBack,
      @NonNull TextView labelDescription, @NonNull TextView labelSpecification,
      @NonNull LinearLayout llDes, @NonNull EpoxyRecyclerView mEpoxyRecycle,
      @NonNull TextView productDetailDescription1View,
      @NonNull TextView productDetailDescriptionView, @NonNull ViewPager2 productImageViewPages,
      @NonNull LinearLayout productViewPagerIndicator, @NonNull RelativeLayout relativeFreeGift,
      @NonNull ScrollView scrollView, @NonNull FrameLayout selectConatiner,
      @NonNull RelativeLayout sizeChartLayout, @NonNull TextView skuTxt,
      @NonNull CustomSwipeToRefresh swiperefresh, @NonNull TextView tvConfigLabel,
      @NonNull TextView tvSizeChart) {
    this.rootView = rootView;
    this.brandContainer = brandContainer;
    this.brandLayout = brandLayout;
    this.brandname = brandname;
    this.brandtxt = brandtxt;
    this.btnSelect = btnSelect;
    this.configChooser = configChooser;
    this.configProduct = configProduct;
    this.contentView = contentView;
    this.divConfig = divConfig;
    this.divSizeChart = divSizeChart;
    this.emptyView = emptyView;
    this.imageviewToolbarBack = imageviewToolbarBack;
    this.labelDescription = labelDescription;
    this.labelSpecification = labelSpecification;
    this.llDes = llDes;
    this.mEpoxyRecycle = mEpoxyRecycle;
    this.productDetailDescription1View = productDetailDescription1View;
    this.productDetailDescriptionView = productDetailDescriptionView;
    this.productImageViewPages = productImageViewPages;
    this.productViewPagerIndicator = productViewPagerIndicator;
    this.relativeFreeGift = relativeFreeGift;
    this.scrollView = scrollView;
    this.selectConatiner = selectConatiner;
    this.sizeChartLayout = sizeChartLayout;
    this.skuTxt = skuTxt;
    this.swiperefresh = swiperefresh;
    this.tvConfigLabel = tvConfigLabel;
    this.tvSizeChart = tvSizeChart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). No container supplies layout parameters and
   * nothing is attached, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentFreeGiftPdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeGiftPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's RelativeLayout and not
    // parent. Attaching happens separately through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_gift_pdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeGiftPdpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it holding the first view that was not
    // found. The check order therefore decides which view the error names. For example, a layout
    // lacking both brand_layout and skuTxt reports brand_layout, because brand_layout is checked
    // first.
    missingId: {
      id = R.id.brandContainer;
      RelativeLayout brandContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandContainer == null) {
        break missingId;
      }

      id = R.id.brand_layout;
      LinearLayout brandLayout = ViewBindings.findChildViewById(rootView, id);
      if (brandLayout == null) {
        break missingId;
      }

      id = R.id.brandname;
      TextView brandname = ViewBindings.findChildViewById(rootView, id);
      if (brandname == null) {
        break missingId;
      }

      id = R.id.brandtxt;
      TextView brandtxt = ViewBindings.findChildViewById(rootView, id);
      if (brandtxt == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      Button btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.configChooser;
      AppCompatImageView configChooser = ViewBindings.findChildViewById(rootView, id);
      if (configChooser == null) {
        break missingId;
      }

      id = R.id.config_product;
      RelativeLayout configProduct = ViewBindings.findChildViewById(rootView, id);
      if (configProduct == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.div_config;
      View divConfig = ViewBindings.findChildViewById(rootView, id);
      if (divConfig == null) {
        break missingId;
      }

      id = R.id.div_size_chart;
      View divSizeChart = ViewBindings.findChildViewById(rootView, id);
      if (divSizeChart == null) {
        break missingId;
      }

      id = R.id.emptyView;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.imageview_toolbar_back;
      ImageView imageviewToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (imageviewToolbarBack == null) {
        break missingId;
      }

      id = R.id.label_description;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.label_specification;
      TextView labelSpecification = ViewBindings.findChildViewById(rootView, id);
      if (labelSpecification == null) {
        break missingId;
      }

      id = R.id.llDes;
      LinearLayout llDes = ViewBindings.findChildViewById(rootView, id);
      if (llDes == null) {
        break missingId;
      }

      id = R.id.mEpoxyRecycle;
      EpoxyRecyclerView mEpoxyRecycle = ViewBindings.findChildViewById(rootView, id);
      if (mEpoxyRecycle == null) {
        break missingId;
      }

      id = R.id.product_detail_description1_view;
      // Two separate ids, product_detail_description1_view and product_detail_description_view,
      // each bound to its own TextView field. Both must be present.
      TextView productDetailDescription1View = ViewBindings.findChildViewById(rootView, id);
      if (productDetailDescription1View == null) {
        break missingId;
      }

      id = R.id.product_detail_description_view;
      TextView productDetailDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (productDetailDescriptionView == null) {
        break missingId;
      }

      id = R.id.product_image_view_pages;
      ViewPager2 productImageViewPages = ViewBindings.findChildViewById(rootView, id);
      if (productImageViewPages == null) {
        break missingId;
      }

      id = R.id.product_view_pager_indicator;
      LinearLayout productViewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (productViewPagerIndicator == null) {
        break missingId;
      }

      // The root is taken as it is rather than searched for. No id is assigned at this step, and
      // it cannot break out of the block; only the cast can throw, with ClassCastException, if the
      // root is not a RelativeLayout.
      RelativeLayout relativeFreeGift = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectConatiner;
      FrameLayout selectConatiner = ViewBindings.findChildViewById(rootView, id);
      if (selectConatiner == null) {
        break missingId;
      }

      id = R.id.size_chart_layout;
      RelativeLayout sizeChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (sizeChartLayout == null) {
        break missingId;
      }

      id = R.id.skuTxt;
      TextView skuTxt = ViewBindings.findChildViewById(rootView, id);
      if (skuTxt == null) {
        break missingId;
      }

      // The id name swiperefresh also appears in the celebrity layout. Lookups here are confined
      // to this rootView, so this binding finds only its own view.
      id = R.id.swiperefresh;
      CustomSwipeToRefresh swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.tvConfigLabel;
      TextView tvConfigLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLabel == null) {
        break missingId;
      }

      id = R.id.tv_size_chart;
      TextView tvSizeChart = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeChart == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. rootView and relativeFreeGift are the
      // same object passed twice.
      return new FragmentFreeGiftPdpBinding((RelativeLayout) rootView, brandContainer, brandLayout,
          brandname, brandtxt, btnSelect, configChooser, configProduct, contentView, divConfig,
          divSizeChart, emptyView, imageviewToolbarBack, labelDescription, labelSpecification,
          llDes, mEpoxyRecycle, productDetailDescription1View, productDetailDescriptionView,
          productImageViewPages, productViewPagerIndicator, relativeFreeGift, scrollView,
          selectConatiner, sizeChartLayout, skuTxt, swiperefresh, tvConfigLabel, tvSizeChart);
    }
    // Turns the id left by the failed step into its full resource name. A missing tv_size_chart
    // gives "Missing required view with ID: <package>:id/tv_size_chart". The exception is thrown
    // instead of returning null, which keeps the @NonNull contract of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

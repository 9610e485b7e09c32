/*
 * Epoxy model for the brand index header row, bound through a ViewBindingHolder and carrying one
 * property, name. Its builder-style setters return this so calls chain, and the name setter
 * signals a mutation before changing the value. Three optional listeners hook into bind and
 * visibility events. equals and hashCode cover the parent's state, name, and only whether each
 * listener is set. The bind hooks check that the state has not changed since the model was added
 * to a controller.
 */
package com.nornefen.cyvobex.ui.brandlisting.epoxy.model;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

/**
 * Generated file. Do not modify! Modify the corresponding BrandIndexHeaderModel class instead.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "NullableProblems" })
public class BrandIndexHeaderModel_ extends BrandIndexHeaderModel implements GeneratedModel<ViewBindingHolder>, BrandIndexHeaderModelBuilder {
  // Optional listener called after each bind; null means no callback.
  private OnModelBoundListener<BrandIndexHeaderModel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  // Optional listener for visibility-state changes, called before the parent's own handling.
  private OnModelVisibilityStateChangedListener<BrandIndexHeaderModel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  // Optional listener for visible-size changes, also called before the parent's handling.
  private OnModelVisibilityChangedListener<BrandIndexHeaderModel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  // addWithDebugValidation gives Epoxy an add-time state for the checks in handlePreBind and
  // handlePostBind to compare against.
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ViewBindingHolder dataBinding,
      int position) {
    // Runs before binding, so a change made after addTo is caught before the view is bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ViewBindingHolder dataBinding, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model is
    // also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBinding, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder dataBinding) {
    super.unbind(dataBinding);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder dataBinding) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBinding, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBinding);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder dataBinding) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBinding, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBinding);
  }

  @Override
  public BrandIndexHeaderModel_ name(String name) {
    // onMutation runs before the field changes so Epoxy can refuse edits to a model that is
    // already part of a built controller.
    onMutation();
    this.name = name;
    return this;
  }

  // These id, layout, span and visibility overrides only narrow the return type to
  // BrandIndexHeaderModel_ so chained calls keep the subclass type.
  @Override
  public BrandIndexHeaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ id(@NonNull CharSequence key1) {
    super.id(key1);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ id(@NonNull CharSequence key1,
      @NonNull CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ id(@NonNull CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BrandIndexHeaderModel_ hide() {
    super.hide();
    return this;
  }

  // Clears all three listeners and name before the parent reset, returning the model to an
  // unconfigured state.
  @Override
  public BrandIndexHeaderModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.name = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BrandIndexHeaderModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BrandIndexHeaderModel_ that = (BrandIndexHeaderModel_) o;
    // Listeners are compared only by presence, so two models holding different listener instances
    // still count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe comparison: two null names match, while a null and a non-null name do not.
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each present listener adds 1 and name adds its hash, with int overflow wrapping. For
    // example, a parent hash of 0 with only the bound listener set and a null name gives 31*0+1 =
    // 1, then 961*1 = 961, then 31*961 = 29791, then 31*29791 = 923521.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // 961 = 31 * 31: one always-zero slot sits between the bound and visibility-state listeners
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only name ahead of the parent's string; the listeners are left out.
    return "BrandIndexHeaderModel_{"
        + "name=" + name
        + "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout Epoxy falls back to when layout() was not called on the model.
    return R.layout.brands_index_header;
  }
}

/*
 * Epoxy model for a virtual-item row in the bag, inflating R.layout.cart_item_cell_new2 by
 * default. Builder calls store the item, an image loader with its display options, a Context, the
 * selected payment method and a cart-screen flag, each after onMutation. After addTo, the pre- and
 * post-bind hooks check that the fields used by equals and hashCode are unchanged since the model
 * was added. Optional bound and visibility hooks run before the superclass handles each event.
 * reset clears every stored value, including preference, so the instance can be reused.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

import android.content.Context;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.model.cartplus.VirtualItem;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VirtuaItemBagViewBindingEpoxyHolder_ extends VirtuaItemBagViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, VirtuaItemBagViewBindingEpoxyHolderBuilder {
  /**
   * Optional hook called after each bind. equals and hashCode only look at whether it is set.
   */
  private OnModelBoundListener<VirtuaItemBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<VirtuaItemBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<VirtuaItemBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model through the superclass, then lets Epoxy's debug validation store the current
   * hash for the bind-time checks.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder eph, ViewBindingHolder viewBindingHolder,
      final int position) {
    // Fails with this message if any setter ran after the model was added, because the hash no
    // longer matches.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, int position) {
    // The hook runs before the repeated check, so changes made during binding or by the hook
    // itself are also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ViewBindingHolder view) {
    // The hook, if any, is told before the superclass reacts to the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    // Same order for visible-area changes: the hook first, with percentages and pixel sizes, then
    // the superclass.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ items(VirtualItem items) {
    // Data setters call onMutation first so Epoxy's validation can report a change to an already
    // added model. items, imageLoader, context and options are assigned to fields directly.
    onMutation();
    this.items = items;
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ imageLoader(ImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ context(Context context) {
    onMutation();
    this.context = context;
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ options(DisplayImageOptions options) {
    onMutation();
    this.options = options;
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ selectedPaymentMethod(
      String selectedPaymentMethod) {
    onMutation();
    // The payment method and the cart flag go through superclass setters and are read back through
    // getters in equals, hashCode and toString.
    super.setSelectedPaymentMethod(selectedPaymentMethod);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ isCartScreen(boolean isCartScreen) {
    onMutation();
    super.setCartScreen(isCartScreen);
    return this;
  }

  @Override
  public boolean isCartScreen() {
    // Plain delegate; equals, hashCode and toString read the flag through this getter.
    return super.isCartScreen();
  }

  /**
   * The id, layout, span and visibility overloads only forward to EpoxyModel. They return this as
   * the subclass type so chaining keeps the setters above.
   */
  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public VirtuaItemBagViewBindingEpoxyHolder_ reset() {
    // Restores defaults before super.reset: references become null and the cart flag becomes
    // false. preference, which no builder method here sets, is also cleared through its setter.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    items = null;
    imageLoader = null;
    context = null;
    options = null;
    super.setSelectedPaymentMethod(null);
    super.setCartScreen(false);
    super.setPreference(null);
    super.reset();
    return this;
  }

  /**
   * Context, image loader and options take part in equality, so two models built with different
   * instances are unequal whenever those objects' equals tells them apart. Hooks count only by
   * nullness.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VirtuaItemBagViewBindingEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    VirtuaItemBagViewBindingEpoxyHolder_ that = (VirtuaItemBagViewBindingEpoxyHolder_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (items != null ? !items.equals(that.items) : that.items != null) return false;
    if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) return false;
    if (context != null ? !context.equals(that.context) : that.context != null) return false;
    if (options != null ? !options.equals(that.options) : that.options != null) return false;
    if (getSelectedPaymentMethod() != null ? !getSelectedPaymentMethod().equals(that.getSelectedPaymentMethod()) : that.getSelectedPaymentMethod() != null) return false;
    if (isCartScreen() != that.isCartScreen()) return false;
    if (getPreference() != null ? !getPreference().equals(that.getPreference()) : that.getPreference() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals with the 31 multiplier. The cart flag adds 1 when true: at that step r
    // becomes 31*r+1 instead of 31*r, so two models differing only in the flag end up 31 apart.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // slot of a listener that is never set, always contributing 0
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (items != null ? items.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (options != null ? options.hashCode() : 0);
    result = 31 * result + (getSelectedPaymentMethod() != null ? getSelectedPaymentMethod().hashCode() : 0);
    result = 31 * result + (isCartScreen() ? 1 : 0);
    result = 31 * result + (getPreference() != null ? getPreference().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Unlike the gift-card model, this string includes context, loader and options, then appends
    // the superclass text.
    return "VirtuaItemBagViewBindingEpoxyHolder_{" +
        "items=" + items +
        ", imageLoader=" + imageLoader +
        ", context=" + context +
        ", options=" + options +
        ", selectedPaymentMethod=" + getSelectedPaymentMethod() +
        ", isCartScreen=" + isCartScreen() +
        ", preference=" + getPreference() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.cart_item_cell_new2;
  }
}

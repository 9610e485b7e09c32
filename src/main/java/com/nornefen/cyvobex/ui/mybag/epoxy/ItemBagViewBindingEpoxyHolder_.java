/*
 * Holds one bag entry's display state as an Epoxy model bound to a ViewBindingHolder, and lets a
 * controller build it through chained setters. Each data setter calls onMutation before storing
 * its value. addTo records the model's state, and the pre- and post-bind hooks check that this
 * state is unchanged, so values must be set before the model is added. Bound and visibility events
 * go to optional listeners. equals and hashCode cover every settable field, which Epoxy uses when
 * comparing models, and reset returns everything to null or false.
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
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.cartplus.AddMoreItems;
import com.nornefen.cyvobex.model.cartplus.GiftPromotion;
import com.nornefen.cyvobex.model.cartplus.Item;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Implements the builder interface, so a controller can configure this row through chained calls
 * that each return this same instance.
 */
public class ItemBagViewBindingEpoxyHolder_ extends ItemBagViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, ItemBagViewBindingEpoxyHolderBuilder {
  /**
   * Optional callback run after every bind. equals and hashCode look only at whether it is set,
   * not at which instance it is.
   */
  private OnModelBoundListener<ItemBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback for visibility state changes. It is notified before the parent handles the
   * change.
   */
  private OnModelVisibilityStateChangedListener<ItemBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback for visible size changes. It gets the same four values that the parent
   * receives.
   */
  private OnModelVisibilityChangedListener<ItemBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The state is recorded only after the parent has added the model, so the checks in
    // handlePreBind and handlePostBind compare against what the controller actually received.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ViewBindingHolder holder,
      int position) {
    // Fails with the given message if any field changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // Don't call the super method, we don't want the super one to be called in any case
  }

  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    // The listener runs before the validation below, so if a listener edits this model during the
    // bind, the check catches it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Don't call the super method, we don't want the super one to be called in any case
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder object) {
    // The listener is notified first and the parent second, for each change of visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Passes both percentages and both pixel sizes to the listener, then hands the same values
      // to the parent in the parent's argument order.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ listener(
      Function2<? super Integer, ? super String, Unit> listener) {
    // Every data setter calls onMutation before assigning, so Epoxy can reject changes to a model
    // that has already been added to a controller instead of silently altering a shown row.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ item(Item item) {
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ imageLoader(ImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ countryCode(String countryCode) {
    onMutation();
    this.countryCode = countryCode;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ isOfferComplete(String isOfferComplete) {
    onMutation();
    this.isOfferComplete = isOfferComplete;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ context(Context context) {
    onMutation();
    this.context = context;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ addMoreItems(AddMoreItems addMoreItems) {
    onMutation();
    this.addMoreItems = addMoreItems;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ options(DisplayImageOptions options) {
    onMutation();
    this.options = options;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ screen(boolean screen) {
    onMutation();
    // From here on, values go through the parent's setters rather than direct field writes.
    // equals, hashCode and toString read them back through getters.
    super.setScreen(screen);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ lastOfferItem(boolean lastOfferItem) {
    onMutation();
    super.setLastOfferItem(lastOfferItem);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ binderHelper(ViewBinderHelper binderHelper) {
    onMutation();
    super.setBinderHelper(binderHelper);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ preference(UserSharedPreferences preference) {
    onMutation();
    super.setPreference(preference);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ bag(MyBag bag) {
    onMutation();
    super.setBag(bag);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ giftPromotion(GiftPromotion giftPromotion) {
    onMutation();
    super.setGiftPromotion(giftPromotion);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ id(long id) {
    // The id, layout, span and visibility overloads only delegate to the parent and narrow the
    // return type to this class, so a chain keeps access to the item-specific setters.
    super.id(id);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ItemBagViewBindingEpoxyHolder_ reset() {
    // All listeners and fields are cleared before super.reset. The model ends with null references
    // and both flags false, and the parent's own state is reset as well.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.listener = null;
    this.item = null;
    this.imageLoader = null;
    this.countryCode = null;
    this.isOfferComplete = null;
    this.context = null;
    this.addMoreItems = null;
    this.options = null;
    this.type = null;
    super.setScreen(false);
    super.setLastOfferItem(false);
    super.setBinderHelper(null);
    super.setPreference(null);
    super.setBag(null);
    super.setGiftPromotion(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof also accepts subclasses. super.equals then compares the parent's state before any
    // field here is looked at.
    if (!(o instanceof ItemBagViewBindingEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ItemBagViewBindingEpoxyHolder_ that = (ItemBagViewBindingEpoxyHolder_) o;
    // Two models with different listener instances still compare equal as long as both have one
    // set, because only presence matters.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Unlike the three callbacks above, the listener function is compared with equals, so building
    // a new function object each time makes otherwise identical models differ.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) {
      return false;
    }
    if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) {
      return false;
    }
    if (isOfferComplete != null ? !isOfferComplete.equals(that.isOfferComplete) : that.isOfferComplete != null) {
      return false;
    }
    if (context != null ? !context.equals(that.context) : that.context != null) {
      return false;
    }
    if (addMoreItems != null ? !addMoreItems.equals(that.addMoreItems) : that.addMoreItems != null) {
      return false;
    }
    if (options != null ? !options.equals(that.options) : that.options != null) {
      return false;
    }
    if (type != null ? !type.equals(that.type) : that.type != null) {
      return false;
    }
    // The two flags are compared by value. The remaining parent-held values use the same null-safe
    // equals as the fields above.
    if (getScreen() != that.getScreen()) {
      return false;
    }
    if (getLastOfferItem() != that.getLastOfferItem()) {
      return false;
    }
    if (getBinderHelper() != null ? !getBinderHelper().equals(that.getBinderHelper()) : that.getBinderHelper() != null) {
      return false;
    }
    if (getPreference() != null ? !getPreference().equals(that.getPreference()) : that.getPreference() != null) {
      return false;
    }
    if (getBag() != null ? !getBag().equals(that.getBag()) : that.getBag() != null) {
      return false;
    }
    if (getGiftPromotion() != null ? !getGiftPromotion().equals(that.getGiftPromotion()) : that.getGiftPromotion() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same values as equals, in the same order, with the factor 31, so equal models hash
    // alike. For example, with parent hash h and only the bound listener set, the next line gives
    // 31*h+1, and every absent value adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot that always contributes 0
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
    result = 31 * result + (isOfferComplete != null ? isOfferComplete.hashCode() : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (addMoreItems != null ? addMoreItems.hashCode() : 0);
    // empty slot that always contributes 0
    result = 31 * result;
    result = 31 * result + (options != null ? options.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (getScreen() ? 1 : 0);
    result = 31 * result + (getLastOfferItem() ? 1 : 0);
    result = 31 * result + (getBinderHelper() != null ? getBinderHelper().hashCode() : 0);
    result = 31 * result + (getPreference() != null ? getPreference().hashCode() : 0);
    result = 31 * result + (getBag() != null ? getBag().hashCode() : 0);
    result = 31 * result + (getGiftPromotion() != null ? getGiftPromotion().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the item fields and flags, then appends the parent's text last. The listener and the
    // three callbacks are left out, and bagClickHandler always prints as null.
    return "ItemBagViewBindingEpoxyHolder_{" +
        "item=" + item +
        ", imageLoader=" + imageLoader +
        ", countryCode=" + countryCode +
        ", isOfferComplete=" + isOfferComplete +
        ", context=" + context +
        ", addMoreItems=" + addMoreItems +
        ", bagClickHandler=" + null +
        ", options=" + options +
        ", type=" + type +
        ", screen=" + getScreen() +
        ", lastOfferItem=" + getLastOfferItem() +
        ", binderHelper=" + getBinderHelper() +
        ", preference=" + getPreference() +
        ", bag=" + getBag() +
        ", giftPromotion=" + getGiftPromotion() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used as the row layout whenever no layout was set through layout().
    return R.layout.cart_item_cell_new;
  }
}

/*
 * An Epoxy model for the order-confirmation shipment section, adding fluent setters, optional bind
 * and visibility listeners, and debug checks on top of OrderConfirmationShipmentLevel. Each
 * property setter calls onMutation before storing its value and returns this, so calls chain.
 * After addTo records the model, handlePreBind and handlePostBind check that nothing changed
 * since. They rely on equals and hashCode over the listener and five parent properties. reset
 * clears all of these fields so one instance can be filled again from scratch.
 */
package com.nornefen.cyvobex.activity.orderconfirmation;

import android.content.Context;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.ui.checkout.model.Slot;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Implementing both GeneratedModel and the builder gives the controller its bind hooks and gives
 * callers setters that return this concrete type.
 */
public class OrderConfirmationShipmentLevel_ extends OrderConfirmationShipmentLevel implements GeneratedModel<ViewBindingHolder>, OrderConfirmationShipmentLevelBuilder {
  /**
   * When non-null, this is invoked after each bind. equals and hashCode look only at whether it is
   * null, not at which listener it holds.
   */
  private OnModelBoundListener<OrderConfirmationShipmentLevel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OrderConfirmationShipmentLevel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OrderConfirmationShipmentLevel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OrderConfirmationShipmentLevel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The parent's addTo runs first. The debug validation then records the model's state as the
    // baseline for later bind-time checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ViewBindingHolder object, final int position) {
    // Fails if a property changed between addTo and this bind. Epoxy detects this by comparing the
    // current hashCode with the one recorded when the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so a change made during bind or by that listener is reported
    // with the during-bind message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The registered listener is told first, then the parent handles the change. The same order
      // holds in onVisibilityChanged.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public OrderConfirmationShipmentLevel_ listener(
      Function3<? super Integer, ? super String, ? super Integer, Unit> listener) {
    // onMutation runs before the assignment, so Epoxy can reject the change, for example once the
    // model has been added, before any field is touched.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ cartSplitData(
      CartSplitOrderPage cartSplitData) {
    onMutation();
    // The value is stored through the parent's setter. Its getter is what equals, hashCode and
    // toString read.
    super.setCartSplitData(cartSplitData);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ userSharedPreferences(
      UserSharedPreferences userSharedPreferences) {
    onMutation();
    super.setUserSharedPreferences(userSharedPreferences);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ cyvobexImageLoader(
      CyvobexImageLoader cyvobexImageLoader) {
    onMutation();
    super.setCyvobexImageLoader(cyvobexImageLoader);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ ctx(Context ctx) {
    onMutation();
    super.setCtx(ctx);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ selectedSlot(
      Slot selectedSlot) {
    onMutation();
    super.setSelectedSlot(selectedSlot);
    return this;
  }

  /**
   * The id, layout, span and show overrides only delegate and narrow the return type, so a chain
   * such as id("x").show() keeps access to this class's setters.
   */
  @Override
  public OrderConfirmationShipmentLevel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public OrderConfirmationShipmentLevel_ reset() {
    // Clears the three listeners, the listener property and all five parent properties before
    // super.reset. These writes go straight to the parent setters and skip onMutation.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.listener = null;
    super.setCartSplitData(null);
    super.setUserSharedPreferences(null);
    super.setCyvobexImageLoader(null);
    super.setCtx(null);
    super.setSelectedSlot(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderConfirmationShipmentLevel_)) return false;
    // The parent's equals must hold first, and only then is each field here compared.
    if (!super.equals(o)) return false;
    OrderConfirmationShipmentLevel_ that = (OrderConfirmationShipmentLevel_) o;
    // The three Epoxy listeners count only by whether they are set, so two models holding
    // different non-null bound listeners still compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The listener property and the five parent properties use a null-safe equals: both null
    // counts as a match, while exactly one null does not.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    if (getCartSplitData() != null ? !getCartSplitData().equals(that.getCartSplitData()) : that.getCartSplitData() != null) {
      return false;
    }
    if (getUserSharedPreferences() != null ? !getUserSharedPreferences().equals(that.getUserSharedPreferences()) : that.getUserSharedPreferences() != null) {
      return false;
    }
    if (getCyvobexImageLoader() != null ? !getCyvobexImageLoader().equals(that.getCyvobexImageLoader()) : that.getCyvobexImageLoader() != null) {
      return false;
    }
    if (getCtx() != null ? !getCtx().equals(that.getCtx()) : that.getCtx() != null) {
      return false;
    }
    if (getSelectedSlot() != null ? !getSelectedSlot().equals(that.getSelectedSlot()) : that.getSelectedSlot() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the parent's hash and folds in each field with a 31 multiplier. The listener
    // flags add 1 when set and 0 when not, matching the null-only comparison in equals.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // 961 is 31 times 31, so this step multiplies the running value by 961. For a parent hash of 1
    // with only the first listener set, 31 + 1 = 32, then 32 times 961 gives 30752.
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (getCartSplitData() != null ? getCartSplitData().hashCode() : 0);
    result = 31 * result + (getUserSharedPreferences() != null ? getUserSharedPreferences().hashCode() : 0);
    result = 31 * result + (getCyvobexImageLoader() != null ? getCyvobexImageLoader().hashCode() : 0);
    result = 31 * result + (getCtx() != null ? getCtx().hashCode() : 0);
    result = 31 * result + (getSelectedSlot() != null ? getSelectedSlot().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the five parent properties, then appends the parent's own text. None of the listeners
    // appears.
    return "OrderConfirmationShipmentLevel_{"
        + "cartSplitData=" + getCartSplitData()
        + ", userSharedPreferences=" + getUserSharedPreferences()
        + ", cyvobexImageLoader=" + getCyvobexImageLoader()
        + ", ctx=" + getCtx()
        + ", selectedSlot=" + getSelectedSlot()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout when no layout was set through layout().
    return R.layout.order_confirmation_shipment_levl;
  }
}

/*
 * Epoxy model for the order-detail shipment status row. It builds on
 * OrderDetailShipmentStatusBindingHolder and binds to a ViewBindingHolder using the
 * order_detail_shipment_status layout by default. Each chainable setter calls onMutation and then
 * stores its value through the superclass setter, so Epoxy can detect a change made after the
 * model was added to a controller. The bind hooks check that the model's state still matches what
 * was added. equals and hashCode decide when Epoxy treats two models as the same, and reset
 * empties every input and listener.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy;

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
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;
import com.nornefen.cyvobex.ui.orderhistory.adapter.OrderStatuData;

public class OrderDetailShipmentStatusBindingHolder_ extends OrderDetailShipmentStatusBindingHolder
    implements GeneratedModel<ViewBindingHolder> {
  /**
   * Called from handlePostBind after each bind. In equals and hashCode only whether it is set
   * counts, not which listener instance it holds.
   */
  private OnModelBoundListener<OrderDetailShipmentStatusBindingHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Receives visibility-state events ahead of the superclass handler in onVisibilityStateChanged.
   */
  private OnModelVisibilityStateChangedListener<OrderDetailShipmentStatusBindingHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives visible percentages and pixel sizes ahead of the superclass handler in
   * onVisibilityChanged.
   */
  private OnModelVisibilityChangedListener<OrderDetailShipmentStatusBindingHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, ViewBindingHolder object,
      final int position) {
    // Fails if the state differs from when the model was added, for example when a setter ran on a
    // model that was already in the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    // The listener runs before the post-bind check, so if it changes the model, the check on the
    // next line reports the change.
    if(onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object,position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  public OrderDetailShipmentStatusBindingHolder_ cyvobexImageLoader(
      CyvobexImageLoader cyvobexImageLoader) {
    // onMutation runs before the value is stored so that a change to an already-added model is
    // noticed. Returning this allows chains such as new
    // OrderDetailShipmentStatusBindingHolder_().ctx(c).preference(p).orderStatusData(d).
    onMutation();
    super.setCyvobexImageLoader(cyvobexImageLoader);
    return this;
  }

  public OrderDetailShipmentStatusBindingHolder_ ctx(Context ctx) {
    onMutation();
    super.setCtx(ctx);
    return this;
  }

  public OrderDetailShipmentStatusBindingHolder_ preference(UserSharedPreferences preference) {
    onMutation();
    super.setPreference(preference);
    return this;
  }

  public OrderDetailShipmentStatusBindingHolder_ orderStatusData(OrderStatuData orderStatusData) {
    onMutation();
    super.setOrderStatusData(orderStatusData);
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder view) {
    // The optional listener sees the event first; the superclass handler runs whether or not a
    // listener is set.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight,percentVisibleWidth,visibleHeight,visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ id(long id) {
    // Each id overload delegates to EpoxyModel and only narrows the return type, so a chain can
    // continue with the setters of this class.
    super.id(id);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ id(CharSequence key1, CharSequence... key2v) {
    super.id(key1, key2v);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ layout(int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout() has not been called on this model.
    return R.layout.order_detail_shipment_status;
  }

  @Override
  public OrderDetailShipmentStatusBindingHolder_ reset() {
    // Listeners and the four inputs are cleared before the superclass resets its own state, and
    // the model is returned for chaining.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    setCyvobexImageLoader(null);
    setCtx(null);
    setPreference(null);
    setOrderStatusData(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof OrderDetailShipmentStatusBindingHolder_)) return false;
    // The superclass equality must hold before any field of this class is compared.
    if (!super.equals(o)) return false;
    OrderDetailShipmentStatusBindingHolder_ that = (OrderDetailShipmentStatusBindingHolder_) o;
    // Listeners are compared only by presence, so two models holding different non-null bound
    // listeners can still be equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Each input is compared with its own equals. Two nulls match, and null against non-null does
    // not.
    if (getCyvobexImageLoader() != null ? !getCyvobexImageLoader().equals(that.getCyvobexImageLoader()) : that.getCyvobexImageLoader() != null) {
      return false;
    }
    if (getCtx() != null ? !getCtx().equals(that.getCtx()) : that.getCtx() != null) {
      return false;
    }
    if (getPreference() != null ? !getPreference().equals(that.getPreference()) : that.getPreference() != null) {
      return false;
    }
    if (getOrderStatusData() != null ? !getOrderStatusData().equals(that.getOrderStatusData()) : that.getOrderStatusData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals: a listener contributes 1 when present, and an input contributes its hash, or
    // 0 when null. With superclass hash h and only the bound listener set, the first step gives
    // 31*h + 1, which later steps multiply again.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCyvobexImageLoader() != null ? getCyvobexImageLoader().hashCode() : 0);
    result = 31 * result + (getCtx() != null ? getCtx().hashCode() : 0);
    result = 31 * result + (getPreference() != null ? getPreference().hashCode() : 0);
    result = 31 * result + (getOrderStatusData() != null ? getOrderStatusData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the four inputs but not the listeners, then appends the superclass string.
    return "OrderDetailShipmentStatusBindingHolder_{"
        + "cyvobexImageLoader=" + getCyvobexImageLoader()
        + ", ctx=" + getCtx()
        + ", preference=" + getPreference()
        + ", orderStatusData=" + getOrderStatusData()
        + "}"
        + super.toString();
  }
}

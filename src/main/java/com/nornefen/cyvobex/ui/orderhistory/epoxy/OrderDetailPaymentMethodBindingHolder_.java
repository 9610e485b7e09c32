/*
 * Epoxy list model for the payment-method row of an order detail screen; it holds one string,
 * paymentMethodValue, on top of the ViewBindingHolder-based parent. Chained setters report a
 * mutation before storing, addTo registers the model for debug validation, and the bind hooks then
 * check that its state still matches that registration. Equality and hash cover the value and
 * whether each optional listener is set, which is what Epoxy's diffing compares; without an
 * explicit layout the order_detail_payment_method layout is used.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

public class OrderDetailPaymentMethodBindingHolder_ extends OrderDetailPaymentMethodBindingHolder implements GeneratedModel<ViewBindingHolder>, OrderDetailPaymentMethodBindingHolderBuilder {
  /**
   * Optional callback run after each bind; reset clears it, and equals and hashCode see only
   * whether it is set, not which instance it is.
   */
  private OnModelBoundListener<OrderDetailPaymentMethodBindingHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<OrderDetailPaymentMethodBindingHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<OrderDetailPaymentMethodBindingHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OrderDetailPaymentMethodBindingHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent's addTo so the model is registered with the debug check that
    // handlePreBind and handlePostBind later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final ViewBindingHolder dataBindingHolder,
      final int position) {
    // Reports through Epoxy's validation, with the position in the message, if the model's state
    // differs from when it was added; nothing is bound here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, int position) {
    // The listener runs before the check on the next line, so a listener that changes the model
    // during the bind is caught as well.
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
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder object) {
    // The listener, if set, sees the new state before the parent class reacts to it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ViewBindingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ paymentMethodValue(String paymentMethodValue) {
    // Called before the value is stored so Epoxy can reject a change to a model already added to a
    // controller.
    onMutation();
    super.setPaymentMethodValue(paymentMethodValue);
    return this;
  }

  /**
   * Each id overload hands its keys or numbers to the parent, which derives the model id from
   * them, and returns this typed as the subclass so chained builder calls keep working.
   */
  @Override
  public OrderDetailPaymentMethodBindingHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Visibility calls delegate to the parent and return this for chaining.
   */
  @Override
  public OrderDetailPaymentMethodBindingHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public OrderDetailPaymentMethodBindingHolder_ reset() {
    // Listeners are cleared before the value and the parent state; the value goes back to an empty
    // string rather than null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setPaymentMethodValue("");
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderDetailPaymentMethodBindingHolder_)) {
      return false;
    }
    // Parent equality is checked first; listeners then count only as present or absent, so models
    // holding different listener instances still compare equal.
    if (!super.equals(o)) return false;
    OrderDetailPaymentMethodBindingHolder_ that = (OrderDetailPaymentMethodBindingHolder_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe: two null values match, a null and a non-null value do not.
    if (getPaymentMethodValue() != null ? !getPaymentMethodValue().equals(that.getPaymentMethodValue()) : that.getPaymentMethodValue() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With a parent hash of 0, only the bound listener set and a null value, the steps give 1,
    // then 961, then 29791, then 923521; larger inputs wrap in int arithmetic.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // 961 = 31 * 31: an extra always-zero slot precedes the visibility state listener
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getPaymentMethodValue() != null ? getPaymentMethodValue().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The value is printed first and the parent's own string is appended directly after the
    // closing brace.
    return "OrderDetailPaymentMethodBindingHolder_{"
        + "paymentMethodValue=" + getPaymentMethodValue()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used by the parent when layout() has not been given another resource.
    return R.layout.order_detail_payment_method;
  }
}

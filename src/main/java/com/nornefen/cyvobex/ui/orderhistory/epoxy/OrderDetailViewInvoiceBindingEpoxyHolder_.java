/*
 * Epoxy model for the order-detail view-invoice row. It builds on
 * OrderDetailViewInvoiceBindingEpoxyHolder and binds to a ViewBindingHolder using the
 * order_detail_view_invoice layout by default. It implements the builder interface, so its setters
 * chain after onMutation lets Epoxy notice changes to a model that has already been added. Bind
 * hooks compare the current state with the state recorded by addTo, and equals and hashCode feed
 * Epoxy's model comparison. reset empties every input and listener.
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
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

public class OrderDetailViewInvoiceBindingEpoxyHolder_ extends OrderDetailViewInvoiceBindingEpoxyHolder
    implements GeneratedModel<ViewBindingHolder>, OrderDetailViewInvoiceBindingEpoxyHolderBuilder {
  /**
   * Invoked from handlePostBind. equals and hashCode only check whether it is set.
   */
  private OnModelBoundListener<OrderDetailViewInvoiceBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Gets visibility-state events before the superclass handler does.
   */
  private OnModelVisibilityStateChangedListener<OrderDetailViewInvoiceBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Gets visible percentages and pixel sizes before the superclass handler does.
   */
  private OnModelVisibilityChangedListener<OrderDetailViewInvoiceBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass add comes first, then debug validation records the state that the bind hooks
    // later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, ViewBindingHolder object,
      final int position) {
    // Reports a model whose state changed after addTo, such as one whose orderno was set again
    // after being added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    // Because the optional listener runs before the post-bind check, any change it makes to the
    // model is caught.
    if(onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object,position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  /**
   * Unlike the other setters, this one writes the inherited homeActivity field directly instead of
   * calling a super setter, though onMutation still runs first.
   */
  public OrderDetailViewInvoiceBindingEpoxyHolder_ homeActivity(HomeActivity homeActivity) {
    onMutation();
    this.homeActivity = homeActivity;
    return this;
  }

  public OrderDetailViewInvoiceBindingEpoxyHolder_ ctx(Context ctx) {
    onMutation();
    super.setCtx(ctx);
    return this;
  }

  public OrderDetailViewInvoiceBindingEpoxyHolder_ orderno(String orderno) {
    onMutation();
    super.setOrderno(orderno);
    return this;
  }

  /**
   * The flag is a boxed Boolean, so null is a third state next to true and false, and reset leaves
   * it null.
   */
  public OrderDetailViewInvoiceBindingEpoxyHolder_ ismanifestedData(Boolean ismanifestedData) {
    onMutation();
    super.setIsmanifestedData(ismanifestedData);
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder view) {
    // The listener, when set, is notified first; the superclass handler always runs afterwards.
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
  public OrderDetailViewInvoiceBindingEpoxyHolder_ id(long id) {
    // The id overloads pass straight to EpoxyModel and return this, so chains keep the narrower
    // type.
    super.id(id);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ id(CharSequence key1, CharSequence... key2v) {
    super.id(key1, key2v);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ layout(int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Chosen when layout() has not been given another layout for this model.
    return R.layout.order_detail_view_invoice;
  }

  @Override
  public OrderDetailViewInvoiceBindingEpoxyHolder_ reset() {
    // Listeners, homeActivity and the three setter-backed inputs are cleared first, and then the
    // superclass resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    homeActivity = null;
    setCtx(null);
    setOrderno(null);
    setIsmanifestedData(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof OrderDetailViewInvoiceBindingEpoxyHolder_)) return false;
    // Superclass equality is a precondition for comparing the fields below.
    if (!super.equals(o)) return false;
    OrderDetailViewInvoiceBindingEpoxyHolder_ that = (OrderDetailViewInvoiceBindingEpoxyHolder_) o;
    // The three listeners are matched only by whether each is null, not by identity.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // homeActivity uses its own equals, with two nulls counting as equal; ctx, orderno and the
    // flag follow the same rule.
    if (homeActivity != null ? !homeActivity.equals(that.homeActivity) : that.homeActivity != null) {
      return false;
    }
    if (getCtx() != null ? !getCtx().equals(that.getCtx()) : that.getCtx() != null) {
      return false;
    }
    if (getOrderno() != null ? !getOrderno().equals(that.getOrderno()) : that.getOrderno() != null) {
      return false;
    }
    if (getIsmanifestedData() != null ? !getIsmanifestedData().equals(that.getIsmanifestedData()) : that.getIsmanifestedData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: a present listener adds 1 and a null input adds 0. For example, with no
    // listeners and all inputs null, the first step turns superclass hash h into 31*h.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (homeActivity != null ? homeActivity.hashCode() : 0);
    result = 31 * result + (getCtx() != null ? getCtx().hashCode() : 0);
    result = 31 * result + (getOrderno() != null ? getOrderno().hashCode() : 0);
    result = 31 * result + (getIsmanifestedData() != null ? getIsmanifestedData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows homeActivity, ctx, orderno and the flag, omits the listeners, and appends the
    // superclass string.
    return "OrderDetailViewInvoiceBindingEpoxyHolder_{"
        + "homeActivity=" + homeActivity
        + ", ctx=" + getCtx()
        + ", orderno=" + getOrderno()
        + ", ismanifestedData=" + getIsmanifestedData()
        + "}"
        + super.toString();
  }
}

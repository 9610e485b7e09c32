/*
 * Epoxy list model for the shipment header row of an order detail screen, carrying an image
 * loader, a context, the host activity, the shipment data and display strings such as the title,
 * flag image URL, source country name, tracking URL and tracking message. Each chained builder
 * call reports a mutation before storing its value, addTo registers the model for debug
 * validation, and the pre- and post-bind hooks check that nothing changed after that registration.
 * All twelve properties plus the presence of three optional listeners feed equals and hashCode,
 * which Epoxy's diffing compares to decide whether the row changed. reset returns every property
 * to null, and order_detail_shipment_header is the default layout.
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
import com.nornefen.cyvobex.model.orderdetailnew.Shipments;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

public class OrderDetailShipmentHeaderBindingHolder_ extends OrderDetailShipmentHeaderBindingHolder implements GeneratedModel<ViewBindingHolder>, OrderDetailShipmentHeaderBindingHolderBuilder {
  /**
   * Optional callback run after each bind; reset clears it, and equals and hashCode see only
   * whether it is set.
   */
  private OnModelBoundListener<OrderDetailShipmentHeaderBindingHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<OrderDetailShipmentHeaderBindingHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<OrderDetailShipmentHeaderBindingHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OrderDetailShipmentHeaderBindingHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow the parent's addTo so the debug check that the bind hooks compare against
    // reflects the model as added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final ViewBindingHolder dataBindingHolder,
      final int position) {
    // Reports through Epoxy's validation, with the position in the message, if any property
    // changed between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, int position) {
    // The listener runs before the check on the next line, so a listener that alters the model
    // during the bind is also caught.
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
    // The listener, if set, receives the new visibility state before the parent handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ViewBindingHolder object) {
    // Passes the same four measurements on to the listener before the parent sees them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader) {
    // onMutation precedes every store in these setters so Epoxy can reject changes to a model
    // already added to a controller.
    onMutation();
    super.setCyvobexImageLoader(cyvobexImageLoader);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ detailsTitle(String detailsTitle) {
    onMutation();
    super.setDetailsTitle(detailsTitle);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ flagImgUrl(String flagImgUrl) {
    onMutation();
    super.setFlagImgUrl(flagImgUrl);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ express_delivery_icon(String express_delivery_icon) {
    onMutation();
    super.setExpress_delivery_icon(express_delivery_icon);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ sourceCountryName(String sourceCountryName) {
    onMutation();
    super.setSourceCountryName(sourceCountryName);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ ctx(Context ctx) {
    onMutation();
    // The context takes part in equals and hashCode, so supplying a different Context instance
    // counts as a change unless its own equals says otherwise.
    super.setCtx(ctx);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ shipmentTrackUrl(String shipmentTrackUrl) {
    onMutation();
    super.setShipmentTrackUrl(shipmentTrackUrl);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ shipmentTrackMessage(String shipmentTrackMessage) {
    onMutation();
    super.setShipmentTrackMessage(shipmentTrackMessage);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ homeActivity(HomeActivity homeActivity) {
    onMutation();
    // Unlike the other properties, the activity is written straight to the inherited field rather
    // than through a setter; reset, equals, hashCode and toString read that field directly too.
    this.homeActivity = homeActivity;
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ pushGender(String pushGender) {
    onMutation();
    super.setPushGender(pushGender);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ storeValue(String storeValue) {
    onMutation();
    super.setStoreValue(storeValue);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ shipments(Shipments shipments) {
    onMutation();
    // Shipments is compared with its own equals, so whether a new Shipments object with the same
    // content counts as a change depends on that class.
    super.setShipments(shipments);
    return this;
  }

  /**
   * Each id overload hands its keys or numbers to the parent, which derives the model id, and
   * returns this typed as the subclass so chaining keeps the builder methods.
   */
  @Override
  public OrderDetailShipmentHeaderBindingHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Overrides the default layout returned at the end of the class for this model only.
   */
  @Override
  public OrderDetailShipmentHeaderBindingHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show, show(boolean) and hide delegate visibility to the parent and return this for chaining.
   */
  @Override
  public OrderDetailShipmentHeaderBindingHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public OrderDetailShipmentHeaderBindingHolder_ reset() {
    // Listeners are cleared first, then every property, including the directly written activity
    // field, is set to null before the parent resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCyvobexImageLoader(null);
    super.setDetailsTitle(null);
    super.setFlagImgUrl(null);
    super.setExpress_delivery_icon(null);
    super.setSourceCountryName(null);
    super.setCtx(null);
    super.setShipmentTrackUrl(null);
    super.setShipmentTrackMessage(null);
    this.homeActivity = null;
    super.setPushGender(null);
    super.setStoreValue(null);
    super.setShipments(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderDetailShipmentHeaderBindingHolder_)) {
      return false;
    }
    // Parent equality is checked first; the listeners then count only as present or absent, and
    // each property is compared null-safely with its own equals.
    if (!super.equals(o)) return false;
    OrderDetailShipmentHeaderBindingHolder_ that = (OrderDetailShipmentHeaderBindingHolder_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getCyvobexImageLoader() != null ? !getCyvobexImageLoader().equals(that.getCyvobexImageLoader()) : that.getCyvobexImageLoader() != null) {
      return false;
    }
    if (getDetailsTitle() != null ? !getDetailsTitle().equals(that.getDetailsTitle()) : that.getDetailsTitle() != null) {
      return false;
    }
    if (getFlagImgUrl() != null ? !getFlagImgUrl().equals(that.getFlagImgUrl()) : that.getFlagImgUrl() != null) {
      return false;
    }
    if (getExpress_delivery_icon() != null ? !getExpress_delivery_icon().equals(that.getExpress_delivery_icon()) : that.getExpress_delivery_icon() != null) {
      return false;
    }
    if (getSourceCountryName() != null ? !getSourceCountryName().equals(that.getSourceCountryName()) : that.getSourceCountryName() != null) {
      return false;
    }
    // Context and activity objects are compared with their own equals, so two models match here
    // only as far as those classes define equality.
    if (getCtx() != null ? !getCtx().equals(that.getCtx()) : that.getCtx() != null) {
      return false;
    }
    if (getShipmentTrackUrl() != null ? !getShipmentTrackUrl().equals(that.getShipmentTrackUrl()) : that.getShipmentTrackUrl() != null) {
      return false;
    }
    if (getShipmentTrackMessage() != null ? !getShipmentTrackMessage().equals(that.getShipmentTrackMessage()) : that.getShipmentTrackMessage() != null) {
      return false;
    }
    if (homeActivity != null ? !homeActivity.equals(that.homeActivity) : that.homeActivity != null) {
      return false;
    }
    if (getPushGender() != null ? !getPushGender().equals(that.getPushGender()) : that.getPushGender() != null) {
      return false;
    }
    if (getStoreValue() != null ? !getStoreValue().equals(that.getStoreValue()) : that.getStoreValue() != null) {
      return false;
    }
    if (getShipments() != null ? !getShipments().equals(that.getShipments()) : that.getShipments() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With a parent hash of 0, no listeners and every property null, every step adds zero and the
    // result stays 0; if only storeValue is set with hash 2, its step gives 2 and the shipments
    // step then gives 62, while inputs with large hashes wrap in int arithmetic.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // 961 = 31 * 31: an extra always-zero slot precedes the visibility state listener
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getCyvobexImageLoader() != null ? getCyvobexImageLoader().hashCode() : 0);
    result = 31 * result + (getDetailsTitle() != null ? getDetailsTitle().hashCode() : 0);
    result = 31 * result + (getFlagImgUrl() != null ? getFlagImgUrl().hashCode() : 0);
    result = 31 * result + (getExpress_delivery_icon() != null ? getExpress_delivery_icon().hashCode() : 0);
    result = 31 * result + (getSourceCountryName() != null ? getSourceCountryName().hashCode() : 0);
    result = 31 * result + (getCtx() != null ? getCtx().hashCode() : 0);
    result = 31 * result + (getShipmentTrackUrl() != null ? getShipmentTrackUrl().hashCode() : 0);
    result = 31 * result + (getShipmentTrackMessage() != null ? getShipmentTrackMessage().hashCode() : 0);
    result = 31 * result + (homeActivity != null ? homeActivity.hashCode() : 0);
    result = 31 * result + (getPushGender() != null ? getPushGender().hashCode() : 0);
    result = 31 * result + (getStoreValue() != null ? getStoreValue().hashCode() : 0);
    result = 31 * result + (getShipments() != null ? getShipments().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every property in the same order as equals, reading homeActivity from the field, and
    // then appends the parent's own string after the closing brace.
    return "OrderDetailShipmentHeaderBindingHolder_{"
        + "cyvobexImageLoader=" + getCyvobexImageLoader()
        + ", detailsTitle=" + getDetailsTitle()
        + ", flagImgUrl=" + getFlagImgUrl()
        + ", express_delivery_icon=" + getExpress_delivery_icon()
        + ", sourceCountryName=" + getSourceCountryName()
        + ", ctx=" + getCtx()
        + ", shipmentTrackUrl=" + getShipmentTrackUrl()
        + ", shipmentTrackMessage=" + getShipmentTrackMessage()
        + ", homeActivity=" + homeActivity
        + ", pushGender=" + getPushGender()
        + ", storeValue=" + getStoreValue()
        + ", shipments=" + getShipments()
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used by the parent when layout() has not been given another resource.
    return R.layout.order_detail_shipment_header;
  }
}

/*
 * Wraps SliderModelNew with chainable setters, typed id/layout/visibility overrides and optional
 * bound and visibility listeners, so a controller can build, compare and bind slider rows. Each
 * setter calls onMutation before storing its value, and addTo records the model's state through
 * addWithDebugValidation right after adding it. handlePreBind and handlePostBind then check that
 * this state has not changed, so all configuration belongs before addTo. equals and hashCode cover
 * every field the setters touch plus the superclass state, which is how Epoxy's diffing tells
 * whether a row changed; listeners and clickListener count only by whether they are set. reset
 * returns every field to its Java default.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo;

import android.content.Context;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public class SliderModelNew_ extends SliderModelNew implements GeneratedModel<SliderModelNew.Holder> {
  /**
   * Invoked from handlePostBind with this model, the holder and the position whenever it is
   * non-null; equals and hashCode look only at whether it is set, never at which listener it is.
   */
  private OnModelBoundListener<SliderModelNew_, SliderModelNew.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called first in onVisibilityStateChanged, ahead of SliderModelNew's own handling; it is set
   * through the chainable onVisibilityStateChanged(listener) below and cleared by reset.
   */
  private OnModelVisibilityStateChangedListener<SliderModelNew_, SliderModelNew.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives the visible percentages and pixel sizes before the superclass sees them; like the
   * other listeners it affects equality only by being null or not.
   */
  private OnModelVisibilityChangedListener<SliderModelNew_, SliderModelNew.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SliderModelNew_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass registers the model with the controller first; addWithDebugValidation then
    // captures the state that the bind-time checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, SliderModelNew.Holder dataBindingHolder,
      int position) {
    // Runs before the holder is bound: if any field was changed after addTo, the check reports it
    // with this message and the adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(SliderModelNew.Holder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model during
    // binding is reported by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(SliderModelNew.Holder object) {
    // Only delegates; no listener is notified on unbind.
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SliderModelNew.Holder view) {
    // The listener sees the new visibility state before the superclass handles it, so it runs
    // first even if the superclass reacts to the same event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  public SliderModelNew_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SliderModelNew_, SliderModelNew.Holder> onModelVisibilityStateChangedListener) {
    // onMutation comes before the assignment so a change made after the model was added is caught
    // before it takes effect; returning this keeps the builder chain going.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SliderModelNew.Holder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  /**
   * @param ctx
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ ctx(Context ctx) {
    // The Context takes part in equals and hashCode, so a model built with a different Context
    // instance is treated as changed by the diff.
    onMutation();
    this.ctx = ctx;
    return this;
  }

  /**
   * @param analyticsHandler
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  /**
   * @param urls
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ urls(String urls) {
    onMutation();
    this.urls = urls;
    return this;
  }

  /**
   * widgetPosition and widgetPos are separate fields, each compared and hashed on its own; both
   * must match for two models to be equal.
   */
  public SliderModelNew_ widgetPosition(int widgetPosition) {
    onMutation();
    this.widgetPosition = widgetPosition;
    return this;
  }

  public SliderModelNew_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  public SliderModelNew_ callbacks(LandingController.AdapterCallbacks callbacks) {
    onMutation();
    this.callbacks = callbacks;
    return this;
  }

  /**
   * @param type
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  /**
   * @param promoName
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  /**
   * HomeData is compared with its own equals, so whether a fresh but identical response counts as
   * a change depends on that class.
   */
  public SliderModelNew_ data(HomeData data) {
    onMutation();
    this.data = data;
    return this;
  }

  public SliderModelNew_ currentPosition(int currentPosition) {
    onMutation();
    this.currentPosition = currentPosition;
    return this;
  }

  public SliderModelNew_ showSharePlp(boolean showSharePlp) {
    onMutation();
    this.showSharePlp = showSharePlp;
    return this;
  }

  /**
   * @param widgetPos
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ widgetPos(int widgetPos) {
    onMutation();
    this.widgetPos = widgetPos;
    return this;
  }

  /**
   * @param itemPos
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ itemPos(int itemPos) {
    onMutation();
    this.itemPos = itemPos;
    return this;
  }

  /**
   * Banner goes through equals and hashCode like data, so swapping in a different Banner marks the
   * row as changed.
   */
  public SliderModelNew_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  /**
   * @param pushGender
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  /**
   * @param storeValue
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  /**
   * @param listOwner
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  /**
   * @param finalBlockId
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  /**
   * @param finalBlockName
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  /**
   * @param finalPositionWidget
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  /**
   * @param i
   * The parameter int the 0 position to give access to the argument in the model
   */
  public SliderModelNew_ i(int i) {
    onMutation();
    // Stored as a plain int; equals compares it directly and hashCode adds its value unchanged.
    this.i = i;
    return this;
  }

  /**
   * Each id overload delegates to EpoxyModel and returns this typed as SliderModelNew_, so a chain
   * can keep calling the setters above after setting the id.
   */
  @Override
  public SliderModelNew_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SliderModelNew_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SliderModelNew_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SliderModelNew_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SliderModelNew_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SliderModelNew_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Only narrows the return type; the layout resource itself is stored by the superclass.
   */
  @Override
  public SliderModelNew_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SliderModelNew_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show, show(boolean) and hide keep the superclass behaviour and only return the concrete type
   * for chaining.
   */
  @Override
  public SliderModelNew_ show() {
    super.show();
    return this;
  }

  @Override
  public SliderModelNew_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SliderModelNew_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SliderModelNew.Holder createNewHolder(ViewParent parent) {
    // The parent is not used; each new view gets a fresh Holder.
    return new Holder();
  }

  @Override
  public SliderModelNew_ reset() {
    // Listeners and every data field, including clickListener, which has no setter in this class,
    // go back to null, zero or false before the superclass clears its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.ctx = null;
    this.analyticsHandler = null;
    this.urls = null;
    this.clickListener = null;
    this.widgetPosition = 0;
    this.details = null;
    this.callbacks = null;
    this.type = null;
    this.promoName = null;
    this.data = null;
    this.currentPosition = 0;
    this.showSharePlp = false;
    this.widgetPos = 0;
    this.itemPos = 0;
    this.banner = null;
    this.pushGender = null;
    this.storeValue = null;
    this.listOwner = null;
    this.finalBlockId = null;
    this.finalBlockName = null;
    this.finalPositionWidget = null;
    this.i = 0;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity returns at once; after that the type and the superclass's equals must match before
    // any field of this class is compared.
    if (o == this) return true;
    if (!(o instanceof SliderModelNew_)) return false;
    if (!super.equals(o)) return false;
    SliderModelNew_ that = (SliderModelNew_) o;
    // Listeners count only by presence: replacing one non-null listener with another leaves the
    // models equal, so a new lambda alone does not make the row change.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Context does not override equals, so this compares instances; an equal model needs the very
    // same Context object.
    if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) return false;
    if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) return false;
    if (urls != null ? !urls.equals(that.urls) : that.urls != null) return false;
    // clickListener is compared like the listeners, by presence only.
    if ((clickListener == null) != (that.clickListener == null)) return false;
    if (widgetPosition != that.widgetPosition) return false;
    if (details != null ? !details.equals(that.details) : that.details != null) return false;
    if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) return false;
    if (type != null ? !type.equals(that.type) : that.type != null) return false;
    if (promoName != null ? !promoName.equals(that.promoName) : that.promoName != null) return false;
    if (data != null ? !data.equals(that.data) : that.data != null) return false;
    if (currentPosition != that.currentPosition) return false;
    if (showSharePlp != that.showSharePlp) return false;
    if (widgetPos != that.widgetPos) return false;
    if (itemPos != that.itemPos) return false;
    if (banner != null ? !banner.equals(that.banner) : that.banner != null) return false;
    if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) return false;
    if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) return false;
    if (listOwner != null ? !listOwner.equals(that.listOwner) : that.listOwner != null) return false;
    if (finalBlockId != null ? !finalBlockId.equals(that.finalBlockId) : that.finalBlockId != null) return false;
    if (finalBlockName != null ? !finalBlockName.equals(that.finalBlockName) : that.finalBlockName != null) return false;
    if (finalPositionWidget != null ? !finalPositionWidget.equals(that.finalPositionWidget) : that.finalPositionWidget != null) return false;
    if (i != that.i) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each step multiplies the running total by 31 and adds 1 or 0 for a listener,
    // clickListener or the boolean, an object's hashCode or 0 for null, or an int's value.
    // Example: with 5 from the superclass and a bound listener set, the first step gives 31*5+1 =
    // 156, and the next line multiplies again with nothing added, giving 4836.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (urls != null ? urls.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (int) widgetPosition;
    result = 31 * result + (details != null ? details.hashCode() : 0);
    result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (promoName != null ? promoName.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (int) currentPosition;
    result = 31 * result + (showSharePlp ? 1 : 0);
    result = 31 * result + (int) widgetPos;
    result = 31 * result + (int) itemPos;
    result = 31 * result + (banner != null ? banner.hashCode() : 0);
    result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
    result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
    result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
    result = 31 * result + (finalBlockId != null ? finalBlockId.hashCode() : 0);
    result = 31 * result + (finalBlockName != null ? finalBlockName.hashCode() : 0);
    result = 31 * result + (finalPositionWidget != null ? finalPositionWidget.hashCode() : 0);
    // Overflow wraps around as Java int arithmetic does; what matters is that models equal under
    // equals produce the same total.
    result = 31 * result + i;
    return result;
  }

  @Override
  public String toString() {
    // Prints the data fields and clickListener but none of the three listeners, then appends the
    // superclass's own string.
    return "SliderModelNew_{" +
        "ctx=" + ctx +
        ", analyticsHandler=" + analyticsHandler +
        ", urls=" + urls +
        ", clickListener=" + clickListener +
        ", widgetPosition=" + widgetPosition +
        ", details=" + details +
        ", callbacks=" + callbacks +
        ", type=" + type +
        ", promoName=" + promoName +
        ", data=" + data +
        ", currentPosition=" + currentPosition +
        ", showSharePlp=" + showSharePlp +
        ", widgetPos=" + widgetPos +
        ", itemPos=" + itemPos +
        ", banner=" + banner +
        ", pushGender=" + pushGender +
        ", storeValue=" + storeValue +
        ", listOwner=" + listOwner +
        ", finalBlockId=" + finalBlockId +
        ", finalBlockName=" + finalBlockName +
        ", finalPositionWidget=" + finalPositionWidget +
        ", i=" + i +
        "}" + super.toString();
  }
}

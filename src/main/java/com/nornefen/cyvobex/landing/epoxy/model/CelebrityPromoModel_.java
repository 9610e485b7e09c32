/*
 * Adds chainable setters, binding hooks and value-based equality to CelebrityPromoModel so that it
 * can sit in an Epoxy controller and implement Epoxy's GeneratedModel interface. Each setter calls
 * onMutation before it writes a field. Bind and visibility callbacks from Epoxy first pass through
 * the optional listeners held here and then reach the superclass. Around each bind, the model's
 * state is checked against the state it had when it was added to a controller. equals and hashCode
 * cover every bound field, so Epoxy's diffing can tell when a row needs to be rebound, and reset
 * returns all of these fields to their defaults.
 */
package com.nornefen.cyvobex.landing.epoxy.model;

import android.content.Context;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController;
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject;
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel;

public class CelebrityPromoModel_ extends CelebrityPromoModel
    implements GeneratedModel<CelebrityPromoModel.Holder> {
  /**
   * Only whether each listener is null takes part in equals and hashCode, so replacing one
   * non-null listener with another is not seen as a change.
   */
  private OnModelBoundListener<CelebrityPromoModel_, CelebrityPromoModel.Holder> onModelBoundListener;
  private OnModelVisibilityStateChangedListener<CelebrityPromoModel_, CelebrityPromoModel.Holder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<CelebrityPromoModel_, CelebrityPromoModel.Holder> onModelVisibilityChangedListener;

  /**
   * The superclass adds the model first. The debug-validation step then records the model against
   * the controller so that later checks can compare its state with the state at this point.
   */
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CelebrityPromoModel.Holder object, final int position) {
    // Runs before the view is bound and fails if any setter changed the model after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final CelebrityPromoModel.Holder object, int position) {
    // The bound listener is called before the second validation, so a listener that mutates this
    // model is caught by that check.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(CelebrityPromoModel.Holder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CelebrityPromoModel.Holder object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The listener sees the new state before the superclass handles it, and it receives this
      // model together with the holder.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public CelebrityPromoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CelebrityPromoModel_, CelebrityPromoModel.Holder> onVisibilityStateChanged) {
    // onMutation runs before the assignment, so a change to a model that is already in a
    // controller is stopped before any field is overwritten.
    onMutation();
    this.onModelVisibilityStateChangedListener = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CelebrityPromoModel.Holder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Every data setter below uses the same pattern: onMutation, then assign the inherited field,
   * then return this so calls can be chained.
   */
  public CelebrityPromoModel_ urls(String urls) {
    onMutation();
    this.urls = urls;
    return this;
  }

  public CelebrityPromoModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public CelebrityPromoModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  public CelebrityPromoModel_ listPromoBanner(CelebrityAdDetailsModelObject listPromoBanner) {
    onMutation();
    this.listPromoBanner = listPromoBanner;
    return this;
  }

  public CelebrityPromoModel_ callbacks(LandingController.AdapterCallbacks callbacks) {
    onMutation();
    this.callbacks = callbacks;
    return this;
  }

  /**
   * The index and promoListSize setters take plain ints and are compared by value. After reset
   * they go back to 0.
   */
  public CelebrityPromoModel_ index(int index) {
    onMutation();
    this.index = index;
    return this;
  }

  public CelebrityPromoModel_ celebrityBoutiqueModel(CelebrityBoutiqueModel celebrityBoutiqueModel) {
    onMutation();
    this.celebrityBoutiqueModel = celebrityBoutiqueModel;
    return this;
  }

  public CelebrityPromoModel_ promoListSize(int promoListSize) {
    onMutation();
    this.promoListSize = promoListSize;
    return this;
  }

  public CelebrityPromoModel_ celebrityId(String celebrityId) {
    onMutation();
    this.celebrityId = celebrityId;
    return this;
  }

  @Override
  public CelebrityPromoModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CelebrityPromoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CelebrityPromoModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CelebrityPromoModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CelebrityPromoModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CelebrityPromoModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CelebrityPromoModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CelebrityPromoModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public CelebrityPromoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CelebrityPromoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CelebrityPromoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CelebrityPromoModel.Holder createNewHolder(ViewParent parent) {
    return new CelebrityPromoModel.Holder();
  }

  @Override
  public CelebrityPromoModel_ reset() {
    this.onModelBoundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    this.urls = null;
    this.ctx = null;
    this.imageLoader = null;
    this.widgetPosition = 0;
    this.userSharedPreferences = null;
    this.clickListener = null;
    this.listPromoBanner = null;
    this.callbacks = null;
    this.index = 0;
    this.celebrityBoutiqueModel = null;
    this.promoListSize = 0;
    this.celebrityId = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CelebrityPromoModel_)) return false;
    // The superclass check comes first, so any difference in id, layout or shown state ends the
    // comparison before the fields are looked at.
    if (!super.equals(o)) return false;
    CelebrityPromoModel_ that = (CelebrityPromoModel_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    // Object fields are null-safe: two nulls are equal, one null is not equal to a value, and
    // otherwise the field's own equals decides.
    if (urls != null ? !urls.equals(that.urls) : that.urls != null) return false;
    if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) return false;
    if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) return false;
    // Primitive ints are compared directly. For example, index 2 against index 3 is enough to make
    // two models unequal.
    if (widgetPosition != that.widgetPosition) return false;
    if (userSharedPreferences != null ? !userSharedPreferences.equals(that.userSharedPreferences) : that.userSharedPreferences != null) return false;
    // clickListener is treated like the listeners, by nullness only.
    if ((clickListener == null) != (that.clickListener == null)) return false;
    if (listPromoBanner != null ? !listPromoBanner.equals(that.listPromoBanner) : that.listPromoBanner != null) return false;
    if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) return false;
    if (index != that.index) return false;
    if (celebrityBoutiqueModel != null ? !celebrityBoutiqueModel.equals(that.celebrityBoutiqueModel) : that.celebrityBoutiqueModel != null) return false;
    if (promoListSize != that.promoListSize) return false;
    if (celebrityId != null ? !celebrityId.equals(that.celebrityId) : that.celebrityId != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The hash folds each field in, in the same order as equals. Listeners count as 1 when set and
    // 0 when not. For example, if super.hashCode() is h and only onModelBoundListener is set, the
    // first step yields 31*h + 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    // an empty slot (always 0) comes before this term, hence 31 * 31
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (urls != null ? urls.hashCode() : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    // Int fields are added as they are, so widgetPosition 4 adds 4 at this step.
    result = 31 * result + widgetPosition;
    result = 31 * result + (userSharedPreferences != null ? userSharedPreferences.hashCode() : 0);
    // As in equals, clickListener adds only 1 or 0, which keeps the hash consistent with a
    // comparison based on nullness.
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (listPromoBanner != null ? listPromoBanner.hashCode() : 0);
    result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
    result = 31 * result + index;
    result = 31 * result + (celebrityBoutiqueModel != null ? celebrityBoutiqueModel.hashCode() : 0);
    result = 31 * result + promoListSize;
    result = 31 * result + (celebrityId != null ? celebrityId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listener fields are left out of the text. The superclass string is appended after the
    // closing brace, so the id and layout details show up at the end.
    return "CelebrityPromoModel_{"
        + "urls=" + urls
        + ", ctx=" + ctx
        + ", imageLoader=" + imageLoader
        + ", widgetPosition=" + widgetPosition
        + ", userSharedPreferences=" + userSharedPreferences
        + ", clickListener=" + clickListener
        + ", listPromoBanner=" + listPromoBanner
        + ", callbacks=" + callbacks
        + ", index=" + index
        + ", celebrityBoutiqueModel=" + celebrityBoutiqueModel
        + ", promoListSize=" + promoListSize
        + ", celebrityId=" + celebrityId
        + "}"
        + super.toString();
  }
}

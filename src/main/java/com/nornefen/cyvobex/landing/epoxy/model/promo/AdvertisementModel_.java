/*
 * Configures one advertisement row for an Epoxy list. Its fluent setters store the values that the
 * base AdvertisementModel reads, and each setter calls onMutation first so Epoxy can catch a
 * change made after the model was added to a controller. addTo records the model's state, and the
 * bind hooks check it against hashCode to confirm nothing changed. Three optional listeners
 * receive bound and visibility events before the base class handles them. equals and hashCode
 * decide what Epoxy's diff counts as a change, and listeners count there only by whether they are
 * set.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo;

import android.content.Context;
import android.view.View;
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
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

/**
 * Implementing GeneratedModel is what lets EpoxyController call handlePreBind and handlePostBind
 * around the Holder bind of the base model.
 */
public class AdvertisementModel_ extends AdvertisementModel
    implements GeneratedModel<AdvertisementModel.Holder> {
  /**
   * Set to null by reset. Its identity never affects equality; only whether it is null does.
   */
  private OnModelBoundListener<AdvertisementModel_, AdvertisementModel.Holder> boundListener_epoxyGeneratedModel;

  /**
   * Receives the integer visibility state before the base model's own onVisibilityStateChanged
   * runs.
   */
  private OnModelVisibilityStateChangedListener<AdvertisementModel_, AdvertisementModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives the visible percentages and pixel sizes before the base model's own
   * onVisibilityChanged runs.
   */
  private OnModelVisibilityChangedListener<AdvertisementModel_, AdvertisementModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model must be added to the controller before addWithDebugValidation runs, which then
    // records the state used by the later validation calls.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final AdvertisementModel.Holder object, final int position) {
    // If any setter ran between addTo and this bind, the hashCode no longer matches the recorded
    // one and Epoxy's debug validation reports it with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AdvertisementModel.Holder object, int position) {
    // The bound listener is optional. When it is null, post-bind only performs the validation.
    if (boundListener_epoxyGeneratedModel != null) {
      boundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Validation runs after the listener. A listener that calls a setter on this model is
    // therefore reported as a change during bind.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(AdvertisementModel.Holder object) {
    // No extra work is done here, so anything the bind listener attached to the holder is left for
    // the base unbind to handle.
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AdvertisementModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // The user listener sees the event first, and the base model's handling follows it.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public AdvertisementModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AdvertisementModel_, AdvertisementModel.Holder> onVisibilityStateChanged) {
    // onMutation runs before the field is written, so a model that is already added is flagged
    // before its state changes.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AdvertisementModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Every setter below follows the same pattern: call onMutation, assign the field, and return
   * this for chaining. The stored Context takes part in equals and hashCode through its own
   * equals.
   */
  public AdvertisementModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public AdvertisementModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  public AdvertisementModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public AdvertisementModel_ url(String url) {
    onMutation();
    this.url = url;
    return this;
  }

  /**
   * Replacing one non-null click listener with another leaves equals and hashCode unchanged, so
   * Epoxy's diff will not rebind the row just for a new listener.
   */
  public AdvertisementModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public AdvertisementModel_ isSquare(boolean isSquare) {
    onMutation();
    this.isSquare = isSquare;
    return this;
  }

  public AdvertisementModel_ data(HomeData data) {
    onMutation();
    this.data = data;
    return this;
  }

  /**
   * widgetPosition and currentPosition are added directly into hashCode. For example,
   * widgetPosition 3 contributes 3 to that step of the sum.
   */
  public AdvertisementModel_ widgetPosition(int widgetPosition) {
    onMutation();
    this.widgetPosition = widgetPosition;
    return this;
  }

  public AdvertisementModel_ screenName(String screenName) {
    onMutation();
    this.screenName = screenName;
    return this;
  }

  public AdvertisementModel_ currentPosition(int currentPosition) {
    onMutation();
    this.currentPosition = currentPosition;
    return this;
  }

  public AdvertisementModel_ showSharePlp(boolean showSharePlp) {
    onMutation();
    this.showSharePlp = showSharePlp;
    return this;
  }

  /**
   * Banner and HeaderDetails are compared through their own equals and hashCode, so replacing them
   * with equal objects does not count as a change.
   */
  public AdvertisementModel_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  public AdvertisementModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  public AdvertisementModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public AdvertisementModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public AdvertisementModel_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  public AdvertisementModel_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  public AdvertisementModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public AdvertisementModel_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  public AdvertisementModel_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  public AdvertisementModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  /**
   * The id, layout, show and hide overrides only narrow the return type so that chains stay on
   * AdvertisementModel_. The ids themselves are handled by EpoxyModel.
   */
  @Override
  public AdvertisementModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AdvertisementModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AdvertisementModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AdvertisementModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdvertisementModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public AdvertisementModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AdvertisementModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdvertisementModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AdvertisementModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AdvertisementModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdvertisementModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AdvertisementModel.Holder createNewHolder(ViewParent parent) {
    // The parent argument is not used here. Each call yields a fresh Holder whose views are filled
    // in later by the base model.
    return new AdvertisementModel.Holder();
  }

  @Override
  public AdvertisementModel_ reset() {
    // Every field this class compares is cleared: references to null, booleans to false and ints
    // to 0. super.reset then clears EpoxyModel's own state, so a reset model compares equal to a
    // new one with the same id and layout.
    this.boundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.ctx = null;
    this.imageLoader = null;
    this.analyticsHandler = null;
    this.url = null;
    this.clickListener = null;
    this.isSquare = false;
    this.data = null;
    this.widgetPosition = 0;
    this.screenName = null;
    this.currentPosition = 0;
    this.showSharePlp = false;
    // widgetPos and itemPos have no setter in this class, yet they are reset to 0 here and still
    // take part in equals and hashCode.
    this.widgetPos = 0;
    this.itemPos = 0;
    this.banner = null;
    this.details = null;
    this.pushGender = null;
    this.storeValue = null;
    this.type = null;
    this.promoName = null;
    this.listOwner = null;
    this.finalBlockId = null;
    this.finalBlockName = null;
    this.finalPositionWidget = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AdvertisementModel_)) return false;
    // super.equals compares EpoxyModel's own state, such as the id, before any field of this class
    // is checked.
    if (!super.equals(o)) return false;
    AdvertisementModel_ that = (AdvertisementModel_) o;
    // The three event listeners, like clickListener further on, are compared only by whether they
    // are null. Two different lambdas therefore count as equal.
    if ((boundListener_epoxyGeneratedModel == null) != (that.boundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe comparison: two null values match, and a null compared with a non-null value does
    // not.
    if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) {
      return false;
    }
    if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) {
      return false;
    }
    if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
      return false;
    }
    if (url != null ? !url.equals(that.url) : that.url != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if (isSquare != that.isSquare) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (widgetPosition != that.widgetPosition) {
      return false;
    }
    if (screenName != null ? !screenName.equals(that.screenName) : that.screenName != null) {
      return false;
    }
    if (this.currentPosition != that.currentPosition) return false;
    if (showSharePlp != that.showSharePlp) {
      return false;
    }
    if (this.widgetPos != that.widgetPos) return false;
    if (itemPos != that.itemPos) {
      return false;
    }
    if (banner != null ? !banner.equals(that.banner) : that.banner != null) {
      return false;
    }
    if (details != null ? !details.equals(that.details) : that.details != null) {
      return false;
    }
    if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) {
      return false;
    }
    if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) {
      return false;
    }
    if (type != null ? !type.equals(that.type) : that.type != null) {
      return false;
    }
    if (promoName != null ? !promoName.equals(that.promoName) : that.promoName != null) {
      return false;
    }
    if (listOwner != null ? !listOwner.equals(that.listOwner) : that.listOwner != null) {
      return false;
    }
    if (finalBlockId != null ? !finalBlockId.equals(that.finalBlockId) : that.finalBlockId != null) {
      return false;
    }
    if (finalBlockName != null ? !finalBlockName.equals(that.finalBlockName) : that.finalBlockName != null) {
      return false;
    }
    if (finalPositionWidget != null ? !finalPositionWidget.equals(that.finalPositionWidget) : that.finalPositionWidget != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and then adds the next field. A listener contributes 1 when set
    // and 0 when null, which keeps the hash consistent with the null-only check in equals.
    result = 31 * result + (boundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot in the hash sequence
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    // As in equals, any non-null click listener adds 1, so swapping one listener for another keeps
    // the hash the same and passes bind validation.
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (isSquare ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + widgetPosition;
    result = 31 * result + (screenName != null ? screenName.hashCode() : 0);
    result = 31 * result + currentPosition;
    result = 31 * result + (showSharePlp ? 1 : 0);
    result = 31 * result + widgetPos;
    result = 31 * result + itemPos;
    result = 31 * result + (banner != null ? banner.hashCode() : 0);
    result = 31 * result + (details != null ? details.hashCode() : 0);
    result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
    result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (promoName != null ? promoName.hashCode() : 0);
    result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
    result = 31 * result + (finalBlockId != null ? finalBlockId.hashCode() : 0);
    result = 31 * result + (finalBlockName != null ? finalBlockName.hashCode() : 0);
    result = 31 * result + (finalPositionWidget != null ? finalPositionWidget.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The three event listeners are left out, while clickListener is printed through its own
    // toString. The base model's text is appended after the closing brace.
    return "AdvertisementModel_{" +
        "ctx=" + ctx +
        ", imageLoader=" + imageLoader +
        ", analyticsHandler=" + analyticsHandler +
        ", url=" + url +
        ", clickListener=" + clickListener +
        ", isSquare=" + isSquare +
        ", data=" + data +
        ", widgetPosition=" + widgetPosition +
        ", screenName=" + screenName +
        ", currentPosition=" + currentPosition +
        ", showSharePlp=" + showSharePlp +
        ", widgetPos=" + widgetPos +
        ", itemPos=" + itemPos +
        ", banner=" + banner +
        ", details=" + details +
        ", pushGender=" + pushGender +
        ", storeValue=" + storeValue +
        ", type=" + type +
        ", promoName=" + promoName +
        ", listOwner=" + listOwner +
        ", finalBlockId=" + finalBlockId +
        ", finalBlockName=" + finalBlockName +
        ", finalPositionWidget=" + finalPositionWidget +
        "}" + super.toString();
  }
}

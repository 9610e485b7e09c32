/*
 * Holds the data for one advertisement row built on an image loader, analytics handler, banner,
 * click listener and tracking strings, and adds fluent setters, optional bind and visibility
 * listeners, and value equality on top of DynamicAdvertisementModel. Each setter calls onMutation
 * before writing an inherited field and returns this, so calls chain while a controller builds its
 * models. When addTo puts the model in a controller its hash is recorded, and handlePreBind and
 * handlePostBind check it is unchanged, so all setters must run before addTo. Visibility events go
 * to the registered listener first and then to the base class. equals and hashCode, which Epoxy
 * uses to decide whether to rebind, cover the data fields but treat listeners only as set or
 * unset.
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
 * Typed on DynamicAdvertisementModel.Holder so the listeners and hooks below receive the same
 * holder that createNewHolder builds.
 */
public class DynamicAdvertisementModel_ extends DynamicAdvertisementModel
    implements GeneratedModel<DynamicAdvertisementModel.Holder> {
  /**
   * Called after each bind with this model, the holder and the adapter position; while null,
   * handlePostBind skips straight to its check.
   */
  private OnModelBoundListener<DynamicAdvertisementModel_, DynamicAdvertisementModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onVisibilityStateChanged(listener); receives the raw visibility state int before
   * the base class handles it.
   */
  private OnModelVisibilityStateChangedListener<DynamicAdvertisementModel_, DynamicAdvertisementModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives visible percentages and pixel sizes from onVisibilityChanged, ahead of the base
   * class's own handling.
   */
  private OnModelVisibilityChangedListener<DynamicAdvertisementModel_, DynamicAdvertisementModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo adds the model to the controller first; only then does addWithDebugValidation
    // record its state for the later checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final DynamicAdvertisementModel.Holder object, final int position) {
    // Fails if any field changed between addTo and this bind, because the hash recorded at add
    // time no longer matches.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DynamicAdvertisementModel.Holder object, int position) {
    // The listener runs before the check below, so a listener that changes the model makes that
    // check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // A second check after binding catches changes made by the bind itself or by the bound
    // listener.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(DynamicAdvertisementModel.Holder object) {
    // Only delegates; no listener is notified on unbind.
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DynamicAdvertisementModel.Holder object) {
    // Listener first, then the base class, so the listener sees the state before the base class
    // reacts.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public DynamicAdvertisementModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicAdvertisementModel_, DynamicAdvertisementModel.Holder> listener) {
    // onMutation runs before the field is written, so the base class can detect a change to a
    // model already added to a controller.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DynamicAdvertisementModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Compared with equals in equals, so passing another Context instance makes the model unequal
   * and forces a rebind.
   */
  public DynamicAdvertisementModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public DynamicAdvertisementModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  public DynamicAdvertisementModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public DynamicAdvertisementModel_ urls(String urls) {
    onMutation();
    this.urls = urls;
    return this;
  }

  /**
   * Only whether this is null counts in equals and hashCode, so swapping one non-null listener for
   * another leaves the model equal and does not by itself trigger a rebind.
   */
  public DynamicAdvertisementModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public DynamicAdvertisementModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  public DynamicAdvertisementModel_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  public DynamicAdvertisementModel_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  public DynamicAdvertisementModel_ data(HomeData data) {
    onMutation();
    this.data = data;
    return this;
  }

  /**
   * Primitive int; reset sets it back to 0 and equals compares it directly.
   */
  public DynamicAdvertisementModel_ widgetPos(int widgetPos) {
    onMutation();
    this.widgetPos = widgetPos;
    return this;
  }

  public DynamicAdvertisementModel_ itemPos(int itemPos) {
    onMutation();
    this.itemPos = itemPos;
    return this;
  }

  public DynamicAdvertisementModel_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  public DynamicAdvertisementModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public DynamicAdvertisementModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public DynamicAdvertisementModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public DynamicAdvertisementModel_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  public DynamicAdvertisementModel_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  public DynamicAdvertisementModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  /**
   * Reset to false; hashCode folds it in as 1 or 0.
   */
  public DynamicAdvertisementModel_ isSquare(boolean isSquare) {
    onMutation();
    this.isSquare = isSquare;
    return this;
  }

  /**
   * Each id overload only delegates to the base class and returns this subtype, so chaining can
   * continue with the setters above.
   */
  @Override
  public DynamicAdvertisementModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Like the id overloads, returns this subtype so layout can sit anywhere in a setter chain.
   */
  @Override
  public DynamicAdvertisementModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show, show(boolean) and hide delegate to the base class and return this subtype for chaining.
   */
  @Override
  public DynamicAdvertisementModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DynamicAdvertisementModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // Builds a fresh holder for each call; the parent argument is not used.
    return new DynamicAdvertisementModel.Holder();
  }

  @Override
  public DynamicAdvertisementModel_ reset() {
    // Listeners are cleared before data fields; widgetPosition and callbacks are also cleared,
    // though the setters here never write them.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.ctx = null;
    this.imageLoader = null;
    this.analyticsHandler = null;
    this.urls = null;
    this.clickListener = null;
    this.widgetPosition = 0;
    this.details = null;
    this.callbacks = null;
    this.type = null;
    this.promoName = null;
    this.data = null;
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
    this.isSquare = false;
    // Runs after the fields here are cleared, so the base model's own state is reset last.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Same instance is equal without checking any field.
    if (this == o) {
      return true;
    }
    if (!(o instanceof DynamicAdvertisementModel_)) {
      return false;
    }
    // Base-model state is compared before any field of this class, so a mismatch there returns
    // early.
    if (!super.equals(o)) {
      return false;
    }
    DynamicAdvertisementModel_ that = (DynamicAdvertisementModel_) o;
    // Listeners match when both are set or both are null; two different non-null listeners still
    // count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe pattern used for each object field: both null passes, one null fails, otherwise
    // equals decides; with ctx null and that.ctx set, the right branch returns false.
    if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) {
      return false;
    }
    if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) {
      return false;
    }
    if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
      return false;
    }
    if (urls != null ? !urls.equals(that.urls) : that.urls != null) {
      return false;
    }
    // Same set-or-unset rule as the three listeners, matching the 1 or 0 that hashCode adds for
    // it.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    // Primitive ints and the boolean are compared with != directly.
    if (widgetPosition != that.widgetPosition) {
      return false;
    }
    if (details != null ? !details.equals(that.details) : that.details != null) {
      return false;
    }
    if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) {
      return false;
    }
    if (type != null ? !type.equals(that.type) : that.type != null) {
      return false;
    }
    if (promoName != null ? !promoName.equals(that.promoName) : that.promoName != null) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if (widgetPos != that.widgetPos) {
      return false;
    }
    if (itemPos != that.itemPos) {
      return false;
    }
    if (banner != null ? !banner.equals(that.banner) : that.banner != null) {
      return false;
    }
    if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) {
      return false;
    }
    if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) {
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
    if (i != that.i) {
      return false;
    }
    if (isSquare != that.isSquare) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the base hash and folds each field in turn; with a base hash of 5 and the bound
    // listener set, this gives 31 * 5 + 1 = 156. int arithmetic wraps on overflow, which a hash
    // tolerates.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // an extra factor of 31 here, as if an absent listener slot contributed 0
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (urls != null ? urls.hashCode() : 0);
    // Adds 1 or 0 instead of the listener's own hash, so hashCode stays consistent with equals for
    // listeners.
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + widgetPosition;
    result = 31 * result + (details != null ? details.hashCode() : 0);
    result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (promoName != null ? promoName.hashCode() : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + widgetPos;
    result = 31 * result + itemPos;
    result = 31 * result + (banner != null ? banner.hashCode() : 0);
    result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
    result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
    result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
    result = 31 * result + (finalBlockId != null ? finalBlockId.hashCode() : 0);
    result = 31 * result + (finalBlockName != null ? finalBlockName.hashCode() : 0);
    result = 31 * result + (finalPositionWidget != null ? finalPositionWidget.hashCode() : 0);
    result = 31 * result + i;
    // A boolean has no int value, so it is folded in as 1 or 0.
    result = 31 * result + (isSquare ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The three listener fields are left out; every other field is printed, followed by the base
    // model's own toString.
    return "DynamicAdvertisementModel_{"
        + "ctx=" + ctx
        + ", imageLoader=" + imageLoader
        + ", analyticsHandler=" + analyticsHandler
        + ", urls=" + urls
        + ", clickListener=" + clickListener
        + ", widgetPosition=" + widgetPosition
        + ", details=" + details
        + ", callbacks=" + callbacks
        + ", type=" + type
        + ", promoName=" + promoName
        + ", data=" + data
        + ", widgetPos=" + widgetPos
        + ", itemPos=" + itemPos
        + ", banner=" + banner
        + ", pushGender=" + pushGender
        + ", storeValue=" + storeValue
        + ", listOwner=" + listOwner
        + ", finalBlockId=" + finalBlockId
        + ", finalBlockName=" + finalBlockName
        + ", finalPositionWidget=" + finalPositionWidget
        + ", i=" + i
        + ", isSquare=" + isSquare
        + "}"
        + super.toString();
  }
}

/*
 * Describes one promo banner row for an Epoxy list. Chainable setters fill the banner fields
 * inherited from BannerModel, and each first calls onMutation so Epoxy can reject changes once the
 * model has been added to a controller. When a controller adds the model, addWithDebugValidation
 * records its current state, and the bind hooks later call validateStateHasNotChangedSinceAdded to
 * compare against that record. equals and hashCode define what counts as that state, and they
 * compare listeners only by whether they are set. Visibility and bind callbacks go to optional
 * listeners around the BannerModel handling, and reset returns every field to null, false or 0.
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
 * Holder type comes from BannerModel; this class adds listener storage, setters that return
 * BannerModel_ for chaining, and the equality used for diffing and the mutation checks.
 */
public class BannerModel_ extends BannerModel implements GeneratedModel<BannerModel.Holder> {
  /**
   * Listener fields count in equals and hashCode only by being null or not, so swapping one
   * non-null listener for another changes neither.
   */
  private OnModelBoundListener<BannerModel_, BannerModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BannerModel_, BannerModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BannerModel_, BannerModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public BannerModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add, so the model is already attached to the controller when its current
    // hashCode is recorded for the later comparison.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final BannerModel.Holder object, final int position) {
    // Before binding, the recorded state is compared with the current hashCode; a setter call in
    // between that changed a hashed field makes this fail with the given message and the adapter
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the " + "controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final BannerModel.Holder holder, final int position) {
    // Copied to a local so the null check and the call both see the same listener.
    OnModelBoundListener<BannerModel_, BannerModel.Holder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, holder, position);
    }
    // Checked again after the listener has run, so a listener that changes the model during the
    // bind is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(BannerModel.Holder holder) {
    super.unbind(holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BannerModel.Holder object) {
    // The listener sees the new visibility state before BannerModel's own handling runs at the end
    // of the method.
    OnModelVisibilityStateChangedListener<BannerModel_, BannerModel.Holder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public BannerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BannerModel_, BannerModel.Holder> listener) {
    // onMutation comes before the assignment, so a model already added to a controller is checked
    // before its listener is replaced.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BannerModel.Holder object) {
    // Same order as the state callback: listener first, then BannerModel's handling with the same
    // four measurements passed through unchanged.
    OnModelVisibilityChangedListener<BannerModel_, BannerModel.Holder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Each setter below follows one pattern: call onMutation, store the value in the inherited
   * field, and return this so calls chain, e.g. new BannerModel_().url(u).size(3).widgetPos(1).
   */
  public BannerModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public BannerModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  public BannerModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public BannerModel_ url(String url) {
    onMutation();
    this.url = url;
    return this;
  }

  /**
   * Only whether a click listener is set counts toward equality, so replacing it with a new lambda
   * does not mark the model as changed.
   */
  public BannerModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  /**
   * isCarousel, size, widgetPos and itemPos are primitives compared by value in equals; reset
   * returns them to false and 0.
   */
  public BannerModel_ isCarousel(boolean isCarousel) {
    onMutation();
    this.isCarousel = isCarousel;
    return this;
  }

  public BannerModel_ size(int size) {
    onMutation();
    this.size = size;
    return this;
  }

  public BannerModel_ data(HomeData data) {
    onMutation();
    this.data = data;
    return this;
  }

  public BannerModel_ widgetPos(int widgetPos) {
    onMutation();
    this.widgetPos = widgetPos;
    return this;
  }

  public BannerModel_ itemPos(int itemPos) {
    onMutation();
    this.itemPos = itemPos;
    return this;
  }

  public BannerModel_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  public BannerModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  public BannerModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public BannerModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public BannerModel_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  public BannerModel_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  public BannerModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public BannerModel_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  public BannerModel_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  public BannerModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  /**
   * The id, layout and visibility overrides below only narrow the return type to BannerModel_ so
   * chaining can continue into the banner setters; EpoxyModel does the work.
   */
  @Override
  public BannerModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BannerModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BannerModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BannerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BannerModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public BannerModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BannerModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BannerModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BannerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BannerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BannerModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each new view binding gets a fresh BannerModel.Holder; the parent argument is not used.
   */
  @Override
  protected BannerModel.Holder createNewHolder(ViewParent parent) {
    return new BannerModel.Holder();
  }

  /**
   * Clears the three listeners and all banner fields before the base reset runs, so none of the
   * previous values survive into reuse.
   */
  @Override
  public BannerModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.ctx = null;
    this.imageLoader = null;
    this.analyticsHandler = null;
    this.url = null;
    this.clickListener = null;
    this.isCarousel = false;
    this.size = 0;
    this.data = null;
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

  /**
   * Two models that are equal here count as the same content for Epoxy's diffing; fields are
   * checked in the same order as in hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BannerModel_)) return false;
    // The superclass comparison runs first, so it can return false before any field of this class
    // is read.
    if (!super.equals(o)) return false;
    BannerModel_ that = (BannerModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Reference fields use a null-safe pattern: both null is equal, one null is not, otherwise the
    // field's own equals decides; e.g. url "a" against a null url returns false at the url check.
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
    // Compared by presence only, like the listener fields above.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if (isCarousel != that.isCarousel) {
      return false;
    }
    if (size != that.size) {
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

  /**
   * Mirrors equals field by field with the 31 multiplier, so equal models hash equally; this value
   * is also what the mutation validation records and compares.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A set listener adds 1 and a missing one adds 0; with a superclass hash h and a listener set,
    // result becomes 31h + 1, and the next line turns it into 961h + 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot in the hash sequence
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Reference fields add their own hashCode or 0 when null, matching the null handling in
    // equals.
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (isCarousel ? 1 : 0);
    // Ints are added directly; overflow wraps around as Java int arithmetic does, without an
    // error.
    result = 31 * result + size;
    result = 31 * result + (data != null ? data.hashCode() : 0);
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

  /**
   * Prints the banner fields and then appends the superclass text; the three Epoxy listener fields
   * are left out, while clickListener is printed through its own toString.
   */
  @Override
  public String toString() {
    return "BannerModel_{" +
        "ctx=" + ctx +
        ", imageLoader=" + imageLoader +
        ", analyticsHandler=" + analyticsHandler +
        ", url=" + url +
        ", clickListener=" + clickListener +
        ", isCarousel=" + isCarousel +
        ", size=" + size +
        ", data=" + data +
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

/*
 * Holds the values for one Epoxy list item and gives chained setters for each field that
 * BTQTVModel reads when binding its Holder. Each setter calls onMutation before writing. addTo
 * records the model's state, and handlePreBind and handlePostBind check it again, so a change made
 * after the model was added is reported. The bound listener runs after binding, and the two
 * visibility listeners run before the superclass handlers. equals and hashCode decide whether
 * Epoxy treats a new model as changed: listeners and clickListener count only by whether they are
 * set, and every other field counts by value. reset clears everything so the instance can be
 * reused.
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
 * Generated file. Do not modify!
 */
public class BTQTVModel_ extends BTQTVModel
    implements GeneratedModel<BTQTVModel.Holder> {
  /**
   * Called from handlePostBind with this model, the bound holder and the adapter position. reset
   * clears it, and equals and hashCode only look at whether it is null.
   */
  private OnModelBoundListener<BTQTVModel_, BTQTVModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onVisibilityStateChanged(listener). It sees each state change before the
   * superclass handler does.
   */
  private OnModelVisibilityStateChangedListener<BTQTVModel_, BTQTVModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Gets the visible height and width as percentages and in pixels, before the superclass handler
   * runs. It is compared only by whether it is present.
   */
  private OnModelVisibilityChangedListener<BTQTVModel_, BTQTVModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * super.addTo registers the model first. addWithDebugValidation then records the current state,
   * which the later validate calls compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  /**
   * Runs before the holder is bound. If a setter changed the model after addTo, the recorded state
   * no longer matches and Epoxy reports this message for the position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BTQTVModel.Holder bind,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second check, so a listener or bind code that calls a
   * setter while binding is caught with this message.
   */
  @Override
  public void handlePostBind(final BTQTVModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Only hands off to the superclass. No listener is told about unbind.
   */
  @Override
  public void unbind(BTQTVModel.Holder holder) {
    super.unbind(holder);
  }

  /**
   * The listener sees the new state before the superclass handler, so anything the superclass does
   * in response comes after it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      BTQTVModel.Holder view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  /**
   * Setting a listener counts as a mutation, like any field setter, and passing null removes it.
   * The method returns this so calls can be chained.
   */
  public BTQTVModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BTQTVModel_, BTQTVModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Passes the listener the same four values the superclass receives, but in a different order:
   * percentages first, then pixel sizes.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BTQTVModel.Holder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  /**
   * Each field setter follows the same pattern: onMutation first, so a change to a model that is
   * already added is flagged, then the assignment, then return this. For example,
   * model.ctx(c).url(u).title(t) sets three fields in one chain.
   */
  public BTQTVModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public BTQTVModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  public BTQTVModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public BTQTVModel_ url(String url) {
    onMutation();
    this.url = url;
    return this;
  }

  public BTQTVModel_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  /**
   * equals and hashCode only check whether this is null. Replacing one non-null listener with
   * another leaves the model equal to before, so that change alone does not make Epoxy rebind.
   */
  public BTQTVModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public BTQTVModel_ data(HomeData data) {
    onMutation();
    this.data = data;
    return this;
  }

  /**
   * This value goes straight into hashCode and equals, so two items that differ only by position
   * are still different models.
   */
  public BTQTVModel_ widgetPos(int widgetPos) {
    onMutation();
    this.widgetPos = widgetPos;
    return this;
  }

  public BTQTVModel_ itemPos(int itemPos) {
    onMutation();
    this.itemPos = itemPos;
    return this;
  }

  public BTQTVModel_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  public BTQTVModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  public BTQTVModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public BTQTVModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public BTQTVModel_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  public BTQTVModel_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  public BTQTVModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public BTQTVModel_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  public BTQTVModel_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  public BTQTVModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  /**
   * The id, layout, span and visibility overrides only narrow the return type to BTQTVModel_. That
   * keeps the field setters available in the chain, and the superclass does all the work.
   */
  @Override
  public BTQTVModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BTQTVModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BTQTVModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BTQTVModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BTQTVModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public BTQTVModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BTQTVModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BTQTVModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public BTQTVModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BTQTVModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BTQTVModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Called for each new view, so holders are never shared between views.
   */
  @Override
  protected BTQTVModel.Holder createNewHolder(ViewParent parent) {
    return new BTQTVModel.Holder();
  }

  /**
   * Sets the listeners and every reference field to null and both positions to 0, then super.reset
   * resets the base state. After this the model equals a newly constructed one.
   */
  @Override
  public BTQTVModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    ctx = null;
    imageLoader = null;
    analyticsHandler = null;
    url = null;
    title = null;
    clickListener = null;
    data = null;
    this.widgetPos = 0;
    this.itemPos = 0;
    banner = null;
    details = null;
    pushGender = null;
    storeValue = null;
    type = null;
    promoName = null;
    listOwner = null;
    finalBlockId = null;
    finalBlockName = null;
    finalPositionWidget = null;
    super.reset();
    return this;
  }

  /**
   * super.equals runs first for the base state. After that the code requires the same class,
   * matching presence of each listener and clickListener, and equal values for every other field.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BTQTVModel_)) return false;
    if (!super.equals(o)) return false;
    BTQTVModel_ that = (BTQTVModel_) o;
    // A model with a bound listener never equals one without, even when every data field matches.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Each reference field follows the same null-safe rule: both null counts as equal, one null
    // does not, and otherwise the field's own equals decides.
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
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    // The positions are primitives and are compared directly.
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
   * Follows equals term by term. Listeners and clickListener add 1 when set and 0 when null, other
   * references add their hash or 0, and the ints add their value. Before each term the running
   * result is multiplied by 31. For example, a base hash of 5 with the bound listener set gives
   * 31*5+1 = 156 after the first term.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot between the bound and visibility listener terms
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    // With a running result r and a widgetPos of 3, this gives 31*r+3. Overflow simply wraps
    // around in int arithmetic.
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
    // Lists every field and clickListener but leaves out the three model listeners, then appends
    // the superclass string.
    return "BTQTVModel_{" +
        "ctx=" + ctx +
        ", imageLoader=" + imageLoader +
        ", analyticsHandler=" + analyticsHandler +
        ", url=" + url +
        ", title=" + title +
        ", clickListener=" + clickListener +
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

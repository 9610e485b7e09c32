/*
 * Carries the data for one promo category tile in an Epoxy list, plus optional bind and visibility
 * listeners, and feeds it to the parent CategoryModel's bind logic. Each fluent setter calls
 * onMutation before writing, so Epoxy can flag changes made after the model was added to a
 * controller. The controller adds the model through addTo. Epoxy then calls handlePreBind, the
 * parent's bind, and handlePostBind in that order, with the visibility hooks firing later as the
 * view scrolls. Equality and hash cover every data field but look only at whether listeners are
 * set, which decides when Epoxy's diff rebinds a row.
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

public class CategoryModel_ extends CategoryModel implements GeneratedModel<CategoryModel.Holder> {
  /**
   * Invoked by handlePostBind after each bind. reset clears it, and equals and hashCode only check
   * whether it is non-null.
   */
  private OnModelBoundListener<CategoryModel_, CategoryModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Receives visibility state changes before the parent handles them. For equality and hashing,
   * only whether it is set counts.
   */
  private OnModelVisibilityStateChangedListener<CategoryModel_, CategoryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Receives visible-percentage and pixel updates before the parent sees them. For equality and
   * hashing, only whether it is set counts.
   */
  private OnModelVisibilityChangedListener<CategoryModel_, CategoryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent's addTo runs first, then addWithDebugValidation registers the model. Epoxy's
    // debug checks use this point as the baseline state that later validations compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, CategoryModel.Holder dataBindingHolder, final int position) {
    // Throws if any field changed after the model was added and before the bind. Such a change
    // would mean the diff worked on stale data.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    
  }

  @Override
  public void handlePostBind(final CategoryModel.Holder holder, int position) {
    // The listener runs before the second validation, so a listener that mutates the model during
    // bind is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(CategoryModel.Holder holder) {
    // Only the parent's unbind runs. The listeners and data fields stay in place so the model can
    // be bound again.
    super.unbind(holder);
    
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CategoryModel.Holder holder) {
    // The user listener sees each state change before the parent's own handling runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  public CategoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CategoryModel_, CategoryModel.Holder> visibilityStateChangedListener) {
    // onMutation must come before the write so a change made after adding is reported rather than
    // silently applied.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = visibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, CategoryModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, holder);
  }

  /**
   * A different Context instance makes two models unequal, because equals compares ctx with equals
   * rather than by null-ness.
   */
  public CategoryModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public CategoryModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    this.imageLoader = imageLoader;
    return this;
  }

  public CategoryModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public CategoryModel_ url(String url) {
    onMutation();
    this.url = url;
    return this;
  }

  /**
   * Swapping one non-null listener for another leaves equals and hashCode unchanged. Epoxy will
   * therefore not rebind just because the click handler was replaced.
   */
  public CategoryModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  /**
   * Stored as a raw int, compared directly, and added straight into the hash. reset puts it back
   * to 0.
   */
  public CategoryModel_ widgetPos(int widgetPos) {
    onMutation();
    this.widgetPos = widgetPos;
    return this;
  }

  /**
   * Like widgetPos, reset returns it to 0, and a change in value alone is enough to make two
   * models unequal.
   */
  public CategoryModel_ itemPos(int itemPos) {
    onMutation();
    this.itemPos = itemPos;
    return this;
  }

  public CategoryModel_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  public CategoryModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  public CategoryModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public CategoryModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public CategoryModel_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  public CategoryModel_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  public CategoryModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public CategoryModel_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  public CategoryModel_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  public CategoryModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  /**
   * The id overloads delegate to the parent and narrow the return type so calls can keep chaining
   * on this class.
   */
  @Override
  public CategoryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CategoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CategoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CategoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CategoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CategoryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Narrowed return so layout can sit in the same fluent chain as the data setters.
   */
  @Override
  public CategoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CategoryModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public CategoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CategoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CategoryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected CategoryModel.Holder createNewHolder(ViewParent parent) {
    // Each new view gets its own Holder instance, so no view state is shared between rows.
    return new CategoryModel.Holder();
  }

  @Override
  public CategoryModel_ reset() {
    // Clears the listeners and every data field, including title, before super.reset clears the
    // base state. That way a reused model starts with nulls and zero positions.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.ctx = null;
    this.imageLoader = null;
    this.analyticsHandler = null;
    this.url = null;
    this.title = null;
    this.clickListener = null;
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
    // Checks run from cheapest to costliest: identity, then type, then the parent's fields, then
    // listener null-ness, then each data field. The method stops at the first mismatch.
    if (o == this) return true;
    if (!(o instanceof CategoryModel_)) {
      return false;
    }
    if (!super.equals(o)) return false;
    CategoryModel_ that = (CategoryModel_) o;
    // Listeners count only by presence. A model with a bound listener never equals one without it,
    // but two different listeners compare as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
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
    // Matches the null-only treatment of clickListener in hashCode, keeping equal models on equal
    // hashes.
    if ((clickListener == null) != (that.clickListener == null)) {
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

  @Override
  public int hashCode() {
    // Starts from the parent's hash and folds in each field in the same order that equals checks
    // them. Listeners and clickListener add 1 when set and 0 when null, and null data fields add
    // 0. For example, two models that differ only in which non-null clickListener they hold
    // produce the same result.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // an extra factor of 31 sits between the bound and visibility-state listener terms
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    // Added without a null check since it is a primitive. For instance, widgetPos 2 versus 3
    // shifts the result by exactly 31 times the later multiplier chain, and int overflow simply
    // wraps.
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
    // Listeners are left out of the text while title is included, and the parent's description is
    // appended after the closing brace.
    return "CategoryModel_{" +
        "ctx=" + ctx +
        ", imageLoader=" + imageLoader +
        ", analyticsHandler=" + analyticsHandler +
        ", url=" + url +
        ", title=" + title +
        ", clickListener=" + clickListener +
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

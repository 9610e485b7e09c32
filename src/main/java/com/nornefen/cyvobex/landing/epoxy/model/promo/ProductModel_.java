/*
 * Wraps ProductModel as an Epoxy model and adds a chainable setter for each field the parent
 * binds. It also adds optional bound and visibility listeners, plus value-based equals, hashCode
 * and toString. Every setter calls onMutation before it writes, so a change made after the model
 * was added to a controller can be detected. The pre-bind and post-bind hooks then check that the
 * state is unchanged from add time through the end of binding. Equality compares data fields by
 * value but listeners only by whether they are set. reset returns every field to its default so
 * the instance can be configured again.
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
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import java.util.List;

/**
 * ProductModel supplies the layout and binding logic; this subclass only adds setters, listener
 * dispatch, state validation and identity methods that Epoxy uses when diffing.
 */
public class ProductModel_ extends ProductModel
    implements GeneratedModel<ProductModel.Holder> {
  /**
   * Optional callback run after each bind. It is compared by presence only in equals and hashCode,
   * so swapping one non-null listener for another does not change model equality.
   */
  private OnModelBoundListener<ProductModel_, ProductModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Optional callback for visibility state changes; it runs before the superclass sees the same
   * event.
   */
  private OnModelVisibilityStateChangedListener<ProductModel_, ProductModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Optional callback for visibility percentage and pixel changes; it runs before the superclass
   * handler.
   */
  private OnModelVisibilityChangedListener<ProductModel_, ProductModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ProductModel_() {
    super();
  }

  /**
   * The superclass adds the model first, and then debug validation records the model's state at
   * add time. Later calls to validateStateHasNotChangedSinceAdded compare against that recorded
   * state.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and fails with the given message if any field changed after the model was
   * added to the controller.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ProductModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the validation below, so a listener that mutates this model
   * during the bind is reported by that check.
   */
  @Override
  public void handlePostBind(final ProductModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Delegates entirely to ProductModel; this class holds no per-view state to release.
   */
  @Override
  public void unbind(ProductModel.Holder object) {
    super.unbind(object);
  }

  /**
   * The listener sees the new state first, then ProductModel handles it; keep that order if either
   * side depends on the other's effects.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ProductModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Like every setter here, it calls onMutation before assigning, which lets Epoxy reject a change
   * made after the model has been added.
   */
  public ProductModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProductModel_, ProductModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Forwards the visible fractions and pixel sizes unchanged, first to the optional listener and
   * then to the superclass.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProductModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * The setters store references as given and return this, so a controller can chain them in one
   * expression before adding the model.
   */
  public ProductModel_ banner(Banner banner) {
    onMutation();
    this.banner = banner;
    return this;
  }

  public ProductModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public ProductModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public ProductModel_ userSharedPreferences(UserSharedPreferences userSharedPreferences) {
    onMutation();
    this.userSharedPreferences = userSharedPreferences;
    return this;
  }

  /**
   * The list reference is kept as is. Its contents count in equals and hashCode, so mutating the
   * list after the model is added changes its state.
   */
  public ProductModel_ wishlistitems(List<String> wishlistitems) {
    onMutation();
    this.wishlistitems = wishlistitems;
    return this;
  }

  public ProductModel_ bag(MyBag bag) {
    onMutation();
    this.bag = bag;
    return this;
  }

  /**
   * Only whether a click listener is set affects equality, so passing a new lambda on each rebuild
   * does not by itself force a rebind.
   */
  public ProductModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  /**
   * Stored as a plain int; reset sets it back to 0, and equals compares it directly.
   */
  public ProductModel_ widgetPos(int widgetPos) {
    onMutation();
    this.widgetPos = widgetPos;
    return this;
  }

  public ProductModel_ itemPos(int itemPos) {
    onMutation();
    this.itemPos = itemPos;
    return this;
  }

  public ProductModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public ProductModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public ProductModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public ProductModel_ finalBlockId(String finalBlockId) {
    onMutation();
    this.finalBlockId = finalBlockId;
    return this;
  }

  public ProductModel_ finalBlockName(String finalBlockName) {
    onMutation();
    this.finalBlockName = finalBlockName;
    return this;
  }

  public ProductModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    this.finalPositionWidget = finalPositionWidget;
    return this;
  }

  public ProductModel_ type(String type) {
    onMutation();
    this.type = type;
    return this;
  }

  public ProductModel_ promoName(String promoName) {
    onMutation();
    this.promoName = promoName;
    return this;
  }

  /**
   * The details object counts in equality through its own equals and hashCode.
   */
  public ProductModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    this.details = details;
    return this;
  }

  /**
   * The id and layout overloads only narrow the return type to ProductModel_, so chained calls
   * keep access to this class's setters.
   */
  @Override
  public ProductModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ProductModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProductModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProductModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProductModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ProductModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProductModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProductModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public ProductModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ProductModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProductModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Creates a new empty holder for each view; ProductModel.Holder receives its views when Epoxy
   * binds it to the inflated layout.
   */
  @Override
  protected ProductModel.Holder createNewHolder(ViewParent parent) {
    return new ProductModel.Holder();
  }

  /**
   * Clears the three listeners and every data field, sets the two positions to 0, then lets the
   * superclass reset its own state.
   */
  @Override
  public ProductModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.banner = null;
    this.ctx = null;
    this.analyticsHandler = null;
    this.userSharedPreferences = null;
    this.wishlistitems = null;
    this.bag = null;
    this.clickListener = null;
    this.widgetPos = 0;
    this.itemPos = 0;
    this.pushGender = null;
    this.storeValue = null;
    this.listOwner = null;
    this.finalBlockId = null;
    this.finalBlockName = null;
    this.finalPositionWidget = null;
    this.type = null;
    this.promoName = null;
    this.details = null;
    super.reset();
    return this;
  }

  /**
   * Fields are compared in declaration order, and the first mismatch returns false. The superclass
   * check runs first, so base state such as the id is compared before any field here.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ProductModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ProductModel_ that = (ProductModel_) o;
    // The listeners count only by null-ness: two models with different non-null bound listeners
    // still match on this check.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (banner != null ? !banner.equals(that.banner) : that.banner != null) {
      return false;
    }
    // The context is compared with its own equals, which for most contexts means the same
    // instance.
    if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) {
      return false;
    }
    if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
      return false;
    }
    if (userSharedPreferences != null ? !userSharedPreferences.equals(that.userSharedPreferences) : that.userSharedPreferences != null) {
      return false;
    }
    if (wishlistitems != null ? !wishlistitems.equals(that.wishlistitems) : that.wishlistitems != null) {
      return false;
    }
    if (bag != null ? !bag.equals(that.bag) : that.bag != null) {
      return false;
    }
    // As in hashCode, only presence matters here, matching the rule for the three model listeners
    // above.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    // The int positions are compared by value; for example, the same banner at itemPos 2 and 3
    // makes two unequal models.
    if (widgetPos != that.widgetPos) {
      return false;
    }
    if (itemPos != that.itemPos) {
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
    if (type != null ? !type.equals(that.type) : that.type != null) {
      return false;
    }
    if (promoName != null ? !promoName.equals(that.promoName) : that.promoName != null) {
      return false;
    }
    if (details != null ? !details.equals(that.details) : that.details != null) {
      return false;
    }
    return true;
  }

  /**
   * Each field is folded in with the usual multiply-by-31 step, and null contributes 0. Each
   * listener contributes only 1 or 0, so the hash stays consistent with equals, which checks
   * listeners by presence.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // For example, a base hash of 5 with a bound listener set gives 31*5+1 = 156. The empty slot
    // below then makes it 31*156 = 4836 before the next listener is added.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot between the bound and visibility-state listeners
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (banner != null ? banner.hashCode() : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (userSharedPreferences != null ? userSharedPreferences.hashCode() : 0);
    result = 31 * result + (wishlistitems != null ? wishlistitems.hashCode() : 0);
    result = 31 * result + (bag != null ? bag.hashCode() : 0);
    // A set click listener always adds 1 no matter which instance it is, matching the
    // presence-only check in equals.
    result = 31 * result + (clickListener != null ? 1 : 0);
    // The int positions are added unchanged; overflow in the running total just wraps, as int
    // arithmetic does.
    result = 31 * result + widgetPos;
    result = 31 * result + itemPos;
    result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
    result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
    result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
    result = 31 * result + (finalBlockId != null ? finalBlockId.hashCode() : 0);
    result = 31 * result + (finalBlockName != null ? finalBlockName.hashCode() : 0);
    result = 31 * result + (finalPositionWidget != null ? finalPositionWidget.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (promoName != null ? promoName.hashCode() : 0);
    result = 31 * result + (details != null ? details.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The three model listeners are left out of this text, but the click listener is printed. The
    // superclass string is appended after the closing brace.
    return "ProductModel_{"
        + "banner=" + banner
        + ", ctx=" + ctx
        + ", analyticsHandler=" + analyticsHandler
        + ", userSharedPreferences=" + userSharedPreferences
        + ", wishlistitems=" + wishlistitems
        + ", bag=" + bag
        + ", clickListener=" + clickListener
        + ", widgetPos=" + widgetPos
        + ", itemPos=" + itemPos
        + ", pushGender=" + pushGender
        + ", storeValue=" + storeValue
        + ", listOwner=" + listOwner
        + ", finalBlockId=" + finalBlockId
        + ", finalBlockName=" + finalBlockName
        + ", finalPositionWidget=" + finalPositionWidget
        + ", type=" + type
        + ", promoName=" + promoName
        + ", details=" + details
        + "}"
        + super.toString();
  }
}

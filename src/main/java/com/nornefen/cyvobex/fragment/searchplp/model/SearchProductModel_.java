/*
 * Holds the generated Epoxy model that backs one product row in a search product list: it stores
 * the row's inputs in fields inherited from SearchProductModel and exposes them through chainable
 * setters. Each setter calls onMutation first, so Epoxy can detect a change made after the model
 * was added to a controller. addTo, handlePreBind and handlePostBind use that to check the state
 * has not changed between adding and binding. equals and hashCode decide whether two builds of the
 * row differ, with listeners counted only by whether they are set, and reset clears every field so
 * the instance can be reused.
 */
package com.nornefen.cyvobex.fragment.searchplp.model;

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
import com.nornefen.cyvobex.fragment.searchplp.SearchProductController;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import java.util.List;

/**
 * Generated file. Do not modify! */
public class SearchProductModel_ extends SearchProductModel implements GeneratedModel<SearchProductModel.MyViewHolder>, SearchProductModelBuilder {
  /**
   * Optional callback that handlePostBind runs after each bind; reset clears it and equals
   * compares only whether it is set.
   */
  private OnModelBoundListener<SearchProductModel_, SearchProductModel.MyViewHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Optional callback that onVisibilityStateChanged forwards to with the new state before the
   * superclass handles it.
   */
  private OnModelVisibilityStateChangedListener<SearchProductModel_, SearchProductModel.MyViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Optional callback that onVisibilityChanged forwards the visible percentages and pixel sizes to
   * before the superclass runs.
   */
  private OnModelVisibilityChangedListener<SearchProductModel_, SearchProductModel.MyViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first and validation runs only after that, so the model is
    // already in the controller when its current state is captured for the later checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the bind and checks that nothing changed between addTo and now; the position is
   * passed along for the error message.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, SearchProductModel.MyViewHolder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second check, so any field it changes during the bind is
   * caught by that check.
   */
  @Override
  public void handlePostBind(SearchProductModel.MyViewHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(SearchProductModel.MyViewHolder object) {
    super.unbind(object);
  }

  /**
   * The generated listener is told first and the superclass's own handling follows, in that order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, SearchProductModel.MyViewHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Only the listener call is added here; the four measurements reach the superclass unchanged and
   * in the same order.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SearchProductModel.MyViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Every setter follows the same pattern: onMutation runs before the field is assigned, and
   * returning this lets calls be chained on one model.
   */
  @Override
  public SearchProductModel_ brandProduct(BrandProduct brandProduct) {
    onMutation();
    super.brandProduct = brandProduct;
    return this;
  }

  @Override
  public SearchProductModel_ context(Context context) {
    onMutation();
    super.context = context;
    return this;
  }

  @Override
  public SearchProductModel_ userSharedPreferences(UserSharedPreferences userSharedPreferences) {
    onMutation();
    super.userSharedPreferences = userSharedPreferences;
    return this;
  }

  @Override
  public SearchProductModel_ wishlistitems(List<String> wishlistitems) {
    onMutation();
    super.wishlistitems = wishlistitems;
    return this;
  }

  @Override
  public SearchProductModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    super.clickListener = clickListener;
    return this;
  }

  @Override
  public SearchProductModel_ listnerWish(SearchProductController.SearchProductListener listnerWish) {
    onMutation();
    super.listnerWish = listnerWish;
    return this;
  }

  @Override
  public SearchProductModel_ bag(MyBag bag) {
    onMutation();
    super.bag = bag;
    return this;
  }

  /**
   * A primitive int, so reset puts it back to 0 rather than null, and equals compares it with !=
   * instead of equals.
   */
  @Override
  public SearchProductModel_ indexData(int indexData) {
    onMutation();
    super.indexData = indexData;
    return this;
  }

  @Override
  public SearchProductModel_ cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader) {
    onMutation();
    super.cyvobexImageLoader = cyvobexImageLoader;
    return this;
  }

  @Override
  public SearchProductModel_ itemList(String itemList) {
    onMutation();
    super.itemList = itemList;
    return this;
  }

  @Override
  public SearchProductModel_ listOwner(String listOwner) {
    onMutation();
    super.listOwner = listOwner;
    return this;
  }

  @Override
  public SearchProductModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    super.analyticsHandler = analyticsHandler;
    return this;
  }

  @Override
  public SearchProductModel_ pushGender(String pushGender) {
    onMutation();
    super.pushGender = pushGender;
    return this;
  }

  @Override
  public SearchProductModel_ storeValue(String storeValue) {
    onMutation();
    super.storeValue = storeValue;
    return this;
  }

  @Override
  public SearchProductModel_ listName(String listName) {
    onMutation();
    super.listName = listName;
    return this;
  }

  @Override
  public SearchProductModel_ listId(String listId) {
    onMutation();
    super.listId = listId;
    return this;
  }

  /**
   * The id overloads only delegate to EpoxyModel and narrow the return type, so chaining keeps the
   * SearchProductModel_ setters available.
   */
  @Override
  public SearchProductModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SearchProductModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SearchProductModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SearchProductModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SearchProductModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SearchProductModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * layout, spanSizeOverride, show and hide also just delegate and return this, with no onMutation
   * call of their own here.
   */
  @Override
  public SearchProductModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SearchProductModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public SearchProductModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SearchProductModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SearchProductModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Returns a fresh empty holder each time; the parent view is not used.
   */
  @Override
  protected SearchProductModel.MyViewHolder createNewHolder(ViewParent parent) {
    return new SearchProductModel.MyViewHolder();
  }

  /**
   * Clears the three listeners, all reference fields and indexData, then lets the superclass reset
   * its own state, and returns this for chaining.
   */
  @Override
  public SearchProductModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.brandProduct = null;
    this.context = null;
    this.userSharedPreferences = null;
    this.wishlistitems = null;
    this.clickListener = null;
    this.listnerWish = null;
    this.bag = null;
    this.items = null;
    this.indexData = 0;
    this.cyvobexImageLoader = null;
    this.itemList = null;
    this.listOwner = null;
    this.analyticsHandler = null;
    this.pushGender = null;
    this.storeValue = null;
    this.listName = null;
    this.listId = null;
    super.reset();
    return this;
  }

  /**
   * Two models are equal only if both are this exact generated type, the superclass agrees, and
   * every field below matches; the first mismatch returns false.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchProductModel_)) return false;
    if (!super.equals(o)) return false;
    SearchProductModel_ that = (SearchProductModel_) o;
    // The listeners count only by whether they are set, so two models holding different listener
    // instances still compare equal and a rebuilt listener alone does not make the row differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (brandProduct != null ? !brandProduct.equals(that.brandProduct) : that.brandProduct != null) {
      return false;
    }
    if (context != null ? !context.equals(that.context) : that.context != null) {
      return false;
    }
    if (userSharedPreferences != null ? !userSharedPreferences.equals(that.userSharedPreferences) : that.userSharedPreferences != null) {
      return false;
    }
    if (wishlistitems != null ? !wishlistitems.equals(that.wishlistitems) : that.wishlistitems != null) {
      return false;
    }
    // clickListener follows the same rule as the generated listeners: only null versus non-null
    // matters here.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    // From this point on, object fields compare with their own equals, and a null field matches
    // only a null field.
    if (listnerWish != null ? !listnerWish.equals(that.listnerWish) : that.listnerWish != null) {
      return false;
    }
    if (bag != null ? !bag.equals(that.bag) : that.bag != null) {
      return false;
    }
    if (items != null ? !items.equals(that.items) : that.items != null) {
      return false;
    }
    if (indexData != that.indexData) {
      return false;
    }
    if (cyvobexImageLoader != null ? !cyvobexImageLoader.equals(that.cyvobexImageLoader) : that.cyvobexImageLoader != null) {
      return false;
    }
    if (itemList != null ? !itemList.equals(that.itemList) : that.itemList != null) {
      return false;
    }
    if (listOwner != null ? !listOwner.equals(that.listOwner) : that.listOwner != null) {
      return false;
    }
    if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
      return false;
    }
    if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) {
      return false;
    }
    if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) {
      return false;
    }
    if (listName != null ? !listName.equals(that.listName) : that.listName != null) {
      return false;
    }
    if (listId != null ? !listId.equals(that.listId) : that.listId != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals so that equal models hash alike: listener fields add 1 or 0, object fields add
   * their own hash or 0 when null, and each step multiplies the running value by 31 with int
   * overflow wrapping.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // one empty slot precedes the visibility-state listener
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (brandProduct != null ? brandProduct.hashCode() : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (userSharedPreferences != null ? userSharedPreferences.hashCode() : 0);
    result = 31 * result + (wishlistitems != null ? wishlistitems.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (listnerWish != null ? listnerWish.hashCode() : 0);
    result = 31 * result + (bag != null ? bag.hashCode() : 0);
    result = 31 * result + (items != null ? items.hashCode() : 0);
    // Example: two models that differ only in indexData, 2 versus 5, differ by 3 at this step, and
    // eight more multiplications by 31 carry that into the final result as 3 times 31 to the
    // eighth power, modulo int wrapping.
    result = 31 * result + indexData;
    result = 31 * result + (cyvobexImageLoader != null ? cyvobexImageLoader.hashCode() : 0);
    result = 31 * result + (itemList != null ? itemList.hashCode() : 0);
    result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
    result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
    result = 31 * result + (listName != null ? listName.hashCode() : 0);
    result = 31 * result + (listId != null ? listId.hashCode() : 0);
    return result;
  }

  /**
   * Prints the model's fields but not the three generated listeners, then appends the superclass's
   * string.
   */
  @Override
  public String toString() {
    return "SearchProductModel_{"
        + "brandProduct=" + brandProduct
        + ", context=" + context
        + ", userSharedPreferences=" + userSharedPreferences
        + ", wishlistitems=" + wishlistitems
        + ", clickListener=" + clickListener
        + ", listnerWish=" + listnerWish
        + ", bag=" + bag
        + ", items=" + items
        + ", indexData=" + indexData
        + ", cyvobexImageLoader=" + cyvobexImageLoader
        + ", itemList=" + itemList
        + ", listOwner=" + listOwner
        + ", analyticsHandler=" + analyticsHandler
        + ", pushGender=" + pushGender
        + ", storeValue=" + storeValue
        + ", listName=" + listName
        + ", listId=" + listId
        + "}"
        + super.toString();
  }
}

/*
 * Holds one product tile's display and tracking values for an Epoxy list and enforces Epoxy's
 * rules against changing a model once it is in use. A controller fills the model through chained
 * field setters, each calling onMutation() before assigning, and then adds it through addTo, which
 * records its state for debug validation. handlePreBind and handlePostBind re-check that this
 * state has not changed, while equals and hashCode over the fields let Epoxy's diffing decide
 * whether a row must be rebound. Visibility callbacks run an optional listener first and then the
 * ProductsModel behaviour, and reset returns every field to its default.
 */
package com.nornefen.cyvobex.landing.epoxy.model.plp;

import android.content.Context;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import java.util.List;

/**
 * Subclass of ProductsModel that adds chained setters returning ProductsModel_, optional bind and
 * visibility listeners, and value-based equality, so a controller can build a tile in one
 * expression and Epoxy can compare two builds of the same tile.
 */
@SuppressWarnings("unchecked, deprecation")
public class ProductsModel_ extends ProductsModel implements GeneratedModel<ProductsModel.Holder> {
  /**
   * Called after each bind; equals and hashCode look only at whether it is set, so replacing one
   * listener with another does not make two models differ.
   */
  private OnModelBoundListener<ProductsModel_, ProductsModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Receives the visibility-state integer from onVisibilityStateChanged; like the other listeners
   * it counts in equality only as set or unset.
   */
  private OnModelVisibilityStateChangedListener<ProductsModel_, ProductsModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Receives visible size and percentages before the ProductsModel handling runs.
   */
  private OnModelVisibilityChangedListener<ProductsModel_, ProductsModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is handed to the controller first, and addWithDebugValidation then records its
    // state; checks made later in handlePreBind and handlePostBind compare against this recorded
    // state.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ProductsModel.Holder object,
      final int position) {
    // Any setter call between addTo and binding changes hashCode, and this check reports it, since
    // the controller's diff would otherwise be based on values the row no longer shows.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Runs after the view is bound, so the listener sees a fully bound holder.
   */
  public void handlePostBind(ProductsModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // The check runs after the listener, so a listener that calls a setter on this model during
    // the bind is caught here too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ProductsModel.Holder object) {
    // Only delegates; nothing extra is held by this subclass that needs releasing on unbind.
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProductsModel.Holder object) {
    // The listener is optional; when it is null only the ProductsModel handling below runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public ProductsModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProductsModel_, ProductsModel.Holder> onModelVisibilityStateChangedListener) {
    // The listener's presence counts in equals and hashCode, so setting it is treated as a change
    // to the model like any field setter.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProductsModel.Holder object) {
    // Percentages and pixel sizes are passed through unchanged, in the same order the listener
    // interface declares them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Both ctx and context are kept as separate fields with separate setters, and each is compared
   * on its own in equals.
   */
  public ProductsModel_ ctx(Context ctx) {
    onMutation();
    this.ctx = ctx;
    return this;
  }

  public ProductsModel_ cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader) {
    onMutation();
    this.cyvobexImageLoader = cyvobexImageLoader;
    return this;
  }

  public ProductsModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    this.analyticsHandler = analyticsHandler;
    return this;
  }

  public ProductsModel_ url(String url) {
    onMutation();
    this.url = url;
    return this;
  }

  public ProductsModel_ tvProductName(String tvProductName) {
    onMutation();
    this.tvProductName = tvProductName;
    return this;
  }

  public ProductsModel_ userSharedPreferences(UserSharedPreferences userSharedPreferences) {
    onMutation();
    this.userSharedPreferences = userSharedPreferences;
    return this;
  }

  /**
   * The list is stored by reference, and its hashCode comes from its contents under the
   * java.util.List contract, so adding or removing an entry after the model is added changes the
   * model's hash and fails the bind-time check.
   */
  public ProductsModel_ wishlistitems(List<String> wishlistitems) {
    onMutation();
    this.wishlistitems = wishlistitems;
    return this;
  }

  public ProductsModel_ bag(MyBag bag) {
    onMutation();
    this.bag = bag;
    return this;
  }

  public ProductsModel_ mOnItemClickListener(LandingProductOnItemClickListener mOnItemClickListener) {
    onMutation();
    this.mOnItemClickListener = mOnItemClickListener;
    return this;
  }

  /**
   * Prices, discount and currency are kept as strings, so equality is exact text comparison:
   * "10.0" and "10" count as different values.
   */
  public ProductsModel_ tvdiscount(String tvdiscount) {
    onMutation();
    this.tvdiscount = tvdiscount;
    return this;
  }

  public ProductsModel_ regularPrice(String regularPrice) {
    onMutation();
    this.regularPrice = regularPrice;
    return this;
  }

  public ProductsModel_ finalPrice(String finalPrice) {
    onMutation();
    this.finalPrice = finalPrice;
    return this;
  }

  public ProductsModel_ currencyCode(String currencyCode) {
    onMutation();
    this.currencyCode = currencyCode;
    return this;
  }

  public ProductsModel_ adNumber(String adNumber) {
    onMutation();
    this.adNumber = adNumber;
    return this;
  }

  public ProductsModel_ exclusive(String exclusive) {
    onMutation();
    this.exclusive = exclusive;
    return this;
  }

  public ProductsModel_ entityId(String entityId) {
    onMutation();
    this.entityId = entityId;
    return this;
  }

  public ProductsModel_ brandName(String brandName) {
    onMutation();
    this.brandName = brandName;
    return this;
  }

  public ProductsModel_ productType(String productType) {
    onMutation();
    this.productType = productType;
    return this;
  }

  /**
   * Flags such as isSaleable and exclusive are strings, not booleans, so their defaults after
   * reset are null rather than false.
   */
  public ProductsModel_ isSaleable(String isSaleable) {
    onMutation();
    this.isSaleable = isSaleable;
    return this;
  }

  public ProductsModel_ brandProduct(BrandProduct brandProduct) {
    onMutation();
    this.brandProduct = brandProduct;
    return this;
  }

  /**
   * Position takes part in equals and hashCode, so the same product placed at another index is a
   * different model to the diff and is bound again.
   */
  public ProductsModel_ position(int position) {
    onMutation();
    this.position = position;
    return this;
  }

  /**
   * Plain getter with no onMutation call, so it may be read at any time.
   */
  public int position() {
    return this.position;
  }

  public ProductsModel_ fragment(Fragment fragment) {
    onMutation();
    this.fragment = fragment;
    return this;
  }

  public ProductsModel_ pushGender(String pushGender) {
    onMutation();
    this.pushGender = pushGender;
    return this;
  }

  public ProductsModel_ storeValue(String storeValue) {
    onMutation();
    this.storeValue = storeValue;
    return this;
  }

  public ProductsModel_ context(Context context) {
    onMutation();
    this.context = context;
    return this;
  }

  public ProductsModel_ listId(String listId) {
    onMutation();
    this.listId = listId;
    return this;
  }

  public ProductsModel_ listName(String listName) {
    onMutation();
    this.listName = listName;
    return this;
  }

  public ProductsModel_ itemList(String itemList) {
    onMutation();
    this.itemList = itemList;
    return this;
  }

  /**
   * Boolean and int fields cannot be null; reset puts them back to false and 0.
   */
  public ProductsModel_ isShowViewAll(boolean isShowViewAll) {
    onMutation();
    this.isShowViewAll = isShowViewAll;
    return this;
  }

  public ProductsModel_ listOwner(String listOwner) {
    onMutation();
    this.listOwner = listOwner;
    return this;
  }

  public ProductsModel_ celebrityId(String celebrityId) {
    onMutation();
    this.celebrityId = celebrityId;
    return this;
  }

  public ProductsModel_ expressDeliveryIcon(String expressDeliveryIcon) {
    onMutation();
    this.expressDeliveryIcon = expressDeliveryIcon;
    return this;
  }

  public ProductsModel_ isFromBag(boolean isFromBag) {
    onMutation();
    this.isFromBag = isFromBag;
    return this;
  }

  public ProductsModel_ isBagRecommender(boolean isBagRecommender) {
    onMutation();
    this.isBagRecommender = isBagRecommender;
    return this;
  }

  @Override
  public ProductsModel_ id(long id) {
    // Each id overload only narrows the return type to ProductsModel_ so chained calls keep access
    // to this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public ProductsModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProductsModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProductsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProductsModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ProductsModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Returns this type so layout can sit in the same setter chain as the field setters.
   */
  @Override
  public ProductsModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * The span callback is passed to EpoxyModel unchanged; only the return type differs.
   */
  @Override
  public ProductsModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ProductsModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ProductsModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProductsModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ProductsModel.Holder createNewHolder(ViewParent parent) {
    // A fresh holder per created view; the parent is not needed to construct it.
    return new ProductsModel.Holder();
  }

  @Override
  public ProductsModel_ reset() {
    // All listeners are cleared before the fields so that a reused model neither keeps nor
    // compares against an earlier caller's callbacks.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.ctx = null;
    this.cyvobexImageLoader = null;
    this.analyticsHandler = null;
    this.url = null;
    this.tvProductName = null;
    this.userSharedPreferences = null;
    this.wishlistitems = null;
    this.bag = null;
    this.mOnItemClickListener = null;
    this.tvdiscount = null;
    this.regularPrice = null;
    this.finalPrice = null;
    this.currencyCode = null;
    this.adNumber = null;
    this.exclusive = null;
    this.entityId = null;
    this.brandName = null;
    this.productType = null;
    this.isSaleable = null;
    this.brandProduct = null;
    this.position = 0;
    this.fragment = null;
    this.pushGender = null;
    this.storeValue = null;
    this.context = null;
    this.listId = null;
    this.listName = null;
    this.itemList = null;
    this.isShowViewAll = false;
    this.listOwner = null;
    this.celebrityId = null;
    this.expressDeliveryIcon = null;
    this.isFromBag = false;
    this.isBagRecommender = false;
    // This class's fields are cleared before the EpoxyModel defaults are restored, and this is
    // returned so reset can start a new setter chain.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Same instance is equal at once, skipping all field checks.
    if (o == this) return true;
    if (!(o instanceof ProductsModel_)) return false;
    // EpoxyModel's own state, such as id and layout, must match before any field here is compared.
    if (!super.equals(o)) return false;
    ProductsModel_ that = (ProductsModel_) o;
    // Listeners are compared only as present or absent, matching the 1 or 0 that hashCode adds for
    // each.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Each reference field uses the pattern: equal when both are null, or when the left one is
    // non-null and its equals accepts the right one; one null and one not is unequal.
    if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) {
      return false;
    }
    if (cyvobexImageLoader != null ? !cyvobexImageLoader.equals(that.cyvobexImageLoader) : that.cyvobexImageLoader != null) {
      return false;
    }
    if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
      return false;
    }
    if (url != null ? !url.equals(that.url) : that.url != null) {
      return false;
    }
    if (tvProductName != null ? !tvProductName.equals(that.tvProductName) : that.tvProductName != null) {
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
    if (mOnItemClickListener != null ? !mOnItemClickListener.equals(that.mOnItemClickListener) : that.mOnItemClickListener != null) {
      return false;
    }
    if (tvdiscount != null ? !tvdiscount.equals(that.tvdiscount) : that.tvdiscount != null) {
      return false;
    }
    if (regularPrice != null ? !regularPrice.equals(that.regularPrice) : that.regularPrice != null) {
      return false;
    }
    if (finalPrice != null ? !finalPrice.equals(that.finalPrice) : that.finalPrice != null) {
      return false;
    }
    if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null) {
      return false;
    }
    if (adNumber != null ? !adNumber.equals(that.adNumber) : that.adNumber != null) {
      return false;
    }
    if (exclusive != null ? !exclusive.equals(that.exclusive) : that.exclusive != null) {
      return false;
    }
    if (entityId != null ? !entityId.equals(that.entityId) : that.entityId != null) {
      return false;
    }
    if (brandName != null ? !brandName.equals(that.brandName) : that.brandName != null) {
      return false;
    }
    if (productType != null ? !productType.equals(that.productType) : that.productType != null) {
      return false;
    }
    if (isSaleable != null ? !isSaleable.equals(that.isSaleable) : that.isSaleable != null) {
      return false;
    }
    if (brandProduct != null ? !brandProduct.equals(that.brandProduct) : that.brandProduct != null) {
      return false;
    }
    // Primitives are compared with != directly; no null case exists.
    if (position != that.position) {
      return false;
    }
    if (fragment != null ? !fragment.equals(that.fragment) : that.fragment != null) {
      return false;
    }
    if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) {
      return false;
    }
    if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) {
      return false;
    }
    if (context != null ? !context.equals(that.context) : that.context != null) {
      return false;
    }
    if (listId != null ? !listId.equals(that.listId) : that.listId != null) {
      return false;
    }
    if (listName != null ? !listName.equals(that.listName) : that.listName != null) {
      return false;
    }
    if (itemList != null ? !itemList.equals(that.itemList) : that.itemList != null) {
      return false;
    }
    if (isShowViewAll != that.isShowViewAll) {
      return false;
    }
    if (listOwner != null ? !listOwner.equals(that.listOwner) : that.listOwner != null) {
      return false;
    }
    if (celebrityId != null ? !celebrityId.equals(that.celebrityId) : that.celebrityId != null) {
      return false;
    }
    if (expressDeliveryIcon != null ? !expressDeliveryIcon.equals(that.expressDeliveryIcon) : that.expressDeliveryIcon != null) {
      return false;
    }
    if (isFromBag != that.isFromBag) {
      return false;
    }
    if (isBagRecommender != that.isBagRecommender) {
      return false;
    }
    // Reached only when every field above matched.
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from EpoxyModel's hash and folds in each field in turn as result = 31 * result +
    // fieldHash, in the same field order as equals.
    int result = super.hashCode();
    // A set listener adds 1 and an unset one adds 0, so the hash agrees with equals, which also
    // ignores which listener is set.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot: this model has no unbind listener
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
    result = 31 * result + (cyvobexImageLoader != null ? cyvobexImageLoader.hashCode() : 0);
    result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    result = 31 * result + (tvProductName != null ? tvProductName.hashCode() : 0);
    result = 31 * result + (userSharedPreferences != null ? userSharedPreferences.hashCode() : 0);
    result = 31 * result + (wishlistitems != null ? wishlistitems.hashCode() : 0);
    result = 31 * result + (bag != null ? bag.hashCode() : 0);
    result = 31 * result + (mOnItemClickListener != null ? mOnItemClickListener.hashCode() : 0);
    result = 31 * result + (tvdiscount != null ? tvdiscount.hashCode() : 0);
    result = 31 * result + (regularPrice != null ? regularPrice.hashCode() : 0);
    result = 31 * result + (finalPrice != null ? finalPrice.hashCode() : 0);
    result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
    result = 31 * result + (adNumber != null ? adNumber.hashCode() : 0);
    result = 31 * result + (exclusive != null ? exclusive.hashCode() : 0);
    result = 31 * result + (entityId != null ? entityId.hashCode() : 0);
    result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
    result = 31 * result + (productType != null ? productType.hashCode() : 0);
    result = 31 * result + (isSaleable != null ? isSaleable.hashCode() : 0);
    result = 31 * result + (brandProduct != null ? brandProduct.hashCode() : 0);
    // The int is added as is; multiplications by 31 may overflow and wrap, which still gives a
    // consistent hash.
    result = 31 * result + position;
    result = 31 * result + (fragment != null ? fragment.hashCode() : 0);
    result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
    result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (listId != null ? listId.hashCode() : 0);
    result = 31 * result + (listName != null ? listName.hashCode() : 0);
    result = 31 * result + (itemList != null ? itemList.hashCode() : 0);
    result = 31 * result + (isShowViewAll ? 1 : 0);
    result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
    result = 31 * result + (celebrityId != null ? celebrityId.hashCode() : 0);
    result = 31 * result + (expressDeliveryIcon != null ? expressDeliveryIcon.hashCode() : 0);
    // Worked example of the last two steps: with result 2 before them, isFromBag true and
    // isBagRecommender false, the value becomes 31 * 2 + 1 = 63, then 31 * 63 + 0 = 1953.
    result = 31 * result + (isFromBag ? 1 : 0);
    result = 31 * result + (isBagRecommender ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data fields only and leaves out the three listeners; EpoxyModel's own text is
    // appended after the closing brace.
    return "ProductsModel_{" +
        "ctx=" + ctx +
        ", cyvobexImageLoader=" + cyvobexImageLoader +
        ", analyticsHandler=" + analyticsHandler +
        ", url=" + url +
        ", tvProductName=" + tvProductName +
        ", userSharedPreferences=" + userSharedPreferences +
        ", wishlistitems=" + wishlistitems +
        ", bag=" + bag +
        ", mOnItemClickListener=" + mOnItemClickListener +
        ", tvdiscount=" + tvdiscount +
        ", regularPrice=" + regularPrice +
        ", finalPrice=" + finalPrice +
        ", currencyCode=" + currencyCode +
        ", adNumber=" + adNumber +
        ", exclusive=" + exclusive +
        ", entityId=" + entityId +
        ", brandName=" + brandName +
        ", productType=" + productType +
        ", isSaleable=" + isSaleable +
        ", brandProduct=" + brandProduct +
        ", position=" + position +
        ", fragment=" + fragment +
        ", pushGender=" + pushGender +
        ", storeValue=" + storeValue +
        ", context=" + context +
        ", listId=" + listId +
        ", listName=" + listName +
        ", itemList=" + itemList +
        ", isShowViewAll=" + isShowViewAll +
        ", listOwner=" + listOwner +
        ", celebrityId=" + celebrityId +
        ", expressDeliveryIcon=" + expressDeliveryIcon +
        ", isFromBag=" + isFromBag +
        ", isBagRecommender=" + isBagRecommender +
        "}" + super.toString();
  }
}

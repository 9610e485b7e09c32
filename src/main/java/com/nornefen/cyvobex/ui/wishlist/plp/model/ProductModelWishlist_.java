/*
 * Epoxy model for one wishlist grid product row, extending ProductModelWishlist with chained
 * setters, reset and lifecycle hooks. Setters call onMutation before writing a field so Epoxy can
 * refuse changes once the model is in a controller. addTo records the model's state after adding
 * it, and handlePreBind and handlePostBind check that state again, so a change between adding and
 * binding, or during bind, is reported. equals and hashCode define that state: listeners count
 * only by whether they are set, while the other fields are compared by value.
 */
package com.nornefen.cyvobex.ui.wishlist.plp.model;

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
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public class ProductModelWishlist_ extends ProductModelWishlist implements GeneratedModel<ProductModelWishlist.Holder>, ProductModelWishlistBuilder {
  /**
   * Optional callback run after each bind; null means none, and equals and hashCode see only
   * whether it is set.
   */
  private OnModelBoundListener<ProductModelWishlist_, Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional visibility-state callback; null means none, compared by presence only.
   */
  private OnModelVisibilityStateChangedListener<ProductModelWishlist_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional visibility-percentage callback; null means none, compared by presence only.
   */
  private OnModelVisibilityChangedListener<ProductModelWishlist_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public ProductModelWishlist_ cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader) {
    // onMutation runs before the write, so a change to a model already added to a controller is
    // caught before the field is altered; the setters below follow the same order.
    onMutation();
    this.cyvobexImageLoader = cyvobexImageLoader;
    return this;
  }

  @Override
  public ProductModelWishlist_ brandProduct(BrandProduct brandProduct) {
    onMutation();
    this.brandProduct = brandProduct;
    return this;
  }

  @Override
  public ProductModelWishlist_ context(Context context) {
    onMutation();
    this.context = context;
    return this;
  }

  @Override
  public ProductModelWishlist_ userSharedPreferences(UserSharedPreferences userSharedPreferences) {
    onMutation();
    this.userSharedPreferences = userSharedPreferences;
    return this;
  }

  @Override
  public ProductModelWishlist_ userProfileSharedPreferences(
      UserProfileSharedPreferences userProfileSharedPreferences) {
    onMutation();
    this.userProfileSharedPreferences = userProfileSharedPreferences;
    return this;
  }

  @Override
  public ProductModelWishlist_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public ProductModelWishlist_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    // The analytics handler lives in the superclass and is reached only through its setter and
    // getAnalyticsHandler, which equals, hashCode and toString also use.
    super.setAnalyticsHandler(analyticsHandler);
    return this;
  }

  @Override
  public ProductModelWishlist_ id(long id) {
    // The id overloads add no checks of their own; they forward to EpoxyModel and narrow the
    // return type so a chain can keep calling this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public ProductModelWishlist_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProductModelWishlist_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProductModelWishlist_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProductModelWishlist_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ProductModelWishlist_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProductModelWishlist_ layout(int layoutRes) {
    // Replaces the row_grid_product_wishlist default from getDefaultLayout for this model.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ProductModelWishlist_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ProductModelWishlist_ show() {
    // show and hide forward to EpoxyModel and return this so they fit in a setter chain.
    super.show();
    return this;
  }

  @Override
  public ProductModelWishlist_ show(boolean show) {
    super.show(show);
    return this;}

  @Override
  public ProductModelWishlist_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    // A fresh Holder is created whatever the parent view is.
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not set another resource.
    return R.layout.row_grid_product_wishlist;
  }

  @Override
  public ProductModelWishlist_ reset() {
    // Clears the generated listeners, every data field including wishlistitems, which has no
    // setter here, and the analytics handler before super.reset() clears the base model.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.cyvobexImageLoader = null;
    this.brandProduct = null;
    this.context = null;
    this.userSharedPreferences = null;
    this.userProfileSharedPreferences = null;
    this.wishlistitems = null;
    this.clickListener = null;
    super.setAnalyticsHandler(null);
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    // Before binding, checks that the model's state still matches what was recorded when addTo
    // added it to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model during
    // binding is reported too.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(Holder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // The generated listener is notified first, then the superclass handling runs;
    // onVisibilityChanged keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model to the controller, then records the state that handlePreBind and
    // handlePostBind compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // instanceof lets subclasses compare equal; super.equals handles the fields kept by the base
    // model before the fields below are checked.
    if (!(o instanceof ProductModelWishlist_)) return false;
    if (!super.equals(o)) return false;
    ProductModelWishlist_ that = (ProductModelWishlist_) o;
    // Listeners are compared by presence only, so swapping one non-null listener for another
    // leaves the models equal and the row is not seen as changed.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (cyvobexImageLoader != null ? !cyvobexImageLoader.equals(that.cyvobexImageLoader) : that.cyvobexImageLoader != null) {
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
    if (userProfileSharedPreferences != null ? !userProfileSharedPreferences.equals(that.userProfileSharedPreferences) : that.userProfileSharedPreferences != null) {
      return false;
    }
    if (wishlistitems != null ? !wishlistitems.equals(that.wishlistitems) : that.wishlistitems != null) {
      return false;
    }
    // Like the generated listeners, clickListener counts only as set or unset.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if (getAnalyticsHandler() != null ? !getAnalyticsHandler().equals(that.getAnalyticsHandler()) : that.getAnalyticsHandler() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each term mirrors a check in equals, so equal models hash alike; listener and clickListener
    // terms add 1 when set and 0 when not. With super.hashCode() of 2 and only the bound listener
    // set, this gives 31*2+1 = 63, and the next line gives 31*31*63+0 = 60543.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // an extra factor of 31 is applied here
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (cyvobexImageLoader != null ? cyvobexImageLoader.hashCode() : 0);
    result = 31 * result + (brandProduct != null ? brandProduct.hashCode() : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (userSharedPreferences != null ? userSharedPreferences.hashCode() : 0);
    result = 31 * result + (userProfileSharedPreferences != null ? userProfileSharedPreferences.hashCode() : 0);
    result = 31 * result + (wishlistitems != null ? wishlistitems.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    // The int products may overflow and wrap, which a hash value tolerates.
    result = 31 * result + (getAnalyticsHandler() != null ? getAnalyticsHandler().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data fields and the analytics handler, then appends the superclass string; the
    // generated listeners are left out.
    return "ProductModelWishlist_{" +
        "cyvobexImageLoader=" + cyvobexImageLoader +
        ", brandProduct=" + brandProduct +
        ", context=" + context +
        ", userSharedPreferences=" + userSharedPreferences +
        ", userProfileSharedPreferences=" + userProfileSharedPreferences +
        ", wishlistitems=" + wishlistitems +
        ", clickListener=" + clickListener +
        ", analyticsHandler=" + getAnalyticsHandler() +
        "}" + super.toString();
  }
}

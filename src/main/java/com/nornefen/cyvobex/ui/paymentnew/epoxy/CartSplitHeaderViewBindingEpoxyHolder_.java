/*
 * Concrete Epoxy model for the cart-split header, bound through a ViewBindingHolder and inflated
 * from R.layout.cart_split_header unless another layout is given. Each fluent property setter
 * calls onMutation before writing, either to a field directly or through the parent's setter, and
 * returns this so calls chain. The bind hooks check that nothing changed after the model was added
 * to a controller, and notify an optional bound listener between those checks. equals and hashCode
 * cover every data property plus whether each optional listener is set, and reset clears all of
 * them back to null.
 */
package com.nornefen.cyvobex.ui.paymentnew.epoxy;

import android.content.Context;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class CartSplitHeaderViewBindingEpoxyHolder_ extends CartSplitHeaderViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, CartSplitHeaderViewBindingEpoxyHolderBuilder {
  /**
   * Invoked from handlePostBind after each bind when not null; reset clears it.
   */
  private OnModelBoundListener<CartSplitHeaderViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Receives visibility-state changes before the parent's handler runs; equals and hashCode count
   * only whether it is set.
   */
  private OnModelVisibilityStateChangedListener<CartSplitHeaderViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives percent and pixel visibility updates ahead of the parent's handler; also compared
   * only by presence.
   */
  private OnModelVisibilityChangedListener<CartSplitHeaderViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent adds the model and pairs with the validateStateHasNotChangedSinceAdded
    // calls in the bind hooks, so a setter called between add and bind is reported with the
    // messages given there.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ViewBindingHolder object,
      final int position) {
    // Runs before binding, catching a change made after addTo; the adapter position is passed
    // along for the error report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, final int position) {
    // The listener is optional; with none set, binding goes straight to the second check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked again after the listener so a change made during binding, including one made by the
    // listener, is caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder object) {
    // The generated listener sees the new state before the parent's own handling runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ listener(
      Function3<? super Integer, ? super String, ? super Integer, Unit> listener) {
    // onMutation comes before every property write so a change to a model already added to a
    // controller is flagged rather than silently applied.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ cartSplitData(CartSplit cartSplitData) {
    onMutation();
    // Unlike listener or currencyCode, this property is written through the parent's setter;
    // equals, hashCode and toString read it back with getCartSplitData.
    super.setCartSplitData(cartSplitData);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ userSharedPreferences(
      UserSharedPreferences userSharedPreferences) {
    onMutation();
    super.setUserSharedPreferences(userSharedPreferences);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ cyvobexImageLoader(
      CyvobexImageLoader cyvobexImageLoader) {
    onMutation();
    super.setCyvobexImageLoader(cyvobexImageLoader);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ ctx(Context ctx) {
    onMutation();
    super.setCtx(ctx);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ currencyCode(String currencyCode) {
    onMutation();
    this.currencyCode = currencyCode;
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ paymentOption(String paymentOption) {
    onMutation();
    this.paymentOption = paymentOption;
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ tag(String tag) {
    onMutation();
    this.tag = tag;
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ splitIndex(Integer splitIndex) {
    onMutation();
    // splitIndex is a boxed Integer, so null is accepted and is what reset restores.
    super.setSplitIndex(splitIndex);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ id(long id) {
    // The id overloads only delegate and narrow the return type so chaining keeps this subclass
    // type; they do not call onMutation themselves.
    super.id(id);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not supplied a different resource.
    return R.layout.cart_split_header;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public CartSplitHeaderViewBindingEpoxyHolder_ reset() {
    // Listeners are cleared first, then every data property, so a reused model carries nothing
    // over; the parent's reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    listener = null;
    super.setCartSplitData(null);
    super.setUserSharedPreferences(null);
    super.setCyvobexImageLoader(null);
    super.setCtx(null);
    currencyCode = null;
    paymentOption = null;
    tag = null;
    super.setSplitIndex(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CartSplitHeaderViewBindingEpoxyHolder_)) return false;
    // Uses instanceof and then the parent's equality before comparing the properties declared for
    // this model.
    if (!super.equals(o)) return false;
    CartSplitHeaderViewBindingEpoxyHolder_ that = (CartSplitHeaderViewBindingEpoxyHolder_) o;
    // Listeners compare by presence only, so two models whose bound listeners are different
    // objects but both non-null still count as equal here.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The Kotlin callback is compared with its own equals, so two distinct function objects that
    // keep the default identity equality make the models unequal.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    if (getCartSplitData() != null ? !getCartSplitData().equals(that.getCartSplitData()) : that.getCartSplitData() != null) {
      return false;
    }
    if (getUserSharedPreferences() != null ? !getUserSharedPreferences().equals(that.getUserSharedPreferences()) : that.getUserSharedPreferences() != null) {
      return false;
    }
    if (getCyvobexImageLoader() != null ? !getCyvobexImageLoader().equals(that.getCyvobexImageLoader()) : that.getCyvobexImageLoader() != null) {
      return false;
    }
    if (getCtx() != null ? !getCtx().equals(that.getCtx()) : that.getCtx() != null) {
      return false;
    }
    if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null) {
      return false;
    }
    if (paymentOption != null ? !paymentOption.equals(that.paymentOption) : that.paymentOption != null) {
      return false;
    }
    if (tag != null ? !tag.equals(that.tag) : that.tag != null) {
      return false;
    }
    if (getSplitIndex() != null ? !getSplitIndex().equals(that.getSplitIndex()) : that.getSplitIndex() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each step multiplies the running value by 31 and adds the next part; a set listener adds 1
    // and an unset one adds 0, matching the presence-only check in equals.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // slot for a listener that always hashes to 0
    _result = 31 * _result;
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The callback hashes with its own hashCode, consistent with equals; null adds 0, so with
    // every property null each step only multiplies the running value by 31.
    _result = 31 * _result + (listener != null ? listener.hashCode() : 0);
    _result = 31 * _result + (getCartSplitData() != null ? getCartSplitData().hashCode() : 0);
    _result = 31 * _result + (getUserSharedPreferences() != null ? getUserSharedPreferences().hashCode() : 0);
    _result = 31 * _result + (getCyvobexImageLoader() != null ? getCyvobexImageLoader().hashCode() : 0);
    _result = 31 * _result + (getCtx() != null ? getCtx().hashCode() : 0);
    _result = 31 * _result + (currencyCode != null ? currencyCode.hashCode() : 0);
    _result = 31 * _result + (paymentOption != null ? paymentOption.hashCode() : 0);
    _result = 31 * _result + (tag != null ? tag.hashCode() : 0);
    _result = 31 * _result + (getSplitIndex() != null ? getSplitIndex().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The callback and the three generated listeners are left out; the parent's string is appended
    // after the closing brace.
    return "CartSplitHeaderViewBindingEpoxyHolder_{"
        + "cartSplitData=" + getCartSplitData()
        + ", userSharedPreferences=" + getUserSharedPreferences()
        + ", cyvobexImageLoader=" + getCyvobexImageLoader()
        + ", ctx=" + getCtx()
        + ", currencyCode=" + currencyCode
        + ", paymentOption=" + paymentOption
        + ", tag=" + tag
        + ", splitIndex=" + getSplitIndex()
        + "}"
        + super.toString();
  }
}

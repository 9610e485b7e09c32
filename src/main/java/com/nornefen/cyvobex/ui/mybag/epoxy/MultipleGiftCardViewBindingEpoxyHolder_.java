/*
 * Epoxy model for the multiple-gift-card row, inflating R.layout.multiple_gift_card unless
 * layout(int) overrides it. Builder calls store a GiftPromotion, a selection string and a
 * two-argument callback taking an Integer and a GiftPromotion, and each call runs onMutation
 * first. After addTo, the pre- and post-bind hooks check that the fields used by equals and
 * hashCode have not changed since the model was added. Optional bound and visibility hooks run
 * before the superclass handles the matching event. reset clears the fields set here so the
 * instance can be reused.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.model.cartplus.GiftPromotion;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MultipleGiftCardViewBindingEpoxyHolder_ extends MultipleGiftCardViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, MultipleGiftCardViewBindingEpoxyHolderBuilder {
  /**
   * Optional hook called after each bind with this model, the holder and the adapter position.
   * equals and hashCode only check whether it is set, not which listener it is.
   */
  private OnModelBoundListener<MultipleGiftCardViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional hook for visibility state changes. Like the other hooks, it affects equality only by
   * being null or not.
   */
  private OnModelVisibilityStateChangedListener<MultipleGiftCardViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional hook for visible-area changes, receiving the visible percentages and pixel sizes.
   */
  private OnModelVisibilityChangedListener<MultipleGiftCardViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model through the superclass first, then calls addWithDebugValidation. With Epoxy's
   * debug validation on, that call keeps the model's hash at this moment so the bind checks below
   * can compare against it.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder eph, ViewBindingHolder viewBindingHolder,
      final int position) {
    // Runs before binding. If a setter changed the model after it was added, the hash no longer
    // matches and Epoxy reports this message with the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ViewBindingHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ViewBindingHolder view) {
    // The hook sees the event before the superclass handles it. With no hook set, only the
    // superclass runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ listener(
      Function2<? super Integer, ? super GiftPromotion, Unit> listener) {
    // Every data setter calls onMutation before writing, so Epoxy's validation can reject a change
    // to a model already added to a controller. The callback is compared with its own equals in
    // equals() below.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ giftPromotion(GiftPromotion giftPromotion) {
    onMutation();
    this.giftPromotion = giftPromotion;
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ selectedGifts(String selectedGifts) {
    onMutation();
    // Unlike the two setters above, the value goes through the superclass setter and is read back
    // with getSelectedGifts in equals, hashCode and toString.
    super.setSelectedGifts(selectedGifts);
    return this;
  }

  /**
   * The id, layout, span and visibility overloads only forward to EpoxyModel. They return this as
   * the subclass type so chained builder calls keep access to the setters above.
   */
  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  /**
   * Clears the three hooks, the callback, the promotion and the selection before super.reset, so a
   * reused instance starts like a new one. Unlike the setters, reset does not call onMutation.
   */
  @Override
  public MultipleGiftCardViewBindingEpoxyHolder_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    listener = null;
    giftPromotion = null;
    super.setSelectedGifts(null);
    super.reset();
    return this;
  }

  /**
   * Equality needs the same class, equal superclass state, the same set or unset pattern for the
   * three hooks, and equal callback, promotion and selection. Two models that differ only in which
   * bound hook they hold are therefore equal, since only nullness is compared.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MultipleGiftCardViewBindingEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    MultipleGiftCardViewBindingEpoxyHolder_ that = (MultipleGiftCardViewBindingEpoxyHolder_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) return false;
    if (giftPromotion != null ? !giftPromotion.equals(that.giftPromotion) : that.giftPromotion != null) return false;
    if (getSelectedGifts() != null ? !getSelectedGifts().equals(that.getSelectedGifts()) : that.getSelectedGifts() != null) return false;
    return true;
  }

  /**
   * Uses the same fields as equals with the 31 multiplier. Each hook adds 1 when set and 0
   * otherwise, so a model whose bound hook alone is set hashes differently from an otherwise
   * identical one.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // slot of a listener that is never set, always contributing 0
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (giftPromotion != null ? giftPromotion.hashCode() : 0);
    result = 31 * result + (getSelectedGifts() != null ? getSelectedGifts().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the promotion and the selection, not the callback or hooks, then appends the
    // superclass text.
    return "MultipleGiftCardViewBindingEpoxyHolder_{" +
        "giftPromotion=" + giftPromotion +
        ", selectedGifts=" + getSelectedGifts() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.multiple_gift_card;
  }
}

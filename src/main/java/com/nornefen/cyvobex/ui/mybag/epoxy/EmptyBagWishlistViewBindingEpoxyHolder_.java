/*
 * Describes one Epoxy list row that shows R.layout.empty_bag_wishlist and has no data fields
 * beyond its parent's. Adding the row to an EpoxyController records its hashCode, and the pre-bind
 * and post-bind hooks check that the hashCode has not changed, calling an optional bound listener
 * between the two checks. Visibility events go to optional listeners before the parent class sees
 * them. equals and hashCode depend only on the parent's state and on which optional listeners are
 * present, so two rows whose parent state matches compare as equal and are not rebound.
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
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

public class EmptyBagWishlistViewBindingEpoxyHolder_ extends EmptyBagWishlistViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, EmptyBagWishlistViewBindingEpoxyHolderBuilder {
  private OnModelBoundListener<EmptyBagWishlistViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EmptyBagWishlistViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EmptyBagWishlistViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not set another layout.
    return R.layout.empty_bag_wishlist;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hashCode that both bind checks compare against; any change after this point
    // makes them throw.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
                            final ViewBindingHolder dataBinding, final int position) {
    // Fails when the model was changed after addTo, because its hashCode no longer matches the
    // recorded value.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final ViewBindingHolder holder, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Called once the view is bound, with the holder and its adapter position.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // This second check runs after the listener, so a change made during bind or by the listener
    // is caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
                                       ViewBindingHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The optional listener is notified first, then the parent class.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int visibleHeight, int visibleWidth, ViewBindingHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Receives the visible percentages and pixel sizes before the parent handles them.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ id(long id) {
    // The id and display overloads delegate to the parent and return this concrete type, so
    // chained calls keep it.
    super.id(id);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  /**
   * Reset the model back to its default state, so that any properties that have default values are reset back to those defaults.
   */
  @Override
  public EmptyBagWishlistViewBindingEpoxyHolder_ reset() {
    // Only the three optional listeners are cleared here; the parent resets everything else.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EmptyBagWishlistViewBindingEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    EmptyBagWishlistViewBindingEpoxyHolder_ that = (EmptyBagWishlistViewBindingEpoxyHolder_) o;
    // Listeners are compared only by presence, so two rows with different bound listeners still
    // compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Worked example with super.hashCode() of 1 and only the visibility-changed listener set: 31,
    // then 29791, then 923522; larger values wrap in int arithmetic.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // 31 * 31 leaves one empty slot in the hash
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The model has no fields of its own to print, so only the parent's text follows the empty
    // braces.
    return "EmptyBagWishlistViewBindingEpoxyHolder_{"
        + "}"
        + super.toString();
  }
}

/*
 * Describes one Epoxy list row that shows R.layout.empty_bag_error and carries a two-argument
 * callback and a CartValidations value, both set through chainable methods. Adding the row to an
 * EpoxyController records its state, and the bind hooks check that this state has not changed,
 * calling an optional bound listener between the two checks. Optional listeners receive visibility
 * events before the parent class does. equals and hashCode cover the callback, the cart
 * validations and which optional listeners are present, and Epoxy's diffing uses them to decide
 * when to rebind.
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
import com.nornefen.cyvobex.model.cartplus.CartValidations;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class EmptyBagViewBindingEpoxyHolder_ extends EmptyBagViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, EmptyBagViewBindingEpoxyHolderBuilder {
  private OnModelBoundListener<EmptyBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EmptyBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EmptyBagViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) has not set another layout.
    return R.layout.empty_bag_error;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation records the hashCode at this moment, and handlePreBind and
    // handlePostBind compare against it, so every field that affects binding must feed hashCode.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
                            final ViewBindingHolder dataBinding, final int position) {
    // Fails when a setter changed the model after addTo, because the current hashCode no longer
    // matches the recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final ViewBindingHolder holder, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Runs after the view is bound, so the listener receives the bound holder and its adapter
      // position.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Checked again after the listener, which catches a change made during bind or by the listener
    // itself.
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
      // The optional listener hears the new state before the parent class handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int visibleHeight, int visibleWidth, ViewBindingHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Same order as above: the optional listener gets the visible percentages and pixel sizes
      // first, then the parent does.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ listener(
      Function2<? super Integer, ? super String, Unit> listener) {
    // onMutation runs before the write, so a change to a model that is already added to a
    // controller can be rejected before the field changes.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ cartValidations(CartValidations cartValidations) {
    onMutation();
    super.setCartValidations(cartValidations);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ id(long id) {
    // Each id and display overload only delegates, then returns this concrete type so a chain can
    // still call listener or cartValidations afterwards.
    super.id(id);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyBagViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  /**
   * Reset the model back to its default state, so that any properties that have default values are reset back to those defaults.
   */
  @Override
  public EmptyBagViewBindingEpoxyHolder_ reset() {
    // The optional listeners, the callback and the cart validations all go back to null before the
    // parent resets its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    listener = null;
    super.setCartValidations(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EmptyBagViewBindingEpoxyHolder_)) return false;
    if (!super.equals(o)) return false;
    EmptyBagViewBindingEpoxyHolder_ that = (EmptyBagViewBindingEpoxyHolder_) o;
    // The optional listeners are compared only by whether they are set, so two rows with different
    // bound listeners still compare equal and swapping one alone causes no rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // A Function2 that does not override equals compares by identity, so passing a new lambda on
    // each build makes the models unequal and the row rebinds.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) return false;
    if (getCartValidations() != null ? !getCartValidations().equals(that.getCartValidations()) : that.getCartValidations() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Worked example with super.hashCode() of 1, only the bound listener set and every other field
    // null: 32, then 30752, 953312, 29552672 and 916132832; larger values wrap in int arithmetic.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // 31 * 31 leaves one empty slot in the hash
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (getCartValidations() != null ? getCartValidations().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the cart validations and then the parent's text; the callback and listeners are
    // left out.
    return "EmptyBagViewBindingEpoxyHolder_{"
        + "cartValidations=" + getCartValidations()
        + "}"
        + super.toString();
  }
}

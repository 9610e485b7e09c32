/*
 * Fluent model for one time-slot cell that holds a context, a three-argument click callback, a
 * Slot, an unavailable-slot message and a selected flag. Each setter calls onMutation before
 * writing and returns this, so calls can be chained while a controller builds its list. addTo adds
 * the model and then turns on debug validation, which handlePreBind and handlePostBind use to
 * catch changes made after adding or during binding. The three optional callbacks run before the
 * parent's visibility handling, and equals and hashCode cover the cell's state so the controller
 * can tell models apart when it diffs them.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy;

import android.content.Context;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.ui.checkout.model.Slot;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class SelectTimeSlotItemCellViewBindingEpoxyHolder_ extends SelectTimeSlotItemCellViewBindingEpoxyHolder implements GeneratedModel<ViewBindingHolder>, SelectTimeSlotItemCellViewBindingEpoxyHolderBuilder {
  /**
   * Called after each bind when non-null; equals and hashCode only look at whether it is set, not
   * at which instance it is.
   */
  private OnModelBoundListener<SelectTimeSlotItemCellViewBindingEpoxyHolder_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Receives visible sizes and percentages; equals and hashCode only look at whether it is set.
   */
  private OnModelVisibilityChangedListener<SelectTimeSlotItemCellViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Receives visibility state changes; equals and hashCode only look at whether it is set.
   */
  private OnModelVisibilityStateChangedListener<SelectTimeSlotItemCellViewBindingEpoxyHolder_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  public SelectTimeSlotItemCellViewBindingEpoxyHolder_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first, so the debug validation set up next applies to a model that
    // is already in the controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ViewBindingHolder object, final int position) {
    // Epoxy's validation reports a setter that ran after addTo, since the view would then show
    // state the controller never diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    OnModelBoundListener<SelectTimeSlotItemCellViewBindingEpoxyHolder_, ViewBindingHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      // The listener runs before the check below, so a listener that changes this model is
      // reported as a change made during bind.
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ViewBindingHolder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder object) {
    OnModelVisibilityStateChangedListener<SelectTimeSlotItemCellViewBindingEpoxyHolder_, ViewBindingHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      // The custom listener sees the new state before the parent class handles it.
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ViewBindingHolder object) {
    OnModelVisibilityChangedListener<SelectTimeSlotItemCellViewBindingEpoxyHolder_, ViewBindingHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ context(Context context) {
    onMutation();
    // Context takes part in equals and hashCode, so passing a different Context instance makes the
    // model count as changed.
    this.context = context;
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ listener(
      Function3<? super Integer, ? super String, ? super Slot, Unit> listener) {
    onMutation();
    // Compared with its own equals, so unless the callback defines equality, a new instance on
    // each build makes the model differ from the previous one and forces a rebind.
    this.listener = listener;
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ data(Slot data) {
    onMutation();
    // Stored through the parent's setter; null is allowed and is what reset leaves behind.
    super.setData(data);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ slotUnAvilableMessage(
      String slotUnAvilableMessage) {
    onMutation();
    super.setSlotUnAvilableMessage(slotUnAvilableMessage);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ isSelectedSlot(boolean isSelectedSlot) {
    // The boolean overload is the setter; the no-argument isSelectedSlot below only reads the
    // parent's value.
    onMutation();
    super.setSelectedSlot(isSelectedSlot);
    return this;
  }

  @Override
  public boolean isSelectedSlot() {
    return super.isSelectedSlot();
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ id(long id) {
    // Each id overload only delegates to the parent and narrows the return type so chained calls
    // keep this class.
    super.id(id);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ id(CharSequence key1,
      CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public SelectTimeSlotItemCellViewBindingEpoxyHolder_ reset() {
    // Clears the listeners and every value set through this class before the parent resets its own
    // state, so a reused instance starts with null data and an unselected slot.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    context = null;
    listener = null;
    super.setData(null);
    super.setSlotUnAvilableMessage(null);
    super.setSelectedSlot(false);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SelectTimeSlotItemCellViewBindingEpoxyHolder_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SelectTimeSlotItemCellViewBindingEpoxyHolder_ that = (SelectTimeSlotItemCellViewBindingEpoxyHolder_) o;
    // Listener fields match when both are set or both are null, whichever instances they are.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The remaining fields use null-safe equals; for example, two models with null messages and
    // equal Slots are equal here if the other fields also match.
    if (context != null ? !context.equals(that.context) : that.context != null) {
      return false;
    }
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) {
      return false;
    }
    if (getSlotUnAvilableMessage() != null ? !getSlotUnAvilableMessage().equals(that.getSlotUnAvilableMessage()) : that.getSlotUnAvilableMessage() != null) {
      return false;
    }
    return isSelectedSlot() == that.isSelectedSlot();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener fields add only 1 or 0, which matches equals, since it only checks whether they are
    // set.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // slot for the unbound listener, which this model does not have
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    result = 31 * result + (getData() != null ? getData().hashCode() : 0);
    result = 31 * result + (getSlotUnAvilableMessage() != null ? getSlotUnAvilableMessage().hashCode() : 0);
    result = 31 * result + (isSelectedSlot() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listeners and the click callback are left out of the text, and the parent's string
    // follows after the closing brace.
    return "SelectTimeSlotItemCellViewBindingEpoxyHolder_{"
        + "context=" + context
        + ", data=" + getData()
        + ", slotUnAvilableMessage=" + getSlotUnAvilableMessage()
        + ", isSelectedSlot=" + isSelectedSlot()
        + "}"
        + super.toString();
  }
}

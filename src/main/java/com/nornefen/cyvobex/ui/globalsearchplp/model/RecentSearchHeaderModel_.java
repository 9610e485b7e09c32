/*
 * Extends RecentSearchHeaderModel with a fluent builder for an Epoxy list row. Each data setter
 * calls onMutation before writing its field and returns this, so calls can be chained. addTo adds
 * the model to a controller, and handlePreBind and handlePostBind then check that no field changed
 * after the add or during binding. The bound and visibility callbacks pass to their optional
 * listener first and then to the superclass. equals and hashCode compare data fields by value but
 * listeners only by whether they are set.
 */
package com.nornefen.cyvobex.ui.globalsearchplp.model;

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
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;

public class RecentSearchHeaderModel_ extends RecentSearchHeaderModel implements GeneratedModel<RecentSearchHeaderModel.MyViewHolder>, RecentSearchHeaderModelBuilder {
  /**
   * Called in handlePostBind after each bind. Null means no callback, and reset sets it back to
   * null.
   */
  private OnModelBoundListener<RecentSearchHeaderModel_, RecentSearchHeaderModel.MyViewHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Told about visibility state changes before the superclass handles them. Stays null when
   * unused.
   */
  private OnModelVisibilityStateChangedListener<RecentSearchHeaderModel_, RecentSearchHeaderModel.MyViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives percentage and pixel visibility updates before the superclass does. Null skips the
   * call.
   */
  private OnModelVisibilityChangedListener<RecentSearchHeaderModel_, RecentSearchHeaderModel.MyViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model to the controller. addWithDebugValidation then lets the later
    // validateStateHasNotChangedSinceAdded calls detect a setter used after this point.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final RecentSearchHeaderModel.MyViewHolder object,
      final int position) {
    // Runs before binding, so a model edited between addTo and bind fails here, before its new
    // state reaches the holder.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final RecentSearchHeaderModel.MyViewHolder object, int position) {
    // The listener runs before the second validation, so a listener that changes the model is
    // caught by that check as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(RecentSearchHeaderModel.MyViewHolder object) {
    // Only delegates. The listener fields are left as they are, so they still apply when the model
    // is bound again.
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      RecentSearchHeaderModel.MyViewHolder object) {
    // The listener sees the new state before the superclass reacts to it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RecentSearchHeaderModel.MyViewHolder object) {
    // Same order as the state callback: the listener runs first, then the superclass gets the same
    // four measurements.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public RecentSearchHeaderModel_ searchSuggestionModel(SearchSuggestionModel searchSuggestionModel) {
    // onMutation runs before the write, so a change made after the model has been added to a
    // controller can be caught before the field holds the new value.
    onMutation();
    this.searchSuggestionModel = searchSuggestionModel;
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ context(Context context) {
    onMutation();
    this.context = context;
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ isRecentHeader(Boolean isRecentHeader) {
    onMutation();
    this.isRecentHeader = isRecentHeader;
    return this;
  }

  /**
   * Each id, layout, show and hide overload forwards to the superclass and returns this typed as
   * RecentSearchHeaderModel_, so a chain keeps access to this class's setters.
   */
  @Override
  public RecentSearchHeaderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RecentSearchHeaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected RecentSearchHeaderModel.MyViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used. Every call returns a fresh holder.
    return new RecentSearchHeaderModel.MyViewHolder();
  }

  @Override
  public RecentSearchHeaderModel_ reset() {
    // Clears all three listeners and all four data fields, then lets the superclass reset its own
    // state, so the model can be filled again from scratch.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.searchSuggestionModel = null;
    this.context = null;
    this.clickListener = null;
    this.isRecentHeader = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RecentSearchHeaderModel_)) return false;
    if (!super.equals(o)) return false;
    RecentSearchHeaderModel_ that = (RecentSearchHeaderModel_) o;
    // Listeners count only by presence. Two models with different non-null listeners still compare
    // equal, while one with a listener and one without do not.
    if ((onModelBoundListener_epoxyGeneratedModel  == null) != (that.onModelBoundListener_epoxyGeneratedModel  == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel  == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel  == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel  == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel  == null)) return false;
    // Data fields use equals with null on both sides counted as a match. clickListener is the
    // exception and, like the listeners, is checked only for presence.
    if (searchSuggestionModel != null ? !searchSuggestionModel.equals(that.searchSuggestionModel) : that.searchSuggestionModel != null) return false;
    if (context != null ? !context.equals(that.context) : that.context != null) return false;
    if ((clickListener  == null) != (that.clickListener  == null)) return false;
    if (isRecentHeader != null ? !isRecentHeader.equals(that.isRecentHeader) : that.isRecentHeader != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener and clickListener slots add 1 or 0. For super.hashCode() = h, with only the bound
    // listener set and every other field null, the first two steps give 31h+1 and then 961h+31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    // empty slot that always contributes zero
    result = 31 * result;
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (searchSuggestionModel != null ? searchSuggestionModel.hashCode() : 0);
    result = 31 * result + (context != null ? context.hashCode() : 0);
    result = 31 * result + (clickListener  != null ? 1 : 0);
    result = 31 * result + (isRecentHeader != null ? isRecentHeader.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the four data fields before the superclass text. The listeners are never printed.
    return "RecentSearchHeaderModel_{" +
        "searchSuggestionModel=" + searchSuggestionModel +
        ", context=" + context +
        ", clickListener=" + clickListener +
        ", isRecentHeader=" + isRecentHeader +
        "}" + super.toString();
  }
}

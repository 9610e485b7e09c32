/*
 * Epoxy list model for a did-you-mean search chip, built on DidYouMeanChipModel. It adds chainable
 * setters, optional bound and visibility listeners, and value-based equals and hashCode. Every
 * data setter calls onMutation before writing, which lets Epoxy reject changes made after the
 * model was added to a controller. Epoxy calls addTo first, then handlePreBind, the bind, and
 * handlePostBind. The pre- and post-bind checks compare the model's current hashCode with the
 * value recorded when it was added, so hashCode must cover every field that affects the view.
 * reset clears all of the model's state so it can be reused.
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
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;

public class DidYouMeanChipModel_ extends DidYouMeanChipModel implements GeneratedModel<DidYouMeanChipModel.Holder>, DidYouMeanChipModelBuilder {
  /**
   * These optional callbacks stay null until assigned. equals and hashCode use only whether each
   * one is set, not which listener it is.
   */
  private OnModelBoundListener<DidYouMeanChipModel_, DidYouMeanChipModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DidYouMeanChipModel_, DidYouMeanChipModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DidYouMeanChipModel_, DidYouMeanChipModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public DidYouMeanChipModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is registered first, and Epoxy's debug validation then runs on that add.
    super.addTo(controller);

    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final DidYouMeanChipModel.Holder object, final int position) {
    // This throws if the model's hashCode differs from the value recorded at add time, which
    // catches edits made between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final DidYouMeanChipModel.Holder object, int position) {
    // The bound listener runs after the holder's views are filled. The check that follows catches
    // changes made either by the bind or by this listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(DidYouMeanChipModel.Holder object) {
    super.unbind(object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DidYouMeanChipModel.Holder object) {
    // The model's own listener fires before the superclass handler, and the next method keeps the
    // same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DidYouMeanChipModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DidYouMeanChipModel_ searchSuggestionModel(SearchSuggestionModel searchSuggestionModel) {
    // onMutation runs before the write, so an illegal change is rejected before the field is
    // touched.
    onMutation();
    super.setSearchSuggestionModel(searchSuggestionModel);
    return this;
  }

    @Override
    public DidYouMeanChipModel_ userSharedPreferences(UserSharedPreferences userSharedPreferences) {
        onMutation();
        super.setUserSharedPreferences(userSharedPreferences);
        return this;
    }


    @Override
    public DidYouMeanChipModel_ searchString(String searchString) {
        onMutation();
        super.setSearchString(searchString);
        return this;
    }

  @Override
  public DidYouMeanChipModel_ context(Context context) {
    onMutation();
    super.setContext(context);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    // clickListener is a field on this class, so it is assigned directly rather than through a
    // superclass setter, though still after onMutation.
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public DidYouMeanChipModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ layout(int layout) {
    super.layout(layout);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DidYouMeanChipModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DidYouMeanChipModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected DidYouMeanChipModel.Holder createNewHolder(ViewParent parent) {
    // Each view gets a new empty holder, and Epoxy binds it to the inflated view after creating
    // it.
    return new DidYouMeanChipModel.Holder();
  }

  @Override
  public DidYouMeanChipModel_ reset() {
    // Listeners and data fields are cleared before super.reset, so the model returns fully to its
    // default state and can be built up again from scratch.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSearchSuggestionModel(null);
    super.setUserSharedPreferences(null);
    super.setSearchString(null);
    super.setContext(null);
    clickListener = null;
    super.reset();
    return this;
  }

  /**
   * Epoxy's diffing relies on this comparison. The four data fields are compared with equals,
   * while the listeners and clickListener count only as set or null. So replacing one non-null
   * click listener with another does not count as a change and does not trigger a rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DidYouMeanChipModel_)) return false;
    if (!super.equals(o)) return false;
    DidYouMeanChipModel_ that = (DidYouMeanChipModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getSearchSuggestionModel() != null ? !getSearchSuggestionModel().equals(that.getSearchSuggestionModel()) : that.getSearchSuggestionModel() != null) {
      return false;
    }
    if (getUserSharedPreferences() != null ? !getUserSharedPreferences().equals(that.getUserSharedPreferences()) : that.getUserSharedPreferences() != null) {
      return false;
    }
    if (getSearchString() != null ? !getSearchString().equals(that.getSearchString()) : that.getSearchString() != null) {
      return false;
    }
    if (getContext() != null ? !getContext().equals(that.getContext()) : that.getContext() != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // hashCode follows equals field by field, so equal models hash alike. Each listener adds 1
    // when set and 0 when null; for example, with only clickListener set, the final step adds 1 to
    // 31 times the running result.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSearchSuggestionModel() != null ? getSearchSuggestionModel().hashCode() : 0);
    result = 31 * result + (getUserSharedPreferences() != null ? getUserSharedPreferences().hashCode() : 0);
    result = 31 * result + (getSearchString() != null ? getSearchString().hashCode() : 0);
    result = 31 * result + (getContext() != null ? getContext().hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The data fields come first, followed by the superclass's own description of the model.
    return "DidYouMeanChipModel_{" +
        "searchSuggestionModel=" + getSearchSuggestionModel() +
        ", userSharedPreferences=" + getUserSharedPreferences() +
        ", searchString=" + getSearchString() +
        ", context=" + getContext() +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.search_item_chip;
  }
}

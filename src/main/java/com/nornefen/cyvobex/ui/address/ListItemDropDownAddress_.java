/*
 * Wraps the ListItemDropDownAddress row model with Epoxy's chainable setters, listener hooks and
 * change checks. Each setter calls onMutation before storing its value and returns this, so calls
 * can be chained while a controller builds its models. Once addTo registers the model, the bind
 * hooks compare its current state with the state recorded at add time, so a setter call after
 * adding is reported. equals and hashCode cover str, value and listener plus whether each Epoxy
 * listener is set, which Epoxy uses to decide whether a row must be rebound.
 */
package com.nornefen.cyvobex.ui.address;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ListItemDropDownAddress_ extends ListItemDropDownAddress implements GeneratedModel<ViewBindingHolder>, ListItemDropDownAddressBuilder {
    /**
     * Called after each bind; equals and hashCode count only whether it is set, not which instance
     * it is.
     */
    private OnModelBoundListener<ListItemDropDownAddress_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ListItemDropDownAddress_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ListItemDropDownAddress_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Records the model's state at add time so handlePreBind and handlePostBind can detect
        // later changes.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel, final ViewBindingHolder dataBindingHolder, final int position) {
        // Fails through Epoxy if any field changed between addTo and this bind, with the message
        // and position naming the case.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final ViewBindingHolder holder_epoxyGeneratedModel, final int position) {
        // The listener runs before the second check, so a change made by bind code or by this
        // listener is still caught.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder_epoxyGeneratedModel, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(ViewBindingHolder holder_epoxyGeneratedModel) {
        super.unbind(holder_epoxyGeneratedModel);
    }

    @Override
    public void onVisibilityStateChanged(final int visibilityState, final ViewBindingHolder holder_epoxyGeneratedModel) {
        // Listeners in both visibility hooks run before the base class handles the event.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder_epoxyGeneratedModel, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder_epoxyGeneratedModel);
    }

    @Override
    public void onVisibilityChanged(final float percentVisibleHeight, final float percentVisibleWidth, final int visibleHeight, final int visibleWidth, final ViewBindingHolder holder_epoxyGeneratedModel) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder_epoxyGeneratedModel, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder_epoxyGeneratedModel);
    }


    @Override
    public ListItemDropDownAddress_ str(String str) {
        // onMutation precedes the write so Epoxy can flag a change to a model that is already
        // added to a controller; value and listener follow the same order.
        onMutation();
        super.setStr(str);
        return this;
    }


        @Override
        public ListItemDropDownAddress_ value(String value) {
            onMutation();
            super.setValue(value);
            return this;
        }



                @Override
                public ListItemDropDownAddress_ listener(Function2<? super Integer, ? super String, Unit> listener) {
                    onMutation();
        // The callback is compared with equals, so one that keeps Object's equals makes the model
        // unequal whenever a new instance is passed.
        this.listener = listener;
                    return this;
                }

    /**
     * Every id, layout, span and visibility override below delegates to the base class and only
     * narrows the return type, so chains keep access to str, value and listener.
     */
    @Override
    public ListItemDropDownAddress_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ id(CharSequence key1, CharSequence... key2s) {
        super.id(key1, key2s);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ show() {
        super.show();
        return this;
    }

    @Override
    public ListItemDropDownAddress_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ListItemDropDownAddress_ hide() {
        super.hide();
        return this;
    }

    @Override
    public ListItemDropDownAddress_ reset() {
        // Clears all three listeners and all three fields before the base class resets its own
        // state, so a reused instance starts empty.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setStr(null);
        super.setValue(null);
        this.listener = null;
        super.reset();
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListItemDropDownAddress_)) return false;
        // The base class comparison runs first, so models that differ in base state such as id
        // fail before the fields here are checked.
        if (!super.equals(o)) return false;
        ListItemDropDownAddress_ that = (ListItemDropDownAddress_) o;
        // Listeners compare by presence only: two models holding different non-null bound
        // listeners still count as equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (getStr() != null ? !getStr().equals(that.getStr()) : that.getStr() != null) return false;
        if (getValue() != null ? !getValue().equals(that.getValue()) : that.getValue() != null) return false;
        if (this.listener != null ? !this.listener.equals(that.listener) : that.listener != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listeners add 1 or 0 to match equals; for example, models that differ only in which
        // non-null visibility listener they hold share one hash.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result;
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getStr() != null ? getStr().hashCode() : 0);
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints str and value but not the callback, followed by the base class text.
        return "ListItemDropDownAddress_{" +
            "str=" + getStr() +
            ", value=" + getValue() +
            "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        // Used as the layout whenever layout() has not been called on this instance.
        return R.layout.list_item_drop_down_address;
    }
}

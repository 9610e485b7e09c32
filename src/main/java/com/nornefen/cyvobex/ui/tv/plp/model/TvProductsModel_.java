/*
 * Holds what one product row in the TV product grid needs and plugs it into Epoxy's model life
 * cycle. A controller chains the setters and calls addTo; Epoxy then creates a MyViewHolder,
 * inflates row_layout_grid3 unless another layout was set, and binds. Each setter calls onMutation
 * first, and both bind hooks compare the model's state with what it was when added, so every value
 * must be set before addTo and left alone afterwards. equals and hashCode cover the same fields,
 * which is how Epoxy decides whether a row changed and must be rebound. Listeners count in them
 * only by whether they are set.
 */
package com.nornefen.cyvobex.ui.tv.plp.model;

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
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.ui.tv.plp.TvPLPController;

public class TvProductsModel_ extends TvProductsModel implements GeneratedModel<TvProductsModel.MyViewHolder>, TvProductsModelBuilder {
    /**
     * Optional hooks called after binding and when visibility changes. reset clears them, and
     * equals and hashCode only look at whether each is set.
     */
    private OnModelBoundListener<TvProductsModel_, MyViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<TvProductsModel_, MyViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<TvProductsModel_, MyViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Remembers the model's state at the moment it joins the controller, which gives the later
        // validateStateHasNotChangedSinceAdded checks something to compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final MyViewHolder object,
            final int position) {
        // Runs before the holder is bound. If any field changed after addTo, the hash no longer
        // matches and Epoxy reports this message together with the row position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final MyViewHolder object, int position) {
        // The bound listener runs before the second check, so a listener that changes the model's
        // fields makes that check fail.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(MyViewHolder object) {
        // Unbinding is left entirely to TvProductsModel.
        super.unbind(object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, MyViewHolder object) {
        // The registered listener hears the new state first, and TvProductsModel's own handling
        // runs after it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, MyViewHolder object) {
        // Same order as above: the listener gets the visible percentages and pixel sizes first,
        // then the superclass handles them.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public TvProductsModel_ brandProduct(BrandProduct brandProduct) {
        // onMutation comes before the write, so Epoxy can refuse a change once the model has been
        // added to a controller. Every setter below follows this order and returns this for
        // chaining.
        onMutation();
        this.brandProduct = brandProduct;
        return this;
    }

    @Override
    public TvProductsModel_ context(Context context) {
        onMutation();
        this.context = context;
        return this;
    }

    @Override
    public TvProductsModel_ userSharedPreferences(UserSharedPreferences userSharedPreferences) {
        onMutation();
        this.userSharedPreferences = userSharedPreferences;
        return this;
    }

    @Override
    public TvProductsModel_ clickListener(View.OnClickListener clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public TvProductsModel_ mOnItemClickListener(
            TvPLPController.TvPLPListener mOnItemClickListener) {
        onMutation();
        // Stored as its own field, separate from clickListener. Unlike clickListener, equals and
        // hashCode compare it by value.
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }

    @Override
    public TvProductsModel_ bag(MyBag bag) {
        onMutation();
        this.bag = bag;
        return this;
    }

    @Override
    public TvProductsModel_ indexData(int indexData) {
        // Stored as given with no range check. Negative values are accepted.
        onMutation();
        this.indexData = indexData;
        return this;
    }

    @Override
    public TvProductsModel_ cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader) {
        onMutation();
        this.cyvobexImageLoader = cyvobexImageLoader;
        return this;
    }

    @Override
    public TvProductsModel_ itemList(String itemList) {
        onMutation();
        this.itemList = itemList;
        return this;
    }

    @Override
    public TvProductsModel_ listOwner(String listOwner) {
        onMutation();
        this.listOwner = listOwner;
        return this;
    }

    @Override
    public TvProductsModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
        onMutation();
        this.analyticsHandler = analyticsHandler;
        return this;
    }

    @Override
    public TvProductsModel_ pushGender(String pushGender) {
        onMutation();
        this.pushGender = pushGender;
        return this;
    }

    @Override
    public TvProductsModel_ storeValue(String storeValue) {
        onMutation();
        this.storeValue = storeValue;
        return this;
    }

    @Override
    public TvProductsModel_ listName(String listName) {
        onMutation();
        this.listName = listName;
        return this;
    }

    @Override
    public TvProductsModel_ listId(String listId) {
        onMutation();
        this.listId = listId;
        return this;
    }

    /**
     * The id overloads pass the key to EpoxyModel and only narrow the return type, so a chain
     * keeps access to this class's setters.
     */
    @Override
    public TvProductsModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TvProductsModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TvProductsModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public TvProductsModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TvProductsModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public TvProductsModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TvProductsModel_ layout(int layoutRes) {
        // Replaces the row_layout_grid3 default from getDefaultLayout for this model only.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public TvProductsModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public TvProductsModel_ show() {
        // show and hide go straight to EpoxyModel and return this so they can sit in the same
        // chain as the setters.
        super.show();
        return this;
    }

    @Override
    public TvProductsModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TvProductsModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected MyViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used. The holder gets its views later, when Epoxy binds it to the
        // inflated item view.
        return new MyViewHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used whenever no layout was set through layout(int).
        return R.layout.row_layout_grid3;
    }

    @Override
    public TvProductsModel_ reset() {
        // Listeners and every field are cleared before super.reset() restores Epoxy's own state,
        // which leaves the model like a fresh one. listnerWish and items have no setter here, but
        // they are cleared too.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.brandProduct = null;
        this.context = null;
        this.userSharedPreferences = null;
        this.clickListener = null;
        this.listnerWish = null;
        this.mOnItemClickListener = null;
        this.bag = null;
        this.items = null;
        this.indexData = 0;
        this.cyvobexImageLoader = null;
        this.itemList = null;
        this.listOwner = null;
        this.analyticsHandler = null;
        this.pushGender = null;
        this.storeValue = null;
        this.listName = null;
        this.listId = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // The superclass compares Epoxy's base state first, such as id and layout; a mismatch
        // there ends the check before any field here is read.
        if (o == this) return true;
        if (!(o instanceof TvProductsModel_)) return false;
        if (!super.equals(o)) return false;
        TvProductsModel_ that = (TvProductsModel_) o;
        // Listeners count only by presence, so swapping one non-null listener for another leaves
        // the models equal and does not cause a rebind.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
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
        // clickListener is also compared by presence only, so a new lambda on each rebuild does
        // not count as a change.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        // listnerWish has no setter in this class, yet it still takes part in equality through
        // equals on its own type.
        if (listnerWish != null ? !listnerWish.equals(that.listnerWish) : that.listnerWish != null) {
            return false;
        }
        if (mOnItemClickListener != null ? !mOnItemClickListener.equals(that.mOnItemClickListener) : that.mOnItemClickListener != null) {
            return false;
        }
        if (bag != null ? !bag.equals(that.bag) : that.bag != null) {
            return false;
        }
        // items is compared with its own equals, so its contents decide the result, not which
        // instance is held.
        if (items != null ? !items.equals(that.items) : that.items != null) {
            return false;
        }
        // A primitive int, compared by value.
        if (indexData != that.indexData) {
            return false;
        }
        // Compared with the loader's own equals, so two models holding different loader instances
        // differ unless that equals says otherwise.
        if (cyvobexImageLoader != null ? !cyvobexImageLoader.equals(that.cyvobexImageLoader) : that.cyvobexImageLoader != null) {
            return false;
        }
        if (itemList != null ? !itemList.equals(that.itemList) : that.itemList != null) {
            return false;
        }
        if (listOwner != null ? !listOwner.equals(that.listOwner) : that.listOwner != null) {
            return false;
        }
        if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
            return false;
        }
        if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) {
            return false;
        }
        if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) {
            return false;
        }
        if (listName != null ? !listName.equals(that.listName) : that.listName != null) {
            return false;
        }
        if (listId != null ? !listId.equals(that.listId) : that.listId != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, in the same order, so equal models hash alike.
        // Each listener adds 1 if set and 0 if not; with h from super.hashCode() and a bound
        // listener set, the first step gives 31h+1.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        // an always-zero slot sits before this listener, hence the extra factor of 31
        result = 31 * (31 * result) + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (brandProduct != null ? brandProduct.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (userSharedPreferences != null ? userSharedPreferences.hashCode() : 0);
        // clickListener adds 1 or 0 just like the Epoxy listeners, matching its presence-only
        // check in equals.
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (listnerWish != null ? listnerWish.hashCode() : 0);
        result = 31 * result + (mOnItemClickListener != null ? mOnItemClickListener.hashCode() : 0);
        result = 31 * result + (bag != null ? bag.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        // indexData is added as is. With result r so far and indexData 3, this step gives 31r+3.
        result = 31 * result + indexData;
        result = 31 * result + (cyvobexImageLoader != null ? cyvobexImageLoader.hashCode() : 0);
        result = 31 * result + (itemList != null ? itemList.hashCode() : 0);
        result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
        result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
        result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
        result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
        result = 31 * result + (listName != null ? listName.hashCode() : 0);
        result = 31 * result + (listId != null ? listId.hashCode() : 0);
        // Integer overflow in the multiplications simply wraps, which is harmless for a hash.
        return result;
    }

    @Override
    public String toString() {
        // The three Epoxy listeners are left out, and the superclass's own description is appended
        // after the closing brace.
        return "TvProductsModel_{" +
                "brandProduct=" + brandProduct +
                ", context=" + context +
                ", userSharedPreferences=" + userSharedPreferences +
                ", clickListener=" + clickListener +
                ", listnerWish=" + listnerWish +
                ", mOnItemClickListener=" + mOnItemClickListener +
                ", bag=" + bag +
                ", items=" + items +
                ", indexData=" + indexData +
                ", cyvobexImageLoader=" + cyvobexImageLoader +
                ", itemList=" + itemList +
                ", listOwner=" + listOwner +
                ", analyticsHandler=" + analyticsHandler +
                ", pushGender=" + pushGender +
                ", storeValue=" + storeValue +
                ", listName=" + listName +
                ", listId=" + listId +
                "}" + super.toString();
    }
}

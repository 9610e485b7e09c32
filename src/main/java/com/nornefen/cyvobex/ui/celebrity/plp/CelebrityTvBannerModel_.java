/*
 * Describes a TV banner row for an Epoxy list, built from a CelebrityAdDetailsModelObject. Fluent
 * setters store the context, image loader, item, image options and callback on the base model,
 * each calling onMutation() first so a change after adding can be detected. addTo records state
 * for debug validation, and pre- and post-bind checks compare against it, with an optional bound
 * listener fired between bind and the final check. equals and hashCode let Epoxy's diffing decide
 * when the banner must be rebound, and reset clears all state for reuse.
 */
package com.nornefen.cyvobex.ui.celebrity.plp;

import android.content.Context;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject;
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Implements CelebrityTvBannerModelBuilder and returns CelebrityTvBannerModel_ from every builder
 * method, so chained calls stay on the concrete type.
 */
public class CelebrityTvBannerModel_ extends CelebrityTvBannerModel implements GeneratedModel<ViewBindingHolder>, CelebrityTvBannerModelBuilder {
    /**
     * Optional hook run after each bind with this model, the holder and the adapter position; when
     * null, handlePostBind skips it.
     */
    private OnModelBoundListener<CelebrityTvBannerModel_, ViewBindingHolder> onModelBoundListener_epoxyGeneratedModel;
    /**
     * Optional hook for visibility state changes; when null, only the base model reacts.
     */
    private OnModelVisibilityStateChangedListener<CelebrityTvBannerModel_, ViewBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Optional hook for visible-size changes; when null, only the base model reacts.
     */
    private OnModelVisibilityChangedListener<CelebrityTvBannerModel_, ViewBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, ViewBindingHolder dataBindingHolder,
                              final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
        
    }

    @Override
    public void handlePostBind(ViewBindingHolder dataBindingHolder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBindingHolder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(ViewBindingHolder dataBindingHolder) {
        super.unbind(dataBindingHolder);
        
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ViewBindingHolder dataBindingHolder) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ViewBindingHolder dataBindingHolder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
    }

    @Override
    public CelebrityTvBannerModel_ ctx(Context ctx) {
        // Every field setter calls onMutation() before the write, so changing a banner that is
        // already added to a controller is reported instead of leaving Epoxy's diff out of date.
        onMutation();
        this.ctx = ctx;
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ imageLoader(ImageLoader imageLoader) {
        onMutation();
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ item(CelebrityAdDetailsModelObject item) {
        onMutation();
        this.item = item;
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ options(DisplayImageOptions options) {
        onMutation();
        this.options = options;
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ listener(Function2<? super Integer, ? super String, Unit> listener) {
        onMutation();
        this.listener = listener;
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ id(CharSequence key1, CharSequence... key2s) {
        super.id(key1, key2s);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ show() {
        super.show();
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public CelebrityTvBannerModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        ctx = null;
        imageLoader = null;
        item = null;
        options = null;
        listener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CelebrityTvBannerModel_)) return false;
        if (!super.equals(o)) return false;
        CelebrityTvBannerModel_ that = (CelebrityTvBannerModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) {
            return false;
        }
        if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) {
            return false;
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if (options != null ? !options.equals(that.options) : that.options != null) {
            return false;
        }
        if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        // an empty slot that always contributes 0
        result = 31 * result;
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
        result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (options != null ? options.hashCode() : 0);
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CelebrityTvBannerModel_{" +
                "ctx=" + ctx +
                ", imageLoader=" + imageLoader +
                ", item=" + item +
                ", options=" + options +
                "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.tv_celebrity_banner;
    }
}

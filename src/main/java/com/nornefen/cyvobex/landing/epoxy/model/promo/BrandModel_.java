/*
 * Holds the data for one brand or promo item shown in an Epoxy list, with the fields themselves
 * declared in BrandModel and set here through chainable setters. A controller builds an instance,
 * fills it through the setters and adds it with addTo. When Epoxy debug validation is on, the add
 * records the model's state, and the pre-bind and post-bind checks compare against that record, so
 * any change after adding is reported. equals and hashCode decide whether two builds count as the
 * same item when Epoxy diffs the list. Listeners and the click listener take part only through
 * whether they are set. reset returns every field to its default so the instance can be filled
 * again.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo;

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
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public class BrandModel_ extends BrandModel implements GeneratedModel<BrandModel.Holder>
{
    /**
     * Optional callback run in handlePostBind after each bind; only whether it is set counts in
     * equals and hashCode.
     */
    private OnModelBoundListener<BrandModel_, BrandModel.Holder> onModelBoundListener_epoxyGeneratedModel;
    /**
     * Optional callback told of each visibility state change before BrandModel's own handling
     * runs.
     */
    private OnModelVisibilityStateChangedListener<BrandModel_, BrandModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Optional callback given visible percentages and pixel sizes; like the other two listeners it
     * is cleared by reset.
     */
    private OnModelVisibilityChangedListener<BrandModel_, BrandModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public BrandModel_() {
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The superclass adds the model to the controller first; addWithDebugValidation then
        // records this model's state when the controller has debug validation on, and both bind
        // checks compare against that record.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "rawtypes"
    })
    public void handlePreBind(final EpoxyViewHolder holder, final BrandModel.Holder dataBindingHolder,
                              final int position) {
        // Before the holder is filled, the current state is compared with the state recorded at
        // addTo; a setter called after adding makes this fail with the message and adapter
        // position.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void handlePostBind(final BrandModel.Holder object, int position) {
        // The listener runs before the second check, so a listener that changes this model during
        // the callback is also reported.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(BrandModel.Holder holder) {
        // No extra cleanup happens here; unbinding is left entirely to BrandModel.
        super.unbind(holder);

    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, BrandModel.Holder holder) {
        // The listener sees the new state first, then BrandModel handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    public BrandModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<BrandModel_, BrandModel.Holder> onVisibilityStateChanged) {
        // onMutation runs before the field is written, so Epoxy can reject a change to an already
        // added model before any state is altered.
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, BrandModel.Holder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            // Arguments are passed through unchanged, with this model and its holder first, before
            // the superclass gets the same values.
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    /**
     * Every setter follows one pattern: a mutation check, the assignment, then return this so
     * calls chain, as in new BrandModel_().url(u).widgetPos(2).itemPos(0).
     */
    public BrandModel_ ctx(Context ctx) {
        onMutation();
        this.ctx = ctx;
        return this;
    }

    public BrandModel_ imageLoader(CyvobexImageLoader imageLoader) {
        onMutation();
        this.imageLoader = imageLoader;
        return this;
    }

    public BrandModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
        onMutation();
        this.analyticsHandler = analyticsHandler;
        return this;
    }

    public BrandModel_ url(String url) {
        onMutation();
        this.url = url;
        return this;
    }

    public BrandModel_ clickListener(View.OnClickListener clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    /**
     * widgetPos and itemPos are plain ints, compared by value in equals and added directly into
     * hashCode; reset sets both to 0.
     */
    public BrandModel_ widgetPos(int widgetPos) {
        onMutation();
        this.widgetPos = widgetPos;
        return this;
    }

    public BrandModel_ itemPos(int itemPos) {
        onMutation();
        this.itemPos = itemPos;
        return this;
    }

    /**
     * banner is compared with banner.equals, so whether two builds match depends on how Banner
     * defines equality.
     */
    public BrandModel_ banner(Banner banner) {
        onMutation();
        this.banner = banner;
        return this;
    }

    /**
     * details is compared and hashed through HeaderDetails' own equals and hashCode.
     */
    public BrandModel_ details(HomeData.HeaderDetails details) {
        onMutation();
        this.details = details;
        return this;
    }

    public BrandModel_ pushGender(String pushGender) {
        onMutation();
        this.pushGender = pushGender;
        return this;
    }

    public BrandModel_ storeValue(String storeValue) {
        onMutation();
        this.storeValue = storeValue;
        return this;
    }

    public BrandModel_ type(String type) {
        onMutation();
        this.type = type;
        return this;
    }

    public BrandModel_ promoName(String promoName) {
        onMutation();
        this.promoName = promoName;
        return this;
    }

    public BrandModel_ listOwner(String listOwner) {
        onMutation();
        this.listOwner = listOwner;
        return this;
    }

    public BrandModel_ finalBlockId(String finalBlockId) {
        onMutation();
        this.finalBlockId = finalBlockId;
        return this;
    }

    public BrandModel_ finalBlockName(String finalBlockName) {
        onMutation();
        this.finalBlockName = finalBlockName;
        return this;
    }

    public BrandModel_ finalPositionWidget(String finalPositionWidget) {
        onMutation();
        this.finalPositionWidget = finalPositionWidget;
        return this;
    }

    /**
     * The id overloads only narrow the return type to BrandModel_, so a chain keeps access to the
     * setters above; the id itself is computed by EpoxyModel.
     */
    @Override
    public BrandModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BrandModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public BrandModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public BrandModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public BrandModel_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public BrandModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * layout is overridden for the same chaining reason; the resource id is kept by the
     * superclass.
     */
    @Override
    public BrandModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public BrandModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * show, show(boolean) and hide forward to EpoxyModel and return this so they can sit in the
     * middle of a chain.
     */
    @Override
    public BrandModel_ show() {
        super.show();
        return this;
    }

    @Override
    public BrandModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public BrandModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected BrandModel.Holder createNewHolder(ViewParent parent) {
        // A new empty holder is made for each created view; Epoxy fills it from that view before
        // binding.
        return new BrandModel.Holder();
    }

    @Override
    public BrandModel_ reset() {
        // Each field goes back to its Java default, null or 0, before super.reset clears the base
        // state, so the instance can be filled as if it were new.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.ctx = null;
        this.imageLoader = null;
        this.analyticsHandler = null;
        this.url = null;
        this.title = null;
        this.clickListener = null;
        this.widgetPos = 0;
        this.itemPos = 0;
        this.banner = null;
        this.details = null;
        this.pushGender = null;
        this.storeValue = null;
        this.type = null;
        this.promoName = null;
        this.listOwner = null;
        this.finalBlockId = null;
        this.finalBlockName = null;
        this.finalPositionWidget = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BrandModel_)) return false;
        // After the identity and type checks, the superclass state must match before any field
        // here is compared.
        if (!super.equals(o)) return false;
        BrandModel_ that = (BrandModel_) o;
        // Listeners are compared only by whether they are set, so two builds with different
        // listener instances, both set, count as equal and a listener made anew on each build does
        // not by itself mark the item as changed.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Reference fields use a null-safe comparison: two nulls match, a single null does not,
        // and otherwise the field's equals decides.
        if (ctx != null ? !ctx.equals(that.ctx) : that.ctx != null) {
            return false;
        }
        if (imageLoader != null ? !imageLoader.equals(that.imageLoader) : that.imageLoader != null) {
            return false;
        }
        if (analyticsHandler != null ? !analyticsHandler.equals(that.analyticsHandler) : that.analyticsHandler != null) {
            return false;
        }
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        // clickListener is likewise compared only by whether it is set.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if (widgetPos != that.widgetPos) {
            return false;
        }
        if (itemPos != that.itemPos) {
            return false;
        }
        if (banner != null ? !banner.equals(that.banner) : that.banner != null) {
            return false;
        }
        if (details != null ? !details.equals(that.details) : that.details != null) {
            return false;
        }
        if (pushGender != null ? !pushGender.equals(that.pushGender) : that.pushGender != null) {
            return false;
        }
        if (storeValue != null ? !storeValue.equals(that.storeValue) : that.storeValue != null) {
            return false;
        }
        if (type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }
        if (promoName != null ? !promoName.equals(that.promoName) : that.promoName != null) {
            return false;
        }
        if (listOwner != null ? !listOwner.equals(that.listOwner) : that.listOwner != null) {
            return false;
        }
        if (finalBlockId != null ? !finalBlockId.equals(that.finalBlockId) : that.finalBlockId != null) {
            return false;
        }
        if (finalBlockName != null ? !finalBlockName.equals(that.finalBlockName) : that.finalBlockName != null) {
            return false;
        }
        // The last field returns its comparison directly, since every earlier mismatch has already
        // returned false.
        return finalPositionWidget != null ? finalPositionWidget.equals(that.finalPositionWidget) : that.finalPositionWidget == null;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field, using the same rules as equals, so
        // equal models get equal hashes: listeners and clickListener add 1 when set and 0 when
        // null. For example, with base h and a bound listener set, this gives 31*h+1, and after
        // the next step 961*h+31; int overflow wraps silently.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        // empty slot that always contributes 0
        result = 31 * result;
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (ctx != null ? ctx.hashCode() : 0);
        result = 31 * result + (imageLoader != null ? imageLoader.hashCode() : 0);
        result = 31 * result + (analyticsHandler != null ? analyticsHandler.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        // Positions are added unchanged: widgetPos 3 instead of 2 raises the result by 1 at this
        // step, before the later multiplications spread the difference.
        result = 31 * result + widgetPos;
        result = 31 * result + itemPos;
        result = 31 * result + (banner != null ? banner.hashCode() : 0);
        result = 31 * result + (details != null ? details.hashCode() : 0);
        result = 31 * result + (pushGender != null ? pushGender.hashCode() : 0);
        result = 31 * result + (storeValue != null ? storeValue.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (promoName != null ? promoName.hashCode() : 0);
        result = 31 * result + (listOwner != null ? listOwner.hashCode() : 0);
        result = 31 * result + (finalBlockId != null ? finalBlockId.hashCode() : 0);
        result = 31 * result + (finalBlockName != null ? finalBlockName.hashCode() : 0);
        result = 31 * result + (finalPositionWidget != null ? finalPositionWidget.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Every data field is printed through its own toString, with null shown as "null",
        // followed by the superclass string; the three listener fields are left out, though
        // clickListener is included.
        return "BrandModel_{" +
                "ctx=" + ctx +
                ", imageLoader=" + imageLoader +
                ", analyticsHandler=" + analyticsHandler +
                ", url=" + url +
                ", title=" + title +
                ", clickListener=" + clickListener +
                ", widgetPos=" + widgetPos +
                ", itemPos=" + itemPos +
                ", banner=" + banner +
                ", details=" + details +
                ", pushGender=" + pushGender +
                ", storeValue=" + storeValue +
                ", type=" + type +
                ", promoName=" + promoName +
                ", listOwner=" + listOwner +
                ", finalBlockId=" + finalBlockId +
                ", finalBlockName=" + finalBlockName +
                ", finalPositionWidget=" + finalPositionWidget +
                "}" + super.toString();
    }
}

/*
 * Wraps the slider promo model DynamicSliderExtendedModel so an Epoxy controller can build it with
 * chained calls and compare it against earlier builds. Each fluent setter calls onMutation and
 * then the parent's setter, so properties are meant to be set before addTo hands the model to the
 * controller. handlePreBind and handlePostBind then check that the model's state has not changed
 * since it was added. equals and hashCode cover the same set of properties so the controller can
 * tell changed models from unchanged ones, and reset clears every property back to null or zero.
 * Optional bound and visibility listeners held here are invoked before the parent's own handling.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo;

import android.content.Context;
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
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public class DynamicSliderExtendedModel_ extends DynamicSliderExtendedModel implements GeneratedModel<DynamicSliderExtendedModel.Holder> {
  /**
   * Of these three listeners, only the visibility-state one has a setter in this class. equals and
   * hashCode look only at whether each listener is null, so replacing one non-null listener with
   * another does not change model equality.
   */
  private OnModelBoundListener<DynamicSliderExtendedModel_, DynamicSliderExtendedModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DynamicSliderExtendedModel_, DynamicSliderExtendedModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DynamicSliderExtendedModel_, DynamicSliderExtendedModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public DynamicSliderExtendedModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // The parent adds the model to the controller first. addWithDebugValidation then records the
    // model's state so that the later bind checks can detect properties changed after adding.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, DynamicSliderExtendedModel.Holder object, int position) {
    // Runs before the holder is bound. If any property was changed after addTo, the state no
    // longer matches what was recorded, and Epoxy reports this message together with the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(DynamicSliderExtendedModel.Holder object, int position) {
    // The bound listener fires only after the parent has bound the holder. The second check that
    // follows catches a listener or bind code that altered the model during binding.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(DynamicSliderExtendedModel.Holder holder) {
    // Only delegates; all holder cleanup is left to the parent's unbind.
    super.unbind(holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      DynamicSliderExtendedModel.Holder object) {
    // The externally set listener sees each visibility state change before the parent's own
    // onVisibilityStateChanged runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public DynamicSliderExtendedModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DynamicSliderExtendedModel_, DynamicSliderExtendedModel.Holder> onVisibilityStateChanged) {
    // onMutation has to run before the assignment so that the guard against changing an
    // already-added model fires before any state is touched.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DynamicSliderExtendedModel.Holder object) {
    // Forwards both the percentages and the pixel sizes to the optional listener, then lets the
    // parent handle the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Each setter from here through finalPositionWidget follows one pattern: guard with onMutation,
   * store the value through the parent's setter, and return this for chaining. A setter called
   * after the model was added to a controller is therefore reported by Epoxy's mutation check when
   * validation is on, instead of silently changing a model that was already compared.
   */
  public DynamicSliderExtendedModel_ ctx(Context ctx) {
    onMutation();
    super.setCtx(ctx);
    return this;
  }

  public DynamicSliderExtendedModel_ imageLoader(CyvobexImageLoader imageLoader) {
    onMutation();
    super.setImageLoader(imageLoader);
    return this;
  }

  public DynamicSliderExtendedModel_ analyticsHandler(AnalyticsHandler analyticsHandler) {
    onMutation();
    super.setAnalyticsHandler(analyticsHandler);
    return this;
  }

  public DynamicSliderExtendedModel_ urls(String urls) {
    onMutation();
    super.setUrls(urls);
    return this;
  }

  /**
   * widgetPosition and itemPos are plain ints. They are compared by value in equals and added
   * directly into hashCode.
   */
  public DynamicSliderExtendedModel_ widgetPosition(int widgetPosition) {
    onMutation();
    super.setWidgetPosition(widgetPosition);
    return this;
  }

  public DynamicSliderExtendedModel_ details(HomeData.HeaderDetails details) {
    onMutation();
    super.setDetails(details);
    return this;
  }

  public DynamicSliderExtendedModel_ callbacks(LandingController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public DynamicSliderExtendedModel_ type(String type) {
    onMutation();
    super.setType(type);
    return this;
  }

  public DynamicSliderExtendedModel_ promoName(String promoName) {
    onMutation();
    super.setPromoName(promoName);
    return this;
  }

  public DynamicSliderExtendedModel_ data(HomeData data) {
    onMutation();
    super.setData(data);
    return this;
  }

  public DynamicSliderExtendedModel_ itemPos(int itemPos) {
    onMutation();
    super.setItemPos(itemPos);
    return this;
  }

  public DynamicSliderExtendedModel_ banner(Banner banner) {
    onMutation();
    super.setBanner(banner);
    return this;
  }

  public DynamicSliderExtendedModel_ pushGender(String pushGender) {
    onMutation();
    super.setPushGender(pushGender);
    return this;
  }

  public DynamicSliderExtendedModel_ storeValue(String storeValue) {
    onMutation();
    super.setStoreValue(storeValue);
    return this;
  }

  public DynamicSliderExtendedModel_ listOwner(String listOwner) {
    onMutation();
    super.setListOwner(listOwner);
    return this;
  }

  public DynamicSliderExtendedModel_ finalBlockId(String finalBlockId) {
    onMutation();
    super.setFinalBlockId(finalBlockId);
    return this;
  }

  public DynamicSliderExtendedModel_ finalBlockName(String finalBlockName) {
    onMutation();
    super.setFinalBlockName(finalBlockName);
    return this;
  }

  public DynamicSliderExtendedModel_ finalPositionWidget(String finalPositionWidget) {
    onMutation();
    super.setFinalPositionWidget(finalPositionWidget);
    return this;
  }

  /**
   * The id overloads do not call onMutation in this class. They pass the keys to the parent
   * unchanged and only narrow the return type so that chained calls keep this class's setters
   * available.
   */
  @Override
  public DynamicSliderExtendedModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * layout, spanSizeOverride, show and hide are overridden only to return
   * DynamicSliderExtendedModel_ for chaining; all behaviour stays in the parent.
   */
  @Override
  public DynamicSliderExtendedModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DynamicSliderExtendedModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Creates a fresh, empty Holder for each new view, so no holder state is shared between views.
   */
  @Override
  protected DynamicSliderExtendedModel.Holder createNewHolder(ViewParent parent) {
    return new DynamicSliderExtendedModel.Holder();
  }

  /**
   * Clears all three listeners and sets every property to null or zero, including clickListener, i
   * and widgetPos, which have no fluent setter here. The parent's reset runs last so its own state
   * is cleared after these properties.
   */
  @Override
  public DynamicSliderExtendedModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setCtx(null);
    super.setImageLoader(null);
    super.setAnalyticsHandler(null);
    super.setUrls(null);
    super.setClickListener(null);
    super.setWidgetPosition(0);
    super.setDetails(null);
    super.setCallbacks(null);
    super.setType(null);
    super.setPromoName(null);
    super.setData(null);
    super.setI(0);
    super.setWidgetPos(0);
    super.setItemPos(0);
    super.setBanner(null);
    super.setPushGender(null);
    super.setStoreValue(null);
    super.setListOwner(null);
    super.setFinalBlockId(null);
    super.setFinalBlockName(null);
    super.setFinalPositionWidget(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // The identity check returns early. After that, the type check and the parent's equality must
    // both pass before any property here is compared.
    if (o == this) return true;
    if (!(o instanceof DynamicSliderExtendedModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DynamicSliderExtendedModel_ that = (DynamicSliderExtendedModel_) o;
    // The listeners and clickListener are compared only by whether each is set. For example, two
    // models that both hold different non-null listeners still count as equal here.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Object properties use a null-safe equals: two nulls match, and a null paired with a non-null
    // fails. For example, ctx null against a set ctx returns false without calling equals on null.
    if (getCtx() != null ? !getCtx().equals(that.getCtx()) : that.getCtx() != null) {
      return false;
    }
    if (getImageLoader() != null ? !getImageLoader().equals(that.getImageLoader()) : that.getImageLoader() != null) {
      return false;
    }
    if (getAnalyticsHandler() != null ? !getAnalyticsHandler().equals(that.getAnalyticsHandler()) : that.getAnalyticsHandler() != null) {
      return false;
    }
    if (getUrls() != null ? !getUrls().equals(that.getUrls()) : that.getUrls() != null) {
      return false;
    }
    // Like the listeners, clickListener counts only as set or unset.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    // The int properties widgetPosition, i, widgetPos and itemPos are compared by value.
    if (getWidgetPosition() != that.getWidgetPosition()) {
      return false;
    }
    if (getDetails() != null ? !getDetails().equals(that.getDetails()) : that.getDetails() != null) {
      return false;
    }
    if (getCallbacks() != null ? !getCallbacks().equals(that.getCallbacks()) : that.getCallbacks() != null) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    if (getPromoName() != null ? !getPromoName().equals(that.getPromoName()) : that.getPromoName() != null) {
      return false;
    }
    if (getData() != null ? !getData().equals(that.getData()) : that.getData() != null) {
      return false;
    }
    if (getI() != that.getI()) {
      return false;
    }
    if (getWidgetPos() != that.getWidgetPos()) {
      return false;
    }
    if (getItemPos() != that.getItemPos()) {
      return false;
    }
    if (getBanner() != null ? !getBanner().equals(that.getBanner()) : that.getBanner() != null) {
      return false;
    }
    if (getPushGender() != null ? !getPushGender().equals(that.getPushGender()) : that.getPushGender() != null) {
      return false;
    }
    if (getStoreValue() != null ? !getStoreValue().equals(that.getStoreValue()) : that.getStoreValue() != null) {
      return false;
    }
    if (getListOwner() != null ? !getListOwner().equals(that.getListOwner()) : that.getListOwner() != null) {
      return false;
    }
    if (getFinalBlockId() != null ? !getFinalBlockId().equals(that.getFinalBlockId()) : that.getFinalBlockId() != null) {
      return false;
    }
    if (getFinalBlockName() != null ? !getFinalBlockName().equals(that.getFinalBlockName()) : that.getFinalBlockName() != null) {
      return false;
    }
    if (getFinalPositionWidget() != null ? !getFinalPositionWidget().equals(that.getFinalPositionWidget()) : that.getFinalPositionWidget() != null) {
      return false;
    }
    // Reached only when every property compared above matched.
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the parent's hash and then follows equals field for field, so models that are
    // equal under equals also produce equal hashes. The listeners and clickListener add only 1 or
    // 0. As a worked case, if the parent's hash is 5 and the bound listener is set, the first step
    // gives 31*5+1 = 156.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 961 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Null object properties contribute 0. Non-null ones contribute their own hashCode, which
    // matches the null-safe equals checks above.
    result = 31 * result + (getCtx() != null ? getCtx().hashCode() : 0);
    result = 31 * result + (getImageLoader() != null ? getImageLoader().hashCode() : 0);
    result = 31 * result + (getAnalyticsHandler() != null ? getAnalyticsHandler().hashCode() : 0);
    result = 31 * result + (getUrls() != null ? getUrls().hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    // The int properties are added as they are, so for example widgetPosition 2 adds 2 after the
    // multiplication by 31.
    result = 31 * result + getWidgetPosition();
    result = 31 * result + (getDetails() != null ? getDetails().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getPromoName() != null ? getPromoName().hashCode() : 0);
    result = 31 * result + (getData() != null ? getData().hashCode() : 0);
    result = 31 * result + getI();
    result = 31 * result + getWidgetPos();
    result = 31 * result + getItemPos();
    result = 31 * result + (getBanner() != null ? getBanner().hashCode() : 0);
    result = 31 * result + (getPushGender() != null ? getPushGender().hashCode() : 0);
    result = 31 * result + (getStoreValue() != null ? getStoreValue().hashCode() : 0);
    result = 31 * result + (getListOwner() != null ? getListOwner().hashCode() : 0);
    result = 31 * result + (getFinalBlockId() != null ? getFinalBlockId().hashCode() : 0);
    result = 31 * result + (getFinalBlockName() != null ? getFinalBlockName().hashCode() : 0);
    result = 31 * result + (getFinalPositionWidget() != null ? getFinalPositionWidget().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints every bound property in the same order that equals checks them and then appends the
    // parent's string. Object values such as ctx, data and banner print through their own
    // toString.
    return "DynamicSliderExtendedModel_{"
        + "ctx=" + getCtx()
        + ", imageLoader=" + getImageLoader()
        + ", analyticsHandler=" + getAnalyticsHandler()
        + ", urls=" + getUrls()
        + ", clickListener=" + getClickListener()
        + ", widgetPosition=" + getWidgetPosition()
        + ", details=" + getDetails()
        + ", callbacks=" + getCallbacks()
        + ", type=" + getType()
        + ", promoName=" + getPromoName()
        + ", data=" + getData()
        + ", i=" + getI()
        + ", widgetPos=" + getWidgetPos()
        + ", itemPos=" + getItemPos()
        + ", banner=" + getBanner()
        + ", pushGender=" + getPushGender()
        + ", storeValue=" + getStoreValue()
        + ", listOwner=" + getListOwner()
        + ", finalBlockId=" + getFinalBlockId()
        + ", finalBlockName=" + getFinalBlockName()
        + ", finalPositionWidget=" + getFinalPositionWidget()
        + "}"
        + super.toString();
  }
}

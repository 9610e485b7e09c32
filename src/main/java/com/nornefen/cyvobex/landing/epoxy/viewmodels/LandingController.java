/*
 * Builds the Epoxy model list for a landing screen from four typed inputs: a mixed list of widget
 * descriptors, a product list, and two flags that append a loader and a footer. buildModels walks
 * the descriptors in order and dispatches on each one's runtime class and, for HomeData, on its
 * type string. It computes Carousel padding, mirrored when isArabicMode() is true, and splits
 * banners into rows before handing each row to a WidgetHelper prepare/bind pair that adds models
 * to this controller. Products follow under a sticky sort/filter header, and native display units
 * flagged as product blocks are injected at a recorded product index. Model ids join a type prefix
 * to a random UUID cached per integer seed, and user interaction flows back to the host through
 * AdapterCallbacks.
 */
package com.nornefen.cyvobex.landing.epoxy.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.AutoModel;
import com.airbnb.epoxy.Carousel.Padding;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.Typed4EpoxyController;
import com.airbnb.epoxy.VisibilityState;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.epoxy.WidgetHelper;
import com.nornefen.cyvobex.landing.epoxy.model.CelebrityPromoModel_;
import com.nornefen.cyvobex.landing.epoxy.model.CelebrityTabModel_;
import com.nornefen.cyvobex.landing.epoxy.model.FooterEndList_;
import com.nornefen.cyvobex.landing.epoxy.model.LoaderModel_;
import com.nornefen.cyvobex.landing.epoxy.model.ViewAllCategoryHeader_;
import com.nornefen.cyvobex.landing.epoxy.model.ViewAllHeader_;
import com.nornefen.cyvobex.landing.epoxy.model.plp.BrandDetailsModel;
import com.nornefen.cyvobex.landing.epoxy.model.plp.BrandDetailsModel_;
import com.nornefen.cyvobex.landing.epoxy.model.plp.LandingProductsHeader;
import com.nornefen.cyvobex.landing.epoxy.model.plp.LandingProductsHeader_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.AdvertisementModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.BTQTVModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.BannerModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.BrandModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.CategoryModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.CategoryTVModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.CelebrityModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.DynamicAdvertisementModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.DynamicSliderExtendedModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.ProductModel_;
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderModelNew_;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener;
import com.nornefen.cyvobex.landing.widget.branddetails.BrandDetails;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.CategoryTvlist;
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject;
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel;
import com.nornefen.cyvobex.model.Shoplandingcategory;
import com.nornefen.cyvobex.model.SubCategoryModelObject;
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.ui.category.plp.model.CategoryChildrenModel_;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.celebrity.plp.IndicaterHeaderModel_;
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDBanner1ItemViewBindingEpoxyHolder_;
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDBanner2ItemViewBindingEpoxyHolder_;
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDBanner3ItemViewBindingEpoxyHolder_;
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDCarousel1ItemViewBindingEpoxyHolder_;
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDCarousel2HeaderViewBindingEpoxyHolder_;
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDCarousel2ItemViewBindingEpoxyHolder_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * The four type arguments are, in order, the widget descriptor list, the product list, the
 * show-loader flag and the app-rated flag; Typed4EpoxyController passes the values given to
 * setData straight into buildModels. Several fields below outlive a single build (the id cache,
 * the share flag, the native display position), so a rebuild with new data still sees what earlier
 * builds recorded.
 */
public class LandingController extends Typed4EpoxyController<List<Object>, List<BrandProduct>, Boolean, Boolean> {

    /**
     * Built once in the constructor and shared by every build; each prepare call fills a
     * caller-owned list of models and each bind call adds them, usually inside a carousel, to the
     * controller passed as its last argument.
     */
    private final WidgetHelper helper;
    private final AnalyticsHandler analyticsHandler;
    private final String itemList;
    private final String listOwner;
    private final String listName;
    private final EpoxyRecyclerView recyclerView;
    private final boolean isAllProductVisible;
    private final boolean isCelebPLP;
    private final View.OnClickListener listener;
    private final UserSharedPreferences userSharedPreferences;
    private final Fragment fragment;
    private final LandingProductOnItemClickListener landingProductOnItemClickListener;
    private final String pushGender;
    private final String storeValue;
    private final Context context;
    private final AdapterCallbacks callbacks;
    /**
     * Held by reference from the constructor and handed unchanged to product widgets and PLP
     * product rows on each build, so whatever the caller later puts in that list is seen by the
     * next build.
     */
    private List<String> wishlistitems = null;
    /**
     * The same bag instance goes to the WidgetHelper, to PLP product binding and to the wishlist
     * lookup in productClickHandler.
     */
    private MyBag bag = null;
    @AutoModel public FooterEndList_ footer;
    @AutoModel public LoaderModel_ loader;
    /**
     * Replaced with a fresh model on every build that has products; the header's visibility
     * listener reads this field rather than its own argument to look up the adapter position.
     */
    public LandingProductsHeader_ landingProductsHeader_;
    private String celebrityId;
    /**
     * Last adapter position at which the products header became fully visible; stays 0 until that
     * first happens and is exposed through getPlpHeaderPos.
     */
    private int plpHeaderPos;
    private String listId;
    private CyvobexImageLoader cyvobexImageLoader;
    /**
     * Only ever switched to true, never back, so once a brand or celebrity screen turns it on it
     * stays on for every later build of this controller.
     */
    private boolean showSharePlp = false;
    /**
     * Seed-to-UUID cache behind getUniqueId; because it is kept for the controller's lifetime, a
     * widget built from the same seed gets the same id on every rebuild.
     */
    private final Map<Integer, String> ids = new HashMap<>();
    /**
     * Product index before which product-block native display units are emitted; written only by
     * the first pass over the data and never cleared here, so a value from an earlier build
     * carries over.
     */
    private int nativeDisplayPosition;
    /**
     * Set once a product-block unit's widget position parses; nothing in this class sets it back
     * to false.
     */
    private boolean isNativeDisplayForProductBlock;
    /**
     * Pixel sizes of the sdp dimension resources, refreshed at the start of each build with data;
     * if a lookup throws, the later ones keep their previous values (0 before the first success).
     */
    private int _10sdp,_6sdp,_8sdp,_4sdp,_2sdp,_1sdp;

    /**
     * Stores every collaborator and builds the WidgetHelper from the subset it needs, so the
     * helper and this controller share the same bag, callbacks, context and image loader.
     */
    public LandingController(View.OnClickListener listener, UserSharedPreferences userSharedPreferences, List<String> list, MyBag bag, Fragment fragment, LandingProductOnItemClickListener landingProductOnItemClickListener, String pushGender, String storeValue, Context context, AdapterCallbacks callbacks, AnalyticsHandler analyticsHandler, String itemList, String listOwner, String listName, String listId, EpoxyRecyclerView recyclerView, boolean isAllProductVisible, boolean isCelebPLP, String celebrityId, CyvobexImageLoader cyvobexImageLoader) {
        this.listener = listener;
        this.userSharedPreferences = userSharedPreferences;
        wishlistitems = list;
        this.bag = bag;
        this.fragment = fragment;
        this.landingProductOnItemClickListener = landingProductOnItemClickListener;
        this.pushGender = pushGender;
        this.storeValue = storeValue;
        this.context = context;
        this.callbacks = callbacks;
        this.analyticsHandler = analyticsHandler;
        this.itemList = itemList;
        this.listOwner = listOwner;
        this.listName = listName;
        this.listId = listId;
        this.recyclerView = recyclerView;
        this.isAllProductVisible = isAllProductVisible;
        this.isCelebPLP = isCelebPLP;
        this.celebrityId = celebrityId;
        this.cyvobexImageLoader = cyvobexImageLoader;
        this.helper = new WidgetHelper(analyticsHandler, userSharedPreferences, itemList, listOwner, listName, listId, bag, callbacks, pushGender, storeValue, context,cyvobexImageLoader);
    }

    /**
     * The new id is used by later builds, which pass listId to celebrity promo preparation and to
     * PLP product binding; the helper received its own copy of the id at construction.
     */
    public void updateListId(String listId) {
        if (!Objects.equals(this.listId, listId))
            this.listId = listId;
    }

    /**
     * Lets the host reach the same WidgetHelper instance that builds the widget models.
     */
    public WidgetHelper getHelper() {
        return helper;
    }

    @Override
    protected void buildModels(List<Object> data, List<BrandProduct> productList, Boolean showLoader, Boolean appRated) {
        // A single catch around the whole descriptor walk: any descriptor that throws past its own
        // inner handlers ends the walk, and the models already added stay in place.
        try {

            // An empty list skips the descriptor stage and the dimension lookup entirely; a null
            // list throws here and is caught by the outer handler.
            if (data.size() > 0) {
                try {
                    // Resolved on every build with data so that pixel values follow the current
                    // context's resources.
                    _10sdp = context.getResources().getDimensionPixelSize(R.dimen._10sdp);
                    _6sdp = context.getResources().getDimensionPixelSize(R.dimen._6sdp);
                    _8sdp = context.getResources().getDimensionPixelSize(R.dimen._8sdp);
                    _4sdp = context.getResources().getDimensionPixelSize(R.dimen._4sdp);
                    _2sdp = context.getResources().getDimensionPixelSize(R.dimen._2sdp);
                    _1sdp = context.getResources().getDimensionPixelSize(R.dimen._1sdp);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                // The loop index j is the widget position: it feeds header click callbacks,
                // analytics positions in the prepare calls and the id seeds below, so reordering
                // data changes the seeds each widget uses.
                for (int j = 0; j < data.size(); j++) {
                    Object itemTemp = data.get(j);
                    // Native display descriptors carry both the display unit (type, screen, unit
                    // id, title, message, product-block flag) and a HomeData holding the banners
                    // to show.
                    if (itemTemp instanceof MesssageEvent.NDData) {

                        try {
                            CTDisplayUnitJsonObject ctDisplayUnitJsonObject = ((MesssageEvent.NDData) itemTemp).ctDisplayUnitJsonObject;
                            HomeData homeData = ((MesssageEvent.NDData) itemTemp).homeData;

                            // The unit id is reused in every model id and in clickOnNativeDisplay,
                            // tying each rendered piece back to its display unit.
                            final String unitId = ((MesssageEvent.NDData) itemTemp).ctDisplayUnitJsonObject.getUnitID();

                            try {
                                // A unit renders inline at position j when its screen is "home" or
                                // when it is not marked as a product block (null counts as not);
                                // otherwise only its widget position is recorded and it is
                                // rendered later among the products.
                                if (ctDisplayUnitJsonObject.getScreen().equals("home") || ctDisplayUnitJsonObject.is_product_block() == null || !ctDisplayUnitJsonObject.is_product_block()) {


                                    if (ctDisplayUnitJsonObject.getType() != null) {
                                        // Types are compared ignoring case; a type that matches
                                        // none of the five names adds nothing.
                                        if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_carousel_1")) {
                                            try {
                                                // Local copies shadow the fields, so zeroing them
                                                // for this unit leaves the shared dimension values
                                                // intact for later widgets.
                                                int _4sdp = this._4sdp;
                                                int _8sdp = this._8sdp;

                                                // Epoxy's Carousel.Padding takes left, top, right,
                                                // bottom and item spacing in pixels; with horizontal
                                                // padding off and vertical padding on, for example,
                                                // the result is 6sdp sides, 8sdp bottom and 0
                                                // spacing between items.
                                                _4sdp = homeData.getHorizontalPadding() ? _4sdp : 0;
                                                _8sdp = homeData.getVerticalPadding() ? _8sdp : 0;
                                                Padding padding;
                                                if (userSharedPreferences.isArabicMode()) {
                                                    padding = new Padding(_6sdp, 0, _6sdp, _8sdp, _4sdp);
                                                } else {
                                                    padding = new Padding(_6sdp, 0, _6sdp, _8sdp, _4sdp);
                                                }
                                                List<NDCarousel1ItemViewBindingEpoxyHolder_> ndCarousel1ItemViewBindingEpoxyHolders = new ArrayList<>();
                                                // Prepare fills the list from the unit's HomeData
                                                // using j as the position; bind then wraps those
                                                // models in a carousel keyed by the unit id and adds
                                                // it here.
                                                helper.prepareNDCarousel1Data(ndCarousel1ItemViewBindingEpoxyHolders, homeData, unitId, j);
                                                helper.bindNDCarousel1Data(ndCarousel1ItemViewBindingEpoxyHolders, unitId, padding, this);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_carousel_2")) {
                                            try {
                                                // Carousel type 2 adds a title/message header first
                                                // and then an edge-to-edge carousel with all five
                                                // padding values 0, so the header always precedes
                                                // its items.
                                                new NDCarousel2HeaderViewBindingEpoxyHolder_()
                                                        .id("native_display_carousel_2_header" + unitId)
                                                        .title(ctDisplayUnitJsonObject.getTitle())
                                                        .message(ctDisplayUnitJsonObject.getMessage())
                                                        .ctx(context)
                                                        .addTo(this);
                                                Padding padding = new Padding(0, 0, 0, 0, 0);
                                                List<NDCarousel2ItemViewBindingEpoxyHolder_> ndCarousel1ItemViewBindingEpoxyHolders = new ArrayList<>();
                                                helper.prepareNDCarousel2Data(ndCarousel1ItemViewBindingEpoxyHolders, homeData, unitId, j);
                                                helper.bindNDCarousel2Data(ndCarousel1ItemViewBindingEpoxyHolders, unitId, padding, this);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_banner_1")) {
                                            try {
                                                // Banner type 1 adds one full model per banner, not
                                                // a carousel; each id ends in the banner index, so
                                                // for banner 2 the id is the type name, the unit id
                                                // and then "2".
                                                for (int i = 0; i < homeData.getBannerData().size(); i++) {
                                                    // Each banner has its own handler, so one failing
                                                    // banner is skipped and the rest are still added.
                                                    try {
                                                        // A null image URL becomes the empty string rather
                                                        // than being passed to the model.
                                                        String imageUrl = "";
                                                        if (homeData.getBannerData().get(i).getImageUrl() != null) {
                                                            imageUrl = homeData.getBannerData().get(i).getImageUrl();
                                                        }
                                                        // Effectively final copies are needed for the
                                                        // lambda; the click reports j as the item position
                                                        // and i as the banner index.
                                                        final int itemPosition = j;
                                                        final int index = i;
                                                        new NDBanner1ItemViewBindingEpoxyHolder_()
                                                                .id("native_display_banner_1" + unitId + i)
                                                                .ctx(context)
                                                                .imageUrl(imageUrl)
                                                                .data(homeData)
                                                                .OnscreenName(ctDisplayUnitJsonObject.getScreen())
                                                                .clickListener(view -> {
                                                                    // The banner is looked up again at click time by
                                                                    // index, and the call flags the click as web
                                                                    // navigation, not a dynamic deep link, with no model
                                                                    // object and empty category and owner strings.
                                                                    callbacks.homeItemListenerWithEpoxy(index, homeData.getBannerData().get(index),
                                                                            homeData.getDetails(), itemPosition, "native_display_banner_1", homeData.getName(), false, true, null, "", "");

                                                                    // A second callback reports the click against the
                                                                    // display unit id, after the item navigation call.
                                                                    callbacks.clickOnNativeDisplay(unitId);

                                                                }).addTo(this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_banner_2")) {
                                            try {
                                                // Same per-banner scheme as banner type 1 with its
                                                // own model class and id prefix; this model is given
                                                // no HomeData or screen name.
                                                for (int i = 0; i < homeData.getBannerData().size(); i++) {
                                                    try {
                                                        String imageUrl = "";
                                                        if (homeData.getBannerData().get(i).getImageUrl() != null) {
                                                            imageUrl = homeData.getBannerData().get(i).getImageUrl();
                                                        }
                                                        final int itemPosition = j;
                                                        final int index = i;
                                                        new NDBanner2ItemViewBindingEpoxyHolder_()
                                                                .id("native_display_banner_2" + unitId + i)
                                                                .ctx(context)
                                                                .imageUrl(imageUrl)
                                                                .clickListener(view -> {
                                                                    callbacks.homeItemListenerWithEpoxy(index, homeData.getBannerData().get(index),
                                                                            homeData.getDetails(), itemPosition, "native_display_banner_2", homeData.getName(), false, true, null, "", "");

                                                                    callbacks.clickOnNativeDisplay(unitId);

                                                                }).addTo(this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_banner_3")) {
                                            try {
                                                // Same per-banner scheme again for banner type 3,
                                                // each model keyed by the type name, unit id and
                                                // banner index.
                                                for (int i = 0; i < homeData.getBannerData().size(); i++) {
                                                    try {
                                                        String imageUrl = "";
                                                        if (homeData.getBannerData().get(i).getImageUrl() != null) {
                                                            imageUrl = homeData.getBannerData().get(i).getImageUrl();
                                                        }
                                                        final int itemPosition = j;
                                                        final int index = i;
                                                        new NDBanner3ItemViewBindingEpoxyHolder_()
                                                                .id("native_display_banner_3" + unitId + i)
                                                                .ctx(context)
                                                                .imageUrl(imageUrl)
                                                                .clickListener(view -> {
                                                                    callbacks.homeItemListenerWithEpoxy(index, homeData.getBannerData().get(index),
                                                                            homeData.getDetails(), itemPosition, "native_display_banner_3", homeData.getName(), false, true, null, "", "");

                                                                    callbacks.clickOnNativeDisplay(unitId);

                                                                }).addTo(this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // is_product_block == true
                                    try {
                                        // Only the position is recorded here; the unit itself is
                                        // emitted in the products stage. A non-numeric or null
                                        // position throws, is caught, and leaves both the position
                                        // and the flag as they were.
                                        nativeDisplayPosition = Integer.parseInt(ctDisplayUnitJsonObject.getWidgetPosition());
                                        // The flag is set only after parsing succeeds, so a bad
                                        // position never switches product-block insertion on.
                                        isNativeDisplayForProductBlock = true;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (itemTemp instanceof SubCategoryModelObject) {

                        // A category descriptor can yield two independent blocks, the category
                        // children and the category TV carousel; either is skipped when its list
                        // is null or empty.
                        List<Shoplandingcategory> subCategoryList = ((SubCategoryModelObject) itemTemp).shoplandingCategory;
                        if (subCategoryList != null && subCategoryList.size() > 0) {
                            List<List<CategoryChildrenModel_>> categoryIdList = new ArrayList<>();
                            // Prepare groups the subcategories into a list of model lists, one
                            // inner list per group, and bind adds them in that order.
                            helper.prepareCategoryChildrenData(subCategoryList, categoryIdList);
                            helper.bindCategoryChildrenData(categoryIdList, this);
                        }
                        if (((SubCategoryModelObject) itemTemp).categoryTvlist != null
                                && ((SubCategoryModelObject) itemTemp).categoryTvlist.size() > 0) {

                            Padding baseCarouselPadding;

                            // When isArabicMode() is true the 6sdp edge gap moves from the left
                            // edge to the right edge; bottom is 8sdp and item spacing 6sdp in both
                            // cases.
                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(0, 0, _6sdp, _8sdp, _6sdp);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, 0, _8sdp, _6sdp);
                            }

                            List<CategoryTvlist> categoryTvlist = ((SubCategoryModelObject) itemTemp).categoryTvlist;
                            String title = context.getString(R.string.categories_cel_new);
                            // The header is added before the carousel so it appears above it; its
                            // click reports j and the descriptor's category id.
                            setCategoryTvHeaderWigetModel(j, title, ((SubCategoryModelObject) itemTemp).categoryId, "categorytv-header", j + 1800, userSharedPreferences);

                            List<CategoryTVModel_> list = new ArrayList<>();
                            // Each entry produces its model through the helper, which appends to
                            // the shared list in entry order.
                            for (int i = 0, size = categoryTvlist.size(); i < size; i++) {
                                CategoryTvlist banner = categoryTvlist.get(i);
                                helper.prepareCategoryTVData(list, banner);
                            }
                            // The seed is j plus 950, so the tag stays stable for a descriptor at
                            // the same position across rebuilds.
                            String tag = "categorytv-carousel " + getUniqueId(j + 950);
                            helper.bindCategoryTVData(baseCarouselPadding, list, tag, this);

                        }

                    } else if (itemTemp instanceof HomeData) {

                        String rowCount;
                        String recordCount;
                        String type;
                        String name;
                        // Every HomeData branch reads the same four strings; rowCount and type
                        // must be non-null, since equals is called on them and a null throws into
                        // the outer handler.
                        HomeData modelObject = ((HomeData) itemTemp);
                        rowCount = modelObject.getRowCount();
                        recordCount = modelObject.getRecordCount();
                        type = modelObject.getType();
                        name = modelObject.getName();
                        // A row count of "0" is treated as one row; this also keeps getSubList
                        // from dividing by zero for widgets that are split into rows.
                        if (rowCount.equals("0"))
                            rowCount = "1";
                        boolean isCarousal = false;
                        try {
                            // Starts false and stays false if reading the carousel value throws.
                            isCarousal = Boolean.valueOf(modelObject.getIsCarousel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Advertisement widgets use 4sdp item spacing and 8sdp bottom padding when
                        // the respective flags are on, with 6sdp on both sides.
                        if (type.equals("advertisement")) {

                            // As written, Java evaluates this as the three-way AND, OR-ed with the
                            // celebrity-landing check, so the flag turns on at position 0 on a
                            // brand landing host and at any position on a celebrity landing host.
                            if (!showSharePlp && j == 0 && (callbacks instanceof BrandLandingFragment) || (callbacks instanceof FragmentCelebrityLanding)) {
                                showSharePlp = true;

                            }

                            final int baseTopBottomPadding = _4sdp;
                            final int baseVertivalPadding = _8sdp;

                            // The horizontal flag controls spacing between items and the vertical
                            // flag controls the carousel's bottom padding; each is either the full
                            // base value or 0.
                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopBottomPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;
                            Padding baseCarouselPadding;

                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                            }


                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();

                            // A ViewAll header is only added when the widget has header details,
                            // and it always goes in before that widget's rows.
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "advertisement-header", j + 1000, modelObject, userSharedPreferences);
                            }

                            // When the row count equals the record count, each row holds exactly
                            // one banner: banner i becomes its own single-item carousel.
                            if (rowCount.equals(recordCount)) {

                                if (rowCount.equals(recordCount)) {


                                    // Example: rowCount and recordCount both "3" give three
                                    // carousels holding banners 0, 1 and 2, seeded j+50, j+51 and
                                    // j+52, all with the same padding.
                                    for (int i = 0, size = Integer.valueOf(rowCount); i < size; i++) {

                                        List<AdvertisementModel_> dataListModel = new ArrayList<>();
                                        Banner banner = bannerData.get(i);

                                        // Only the widget at position 0 can show the share option;
                                        // for any other position the last argument is forced to
                                        // false.
                                        if (j == 0) {
                                            helper.prepareAdvertisementData(modelObject, j, type, name, headerDetails, dataListModel, i, banner, false, showSharePlp);
                                        } else {
                                            helper.prepareAdvertisementData(modelObject, j, type, name, headerDetails, dataListModel, i, banner, false, false);
                                        }

                                        // The seed includes both the widget position and the row,
                                        // so every row gets its own cached UUID.
                                        String tag = "advertisement-carousel " + getUniqueId(j + 50 + i);
                                        boolean showChevron = bannerData.size() >= 3;
                                        helper.bindAdvertisementData(modelObject, baseCarouselPadding, dataListModel, tag, this);
                                    }
                                }
                            } else {
                                // Otherwise the banners are divided across rowCount rows with
                                // getSubList, one carousel per non-empty row.
                                for (int i = 0, size = Integer.valueOf(rowCount); i < size; i++) {
                                    // With horizontal padding on, every row keeps its bottom
                                    // padding; with it off, only the last row does and earlier
                                    // rows get 0 bottom, so for three rows the bottoms are 0, 0
                                    // and the vertical value.
                                    if (modelObject.getHorizontalPadding()) {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                    } else if (i < (size - 1)) {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, 0, horizontalPadding);
                                    } else {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                    }

                                    // Example: seven banners in three rows give rows of 2, 2 and
                                    // 3, since the last row takes the remainder.
                                    List<Banner> subList = getSubList(bannerData, i, size);
                                    List<AdvertisementModel_> list = new ArrayList<>();
                                    int item_size = subList.size();
                                    // Empty rows, possible when there are fewer banners than rows,
                                    // add nothing, and their seeds are never requested.
                                    if (item_size == 0)
                                        continue;
                                    for (int bannerIndex = 0; bannerIndex < item_size; ++bannerIndex) {
                                        Banner banner = subList.get(bannerIndex);
                                        // The index passed is the position within this row,
                                        // restarting at 0 for each row, and here the share flag is
                                        // passed for every widget position.
                                        helper.prepareAdvertisementData(modelObject, j, type, name, headerDetails, list, bannerIndex, banner, true, showSharePlp);
                                    }

                                    // Multi-row advertisement tags are seeded from j+100+i, so
                                    // they do not share the single-banner row seeds used above for
                                    // the same j and i.
                                    String tag = "advertisement-carousel " + getUniqueId(j + 100 + i);
                                    helper.bindAdvertisementData(modelObject, baseCarouselPadding, list, tag, this);
                                }

                            }

                        } else if (type.equals("banner")) {
                            // Banner widgets follow the advertisement padding scheme: 4sdp item
                            // spacing and 8sdp bottom when enabled, 6sdp on both sides.
                            final int baseTopPadding = _4sdp;
                            final int baseVertivalPadding = _8sdp;

                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;

                            Padding baseCarouselPadding;

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();

                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "banner-header", j + 1100, modelObject, userSharedPreferences);
                            }

                            // A single row puts every banner into one carousel seeded j+200.
                            if (rowCount.equals("1")) {

                                List<BannerModel_> list = new ArrayList<>();
                                for (int i = 0, size = bannerData.size(); i < size; ++i) {
                                    Banner banner = bannerData.get(i);
                                    // Each model receives the total banner count and its own
                                    // index, for example size 5 with indexes 0 to 4.
                                    helper.prepareBannerData(modelObject, j, type, name, isCarousal, headerDetails, list, size, banner, i);
                                }

                                if (userSharedPreferences.isArabicMode()) {
                                    baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                } else {
                                    baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                }

                                String tag = "banner-carousel " + getUniqueId(j + 200);
                                helper.bindBannerData(modelObject, baseCarouselPadding, list, tag, this);

                            } else {
                                // For several rows the banners are split with getSubList, and each
                                // row is bound as its own carousel.
                                for (int i = 0, size = Integer.valueOf(rowCount); i < size; ++i) {

                                    List<Banner> subList = getSubList(bannerData, i, size);
                                    List<BannerModel_> list = new ArrayList<>();
                                    int item_size = subList.size();
                                    if (item_size == 0)
                                        continue;
                                    for (int bannerIndex = 0; bannerIndex < item_size; ++bannerIndex) {
                                        Banner banner = subList.get(bannerIndex);
                                        // Here the count passed is the row's own size, so in a
                                        // 2/2/3 split the last row's models see 3 rather than the
                                        // widget total.
                                        helper.prepareBannerData(modelObject, j, type, name, isCarousal, headerDetails, list, item_size, banner, bannerIndex);
                                    }

                                    // True when horizontal padding is on or i is the last row;
                                    // only then does the row keep its bottom padding, matching the
                                    // advertisement rule.
                                    if (modelObject.getHorizontalPadding() || !(i < (size - 1))) {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                    } else {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, 0, horizontalPadding);
                                    }
                                    // Seeds j+250+i give each banner row a distinct cached id
                                    // across rebuilds.
                                    String tag = "banner-carousel " + getUniqueId(j + 250 + i);
                                    helper.bindBannerData(modelObject, baseCarouselPadding, list, tag, this);


                                }

                            }

                        } else if (type.equals("celebrity")) {
                            // Celebrity, bqtv, brand, category and product widgets pad only the
                            // start edge by 6sdp (left, or right when isArabicMode() is true) and
                            // use 6sdp item spacing when horizontal padding is on.
                            Padding baseCarouselPadding;

                            final int baseVertivalPadding = _8sdp;
                            final int baseTopBottomPadding = _6sdp;

                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopBottomPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;

                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                            }
                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "celebrity-header", j + 1200, modelObject, userSharedPreferences);
                            }

                            if (rowCount.equals("1")) {

                                List<CelebrityModel_> celebrityList = new ArrayList<>();
                                int size = bannerData.size();
                                for (int i = 0; i < size; ++i) {
                                    Banner banner = bannerData.get(i);
                                    // Models are prepared in banner order with the index into the
                                    // full banner list.
                                    helper.prepareCelebrityData(j, type, name, headerDetails, celebrityList, banner, i, modelObject);
                                }
                                String tag = "celebrity-carousel " + getUniqueId(j + 300);
                                // The single-row form passes the widget position j and the list
                                // name through to bind, alongside the header details.
                                helper.bindCelebrityData(modelObject, baseCarouselPadding, celebrityList, tag, this, headerDetails, listName, j);

                            } else {
                                for (int i = 0, size1 = Integer.valueOf(rowCount); i < size1; ++i) {

                                    // Rows are split the same way as other widgets; with two
                                    // banners and three rows, for example, the first two rows are
                                    // empty and the third holds both banners.
                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    List<CelebrityModel_> list = new ArrayList<>();
                                    int size = subList.size();
                                    if (size == 0)
                                        continue;
                                    for (int j1 = 0; j1 < size; j1++) {
                                        Banner banner = subList.get(j1);
                                        helper.prepareCelebrityData(j, type, name, headerDetails, list, banner, j1, modelObject);
                                    }

                                    // Bottom padding is dropped for all rows except the last only
                                    // when horizontal padding is off; otherwise each row keeps it,
                                    // and the start edge still follows isArabicMode().
                                    if (!modelObject.getHorizontalPadding() && i < (size1 - 1)) {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, 0, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, 0, horizontalPadding);
                                        }
                                    } else if (userSharedPreferences.isArabicMode()) {
                                        baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                                    } else {
                                        baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                                    }

                                    String tag = "celebrity-carousel " + getUniqueId(j + 350 + i);
                                    // Each row of a multi-row celebrity widget passes 0 as the
                                    // position argument instead of j.
                                    helper.bindCelebrityData(modelObject, baseCarouselPadding, list, tag, this, headerDetails, listName, 0);
                                }

                            }

                        } else if (type.equals("slider")) {
                            // Sliders apply the same share-flag rule as advertisements before any
                            // slider model is prepared.
                            if (!showSharePlp && j == 0 && (callbacks instanceof BrandLandingFragment) || (callbacks instanceof FragmentCelebrityLanding)) {
                                showSharePlp = true;

                            }

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                // Slider headers use seed j+1300; their id prefix differs from the
                                // extended types that reuse that seed, so the full model ids still
                                // differ.
                                setHeaderWigetModel(j, headerDetails, "slider-header ", j + 1300, modelObject, userSharedPreferences);
                            }
                            // One row sends every banner to a single slider; several rows split
                            // the banners and add one slider per non-empty row.
                            if (rowCount.equals("1")) {
                                String tag = "slider-" + getUniqueId(j + 400);
                                Log.d("Slider " + j, tag);
                                List<SliderModelNew_> dataList = new ArrayList<>();
                                // As with advertisements, only the slider at position 0 can carry
                                // the share option.
                                if (j == 0) {
                                    helper.prepareSliderData(modelObject, j, type, name, headerDetails, bannerData, dataList, showSharePlp);
                                } else {
                                    helper.prepareSliderData(modelObject, j, type, name, headerDetails, bannerData, dataList, false);
                                }
                                helper.bindSliderData(tag, this, dataList);

                            } else {
                                // Each row slider is tagged from seed j+450+i, and empty rows are
                                // skipped before a tag is requested.
                                for (int i = 0, size1 = Integer.valueOf(rowCount); i < size1; ++i) {

                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    int size = subList.size();
                                    if (size == 0)
                                        continue;
                                    String tag = "slider-" + getUniqueId(j + 450 + i);
                                    Log.d("Slider " + j, tag);
                                    List<SliderModelNew_> dataList = new ArrayList<>();
                                    if (j == 0) {
                                        helper.prepareSliderData(modelObject, j, type, name, headerDetails, subList, dataList, showSharePlp);
                                    } else {
                                        helper.prepareSliderData(modelObject, j, type, name, headerDetails, subList, dataList, false);
                                    }
                                    helper.bindSliderData(tag, this, dataList);

                                }

                            }

                        } else if (type.equals("bqtv")) {
                            // bqtv widgets use start-only 6sdp padding, 6sdp item spacing and 8sdp
                            // bottom when those flags are on.
                            final int baseTopbottomPadding = _6sdp;
                            final int baseverticalPadding = _8sdp;

                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopbottomPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseverticalPadding : 0;

                            Padding baseCarouselPadding;

                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                            }

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "btqtv-header", j + 1400, modelObject, userSharedPreferences);
                            }

                            if (rowCount.equals("1")) {

                                List<BTQTVModel_> list = new ArrayList<>();
                                for (int i = 0, size1 = bannerData.size(); i < size1; i++) {
                                    Banner banner = bannerData.get(i);
                                    // Each bqtv item is prepared with its index in the full list
                                    // and the widget's HomeData.
                                    helper.prepareBTQTVData(j, type, name, headerDetails, list, i, banner, modelObject);
                                }
                                String tag = "btqtv-carousel " + getUniqueId(j + 500);
                                helper.bindBTQTVData(modelObject, baseCarouselPadding, list, tag, this);

                            } else {
                                for (Integer i = 0, size1 = Integer.valueOf(rowCount); i < size1; i++) {
                                    // Rows other than the last lose their bottom padding when
                                    // horizontal padding is off; this is computed before the row's
                                    // banners are split.
                                    if (!modelObject.getHorizontalPadding() && i < (size1 - 1)) {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, 0, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, 0, horizontalPadding);
                                        }

                                    } else {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                                        }
                                    }

                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    List<BTQTVModel_> list = new ArrayList<>();
                                    int size = subList.size();
                                    if (size == 0)
                                        continue;
                                    for (int j1 = 0; j1 < size; j1++) {
                                        Banner banner = subList.get(j1);
                                        helper.prepareBTQTVData(j, type, name, headerDetails, list, j1, banner, modelObject);
                                    }
                                    // Seeds j+550+i separate each bqtv row's id from the
                                    // single-row seed j+500.
                                    String tag = "btqtv-carousel " + getUniqueId(j + 550 + i);
                                    helper.bindBTQTVData(modelObject, baseCarouselPadding, list, tag, this);


                                }

                            }


                        } else if (type.equals("brand")) {
                            // Brand widgets share the start-only padding scheme and add models
                            // through the brand overload of prepareBannerData.
                            final int baseTopPaddingBrand = _6sdp;
                            final int baseVertivalPadding = _8sdp;

                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopPaddingBrand : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;

                            Padding baseCarouselPadding;

                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                            }

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "brand-header", j + 1500, modelObject, userSharedPreferences);
                            }

                            if (rowCount.equals("1")) {
                                List<BrandModel_> list = new ArrayList<>();
                                for (int i = 0, size = bannerData.size(); i < size; i++) {
                                    Banner banner = bannerData.get(i);
                                    // This overload takes a BrandModel_ list and the widget's
                                    // HomeData, unlike the banner-widget variant that also takes
                                    // the carousel flag and size.
                                    helper.prepareBannerData(j, type, name, headerDetails, list, i, banner, modelObject);
                                }
                                String tag = "brand-carousel" + getUniqueId(j + 600);
                                // Brand carousels are bound through the variant that sizes by a
                                // number of visible views, fed by the widget's HomeData.
                                helper.bindBannerDataWithNumOfViews(modelObject, baseCarouselPadding, list, tag, this);
                            } else {
                                for (Integer i = 0, size1 = Integer.valueOf(rowCount); i < size1; ++i) {
                                    if (!modelObject.getHorizontalPadding() && i < (size1 - 1)) {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, 0, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, 0, horizontalPadding);
                                        }
                                    } else {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                                        }
                                    }

                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    List<BrandModel_> list = new ArrayList<>();

                                    // An empty row is skipped with no carousel and no id
                                    // requested.
                                    if (subList.isEmpty())
                                        continue;

                                    for (int j1 = 0; j1 < subList.size(); j1++) {
                                        Banner banner = subList.get(j1);
                                        helper.prepareBannerData(j, type, name, headerDetails, list, j1, banner, modelObject);
                                    }
                                    String tag = "brand-carousel" + getUniqueId(j + 650 + i);
                                    helper.bindBannerDataWithNumOfViews(modelObject, baseCarouselPadding, list, tag, this);


                                }

                            }

                        } else if (type.equals("category")) {
                            // Category widgets use the same padding and row rules as brand
                            // widgets, with header seed j+1600 and carousel seeds j+700 and
                            // j+750+i.
                            final int baseTopPadding = _6sdp;
                            final int baseVertivalPadding = _8sdp;
                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;


                            Padding baseCarouselPadding;
                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                            }

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "category-header", j + 1600, modelObject, userSharedPreferences);
                            }

                            if (rowCount.equals("1")) {
                                List<CategoryModel_> list = new ArrayList<>();
                                for (int i = 0, size = bannerData.size(); i < size; ++i) {
                                    Banner banner = bannerData.get(i);
                                    // Each category item carries its index in the full list and
                                    // the widget's HomeData for later click reporting.
                                    helper.prepareCategoryData(j, type, name, headerDetails, list, banner, i, modelObject);
                                }
                                String tag = "category-carousel" + getUniqueId(j + 700);
                                helper.bindCategoryData(modelObject, baseCarouselPadding, list, tag, this);


                            } else {

                                for (Integer i = 0, size1 = Integer.valueOf(rowCount); i < size1; ++i) {

                                    if (!modelObject.getHorizontalPadding() && i < (size1 - 1)) {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, 0, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, 0, horizontalPadding);
                                        }
                                    } else {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                                        }
                                    }

                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    List<CategoryModel_> list = new ArrayList<>();
                                    int size = subList.size();
                                    if (size == 0)
                                        continue;
                                    for (int j1 = 0; j1 < size; j1++) {
                                        Banner banner = subList.get(j1);
                                        helper.prepareCategoryData(j, type, name, headerDetails, list, banner, j1, modelObject);
                                    }
                                    String tag = "category-carousel" + getUniqueId(j + 750 + i);
                                    helper.bindCategoryData(modelObject, baseCarouselPadding, list, tag, this);

                                }

                            }

                        } else if (type.equals("product") || type.equals("category_product")) {

                            // Both "product" and "category_product" descriptors take this branch
                            // and are rendered identically.
                            final int baseTopPadding = _6sdp;
                            final int baseVertivalPadding = _8sdp;

                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;

                            Padding baseCarouselPadding;
                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                            }

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "product-header", j + 1700, modelObject, userSharedPreferences);
                            }
                            if (rowCount.equals("1")) {
                                List<ProductModel_> list = new ArrayList<>();
                                for (int i = 0, size = bannerData.size(); i < size; ++i) {
                                    Banner banner = bannerData.get(i);
                                    // In the single-row form every product model receives the full
                                    // banner list together with its index in it, plus the wishlist
                                    // ids and host fragment.
                                    helper.prepareProductsWidgetsData(j, type, name, bannerData, headerDetails, list, i, banner, wishlistitems, fragment, modelObject);
                                }
                                String tag = "product-carousel" + getUniqueId(j + 800);
                                // Product carousels are bound without a padding argument, so the
                                // padding computed in this branch is not passed to the helper.
                                helper.bindProductsData(modelObject, list, tag, this);

                            } else {
                                for (Integer i = 0, size1 = Integer.valueOf(rowCount); i < size1; ++i) {


                                    if (!modelObject.getHorizontalPadding() && i < (size1 - 1)) {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, 0, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, 0, horizontalPadding);
                                        }
                                    } else {
                                        if (userSharedPreferences.isArabicMode()) {
                                            baseCarouselPadding = new Padding(0, 0, _6sdp, verticalPadding, horizontalPadding);
                                        } else {
                                            baseCarouselPadding = new Padding(_6sdp, 0, 0, verticalPadding, horizontalPadding);
                                        }
                                    }

                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    List<ProductModel_> list = new ArrayList<>();
                                    int size = subList.size();
                                    if (size == 0)
                                        continue;

                                    for (int j1 = 0; j1 < size; j1++) {
                                        Banner banner = subList.get(j1);
                                        // The index j1 restarts at 0 in every row, so the list
                                        // passed along is this row's part.
                                        helper.prepareProductsWidgetsData(j, type, name, subList, headerDetails, list, j1, banner, wishlistitems, fragment, modelObject);
                                    }
                                    // Seeds j+850+i keep each product row's tag stable across
                                    // rebuilds.
                                    String tag = "product-carousel" + getUniqueId(j + 850 + i);
                                    helper.bindProductsData(modelObject, list, tag, this);


                                }

                            }

                        } else if (type.equals("slider_extended")) {

                            // Extended sliders use the same row handling as sliders but never pass
                            // a share flag, and their ids use the "sliderextended-" prefix.
                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "sliderextended-header ", j + 1300, modelObject, userSharedPreferences);
                            }
                            if (rowCount.equals("1")) {
                                String tag = "sliderextended-" + getUniqueId(j + 400);
                                Log.d("sliderextended " + j, tag);
                                List<DynamicSliderExtendedModel_> dataList = new ArrayList<>();
                                // The single-row extended slider gets the full banner list in one
                                // prepare call.
                                helper.prepareDynamicSliderExtendedData(modelObject, j, type, name, headerDetails, bannerData, dataList);

                                helper.bindDynamicSliderExtendedData(tag, this, dataList);

                            } else {
                                for (int i = 0, size1 = Integer.valueOf(rowCount); i < size1; ++i) {

                                    List<Banner> subList = getSubList(bannerData, i, size1);
                                    int size = subList.size();
                                    if (size == 0)
                                        continue;
                                    String tag = "sliderextended-" + getUniqueId(j + 450 + i);
                                    Log.d("sliderextended " + j, tag);
                                    List<DynamicSliderExtendedModel_> dataList = new ArrayList<>();
                                    helper.prepareDynamicSliderExtendedData(modelObject, j, type, name, headerDetails, subList, dataList);
                                    helper.bindDynamicSliderExtendedData(tag, this, dataList);

                                }

                            }

                        } else if (type.equals("advertisement_extended")) {

                            // Extended advertisements mirror the advertisement branch, including
                            // one banner per row when the row and record counts match, but through
                            // the dynamic advertisement models and with no share flag.
                            final int baseTopBottomPadding = _4sdp;
                            final int baseVertivalPadding = _8sdp;

                            int horizontalPadding = modelObject.getHorizontalPadding() ? baseTopBottomPadding : 0;
                            int verticalPadding = modelObject.getVerticalPadding() ? baseVertivalPadding : 0;

                            Padding baseCarouselPadding;

                            if (userSharedPreferences.isArabicMode()) {
                                baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                            } else {
                                baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                            }

                            List<Banner> bannerData = modelObject.getBannerData();
                            HomeData.HeaderDetails headerDetails = modelObject.getDetails();
                            if (headerDetails != null) {
                                setHeaderWigetModel(j, headerDetails, "advetisementextended-header ", j + 1300, modelObject, userSharedPreferences);
                            }

                            // Equal counts put banner i alone in row i; for rowCount "2" that is
                            // two single-banner carousels seeded j+50 and j+51.
                            if (rowCount.equals(recordCount)) {

                                if (rowCount.equals(recordCount)) {


                                    for (int i = 0, size = Integer.valueOf(rowCount); i < size; i++) {

                                        List<DynamicAdvertisementModel_> dataListModel = new ArrayList<>();
                                        Banner banner = bannerData.get(i);

                                        helper.prepareDynamicAdvertisementData(modelObject, j, type, name, headerDetails, dataListModel, i, banner, false);

                                        String tag = "advetisementextended-carousel " + getUniqueId(j + 50 + i);
                                        boolean showChevron = bannerData.size() >= 3;
                                        helper.bindDynamicAdvertisementData(modelObject, baseCarouselPadding, dataListModel, tag, this);
                                    }
                                }
                            } else {
                                // Unequal counts split the banners across rows and apply the same
                                // bottom padding rule as the advertisement branch.
                                for (int i = 0, size = Integer.valueOf(rowCount); i < size; i++) {
                                    if (modelObject.getHorizontalPadding()) {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                    } else if (i < (size - 1)) {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, 0, horizontalPadding);
                                    } else {
                                        baseCarouselPadding = new Padding(_6sdp, 0, _6sdp, verticalPadding, horizontalPadding);
                                    }

                                    List<Banner> subList = getSubList(bannerData, i, size);
                                    List<DynamicAdvertisementModel_> list = new ArrayList<>();
                                    int item_size = subList.size();
                                    if (item_size == 0)
                                        continue;
                                    for (int bannerIndex = 0; bannerIndex < item_size; ++bannerIndex) {
                                        Banner banner = subList.get(bannerIndex);
                                        // The last argument is true for split rows and false for
                                        // the one-banner-per-row form above.
                                        helper.prepareDynamicAdvertisementData(modelObject, j, type, name, headerDetails, list, bannerIndex, banner, true);
                                    }

                                    String tag = "advetisementextended-carousel " + getUniqueId(j + 100 + i);
                                    helper.bindDynamicAdvertisementData(modelObject, baseCarouselPadding, list, tag, this);
                                }

                            }

                        }


                    } else if (itemTemp instanceof BrandDetails) {
                        // Brand details set the share flag on a brand landing host at any position
                        // and, by the same grouping as above, on any celebrity landing host.
                        if (!showSharePlp && (callbacks instanceof BrandLandingFragment) || (callbacks instanceof FragmentCelebrityLanding)) {
                            showSharePlp = true;
                        }

                        // The seed 900 is fixed, so there is one brand-details id per controller;
                        // the celebrity banner reuses that seed, with a different prefix in the
                        // id.
                        new BrandDetailsModel_()
                                .id("brand-details" + getUniqueId(900))
                                .url(((BrandDetails) itemTemp).getBannerImage())
                                .showSharePlp(showSharePlp)
                                .ctx(context)
                                .imageLoader(cyvobexImageLoader)
                                .clickListener(view -> callbacks.clickonBrandModelShare(view))
                                .onVisibilityStateChanged(new OnModelVisibilityStateChangedListener<BrandDetailsModel_, BrandDetailsModel.Holder>() {
                                    @Override
                                    public void onVisibilityStateChanged(BrandDetailsModel_ model, BrandDetailsModel.Holder holder, int visibilityState) {
                                        // Every visibility state change is forwarded with the
                                        // constant -10 as the position argument.
                                        callbacks.epoxyWidgetPosition(-10, visibilityState);
                                    }
                                })
                                .addTo(this);

                    } else if (itemTemp instanceof CelebrityBoutiqueModel) {
                        // A celebrity boutique descriptor yields an optional banner tab, then a
                        // promo carousel and an indicator when there are promos.
                        if (!showSharePlp && (callbacks instanceof BrandLandingFragment) || (callbacks instanceof FragmentCelebrityLanding)) {
                            showSharePlp = true;
                        }
                        List<? extends CelebrityAdDetailsModelObject> promosList1 = ((CelebrityBoutiqueModel) itemTemp).promosList;
                        // Copying into a new list gives prepareCelebrityPromo a list of the base
                        // type; a null promos list throws here and ends the descriptor walk.
                        List<CelebrityAdDetailsModelObject> promosList = new ArrayList<>(promosList1);

                        // The tab model is added only when the banner string is neither null nor
                        // empty; promos are still processed either way.
                        if (!TextUtils.isEmpty(((CelebrityBoutiqueModel) itemTemp).banner))
                            new CelebrityTabModel_()
                                    .id("celebrity-banner" + getUniqueId(900))
                                    .data(((CelebrityBoutiqueModel) itemTemp))
                                    .isTvTabSelected(false)
                                    .ctx(context)
                                    .imageLoader(cyvobexImageLoader)
                                    .showSharePlp(showSharePlp)
                                    .clickListener(view -> callbacks.clickonTabCelebrity(view))
                                    .onVisibilityStateChanged((model, holder, visibilityState) -> callbacks.storeFrontVisibilityEpoxy(-15, visibilityState))
                                    .addTo(this);


                        if (!promosList.isEmpty()) {
                            // Seed 400 is fixed, so this tag is the same on every build of this
                            // controller.
                            String tag = "celebrity-promobanner-" + getUniqueId(400);
                            final List<CelebrityPromoModel_> list = new ArrayList<>();
                            // The current listId is read at build time, so a change made through
                            // updateListId reaches promos on the next build.
                            helper.prepareCelebrityPromo(list, promosList, ((CelebrityBoutiqueModel) itemTemp), listId);
                            helper.bindCelebrityPromo(tag, this, list);
                            // The indicator appears only when the helper produced more than one
                            // promo model; it is sized from the promo source list and always
                            // starts at index 0.
                            if (list.size() > 1) {
                                try {

                                    // The indicator id is a constant string, so at most one such
                                    // model is expected per build.
                                    new IndicaterHeaderModel_()
                                            .id("celebrity-promo_indicator" + 1)
                                            .promoListSize(promosList.size())
                                            .index(0)
                                            .onVisibilityStateChanged((model, holder, visibilityState) -> callbacks.storeFrontVisibilityEpoxy(-15, visibilityState))
                                            .addTo(this);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The product stage has its own catch, so a failure here still leaves the descriptor
        // models in place and still lets the loader and footer be added.
        try {
            // No header or product models are added when the list is empty; a null list throws and
            // is caught below.
            if (productList.size() > 0) {
                // A new header model is created for each build and stored in the field so the
                // visibility listener can locate it in the adapter.
                landingProductsHeader_ = new LandingProductsHeader_();
                landingProductsHeader_
                        .id("landing header")
                        .isAllProduct(isAllProductVisible)
                        .isCelebPlp(isCelebPLP)
                        .listener(this::productsHeaderClick)
                        .onVisibilityStateChanged(new OnModelVisibilityStateChangedListener<LandingProductsHeader_, LandingProductsHeader.Holder>() {
                            @Override
                            public void onVisibilityStateChanged(LandingProductsHeader_ model, LandingProductsHeader.Holder holder, int visibilityState) {
                                // Only the VISIBLE state records the position, so plpHeaderPos
                                // keeps the last position at which the header was fully shown.
                                if (visibilityState == VisibilityState.VISIBLE) {
                                    plpHeaderPos = getAdapter().getModelPosition(landingProductsHeader_);
                                }
                                // Every visibility state, not just VISIBLE, is forwarded to the
                                // host through isVisible.
                                isVisible(visibilityState);
                            }
                        }).addTo(this);
                // count is the zero-based index of the current product and the position against
                // which the product-block insertion point is compared.
                int count = 0;
                for (BrandProduct product : productList) {
                    /* This is to add product block at a given position */
                    if (isNativeDisplayForProductBlock && count == nativeDisplayPosition){

                        // When the insertion point is reached, the whole descriptor list is
                        // scanned again and every product-block unit is emitted before this
                        // product; with the position at 4, for example, the units land between
                        // products 3 and 4, and a position beyond the last product adds nothing.
                        for (int j = 0; j < data.size(); j++) {
                            Object itemTemp = data.get(j);
                            if (itemTemp instanceof MesssageEvent.NDData) {
                                try {
                                    CTDisplayUnitJsonObject ctDisplayUnitJsonObject = ((MesssageEvent.NDData) itemTemp).ctDisplayUnitJsonObject;
                                    HomeData homeData = ((MesssageEvent.NDData) itemTemp).homeData;
                                    final String unitId = ((MesssageEvent.NDData) itemTemp).ctDisplayUnitJsonObject.getUnitID();
                                    // This is the inverse of the inline test in the first pass, so
                                    // each unit is rendered in exactly one of the two places.
                                    if (ctDisplayUnitJsonObject.getScreen().equals("home") || ctDisplayUnitJsonObject.is_product_block() == null || !ctDisplayUnitJsonObject.is_product_block())
                                        continue;

                                    if (ctDisplayUnitJsonObject.getType() != null) {
                                        if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_carousel_1")) {
                                            try {
                                                // The carousel type 1 unit is built exactly as in
                                                // the inline pass, with locally zeroed spacing and
                                                // bottom padding and j as the position.
                                                int _4sdp = this._4sdp;
                                                int _8sdp = this._8sdp;

                                                _4sdp = homeData.getHorizontalPadding() ? _4sdp : 0;
                                                _8sdp = homeData.getVerticalPadding() ? _8sdp : 0;
                                                Padding padding;
                                                if (userSharedPreferences.isArabicMode()) {
                                                    padding = new Padding(_6sdp, 0, _6sdp, _8sdp, _4sdp);
                                                } else {
                                                    padding = new Padding(_6sdp, 0, _6sdp, _8sdp, _4sdp);
                                                }
                                                List<NDCarousel1ItemViewBindingEpoxyHolder_> ndCarousel1ItemViewBindingEpoxyHolders = new ArrayList<>();
                                                helper.prepareNDCarousel1Data(ndCarousel1ItemViewBindingEpoxyHolders, homeData, unitId, j);
                                                helper.bindNDCarousel1Data(ndCarousel1ItemViewBindingEpoxyHolders, unitId, padding, this);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_carousel_2")) {
                                            try {
                                                // The carousel type 2 header again precedes its
                                                // zero-padded item carousel.
                                                new NDCarousel2HeaderViewBindingEpoxyHolder_()
                                                        .id("native_display_carousel_2_header" + unitId)
                                                        .title(ctDisplayUnitJsonObject.getTitle())
                                                        .message(ctDisplayUnitJsonObject.getMessage())
                                                        .ctx(context)
                                                        .addTo(this);
                                                Padding padding = new Padding(0, 0, 0, 0, 0);
                                                List<NDCarousel2ItemViewBindingEpoxyHolder_> ndCarousel1ItemViewBindingEpoxyHolders = new ArrayList<>();
                                                helper.prepareNDCarousel2Data(ndCarousel1ItemViewBindingEpoxyHolders, homeData, unitId, j);
                                                helper.bindNDCarousel2Data(ndCarousel1ItemViewBindingEpoxyHolders, unitId, padding, this);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_banner_1")) {
                                            try {
                                                // Banner units here add one model per banner, with
                                                // clicks reporting the descriptor index j and the
                                                // banner index, as in the inline pass.
                                                for (int i = 0; i < homeData.getBannerData().size(); i++) {
                                                    try {
                                                        String imageUrl = "";
                                                        if (homeData.getBannerData().get(i).getImageUrl() != null) {
                                                            imageUrl = homeData.getBannerData().get(i).getImageUrl();
                                                        }
                                                        final int itemPosition = j;
                                                        final int index = i;
                                                        new NDBanner1ItemViewBindingEpoxyHolder_()
                                                                .id("native_display_banner_1" + unitId + i)
                                                                .ctx(context)
                                                                .imageUrl(imageUrl)
                                                                .data(homeData)
                                                                .clickListener(view -> {
                                                                    // The click reports the banner looked up by index at
                                                                    // click time, followed by the display unit click.
                                                                    callbacks.homeItemListenerWithEpoxy(index, homeData.getBannerData().get(index),
                                                                            homeData.getDetails(), itemPosition, "native_display_banner_1", homeData.getName(), false, true, null, "", "");

                                                                    callbacks.clickOnNativeDisplay(unitId);

                                                                }).addTo(this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_banner_2")) {
                                            try {
                                                // Banner type 2 units inside the products follow the
                                                // same per-banner id and click scheme.
                                                for (int i = 0; i < homeData.getBannerData().size(); i++) {
                                                    try {
                                                        String imageUrl = "";
                                                        if (homeData.getBannerData().get(i).getImageUrl() != null) {
                                                            imageUrl = homeData.getBannerData().get(i).getImageUrl();
                                                        }
                                                        final int itemPosition = j;
                                                        final int index = i;
                                                        new NDBanner2ItemViewBindingEpoxyHolder_()
                                                                .id("native_display_banner_2" + unitId + i)
                                                                .ctx(context)
                                                                .imageUrl(imageUrl)
                                                                .clickListener(view -> {
                                                                    callbacks.homeItemListenerWithEpoxy(index, homeData.getBannerData().get(index),
                                                                            homeData.getDetails(), itemPosition, "native_display_banner_2", homeData.getName(), false, true, null, "", "");

                                                                    callbacks.clickOnNativeDisplay(unitId);

                                                                }).addTo(this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (ctDisplayUnitJsonObject.getType().equalsIgnoreCase("native_display_banner_3")) {
                                            try {
                                                // Banner type 3 units inside the products follow the
                                                // same per-banner id and click scheme.
                                                for (int i = 0; i < homeData.getBannerData().size(); i++) {
                                                    try {
                                                        String imageUrl = "";
                                                        if (homeData.getBannerData().get(i).getImageUrl() != null) {
                                                            imageUrl = homeData.getBannerData().get(i).getImageUrl();
                                                        }
                                                        final int itemPosition = j;
                                                        final int index = i;
                                                        new NDBanner3ItemViewBindingEpoxyHolder_()
                                                                .id("native_display_banner_3" + unitId + i)
                                                                .ctx(context)
                                                                .imageUrl(imageUrl)
                                                                .clickListener(view -> {
                                                                    callbacks.homeItemListenerWithEpoxy(index, homeData.getBannerData().get(index),
                                                                            homeData.getDetails(), itemPosition, "native_display_banner_3", homeData.getName(), false, true, null, "", "");

                                                                    callbacks.clickOnNativeDisplay(unitId);

                                                                }).addTo(this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }

                    // Each product is bound with its running index and the current listId, list
                    // name, item list and celebrity id, after any product-block units for that
                    // index.
                    helper.bindPlpProductsData(count, product, landingProductOnItemClickListener, fragment, context, bag, wishlistitems, this, listId, listName, itemList, celebrityId);
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both flags are unboxed here, so they must be non-null; each model is added only when its
        // flag is true.
        loader.addIf(showLoader, this);
        footer.addIf(appRated, this);
    }

    @Override
    public boolean isStickyHeader(int position) {

        try {
            EpoxyModel<?> model = getAdapter().getModelAtPosition(position);
            if (model instanceof LandingProductsHeader) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * The header id is built from the cached UUID for seed i, the descriptor position; its click
     * reports that position and the category id.
     */
    private void setCategoryTvHeaderWigetModel(int i, String title, String catId, String category, int baseUnique, UserSharedPreferences userSharedPreferences) {
        String uniqueId = getUniqueId(i);
        new ViewAllCategoryHeader_()
                .id(category + uniqueId)
                .userSharedPreferences(userSharedPreferences)
                .title(title)
                .clickListener((view) -> callbacks.categoryTvHeaderLinkedTextListenerWithEpoxy(i, catId))
                .addTo(this);

    }

    /**
     * Forwards the products header visibility state to the host unchanged.
     */
    private void isVisible(int visibility) {
        callbacks.sortVisibilityEpoxy(visibility);
    }

    /**
     * Dispatches a product tap by the id of the tapped view; the wishlist and buy-now cases expect
     * the view's tag to hold the ImageView to update or animate.
     */
    private void productClickHandler(View view, int index, Banner item, HomeData.HeaderDetails headerDetails, int count, String type, String name) {


        switch (view.getId()) {

            // Having no body, this case falls through, so tapping the product name and the
            // boutique pick image both open the item.
            case R.id.tv_homes_screen_product_name:

            case R.id.img_home_screen_boutiq_pick_item: {
                // The item is opened with both the deep-link and web-navigation flags false, no
                // model object, and empty category and owner strings.
                callbacks.homeItemListenerWithEpoxy(index, item, headerDetails, count, type, name, false, false, null, "", "");
                break;
            }

            case R.id.img_homes_screen_wishlist: {
                // A null or empty wishlist entity id from the bag means the item is not yet in the
                // wishlist.
                String id = bag.getWishListEntityId(context, item.getEntityId());
                ImageView imageView = ((ImageView) view.getTag());
                // Without a stored token the tap does not touch the wishlist and instead starts
                // the login/signup screen with source set to "wishlist".
                if (!TextUtils.isEmpty(userSharedPreferences.getToken())) {

                    // Not in the wishlist means add and show the selected heart; otherwise delete
                    // and show the unselected heart, so each tap toggles the state.
                    if (id == null || id.isEmpty() || id.equalsIgnoreCase("")) {
                        callbacks.productWishListItemListenerWithEpoxy(index, item, headerDetails);
                        imageView.setImageResource(R.drawable.heart_icon_selected);
                    } else {
                        callbacks.productDeleteWishListItemListenerWithEpoxy(item);
                        imageView.setImageResource(R.drawable.heart_icon_unselected);
                    }
                } else {
                    Intent intent = new Intent(context, TabActivityLoginSignup.class);
                    intent.putExtra("source", "wishlist");
                    context.startActivity(intent);
                }


                break;
            }


            case R.id.btn_homes_screen_buynow: {
                ImageView imageView = ((ImageView) view.getTag());
                // The add-to-bag call gets no RecyclerView and passes the tagged image view and
                // host fragment.
                callbacks.productAddToBagItemListenerWithEpoxy(index, item, null, headerDetails, imageView, fragment);
                break;

            }

            // Views with any other id are ignored.
            default: {
            }


        }
    }

    /**
     * Only the sort and filter buttons react; a tap on any other header view does nothing.
     */
    private void productsHeaderClick(View view) {

        if (view.getId() == R.id.sortBtn) {
            callbacks.sortWithEpoxy();
        } else if (view.getId() == R.id.filterBtn) {
            callbacks.filterWithEpoxy();
        }
    }

    /**
     * Adds a ViewAll header whose id is the type prefix plus the cached UUID for baseUniqueId, so
     * each widget kind gets a stable header id per position; its click reports position i and the
     * header details.
     */
    private void setHeaderWigetModel(int i, HomeData.HeaderDetails headerDetails, String type, int baseUniqueId, HomeData modelObject, UserSharedPreferences userSharedPreferences) {
        String uniqueId = getUniqueId(baseUniqueId);
        new ViewAllHeader_()
                .id(type + uniqueId)
                .details(headerDetails)
                .data(modelObject)
                .userSharedPreferences(userSharedPreferences)
                .clickListener((view) -> callbacks.headerLinkedTextListenerWithEpoxy(i, headerDetails))
                .addTo(this);

    }





    /**
     * Splits actualList into listCount consecutive chunks and returns chunk index as a new list;
     * every chunk but the last holds size / listCount items and the last takes the remainder.
     */
    public List<Banner> getSubList(List<Banner> actualList, int index, int listCount) {
        try {
            int size = actualList.size();
            // Integer division, so with fewer items than chunks the full chunk size is 0: for 2
            // items and 3 chunks, chunks 0 and 1 are empty and chunk 2 holds both items.
            int fullChunkSize = size / listCount;
            int from = index * fullChunkSize;
            // Example: 7 items in 3 chunks gives a full chunk size of 2 and ranges 0-2, 2-4 and
            // 4-7.
            int to = (index == listCount - 1) ?
                    size : (from + fullChunkSize);
            List<Banner> subList = actualList.subList(from, to);
            // The subList view is copied into a new ArrayList, so later changes to actualList do
            // not affect the returned chunk.
            return new ArrayList<>(subList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A listCount of 0 (division by zero), a null list or an out-of-range index all end here
        // with an empty list, which the callers skip.
        return new ArrayList<>();
    }

    /**
     * Returns the adapter position recorded when the products header last became fully visible, or
     * 0 before that has happened.
     */
    public int getPlpHeaderPos() {
        return plpHeaderPos;
    }

    /**
     * Implemented by the host screen; this controller and its WidgetHelper report every click,
     * visibility change and navigation request through it. The instanceof checks in buildModels
     * treat brand landing and celebrity landing hosts specially when deciding the share flag.
     */
    public interface AdapterCallbacks {

        void filterWithEpoxy();

        void sortWithEpoxy();

        /**
         * Receives the tapped item with its index and header details, plus the image view and
         * fragment used for the add-to-bag action.
         */
        void productAddToBagItemListenerWithEpoxy(int i, Banner item, RecyclerView rv, HomeData.HeaderDetails headerDetails, ImageView image_view, Fragment mContext);

        void productWishListItemListenerWithEpoxy(int i, Banner item, HomeData.HeaderDetails headerDetails);

        void productDeleteWishListItemListenerWithEpoxy(Banner item);

        /**
         * Called by ViewAll headers with the descriptor position and that widget's header details.
         */
        void headerLinkedTextListenerWithEpoxy(int i, HomeData.HeaderDetails headerDetails);

        /**
         * Called by category TV headers with the descriptor position and category id.
         */
        void categoryTvHeaderLinkedTextListenerWithEpoxy(int i, String catId);

        /**
         * Called after the item navigation callback whenever a native display banner is tapped.
         */
        void clickOnNativeDisplay(String unitId);

        void brandandCelebrityShareClick(int i, Banner headerDetails, HomeData.HeaderDetails unitId, int itemPosition, String type, String homeName);

        /**
         * Central navigation callback; the two booleans say whether the tap came from a dynamic
         * deep link or from web navigation.
         */
        void homeItemListenerWithEpoxy(int index, Banner item, HomeData.HeaderDetails headerDetails, int i, String type, String homeName, boolean fromDynamicDeepLink, boolean fromWebNavigation, HomeData modelObject, String popularCatId, String listOwner);

        /**
         * Receives every visibility state of the products header.
         */
        void sortVisibilityEpoxy(int visibility);

        void storeFrontVisibilityEpoxy(int i, int v);

        void wishListLogin();

        /**
         * Called with -10 and the visibility state when the brand details model's visibility
         * changes.
         */
        void epoxyWidgetPosition(int i, int buttonvisiblity);

        void clickonTabCelebrity(View view);

        void clickonBrandModelShare(View view);

        void categoryTreeItemListenerWithEpoxy(String type, String id, String name, String pageTitle, Shoplandingcategory parent);

        void categoryTVItemListenerWithEpoxy(String id);

        /**
         * Used by promo models to load a promo asset, with its index, owning boutique and a tag.
         */
        void loadPromo(CelebrityAdDetailsModelObject assetUrl, int index, CelebrityBoutiqueModel category, String tAG);
    }

    /**
     * Sends a single-product impression event; the product's index is written onto the product
     * object itself before sending, and any failure is only printed.
     */
    private void logImpressionEvent(int index, BrandProduct brandProduct) {

        try {
            brandProduct.setIndex(String.valueOf(index));
            List<BrandProduct> brandProductList = new ArrayList<>();
            brandProductList.add(brandProduct);
            // The event is a one-item list combined with this controller's item list, owner,
            // gender, store, list name and current listId.
            analyticsHandler.getFirebaseBTQAnalytics().productImpressionListEventTracking(brandProductList, itemList, listOwner, true, index, pushGender, storeValue, listName, listId, 0L, brandProduct.getExpressDeliveryIcon(), "NULL", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * The first call for a seed stores a random UUID and every later call returns the same string,
     * so a model built from the same seed keeps its id across rebuilds and Epoxy's diffing sees an
     * update rather than a removal and an insertion. A new controller instance starts with an
     * empty cache and so gets fresh ids.
     */
    private String getUniqueId(int seed) {
        if (ids.containsKey(seed))
            return ids.get(seed);
        String uuid = UUID.randomUUID().toString();
        ids.put(seed, uuid);
        return uuid;
    }

}

/*
 * Builds Epoxy models for landing-page widgets from HomeData and Banner objects and adds them,
 * usually wrapped in carousels, to a LandingController, a MyBagEpoxyController for the wishlist
 * row. Each prepare method appends fully configured item models to a list that the caller owns.
 * The matching bind method then wraps that list in a CarouselModel_ or a slider carousel model and
 * adds it to the controller, so prepare must run before bind for each widget. Every model receives
 * the same constructor-supplied context, analytics handler, preferences, gender, store value, list
 * owner, image loader and callbacks. The slider maps, all keyed by carousel id, record registered
 * carousels, their item counts and their current positions. Handlers post runnables every 3000 ms
 * to auto-advance those carousels, and the close methods pause or restart them.
 */
package com.nornefen.cyvobex.landing.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.OnModelVisibilityChangedListener
import com.airbnb.epoxy.VisibilityState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.model.CelebrityPromoModel_
import com.nornefen.cyvobex.landing.epoxy.model.plp.ProductsModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.AdvertisementModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.BTQTVModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.BannerModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.BrandModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.CategoryModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.CategoryTVModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.CelebrityModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.DynamicAdvertisementModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.DynamicSliderExtendedModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.ProductModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderExtendedCarousel
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderExtendedCarouselModel_
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderModelNew
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderModelNew_
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CategoryTvlist
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.category.plp.model.CategoryChildrenModel_
import com.nornefen.cyvobex.ui.mybag.epoxy.MyBagEpoxyController
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDCarousel1ItemViewBindingEpoxyHolder_
import com.nornefen.cyvobex.ui.nativedisplay.epoxy.NDCarousel2ItemViewBindingEpoxyHolder_
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec

/**
 * One instance serves one screen's set of widgets: it holds the slider registries, the auto-scroll
 * handlers and the one-time celebrity impression flag for as long as the instance is kept.
 */
class WidgetHelper {

    private var analyticsHandler: AnalyticsHandler? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var pushGender: String? = null
    private var storeValue: String? = null
    /**
     * Passed to advertisement models as their screenName, and used as the default for nothing
     * else; bindPlpProductsData takes its own itemList parameter instead.
     */
    private var itemList: String? = null
    private var listOwner: String? = null
    private var listName: String? = null
    private var listId: String? = null
    private var bag: MyBag? = null
    private var callbacks: LandingController.AdapterCallbacks? = null
    private var context: Context? = null
    private var boutiqueImageLoader: CyvobexImageLoader? = null
    /**
     * Set only by the full constructor; its isCelebrityLogged flag is what keeps bindCelebrityData
     * from logging the celebrity impression more than once per helper.
     */
    private var widgetImpressionInfo: WidgetImpressionInfo? = null


    /**
     * closeSliders acts on this pair only when both are non-null.
     */
    private var handler: Handler? = null
    private var sliderRunnable: Runnable? = null

    /**
     * One promo handler and runnable per helper, not per key: bindCelebrityPromo creates them on
     * the first bind with two or more items, and later binds only cancel and repost the same
     * runnable, which keeps the key and list it was created with.
     */
    var handlerPromo: Handler? = null
    var rPromo: Runnable? = null

    /**
     * Created lazily by bindDynamicSliderExtendedData; the single runnable walks every entry of
     * slidersExtended, so it advances all registered extended carousels together on each tick.
     */
    private var rSliderExtended: Runnable? = null
    private var handlerExtended: Handler? = null

    /**
     * closeAdvertisementExtendedSliders acts on this pair only when both are non-null.
     */
    private var rSliderAdvertisementExtended: Runnable? = null
    private var handlerAdvertisementExtended: Handler? = null

    /**
     * Filled by addSliders only for carousels whose adapter holds more than one item, so a
     * single-item slider never appears here and getSlider returns null for it unless an earlier
     * bind under the same key registered one.
     */
    private val sliders: MutableMap<String, SliderCarousel> = HashMap()
    private val slidersPromo: MutableMap<String, SliderPromoCarousal> = HashMap()
    /**
     * Item counts captured at registration time; the promo runnable and fling listener receive the
     * helper and may read these through the public getters.
     */
    private val slidersCount: MutableMap<String, Int> = HashMap()
    private val slidersPromoCount: MutableMap<String, Int> = HashMap()
    /**
     * Current page per key; addSliders and addPromoSliders reset it to 0 on every registration,
     * and the update methods overwrite it as the carousel advances.
     */
    private val slidersCurrentPos: MutableMap<String, Int> = HashMap()
    private val slidersPromoCurrentPos: MutableMap<String, Int> = HashMap()

    /**
     * Extended-slider registry, counts and positions, used only by addExtendedSliders and the
     * runnable built in bindDynamicSliderExtendedData, which wraps positions using
     * slidersExtendedCount.
     */
    private val slidersExtended: MutableMap<String, SliderExtendedCarousel> = HashMap()
    private val slidersExtendedCount: MutableMap<String, Int> = HashMap()
    private val slidersExtendedCurrentPos: MutableMap<String, Int> = HashMap()

    /**
     * bindSliderData fills these and closeSliders pauses or restarts them. They hold at most one
     * pending runnable per key.
     */
    private val sliderHandlers: MutableMap<String, Handler> = mutableMapOf()
    /**
     * Keys match the Epoxy ids passed to bindSliderData, so binding a different key adds a new
     * entry rather than replacing an old one.
     */
    private val sliderRunnables: MutableMap<String, Runnable> = mutableMapOf()

    /**
     * Leaves every field null, so models built by this instance get a null context, loader and
     * callbacks, and widgetImpressionInfo stays null.
     */
    constructor()

    /**
     * Only stores its arguments; none are checked for null here, and nulls are passed straight
     * into the models.
     */
    constructor(
        analyticsHandler: AnalyticsHandler?,
        userSharedPreferences: UserSharedPreferences?,
        itemList: String?,
        listOwner: String?,
        listName: String?,
        listId: String?,
        bag: MyBag?,
        callbacks: LandingController.AdapterCallbacks?,
        pushGender: String?,
        storeValue: String?,
        context: Context?,
        boutiqueImageLoader: CyvobexImageLoader?,
    ) {
        this.analyticsHandler = analyticsHandler
        this.userSharedPreferences = userSharedPreferences
        this.pushGender = pushGender
        this.storeValue = storeValue
        this.itemList = itemList
        this.listOwner = listOwner
        this.listName = listName
        this.listId = listId
        this.bag = bag
        this.callbacks = callbacks
        this.context = context
        this.boutiqueImageLoader = boutiqueImageLoader
        // A fresh impression record per helper, so the celebrity impression can be logged again
        // only after a new helper is created.
        widgetImpressionInfo = WidgetImpressionInfo()
    }

    /**
     * Maps every banner to a carousel item whose id joins the prefix, unitID and index; for unitID
     * "u7" and index 2 the id is "native_display_carousel_1_itemu72". Because mapIndexed builds
     * the whole list before addAll runs, an exception on any banner leaves itemList unchanged.
     */
    fun prepareNDCarousel1Data(
        itemList: MutableList<NDCarousel1ItemViewBindingEpoxyHolder_>,
        homeData: HomeData,
        unitID: String,
        widgetPos: Int,
    ) {
        try {
            val bannerData = homeData.bannerData
            itemList.addAll(bannerData.mapIndexed { index, banner ->
                NDCarousel1ItemViewBindingEpoxyHolder_().id(
                    "native_display_carousel_1_item" + unitID + index
                ).ctx(context).imageUrl(
                    banner.imageUrl
                ).clickListener {
                    // Reads homeData.bannerData[index] when the click happens rather than the
                    // banner captured during mapping, so the index must still be valid in that
                    // list at click time.
                    callbacks?.homeItemListenerWithEpoxy(
                        index, homeData.bannerData[index], homeData.details, widgetPos,
                        "native_display_carousel_1", homeData.name, false, true, null, "", ""
                    )
                    // Runs after the generic item callback, so the native-display click report
                    // always follows the item navigation call.
                    callbacks?.clickOnNativeDisplay(unitID)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setting the global snap helper factory to null before building stops Epoxy from attaching
     * its default snap helper to carousels created afterwards; every bind method here repeats this
     * so no carousel snaps unless it gets its own helper.
     */
    fun bindNDCarousel1Data(
        list: List<NDCarousel1ItemViewBindingEpoxyHolder_>?,
        unitID: String,
        padding: Carousel.Padding?,
        controller: LandingController?
    ) {
        try {

            Carousel.setDefaultGlobalSnapHelperFactory(null)
            // A null list or controller makes the !! throw, which the catch below swallows, so
            // nothing is added. The carousel id differs from the item ids by the missing "_item"
            // suffix, and three items fit the screen width.
            CarouselModel_().id("native_display_carousel_1" + unitID).models(list!!).hasFixedSize(
                true
            ).padding(padding).numViewsToShowOnScreen(3f)
                .onVisibilityStateChanged { model, view, visibilityState ->

                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the first carousel, each banner has its own try, so a failing banner is skipped while
     * the others are still added; a null imageUrl becomes an empty string.
     */
    fun prepareNDCarousel2Data(
        itemList: MutableList<NDCarousel2ItemViewBindingEpoxyHolder_>,
        homeData: HomeData,
        unitID: String,
        widgetPos: Int,
    ) {
        val bannerData = homeData.bannerData
        bannerData.forEachIndexed { index, banner ->
            try {
                itemList.add(
                    NDCarousel2ItemViewBindingEpoxyHolder_().id(
                        "native_display_carousel_2_item" + unitID + index
                    ).ctx(context).imageUrl(
                        banner.imageUrl ?: ""
                    ).clickListener {
                        // Uses the banner captured in the loop, so the click reports the banner
                        // that built this item even if bannerData changes later.
                        callbacks?.homeItemListenerWithEpoxy(
                            index, banner, homeData.details, widgetPos,
                            "native_display_carousel_2", homeData.name, false, true, null, "", ""
                        )
                        callbacks?.clickOnNativeDisplay(unitID)
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same construction as bindNDCarousel1Data except for the id prefix and 2.5 items per screen
     * width.
     */
    fun bindNDCarousel2Data(
        list: List<NDCarousel2ItemViewBindingEpoxyHolder_>?,
        unitID: String,
        padding: Carousel.Padding?,
        controller: LandingController?
    ) {
        try {

            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id("native_display_carousel_2" + unitID)
                .models(list!!).hasFixedSize(true).padding(padding)
                .numViewsToShowOnScreen(2.5f)
                .onVisibilityStateChanged { model, view, visibilityState ->

                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Adds one advertisement item per call; the caller supplies the banner and its itemPos and
     * loops over the widget's banners itself.
     */
    fun prepareAdvertisementData(
        data: HomeData,
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        celebList: MutableList<AdvertisementModel_>,
        itemPos: Int,
        banner: Banner,
        isSquare: Boolean,
        showSharePlp: Boolean
    ) {
        try {
            // Both values fall back to an empty string, so for data.id null, "" or "b1" the block
            // id becomes "", "" and "b1"; finalPositionWidget is widgetPos as text, for example 3
            // becomes "3".
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            // The click callback receives data, blockId and blockName along with the item, while
            // visibility changes are reported with a fixed -15 and the new state.
            celebList.add(
                AdvertisementModel_().id(banner.id).url(banner.imageUrl).data(data)
                    .widgetPosition(widgetPos).currentPosition(itemPos).showSharePlp(showSharePlp)
                    .screenName(itemList).banner(banner).details(details)
                    .pushGender(pushGender)
                    .storeValue(storeValue).type(type).promoName(promoName).listOwner(listOwner)
                    .ctx(
                        context
                    ).imageLoader(
                        boutiqueImageLoader
                    ).analyticsHandler(
                        analyticsHandler
                    ).finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget)
                    .clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            blockId, blockName
                        )
                    }.isSquare(isSquare)
                    .onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one product item whose id is the banner's entityId; the model also gets the bag and
     * wishlist ids so it can show the item's state.
     */
    fun prepareProductsWidgetsData(
        widgetPos: Int,
        type: String,
        promoName: String,
        bannerData: List<Banner>,
        details: HomeData.HeaderDetails,
        celebList: MutableList<ProductModel_>,
        itemPos: Int,
        banner: Banner,
        list: MutableList<String>?,
        fragment: Fragment,
        data: HomeData
    ) {

        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            // Every click on the item's views is routed to productClickHandler with the clicked
            // view, which picks the action by view id. The banner passed there is
            // bannerData[itemPos], looked up when the click happens, so itemPos must be a valid
            // index into bannerData.
            celebList.add(
                ProductModel_().id(
                    banner.entityId
                ).banner(banner).bag(bag).wishlistitems(list)
                    .widgetPos(
                        widgetPos
                    ).itemPos(itemPos).details(details).pushGender(pushGender)
                    .storeValue(storeValue).type(type).ctx(context).analyticsHandler(
                        analyticsHandler
                    ).promoName(promoName).listOwner(listOwner).finalBlockId(blockId)
                    .finalBlockName(blockName).finalPositionWidget(finalPositionWidget)
                    .userSharedPreferences(userSharedPreferences).clickListener { v ->
                        productClickHandler(
                            v, itemPos,
                            bannerData[itemPos], details, widgetPos, type, promoName, fragment, data
                        )
                    }.onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one category item keyed by banner.id; the click reports the item with its block id
     * and name, like the advertisement item.
     */
    fun prepareCategoryData(
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        celebList: MutableList<CategoryModel_>,
        banner: Banner,
        itemPos: Int,
        data: HomeData
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            celebList.add(
                CategoryModel_().id(
                    banner.id
                ).url(banner.imageUrl).widgetPos(widgetPos).itemPos(itemPos).banner(
                    banner
                ).details(details).pushGender(pushGender).storeValue(
                    storeValue
                ).type(type).promoName(promoName).listOwner(listOwner).ctx(context).imageLoader(
                    boutiqueImageLoader
                ).analyticsHandler(analyticsHandler).finalBlockId(blockId)
                    .finalBlockName(blockName).finalPositionWidget(finalPositionWidget)
                    .clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            blockId, blockName
                        )
                    }.onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Despite its name this overload builds a BrandModel_; it is told apart from the BannerModel_
     * overload below by its parameter list, which starts with widgetPos instead of data.
     */
    fun prepareBannerData(
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        celebList: MutableList<BrandModel_>,
        itemPos: Int,
        banner: Banner,
        data: HomeData
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            celebList.add(
                BrandModel_().id(
                    banner.id
                ).url(banner.imageUrl).widgetPos(widgetPos).itemPos(itemPos).banner(
                    banner
                ).details(details).pushGender(pushGender).storeValue(
                    storeValue
                ).type(type).promoName(promoName).listOwner(listOwner).ctx(
                    context
                ).imageLoader(boutiqueImageLoader).analyticsHandler(analyticsHandler)
                    .finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget).clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            blockId, blockName
                        )
                    }.onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same shape as the brand item, but the title comes from banner.label and the model also
     * receives the whole HomeData.
     */
    fun prepareBTQTVData(
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        celebList: MutableList<BTQTVModel_>,
        itemPos: Int,
        banner: Banner,
        data: HomeData
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            celebList.add(
                BTQTVModel_().id(
                    banner.id
                ).title(banner.label).data(data).url(banner.imageUrl).widgetPos(widgetPos).itemPos(
                    itemPos
                ).banner(banner).details(details).pushGender(
                    pushGender
                ).storeValue(storeValue).type(type).promoName(promoName).listOwner(
                    listOwner
                ).ctx(context).imageLoader(boutiqueImageLoader).analyticsHandler(
                    analyticsHandler
                ).finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget).clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            blockId, blockName
                        )
                    }.onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like the BTQTV item, the title is banner.label, but the HomeData is passed only to the click
     * callback, not to the model.
     */
    fun prepareCelebrityData(
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        celebList: MutableList<CelebrityModel_>,
        banner: Banner,
        itemPos: Int,
        data: HomeData
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            celebList.add(
                CelebrityModel_().id(
                    banner.id
                ).title(banner.label).url(banner.imageUrl).widgetPos(widgetPos).itemPos(
                    itemPos
                ).banner(banner).details(details).pushGender(
                    pushGender
                ).storeValue(storeValue).type(type).promoName(promoName).listOwner(
                    listOwner
                ).ctx(context).imageLoader(boutiqueImageLoader).analyticsHandler(
                    analyticsHandler
                ).finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget).clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            blockId, blockName
                        )
                    }.onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a BannerModel_; isCarousel and size are handed to the model unchanged, with size
     * giving the widget's banner count as supplied by the caller.
     */
    fun prepareBannerData(
        data: HomeData,
        widgetPos: Int,
        type: String?,
        promoName: String?,
        isCarousel: Boolean,
        details: HomeData.HeaderDetails?,
        celebList: MutableList<BannerModel_>,
        size: Int,
        banner: Banner,
        itemPos: Int
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            celebList.add(
                BannerModel_().id(
                    banner.id
                ).url(banner.imageUrl).data(data).widgetPos(widgetPos).itemPos(itemPos).banner(
                    banner
                ).details(details).pushGender(pushGender).storeValue(
                    storeValue
                ).type(type).promoName(promoName).listOwner(listOwner).ctx(
                    context
                ).imageLoader(boutiqueImageLoader).analyticsHandler(analyticsHandler)
                    .finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget).clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            blockId, blockName
                        )
                    }.isCarousel(isCarousel).size(size).onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lists with fewer than 8 categories become a single row; longer lists are split into two
     * rows, with the first taking the extra item when the count is odd. For 9 categories mid is 4,
     * so the rows hold 5 and 4; for 8 they hold 4 and 4. An empty list adds one empty row.
     */
    fun prepareCategoryChildrenData(
        shopLandingCategories: List<Shoplandingcategory>,
        list: MutableList<List<CategoryChildrenModel_>>
    ) {
        val size = shopLandingCategories.size
        try {
            if (size < 8) {
                list.add(shopLandingCategories.map { createCategoryModel(it) })
            } else {
                val mid = size / 2
                val subList1: List<Shoplandingcategory> =
                    shopLandingCategories.subList(0, if (size % 2 == 0) mid else (mid + 1))
                val subList2: List<Shoplandingcategory> =
                    shopLandingCategories.subList(if (size % 2 == 0) mid else (mid + 1), size)
                list.add(subList1.map { createCategoryModel(it) })

                list.add(subList2.map { createCategoryModel(it) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Category children get callbacks instead of a click listener and are keyed by categoryId, so
     * repeated category ids produce repeated Epoxy ids in a row.
     */
    private fun createCategoryModel(nodeData: Shoplandingcategory): CategoryChildrenModel_ {
        return CategoryChildrenModel_().id(
            nodeData.categoryId
        ).ctx(context).imageLoader(boutiqueImageLoader).callbacks(
            callbacks
        ).onVisibilityStateChanged { model, view, visibilityState ->
            callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
        }.landingCategory(nodeData)
    }

    /**
     * Adds one slider page per banner, using the banner's image URL as the Epoxy id and the loop
     * index as currentPosition, itemPos and i. Items added before an exception stay in the list,
     * since each page is added as soon as it is built.
     */
    fun prepareSliderData(
        data: HomeData,
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        bannerData: List<Banner>,
        list: MutableList<SliderModelNew_>,
        showSharePlp: Boolean
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()
            bannerData.forEachIndexed { index, banner ->
                list.add(SliderModelNew_().id(banner.imageUrl).promoName(promoName).type(
                    type
                ).details(details).widgetPosition(widgetPos).data(data).currentPosition(index)
                    .showSharePlp(showSharePlp).widgetPos(widgetPos).itemPos(index).banner(
                        banner
                    ).pushGender(pushGender).storeValue(
                        storeValue
                    ).listOwner(listOwner).ctx(context).analyticsHandler(
                        analyticsHandler
                    ).finalBlockId(blockId).finalBlockName(blockName).finalPositionWidget(
                        finalPositionWidget
                    ).onVisibilityStateChanged { _, _, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }.urls(banner.imageUrl).callbacks(callbacks).i(index))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one page per promo, keyed by its image URL; each page also receives the total promo
     * count and the boutique model, and a null celebrityId becomes an empty string.
     */
    fun prepareCelebrityPromo(
        list: MutableList<CelebrityPromoModel_>,
        promoListData: List<CelebrityAdDetailsModelObject>,
        model: CelebrityBoutiqueModel?,
        celebrityId: String?
    ) {
        try {
            promoListData.forEachIndexed { index, promo ->
                list.add(CelebrityPromoModel_().id(promo.image_url).listPromoBanner(promo).ctx(
                    context
                ).imageLoader(boutiqueImageLoader).celebrityId(celebrityId ?: "").onVisibilityStateChanged { _, _, visibilityState ->
                    callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                }.callbacks(callbacks).urls(promo.image_url).index(index)
                    .celebrityBoutiqueModel(model).promoListSize(promoListData.size))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty list adds no carousel at all. The touch lock is applied again on every visibility
     * state change, so a recycled carousel view always gets the setting of the widget it currently
     * shows.
     */
    fun bindAdvertisementData(
        data: HomeData,
        padding: Carousel.Padding?,
        celebList: List<AdvertisementModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            if (celebList.isNullOrEmpty().not()) {
                CarouselModel_().id(id).hasFixedSize(true).padding(padding).models(celebList)
                    .onVisibilityStateChanged { model, view, visibilityState ->
                        itemScrollLock(data, view)
                    }.addTo(controller!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as bindAdvertisementData, including the skip on an empty list.
     */
    fun bindBannerData(
        data: HomeData,
        padding: Carousel.Padding?,
        celebList: List<BannerModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            if (celebList.isNullOrEmpty().not()) {
                CarouselModel_().id(id).models(celebList).hasFixedSize(true).padding(padding)
                    .onVisibilityStateChanged { model, view, visibilityState ->
                        itemScrollLock(data, view)
                    }.addTo(controller!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list is not checked for emptiness, so an empty list still adds a carousel; a null list
     * makes the !! throw and the catch skips the widget.
     */
    fun bindCelebrityData(
        data: HomeData,
        padding: Carousel.Padding?,
        list: List<CelebrityModel_>?,
        id: String?,
        controller: LandingController?,
        details: HomeData.HeaderDetails?,
        promoName: String?,
        position: Int
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id(id).hasFixedSize(true).padding(padding).models(list!!)
                .onVisibilityChanged(OnModelVisibilityChangedListener { _, _, percentVisibleHeight, percentVisibleWidth, _, _ ->
                    if (CyvobexApplication.application!!.homeListScrolling) {
                        return@OnModelVisibilityChangedListener
                    }
                    // Logs only while isCelebrityLogged is false, and sets the flag after logging.
                    if (!widgetImpressionInfo!!.isCelebrityLogged) {
                        // The same position is passed for both position arguments.
                        HomeHelper.logWidgetImpression(
                            analyticsHandler,
                            position,
                            position,
                            data,
                            details,
                            pushGender,
                            storeValue,
                            promoName,
                            0
                        )
                        Log.d("Full Impression  celebrity Block", "impression")
                        widgetImpressionInfo!!.isCelebrityLogged = true
                    }
                }).onVisibilityStateChanged { model, view, visibilityState ->
                    itemScrollLock(data, view)
                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With two or more items exactly two fit the screen width; a single item keeps the carousel's
     * default sizing, and an empty list adds nothing.
     */
    fun bindBTQTVData(
        data: HomeData,
        padding: Carousel.Padding?,
        celebList: List<BTQTVModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            if (celebList.isNullOrEmpty().not()) {
                CarouselModel_().id(id).models(celebList).hasFixedSize(true).padding(padding)
                    .apply {
                        if (celebList.size >= 2) {
                            numViewsToShowOnScreen(2f)
                        }
                    }.onVisibilityStateChanged { model, view, visibilityState ->
                        itemScrollLock(data, view)
                    }.addTo(controller!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Adds a full-width, one-page-per-screen slider whose Epoxy id is key. The same key indexes
     * the slider registry and the per-key handler and runnable, so one key maps to one auto-scroll
     * loop.
     */
    fun bindSliderData(
        key: String,
        controller: LandingController?,
        list: List<SliderModelNew>
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            SliderCarouselModel_().apply {
                id(key)
                padding(Carousel.Padding(0, 0, 0, 0, 0))
                models(list)
                hasFixedSize(true)
                initialPrefetchItemCount(20)
                numViewsToShowOnScreen(1.0f)
                onBind { _, view, _ ->
                    try {
                        // Registration happens on every bind, which resets the stored position to
                        // 0 whenever the adapter holds more than one item.
                        addSliders(view, key)

                        // A slider that was never registered, for example one with a single item,
                        // stops here without a scroll position or auto-scroll.
                        val slider = getSlider(key) ?: return@onBind
                        // Just after a registration this is always 0, so a rebind shows the first
                        // page.
                        slider.scrollToPosition(getSliderCurrentCount(key))

                        // Auto-scroll and the custom fling handling are set up only with two or
                        // more pages; the fling listener replaces any listener the RecyclerView
                        // already had.
                        if (list.size >= 2) {
                            val snapHelper: SnapHelper = PagerSnapHelper()
                            val scroller = SliderSmoothScroller(context = context)
                            val flingListener = SliderFlingListener(slider, snapHelper, this@WidgetHelper, key, list, scroller)
                            slider.onFlingListener = flingListener

                            // Retrieve the handler and runnable for the current key
                            val oldRunnable = sliderRunnables[key]
                            val oldHandler = sliderHandlers[key]

                            // If an old handler and runnable exist, remove callbacks to avoid duplicates
                            if (oldRunnable != null && oldHandler != null) {
                                // Without this cancel each rebind would leave another pending
                                // runnable for the same key, and the pages would advance more than
                                // once per interval.
                                oldHandler.removeCallbacks(oldRunnable)
                            }

                            // Create a new handler and runnable
                            val slideHandler = Handler(Looper.getMainLooper())
                            // The runnable is given the handler and the slider so it can work on
                            // them directly; the first advance is posted 3000 ms after the bind.
                            val slideRunnable = SliderRunnable(this@WidgetHelper, key, list, slider, slideHandler)

                            // Store the handler and runnable for this key
                            sliderHandlers[key] = slideHandler
                            sliderRunnables[key] = slideRunnable

                            // Start the handler
                            slideHandler.postDelayed(slideRunnable, 3000)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Adds the full-width promo slider keyed by key. Its fling listener is installed on every bind
     * whatever the list size, while auto-scroll starts only with two or more promos.
     */
    fun bindCelebrityPromo(
        key: String,
        controller: LandingController?,
        list: List<CelebrityPromoModel_>
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            SliderPromoCarousalModel_().apply {
                id(key)
                padding(Carousel.Padding(0, 0, 0, 0, 0))
                models(list)
                hasFixedSize(true)
                initialPrefetchItemCount(20)
                numViewsToShowOnScreen(1.0f)
                onBind { _, view, _ ->
                    try {
                        addPromoSliders(view, key)
                        val snapHelper: SnapHelper = PagerSnapHelper()
                        val scroller = PromoSmoothScroller(context = context)
                        // When the promo carousel was not registered, getPromoSlider returns null
                        // and no fling listener is set.
                        getPromoSlider(key)?.onFlingListener = PromoFlingListener(
                            this@WidgetHelper, key, snapHelper, list, scroller
                        )
                        if (list.size >= 2) {
                            // The first qualifying bind creates the shared handler and runnable;
                            // every later bind cancels and reposts the same runnable with a fresh
                            // 3000 ms delay, so at most one promo tick is pending.
                            if (rPromo == null) {
                                handlerPromo = Handler(Looper.getMainLooper())
                                rPromo = PromoRunnable(this@WidgetHelper, key, list)
                                handlerPromo?.postDelayed(
                                    rPromo!!, 3000
                                )
                            } else {
                                handlerPromo?.removeCallbacks(rPromo!!)
                                handlerPromo?.postDelayed(rPromo!!, 3000)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.onVisibilityChanged(OnModelVisibilityChangedListener { model, _, _, percentVisibleWidth, _, widthVisible ->
                    Log.d("", model.toString())
                }).onVisibilityStateChanged { model, _, visibilityState ->
                    if (visibilityState == VisibilityState.VISIBLE) {
                        Log.d("", model.toString())
                    }
                }
            }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With two or more brand items, 2.1 items fit the screen width; the list is not checked for
     * emptiness.
     */
    fun bindBannerDataWithNumOfViews(
        data: HomeData,
        padding: Carousel.Padding?,
        celebList: List<BrandModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id(id).models(celebList)
                .hasFixedSize(true).padding(padding).apply {
                    if (celebList.size >= 2) {
                        numViewsToShowOnScreen(2.1f)
                    }
                }.onVisibilityStateChanged { model, view, visibilityState ->
                    itemScrollLock(data, view)
                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same sizing rule as the brand carousel but with 2.07 items; the apply block runs before
     * models is set, which works because only the list size is read.
     */
    fun bindCategoryData(
        data: HomeData,
        padding: Carousel.Padding?,
        celebList: List<CategoryModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id(id).hasFixedSize(true).padding(padding).apply {
                if (celebList.size >= 2) {
                    numViewsToShowOnScreen(2.07f)
                }
            }.models(celebList).onVisibilityStateChanged { model, view, visibilityState ->
                itemScrollLock(data, view)
            }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always 2.07 items per screen and no padding set, whatever the list size.
     */
    fun bindProductsData(
        data: HomeData,
        celebList: List<ProductModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id(id).models(celebList).hasFixedSize(true).numViewsToShowOnScreen(2.07f)
                .onVisibilityStateChanged { _, view, _ ->
                    itemScrollLock(data, view)
                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the exact string "false" locks the carousel: its touch listener returns true and
     * consumes touches that reach the carousel, so it cannot be dragged. "true", "False", an empty
     * string or null all install a listener returning false, which leaves normal handling and
     * undoes a lock left on a recycled view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun itemScrollLock(data: HomeData, view: Carousel) {
        try {
            if (!data.isCarousel.isNullOrEmpty() && data.isCarousel == "false") {
                view.setOnTouchListener { v: View?, event: MotionEvent? -> true }
            } else {
                view.setOnTouchListener { v: View?, event: MotionEvent? -> false }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one product directly to the controller, not inside a carousel. Context, bag, wishlist
     * list and list identifiers come from the parameters, which shadow the fields of the same
     * name, while pushGender, storeValue, listOwner, loader and analytics come from the fields.
     * Null text values become empty strings.
     */
    fun bindPlpProductsData(
        position: Int,
        product: BrandProduct,
        listener: LandingProductOnItemClickListener?,
        fragment: Fragment?,
        context: Context?,
        bag: MyBag?,
        list: MutableList<String>?,
        controller: LandingController?,
        listId: String?,
        listName: String?,
        itemList: String?,
        celebrityId: String?
    ) {
        try {
            ProductsModel_().id(product.entityId).tvProductName(product.name).tvdiscount(
                product.discount ?: ""
            ).url(product.imageUrl).regularPrice(product.regularPrice ?: "").finalPrice(
                product.finalPrice ?: ""
            ).currencyCode(product.currencyCode ?: "").adNumber(product.ad_number).exclusive(
                product.exclusive ?: ""
            ).brandProduct(product).entityId(product.entityId ?: "").brandName(
                product.brandname
            ).productType(product.productType ?: "").isSaleable(product.isSaleable ?: "")
                .mOnItemClickListener(listener).pushGender(pushGender)
                .storeValue(storeValue).fragment(fragment).context(context).ctx(context)
                .cyvobexImageLoader(boutiqueImageLoader).analyticsHandler(
                    analyticsHandler
                ).position(position).bag(bag).wishlistitems(list).userSharedPreferences(
                    userSharedPreferences
                ).listId(listId ?: "").listName(listName ?: "").itemList(itemList ?: "").listOwner(
                    listOwner ?: ""
                ).celebrityId(celebrityId ?: "").expressDeliveryIcon(
                    product.expressDeliveryIcon
                ).onVisibilityStateChanged { model, view, visibilityState ->
                    callbacks?.epoxyWidgetPosition(-9, visibilityState)
                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Dispatches clicks on the views of a product widget item by view id
    private fun productClickHandler(
        v: View,
        itemPos: Int,
        banner: Banner,
        details: HomeData.HeaderDetails?,
        widgetPos: Int,
        type: String?,
        promoName: String?,
        fragment: Fragment?,
        data: HomeData?
    ) {
        try {
            when (v.id) {
                // The clicked view's tag must hold the ImageView handed to the add-to-bag
                // callback; any other tag makes the cast throw and the catch ends the click.
                R.id.btn__buynow -> {
                    val view = v.tag as ImageView
                    callbacks?.productAddToBagItemListenerWithEpoxy(
                        itemPos, banner, null, details, view, fragment
                    )
                }

                R.id.btn_gift -> {
                    val view = v.tag as ImageView

                    // A banner whose isSaleable is exactly "0" goes to the add-to-bag callback;
                    // any other value, including null, opens the item instead.
                    if (banner.isSaleable == "0") {
                        callbacks?.productAddToBagItemListenerWithEpoxy(
                            itemPos, banner, null, details, view, fragment
                        )
                    } else {
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false,
                            null, "", ""
                        )
                    }
                }

                R.id.catlogOffer -> {
                    // A missing discount description becomes an empty string, for which
                    // showOfferTooltip shows nothing.
                    val desc = banner.catalogRuleDiscount?.desc ?: ""
                    showOfferTooltip(v, this.context, desc)
                }

                // A non-empty token counts as logged in; otherwise the wishlist login callback
                // runs instead of any wishlist change.
                R.id.heart_image, R.id.wishlistlayout -> if (!TextUtils.isEmpty(
                        userSharedPreferences?.getToken()
                    )
                ) {
                    val wishListId: CharSequence? =
                        bag?.getWishListEntityId(this.context!!, banner.entityId)
                    // Both heart views are read from the clicked view's tags under the two
                    // resource keys, so the item layout must set them before clicks arrive.
                    val heartImage = v.getTag(R.id.heartImage) as ImageView
                    val heartAnimationImage = v.getTag(R.id.heartImageAnimation) as ImageView

                    // An item already in the wishlist is removed and its heart reset; otherwise it
                    // is added, the static heart is hidden and the animated copy shown. The GIF
                    // loads without a disk cache and GifLoadListener receives both views.
                    if (wishListId != null && wishListId.isNotEmpty()) {
                        callbacks?.productDeleteWishListItemListenerWithEpoxy(banner)
                        heartImage.setBackgroundResource(R.drawable.heart_icon_unselected)
                    } else {
                        callbacks?.productWishListItemListenerWithEpoxy(itemPos, banner, details)
                        heartImage.setVisibility(View.GONE)
                        heartAnimationImage.setVisibility(View.VISIBLE)
                        Glide.with(
                            context!!
                        ).asGif().load(R.raw.wishlist_heart_animation).apply(
                            RequestOptions.diskCacheStrategyOf(
                                DiskCacheStrategy.NONE
                            )
                        ).listener(GifLoadListener(heartAnimationImage, heartImage)).into(heartAnimationImage)
                    }
                } else {
                    callbacks?.wishListLogin()
                }

                // Image and name clicks open the item with the full HomeData but empty block id
                // and name.
                R.id.mg_image, R.id.tv_product_name -> callbacks?.homeItemListenerWithEpoxy(
                    itemPos, banner, details, widgetPos, type, promoName, false, false, data, "", ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the carousel under key only when its adapter has more than one item;
     * re-registering replaces the stored carousel and count and resets the position to 0. A null
     * adapter or a single item leaves any earlier entry in place.
     */
    private fun addSliders(carousel: SliderCarousel, key: String) {
        try {
            carousel.adapter?.let {
                if (it.itemCount > 1) {
                    Log.d("Add Slider", carousel.toString())
                    sliders[key] = carousel
                    slidersCount[key] = it.itemCount
                    slidersCurrentPos[key] = 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same rule as addSliders for the extended registry, which is what lets the extended runnable
     * wrap positions by the stored count.
     */
    private fun addExtendedSliders(carousel: SliderExtendedCarousel, key: String) {
        try {
            carousel.adapter?.let {
                if (it.itemCount > 1) {
                    Log.d("Add Slider", carousel.toString())
                    slidersExtended[key] = carousel
                    slidersExtendedCount[key] = it.itemCount
                    slidersExtendedCurrentPos[key] = 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same rule as addSliders for the promo registry.
     */
    private fun addPromoSliders(carousel: SliderPromoCarousal, key: String) {
        try {
            carousel.adapter?.let {
                if (it.itemCount > 1) {
                    Log.d("Add Slider", carousel.toString())
                    slidersPromo[key] = carousel
                    slidersPromoCount[key] = it.itemCount
                    slidersPromoCurrentPos[key] = 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getSlider(key: String): SliderCarousel? {
        return sliders[key]
    }

    private fun getExtendedSlider(key: String): SliderExtendedCarousel? {
        return slidersExtended[key]
    }

    fun getPromoSlider(key: String): SliderPromoCarousal? {
        return slidersPromo[key]
    }

    /**
     * An unregistered key reads as a count of 0, so the extended runnable wraps it straight back
     * to position 0.
     */
    private fun getExtendedSliderCount(key: String): Int {
        return slidersExtendedCount[key] ?: 0
    }

    /**
     * Unregistered keys read as position 0.
     */
    fun getSliderCurrentCount(key: String): Int {
        return slidersCurrentPos[key] ?: 0
    }

    private fun getExtendedSliderCurrentCount(key: String): Int {
        return slidersExtendedCurrentPos[key] ?: 0
    }

    fun getPromoSliderCurrentCount(key: String): Int {
        return slidersPromoCurrentPos[key] ?: 0
    }

    /**
     * Stores pos and returns the previous position, or 0 on the first store; with 2 stored,
     * updating to 3 returns 2.
     */
    fun updatePromoSliderCurrentCount(key: String, pos: Int): Int {
        return slidersPromoCurrentPos.put(key, pos) ?: 0
    }

    /**
     * Same contract as updatePromoSliderCurrentCount for the basic slider positions.
     */
    fun updateSliderCurrentCount(key: String, pos: Int): Int {
        return slidersCurrentPos.put(key, pos) ?: 0
    }

    private fun updateExtendedSliderCurrentCount(key: String, pos: Int): Int {
        return slidersExtendedCurrentPos.put(key, pos) ?: 0
    }

    /**
     * stop true cancels the pending slider ticks; stop false cancels and reposts them so each
     * restarts after a full 3000 ms and stays single. It covers every key bindSliderData has
     * stored.
     */
    fun closeSliders(stop: Boolean) {
        try {
            if (handler != null && sliderRunnable != null) {
                handler?.removeCallbacks(sliderRunnable!!)
                if (!stop) {
                    handler?.postDelayed(sliderRunnable!!, 3000)
                }
            }
            for ((key, runnable) in sliderRunnables) {
                sliderHandlers[key]?.removeCallbacks(runnable)
                if (!stop) {
                    sliderHandlers[key]?.postDelayed(runnable, 3000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only after bindCelebrityPromo has created the shared promo runnable; before that it
     * does nothing.
     */
    fun closePromoSliders(stop: Boolean) {
        try {
            if (handlerPromo != null && rPromo != null) {
                handlerPromo?.removeCallbacks(rPromo!!)
                if (!stop) {
                    handlerPromo?.postDelayed(rPromo!!, 3000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches cancel first, so a resume never leaves two extended ticks pending.
     */
    fun closeExtendedSliders(stop: Boolean) {
        try {
            if (handlerExtended != null && rSliderExtended != null) {
                if (stop) {
                    handlerExtended?.removeCallbacks(rSliderExtended!!)
                } else {
                    handlerExtended?.removeCallbacks(rSliderExtended!!)
                    handlerExtended?.postDelayed(rSliderExtended!!, 3000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * stop true only cancels; stop false cancels and reposts with a 3000 ms delay.
     */
    fun closeAdvertisementExtendedSliders(stop: Boolean) {
        try {
            if (handlerAdvertisementExtended != null && rSliderAdvertisementExtended != null) {
                handlerAdvertisementExtended?.removeCallbacks(rSliderAdvertisementExtended!!)
                if (!stop) {
                    handlerAdvertisementExtended?.postDelayed(rSliderAdvertisementExtended!!, 3000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null name or thumbnail becomes an empty string; the click passes only the item's tvId.
     */
    fun prepareCategoryTVData(celebList: MutableList<CategoryTVModel_>, banner: CategoryTvlist) {
        try {
            celebList.add(
                CategoryTVModel_().id(banner.tvId).title(banner.name ?: "").url(
                    banner.thumbnail ?: ""
                ).ctx(context).imageLoader(boutiqueImageLoader).onVisibilityStateChanged { model, view, visibilityState ->
                    callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                }.clickListener { _ ->
                    callbacks?.categoryTVItemListenerWithEpoxy(banner.tvId)
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always 2.1 items per screen; the visibility listener does nothing.
     */
    fun bindCategoryTVData(
        padding: Carousel.Padding?,
        celebList: List<CategoryTVModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id(id).models(celebList)
                .hasFixedSize(true).padding(padding)
                .numViewsToShowOnScreen(2.1f)
                .onVisibilityStateChanged { model, view, visibilityState -> }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows nothing when the text is null or empty or the context is null. Otherwise the text is
     * treated as HTML and the balloon appears above the view, with its arrow at the bottom centre
     * pointing at it.
     */
    private fun showOfferTooltip(
        view: View,
        context: Context?,
        text: String?
    ) {
        try {
            if (!text.isNullOrEmpty() && context != null) {
                Balloon.Builder(context).setArrowSize(10).setArrowOrientation(
                    ArrowOrientation.BOTTOM
                ).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).setArrowPosition(0.5f)
                    .setMinWidth(context.resources.getDimensionPixelSize(R.dimen._30sdp))
                    .setHeight(BalloonSizeSpec.WRAP).setTextSize(15f).setCornerRadius(4f)
                    .setPadding(
                        context.resources.getDimensionPixelSize(R.dimen._3sdp)
                    ).setAlpha(0.9f).setText(text).setTextColor(
                        ContextCompat.getColor(context, R.color.colorWhite)
                    ).setTextIsHtml(true).setBackgroundColor(
                        ContextCompat.getColor(context, R.color.black_color)
                    ).setBalloonAnimation(BalloonAnimation.FADE).setTextTypeface(
                        Helper.getSharedHelper().roundedLightFontSFPro
                    ).build().showAlignTop(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one page per banner, keyed by image URL. mapIndexed completes before addAll, so an
     * exception on any banner leaves the list unchanged.
     */
    fun prepareDynamicSliderExtendedData(
        data: HomeData,
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        bannerData: List<Banner>,
        list: MutableList<DynamicSliderExtendedModel_>
    ) {
        try {
            val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
            val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
            val finalPositionWidget = widgetPos.toString()

            list.addAll(bannerData.mapIndexed { index, banner ->
                DynamicSliderExtendedModel_().id(banner.imageUrl).promoName(promoName).type(type)
                    .details(details).widgetPosition(widgetPos).data(data)
                    .itemPos(index).banner(banner).pushGender(
                        pushGender
                    ).storeValue(storeValue).listOwner(
                        listOwner
                    ).ctx(
                        context
                    ).imageLoader(boutiqueImageLoader).analyticsHandler(
                        analyticsHandler
                    ).finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget).urls(banner.imageUrl).callbacks(
                        callbacks
                    ).onVisibilityStateChanged { _, _, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun bindDynamicSliderExtendedData(
        key: String,
        controller: LandingController?,
        list: List<DynamicSliderExtendedModel_>
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            // Registers the carousel for the shared extended runnable on each bind; auto-scroll
            // starts only with two or more pages.
            SliderExtendedCarouselModel_().apply {
                id(key)
                padding(Carousel.Padding(0, 0, 0, 0, 0))
                models(list)
                hasFixedSize(true)
                initialPrefetchItemCount(20)
                numViewsToShowOnScreen(1f)
                onBind { _, view, _ ->
                    try {
                        addExtendedSliders(view, key)
                        if (list.size >= 2) {
                            // The first qualifying bind creates the handler and runnable; later
                            // binds only cancel and repost them, so one tick stays pending for all
                            // extended carousels.
                            if (rSliderExtended == null) {
                                handlerExtended = Handler(Looper.getMainLooper())
                                rSliderExtended = Runnable {
                                    try {
                                        // This loop variable shadows the method's key parameter,
                                        // so each registered carousel is advanced by its own key.
                                        for ((key, value) in slidersExtended) {
                                            // Advances one page and wraps at the stored count:
                                            // with 3 pages, position 2 becomes 3, which is not
                                            // below 3, so it wraps to 0.
                                            var pos = getExtendedSliderCurrentCount(key) + 1
                                            updateExtendedSliderCurrentCount(key, pos)
                                            if (pos >= getExtendedSliderCount(key)) {
                                                pos = 0
                                                updateExtendedSliderCurrentCount(key, pos)
                                            }
                                            getExtendedSlider(key)?.smoothScrollToPosition(pos)
                                            Log.d("slider-extended", "Key: $key, Pos: $pos")
                                        }
                                        // The runnable reposts itself after each pass, which keeps
                                        // the loop running until a close call cancels it.
                                        handlerExtended?.postDelayed(
                                            rSliderExtended!!, 3000
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                handlerExtended?.postDelayed(
                                    rSliderExtended!!, 3000
                                )
                            } else {
                                handlerExtended?.removeCallbacks(rSliderExtended!!)
                                handlerExtended?.postDelayed(rSliderExtended!!, 3000)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other prepare methods, the block values are computed outside the try. The model
     * receives blockId and blockName, but the click callback gets empty strings for both.
     */
    fun prepareDynamicAdvertisementData(
        data: HomeData,
        widgetPos: Int,
        type: String?,
        promoName: String?,
        details: HomeData.HeaderDetails?,
        list: MutableList<DynamicAdvertisementModel_>,
        itemPos: Int,
        banner: Banner,
        isSquare: Boolean
    ) {
        val blockId = data.id.takeIf { !it.isNullOrEmpty() } ?: ""
        val blockName = data.name.takeIf { !it.isNullOrEmpty() } ?: ""
        val finalPositionWidget = widgetPos.toString()
        try {
            list.add(
                DynamicAdvertisementModel_().id(
                    banner.id
                ).urls(banner.imageUrl).data(data).widgetPos(widgetPos).itemPos(
                    itemPos
                ).banner(banner).details(details).pushGender(
                    pushGender
                ).storeValue(storeValue).type(type).promoName(promoName).listOwner(
                    listOwner
                ).ctx(context).imageLoader(boutiqueImageLoader).analyticsHandler(analyticsHandler)
                    .finalBlockId(blockId).finalBlockName(blockName)
                    .finalPositionWidget(finalPositionWidget).clickListener { _ ->
                        callbacks?.homeItemListenerWithEpoxy(
                            itemPos, banner, details, widgetPos, type, promoName, false, false, data,
                            "", ""
                        )
                    }.isSquare(isSquare).onVisibilityStateChanged { model, view, visibilityState ->
                        callbacks?.storeFrontVisibilityEpoxy(-15, visibilityState)
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No empty check, so an empty list still adds a carousel.
     */
    fun bindDynamicAdvertisementData(
        data: HomeData,
        padding: Carousel.Padding?,
        celebList: List<DynamicAdvertisementModel_>,
        id: String?,
        controller: LandingController?
    ) {
        try {
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            CarouselModel_().id(id).hasFixedSize(true).padding(padding).models(celebList)
                .onVisibilityStateChanged { model, view, visibilityState ->
                    itemScrollLock(data, view)
                }.addTo(controller!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one carousel per row with id "category_children_" plus the row index, so reordering
     * rows changes ids. A null row becomes an empty carousel, and with no try a null controller
     * throws to the caller unless the list is empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindCategoryChildrenData(
        list: List<List<CategoryChildrenModel_>?>,
        controller: LandingController?
    ) {
        Carousel.setDefaultGlobalSnapHelperFactory(null)
        list.forEachIndexed { index, row ->
            CarouselModel_().id("category_children_$index").models(row ?: emptyList())
                .hasFixedSize(true).numViewsToShowOnScreen(4.1f)
                .onVisibilityStateChanged { model, view, visibilityState ->
                    view.setOnTouchListener { v, event -> false }
                }.addTo(controller!!)
        }
    }

    /**
     * Adds the wishlist carousel to the bag screen's controller with 2.3 items per screen. There
     * is no try here, so a null controller throws to the caller.
     */
    fun bindWishlistData(
        list: List<ProductsModel_>,
        padding: Carousel.Padding,
        controller: MyBagEpoxyController?
    ) {
        Carousel.setDefaultGlobalSnapHelperFactory(null)
        CarouselModel_().id("wishlist").models(list).hasFixedSize(true)
            .padding(padding).numViewsToShowOnScreen(2.3f)
            .onVisibilityStateChanged { model, view, visibilityState -> }.addTo(controller!!)
        Log.d("Epoxy", "Adding " + list.size + " items to recommender carousel")
    }
}

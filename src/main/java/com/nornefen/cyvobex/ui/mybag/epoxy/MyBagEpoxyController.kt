/*
 * Turns a CartPlusModel into the bag screen's Epoxy rows and sends taps on those rows to a
 * BagOperationClickHandle. buildModels walks the item collections and adds, in order, a validation
 * header, a sales message card, virtual items, one offer header per discounted collection and one
 * row per item, then an optional multiple-gift card and a carousel of at most eleven wishlist
 * products. When there are no collections and this is not the payment screen, it adds an empty-bag
 * card and the same carousel instead. Each row's listener calls handleClick with a view id and an
 * extra string, mostly "productId:celebrityId". handleClick finds the tapped Item in the items
 * list that the last build filled, so lookups always reflect the latest build. The wishlist cards'
 * visibility callbacks change viewAll on the model and call setData, which runs buildModels again.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.TypedEpoxyController
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.WidgetHelper
import com.nornefen.cyvobex.landing.epoxy.model.plp.ProductsModel
import com.nornefen.cyvobex.landing.epoxy.model.plp.ProductsModel_
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.Discount
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.freegift.FreeGiftHelper
import com.nornefen.cyvobex.ui.pdp.model.RecommendedProducts
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import java.util.Locale

/**
 * Epoxy controller whose models come from setData(CartPlusModel); every build starts in
 * buildModels, and every user action ends in a call on bagHandle. context is cast to BaseActivity
 * when quantity is increased, so it must be an activity of that type for that path to work.
 * isPaymentScreen is mutable: when true, the item branch is taken even for an empty cart, and no
 * wishlist carousel is built.
 */
class MyBagEpoxyController(
    val bagHandle: BagOperationClickHandle,
    val imageLoader: ImageLoader,
    val preference: UserSharedPreferences,
    val context: Context?,
    val storeValue: String,
    val landingProductOnItemClickListener: LandingProductOnItemClickListener,
    var isPaymentScreen: Boolean,
    val pushGender: String,
    val analyticsHandler: AnalyticsHandler,
    val cyvobexImageLoader: CyvobexImageLoader
) : TypedEpoxyController<CartPlusModel>() {

    /**
     * Flat list of every Item in every collection, in collection order, refilled on each build
     * that has collections. handleClick finds items and their adapter index here. It is cleared
     * only inside the branch for a non-empty cart, so after an empty result it still holds the
     * items of the previous build.
     */
    private var items: MutableList<Item> = mutableListOf()
    /**
     * Collections of the latest build, assigned at the start of buildModels; the btnAddItem branch
     * searches it by rowId. Reading it before the first build throws, and handleClick's outer
     * catch absorbs that.
     */
    private lateinit var data: List<ItemCollection>
    /**
     * A new MyBag is created on every build and passed to item rows and wishlist cards; the
     * wishlist cards read the saved wishlist from it with the context.
     */
    private var bag: MyBag? = null
    private var wishlistitems: List<String>? = null
    private var recommendedItems: List<RecommendedProducts> = mutableListOf()
    private var fragment: Fragment? = null
    private var itemList: String? = null
    /**
     * Set back to false at the start of every build and set to true only when the empty-bag
     * wishlist card is added; it decides whether the plain empty-bag card may be added.
     */
    private var isEmptyList: Boolean? = false
    private var listName: String? = null
    private var listOwner: String? = null
    private var listId: String? = null

    /**
     * Rebuilds every model from the given cart. A null model or null data counts as an empty cart.
     * The item branch runs when there are collections or when this is the payment screen;
     * otherwise the empty-bag branch runs. Model ids are fixed strings or are derived from loop
     * indexes, so Epoxy can match rows across rebuilds.
     */
    override fun buildModels(model: CartPlusModel?) {
        // The whole build is wrapped in a try, so an exception prints its trace and stops the
        // build; rows added before the exception stay, and rows after it are not added.
        try {
            isEmptyList = false
            bag = MyBag()
            // Null data gives an empty list. Non-null data whose itemCollection is null throws at
            // the non-null assertion, and the outer catch then ends the build with no models.
            data = if (model?.data != null) model?.data?.itemCollection!! else listOf()
            // On the payment screen with an empty cart this branch is still taken, but every block
            // inside needs collections, so no rows at all are added and no empty-bag card appears.
            if ((data.isNotEmpty() || isPaymentScreen)) {

                if (data.isNotEmpty()) {
                    // The header shows only when the validation reports an error that is neither
                    // the item-count limit nor the cart-value limit; a null flag counts as not
                    // exceeded. For example, hasError true with exceededMaxCartValue true adds no
                    // header.
                    if (model?.data?.cartValidations != null &&
                        model?.data?.cartValidations?.hasError == true &&
                        model?.data?.cartValidations?.exceededMaxCartItems != true &&
                        model?.data?.cartValidations?.exceededMaxCartValue != true
                    ) {

                        // Like every listener in this class, it asserts that both callback
                        // arguments are non-null before calling handleClick, so the holders must
                        // pass a view id and a string.
                        HeaderBagViewBindingEpoxyHolder_()
                            .id("header-bag")
                            .cartValidations(model?.data?.cartValidations)
                            .currencyCode(preference.currencyCode())
                            .grandTotalPrice(model?.data?.grandTotal)
                            .count(model?.data?.itemsCount.toString())
                            .context(context)
                            .listener { resId, extraString ->
                                handleClick(resId!!, extraString!!)
                            }
                            .addTo(this)
                    }

                    // One options object is shared by the virtual-item rows and the item rows:
                    // images are downsampled by a power of two and cached in memory and on disk.
                    val displayImageOptions = DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).cacheOnDisk(true).build()

                    // Must run before the loop appends each collection's items; otherwise items
                    // from earlier builds would be found first and indexOf would return positions
                    // that no longer match the rows.
                    items.clear()

                    // The sales message card appears only when messageSales has at least one
                    // character.
                    if (model?.data?.cartValidations?.messageSales != null && model?.data?.cartValidations?.messageSales!!.length > 0) {
                        FreeGiftCardViewBindingEpoxyHolder_()
                            .id("gift_card_offer")
                            .cartValidations(model?.data?.cartValidations)
                            .addTo(this)
                    }

                    // index is the collection's position; it feeds the offer header id, the
                    // firstOffer flag and the item row ids.
                    for ((index, i) in data.withIndex()) {

                        // True for any discount type other than "DEFAULT", including a missing
                        // discount or a null type, since null is not equal to "DEFAULT".
                        val isUseCoupon = i.discount?.discountType != "DEFAULT"
                        // Without addMoreItems the value is "DEFAULT"; otherwise CartPlusHelper
                        // derives it. Every item row of the collection receives the same value.
                        val isOfferComplete =
                            if (i.addMoreItems != null) CartPlusHelper.getMyBagBackgroundType(i.addMoreItems!!) else "DEFAULT"

                        // Virtual items are added once, during the pass for the first collection,
                        // so they sit after the header cards and before the first offer header.
                        if (model?.data?.virtualItem?.isNotEmpty() == true) {
                            if (index == 0) {
                                for (m in model?.data?.virtualItem!!.indices) {
                                    // Only entries with a quantity above zero get a row; a null or
                                    // zero quantity is skipped. The id carries the entry's
                                    // position, so "virtual-items0" and "virtual-items1" stay
                                    // distinct.
                                    if (model?.data?.virtualItem?.get(m)?.quantity != null) {
                                        if (model?.data?.virtualItem?.get(m)!!.quantity!! > 0)
                                            VirtuaItemBagViewBindingEpoxyHolder_()
                                                .id("virtual-items$m")
                                                .items(model?.data?.virtualItem?.get(m))
                                                .imageLoader(imageLoader)
                                                .isCartScreen(true)
                                                .context(context)
                                                .options(displayImageOptions)
                                                .addTo(this)
                                    }
                                }
                            }
                        }

                        // The offer header needs a non-default discount, at least one item, and a
                        // first item that is not a gift. firstOffer is true only for the
                        // collection at position 0.
                        if (isUseCoupon && i.items != null && i.items!!.isNotEmpty() && !i.items!!.first().gift) {
                            HeaderOfferBagViewBindingEpoxyHolder_()
                                .id("header-offer$index")
                                .addMoreItems(i.addMoreItems)
                                .discount(i.discount)
                                .screen(isPaymentScreen)
                                .firstOffer(index == 0)
                                .context(context)
                                .preferences(preference)
                                .listener { resId, extraString ->
                                    handleClick(resId!!, extraString!!)
                                }
                                .addTo(this)
                        }

                        // Items are appended here, before their rows are built, so their positions
                        // in items follow the order of the rows.
                        if (i.items != null && i.items!!.isNotEmpty()) {
                            items.addAll(i.items!!)
                            // Each collection gets its own helper with open-only-one set, so at
                            // most one swipe row is open at a time within a collection; rows in
                            // different collections do not close each other.
                            val binderHelper = ViewBinderHelper()
                            binderHelper.setOpenOnlyOne(true)
                            for ((inde, j) in i.items!!.withIndex()) {
                                // True only for the last item of a collection whose rule_id is
                                // above zero; a null rule_id counts as 0. With three items and
                                // rule_id 5, only the item at position 2 gets true.
                                var isLastItem =
                                    inde == i.items!!.size - 1 && (j.rule_id ?: 0) > 0
                                // Id is (collection position + 1) * 1000 + item position:
                                // collection 0 item 2 gives 1002, collection 1 item 0 gives 2000.
                                // Ids stay distinct while every collection holds fewer than 1000
                                // items.
                                ItemBagViewBindingEpoxyHolder_()
                                    .id(((index + 1) * 1000) + inde)
                                    .item(j)
                                    .addMoreItems(i.addMoreItems)
                                    .imageLoader(imageLoader)
                                    .countryCode(preference.currencyCode())
                                    .preference(preference)
                                    .context(context)
                                    .type(i.discount?.discountType ?: "")
                                    .options(displayImageOptions)
                                    .giftPromotion(model?.data?.giftPromotion)
                                    .isOfferComplete(isOfferComplete)
                                    .bag(bag)
                                    .screen(isPaymentScreen)
                                    .lastOfferItem(isLastItem)
                                    .binderHelper(binderHelper)
                                    .listener { resId, extraString ->
                                        handleClick(
                                            resId!!,
                                            extraString!!
                                        )
                                    }
                                    .addTo(this)
                            }
                        }
                    }

                    // Added after all collections, and only when giftPromotion has a ruleId above
                    // zero.
                    if (isMultipleGift(model)) {
                        // The selected gifts are computed from the whole model by FreeGiftHelper;
                        // the listener casts its second argument to GiftPromotion and asks the
                        // handle to open the gift chooser.
                        MultipleGiftCardViewBindingEpoxyHolder_()
                            .id("multiple-gift")
                            .giftPromotion(model?.data?.giftPromotion)
                            .selectedGifts(
                                FreeGiftHelper.getSelectedFreeGiftProductsOutOf(
                                    model!!,
                                    model.data?.giftPromotion!!
                                )
                            )
                            .listener { _, giftPromotion ->
                                bagHandle.openMultipleFreeGift(
                                    giftPromotion as GiftPromotion
                                )
                            }.addTo(this)
                    }

                    // The wishlist carousel follows the cart items only off the payment screen and
                    // only when the model carries a wishlist.
                    if (model?.wishListMode != null && !isPaymentScreen) {
                        try {
                            // size stays 0 if products is null, because the assertion throws and
                            // the inner catch keeps the default, so no header or carousel is
                            // added.
                            var size = 0
                            try {
                                size = model.wishListMode!!.products!!.size
                                // With more than ten products and no viewAll yet, viewAll is set
                                // to true on the model itself. It is set only while it is still
                                // null, so a value set by a visibility callback survives later
                                // builds.
                                if (size > 10) {
                                    try {
                                        if (model.wishListMode!!.viewAll == null) {
                                            model.wishListMode?.viewAll = true
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Nothing is added for an empty wishlist; the header and the carousel
                            // are added together.
                            if (size > 0) {
                                WishlistHeaderViewBindingEpoxyHolder_()
                                    .id("wishlist-header")
                                    .viewAll(model.wishListMode?.viewAll)
                                    .listener { resId, extraString ->
                                        handleClick(resId!!, extraString!!)
                                    }
                                    .addTo(this)
                                // Collects the cards for the carousel, which is bound only after
                                // the loop.
                                val wishlistViewModelList = mutableListOf<ProductsModel_>()
                                for ((index, item) in model.wishListMode!!.products!!.withIndex()) {

                                    // Only the card at position 10, the eleventh, shows the
                                    // view-all control. With 15 products, cards 0 to 10 are built,
                                    // card 10 shows view all, and products 11 to 14 get no card.
                                    val showViewAll = index == 10

                                    // Caps the carousel at eleven cards.
                                    if (index <= 10) {
                                        // The card id is the product's entity id. The saved
                                        // wishlist is read from the bag once per card, and a null
                                        // context throws there; the surrounding catch then prints
                                        // it, leaving the header without a carousel.
                                        val wishlistViewModel = ProductsModel_()
                                            .id(item.entityId)
                                            .tvProductName(item.name)
                                            .tvdiscount(item.discount ?: "")
                                            .url(item.imageUrl)
                                            .regularPrice(item.regularPrice ?: "")
                                            .finalPrice(item.finalPrice ?: "")
                                            .currencyCode(item.currencyCode ?: "")
                                            .adNumber(item.ad_number)
                                            .exclusive(item.exclusive ?: "")
                                            .brandProduct(item)
                                            .entityId(item.entityId ?: "")
                                            .brandName(item.brandname)
                                            .productType(item.productType ?: "")
                                            .isSaleable(item.isSaleable ?: "")
                                            .mOnItemClickListener(landingProductOnItemClickListener)
                                            .pushGender(pushGender)
                                            .storeValue(storeValue)
                                            .fragment(fragment)
                                            .context(context)
                                            .position(index)
                                            .bag(bag)
                                            .ctx(context)
                                            .cyvobexImageLoader(cyvobexImageLoader)
                                            .analyticsHandler(analyticsHandler)
                                            .wishlistitems(bag!!.getWishList(context!!))
                                            .userSharedPreferences(preference)
                                            .listId(listId ?: "")
                                            .isFromBag(true)
                                            .isBagRecommender(false)
                                            .isShowViewAll(showViewAll)
                                            .position(index)
                                            .listName(listName ?: "")
                                            .itemList(itemList ?: "")
                                            .onVisibilityStateChanged { productsModel: ProductsModel_?, holder: ProductsModel.Holder?, visibilityState: Int ->
                                                if (visibilityState == 2 && productsModel != null && productsModel.position() >= 10) {
                                                    // Runs only for state 2 on a card at position 10 or
                                                    // later, which is only card 10. If that card's
                                                    // view-all view is visible, viewAll is set to false
                                                    // on the model and setData rebuilds, so the header
                                                    // is rebuilt with viewAll false.
                                                    val viewAll = holder!!.viewAll
                                                    if (viewAll != null && viewAll.visibility == View.VISIBLE) {
                                                        model.wishListMode!!.viewAll =
                                                            false
                                                        setData(model)
                                                    }
                                                }
                                            }
                                        // Only cards within the cap reach this line.
                                        wishlistViewModelList.add(wishlistViewModel)
                                    }
                                }


                                // Pixel sizes come from dimension resources, so they scale with
                                // the device; the context must be non-null here.
                                val startPadding = context!!.resources.getDimensionPixelSize(R.dimen._6sdp)
                                val endPadding = context.resources.getDimensionPixelSize(R.dimen._8sdp)
                                // Carousel.Padding takes left, top, right, bottom and item
                                // spacing. In Arabic mode the start padding goes on the right,
                                // otherwise on the left; the end padding is used as bottom and the
                                // start padding as spacing between cards.
                                val padding =
                                    if (preference.isArabicMode) Carousel.Padding(
                                        0,
                                        0,
                                        startPadding,
                                        endPadding,
                                        startPadding
                                    ) else Carousel.Padding(
                                        startPadding,
                                        0,
                                        0,
                                        endPadding,
                                        startPadding
                                    )
                                // Hands the cards and the padding to WidgetHelper, which adds the
                                // carousel to this controller.
                                WidgetHelper().bindWishlistData(
                                    wishlistViewModelList,
                                    padding,
                                    this
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }

            } else {
                    // Empty cart off the payment screen. size keeps 0 when the model, the wishlist
                    // or its products are missing, because the assertion throws and the empty
                    // catch swallows it.
                    var size = 0
                    try {
                        size = model?.wishListMode!!.products!!.size
                        // Same rule as in the cart branch: more than ten products and no viewAll
                        // yet sets viewAll to true on the model.
                        if (size > 10) {
                            try {
                                if (model?.wishListMode!!.viewAll == null) {
                                    model?.wishListMode?.viewAll = true

                                }
                            } catch (e: Exception) {

                            }
                        }
                    } catch (e: Exception) {
                    }

                    // Without a wishlist, only the plain empty-bag card is shown.
                    if (model?.wishListMode == null) {
                        if (isEmptyList == false) {
                            EmptyBagViewBindingEpoxyHolder_()
                                .id("empty-bag")
                                .cartValidations(model?.data?.cartValidations)
                                .listener { resId, extraString ->
                                    handleClick(
                                        resId!!,
                                        extraString!!
                                    )
                                }
                                .addTo(this)
                        }
                    } else {
                        // The wishlist variant of the empty-bag card uses the same "empty-bag" id
                        // as the plain card; the two are never added in the same build. Setting
                        // isEmptyList keeps the plain card out of this build.
                        if (size > 0) {
                            isEmptyList = true
                            EmptyBagWishlistViewBindingEpoxyHolder_()
                                .id("empty-bag")
                                .addTo(this)
                        }
                        // Header and carousel follow the empty-bag wishlist card, with the same
                        // eleven-card cap as in the cart branch.
                        if (size > 0) {

                            WishlistHeaderViewBindingEpoxyHolder_()
                                .id("wishlist-header")
                                .viewAll(model.wishListMode?.viewAll)
                                .listener { resId, extraString ->
                                    handleClick(resId!!, extraString!!)
                                }
                                .addTo(this)


                            // Cards for the empty-bag carousel, bound after the loop.
                            val productModelList = mutableListOf<ProductsModel_>()

                            for ((index, item) in model.wishListMode!!.products!!.withIndex()) {

                                // As above, the card at position 10 is the only one showing view
                                // all.
                                val showViewAll = index == 10

                                // Products after position 10 get no card.
                                if (index <= 10) {
                                    // Same card setup as in the cart branch, except that isFromBag
                                    // is not set here.
                                    val wishlistViewModel = ProductsModel_()
                                        .id(item.entityId)
                                        .tvProductName(item.name)
                                        .tvdiscount(item.discount ?: "")
                                        .url(item.imageUrl)
                                        .regularPrice(item.regularPrice ?: "")
                                        .finalPrice(item.finalPrice ?: "")
                                        .currencyCode(item.currencyCode ?: "")
                                        .adNumber(item.ad_number)
                                        .exclusive(item.exclusive ?: "")
                                        .brandProduct(item)
                                        .entityId(item.entityId ?: "")
                                        .brandName(item.brandname)
                                        .productType(item.productType ?: "")
                                        .isSaleable(item.isSaleable ?: "")
                                        .mOnItemClickListener(landingProductOnItemClickListener)
                                        .pushGender(pushGender)
                                        .storeValue(storeValue)
                                        .fragment(fragment)
                                        .context(context)
                                        .position(index)
                                        .bag(bag)
                                        .ctx(context)
                                        .cyvobexImageLoader(cyvobexImageLoader)
                                        .analyticsHandler(analyticsHandler)
                                        .wishlistitems(bag!!.getWishList(context!!))
                                        .userSharedPreferences(preference)
                                        .listId(listId ?: "")
                                        .isShowViewAll(showViewAll)
                                        .position(index)
                                        .isBagRecommender(false)
                                        .listName(listName ?: "")
                                        .itemList(itemList ?: "")
                                        .onVisibilityStateChanged { productsModel: ProductsModel_?, holder: ProductsModel.Holder?, visibilityState: Int ->
                                            if (visibilityState == 2 && productsModel != null) {
                                                // On state 2, card 10 with a visible view-all view
                                                // sets viewAll to false and rebuilds. Any other card
                                                // in that state, while viewAll is false, checks its
                                                // own view-all view: if that view is not visible,
                                                // viewAll goes back to true and the list rebuilds.
                                                if (productsModel.position() >= 10 && holder!!.viewAll != null && holder.viewAll!!.visibility == View.VISIBLE) {
                                                    model.wishListMode!!.viewAll =
                                                        false
                                                    setData(model)
                                                } else if (model.wishListMode!!.viewAll == false) {
                                                    // Null when the holder has no view-all view; the
                                                    // next line asserts it is non-null.
                                                    val isViewAllVisible: Boolean? =
                                                        holder!!.viewAll?.let { it.visibility == View.VISIBLE }
                                                    if (!isViewAllVisible!!) {
                                                        model.wishListMode!!.viewAll =
                                                            true
                                                        setData(model)
                                                    }
                                                }
                                            }
                                        }
                                    // Only cards within the cap reach this line.
                                    productModelList.add(wishlistViewModel)
                                }
                            }


                            // Same padding rules as the cart branch: start padding on the right in
                            // Arabic mode and on the left otherwise, end padding as bottom, start
                            // padding as spacing.
                            val startPadding =
                                context!!.resources.getDimensionPixelSize(R.dimen._6sdp)
                            val endPadding =
                                context.resources.getDimensionPixelSize(R.dimen._8sdp)
                            val padding =
                                if (preference.isArabicMode) Carousel.Padding(
                                    0,
                                    0,
                                    startPadding,
                                    endPadding,
                                    startPadding
                                ) else Carousel.Padding(
                                    startPadding,
                                    0,
                                    0,
                                    endPadding,
                                    startPadding
                                )
                            // Adds the carousel after the empty-bag wishlist card and the header.
                            WidgetHelper().bindWishlistData(
                                productModelList,
                                padding,
                                this
                            )
                        } else if (isEmptyList == false) {
                            // A wishlist object with no products falls back to the plain empty-bag
                            // card; isEmptyList is still false here because it was reset at the
                            // start of the build.
                            EmptyBagViewBindingEpoxyHolder_()
                                .id("empty-bag")
                                .cartValidations(model.data?.cartValidations)
                                .listener { resId, extraString ->
                                    handleClick(
                                        resId!!,
                                        extraString!!
                                    )
                                }
                                .addTo(this)
                        }

                    }
                }
        } catch (e: Exception) {
            // Any exception in the build ends up here; the models added before it stay in the
            // list.
            e.printStackTrace()
        }
    }

    /**
     * True only when the model, its data, the gift promotion and its ruleId are all present and
     * ruleId is above zero. A null model, null data or null ruleId throws inside the try and gives
     * false, and a null promotion gives false at the end.
     */
    private fun isMultipleGift(model: CartPlusModel?): Boolean {
        try {
            if (model!!.data!!.giftPromotion != null && model.data!!.giftPromotion!!.ruleId!! > 0) return true
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Reads appliedRuleIds as one integer and returns the discount of the first collection whose
     * discount has that rule id; the bare "," value returns null straight away, as does a search
     * with no match. A value that is not a plain integer, such as "3,7", makes toInt throw
     * NumberFormatException to the caller.
     */
    private fun getDiscountForMultipleGift(model: CartPlusModel?): Discount? {
        val ids: String? = model?.data?.appliedRuleIds
        if (ids != ",") { // skip a bare separator
            val ruleId =
                model?.data?.appliedRuleIds?.toInt() // extracting rule id from applied_rule_ids
            for (collection in model?.data?.itemCollection!!) {
                if (collection.discount?.ruleId == ruleId) {
                    return collection.discount!!
                }
            }
        }
        return null
    }

    /**
     * Dispatches a row tap by the view id. extraString is "productId:celebrityId" for item
     * actions, where the text "null" means no celebrity, and "rowId:..." for btnAddItem. The outer
     * try catches anything that a branch does not catch itself, so a failed lookup or parse ends
     * the tap with a printed trace and no call on bagHandle.
     */
    private fun handleClick(resId: Int, extraString: String) {
        try {
            when (resId) {
                // Sends the item's current qty with isAdd true, while the reduce branch sends qty
                // - 1 with isAdd false. This branch also fills an analytics bundle from the item,
                // its meta data, the app-wide cart and preferences.
                R.id.increaseQty -> {
                        // Finds the item by product and celebrity only, with no parent fallback;
                        // if nothing matches, it throws and the outer catch ends the tap.
                        val triple = tripleHandleQty(extraString)
                        val item = triple.first
                        val videoId = triple.second
                        val celebId = triple.third
                        val bundle = Bundle()
                        // The cast fails for a context that is not a BaseActivity, and the outer
                        // catch then drops the tap; the activity is needed for the screen name
                        // below.
                        val activity = context as BaseActivity
                        val metaData = item?.meta_data ?: ""
                        val ruleType = item?.rule_type ?: ""
                        // A rule_id of 5 gives "5"; null, zero or a negative value gives "".
                        val ruleId =
                            item?.rule_id.let { if (it != null && it > 0) it.toString() else "" }
                        val addToCartModel = AddToCartModel(
                            item!!.product_id,
                            videoId,
                            celebId,
                            item.qty,
                            metaData,
                            ruleId
                        )
                        // Position of the tapped item in the flat items list, which matches the
                        // row order of the last build.
                        val index: Int = items.indexOf(item)
                        // Must run before the Gson parse below: it writes generated JSON into
                        // item.meta_data when that is empty, since parsing an empty string gives
                        // null and the field reads below would throw.
                        getMetaData(item, index, addToCartModel)
                        val metaModel =
                            Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)
                        bundle.putString(
                            "list_name",
                            StringUtils.commonNullCheck(metaModel.listName)
                        )
                        bundle.putString(
                            "suggested_item",
                            StringUtils.commonNullCheck(metaModel.suggestedItem)
                        )
                        bundle.putString(
                            "item_rating", StringUtils.commonNullCheck(metaModel.itemRating)
                        )
                        // The meta data must carry an index; generated meta data stores the item's
                        // list position here.
                        bundle.putInt(
                            "index",
                            metaModel.index!!.toInt()
                        )
                        bundle.putString(
                            "list_id", StringUtils.commonNullCheck(
                                metaModel.listId
                            )
                        )
                        bundle.putString(
                            "item_list",
                            StringUtils.commonNullCheck(metaModel.itemList)
                        )
                        // Cart size and product ids come from the cart kept on the application,
                        // not from the model passed to buildModels; a null cart throws and the
                        // outer catch drops the tap.
                        val model = CyvobexApplication.getApplication()?.cartPlusModel
                        val cartItems = CartPlusHelper()
                        val cartIdItems = cartItems.getCartItemsProductIds(model!!)
                        // "na" when the helper returns no ids.
                        bundle.putString(
                            "cart_items", cartIdItems ?: "na"
                        )
                        bundle.putLong(
                            "cart_size", model.data!!.itemsCount!!.toLong()
                        )
                        bundle.putString(
                            "product_id",
                            StringUtils.commonNullCheck(item.product_id)
                        )
                        bundle.putString("item_id", StringUtils.commonNullCheck(item.sku))
                        bundle.putString("express_delivery", item.express_delivery.toString())
                        bundle.putString("item_name", StringUtils.commonNullCheck(item.name))
                        bundle.putString(
                            "item_brand", StringUtils.commonNullCheck(item.brand_name)
                        )
                        // A null or empty category id is sent as "na".
                        bundle.putString(
                            "category_id",
                            if (TextUtils.isEmpty(item.category_id)) "na" else item.category_id,
                        )
                        bundle.putString(
                            "image_url", StringUtils.commonNullCheck(item.image_url)
                        )
                        bundle.putLong(
                            "quantity",
                            addToCartModel.qty.toLong()
                        )
                        // Both prices go through checkValidDoubleValue before being stored as
                        // doubles.
                        bundle.putDouble(
                            "price",
                            StringUtils.checkValidDoubleValue(
                                StringUtils.commonNullCheck(item.unit_regular_price)
                            ),
                        )
                        bundle.putDouble(
                            "special_price",
                            StringUtils.checkValidDoubleValue(item.special_price),
                        )
                        bundle.putString(
                            "currency", StringUtils.commonNullCheck(
                                Helper.getSharedHelper().currencyCode
                            )
                        )
                        bundle.putString(
                            "store_id", metaModel.storeId
                        )
                        bundle.putString(
                            "store", Helper.getStoreKey(pushGender)
                        )
                        // Language code is "ar" in Arabic mode and "en" otherwise.
                        var language = "en"
                        if (preference.isArabicMode) {
                            language = "ar"
                        }
                        // Country code is lowercased with the device's default locale; a null code
                        // is stored as null.
                        bundle.putString(
                            "store_country",
                            preference.countryCode()?.lowercase(Locale.getDefault()),
                        )
                        bundle.putString("store_language", language)
                        // Screen name comes from the activity's analytics handler and may be null.
                        bundle.putString(
                            "PageName",
                            activity.analyticsHandler.firebaseBTQAnalytics?.getmScreenName()
                        )
                        bundle.putBoolean("CampaignProduct", false)

                        // ruleType is set on the request only when the item has one.
                        if (ruleType.isNotEmpty()) {
                            addToCartModel.ruleType = ruleType
                        }
                        // The handle receives the request, the add flag, the item's index in
                        // items, its available stock and the filled bundle.
                        bagHandle.increaseDecrCartItemQty(
                            addToCartModel, true, index, item.available_stock_qty, bundle
                        )


                }
                // Removes the tapped item; the celebrity id goes in the handle's second parameter
                // and the video id in the third, the same as for imgDelete.
                R.id.removeItem -> {
                    try {
                        val triple = tripleHandleQty(extraString)
                        val item = triple.first
                        val videoId = triple.second
                        val celebId = triple.third
                        val index: Int = items.indexOf(item)
                        bagHandle.removeCartItem(item?.product_id, celebId, videoId, index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A quantity of 1 returns early, so a decrease never asks for 0; removal goes
                // through the remove actions instead. The bundle sent here stays empty.
                R.id.reduceQtv -> {
                    try {
                        val bundle = Bundle()
                        val triple = tripleHandleQty(extraString)
                        val item = triple.first
                        val videoId = triple.second
                        val celebId = triple.third
                        if (item!!.qty == 1) {
                            return
                        }
                        val index: Int = items.indexOf(item)
                        val addToCartModel = AddToCartModel(
                            item.product_id,
                            videoId,
                            celebId,
                            item.qty - 1,
                            metaData = item.meta_data.let {
                                // A null or empty meta_data is sent as "", which getMetaData below
                                // can then replace.
                                if (it != null && it.isNotEmpty()) it else ""
                            },
                            ruleId = item.rule_id.let {
                                // A null rule_id gives an empty ruleId, as in the increase branch.
                                if (it != null && it > 0) it.toString() else ""
                            }
                        )
                        // As in the increase branch, ruleType is set only when present.
                        val ruleType = item.rule_type ?: ""
                        if (ruleType.isNotEmpty()) {
                            addToCartModel.ruleType = ruleType
                        }
                        // For an item without meta data this writes generated JSON into both the
                        // item and the request, replacing the empty value passed to the
                        // constructor.
                        getMetaData(item, index, addToCartModel)
                        bagHandle.increaseDecrCartItemQty(
                            addToCartModel, false, index, item.available_stock_qty, bundle
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Looks up by product and celebrity, then falls back to the first item whose
                // parent product id matches; a string without a colon throws on the split and the
                // branch's catch absorbs it.
                R.id.imgWishList -> {
                    try {
                        val productId = extraString.split(":")[0]
                        var celebId: String? = extraString.split(":")[1]
                        if (celebId == "null") celebId = null
                        // Exact match first, so an item bought with a celebrity is told apart from
                        // the same product without one.
                        var item = items.firstOrNull {
                            it.product_id == productId && it.celebrity_id == celebId
                        }
                        // The fallback lets a tap carrying a parent product id find its child
                        // item.
                        if (item == null) {
                            item = items.firstOrNull {
                                it.parent_product_id == productId
                            }
                        }
                        // -1 when no item was found; the assertion on the next call then throws
                        // before the handle is reached.
                        val index: Int = items.indexOf(item)
                        bagHandle.addToFavCartItem(
                            item!!, index
                        )

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Opens the product page using the product id from the tap string and the found
                // item's celebrity id, or "" if it has none; the remaining four arguments are
                // always "". A failed lookup throws at the assertion, so no page opens.
                R.id.prod_imgv -> {
                    try {
                        val productId = extraString.split(":")[0]
                        var celebId: String? = extraString.split(":")[1]
                        if (celebId == "null") celebId = null
                        var item = items.firstOrNull {
                            it.product_id == productId && it.celebrity_id == celebId
                        }
                        if (item == null) {
                            item = items.firstOrNull {
                                it.parent_product_id == productId
                            }
                        }
                        val videoId = item!!.video_id ?: ""
                        val itemCelebId = item.celebrity_id ?: ""
                        bagHandle.openPDP(productId, itemCelebId, "", "", "", "")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                // Same lookup and navigation as the product image tap.
                R.id.prodName -> {
                    try {
                        val productId = extraString.split(":")[0]
                        var celebId: String? = extraString.split(":")[1]
                        if (celebId == "null") celebId = null
                        var item = items.firstOrNull {
                            it.product_id == productId && it.celebrity_id == celebId
                        }
                        if (item == null) {
                            item = items.firstOrNull {
                                it.parent_product_id == productId
                            }
                        }
                        val videoId = item!!.video_id ?: ""
                        val itemCelebId = item!!.celebrity_id ?: ""
                        bagHandle.openPDP(productId, itemCelebId, "", "", "", "")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Same lookup and navigation as the product image tap, for a tap on the row
                // background.
                R.id.bag_bg -> {
                    try {
                        val productId = extraString.split(":")[0]
                        var celebId: String? = extraString.split(":")[1]
                        if (celebId == "null") celebId = null
                        var item = items.firstOrNull {
                            it.product_id == productId && it.celebrity_id == celebId
                        }
                        if (item == null) {
                            item = items.firstOrNull {
                                it.parent_product_id == productId
                            }
                        }
                        val videoId = item!!.video_id ?: ""
                        val itemCelebId = item.celebrity_id ?: ""
                        bagHandle.openPDP(productId, itemCelebId, "", "", "", "")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // The old price, description, price text and whole-row taps all go through
                // gotToPdp, which repeats the image tap's lookup.
                R.id.oldprice -> {
                    try {
                        gotToPdp(extraString)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.prodDesc -> {
                    try {
                        gotToPdp(extraString)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.priceTxt -> {
                    try {
                        gotToPdp(extraString)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.rowItem -> {
                    try {
                        gotToPdp(extraString)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Same as the imgWishList branch: lookup with parent fallback, then the handle
                // adds the item to favourites with its index.
                R.id.addToFav -> {
                    try {
                        val productId = extraString.split(":")[0]
                        var celebId: String? = extraString.split(":")[1]
                        if (celebId == "null") celebId = null
                        var item = items.firstOrNull {
                            it.product_id == productId && it.celebrity_id == celebId
                        }
                        if (item == null) {
                            item = items.firstOrNull {
                                it.parent_product_id == productId
                            }
                        }
                        val index: Int = items.indexOf(item)
                        bagHandle.addToFavCartItem(
                            item!!, index
                        )

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Checkout, the wishlist screens and continue shopping need no item, so they
                // ignore extraString.
                R.id.btn_checkout -> {
                    try {
                        bagHandle.doCheckout()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.btn_add_from_wishlist -> {
                    try {
                        bagHandle.openWishListScreen()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                R.id.tv_wishlist_viewall -> {
                    try {
                        bagHandle.openWishListScreen()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                R.id.btn_continue_shopping -> {
                    try {
                        bagHandle.openShoppingScreen()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // The first part of the string is the collection's rowId; it must parse as an
                // integer. A collection whose addMoreItems has that rowId is passed to the handle,
                // and no match does nothing.
                R.id.btnAddItem -> {
                    try {
                        val rowId = extraString.split(":")[0]

                        val itemCollection = data.firstOrNull { it.addMoreItems?.rowId == rowId.toInt() }
                        if (itemCollection != null) {
                            bagHandle.addMorePromotional(itemCollection)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.goto_WishList -> {
                    try {
                        bagHandle.openWishListScreen()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Same as removeItem: exact lookup, then removal with celebrity id and video id.
                R.id.imgDelete -> {
                    try {
                        val triple = tripleHandleQty(extraString)
                        val item = triple.first
                        val videoId = triple.second
                        val celebId = triple.third
                        val index: Int = items.indexOf(item)

                        bagHandle.removeCartItem(item?.product_id, celebId, videoId, index)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Both this id and tvAction ask the handle to remove every out-of-stock item.
                R.id.img_delete -> {
                    try {
                        bagHandle.removeOutOfStockItems()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                R.id.tvAction -> {
                    try {
                        bagHandle.removeOutOfStockItems()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the tapped item by product and celebrity, falls back to the parent product id, and
     * opens the product page with the tap's product id and the item's celebrity id. A missing item
     * or a string without a colon ends in the catch, with no navigation.
     */
    private fun gotToPdp(extraString: String) {
        try {
            val productId = extraString.split(":")[0]
            var celebId: String? = extraString.split(":")[1]
            if (celebId == "null") celebId = null
            var item = items.firstOrNull {
                it.product_id == productId && it.celebrity_id == celebId
            }
            if (item == null) {
                item = items.firstOrNull {
                    it.parent_product_id == productId
                }
            }
            val videoId = item!!.video_id ?: ""
            val itemCelebId = item.celebrity_id ?: ""
            bagHandle.openPDP(productId, itemCelebId, "", "", "", "")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses "productId:celebrityId" and returns the exactly matching item with its video id and
     * celebrity id, each "" when absent. "123:null" matches the item with product id "123" and a
     * null celebrity id. There is no parent-id fallback here.
     */
    private fun tripleHandleQty(extraString: String): Triple<Item?, String, String> {
        val productId = extraString.split(":")[0]
        var celebId: String? = extraString.split(":")[1]
        if (celebId == "null") celebId = null
        val item = items.firstOrNull {
            it.product_id == productId && it.celebrity_id == celebId
        }
        // With no match, the assertion throws to the caller, whose catch ends the action.
        val videoId = item!!.video_id ?: ""
        val itemCelebId = item.celebrity_id ?: ""
        return Triple(item, videoId, itemCelebId)
    }

    /**
     * Builds tracking meta data for an item that has none and stores it on the item
     * and on the add-to-cart model.
     *
     * @param item: Item
     * @param index: Int
     */
    private fun getMetaData(item: Item, index: Int, addToCartModel: AddToCartModel) {
        // Any exception is swallowed with no trace, and the item then keeps its empty meta data.
        try {
            // Existing meta data is left alone, and the request then keeps whatever the caller
            // passed.
            if (item.meta_data.isNullOrEmpty()) {
                val categoryIds = item.category_id ?: ""
                val productId = item.product_id ?: ""
                val brandName = item.brand_name ?: ""
                val name = item.name ?: ""
                // The item's position in items is stored as text in the meta data's index slot.
                val index = index.toString()
                // The store key comes from the saved gender key preference, while the analytics
                // bundle's "store" field uses pushGender.
                val storeKey: String = Helper.getStoreKey(preference.keyGenderKey)

                // Arguments are positional; slots without data get fixed "na", "-", "" or null
                // values, and only the name, brand, index, product id, category ids, store key and
                // store value come from the item or the controller.
                val metaData = AddToCartMetaData(
                    "na",
                    name,
                    brandName,
                    "na",
                    index,
                    "na",
                    "",
                    productId,
                    "na",
                    "na",
                    "na",
                    categoryIds,
                    storeKey,
                    storeValue,
                    null,
                    "-",
                    "-",
                    "-",
                    "-"
                )

                // Serialising once and writing to both the item and the request means the later
                // parse in increaseQty, and any later tap on the same item, read the same JSON.
                val metaDataJson = Gson().toJson(metaData)
                item.meta_data = metaDataJson
                addToCartModel.metaData = metaDataJson.toString()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Receives every action that handleClick and the multiple-gift card resolve; the host
     * implements it and owns the resulting cart requests and navigation.
     */
    interface BagOperationClickHandle {
        /**
         * Called for both img_delete and tvAction.
         */
        fun removeOutOfStockItems()
        fun openShoppingScreen()
        /**
         * Receives the found item and its index in the controller's flat item list.
         */
        fun addToFavCartItem(item: Item, adapterPosition: Int)
        fun openWishListScreen()
        /**
         * isAdd is true for an increase and false for a decrease; the quantity in the request is
         * the current qty on increase and qty - 1 on decrease. The bundle is filled with analytics
         * values only on increase.
         */
        fun increaseDecrCartItemQty(
            addToCartModel: AddToCartModel,
            isAdd: Boolean,
            adapterPosition: Int,
            availableStockQty: Int,
            bundle: Bundle,
        )

        /**
         * Callers pass the product id, then the celebrity id as the second argument and the video
         * id as the third, then the item's index.
         */
        fun removeCartItem(
            productID: String?,
            adapterPosition: String,
            position: String,
            index: Int
        )

        fun doCheckout()
        /**
         * Receives the collection whose addMoreItems rowId matched the tapped button.
         */
        fun addMorePromotional(itemCollection: ItemCollection)
        /**
         * Called with the promotion that the multiple-gift card returns to its listener.
         */
        fun openMultipleFreeGift(giftPromotion: GiftPromotion)
        /**
         * Callers pass the product id, the celebrity id or "", and "" for each of the last four
         * parameters.
         */
        fun openPDP(
            productId: String,
            celebrityId: String,
            s: String,
            s1: String,
            s2: String,
            s3: String,
        )
    }
}

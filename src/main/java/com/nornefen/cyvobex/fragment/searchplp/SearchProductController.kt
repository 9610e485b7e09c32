/*
 * Turns a list of search-result products into Epoxy card models and routes taps on each card to a
 * listener, chosen by the id of the tapped view. buildModels copies the incoming list into items,
 * reloads the wishlist ids from MyBag, and then emits one searchProduct model per product. Each
 * model carries the controller's shared settings and a click lambda bound to its own product.
 * handleClick finds that product's position in items and calls the matching add, remove, bag or
 * product-name callback. showOfferTooltip builds a balloon that shows a product's catalog discount
 * description.
 */
package com.nornefen.cyvobex.fragment.searchplp

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.fragment.searchplp.model.searchProduct
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec

/**
 * The constructor's string values, the preferences, the image loader and the analytics handler are
 * passed unchanged into every card model built by this controller.
 */
class SearchProductController(
    val wishlistClickListner: SearchProductListener,
    val imageLoader: CyvobexImageLoader,
    val preference: UserSharedPreferences,
    val context: Context,
    val listnerWish: WislistListner,
    val itemListData: String,
    val listOwner: String,
    val analyticsHandler: AnalyticsHandler,
    val pushGender: String,
    val storeValue: String,
    val listName: String,
    val listId: String
) :
    Typed3EpoxyController<List<BrandProduct>, Boolean, Boolean>() {

    /**
     * Holds a copy of the list from the latest build, so handleClick turns a tapped product into a
     * position with indexOf: the first equal entry wins, and a missing product gives -1.
     */
    private var items: MutableList<BrandProduct> = mutableListOf()
    /**
     * Replaced on every build from MyBag.getWishList, and that one list instance is handed to
     * every model built in the same pass.
     */
    var wishlistitems: MutableList<String> = mutableListOf()
    var bag: MyBag? = MyBag()

    /**
     * The callbacks that take a pos receive the product's index in items; the Object callbacks
     * take the product itself.
     */
    interface SearchProductListener {
        fun onAddToWishListClick(pos: Int)
        fun onRemoveFromWishListClick(pos: Int)
        fun onRemoveFromWishListObjectClick(product: BrandProduct)
        fun onAddToWishListObjectClick(product: BrandProduct)
        fun onAddToBagClick(pos: Int, saleable: String)
        fun productname(pos: Int, saleable: String)
    }

    override fun buildModels(
        list: List<BrandProduct>?,
        isSortedBy: Boolean?,
        isReverse: Boolean?,
    ) {
        try {
            // Clearing before addAll keeps items in step with the current list, so stale positions
            // from an earlier list are not reported.
            if (items != null && items.isNotEmpty()) items.clear()
            // A null list throws here and is caught below, so items stays empty and no models are
            // added for this build.
            items.addAll(list!!)
            wishlistitems = bag!!.getWishList(context).toMutableList()
            for (i in list.indices) {
                val data = list[i]
                // Ids come from the index, for example "search_product0" and "search_product1", so
                // Epoxy treats the card at the same position as the same model even when its
                // product changes.
                val modelId = "search_product$i"
                searchProduct {
                    id(modelId)
                    itemList(this@SearchProductController.itemListData)
                    listOwner(this@SearchProductController.listOwner)
                    analyticsHandler(this@SearchProductController.analyticsHandler)
                    pushGender(this@SearchProductController.pushGender)
                    storeValue(this@SearchProductController.storeValue)
                    listName(this@SearchProductController.listName)
                    listId(this@SearchProductController.listId)
                    brandProduct(data)
                    userSharedPreferences(this@SearchProductController.preference)
                    context(this@SearchProductController.context)
                    cyvobexImageLoader(this@SearchProductController.imageLoader)
                    wishlistitems(this@SearchProductController.wishlistitems)
                    indexData(i)
                    bag(this@SearchProductController.bag)
                    // The lambda captures data, so a tap is resolved by product through indexOf at
                    // click time rather than by a position fixed at bind time.
                    clickListener { view ->
                        this@SearchProductController.handleClick(view!!, data)
                    }
                    listnerWish(this@SearchProductController.wishlistClickListner)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun handleClick(clickedView: View, data: BrandProduct) {
        try {
            when (clickedView.id) {
                R.id.wishlistlayout -> {
                    val spItemPos = items.indexOf(data)
                    val checkData =
                        items.firstOrNull { dataItem -> dataItem?.itemId == data.itemId }
                    // If the entity-id lookup throws, the value stays "" and the product is
                    // handled as not yet in the wishlist.
                    var checkEntityId = ""
                    try {
                        checkEntityId = bag!!.getWishListEntityId(context, data.entityId)
                    } catch (e: java.lang.Exception) {

                    }

                    // An empty entity id selects the add branch, and any other value selects
                    // removal.
                    if (checkEntityId.isNullOrEmpty() || checkEntityId.equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        //Wishlist to product

                        try {
                            // Adding only happens when the stored token is non-empty; without it
                            // the tap does nothing.
                            if (!TextUtils.isEmpty(preference.token))
                                wishlistClickListner.onAddToWishListClick(spItemPos!!)

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        //wish list to remove from
                        wishlistClickListner.onRemoveFromWishListClick(spItemPos!!)
                    }
                }
                R.id.btn_gift -> {
                    // A gift tap always adds to the bag with an empty saleable value.
                    val spItemPos = items.indexOf(data)
                    val checkData =
                        items.firstOrNull { dataItem -> dataItem?.itemId == data.itemId }
                    wishlistClickListner.onAddToBagClick(spItemPos, "")
                }
                R.id.btn__buynow -> {
                    val spItemPos = items.indexOf(data)
                    // Configurable products go to the productname callback instead of being added
                    // straight to the bag; a null isSaleable is passed as "" in both branches.
                    if (data.productType.equals("configurable")) {
                        wishlistClickListner.productname(spItemPos, data.isSaleable ?: "")
                    } else {
                        wishlistClickListner.onAddToBagClick(spItemPos, data.isSaleable ?: "")
                    }
                }
                // The price section, the image and the product name all open the product through
                // productname with an empty saleable value.
                R.id.price_section -> {
                    val spItemPos = items.indexOf(data)
                    val checkData =
                        items.firstOrNull { dataItem -> dataItem?.itemId == data.itemId }

                    wishlistClickListner.productname(spItemPos, "")
                }
                R.id.mg_image -> {
                    val spItemPos = items.indexOf(data)
                    val checkData =
                        items.firstOrNull { dataItem -> dataItem?.itemId == data.itemId }
                    wishlistClickListner.productname(spItemPos, "")
                }
                R.id.tv_product_name -> {
                    val spItemPos = items.indexOf(data)
                    val checkData =
                        items.firstOrNull { dataItem -> dataItem?.itemId == data.itemId }
                    wishlistClickListner.productname(spItemPos, "")
                }
            }
        } catch (e: Exception) {
            // Errors from any branch, including a callback that fails on a -1 position, are
            // printed and swallowed, so a bad tap never crashes the list.
            e.printStackTrace()
        }
    }

    private fun showOfferTooltip(
        clickedView: View,
        data: BrandProduct
    ) {
        try {
            // The balloon is built only when the discount exists and its description is non-empty,
            // which keeps the !! on the text below from failing.
            if (data.catalogRuleDiscount != null && !TextUtils.isEmpty(data.catalogRuleDiscount?.desc)) {
                val balloon: Balloon = Balloon.Builder(context)
                    .setArrowSize(10)
                    .setArrowOrientation(ArrowOrientation.BOTTOM)
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setArrowPosition(0.5f)
                    .setMinWidth(context.resources.getDimensionPixelSize(R.dimen._30sdp))
                    .setHeight(BalloonSizeSpec.WRAP)
                    .setTextSize(15f)
                    .setCornerRadius(4f)
                    .setPadding(context.resources.getDimensionPixelSize(R.dimen._3sdp))
                    .setAlpha(0.9f)
                    .setText(data.catalogRuleDiscount?.desc!!)
                    .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    .setTextIsHtml(true)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.black_color))
                    .setBalloonAnimation(BalloonAnimation.FADE)
                    .setTextTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                    .build()
                // Shows the balloon above the tapped view, with its arrow at the bottom and
                // centred at 0.5 on the anchor, rendering the description as HTML.
                balloon.showAlignTop(clickedView)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Builds the wishlist rows for an Epoxy list and turns taps inside a row into callbacks that carry
 * the row's position. Epoxy calls buildModels with the data set on the controller. It copies the
 * product list into items and adds one ProductModelWishlist_ per product, each given the shared
 * helpers and a click lambda. A tap reaches handleClick, which looks up the tapped product in
 * items by itemId and passes that index to WishListOperationClickHandle. A tap on the offer label
 * instead shows a discount tooltip anchored on the view.
 */
package com.nornefen.cyvobex.ui.wishlist.plp

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.wishlist.plp.model.ProductModelWishlist_
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

class WishListController (
    val wishlistClickListner : WishListOperationClickHandle,
    val imageLoader: CyvobexImageLoader,
    val preference: UserSharedPreferences,
    val context: Context, val userProfileSharedPreferences: UserProfileSharedPreferences,
    var analyticsHandler: AnalyticsHandler?)
    : Typed3EpoxyController<List<BrandProduct>,Boolean,Boolean>() {
    /**
     * Copy of the list from the most recent build. handleClick turns a product into a position by
     * searching this list, so positions sent to the listener index the data last passed to
     * buildModels.
     */
    private var items : MutableList<BrandProduct>

    init {
       items = ArrayList()
    }

    /**
     * Implementations receive positions, not products. A position is -1 when the tapped product is
     * not found in items.
     */
    interface WishListOperationClickHandle {
        fun addtobag(position: Int)
        fun delteItemAtPosition(position: Int)
        fun productname(position: Int)
    }

    override fun buildModels(
        products: List<BrandProduct>?,
        isLoadMoreAdded: Boolean?,
        isErrorOnLoadMore: Boolean?
    ) {
        try {
            // Replacing rather than appending keeps items equal to the new data: rebuilding with
            // [A, B] after [A, B, C] leaves two entries, not five.
            if(items.size >0){
                items.clear()
            }
            // A null product list throws here after items has been cleared, so no rows are built
            // and later lookups find nothing. The catch below only prints the stack trace.
            items.addAll(products!!)
            for (i in products.indices) {
                val product = products[i]
                // Ids come from the position. After the first of three items is removed, the
                // former second row is built with id wishlist_item0, and Epoxy diffs it against
                // the removed row's model.
                val m_id = "wishlist_item$i"
                val wishlistModel = ProductModelWishlist_()
                wishlistModel.id(m_id)
                wishlistModel.brandProduct(product)
                wishlistModel.userSharedPreferences(preference)
                wishlistModel.context(context)
                wishlistModel.cyvobexImageLoader(imageLoader)
                wishlistModel.userProfileSharedPreferences(userProfileSharedPreferences)
                wishlistModel.analyticsHandler(analyticsHandler)
                // The lambda keeps the product, not i, so the position is computed at tap time
                // against the current items.
                wishlistModel.clickListener { view -> handleClick(view!!, product) }
                add(wishlistModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Positions are resolved by matching the item id against the current list.
    private fun handleClick(
        view: View, product: BrandProduct) {
        try {
            when (view.id) {
                R.id.heart_image -> {
                    // find returns the first product with the same itemId. If two entries share an
                    // itemId, both rows report the first one's index, and with no match
                    // indexOf(null) gives -1.
                    val brandProduct = items.find { it.itemId == product.itemId }
                    wishlistClickListner.delteItemAtPosition(items.indexOf(brandProduct))
                }
                R.id.btn__buynow -> {
                    val brandProduct = items.find { it.itemId == product.itemId }
                    wishlistClickListner.addtobag(items.indexOf(brandProduct))
                }
                // Taps on the price section, the image and the name all lead to the same
                // productname callback.
                R.id.price_section -> {
                    val brandProduct = items.find { it.itemId == product.itemId }
                    wishlistClickListner.productname(items.indexOf(brandProduct))
                }
                R.id.mg_image -> {
                    val brandProduct = items.find { it.itemId == product.itemId }
                    wishlistClickListner.productname(items.indexOf(brandProduct))
                }
                R.id.tv_product_name -> {
                    val brandProduct = items.find { it.itemId == product.itemId }
                    wishlistClickListner.productname(items.indexOf(brandProduct))
                }
                R.id.catlogOffer -> {
                    // A tag that is null or not an Int makes this cast throw, which skips the
                    // tooltip; the catch only prints the stack trace.
                    val position = view.tag as Int
                    val brandProduct = items.find { it.itemId == product.itemId }
                    brandProduct?.let {
                        showOfferTooltip(view,it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showOfferTooltip(v: View, product: BrandProduct) {
        try {
            // The tooltip appears only when the product has a catalog rule discount with non-empty
            // description text, which is rendered as HTML.
            if (product.catalogRuleDiscount != null && !TextUtils.isEmpty(product.catalogRuleDiscount?.desc)) {
                // A height of Int.MIN_VALUE is Balloon's wrap-content size, so the balloon grows
                // with the text. Arrow position 0.5 with ALIGN_ANCHOR centres the arrow on the
                // anchor.
                val balloon: Balloon = Balloon.Builder(context)
                    .setArrowSize(10)
                    .setArrowOrientation(ArrowOrientation.BOTTOM)
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setArrowPosition(0.5f)
                    .setMinWidth(context.resources.getDimensionPixelSize(R.dimen._30sdp))
                    .setHeight(Int.MIN_VALUE)
                    .setTextSize(15f)
                    .setCornerRadius(4f)
                    .setPadding(context.resources.getDimensionPixelSize(R.dimen._3sdp))
                    .setAlpha(0.9f)
                    .setText(product.catalogRuleDiscount?.desc!!)
                    .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    .setTextIsHtml(true)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.black_color))
                    .setBalloonAnimation(BalloonAnimation.FADE)
                   .setTextTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                    .build()
                // The balloon is shown above the anchor, which matches the arrow on its bottom
                // edge pointing down at the view.
                balloon.showAlignTop(v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

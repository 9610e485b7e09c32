/*
 * Binds one BrandProduct into a grid cell of the TV product list and sends the cell's clicks to a
 * TvPLPController.TvPLPListener, passing the item's position. bind reads brandProduct and writes
 * to the views that MyViewHolder looked up. It picks which price views show, which badges and
 * labels appear and which button layout is live, and it sets the wishlist heart from the ids
 * stored in MyBag. It then sets click handlers and logs an impression. discountSetUp repeats the
 * discount visibility choice for saleable products after the button setup, so it has the last word
 * on the price views. MyViewHolder finds its views and sets their fonts once, sizes the product
 * image as a square, and opens an offer tooltip when the catalog-offer row is tapped.
 */
package com.nornefen.cyvobex.ui.tv.plp.model

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.fragment.searchplp.SearchProductController
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.tv.plp.TvPLPController
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec

/***
 * Epoxy model showing a product item in the TV product list
 * */
@EpoxyModelClass(layout = R.layout.row_layout_grid3)
abstract class TvProductsModel : EpoxyModelWithHolder<TvProductsModel.MyViewHolder>() {

    /**
     * Receives every add-to-bag, wishlist and product callback, always with indexData. It must be
     * set before any of those views is clicked, because the handlers dereference it with !!.
     */
    @EpoxyAttribute
    @JvmField
    var mOnItemClickListener: TvPLPController.TvPLPListener? = null

    /**
     * Used for resources, Glide, the wishlist lookup and the tooltip. bind needs it to be
     * non-null. In bindView a null value only skips the image sizing, because that step catches
     * the exception.
     */
    @EpoxyAttribute
    @JvmField
    var context: Context? = null

    /**
     * Loads the product image and the express-delivery icon through loadSkipMemoryCache with the
     * "glide" tag.
     */
    @EpoxyAttribute
    @JvmField
    var cyvobexImageLoader: CyvobexImageLoader? = null

    /**
     * Position of this item. It is passed to each listener callback and to the impression event,
     * and it is also written into brandProduct.index as a string.
     */
    @EpoxyAttribute
    @JvmField
    var indexData = 0

    /**
     * Source of every value shown in the cell. bind and discountSetUp dereference it with !!, so
     * it must be set.
     */
    @EpoxyAttribute
    @JvmField
    var brandProduct: BrandProduct? = null

    /**
     * Passed on only to the impression tracking call in logImpressionEvent.
     */
    @EpoxyAttribute
    @JvmField
    var pushGender: String? = null

    @EpoxyAttribute
    @JvmField
    var listnerWish: SearchProductController.SearchProductListener? = null

    @EpoxyAttribute
    @JvmField
    var items: ArrayList<BrandProduct>? = null

    /**
     * itemList, listName, listId, listOwner and storeValue are passed unchanged to the impression
     * tracking call.
     */
    @EpoxyAttribute
    @JvmField
    var itemList: String? = null

    @EpoxyAttribute
    @JvmField
    var listName: String? = null

    @EpoxyAttribute
    @JvmField
    var listId: String? = null

    @EpoxyAttribute
    @JvmField
    var listOwner: String? = null

    @EpoxyAttribute
    @JvmField
    var storeValue: String? = null

    /**
     * Gives the wishlist id list used to draw the heart, and the wishlist entity id that decides
     * whether a heart tap adds or removes.
     */
    @EpoxyAttribute
    @JvmField
    var bag: MyBag? = null

    /**
     * One listener shared by the product image, the product name and the price section.
     */
    @EpoxyAttribute
    @JvmField
    var clickListener: View.OnClickListener? = null
    /**
     * Read for Arabic mode, which adds button padding, and for the token, which decides whether
     * the heart animation plays.
     */
    @EpoxyAttribute
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * Its firebaseBTQAnalytics, when present, receives the impression event on each bind.
     */
    @EpoxyAttribute
    @JvmField
    var analyticsHandler: AnalyticsHandler? = null
    /**
     * Steps run in order and later steps can override earlier ones. The first discount block sets
     * the price views, and then the saleable and type branch either calls discountSetUp or forces
     * item_price visible for sold-out items. Only Resources.NotFoundException is caught here.
     * Other exceptions, such as a failed !! on a null field, are not caught by bind.
     */
    override fun bind(holder: MyViewHolder) {
        try {
            // The text is set before the emptiness check. For example, discount "25" gives "25%",
            // and a null discount gives "null%", but in that case the badge is hidden just below.
            holder.tvdiscount!!.text = brandProduct!!.discount + "%"
            // Makes the discount text lay out left-to-right whatever the app locale is.
            holder.tvdiscount!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
            // With no discount, only item_price shows the price. With a discount, the
            // struck-through old price, the badge and tvProductCost show, and item_price is
            // hidden. Both price views get the same text further down.
            if (TextUtils.isEmpty(brandProduct!!.discount) || brandProduct!!.discount == "0") {
                holder.tvstrikeout!!.visibility = View.INVISIBLE
                holder.tvdiscount!!.visibility = View.INVISIBLE
                holder.rv_discount!!.visibility = View.INVISIBLE
                holder.tvProductCost!!.visibility = View.INVISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                if (holder.item_price != null) {
                    holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            } else {
                holder.tvstrikeout!!.visibility = View.VISIBLE
                holder.tvdiscount!!.visibility = View.VISIBLE
                holder.rv_discount!!.visibility = View.VISIBLE
                holder.tvProductCost!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.INVISIBLE
                if (holder.tvProductCost != null) {
                    holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            }
            // In Arabic mode only, adds 10 px of bottom padding to the buy button.
            if (userSharedPreferences!!.isArabicMode) {
                holder.button!!.setPadding(0, 0, 0, 10)
            }
            // The offer row shows whenever a catalog rule exists. An empty rule name clears the
            // view's text.
            if (brandProduct!!.catalogRuleDiscount != null) {
                // The offer row gets a tap handler in bindView that opens the rule description as
                // a tooltip.
                holder.catlogOffer!!.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(brandProduct!!.catalogRuleDiscount?.name)) {
                    holder.tvCatLogRuleName!!.text = brandProduct!!.catalogRuleDiscount?.name
                } else {
                    holder.tvCatLogRuleName!!.text = ""
                }
            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }
            // The strike-through flag is combined with the existing paint flags with OR, so other
            // flags are kept and repeated binds leave it set.
            holder.tvstrikeout!!.paintFlags = holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The struck-through price is the rule's base price only when the rule is eligible and
            // has a base price. Otherwise it is regularPrice. For example, basePrice "120" with
            // currency "KWD" shows "120 KWD".
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount?.eligible == true
                && brandProduct!!.catalogRuleDiscount?.basePrice != null) {
                holder.tvstrikeout?.text =
                    brandProduct!!.catalogRuleDiscount?.basePrice + " " + brandProduct!!.currencyCode
            } else {
                holder.tvstrikeout?.text = brandProduct!!.regularPrice + " " + brandProduct!!.currencyCode
            }
            // A null or empty name clears the text so a recycled cell does not keep the previous
            // product's name.
            if (brandProduct!!.name != null && brandProduct!!.name!!.isNotEmpty()) {
                holder.tvProductName!!.text = brandProduct!!.name
            } else {
                holder.tvProductName!!.text = ""
            }
            // An eligible catalog rule puts its specialPrice in both price views. For example, "90
            // KWD" is shown beside a struck "120 KWD". Otherwise finalPrice is used. Whichever
            // view is visible shows the same value.
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount?.eligible == true) {
                holder.item_price?.text =
                    (brandProduct!!.catalogRuleDiscount?.specialPrice + " " + brandProduct!!.currencyCode)
                holder.tvProductCost?.text =
                    (brandProduct!!.catalogRuleDiscount?.specialPrice + " " + brandProduct!!.currencyCode)
            } else {
                holder.item_price?.text = (brandProduct!!.finalPrice + " " + brandProduct!!.currencyCode)
                holder.tvProductCost?.text = (brandProduct!!.finalPrice + " " + brandProduct!!.currencyCode)
            }
            // A missing or empty URL shows a white fill instead of leaving the previous product's
            // image in a reused view.
            if (brandProduct!!.imageUrl != null && brandProduct!!.imageUrl != "") {
                cyvobexImageLoader!!.loadSkipMemoryCache(holder.imgProductImage, context, "glide", brandProduct!!.imageUrl)
            } else {
                holder.imgProductImage!!.setImageResource(R.color.colorWhite)
            }
            // The ad-number row is shown only when ad_number has text, and it is removed from
            // layout otherwise.
            if (brandProduct!!.ad_number != null && brandProduct!!.ad_number!!.isNotEmpty()) {
                holder.rl_product_add_number!!.visibility = View.VISIBLE
                holder.txt_add_number!!.text = brandProduct!!.ad_number
            } else {
                holder.rl_product_add_number!!.visibility = View.GONE
            }
            // The exclusive badge shows when exclusive equals "1", ignoring case. Inside it,
            // cyvobexExclusive shows when exclusiveCelebrity is null, empty or "0", and is hidden
            // for any other value.
            if (brandProduct!!.exclusive.equals("1", ignoreCase = true)) {
                holder.mexclusive!!.visibility = View.VISIBLE
                if (brandProduct!!.exclusiveCelebrity != null && brandProduct!!.exclusiveCelebrity!!.isNotEmpty()) {
                    if (brandProduct!!.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                        holder.cyvobexExclusive!!.visibility = View.VISIBLE
                    } else {
                        holder.cyvobexExclusive!!.visibility = View.GONE
                    }
                } else {
                    holder.cyvobexExclusive!!.visibility = View.VISIBLE
                }
            } else {
                holder.mexclusive!!.visibility = View.GONE
            }
            // Click handlers are set again on each bind so they capture this model's brandProduct
            // and indexData.
            holder.imgProductImage!!.setOnClickListener(clickListener)
            // Resets the heart to its static image, so an animation left from an earlier tap on a
            // recycled cell is hidden.
            holder.heartImage?.visibility = View.VISIBLE
            holder.heartImageAnimation?.visibility = View.GONE
            // The heart is filled only when the stored wishlist contains this product's entityId.
            // A null or empty list means it is unfilled.
            val wishlistItem: List<String>? = bag!!.getWishList(context!!)
            if (wishlistItem != null && wishlistItem.size > 0) {
                if (wishlistItem!!.contains(brandProduct!!.entityId)) {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                } else {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                }
            } else {
                holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }
            // Add or remove is decided from the entity id that MyBag returns at tap time, not from
            // the heart drawable currently shown.
            holder.wishlistlayout!!.setOnClickListener {
                var wishListEntityId = ""
                // A failed lookup is treated like an empty id, so the tap takes the add path.
                try {
                    wishListEntityId = bag!!.getWishListEntityId(context!!, brandProduct!!.entityId)
                } catch (e: Exception) {
                    wishListEntityId = ""
                }

                // An empty id means the product is not in the wishlist, so the tap adds it.
                if (wishListEntityId.isEmpty() || wishListEntityId == null || wishListEntityId.equals("", ignoreCase = true)) {

                    // The animation plays only when a token is stored. The add callback below runs
                    // either way.
                    if (!TextUtils.isEmpty(userSharedPreferences!!.token)) {
                        holder.heartImage!!.visibility = View.GONE
                        holder.heartImageAnimation!!.visibility = View.VISIBLE
                        // Loads the heart GIF from raw resources with disk caching off and shows
                        // it in place of the static heart.
                        Glide.with(context!!)
                            .asGif()
                            .load(R.raw.wishlist_heart_animation)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .listener(object : RequestListener<GifDrawable> {
                                // Returning false lets Glide go on to notify the target as usual.
                                // The code only swaps the static heart back in.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<GifDrawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Fall back to the static heart when the animation can't be loaded
                                    holder.heartImageAnimation?.visibility = View.GONE
                                    holder.heartImage?.visibility = View.VISIBLE
                                    return false
                                }

                                // Returning false lets Glide set the GIF on heartImageAnimation
                                // after the loop count is changed.
                                override fun onResourceReady(
                                    resource: GifDrawable,
                                    model: Any,
                                    target: Target<GifDrawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Play the heart animation once
                                    resource?.setLoopCount(1)
                                    return false
                                }
                            })
                            .into(holder.heartImageAnimation!!)
                    }
                    // The listener does the actual add. This model does not change the wishlist
                    // itself.
                    mOnItemClickListener!!.onAddToWishListClick(indexData)
                } else {
                    // The heart switches to unselected at once, before the removal callback runs.
                    if (holder.heartImage != null) {
                        holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                    }
                    mOnItemClickListener!!.onRemoveFromWishListClick(indexData)
                }
            }
            // Items with isSaleable "0" and non-configurable items go to onAddToBagClick with the
            // image view. Saleable configurable items call productname instead.
            holder.button!!.setOnClickListener(View.OnClickListener {
                if (brandProduct!!.isSaleable == "0") {
                    mOnItemClickListener!!.onAddToBagClick(indexData, holder.imgProductImage!!)
                } else {
                    if (brandProduct!!.productType.equals("configurable", ignoreCase = true)) {
                        mOnItemClickListener!!.productname(indexData)
                    } else {
                        mOnItemClickListener!!.onAddToBagClick(indexData, holder.imgProductImage!!)
                    }
                }
            })
            holder.tvProductName!!.setOnClickListener(clickListener)
            // The gift button sends unsaleable items to onAddToBagClick and all others to
            // productname. Any exception from the listener is printed and not rethrown.
            holder.buttongift!!.setOnClickListener(View.OnClickListener {
                if (brandProduct!!.isSaleable == "0") {
                    try {
                        mOnItemClickListener!!.onAddToBagClick(indexData, holder.imgProductImage!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        mOnItemClickListener!!.productname(indexData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            // The price section shares the same listener as the image and the name.
            holder.cellcick!!.setOnClickListener(clickListener)
            if (brandProduct!!.brandname != null && brandProduct!!.brandname!!.isNotEmpty()) {
                holder.brand_name!!.text = brandProduct!!.brandname
            } else {
                holder.brand_name!!.text = ""
            }
            // Runs on every bind, so each time this item is bound again another impression is
            // logged.
            logImpressionEvent(indexData)
            // Sold-out non-giftcard items show the notify label on the buy button layout, and
            // sold-out gift cards show it on the gift button. Saleable items get their labels in
            // the branch below.
            if (brandProduct!!.isSaleable.equals("0", ignoreCase = true) && !brandProduct!!.productType.equals(
                    "giftcard",
                    ignoreCase = true
                )
            ) {
                holder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                holder.buttongift!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.VISIBLE
            } else if (brandProduct!!.isSaleable.equals("0", ignoreCase = true) && brandProduct!!.productType.equals(
                    "giftcard",
                    ignoreCase = true
                )
            ) {
                holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                holder.buttongift!!.visibility = View.VISIBLE
                holder.btnLayout!!.visibility = View.GONE
            }

            // Sold-out items show the sold-out row and force item_price visible. They skip
            // discountSetUp, so the first discount block's other choices stay. Configurable items
            // get the view label, gift cards use the gift button, and everything else gets the buy
            // label.
            if (brandProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                holder.llSoldout!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            } else if (brandProduct!!.productType.equals("configurable", true)) {
                holder.tvBtnBuyNow!!.setText(R.string.view)
                holder.buttongift!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.VISIBLE
                holder.llSoldout!!.visibility = View.GONE
                // Applies the discount visibility again and sets the text colors for saleable
                // configurable items.
                discountSetUp(holder)
            } else if (brandProduct!!.productType.equals("giftcard", true)) {
                // Gift cards use the gift button and hide the standard button layout.
                if (brandProduct!!.isSaleable.equals("0", true))
                    holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                else
                    holder.tvBtnGift!!.setText(R.string.view)
                holder.llSoldout!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.GONE
                holder.buttongift!!.visibility = View.VISIBLE
                discountSetUp(holder)
            } else {
                // The default case covers saleable items whose type is neither configurable nor
                // giftcard.
                holder.tvBtnBuyNow!!.setText(R.string.buy)
                holder.llSoldout!!.visibility = View.GONE
                holder.buttongift!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.VISIBLE
                discountSetUp(holder)
            }
            // Shows the count of related products. For example, three entries format colors_count
            // with "3". With none, the row becomes INVISIBLE and keeps its space.
            if (brandProduct!!.relatedProducts != null && brandProduct!!.relatedProducts!!.isNotEmpty()) {
                holder.llColorsCount!!.visibility = View.VISIBLE
                val colorCountStr =
                    String.format(context!!.resources.getString(R.string.colors_count), brandProduct!!.relatedProducts?.size.toString())
                holder.tvColorsCount!!.text = colorCountStr
            } else {
                holder.llColorsCount!!.visibility = View.INVISIBLE
            }

            // The icon is loaded only when expressDeliveryIcon has text. The safe call on the
            // loader skips loading without an error when the loader is null.
            if (brandProduct!!.expressDeliveryIcon != null && brandProduct!!.expressDeliveryIcon!!.isNotEmpty()) {
                holder.imgFastDelivery!!.visibility = View.VISIBLE
                cyvobexImageLoader?.loadSkipMemoryCache(holder.imgFastDelivery,context,"glide",brandProduct!!.expressDeliveryIcon)
            } else {
                holder.imgFastDelivery!!.visibility = View.GONE
            }

        } catch (e: Resources.NotFoundException) {
            // A missing resource stops bind at that step. Views set before it keep their new
            // values, and later steps are skipped.
            e.printStackTrace()
        }
    }

    /**
     * Uses the same discount test as the start of bind: a null, empty or "0" discount means no
     * discount. It also sets brand, name and price text to black in both cases.
     */
    private fun discountSetUp(holder: MyViewHolder) {
        try {
            if (brandProduct!!.discount.isNullOrEmpty() || brandProduct!!.discount == "0") {
                holder.tvstrikeout!!.visibility = View.INVISIBLE
                holder.tvdiscount!!.visibility = View.INVISIBLE
                holder.rv_discount!!.visibility = View.INVISIBLE
                holder.tvProductCost!!.visibility = View.INVISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                if (holder.item_price != null) {
                    holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            } else {
                holder.tvstrikeout!!.visibility = View.VISIBLE
                holder.tvdiscount!!.visibility = View.VISIBLE
                holder.rv_discount!!.visibility = View.VISIBLE
                holder.tvProductCost!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.INVISIBLE
                holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                if (holder.tvProductCost != null) {
                    holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * Shows a tooltip only when the product has a catalog rule with a non-empty description. The
     * description is rendered as HTML. A new Balloon is built on each call, and any exception is
     * printed and not rethrown.
     */
    private fun showOfferTooltip(view: View, product: BrandProduct?) {
        try {

            if (product!!.catalogRuleDiscount != null && !TextUtils.isEmpty(product.catalogRuleDiscount?.desc)) {
                val textDesc: String? = product.catalogRuleDiscount?.desc

                val balloon = Balloon.Builder(context!!)
                    .setArrowSize(10)
                    .setArrowOrientation(ArrowOrientation.BOTTOM)
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setArrowPosition(0.5f)
                    .setMinWidth(context!!.resources.getDimensionPixelSize(R.dimen._30sdp))
                    .setHeight(BalloonSizeSpec.WRAP)
                    .setTextSize(15f)
                    .setCornerRadius(4f)
                    .setPadding(context!!.resources.getDimensionPixelSize(R.dimen._3sdp))
                    .setAlpha(0.9f)
                    .setText(textDesc!!)
                    .setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.colorWhite
                        )
                    )
                    .setTextIsHtml(true)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.black_color
                        )
                    )
                    .setBalloonAnimation(BalloonAnimation.FADE)
                    .setTextTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                    .build()
                // Shows the balloon above the anchor view, and the bottom arrow, set at 0.5,
                // points at the anchor's center.
                balloon.showAlignTop(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***
     * View holder for a TV product item
     */
    inner class MyViewHolder : EpoxyHolder() {
        /**
         * exlusivetxt and soldout are only given fonts in bindView, so they have no public
         * getters.
         */
        private var exlusivetxt: TextView? = null
        /**
         * Each view property has a private setter, so only bindView assigns it. All are nullable
         * because findViewById returns null when an id is not in the inflated layout.
         */
        var cyvobexExclusive: ImageView? = null
            private set
        var mexclusive: RelativeLayout? = null
            private set
        var imgProductImage: ImageView? = null
            private set
        var heartImage: ImageView? = null
            private set
        var heartImageAnimation: ImageView? = null
            private set

        var wishlistlayout: RelativeLayout? = null
            private set
        var tvProductName: TextView? = null
            private set
        var tvProductCost: TextView? = null
            private set
        var tvstrikeout: TextView? = null
            private set
        var tvdiscount: TextView? = null
            private set
        var rv_discount: RelativeLayout? = null
            private set
        var item_price: TextView? = null
            private set
        var llSoldout: RelativeLayout? = null
            private set
        var tvColorsCount: TextView? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set
        var button: ConstraintLayout? = null
            private set
        var buttongift: ConstraintLayout? = null
            private set
        var catlogOffer: LinearLayout? = null
            private set
        private var soldout: TextView? = null
        var tvBtnBuyNow: TextView? = null
            private set
        var tvBtnGift: TextView? = null
            private set
        var btnLayout: LinearLayout? = null
            private set
        var cellcick: LinearLayout? = null
            private set
        var llColorsCount: LinearLayout? = null
            private set
        var rl_product_add_number: RelativeLayout? = null
            private set
        var txt_add_number: TextView? = null
            private set
        var brand_name: TextView? = null
            private set
        var imgFastDelivery: ImageView? = null
            private set

        /**
         * Looks up every view once for the holder, so bind only changes their content.
         */
        override fun bindView(itemView: View) {
            exlusivetxt = itemView.findViewById(R.id.exlusivetxt)
            cyvobexExclusive = itemView.findViewById(R.id.Cyvobex_exclusive)
            imgProductImage = itemView.findViewById(R.id.mg_image)
            heartImage = itemView.findViewById(R.id.heart_image)
            heartImageAnimation = itemView.findViewById(R.id.heart_image_animation)
            llSoldout = itemView.findViewById(R.id.llSoldout)
            wishlistlayout = itemView.findViewById(R.id.wishlistlayout)
            tvProductName = itemView.findViewById(R.id.tv_product_name)
            tvProductCost = itemView.findViewById(R.id.tv_sellingprice)
            tvstrikeout = itemView.findViewById(R.id.tv_offer_price)
            tvdiscount = itemView.findViewById(R.id.tv_discount)
            button = itemView.findViewById(R.id.btn__buynow)
            buttongift = itemView.findViewById(R.id.btn_gift)
            mexclusive = itemView.findViewById(R.id.product_exclusive)
            rv_discount = itemView.findViewById(R.id.rv_discount)
            item_price = itemView.findViewById(R.id.item_price)
            tvCatLogRuleName = itemView.findViewById(R.id.tvCatLogRuleName)
            catlogOffer = itemView.findViewById(R.id.catlogOffer)
            tvBtnGift = itemView.findViewById(R.id.tv_btn_gift)
            tvBtnBuyNow = itemView.findViewById(R.id.tv_btn_buynow)
            // The price section container is stored as cellcick.
            cellcick = itemView.findViewById(R.id.price_section)
            btnLayout = itemView.findViewById(R.id.btn_ll)
            soldout = itemView.findViewById(R.id.tv_soldout)
            txt_add_number = itemView.findViewById(R.id.txt_add_number)
            rl_product_add_number = itemView.findViewById(R.id.rl_product_add_number)
            brand_name = itemView.findViewById(R.id.txt_brnad_name)
            imgFastDelivery = itemView.findViewById(R.id.ivFastDelivery)
            tvColorsCount = itemView.findViewById(R.id.tv_colors_count)
            llColorsCount = itemView.findViewById(R.id.llColorsCount)
            // The safe calls skip views the layout lacks. The brand name gets the semi-bold font
            // and every other styled view gets the regular one.
            soldout?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvBtnBuyNow?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvBtnGift?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvProductName?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvstrikeout?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            exlusivetxt?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvdiscount?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvCatLogRuleName?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            txt_add_number?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvProductCost?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            brand_name?.let { it.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro }
            item_price?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }
            tvColorsCount?.let { it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro }

            // Attached once, when the views are looked up. At tap time it passes brandProduct from
            // the enclosing model instance to showOfferTooltip.
            catlogOffer?.setOnClickListener { v ->
                val position = v.tag as? Int
                showOfferTooltip(v,  brandProduct)
            }

            try {
                // Makes the product image a square one 2.1th of the screen width. For example,
                // 1920 px gives 1920 / 2.1 = 914.28, which becomes 914 px per side.
                val width: Int = (context!!.resources.displayMetrics.widthPixels / 2.1).toInt()
                val layoutParams: ViewGroup.LayoutParams? =
                    imgProductImage?.layoutParams?.apply {
                        this.width = width
                        this.height = width
                    }
                // A missing image view gives null params and changes nothing. Any exception in
                // this step is printed, and bindView still finishes.
                imgProductImage?.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each item takes one span, whatever the grid's total span count or the item's position.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    /**
     * Writes the position into the shared BrandProduct, wraps it in a one-item list, and passes it
     * with the list context fields to the tracking call. Nothing is sent when firebaseBTQAnalytics
     * is null, and exceptions are printed.
     */
    private fun logImpressionEvent(index: Int) {
        try {
            brandProduct!!.index = index.toString()
            val items = ArrayList<BrandProduct>()
            items.add(brandProduct!!)
            analyticsHandler!!.firebaseBTQAnalytics?.productImpressionListEventTracking(items, itemList, listOwner, true, index, pushGender, storeValue, listName, listId, 0, brandProduct!!.expressDeliveryIcon, "NULL", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

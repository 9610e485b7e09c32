/*
 * Renders one product cell of a search results grid as an Epoxy model, turning a product's prices,
 * discount, catalog offer, badges, wishlist state and stock status into the visibility and text of
 * the cell's views. Epoxy calls MyViewHolder.bindView once per holder to look up views, set fonts
 * and size the image; it then calls bind each time a product is shown. bind does most of the work,
 * calls discountSetUp for saleable products, and logs an impression. A tap on the heart asks the
 * bag for wishlist state, may play a one-shot GIF through BindListener, and hands the product to
 * the wishlist listener. The context attribute must be set before the holder's views are bound,
 * because bindView reads it through the outer model.
 */
package com.nornefen.cyvobex.fragment.searchplp.model

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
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
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import java.util.ArrayList

@EpoxyModelClass
abstract class SearchProductModel : EpoxyModelWithHolder<SearchProductModel.MyViewHolder>() {
    @EpoxyAttribute
    var wishlistitems: List<String>? = null

    /**
     * Stored wishlist source, read once per bind to pick the heart icon and again on every heart
     * tap to decide between add and remove.
     */
    @EpoxyAttribute
    var bag: MyBag? = null

    /**
     * Dereferenced with !! in bind, discountSetUp, the tooltip and the holder's bindView, so it
     * must be set before the holder is created and bound.
     */
    @EpoxyAttribute
    var context: Context? = null

    /**
     * isArabicMode changes the buy button's padding, and a non-empty token is what lets the heart
     * animation play on add.
     */
    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * Receives the add or remove call from the heart tap; the model only changes the icon and
     * leaves the actual wishlist change to this listener.
     */
    @EpoxyAttribute
    var listnerWish: SearchProductController.SearchProductListener? = null

    /**
     * The product being drawn; almost every step dereferences it with !!, so a null here makes
     * bind fail inside its try block.
     */
    @EpoxyAttribute
    var brandProduct: BrandProduct? = null

    /**
     * One listener is shared by the image, the name, both buttons and the price section, so a tap
     * on any of them behaves the same.
     */
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null

    @EpoxyAttribute
    var items: ArrayList<BrandProduct>? = null

    /**
     * Position of this cell, written into the product's index as text and passed to the impression
     * event.
     */
    @EpoxyAttribute
    var indexData: Int = 0

    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    /**
     * This and the next four strings describe the list the product sits in, and they are only
     * forwarded unchanged to the impression event.
     */
    @EpoxyAttribute
    var itemList: String? = null

    @EpoxyAttribute
    var listId: String? = null

    @EpoxyAttribute
    var listName: String? = null

    @EpoxyAttribute
    var listOwner: String? = null

    @EpoxyAttribute
    var pushGender: String? = null

    @EpoxyAttribute
    var storeValue: String? = null

    override fun getDefaultLayout(): Int {
        return R.layout.search_product_model
    }

    /**
     * Most of the work runs inside one try block, and any exception is only printed, which can
     * leave the cell half-filled; the colour-count section comes after the try, so an exception
     * there is not caught.
     */
    override fun bind(viewHolder: MyViewHolder) {
        try

        //binding product data with UI widgets like TextView and ImageView

        {
            // Appends a percent sign, so "25" shows as "25%"; forcing LTR keeps the number and
            // sign in that order when the app is laid out right to left.
            viewHolder.tvdiscount!!.text = brandProduct!!.discount + "%"
            viewHolder.tvdiscount!!.layoutDirection = View.LAYOUT_DIRECTION_LTR

            // Two price views take turns: with no discount (null, empty or "0") only item_price
            // shows, and with a discount such as "15" the struck-out old price, the badge and
            // tvProductCost show while item_price is hidden but keeps its space.
            if (TextUtils.isEmpty(brandProduct!!.discount) || brandProduct!!.discount == "0") {
                viewHolder.tvstrikeout!!.visibility = View.INVISIBLE
                viewHolder.tvdiscount!!.visibility = View.INVISIBLE
                viewHolder.rv_discount!!.visibility = View.INVISIBLE
                viewHolder.tvProductCost!!.visibility = View.INVISIBLE
                viewHolder.item_price!!.visibility = View.VISIBLE
                if (null != viewHolder.item_price) {
                    viewHolder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            } else {
                viewHolder.tvstrikeout!!.visibility = View.VISIBLE
                viewHolder.tvdiscount!!.visibility = View.VISIBLE
                viewHolder.rv_discount!!.visibility = View.VISIBLE
                viewHolder.tvProductCost!!.visibility = View.VISIBLE
                viewHolder.item_price!!.visibility = View.INVISIBLE
                if (null != viewHolder.tvProductCost) {
                    viewHolder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            }
            // In Arabic mode the buy button gets 10 pixels of bottom padding; nothing resets it,
            // so a reused holder keeps it.
            if (userSharedPreferences!!.isArabicMode) {
                viewHolder.button!!.setPadding(0, 0, 0, 10)
            }
            // The offer strip shows whenever a catalog rule exists. Its name is cleared when it
            // is empty.
            if (brandProduct!!.catalogRuleDiscount != null) {
                viewHolder.catlogOffer!!.visibility = View.VISIBLE
                // Overwrites the listener that bindView set, so the tooltip uses the product
                // currently bound to this holder.
                viewHolder.catlogOffer!!.setOnClickListener {
                    showOfferTooltip(it, brandProduct)
                }

                if (!TextUtils.isEmpty(brandProduct!!.catalogRuleDiscount!!.name)) {
                    viewHolder.tvCatLogRuleName!!.text =
                        brandProduct!!.catalogRuleDiscount!!.name
                } else {
                    viewHolder.tvCatLogRuleName!!.text = ""
                }
            } else {
                viewHolder.catlogOffer!!.visibility = View.GONE
            }

            // Adding the flag with OR keeps the view's other paint flags, and applying it again on
            // a later bind changes nothing.
            viewHolder.tvstrikeout!!.paintFlags =
                viewHolder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // The old price is the catalog rule's base price only when the rule exists, is
            // eligible and has a base price; otherwise it is the regular price, e.g. basePrice
            // "120" with currency "USD" shows "120 USD".
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount!!.eligible
                && brandProduct!!.catalogRuleDiscount!!.basePrice != null) {
                if (null != viewHolder.tvstrikeout) {
                    viewHolder.tvstrikeout!!.text =
                        brandProduct!!.catalogRuleDiscount!!.basePrice + " " + brandProduct!!.currencyCode
                }
            } else {
                if (null != viewHolder.tvstrikeout) {
                    viewHolder.tvstrikeout!!.text =
                        brandProduct!!.regularPrice + " " + brandProduct!!.currencyCode
                }
            }


            if (brandProduct!!.name != null && brandProduct!!.name!!.isNotEmpty()) {
                viewHolder.tvProductName!!.text = brandProduct!!.name
            } else {
                viewHolder.tvProductName!!.text = ""
            }

            // The selling price is the rule's special price when the rule is eligible, otherwise
            // finalPrice; both price views get the same text because the discount check above
            // decides which one is visible.
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount!!.eligible) {
                if (null != viewHolder.item_price) {
                    viewHolder.item_price!!.text =
                        brandProduct!!.catalogRuleDiscount!!.specialPrice + " " + brandProduct!!.currencyCode
                }
                if (null != viewHolder.tvProductCost) {
                    viewHolder.tvProductCost!!.text =
                        brandProduct!!.catalogRuleDiscount!!.specialPrice + " " + brandProduct!!.currencyCode
                }
            } else {
                if (null != viewHolder.item_price) {
                    viewHolder.item_price!!.text =
                        brandProduct!!.finalPrice + " " + brandProduct!!.currencyCode
                }
                if (null != viewHolder.tvProductCost) {
                    viewHolder.tvProductCost!!.text =
                        brandProduct!!.finalPrice + " " + brandProduct!!.currencyCode
                }
            }

            // A non-empty URL is loaded through the loader with the memory cache skipped; with no
            // URL the image is set to a plain white colour, so a reused cell never keeps the
            // previous product's picture.
            if (brandProduct!!.imageUrl != null && brandProduct!!.imageUrl != "") {
                cyvobexImageLoader!!.loadSkipMemoryCache(
                    viewHolder.imgProductImage,
                    context,
                    "glide",
                    brandProduct!!.imageUrl
                )
            } else {
                viewHolder.imgProductImage!!.setImageResource(R.color.colorWhite)
            }

            // The ad number badge shows only for a non-empty value and is removed from the layout
            // otherwise.
            if (brandProduct!!.ad_number != null && brandProduct!!.ad_number!!.isNotEmpty()) {
                viewHolder.rl_product_add_number!!.visibility = View.VISIBLE
                viewHolder.txt_add_number!!.text = brandProduct!!.ad_number
            } else {
                viewHolder.rl_product_add_number!!.visibility = View.GONE
            }

            // Exclusive is matched against "1" without regard to case; inside that case the brand
            // image shows when exclusiveCelebrity is null, empty or "0", and hides for any other
            // value such as "5".
            if (brandProduct!!.exclusive.equals("1", ignoreCase = true)) {
                viewHolder.mexclusive!!.visibility = View.VISIBLE
                if (brandProduct!!.exclusiveCelebrity != null && brandProduct!!.exclusiveCelebrity!!.isNotEmpty()) {
                    if (!brandProduct!!.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                        viewHolder.CyvobexExclusive!!.visibility = View.GONE
                    } else {
                        viewHolder.CyvobexExclusive!!.visibility = View.VISIBLE
                    }
                } else {
                    viewHolder.CyvobexExclusive!!.visibility = View.VISIBLE
                }
            } else {
                viewHolder.mexclusive!!.visibility = View.GONE
            }
            viewHolder.imgProductImage!!.setOnClickListener(clickListener)

            // The heart is filled only when the stored wishlist contains this product's entityId;
            // a null or empty list shows the empty heart.
            val wishlist = bag!!.getWishList(context!!)
            if (wishlist.isNullOrEmpty())
                viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            else if (wishlist.size > 0 && wishlist.contains(brandProduct!!.entityId))
                viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
            else
                viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)

            // Each tap asks the bag again instead of trusting the icon, so the action follows the
            // stored state even if the icon is stale.
            viewHolder.wishlistlayout!!.setOnClickListener {
                var isObjectIsInWishList = ""
                try
                {
                    // Any exception is swallowed and the id stays empty, so a failed lookup is
                    // treated as "not in wishlist" and leads to an add.
                    isObjectIsInWishList = bag!!.getWishListEntityId(context!!, brandProduct!!.entityId)
                } catch (e: Exception) {

                }
                if (isObjectIsInWishList.isEmpty() ||
                    isObjectIsInWishList == null ||
                    isObjectIsInWishList.equals("", true)
                ) {
                    // Without a token the animation is skipped but the listener is still called,
                    // leaving the listener to deal with a user who is not logged in.
                    if (!TextUtils.isEmpty(userSharedPreferences!!.token))
                    {
                        // The static heart is hidden while the GIF view plays; BindListener swaps
                        // them back when the GIF ends or fails to load.
                        viewHolder.heartImage!!.visibility = View.GONE
                        viewHolder.heartImageAnimation!!.visibility = View.VISIBLE
                        // Loads the bundled heart GIF without disk caching and attaches
                        // BindListener to make it play once.
                        Glide.with(context!!)
                            .asGif()
                            .load(R.raw.wishlist_heart_animation)
                            .apply(
                                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            )
                            .listener(BindListener(viewHolder))
                            .into(viewHolder.heartImageAnimation!!)
                    }
                    listnerWish!!.onAddToWishListObjectClick(brandProduct!!)
                } else
                {
                    // On remove the empty heart is set right away, with no animation and whether
                    // or not there is a token.
                    viewHolder.heartImage?.setBackgroundResource(R.drawable.heart_icon_unselected)
                    listnerWish!!.onRemoveFromWishListObjectClick(brandProduct!!)
                }

            }

            viewHolder.button!!.setOnClickListener(clickListener)
            viewHolder.tvProductName!!.setOnClickListener(clickListener)
            viewHolder.buttongift!!.setOnClickListener(clickListener)
            viewHolder.cellcick!!.setOnClickListener(clickListener)

            if (brandProduct!!.brandname != null && brandProduct!!.brandname!!.isNotEmpty()) {
                viewHolder.brand_name!!.text = brandProduct!!.brandname
            } else
            {
                viewHolder.brand_name!!.text = ""
            }
            viewHolder.button!!.setOnClickListener(clickListener)

            // Runs on every bind, so a cell scrolled away and back logs a new impression each
            // time.
            logImpressionEvent(indexData)
            /*
        isSaleable:
        0 == not saleable
        1 saleable*/

            if (brandProduct!!.isSaleable.equals("0", ignoreCase = true) && !brandProduct!!.productType.equals("giftcard",true)) {
                // A product that is not saleable (isSaleable "0") and not a gift card shows
                // "notify me" on the normal button; a gift card in that state shows it on the gift
                // button instead.
                viewHolder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                viewHolder.buttongift!!.visibility = View.GONE
                viewHolder.btnLayout!!.visibility = View.VISIBLE
            } else if (brandProduct!!.isSaleable.equals("0", ignoreCase = true) && brandProduct!!.productType.equals("giftcard",true)) {
                viewHolder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                viewHolder.buttongift!!.visibility = View.VISIBLE
                viewHolder.btnLayout!!.visibility = View.GONE
            }
            // Sold out shows the overlay and forces item_price visible in black even when the
            // discount check above hid it; discountSetUp is not called on this path.
            if (brandProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                viewHolder.llSoldout!!.visibility = View.VISIBLE
                viewHolder.item_price!!.visibility = View.VISIBLE
                viewHolder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                viewHolder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                viewHolder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                viewHolder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            } else {
                // For saleable products the button depends on productType: "configurable" reads
                // "view", "giftcard" uses the separate gift button, and anything else reads "buy";
                // each path reapplies the discount layout through discountSetUp.
                if (brandProduct!!.productType.equals("configurable",true))
                {
                    viewHolder.tvBtnBuyNow!!.setText(R.string.view)
                    viewHolder.buttongift!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.VISIBLE
                    viewHolder.llSoldout!!.visibility = View.GONE
                    discountSetUp(viewHolder)
                } else if (brandProduct!!.productType.equals("giftcard",true))
                {
                    if (brandProduct!!.isSaleable.equals("0", true)) {
                        viewHolder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                    } else
                    {
                        viewHolder.tvBtnGift!!.setText(R.string.view)
                    }
                    viewHolder.llSoldout!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.GONE
                    viewHolder.buttongift!!.visibility = View.VISIBLE
                    discountSetUp(viewHolder)
                } else
                {
                    viewHolder.tvBtnBuyNow!!.setText(R.string.buy)
                    viewHolder.llSoldout!!.visibility = View.GONE
                    viewHolder.buttongift!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.VISIBLE
                    discountSetUp(viewHolder)
                }
            }

            // The fast delivery icon is loaded from the product's URL only when one is present;
            // otherwise the view is removed from the layout.
            if (brandProduct!!.expressDeliveryIcon == null || brandProduct!!.expressDeliveryIcon!!.isEmpty()) {
                viewHolder.imgFastDelivery!!.visibility = View.GONE
            } else {
                viewHolder.imgFastDelivery!!.visibility = View.VISIBLE
                cyvobexImageLoader?.loadSkipMemoryCache(
                    viewHolder.imgFastDelivery,
                    context,
                    "glide",
                    brandProduct!!.expressDeliveryIcon) }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // With related products the row shows their count put into the colors_count string, e.g. 3
        // related products give "3"; otherwise the row is INVISIBLE, so it keeps its space in the
        // layout.
        if (brandProduct!!.relatedProducts != null && brandProduct!!.relatedProducts!!.isNotEmpty()) {
            viewHolder.llColorsCount!!.visibility = View.VISIBLE
            val colorsCount =
                String.format(
                    context!!.resources.getString(R.string.colors_count),
                    brandProduct!!.relatedProducts!!.size.toString()
                )
            viewHolder.tvColorsCount!!.text = colorsCount
        } else {
            viewHolder.llColorsCount!!.visibility = View.INVISIBLE
        }
    }


    /**
     * Repeats bind's discount visibility choice and also sets the brand, name and price texts to
     * black, undoing any colour a reused holder may have had.
     */
    private fun discountSetUp(viewHolder: MyViewHolder)
    {
        // As in bind, a null discount is treated as empty here.
        if (TextUtils.isEmpty(brandProduct!!.discount) || brandProduct!!.discount == "0")
        {
            viewHolder.tvstrikeout!!.visibility = View.INVISIBLE
            viewHolder.tvdiscount!!.visibility = View.INVISIBLE
            viewHolder.rv_discount!!.visibility = View.INVISIBLE
            viewHolder.tvProductCost!!.visibility = View.INVISIBLE
            viewHolder.item_price!!.visibility = View.VISIBLE
            viewHolder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            viewHolder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            viewHolder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            if (null != viewHolder.item_price) {
                viewHolder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            }
        } else {
            viewHolder.tvstrikeout!!.visibility = View.VISIBLE
            viewHolder.tvdiscount!!.visibility = View.VISIBLE
            viewHolder.rv_discount!!.visibility = View.VISIBLE
            viewHolder.tvProductCost!!.visibility = View.VISIBLE
            viewHolder.item_price!!.visibility = View.INVISIBLE
            viewHolder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            viewHolder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            viewHolder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            if (null != viewHolder.tvProductCost) {
                viewHolder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
            }
        }
    }
    /**
     * Each product takes one span of the grid, whatever totalSpanCount is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {

        return 1
    }

    /**
     * Shows a balloon above the tapped view only when the product's catalog rule has a non-empty
     * description; any failure, including a null product or context, is printed and nothing is
     * shown.
     */
    private fun showOfferTooltip(view: View, product: BrandProduct?)
    {
        try {
            if (null != product!!.catalogRuleDiscount && !TextUtils.isEmpty(product.catalogRuleDiscount!!.desc)) {

                val textMessage = product.catalogRuleDiscount!!.desc
                // The balloon renders the description as HTML, in white text on a black, slightly
                // transparent background, with its arrow centred on the anchor and pointing down
                // at it.
                val builder = Balloon.Builder(context!!)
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
                    .setText(textMessage!!)
                    .setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
                    .setTextIsHtml(true)
                    .setBackgroundColor(ContextCompat.getColor(context!!, R.color.black_color))
                    .setBalloonAnimation(BalloonAnimation.FADE)
                // Uses the app's shared light rounded font so the balloon text matches the cell's
                // fonts.
                val typeface: Typeface =
                    Helper.getSharedHelper().roundedLightFontSFPro
                builder.setTextTypeface(typeface)
                    .build()
                    .showAlignTop(view)


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the position into the product itself, so the same BrandProduct object carries the new
     * index wherever else it is used, then sends a one-item list as the impression; failures, such
     * as a missing handler, are only printed.
     */
    private fun logImpressionEvent(i: Int) {
        try {
            brandProduct!!.index = i.toString()
            val impressions = ArrayList<BrandProduct>()
            impressions.add(brandProduct!!)
            analyticsHandler!!.firebaseBTQAnalytics!!.productImpressionListEventTracking(
                impressions,
                itemList,
                listOwner,
                true,
                i,
                pushGender, storeValue,
                listName,
                listId,
                0,
                brandProduct!!.expressDeliveryIcon,"NULL",
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Plays the wishlist heart animation once, then shows the selected heart again
    private class BindListener(private val viewHolder: MyViewHolder) : RequestListener<GifDrawable> {
        /**
         * On a failed load the static heart comes back; returning false lets Glide go on with its
         * normal failure handling for the target.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean {
            viewHolder.heartImageAnimation?.visibility = View.GONE
            viewHolder.heartImage?.visibility = View.VISIBLE
            return false
        }

        /**
         * Limits the GIF to one loop and returns false so Glide still places and starts the
         * drawable in the view; the callback then restores the static heart, now set to selected.
         */
        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: Target<GifDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            resource?.setLoopCount(1)
            resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    viewHolder.heartImageAnimation?.visibility = View.GONE
                    viewHolder.heartImage?.visibility = View.VISIBLE
                    viewHolder.heartImage?.setBackgroundResource(R.drawable.heart_icon_selected)
                }
            })
            return false
        }
    }


    /**
     * Being inner, the holder reads context and brandProduct from the model instance that created
     * it, which is why the listener set in bindView can point at a different product than bind's.
     */
    inner class MyViewHolder : EpoxyHolder()
    {
        /**
         * Each view field is written only in bindView and stays null if the layout lacks that id.
         */
        var mexclusive: RelativeLayout? = null
            private set
        var CyvobexExclusive:ImageView?=null
            private set
        private var exlusivetxt: TextView? = null
        var imgProductImage: ImageView? = null
            private set
        var rv_discount: RelativeLayout? = null
            private set
        var wishlistlayout: RelativeLayout? = null
            private set
        var llSoldout: RelativeLayout? = null
            private set
        var tvProductName: TextView? = null
            private set
        var tvProductCost: TextView? = null
            private set
        var tvstrikeout: TextView? = null
            private set
        var tvdiscount: TextView? = null
            private set
        var item_price: TextView? = null
            private set
        var button: ConstraintLayout? = null
            private set
        var buttongift: ConstraintLayout? = null
            private set

        private var soldout: TextView? = null
        var cellcick: LinearLayout? = null
            private set

        var catlogOffer: LinearLayout? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set

        var tvBtnBuyNow: TextView? = null
            private set
        var tvBtnGift: TextView? = null
            private set

        var txt_add_number: TextView? = null
            private set
        var rl_product_add_number: RelativeLayout? = null
            private set
        var brand_name: TextView? = null
            private set
        var tvColorsCount: TextView? = null
            private set
        var llColorsCount: LinearLayout? = null
            private set
        var heartImage: ImageView? = null
            private set
        var heartImageAnimation: ImageView? = null
            private set

        var btnLayout: LinearLayout? = null
            private set
        var imgFastDelivery: ImageView? = null
            private set

        /**
         * Epoxy calls this once when the holder's view is created, before any bind, so work here
         * is shared by every product later shown in this holder.
         */
        override fun bindView(view: View) {
            exlusivetxt = view.findViewById(R.id.exlusivetxt)
            CyvobexExclusive=view.findViewById(R.id.Cyvobex_exclusive)
            imgProductImage = view.findViewById(R.id.mg_image)
            heartImage = view.findViewById(R.id.heart_image)
            heartImageAnimation = view.findViewById(R.id.heart_image_animation)
            llSoldout = view.findViewById(R.id.llSoldout)
            wishlistlayout = view.findViewById(R.id.wishlistlayout)

            tvProductName = view.findViewById(R.id.tv_product_name)
            tvProductCost = view.findViewById(R.id.tv_sellingprice)
            tvstrikeout = view.findViewById(R.id.tv_offer_price)
            tvdiscount = view.findViewById(R.id.tv_discount)

            button = view.findViewById(R.id.btn__buynow)
            buttongift = view.findViewById(R.id.btn_gift)
            mexclusive = view.findViewById(R.id.product_exclusive)

            rv_discount = view.findViewById(R.id.rv_discount)
            item_price = view.findViewById(R.id.item_price)
            tvCatLogRuleName = view.findViewById(R.id.tvCatLogRuleName)
            catlogOffer = view.findViewById(R.id.catlogOffer)

            tvBtnGift = view.findViewById(R.id.tv_btn_gift)
            tvBtnBuyNow = view.findViewById(R.id.tv_btn_buynow)
            cellcick = view.findViewById(R.id.price_section)
            btnLayout = view.findViewById(R.id.btn_ll)
            soldout = view.findViewById(R.id.tv_soldout)
            txt_add_number = view.findViewById(R.id.txt_add_number)
            rl_product_add_number = view.findViewById(R.id.rl_product_add_number)
            brand_name = view.findViewById(R.id.txt_brnad_name)
            tvColorsCount = view.findViewById(R.id.tv_colors_count)
            llColorsCount = view.findViewById(R.id.llColorsCount)
            imgFastDelivery = view.findViewById(R.id.ivFastDelivery)

            // Fonts come from the shared helper: the brand name uses the semibold rounded font,
            // and every other text view shown uses the regular one.
            if (null != soldout) soldout!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvBtnBuyNow) tvBtnBuyNow!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvBtnGift) tvBtnGift!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvProductName) tvProductName!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvstrikeout) tvstrikeout!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != exlusivetxt) exlusivetxt!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvdiscount) tvdiscount!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvCatLogRuleName) tvCatLogRuleName!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != txt_add_number) txt_add_number!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvProductCost) tvProductCost!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != brand_name) brand_name!!.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro
            if (null != item_price) item_price!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            if (null != tvColorsCount) tvColorsCount!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            // The tooltip is set up here once per holder; bind sets it again for each product.
            catlogOffer?.setOnClickListener {
                try {
                    showOfferTooltip(it, brandProduct)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Sizes the product image as a square with a side of the screen width divided by 2.1,
            // e.g. 1080 px gives 514 px; reassigning the changed params asks the view to lay
            // itself out again.
            val displayMetrics: DisplayMetrics = context!!.resources.displayMetrics
            val width: Int = (displayMetrics.widthPixels / 2.1).toInt()
            val params: ViewGroup.LayoutParams? = imgProductImage?.layoutParams
            params?.width = (width)
            params?.height = (width)
            imgProductImage?.layoutParams = params
        }
    }

    companion object
}

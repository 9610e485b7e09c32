/*
 * Renders one product card for a list on the home page. The card is a bit under half the screen
 * wide, and it shows the image, prices, discount, exclusive badges, sale state, wishlist heart,
 * colour count and express-delivery icon. `Holder.bindView` looks up and styles the views once,
 * and `bind` then fills them from `banner`. Every clickable view reports to the single
 * `clickListener`, and view tags carry the related views to it. `onVisibilityChanged` sends one
 * impression per model instance to analytics once the home list has stopped scrolling.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.KotlinEpoxyHolder
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

@EpoxyModelClass
abstract class ProductModel : EpoxyModelWithHolder<ProductModel.Holder>() {
    /**
     * Supplies every value `bind` displays. `bind` dereferences it with `!!` inside a try, so a
     * null banner stops binding and leaves the recycled views as they were.
     */
    @EpoxyAttribute
    @JvmField
    var banner: Banner? = null

    /**
     * Used for the screen width, colour resources and the wishlist lookup. It must be non-null
     * before `bind` runs.
     */
    @EpoxyAttribute
    @JvmField
    var ctx: Context? = null

    /**
     * This and the other string attributes down to `finalPositionWidget` are only forwarded to
     * `HomeHelper.logImpressionWithDisplayTime`. They never change what is drawn.
     */
    @EpoxyAttribute
    @JvmField
    var storeValue: String? = null

    /**
     * When null, no wishlist is read and the heart always shows as unselected.
     */
    @EpoxyAttribute
    @JvmField
    var bag: MyBag? = null

    /**
     * Only `isArabicMode` is read from it, and only when the banner has related products. It must
     * be set whenever such products exist.
     */
    @EpoxyAttribute
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * One listener is shared by seven views of the card, so it has to tell them apart by the view
     * it receives and by that view's tags.
     */
    @EpoxyAttribute
    @JvmField
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    @JvmField
    var analyticsHandler: AnalyticsHandler? = null

    @EpoxyAttribute
    @JvmField
    var details: HomeData.HeaderDetails? = null

    @EpoxyAttribute
    @JvmField
    var listOwner: String? = null

    @EpoxyAttribute
    @JvmField
    var promoName: String? = null

    @EpoxyAttribute
    @JvmField
    var type: String? = null

    @EpoxyAttribute
    @JvmField
    var pushGender: String? = null

    @EpoxyAttribute
    @JvmField
    var finalBlockName: String? = null

    @EpoxyAttribute
    @JvmField
    var finalBlockId: String? = null

    @EpoxyAttribute
    @JvmField
    var finalPositionWidget: String? = null

    /**
     * This position and `itemPos` are passed unchanged to impression logging.
     */
    @EpoxyAttribute
    @JvmField
    var widgetPos = 0

    @EpoxyAttribute
    @JvmField
    var itemPos = 0

    @EpoxyAttribute
    @JvmField
    var wishlistitems: List<String>? = null
    /**
     * Kept on the model rather than the holder, so it follows the data item and not the recycled
     * view. A new model instance starts at false again.
     */
    private var isLogged = false

    /**
     * The steps run in order inside one try. An exception stops all later steps, and those views
     * keep whatever the previous bind left in them.
     */
    override fun bind(holder: Holder) {
        try {
            val width: Int
            // Fits just over two cards across the screen. For example, 1080 px divided by 2.1 is
            // 514.28, which truncates to 514 px.
            width = (ctx!!.resources.displayMetrics.widthPixels / 2.1).toInt()
            // The existing params object is changed and then assigned back, so that the view
            // requests a new layout with the new width.
            val params = holder.product_layout!!.layoutParams
            params.width = width
            holder.product_layout!!.layoutParams = params
            val imageLoader = ImageLoader.getInstance()
            // `EXACTLY` scales the image to the view's size, and images are cached both in memory
            // and on disk across cards.
            val options = DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build()
            // A white placeholder clears the image a recycled holder showed for its previous
            // product while the new one loads.
            holder.imgproduct!!.setImageResource(R.color.colorWhite)
            // A null or empty URL skips loading and leaves the white placeholder.
            if (banner!!.imageUrl != null && banner!!.imageUrl.length != 0) {
                imageLoader.displayImage(banner!!.imageUrl, holder.imgproduct, options)
            } else {
                holder.imgproduct!!.setImageResource(R.color.colorWhite)
            }
            // The offer row is set here and again after the price logic below. That later block
            // decides its final state.
            if (banner!!.catalogRuleDiscount != null) {
                holder.catlogOffer!!.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(banner!!.catalogRuleDiscount.name)) holder.tvCatLogRuleName!!.text = banner!!.catalogRuleDiscount.name
            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }
            // Set regardless of value; the discount check below hides this text when there is no
            // discount.
            holder.tvdiscount!!.text = banner!!.discountPercent + "%"
            holder.tvProductName!!.text = banner!!.label
            // product cost
            if (banner!!.catalogRuleDiscount != null && banner!!.catalogRuleDiscount.eligible) {
                if (holder.tvProductCost != null) {
                    holder.tvProductCost!!.text = banner!!.catalogRuleDiscount.specialPrice + " " + banner!!.currencyCode
                }
            } else {
                holder.tvProductCost!!.text = banner!!.specialPrice + " " + banner!!.currencyCode
            }
            holder.brand_name!!.text = banner!!.brandName
            // The struck-out price uses the rule's base price only when the rule is eligible and
            // that price exists. Otherwise it falls back to `mrp`.
            if (banner!!.catalogRuleDiscount != null && banner!!.catalogRuleDiscount.eligible && banner!!.catalogRuleDiscount.basePrice != null) {
                if (holder.tvstrikeout != null) {
                    holder.tvstrikeout!!.text = banner!!.catalogRuleDiscount.basePrice + " " + banner!!.currencyCode
                }
            } else {
                holder.tvstrikeout!!.text = banner!!.mrp + " " + banner!!.currencyCode
            }
            // The bitwise OR adds strike-through while keeping any paint flags the view already
            // has.
            holder.tvstrikeout!!.paintFlags = holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvstrikeout!!.paintFlags = holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Only an empty value or the exact string "0" counts as no discount. "0.0" would still
            // show the badge, because this is a string comparison.
            if (banner!!.discountPercent.isNullOrEmpty() || banner!!.discountPercent == "0") {
                holder.tvstrikeout!!.visibility = View.INVISIBLE
                holder.tvdiscount!!.visibility = View.INVISIBLE
                holder.rv_discount!!.visibility = View.INVISIBLE
                if (holder.tvProductCost != null) holder.tvProductCost!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            } else {
                holder.tvstrikeout!!.visibility = View.VISIBLE
                holder.tvdiscount!!.visibility = View.VISIBLE
                holder.rv_discount!!.visibility = View.VISIBLE
                if (holder.tvProductCost != null) holder.tvProductCost!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            }
            // A card is exclusive only when `exclusive` equals "1", ignoring case.
            if (!StringUtils.isNullOrEmpty(banner!!.exclusive) && banner!!.exclusive.equals("1", ignoreCase = true)) {
                holder.exlusivetxt!!.visibility = View.VISIBLE
                holder.mexclusive!!.visibility = View.VISIBLE
                // A non-empty exclusiveCelebrity other than "0" hides the cyvobexExclusive
                // image. The other two exclusive views stay visible.
                if (banner!!.exclusiveCelebrity != null && banner!!.exclusiveCelebrity.length != 0 && !banner!!.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                    holder.cyvobexExclusive!!.visibility = View.GONE
                } else {
                    holder.cyvobexExclusive!!.visibility = View.VISIBLE
                }
            } else {
                holder.exlusivetxt!!.visibility = View.GONE
                holder.cyvobexExclusive!!.visibility = View.GONE
                holder.mexclusive!!.visibility = View.GONE
            }
            // An `isSaleable` of "0" shows the sold-out overlay and a notify-me label. Gift cards
            // put that label on the gift button and hide the heart and buy button. Other products
            // keep the heart and use the buy button.
            if (banner!!.isSaleable.equals("0", ignoreCase = true)) {
                if (!banner!!.productType.equals("giftcard", ignoreCase = true)) {
                    holder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                    holder.buttongift!!.visibility = View.GONE
                    holder.heartImage!!.visibility = View.VISIBLE
                    holder.button!!.visibility = View.VISIBLE
                } else {
                    holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                    holder.buttongift!!.visibility = View.VISIBLE
                    holder.heartImage!!.visibility = View.GONE
                    holder.button!!.visibility = View.GONE
                }
                holder.llSoldout!!.visibility = View.VISIBLE
                holder.tvstrikeout!!.setTextColor(ctx!!.resources.getColor(R.color.item_cell_strike_out_price))
                holder.brand_name!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            } else {
                // Saleable configurable products show a "view" label, gift cards show the gift
                // button, and all other products show "buy".
                if (banner!!.productType.equals("configurable", ignoreCase = true)) {
                    holder.tvBtnBuyNow!!.setText(R.string.view)
                    holder.heartImage!!.visibility = View.VISIBLE
                    holder.button!!.visibility = View.VISIBLE
                    holder.buttongift!!.visibility = View.GONE
                    holder.llSoldout!!.visibility = View.INVISIBLE
                    // Restores text colours for saleable cards, which the sold-out branch would
                    // otherwise have set for a recycled view.
                    discountUi(holder)
                } else {
                    if (banner!!.productType.equals("giftcard", ignoreCase = true)) {
                        if (banner!!.isSaleable.equals("0", ignoreCase = true)) {
                            holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                        } else {
                            holder.tvBtnGift!!.setText(R.string.view)
                        }
                        holder.heartImage!!.visibility = View.GONE
                        holder.button!!.visibility = View.GONE
                        holder.buttongift!!.visibility = View.VISIBLE
                        holder.llSoldout!!.visibility = View.INVISIBLE
                    } else {
                        holder.tvBtnBuyNow!!.setText(R.string.buy)
                        holder.heartImage!!.visibility = View.VISIBLE
                        holder.button!!.visibility = View.VISIBLE
                        holder.buttongift!!.visibility = View.GONE
                        holder.llSoldout!!.visibility = View.INVISIBLE
                        discountUi(holder)
                    }
                }
            }
            // The heart is selected only when the bag's wishlist contains this banner's id. An
            // empty or missing list always gives the unselected heart.
            var wishList: List<String>? = null
            if (bag != null) wishList = bag!!.getWishList(ctx!!)
            if (wishList != null && wishList.size > 0) {
                // Both states set the background rather than the image source, so the heart's look
                // depends only on this call.
                if (wishList.contains(banner!!.id)) holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected) else holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            } else {
                holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }
            // Runs after the discount visibility step on purpose. An eligible rule makes the
            // strike-out price visible again even when an empty or "0" `discountPercent` hid it
            // above, and it overwrites both prices with the rule's values.
            if (banner!!.catalogRuleDiscount != null) {
                holder.catlogOffer!!.visibility = View.VISIBLE
                holder.tvCatLogRuleName!!.text = banner!!.catalogRuleDiscount.name
                if (banner!!.catalogRuleDiscount.eligible) {
                    holder.tvstrikeout!!.visibility = View.VISIBLE
                    holder.tvstrikeout!!.paintFlags = holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    if (banner!!.catalogRuleDiscount.basePrice != null) holder.tvstrikeout!!.text = banner!!.catalogRuleDiscount.basePrice + " " + banner!!.currencyCode
                    holder.tvProductCost!!.text = banner!!.catalogRuleDiscount.specialPrice + " " + banner!!.currencyCode
                }
            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }
            // The image, name, both buttons, heart, wishlist area and offer row all trigger the
            // same listener.
            holder.imgproduct!!.setOnClickListener(clickListener)
            holder.tvProductName!!.setOnClickListener(clickListener)
            holder.button!!.setOnClickListener(clickListener)
            holder.buttongift!!.setOnClickListener(clickListener)
            holder.heartImage!!.setOnClickListener(clickListener)
            holder.wishlistlayout!!.setOnClickListener(clickListener)
            holder.catlogOffer!!.setOnClickListener(clickListener)
            // Keyed tags give the listener both the heart and its animation view, whether the tap
            // landed on the heart or on the wider wishlist area.
            holder.heartImage!!.setTag(R.id.heartImage, holder.heartImage)
            holder.heartImage!!.setTag(R.id.heartImageAnimation, holder.heartImageAnimation)
            holder.wishlistlayout!!.setTag(R.id.heartImage, holder.heartImage)
            holder.wishlistlayout!!.setTag(R.id.heartImageAnimation, holder.heartImageAnimation)
            // Both buttons carry the product image as their tag, so the listener can reach the
            // image from a button tap.
            holder.button!!.tag = holder.imgproduct
            holder.buttongift!!.tag = holder.imgproduct
            holder.catlogOffer!!.setOnClickListener(clickListener)
            // The count is the number of related products. For example, 3 related products give "3
            // colors", or the Arabic template when Arabic mode is on. With no related products the
            // row turns invisible but keeps its space.
            if (banner!!.relatedProducts != null && banner!!.relatedProducts.size > 0) {
                holder.llColorsCount!!.visibility = View.VISIBLE
                val colorsNum = "" + banner!!.relatedProducts.size
                var colorTxt = "%1\$s colors"
                if (userSharedPreferences!!.isArabicMode) colorTxt = "%1\$s ألوان"
                holder.tvColorsCount!!.text = String.format(colorTxt, colorsNum)
            } else {
                holder.llColorsCount!!.visibility = View.INVISIBLE
            }
            // The express-delivery icon is loaded with the same scaling and cache options as the
            // product image. It is removed from the layout when its URL is null or empty.
            if (banner!!.expressDeliveryIcon != null && banner!!.expressDeliveryIcon.length != 0) {
                holder.imgFastDelivery!!.visibility = View.VISIBLE
                imageLoader.displayImage(banner!!.expressDeliveryIcon, holder.imgFastDelivery, options)
            } else {
                holder.imgFastDelivery!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Errors are only printed, and the card stays partly bound.
            e.printStackTrace()
        }
    }

    /**
     * Sets the strike-out colour on the old price and black on the brand, cost and name. It is
     * called only for saleable cards that are not gift cards, and it needs `ctx`.
     */
    private fun discountUi(holder: Holder) {
        if (!banner!!.discountPercent.isNullOrEmpty() && banner!!.discountPercent != "0") {
            holder.tvstrikeout!!.setTextColor(ctx!!.resources.getColor(R.color.item_cell_strike_out_price))
            holder.brand_name!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            holder.tvProductCost!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            holder.tvProductName!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
        } else {
            holder.tvstrikeout!!.setTextColor(ctx!!.resources.getColor(R.color.item_cell_strike_out_price))
            holder.brand_name!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            holder.tvProductCost!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            holder.tvProductName!!.setTextColor(ctx!!.resources.getColor(R.color.black_color))
        }
    }

    /**
     * Epoxy inflates this layout for the model. The ids that `Holder.bindView` looks up come from
     * it.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.row_layout_grid2
    }

    override fun onVisibilityStateChanged(position: Int, holder: Holder) {
        super.onVisibilityStateChanged(position, holder)
    }

    /**
     * The card takes a single span whatever the grid's span count is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    /**
     * Nothing is logged while the application's `homeListScrolling` flag is set, so impressions
     * come from callbacks that arrive after scrolling stops. The visibility percentages are not
     * checked, so any such callback counts.
     */
    override fun onVisibilityChanged(percentVisibleHeight: Float, percentVisibleWidth: Float, visibleHeight: Int, visibleWidth: Int, holder: Holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder)
        if (CyvobexApplication.getApplication()!!.homeListScrolling) return
        // Once logging succeeds, later callbacks for this model do nothing. If logging throws,
        // `isLogged` stays false and the next callback tries again.
        if (!isLogged) {
            try {
                Log.d("Full Impression Pick", "impression")
                HomeHelper.logImpressionWithDisplayTime(analyticsHandler, widgetPos, itemPos, banner, details, pushGender, storeValue,
                        type, promoName, listOwner, finalBlockId, finalBlockName, finalPositionWidget, 0)
                isLogged = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each view reference is set only inside this holder, through private setters or private
     * fields. Any of them is null when its id is missing from the inflated layout, and `bind`
     * would then stop at its `!!`.
     */
    class Holder : KotlinEpoxyHolder() {
        var imgproduct: ImageView? = null; private set
        var llSoldout: RelativeLayout? = null; private set
        var mexclusive: RelativeLayout? = null; private set
        var rv_discount: RelativeLayout? = null; private set
        /**
         * This field and the other private views are only looked up to receive a typeface. `bind`
         * never reads them.
         */
        private var item_price: TextView? = null
        var tvBtnGift: TextView? = null; private set
        var tvBtnBuyNow: TextView? = null; private set
        var brand_name: TextView? = null; private set
        var tvProductName: TextView? = null; private set
        var tvstrikeout: TextView? = null; private set
        var tvProductCost: TextView? = null; private set
        var button: ConstraintLayout? = null; private set
        var buttongift: ConstraintLayout? = null; private set
        var cyvobexExclusive: ImageView? = null; private set
        var exlusivetxt: TextView? = null; private set
        var product_layout: RelativeLayout? = null; private set
        var wishlistlayout: RelativeLayout? = null; private set
        var tvdiscount: TextView? = null; private set
        var tvCatLogRuleName: TextView? = null; private set
        private var txt_add_number: TextView? = null
        var heartImage: ImageView? = null; private set
        var heartImageAnimation: ImageView? = null; private set
        private var rl_product_add_number: RelativeLayout? = null
        var catlogOffer: LinearLayout? = null; private set
        var tvColorsCount: TextView? = null; private set
        var llColorsCount: LinearLayout? = null; private set
        var imgFastDelivery: ImageView? = null; private set
        /**
         * Looks up all the card's views once per holder, so that `bind` can reuse the references
         * on every recycle. It then applies the shared rounded fonts: semi-bold for the brand name
         * and regular for the rest.
         */
        override fun bindView(itemView: View) {
            try {
                imgproduct = itemView.findViewById<ImageView>(R.id.mg_image)
                txt_add_number = itemView.findViewById<TextView>(R.id.txt_add_number)
                heartImage = itemView.findViewById<ImageView>(R.id.heart_image)
                heartImageAnimation = itemView.findViewById<ImageView>(R.id.heart_image_animation)
                rl_product_add_number = itemView.findViewById<RelativeLayout>(R.id.rl_product_add_number)
                cyvobexExclusive = itemView.findViewById<ImageView>(R.id.Cyvobex_exclusive)
                exlusivetxt = itemView.findViewById<TextView>(R.id.exlusivetxt)
                tvdiscount = itemView.findViewById<TextView>(R.id.tv_discount)
                llSoldout = itemView.findViewById<RelativeLayout>(R.id.llSoldout)
                wishlistlayout = itemView.findViewById<RelativeLayout>(R.id.wishlistlayout)
                mexclusive = itemView.findViewById<RelativeLayout>(R.id.product_exclusive)
                rv_discount = itemView.findViewById<RelativeLayout>(R.id.rv_discount)
                item_price = itemView.findViewById<TextView>(R.id.item_price)
                tvBtnGift = itemView.findViewById<TextView>(R.id.tv_btn_gift)
                tvBtnBuyNow = itemView.findViewById<TextView>(R.id.tv_btn_buynow)
                brand_name = itemView.findViewById<TextView>(R.id.txt_brnad_name)
                tvProductName = itemView.findViewById<TextView>(R.id.tv_product_name)
                tvstrikeout = itemView.findViewById<TextView>(R.id.tv_offer_price)
                tvProductCost = itemView.findViewById<TextView>(R.id.tv_sellingprice)
                button = itemView.findViewById<ConstraintLayout>(R.id.btn__buynow)
                buttongift = itemView.findViewById<ConstraintLayout>(R.id.btn_gift)
                product_layout = itemView.findViewById<RelativeLayout>(R.id.product_layout)
                tvCatLogRuleName = itemView.findViewById<TextView>(R.id.tvCatLogRuleName)
                catlogOffer = itemView.findViewById<LinearLayout>(R.id.catlogOffer)
                tvColorsCount = itemView.findViewById<TextView>(R.id.tv_colors_count)
                llColorsCount = itemView.findViewById<LinearLayout>(R.id.llColorsCount)
                imgFastDelivery = itemView.findViewById<ImageView>(R.id.ivFastDelivery)
                // The result is stored without a type cast, because `soldout` is already declared
                // as a `TextView`.
                soldout = itemView.findViewById(R.id.tv_soldout)
                // Each typeface is applied only when its view exists, so a layout without one of
                // these ids is still styled.
                if (soldout != null) soldout!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvBtnBuyNow != null) tvBtnBuyNow!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvBtnGift != null) tvBtnGift!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvProductName != null) tvProductName!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvstrikeout != null) tvstrikeout!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (exlusivetxt != null) exlusivetxt!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvdiscount != null) tvdiscount!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvCatLogRuleName != null) tvCatLogRuleName!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (txt_add_number != null) txt_add_number!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvProductCost != null) tvProductCost!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (brand_name != null) brand_name!!.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                if (item_price != null) item_price!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                if (tvColorsCount != null) tvColorsCount!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Although it is declared after `bindView`, this property is initialised when the holder
         * is constructed. It therefore exists before `bindView` assigns it.
         */
        private var soldout: TextView? = null
    }
}

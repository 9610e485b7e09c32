/*
 * Renders one product cell of the wishlist grid with Epoxy. The Holder's bindView runs once per
 * inflated row: it looks up the views and sets default fonts and visibility. bind then fills those
 * views from brandProduct and the preference fields, and each time it runs it chooses the
 * discount, exclusive, stock, catalog-offer, colour-count and fast-delivery states. Every tappable
 * view gets the same clickListener, and catlogOffer also carries the product as its tag.
 * onVisibilityChanged sends a view-wishlist analytics event once per model instance, guarded by
 * isLogged, and each cell spans one grid column.
 */
package com.nornefen.cyvobex.ui.wishlist.plp.model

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
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.reporting.event.model.adjust.ViewWishlistEventData

@EpoxyModelClass(layout = R.layout.row_grid_product_wishlist)
abstract class ProductModelWishlist : EpoxyModelWithHolder<ProductModelWishlist.Holder>() {

    /**
     * Every branch of bind reads this with !!, so a null product throws at its first use. The
     * catch at the end of bind only prints the trace, and the row keeps whatever its views showed
     * before.
     */
    @EpoxyAttribute
    @JvmField
    var brandProduct: BrandProduct? = null

    /**
     * One listener serves the image, name, price section, button, heart and catalog offer. It
     * receives the tapped view, which is how it can tell them apart; for catlogOffer it can also
     * read the product from the view's tag.
     */
    @EpoxyAttribute
    @JvmField
    var clickListener: View.OnClickListener? = null

    /**
     * isArabicMode decides the price and brand fonts and the button padding in bind. The same
     * object is also handed to the analytics mapping.
     */
    @EpoxyAttribute
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * Supplies the colours, the drawable, the display density and the colours-count string, and is
     * passed to the image loader.
     */
    @EpoxyAttribute
    @JvmField
    var context: Context? = null

    @EpoxyAttribute
    @JvmField
    var cyvobexImageLoader: CyvobexImageLoader? = null

    @JvmField
    var wishlistitems: List<String>? = null

    /**
     * Read only when the analytics event data is built in onVisibilityChanged.
     */
    @EpoxyAttribute
    @JvmField
    var userProfileSharedPreferences: UserProfileSharedPreferences? = null

    /**
     * When this or its adjustAnalytics is null, the safe calls skip the event, but isLogged is
     * still set, so this model never sends one later.
     */
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    /**
     * This flag lives on the model, not the Holder, so recycling a holder does not reset it; a
     * newly built model instance starts at false.
     */
    private var isLogged = false

    /**
     * Steps run in order and later ones overwrite earlier ones. Fonts come first, then discount
     * visibility, then price texts and the image, then the exclusive and stock states. The catalog
     * rule then replaces the prices set before it, and the colour count and delivery icon come
     * last. Because of this, the catalog block has to stay after the price texts.
     */
    override fun bind(holder: Holder) {
        try {
            if (userSharedPreferences!!.isArabicMode) {
                holder.tvProductCost!!.typeface = Helper.getSharedHelper().arFfsFSansonebook
                holder.brand_name!!.typeface = Helper.getSharedHelper().arFfsFSansonebook
                holder.item_price!!.typeface = Helper.getSharedHelper().arFfsFSansonebook
            } else {
                holder.tvProductCost!!.typeface =
                    Helper.getSharedHelper().roundedRegularFontSFPro
                holder.brand_name!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                holder.item_price!!.typeface =
                    Helper.getSharedHelper().roundedRegularFontSFPro
            }
            // For a discount of "25" the badge reads "25%". A null discount becomes "null%", but
            // the check below hides the badge in that case.
            val adddiscount = "%"
            val discount = brandProduct!!.discount
            val discontstring = discount + adddiscount
            holder.tvdiscount!!.text = discontstring
            // Keeps the badge from taking on the right-to-left direction used in Arabic mode.
            holder.tvdiscount!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
            // Any value other than null, "" or exactly "0" takes the discounted path. The
            // discounted path shows the struck regular price, the badge and
            // tvProductCost. Otherwise only item_price shows the final price.
            if (brandProduct!!.discount.isNullOrEmpty() || brandProduct!!.discount == "0") {
                holder.tvstrikeout!!.visibility = View.INVISIBLE
                holder.tvdiscount!!.visibility = View.INVISIBLE
                holder.rv_discount!!.visibility = View.INVISIBLE
                holder.tvProductCost!!.visibility = View.INVISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                // The black colour is set only on this path. On the discounted path item_price is
                // invisible, so its colour does not show there.
                holder.item_price?.setTextColor(context!!.resources.getColor(R.color.black_color))

            } else {
                holder.tvstrikeout!!.visibility = View.VISIBLE
                holder.tvdiscount!!.visibility = View.VISIBLE
                holder.rv_discount!!.visibility = View.VISIBLE
                holder.tvProductCost!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.INVISIBLE
            }
            if (userSharedPreferences!!.isArabicMode) {
                // These are 10 raw pixels of bottom padding, applied only in Arabic mode and never
                // reset in the other branch.
                holder.button!!.setPadding(0, 0, 0, 10)
            }
            // OR-ing keeps the existing paint flags, and setting the same flag on every bind has
            // no further effect.
            holder.tvstrikeout!!.setPaintFlags(holder.tvstrikeout!!.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            // With regularPrice "200" and currencyCode "AED" this shows "200 AED". A null part
            // prints as "null".
            holder.tvstrikeout?.text = brandProduct!!.regularPrice + " " + brandProduct!!.currencyCode
            if (brandProduct!!.name != null && brandProduct!!.name!!.length > 0) {
                holder.tvProductName!!.text = brandProduct!!.name
            } else {
                holder.tvProductName!!.text = ""
            }
            holder.item_price?.text = brandProduct!!.finalPrice + " " + brandProduct!!.currencyCode
            holder.tvProductCost?.text = brandProduct!!.finalPrice + " " + brandProduct!!.currencyCode

            // A non-empty URL is loaded with the memory cache skipped. Otherwise a plain white
            // resource replaces whatever image a recycled row still holds.
            if (brandProduct!!.imageUrl != null && brandProduct!!.imageUrl != "") {
                cyvobexImageLoader!!.loadSkipMemoryCache(
                    holder.imgProductImage,
                    context,
                    "glide",
                    brandProduct!!.imageUrl
                )
            } else {
                holder.imgProductImage!!.setImageResource(R.color.colorWhite)
            }
            // Only "1" (case ignored) shows the exclusive block; null or any other value sets it
            // to GONE.
            if (brandProduct!!.exclusive != null) {
                if (brandProduct!!.exclusive.equals("1", ignoreCase = true)) {
                    holder.mexclusive!!.visibility = View.VISIBLE
                    holder.CyvobexExclusive!!.visibility = View.VISIBLE
                    // CyvobexExclusive is hidden here only when exclusiveCelebrity is
                    // non-empty and not "0".
                    if (brandProduct!!.exclusiveCelebrity != null && brandProduct!!.exclusiveCelebrity!!.length > 0) {
                        if (!brandProduct!!.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                            holder.CyvobexExclusive!!.visibility = View.GONE
                        }
                    }
                } else {
                    holder.mexclusive!!.visibility = View.GONE
                }
            } else {
                holder.mexclusive!!.visibility = View.GONE
            }
            // All of these views share one listener, so what a tap does depends only on the
            // listener and the tapped view.
            holder.imgProductImage!!.setOnClickListener(clickListener)
            holder.tvProductName!!.setOnClickListener(clickListener)
            holder.cellcick!!.setOnClickListener(clickListener)
            if (brandProduct!!.brandname != null && brandProduct!!.brandname!!.length > 0) {
                holder.brand_name!!.text = brandProduct!!.brandname
            } else {
                holder.brand_name!!.text = ""
            }
            holder.button!!.setOnClickListener(clickListener)
            /*Heart*/
            holder.heartImage!!.setOnClickListener(clickListener)
            holder.catlogOffer!!.setOnClickListener(clickListener)

            // isSaleable "0" is checked first, so a sold-out configurable product still gets
            // "notify me". "view" is used only for saleable configurable products, and every other
            // product gets "buy".
            if (brandProduct!!.isSaleable != null && brandProduct!!.isSaleable.equals(
                    "0",
                    ignoreCase = true
                )
            ) {
                holder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                val param =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val scale = context!!.resources.displayMetrics.density

                holder.button!!.visibility = View.VISIBLE
                holder.llSoldout!!.visibility = View.VISIBLE
                // This forces item_price visible even on the discounted path, so a sold-out
                // discounted product shows both item_price and tvProductCost.
                holder.item_price!!.visibility = View.VISIBLE
                holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                // The banner background is applied to the exclusive block only in the sold-out
                // branch.
                holder.mexclusive?.background =
                    ContextCompat.getDrawable(context!!, R.color.tv_banner_txt_bg)

            }else if(brandProduct!!.productType!=null && brandProduct!!.productType.equals("configurable", ignoreCase = true)) {
                holder.tvBtnBuyNow!!.setText(R.string.view)

                val param =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val scale = context!!.resources.displayMetrics.density


                // Hiding the sold-out overlay here and in the "buy" branch clears it from a
                // recycled row that last showed a sold-out product.
                holder.llSoldout!!.visibility = View.GONE


            } else {
                holder.tvBtnBuyNow!!.setText(R.string.buy)
                val param =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val scale = context!!.resources.displayMetrics.density


                holder.llSoldout!!.visibility = View.GONE
            }

            if (brandProduct!!.catalogRuleDiscount !=null) {
                // When a catalog rule exists, its block is shown whether or not the rule is
                // eligible. Only eligibility changes the prices below.
                holder.catlogOffer!!.visibility = View.VISIBLE
                // An empty rule name clears tvCatLogRuleName.
                if (!TextUtils.isEmpty(brandProduct!!.catalogRuleDiscount?.name)) {
                    holder.tvCatLogRuleName!!.text = brandProduct!!.catalogRuleDiscount?.name
                } else {
                    holder.tvCatLogRuleName!!.text = ""
                }
                // With basePrice "300", specialPrice "240" and "AED", the struck price reads "300
                // AED" and both price views read "240 AED". A null basePrice leaves the
                // regularPrice text from earlier. A null specialPrice shows "null AED". The
                // discount branch's visibility for item_price and tvProductCost stays as it was.
                if(brandProduct!!.catalogRuleDiscount !=null && brandProduct!!.catalogRuleDiscount!!.eligible) {
                    holder.tvstrikeout!!.visibility = View.VISIBLE
                    holder.tvstrikeout!!.paintFlags =
                        holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    if (brandProduct!!.catalogRuleDiscount?.basePrice != null) holder.tvstrikeout!!.text =
                        brandProduct!!.catalogRuleDiscount?.basePrice+ " " + brandProduct!!.currencyCode
                    holder.item_price!!.text =
                        brandProduct!!.catalogRuleDiscount?.specialPrice+ " " + brandProduct!!.currencyCode
                    holder.tvProductCost!!.text =
                        brandProduct!!.catalogRuleDiscount?.specialPrice+ " " + brandProduct!!.currencyCode

                }

            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }
            // With three related products, "3" is formatted into colors_count. The count is passed
            // as a String, so the resource's placeholder has to accept a string. INVISIBLE keeps
            // the row's space when there are no related products.
            if (brandProduct!!.relatedProducts !=null && !brandProduct!!.relatedProducts.isNullOrEmpty()) {
                holder.llColorsCount!!.visibility = View.VISIBLE
                var sizeOfList = String.format(context!!.resources.getString(R.string.colors_count),brandProduct!!.relatedProducts?.size.toString())
                holder.tvColorsCount!!.text = sizeOfList

            }else{
                holder.llColorsCount!!.visibility = View.INVISIBLE
            }
            // The tag lets the shared listener get the product from the tapped catalog-offer view.
            holder.catlogOffer!!.tag=brandProduct
            // The fast-delivery icon is shown and loaded only when its URL is non-empty; otherwise
            // it is removed with GONE.
            if (brandProduct!!.expressDeliveryIcon != null && brandProduct!!.expressDeliveryIcon?.length!! > 0) {
                holder.imgFastDelivery!!.visibility = View.VISIBLE
                cyvobexImageLoader?.loadSkipMemoryCache(
                        holder.imgFastDelivery,
                        context,
                        "glide",
                        brandProduct!!.expressDeliveryIcon
                )

            } else {
                holder.imgFastDelivery!!.visibility = View.GONE
            }
        } catch (ex: Resources.NotFoundException) {
            // Missing resources from getColor, getDrawable or getString end up here.
            ex.printStackTrace()
        } catch (ex: Exception) {
            // Any other failure, including a null reached through !!, also ends bind at that step,
            // and the views already updated keep their new values.
            ex.printStackTrace()
        }
    }

    /**
     * Epoxy delivers this only while a visibility tracker is attached to the RecyclerView. The
     * first callback sends the event whatever percentage is visible.
     */
    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        visibleHeight: Int,
        visibleWidth: Int,
        holder: Holder
    ) {
        // The superclass runs first, and the tracking below is kept apart from it in its own try.
        super.onVisibilityChanged(
            percentVisibleHeight,
            percentVisibleWidth,
            visibleHeight,
            visibleWidth,
            holder
        )
        try {
            // The wishlist view event is tracked only once per model instance
            if (!isLogged) {
                // Builds the event data from the product and both preference objects; null inputs
                // are passed through as they are.
                val viewWishlistAdjustEventData = ViewWishlistEventData().mapToViewCartEventData(
                    product = brandProduct,
                    userSharedPreferences = userSharedPreferences,
                    userProfilePref = userProfileSharedPreferences
                )
                analyticsHandler?.adjustAnalytics?.viewWishlistAdjustEventTracking(
                    viewWishlistAdjustEventData
                )
                // Set only after the tracking call returns, so an exception thrown while building
                // or sending the event leaves it false and a later callback tries again.
                isLogged = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // Each cell takes one span whatever the total; in a two-span grid that is half the width.
        return 1
    }

    /**
     * View references are found once per inflated row, and their setters are private, so only
     * bindView assigns them. An id missing from the layout leaves its field null, and bind's !! on
     * it would throw.
     */
    class Holder : EpoxyHolder() {

        var imgProductImage: ImageView? = null
            private set
        var CyvobexExclusive: ImageView? = null
            private set
        var heartImage: ImageView? = null
            private set
        var imgFastDelivery: ImageView? = null
            private set

        var mexclusive: RelativeLayout? = null
            private set
        var rv_discount: RelativeLayout? = null
            private set

        var tvProductName: TextView? = null
            private set
        var tvProductCost: TextView? = null
            private set

        var tvstrikeout: TextView? = null
            private set

        var tvdiscount: TextView? = null
            private set
        var brand_name: TextView? = null
            private set

        var item_price: TextView? = null
            private set

        var tvBtnBuyNow: TextView? = null
            private set

        var button: ConstraintLayout? = null
            private set

        var llSoldout: RelativeLayout? = null
            private set

        var cellcick: LinearLayout? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set
        var tvColorsCount: TextView? = null
            private set
        var catlogOffer: LinearLayout? = null
            private set
        var llColorsCount: LinearLayout? = null
            private set

        /**
         * These views are used only in bindView, to set their default fonts and visibility.
         */
        private var exlusivetxt: TextView? = null
        private var soldout: TextView? = null
        private var txt_add_number: TextView? = null
        private var rl_product_add_number: RelativeLayout? = null
        private var wishlistlayout: RelativeLayout? = null
        private var wishlistdelete: ImageView? = null

        /**
         * brand_name gets the semi-bold font here, but every bind that gets past its first check
         * replaces it with the light or Arabic font. The same holds for tvProductCost and
         * item_price.
         */
        override fun bindView(itemView: View) {
            try {
                exlusivetxt = itemView.findViewById(R.id.exlusivetxt)
                imgProductImage = itemView.findViewById(R.id.mg_image)
                CyvobexExclusive = itemView.findViewById(R.id.Cyvobex_exclusive)
                heartImage = itemView.findViewById(R.id.heart_image)
                llSoldout = itemView.findViewById(R.id.llSoldout)
                tvProductName = itemView.findViewById(R.id.tv_product_name)
                tvProductCost = itemView.findViewById(R.id.tv_sellingprice)
                tvstrikeout = itemView.findViewById(R.id.tv_offer_price)
                tvdiscount = itemView.findViewById(R.id.tv_discount)
                button = itemView.findViewById(R.id.btn__buynow)
                mexclusive = itemView.findViewById(R.id.product_exclusive)
                rv_discount = itemView.findViewById(R.id.rv_discount)
                item_price = itemView.findViewById(R.id.item_price)
                wishlistdelete = itemView.findViewById(R.id.wishlist_delete)
                wishlistlayout = itemView.findViewById(R.id.wishlistlayout)
                tvBtnBuyNow = itemView.findViewById(R.id.tv_btn_buynow)
                cellcick = itemView.findViewById(R.id.price_section)
                soldout = itemView.findViewById(R.id.tv_soldout)
                txt_add_number = itemView.findViewById(R.id.txt_add_number)
                rl_product_add_number = itemView.findViewById(R.id.rl_product_add_number)
                brand_name = itemView.findViewById(R.id.txt_brnad_name)
                tvCatLogRuleName = itemView.findViewById(R.id.tvCatLogRuleName)
                catlogOffer = itemView.findViewById(R.id.catlogOffer)
                tvColorsCount = itemView.findViewById(R.id.tv_colors_count)
                llColorsCount = itemView.findViewById(R.id.llColorsCount)
                imgFastDelivery = itemView.findViewById(R.id.ivFastDelivery)
                soldout?.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro
                tvBtnBuyNow?.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro
                tvProductName?.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro
                tvstrikeout?.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro
                exlusivetxt?.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro
                tvdiscount?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvCatLogRuleName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                txt_add_number?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvProductCost?.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro

                brand_name?.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                item_price?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvColorsCount?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                // Wishlist rows hide the delete icon and quantity stepper and show the wishlist
                // layout and heart. bind never changes these views again.
                wishlistdelete?.visibility = View.GONE
                rl_product_add_number?.visibility = View.GONE
                wishlistlayout?.visibility = View.VISIBLE
                heartImage?.visibility = View.VISIBLE

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }
}

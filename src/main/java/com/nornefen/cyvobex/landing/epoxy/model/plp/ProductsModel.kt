/*
 * Binds one product tile of a grid to the row_layout_grid view. Epoxy's generated subclass fills
 * the @EpoxyAttribute fields, Holder.bindView looks up the child views once per inflated view, and
 * bind then writes prices, badges, image, button labels, visibilities and click handlers on every
 * call. Epoxy reuses holders across positions, so most checks in bind set a view's state in both
 * branches rather than relying on layout defaults. Clicks go to mOnItemClickListener with
 * position, brandProduct and fragment, and wishlist state is read through bag and
 * userSharedPreferences. onVisibilityChanged sends one product impression to analyticsHandler per
 * model instance, guarded by isLogged.
 */
package com.nornefen.cyvobex.landing.epoxy.model.plp

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

import dagger.hilt.android.internal.managers.ViewComponentManager

import java.util.ArrayList

/**
 * This is use for grid layout which show in controller
 */
@EpoxyModelClass
abstract class ProductsModel() : EpoxyModelWithHolder<ProductsModel.Holder>() {

    @JvmField
    @EpoxyAttribute
    var context: Context? = null

    /**
     * Second context, used for the black price colors in the discount block and for both image
     * loads. It is dereferenced with `!!` early in bind, so if it is null, binding stops at the
     * discount block.
     */
    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null

    /**
     * Adapter position forwarded to every listener call and to the impression event. The view-all
     * click sends -1 instead.
     */
    @JvmField
    @EpoxyAttribute
    var position = 0

    @JvmField
    @EpoxyAttribute
    var fragment: Fragment? = null

    /**
     * Must be non-null. bind dereferences it with `!!` from the first checks onward, and any
     * exception ends binding at that step.
     */
    @JvmField
    @EpoxyAttribute
    var brandProduct: BrandProduct? = null

    /**
     * Product image URL. A null or empty value leaves the white placeholder in place.
     */
    @JvmField
    @EpoxyAttribute
    var url: String? = ""

    @JvmField
    @EpoxyAttribute
    var tvProductName: String? = ""

    /**
     * Discount as text without the percent sign. An empty string or exactly "0" means no discount.
     * Any other value shows the strikeout price and badge, for example "25" is shown as "25%".
     */
    @JvmField
    @EpoxyAttribute
    var tvdiscount = ""

    /**
     * Shown struck through as "regularPrice currencyCode" unless an eligible catalog rule with a
     * basePrice overrides it.
     */
    @JvmField
    @EpoxyAttribute
    var regularPrice = ""

    /**
     * Selling price shown in both item_price and tvProductCost as "finalPrice currencyCode" when
     * no eligible catalog rule applies.
     */
    @JvmField
    @EpoxyAttribute
    var finalPrice = ""

    @JvmField
    @EpoxyAttribute
    var currencyCode = ""

    /**
     * When non-empty, this text is shown in the rl_product_add_number badge. When null or empty,
     * the badge is hidden.
     */
    @JvmField
    @EpoxyAttribute
    var adNumber: String? = ""

    @JvmField
    @EpoxyAttribute
    var exclusive = ""

    /**
     * Compared against the stored wishlist to choose the heart icon, and used to look up the
     * wishlist entry on a heart click.
     */
    @JvmField
    @EpoxyAttribute
    var entityId = ""

    /**
     * Brand label text. A non-empty value also forces the label visible. An empty or null value
     * only clears the text.
     */
    @JvmField
    @EpoxyAttribute
    var brandName: String? = ""

    /**
     * Read by the buy-button click and the label logic to detect "configurable" (ignoring case).
     * The gift-card checks read brandProduct.productType instead, so the two sources must agree.
     */
    @JvmField
    @EpoxyAttribute
    var productType = ""

    /**
     * "0" selects the sold-out path in the labels, the gift button and the buy-button click. Any
     * other value, including empty, counts as saleable.
     */
    @JvmField
    @EpoxyAttribute
    var isSaleable = ""

    /**
     * listId, listName and itemList are forwarded unchanged to the add-to-bag and add-to-wishlist
     * callbacks and to the impression event.
     */
    @JvmField
    @EpoxyAttribute
    var listId = ""

    @JvmField
    @EpoxyAttribute
    var listName = ""

    @JvmField
    @EpoxyAttribute
    var itemList = ""

    /**
     * Sent only with the impression event.
     */
    @JvmField
    @EpoxyAttribute
    var listOwner = ""

    /**
     * Forwarded only to onAddToBagClick.
     */
    @JvmField
    @EpoxyAttribute
    var celebrityId = ""

    /**
     * When true, the heart is shown as selected for logged-in users whatever the stored wishlist
     * contains.
     */
    @JvmField
    @EpoxyAttribute
    var isFromBag = false

    /**
     * When true, the tile hides its product content and shows only the viewAll text.
     */
    @JvmField
    @EpoxyAttribute
    var isShowViewAll = false

    /**
     * The model's icon URL drives the fast-delivery badge in bind. The impression event sends
     * brandProduct.expressDeliveryIcon instead.
     */
    @JvmField
    @EpoxyAttribute
    var expressDeliveryIcon: String? = ""

    /**
     * Forwarded to the bag and wishlist callbacks.
     */
    @JvmField
    @EpoxyAttribute
    var isBagRecommender = false

    /**
     * pushGender and storeValue are passed only to analytics: click tagging and the impression
     * event.
     */
    @JvmField
    @EpoxyAttribute
    var pushGender: String? = ""

    @JvmField
    @EpoxyAttribute
    var wishlistitems: List<String>? = null
    /**
     * Set after the first completed impression call, so each model instance reports at most one
     * impression. If that call throws first, the flag stays false and a later visibility change
     * tries again.
     */
    private var isLogged = false

    @JvmField
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    /**
     * Called null-safely. When it is null, no image is loaded and the white placeholder stays.
     */
    @JvmField
    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null

    @JvmField
    @EpoxyAttribute
    var storeValue: String? = ""

    /**
     * Required. bind reads isArabicMode and the login flags from it, and the heart click reads the
     * token from it.
     */
    @JvmField
    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    /**
     * Receives every click from the tile. Several handlers dereference it with `!!`, so it must be
     * set before the user can click.
     */
    @JvmField
    @EpoxyAttribute
    var mOnItemClickListener: LandingProductOnItemClickListener? = null

    /**
     * Source of the stored wishlist and of wishlist entry ids.
     */
    @JvmField
    @EpoxyAttribute
    var bag: MyBag? = null

    /**
     * Epoxy calls this each time the model is attached to a holder, possibly one that showed
     * another product before. The whole body is in one try, so any exception (for example a `!!`
     * on a null field) is only printed and ends binding at that step, leaving later views as they
     * were.
     */
    override fun bind(holder: Holder) {
        try {
            // LTR direction keeps the percent sign after the number in right-to-left layouts.
            holder.tvdiscount!!.text = "$tvdiscount%"
            holder.tvdiscount!!.layoutDirection = View.LAYOUT_DIRECTION_LTR

            // Gift cards show the separate buttonGiftNew with the "view" label in place of the buy
            // button. Every other type shows the buy button.
            if(brandProduct!!.productType == "giftcard"){
                holder.buttonGiftNew!!.visibility=View.VISIBLE
                holder.tv_btn_gift!!.setText(R.string.view)
                holder.button!!.visibility = View.GONE

            }
            else{
                holder.buttonGiftNew!!.visibility=View.GONE
                holder.button!!.visibility=View.VISIBLE
            }


            // Example: tvdiscount "" or "0" shows only item_price as the price. tvdiscount "30"
            // shows the strikeout price, the discount badge and tvProductCost, and hides
            // item_price.
            if (tvdiscount.isEmpty() || tvdiscount == "0") {
                holder.tvstrikeout!!.visibility = View.INVISIBLE
                holder.tvdiscount!!.visibility = View.INVISIBLE
                holder.rv_discount!!.visibility = View.INVISIBLE
                holder.tvProductCost!!.visibility = View.INVISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                holder.item_price?.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            } else {
                holder.tvstrikeout!!.visibility = View.VISIBLE
                holder.tvdiscount!!.visibility = View.VISIBLE
                holder.rv_discount!!.visibility = View.VISIBLE
                holder.tvProductCost!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.INVISIBLE
                holder.tvProductCost?.setTextColor(ctx!!.resources.getColor(R.color.black_color))
            }

            // setPadding takes pixels. This sets only a 10 px bottom padding in Arabic mode.
            if (userSharedPreferences!!.isArabicMode) {
                holder.button!!.setPadding(0, 0, 0, 10)
            }
            // The offer strip appears whenever a catalog rule exists, even an ineligible one.
            // Eligibility only affects the prices below.
            if (brandProduct!!.catalogRuleDiscount != null) {
                holder.catlogOffer!!.visibility = View.VISIBLE
                // An empty rule name clears the label's text.
                if (!TextUtils.isEmpty(brandProduct!!.catalogRuleDiscount?.name)) {
                    holder.tvCatLogRuleName!!.text =
                        brandProduct!!.catalogRuleDiscount?.name
                } else {
                    holder.tvCatLogRuleName!!.text = ""
                }
            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }
            // OR-ing the flag adds strike-through without clearing other paint flags, and repeated
            // binds leave it set.
            holder.tvstrikeout!!.paintFlags =
                holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // An eligible catalog rule replaces `regularPrice` with the rule's `basePrice` and
            // `brandProduct`'s `currencyCode`. For example, `basePrice` "12" becomes "12 "
            // followed by that code. A null `basePrice` keeps `regularPrice` and `currencyCode`.
            if (brandProduct!!.catalogRuleDiscount != null
                && brandProduct!!.catalogRuleDiscount?.eligible == true
                && brandProduct!!.catalogRuleDiscount?.basePrice != null) {
                if (holder.tvstrikeout != null) {
                    holder.tvstrikeout!!.text = brandProduct!!.catalogRuleDiscount?.basePrice + " " + brandProduct!!.currencyCode
                }
            } else {
                // Example: regularPrice "100" and currencyCode "USD" give "100 USD".
                holder.tvstrikeout!!.text = "$regularPrice $currencyCode"
            }
            if (tvProductName != null) {
                if (tvProductName!!.length != 0) {
                    holder.tvProductName!!.text = tvProductName
                } else {
                    holder.tvProductName!!.text = ""
                }
            } else {
                holder.tvProductName!!.text = ""
            }
            // Here eligibility alone is enough, without the basePrice check used for the
            // strikeout. Both price views get the rule's specialPrice with brandProduct's currency
            // code, so whichever one the discount block made visible shows it.
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount?.eligible == true) {
                if (holder.item_price != null) {
                    holder.item_price!!.text =
                        brandProduct!!.catalogRuleDiscount?.specialPrice + " " + brandProduct!!.currencyCode
                }
                if (holder.tvProductCost != null) {
                    holder.tvProductCost!!.text =
                        brandProduct!!.catalogRuleDiscount?.specialPrice + " " + brandProduct!!.currencyCode
                }
            } else {
                holder.item_price!!.text = "$finalPrice $currencyCode"
                holder.tvProductCost!!.text = "$finalPrice $currencyCode"
            }

            ImageLoader.getInstance()
            val options = DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true).build()
            // Resetting to white first keeps a recycled view from showing the previous product's
            // image while the new one loads.
            holder.imgProductImage!!.setImageResource(R.color.colorWhite)
            if (url != null) {
                if (url!!.length != 0) {
                    cyvobexImageLoader?.loadSkipMemoryCache(holder.imgProductImage,ctx,"glide", url)
                } else {
                    holder.imgProductImage!!.setImageResource(R.color.colorWhite)
                }
            } else {
                holder.imgProductImage!!.setImageResource(R.color.colorWhite)
            }
            if (adNumber != null) {
                if (adNumber!!.isNotEmpty()) {
                    holder.rl_product_add_number!!.visibility = View.VISIBLE
                    holder.txt_add_number!!.text = adNumber
                } else {
                    holder.rl_product_add_number!!.visibility = View.GONE
                }
            } else {
                holder.rl_product_add_number!!.visibility = View.GONE
            }
            // Example: brandProduct.exclusive "1" with exclusiveCelebrity null, empty or "0" shows
            // both exclusive views. With exclusiveCelebrity "12", only mexclusive shows. Any
            // exclusive other than "1" hides both.
            if (brandProduct!!.exclusive.equals("1", ignoreCase = true)) {
                holder.mexclusive!!.visibility = View.VISIBLE
                if (brandProduct!!.exclusiveCelebrity != null
                    && brandProduct!!.exclusiveCelebrity?.isNotEmpty() == true) {
                    if (!brandProduct!!.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                        holder.CyvobexExclusive!!.visibility = View.GONE
                    } else {
                        holder.CyvobexExclusive!!.visibility = View.VISIBLE
                    }
                } else {
                    holder.CyvobexExclusive!!.visibility = View.VISIBLE
                }
            } else {
                holder.mexclusive!!.visibility = View.GONE
                holder.CyvobexExclusive!!.visibility = View.GONE
            }

            // Tapping the image, the product name or the price section all call productname with
            // this tile's position, product and fragment.
            holder.imgProductImage!!.setOnClickListener {
                try {
                    mOnItemClickListener!!.productname(position, brandProduct, fragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The view-all cell reuses productname with -1 and nulls, so the listener must treat
            // -1 as the view-all request.
            holder.viewAll!!.setOnClickListener {
                try {
                    mOnItemClickListener!!.productname(-1, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The heart background is chosen only for logged-in, non-guest users. For other users
            // bind leaves whatever background the view already had.
            var wishList = bag!!.getWishList(context!!)
            if (!userSharedPreferences!!.isGuestUserLogin && userSharedPreferences!!.isUserLogin) {
                if ((wishList != null && wishList.isNotEmpty() && wishList.contains(entityId))
                    || isFromBag) {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                } else {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                }
            }
            // Without a token the click opens the login/signup screen with source "wishlist". With
            // a token it toggles the wishlist entry.
            holder.wishlistlayout!!.setOnClickListener {
                if (!TextUtils.isEmpty(userSharedPreferences!!.token)) {
                    if (entityId != null) { // check entityId is null
                        try {
                            // A non-empty entry id means the product is already on the wishlist,
                            // so the click removes it and clears the heart at once.
                            val wlId = bag!!.getWishListEntityId(context!!, entityId)
                            if (wlId != null && wlId.isNotEmpty() && !wlId.equals("",true))
                            {
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener!!.onRemoveFromWishListClick(
                                        position,
                                        brandProduct,
                                        fragment,
                                        isBagRecommender
                                    )
                                holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                            } else {
                                // On the add path the heart turns selected only in `onSuccess`.
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener!!.onAddToWishListClick(
                                        position, brandProduct, fragment, listId, listName,
                                        itemList, isBagRecommender,
                                        object : ApiCallback {
                                            override fun onSuccess() {
                                                holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                                            }
                                        }
                                    )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener?.onRemoveFromWishListClick(
                                position,
                                brandProduct,
                                fragment,
                                isBagRecommender
                            )
                        holder.heartImage?.setBackgroundResource(R.drawable.heart_icon_unselected)
                    }
                } else {
                    // Started from context, so context must be non-null here.
                    val intent = Intent(context, TabActivityLoginSignup::class.java)
                    intent.putExtra("source", "wishlist")
                    context!!.startActivity(intent)
                }
            }
            // Sends the product, its image view and the list data to onAddToBagClick.
            holder.button!!.setOnClickListener {
                mOnItemClickListener!!.onAddToBagClick(
                    position, brandProduct, fragment, holder.imgProductImage,
                    listId, listName, itemList, celebrityId, isBagRecommender
                )
            }
            holder.tvProductName!!.setOnClickListener {
                mOnItemClickListener!!.productname(
                    position,
                    brandProduct, fragment
                )
            }
            holder.cellcick!!.setOnClickListener {
                try {
                    mOnItemClickListener!!.productname(position, brandProduct, fragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // When isSaleable is "0", the gift button goes through onAddToBagClick. Otherwise it
            // opens the product through productname. Exceptions from either call are only printed.
            holder.buttongift!!.setOnClickListener {
                if (isSaleable == "0") {
                    try {
                        mOnItemClickListener!!.onAddToBagClick(
                            position,
                            brandProduct,
                            fragment,
                            holder.imgProductImage,
                            listId,
                            listName,
                            itemList,
                            celebrityId,
                            isBagRecommender
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        mOnItemClickListener!!.productname(position, brandProduct, fragment)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (brandName != null) {
                if (brandName!!.length != 0) {
                    holder.brand_name!!.text = brandName
                    holder.brand_name!!.visibility = View.VISIBLE
                } else {
                    holder.brand_name!!.text = ""
                }
            } else {
                holder.brand_name!!.text = ""
            }
            // First tags the click as "Celebrity" on a BaseActivity, then routes it. isSaleable
            // "0" goes to onAddToBagClick, a "configurable" productType opens the product, and
            // anything else adds to bag. A failed tagging call is printed and does not stop the
            // routing.
            holder.button!!.setOnClickListener {
                try {
                    // Under Hilt a fragment's context is a FragmentContextWrapper, so the activity
                    // is its baseContext. If that baseContext is not a BaseActivity, the click
                    // does nothing.
                    if (context is ViewComponentManager.FragmentContextWrapper) {
                        val contextWrapper = context as ViewComponentManager.FragmentContextWrapper
                        val baseContext = contextWrapper.baseContext
                        if (baseContext is BaseActivity) {
                            try {
                                baseContext.tagProductOnClick(
                                    brandProduct, "Celebrity", position,
                                    "Celebrity[$tvProductName]", pushGender, storeValue
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (isSaleable == "0") {
                                mOnItemClickListener!!.onAddToBagClick(
                                    position, brandProduct, fragment, holder.imgProductImage,
                                    listId, listName, itemList, celebrityId, isBagRecommender
                                )
                            } else if (productType.equals("configurable", ignoreCase = true)) {
                                mOnItemClickListener!!.productname(position, brandProduct, fragment)
                            } else {
                                mOnItemClickListener!!.onAddToBagClick(
                                    position, brandProduct, fragment, holder.imgProductImage,
                                    listId, listName, itemList, celebrityId, isBagRecommender
                                )
                            }
                        }
                    } else {
                        // If context is neither the wrapper nor a BaseActivity, this cast throws
                        // ClassCastException. The outer catch prints it and the click does
                        // nothing.
                        val baseActivity = context as BaseActivity?
                        try {
                            baseActivity!!.tagProductOnClick(
                                brandProduct, "Celebrity", position,
                                "Celebrity[$tvProductName]", pushGender, storeValue
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (isSaleable == "0") {
                            mOnItemClickListener!!.onAddToBagClick(
                                position, brandProduct, fragment, holder.imgProductImage,
                                listId, listName, itemList, celebrityId, isBagRecommender
                            )
                        } else if (productType.equals("configurable", ignoreCase = true)) {
                            mOnItemClickListener!!.productname(position, brandProduct, fragment)
                        } else {
                            mOnItemClickListener!!.onAddToBagClick(
                                position, brandProduct, fragment, holder.imgProductImage,
                                listId, listName, itemList, celebrityId, isBagRecommender
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Reset to "buy" first so a recycled tile never keeps the previous product's label.
            // The branches below then override it.
            holder.tvBtnBuyNow!!.setText(R.string.buy)
            // Sold out (isSaleable "0", ignoring case): ordinary products show notify-me on the
            // buy button, gift cards show it on the gift button, and the sold-out overlay and
            // item_price are shown.
            if (isSaleable.equals("0", ignoreCase = true)) {
                if (!brandProduct!!.productType.equals( "giftcard", ignoreCase = true)) {
                    holder.tvBtnBuyNow!!.setText(R.string.notify_me)
                    holder.buttongift!!.visibility = View.GONE
                    holder.btnLayout!!.visibility = View.VISIBLE
                }
                else{
                    holder.tvBtnGift!!.setText(R.string.notify_me)
                    holder.buttongift!!.visibility = View.VISIBLE
                    holder.btnLayout!!.visibility = View.GONE
                }
                holder.llSoldout!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))

            } else if (productType.equals("configurable", ignoreCase = true)) {
                holder.tvBtnBuyNow!!.setText(R.string.view)
                holder.buttongift!!.visibility = View.GONE
                holder.btnLayout!!.visibility=View.VISIBLE
                holder.llSoldout!!.visibility = View.GONE
                if (!tvdiscount.isEmpty() &&
                        tvdiscount != "0") {
                    holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                } else {
                    holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                }
            } else {

                // Saleable, non-configurable products: gift cards use the gift button, whose label
                // comes from brandProduct.isSaleable, and ordinary products use the buy button.
                if (brandProduct!!.productType.equals("giftcard", ignoreCase = true)) {

                    if(brandProduct!!.isSaleable.equals("0",true))
                    {
                        holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                    }
                    else {
                        holder.tvBtnGift!!.setText(R.string.view)
                    }
                    holder.llSoldout!!.visibility = View.GONE
                    holder.btnLayout!!.visibility = View.GONE
                    holder.buttongift!!.visibility = View.VISIBLE

                    if (!tvdiscount.isEmpty() &&
                            tvdiscount != "0") {
                        holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    } else {
                        holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    }

                }
                else {
                    holder.tvBtnBuyNow!!.setText(R.string.buy)
                    holder.llSoldout!!.visibility = View.GONE
                    holder.buttongift!!.visibility = View.GONE
                    holder.btnLayout!!.visibility = View.VISIBLE
                    holder.llSoldout!!.visibility = View.GONE

                    if (!tvdiscount.isEmpty() && tvdiscount != "0") {
                        holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    } else {
                        holder.item_price!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.brand_name!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductCost!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                        holder.tvProductName!!.setTextColor(context!!.resources.getColor(R.color.black_color))
                    }
                }
            }
            // The clicked strip is passed as the anchor view for the tooltip.
            holder.catlogOffer!!.setOnClickListener {
                mOnItemClickListener!!.showOfferTooltip(brandProduct, it)
            }
            // A view-all tile keeps its size (INVISIBLE, not GONE) so the grid stays aligned, and
            // it hides the offer strip. Otherwise the strip is restored only when a catalog rule
            // exists. wishlist_delete is hidden in both cases.
            if (isShowViewAll) {
                holder.mainlayout!!.visibility = View.INVISIBLE
                holder.operation!!.visibility = View.INVISIBLE
                holder.wishlist_delete!!.visibility = View.GONE
                holder.viewAll!!.visibility = View.VISIBLE
                holder.catlogOffer!!.visibility = View.GONE
            } else {
                holder.mainlayout!!.visibility = View.VISIBLE
                holder.operation!!.visibility = View.VISIBLE
                holder.wishlist_delete!!.visibility = View.GONE
                holder.viewAll!!.visibility = View.GONE
                if (brandProduct!!.catalogRuleDiscount != null) {
                    holder.catlogOffer!!.visibility = View.VISIBLE
                }
            }
            // Example: three related products format R.string.colors_count with "3". When there
            // are none, the row is INVISIBLE, so tile heights stay equal.
            if (brandProduct!!.relatedProducts != null) {
                if (!brandProduct!!.relatedProducts.isNullOrEmpty()) {
                    holder.llColorsCount!!.visibility = View.VISIBLE
                    val availableCount = String.format(
                        context!!.resources.getString(R.string.colors_count),
                        brandProduct!!.relatedProducts?.size.toString()
                    )
                    holder.tvColorsCount!!.text = availableCount
                } else {
                    holder.llColorsCount!!.visibility = View.INVISIBLE
                }
            } else {
                holder.llColorsCount!!.visibility = View.INVISIBLE
            }
            // The badge is shown and loaded only for a non-empty icon URL.
            if (expressDeliveryIcon != null && expressDeliveryIcon!!.isNotEmpty()) {
                holder.imgFastDelivery!!.visibility = View.VISIBLE
                cyvobexImageLoader?.loadSkipMemoryCache(holder.imgFastDelivery,ctx,"glide", expressDeliveryIcon)
            } else {
                holder.imgFastDelivery!!.visibility = View.GONE
            }
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: Holder) {
        super.onVisibilityStateChanged(visibilityState, holder)
    }

    /**
     * Epoxy calls this as the visible portion of the view changes, but the impression is sent only
     * on the first call for this model instance.
     */
    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        visibleHeight: Int,
        visibleWidth: Int,
        holder: Holder
    ) {
        super.onVisibilityChanged(
            percentVisibleHeight,
            percentVisibleWidth,
            visibleHeight,
            visibleWidth,
            holder
        )
        try {
            if (!isLogged) {
                Log.d("Full Impression", "impression")
                // The event takes a list, so the single product is wrapped. A null brandProduct
                // gives an empty list, and the `!!` below then throws, leaving isLogged false.
                val products: MutableList<BrandProduct> = ArrayList()
                brandProduct?.let {
                    products.add(it)
                }
                analyticsHandler!!.firebaseBTQAnalytics!!.productImpressionListEventTracking(
                    products,
                    itemList,
                    listOwner,
                    true,
                    position,
                    pushGender,
                    storeValue,
                    listName,
                    listId,
                    0L,
                    brandProduct!!.expressDeliveryIcon,
                    "",
                    null
                )
                isLogged = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Epoxy inflates this layout for the model. Holder.bindView must find all its ids there.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.row_layout_grid
    }

    /**
     * Each product takes one column whatever the grid's total span count.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    /**
     * Caches the tile's child views. The setters are private, so only bindView assigns them, and
     * they stay null if an id is missing from the layout.
     */
    class Holder : EpoxyHolder() {
        var mainlayout: RelativeLayout? = null
            private set
        var tvProductName: TextView? = null
            private set
        var tvProductCost: TextView? = null
            private set
        var tvstrikeout: TextView? = null
            private set
        var tvdiscount: TextView? = null
            private set
        var tvBtnGift: TextView? = null
            private set
        var tvBtnBuyNow: TextView? = null
            private set
        var heartImage: ImageView? = null
            private set
        var heartImageAnimation: ImageView? = null
            private set
        var imgProductImage: ImageView? = null
            private set
        var llSoldout: RelativeLayout? = null
            private set
        private var soldout: TextView? = null
        var wishlistlayout: RelativeLayout? = null
            private set
        var button: ConstraintLayout? = null
            private set
        var buttonGiftNew: ConstraintLayout? = null
            private set
        var buttongift: ConstraintLayout? = null
            private set
        var tv_btn_gift: TextView? = null
            private set
        var mexclusive: RelativeLayout? = null
            private set
        var CyvobexExclusive: ImageView? = null
            private set
        var item_price: TextView? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set
        var catlogOffer: LinearLayout? = null
            private set
        var btnLayout: LinearLayout? = null
            private set
        var cellcick: LinearLayout? = null
            private set
        private var exlusivetxt: TextView? = null
        var txt_add_number: TextView? = null
            private set
        var rl_product_add_number: RelativeLayout? = null
            private set
        var brand_name: TextView? = null
            private set
        var llColorsCount: LinearLayout? = null
            private set
        var tvColorsCount: TextView? = null
            private set
        var imgFastDelivery: ImageView? = null
            private set
        var viewAll: TextView? = null
            private set
        var wishlist_delete: ImageView? = null
            private set
        var operation: RelativeLayout? = null
            private set
        var rv_discount: RelativeLayout? = null
            private set

        /**
         * Runs once per inflated view, not per bind, so these lookups and typefaces carry over to
         * every product later bound to this holder. tvBtnGift and tv_btn_gift refer to the same
         * view, and soldout and exlusivetxt are used here only to set fonts.
         */
        override fun bindView(itemView: View) {
            try {
                exlusivetxt = itemView.findViewById(R.id.exlusivetxt)
                CyvobexExclusive = itemView.findViewById(R.id.Cyvobex_exclusive)
                imgProductImage = itemView.findViewById(R.id.mg_image)
                heartImage = itemView.findViewById(R.id.heart_image)
                heartImageAnimation = itemView.findViewById(R.id.heart_image_animation)
                llSoldout = itemView.findViewById(R.id.llSoldout)
                wishlistlayout = itemView.findViewById(R.id.wishlistlayout)
                tvProductName = itemView.findViewById(R.id.tv_product_name)
                tvProductCost = itemView.findViewById(R.id.tv_sellingprice)
                tvstrikeout = itemView.findViewById(R.id.tv_offer_price)
                tvdiscount = itemView.findViewById(R.id.tv_discount)
                tvBtnGift = itemView.findViewById(R.id.tv_btn_gift)
                tv_btn_gift = itemView.findViewById(R.id.tv_btn_gift)
                tvBtnBuyNow = itemView.findViewById(R.id.tv_btn_buynow)
                buttongift = itemView.findViewById(R.id.btn_gift)
                button = itemView.findViewById(R.id.btn__buynow)
                buttonGiftNew = itemView.findViewById(R.id.btn__buynow_gift)
                mexclusive = itemView.findViewById(R.id.product_exclusive)
                rv_discount = itemView.findViewById(R.id.rv_discount)
                item_price = itemView.findViewById(R.id.item_price)
                tvCatLogRuleName = itemView.findViewById(R.id.tvCatLogRuleName)
                catlogOffer = itemView.findViewById(R.id.catlogOffer)
                cellcick = itemView.findViewById(R.id.price_section)
                btnLayout = itemView.findViewById(R.id.btn_ll)
                soldout = itemView.findViewById(R.id.tv_soldout)
                txt_add_number = itemView.findViewById(R.id.txt_add_number)
                rl_product_add_number = itemView.findViewById(R.id.rl_product_add_number)
                brand_name = itemView.findViewById(R.id.txt_brnad_name)
                imgFastDelivery = itemView.findViewById(R.id.ivFastDelivery)
                viewAll = itemView.findViewById(R.id.viewAll)
                wishlist_delete = itemView.findViewById(R.id.wishlist_delete)
                operation = itemView.findViewById(R.id.operation)
                mainlayout = itemView.findViewById(R.id.mainlayout)
                tvColorsCount = itemView.findViewById(R.id.tv_colors_count)
                llColorsCount = itemView.findViewById(R.id.llColorsCount)
                // Every text view gets the rounded regular font except brand_name, which gets the
                // semibold one.
                soldout?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvBtnBuyNow?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvBtnGift?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvProductName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvstrikeout?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                exlusivetxt?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvdiscount?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvCatLogRuleName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                txt_add_number?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvProductCost?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                brand_name?.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                item_price?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                viewAll?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvColorsCount?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }
}

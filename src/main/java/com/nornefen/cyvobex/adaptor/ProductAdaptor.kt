/*
 * Binds a list of BrandProduct items into grid rows and sends taps back to an OnItemClickListener
 * by position. getView reuses a recycled row or inflates a new one, caches its child views in a
 * ViewHolder stored as the row's tag, and fills in prices, discount, badges, the wishlist heart
 * and the buy or gift button. The product being bound is kept in the shared brandProduct field,
 * and discountSetUp reads that field, so it is only valid during the bind that set it. Each bind
 * also logs a one-item impression event through the analytics handler. setpoducts and setListName
 * only replace fields and do not call notifyDataSetChanged themselves.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.reporting.FirebaseBTQAnalytics
import com.nornefen.cyvobex.ui.base.BaseActivity

import java.util.ArrayList

/**
 * The constructor's list, analytics and loader arguments are kept as fields; itemList, listOwner,
 * pushGender, storeValue, listName and listId are used only as labels for analytics events and
 * product tagging.
 */
class ProductAdaptor(
    context: Context, brandProducts: List<BrandProduct>,
    itemList: String, listOwner: String, analyticsHandler: AnalyticsHandler,
    pushGender: String,
    storeValue: String,
    listName: String,
    listId: String,
    cyvobexImageLoader: CyvobexImageLoader
) : BaseAdapter() {
    private var context: Context
    private var brandProducts: List<BrandProduct>
    /**
     * Holds the product of the row most recently bound. getView sets it and discountSetUp reads
     * it, so the two must run in the same bind.
     */
    private var brandProduct: BrandProduct? = null
    private var bag: MyBag? = null
    private var userSharedPreferences: UserSharedPreferences
    /**
     * Entity ids on the wishlist, taken once at construction and read again from the bag on every
     * bind.
     */
    private var wishlistitems: List<String>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var itemList: String
    private var listOwner: String
    private val analyticsHandler: AnalyticsHandler
    private val pushGender: String
    private val storeValue: String
    private var listName: String
    private var listId: String
    private val cyvobexImageLoader: CyvobexImageLoader

    init {
        this.context = context
        this.brandProducts = brandProducts
        bag = MyBag()
        userSharedPreferences = UserSharedPreferences()
        // Initial snapshot only; getView replaces it before each row is drawn.
        wishlistitems = bag!!.getWishList(this.context)
        this.itemList = itemList
        this.listOwner = listOwner
        this.analyticsHandler = analyticsHandler
        this.pushGender = pushGender
        this.storeValue = storeValue
        this.listName = listName
        this.listId = listId
        this.cyvobexImageLoader = cyvobexImageLoader
    }

    override fun getCount(): Int {
        return brandProducts.size
    }

    override fun getItem(i: Int): Any {
        return brandProducts[i]
    }

    /**
     * Affects only impression events logged after the call, because logImpressionEvent reads
     * listName at log time.
     */
    fun setListName(listName: String) {
        this.listName = listName
    }

    override fun getItemId(i: Int): Long {
        // Every row reports the same id, -1, so ids cannot be used to tell rows apart.
        return -1
    }

    /**
     * Finds each child view once when a row is inflated, so recycled rows skip the findViewById
     * lookups.
     */
    inner class ViewHolder(view: View) {
        var imgProductImage: ImageView? = null
            private set
        var tvProductName: TextView? = null
            private set
        var tvProductCost: TextView? = null
            private set
        var item_price: TextView? = null
            private set
        var tvBtnBuyNow: TextView? = null
            private set
        var button: ConstraintLayout? = null
            private set
        var buttongift: ConstraintLayout? = null
            private set
        var tvBtnGift: TextView? = null
            private set
        var tvstrikeout: TextView? = null
            private set
        var tvdiscount: TextView? = null
            private set
        var heartImage: ImageView? = null
            private set
        var heartImageAnimation: ImageView? = null
            private set
        var wishlistlayout: RelativeLayout? = null
            private set
        var mexclusive: RelativeLayout? = null
            private set
        var CyvobexExclusive: ImageView? = null
            private set
        var rv_discount: RelativeLayout? = null
            private set
        var rl_product_add_number: RelativeLayout? = null
            private set
        var txt_add_number: TextView? = null
            private set
        var cellcick: LinearLayout? = null
            private set
        var brand_name: TextView? = null
            private set
        var llSoldout: RelativeLayout? = null
            private set
        var btnLayout: LinearLayout? = null
            private set
        var catlogOffer: LinearLayout? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set

        init {
            imgProductImage = view.findViewById(R.id.mg_image)
            tvProductName = view.findViewById(R.id.tv_product_name)
            tvProductCost = view.findViewById(R.id.tv_sellingprice)
            item_price = view.findViewById(R.id.item_price)
            tvBtnBuyNow = view.findViewById(R.id.tv_btn_buynow)
            button = view.findViewById(R.id.btn__buynow)
            buttongift = view.findViewById(R.id.btn_gift)
            tvBtnGift = view.findViewById(R.id.tv_btn_gift)
            tvstrikeout = view.findViewById(R.id.tv_offer_price)
            tvdiscount = view.findViewById(R.id.tv_discount)
            heartImage = view.findViewById(R.id.heart_image)
            heartImageAnimation = view.findViewById(R.id.heart_image_animation)
            wishlistlayout = view.findViewById(R.id.wishlistlayout)
            mexclusive = view.findViewById(R.id.product_exclusive)
            CyvobexExclusive = view.findViewById(R.id.Cyvobex_exclusive)
            rv_discount = view.findViewById(R.id.rv_discount)
            rl_product_add_number = view.findViewById(R.id.rl_product_add_number)
            txt_add_number = view.findViewById(R.id.txt_add_number)
            cellcick = view.findViewById(R.id.price_section)
            brand_name = view.findViewById(R.id.txt_brnad_name)
            llSoldout = view.findViewById(R.id.llSoldout)
            btnLayout = view.findViewById(R.id.btn_ll)
            catlogOffer = view.findViewById(R.id.catlogOffer)
            tvCatLogRuleName = view.findViewById(R.id.tvCatLogRuleName)
        }
    }

    /**
     * A recycled row keeps its ViewHolder tag; without one a row_layout_grid row is inflated. Any
     * exception raised while binding is caught below, and the row is then returned with whatever
     * state it had when the exception hit.
     */
    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        val vh = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_layout_grid, parent, false).also { it.tag = ViewHolder(it) }
        try {
            // Works because every row from this adapter gets a ViewHolder tag when it is inflated.
            val holder = vh.tag as ViewHolder
            // The wishlist is re-read from the bag on every bind, so any redraw picks up hearts
            // changed elsewhere.
            wishlistitems = bag!!.getWishList(context)
            brandProduct = brandProducts[i]
            // The percent sign is appended here, so the model's discount is expected to be a bare
            // number, e.g. "25" shows as "25%".
            holder.tvdiscount!!.setText(brandProduct!!.discount + "%")
            logImpressionEvent(i)
            // Forces left-to-right layout on the discount label, whatever the layout direction of
            // the rest of the row.
            holder.tvdiscount!!.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            // An empty discount or "0" shows only item_price. Any other value shows the struck-out
            // price, the selling price and the discount badge, and hides item_price. discountSetUp
            // applies the same split again in most of the button branches below.
            if (brandProduct!!.discount?.isEmpty() == true || brandProduct!!.discount == "0") {
                holder.tvstrikeout!!.visibility = View.INVISIBLE
                holder.tvdiscount!!.visibility = View.INVISIBLE
                holder.rv_discount!!.visibility = View.INVISIBLE
                holder.tvProductCost!!.visibility = View.INVISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                holder.item_price?.setTextColor(context.resources.getColor(R.color.black_color))
            } else {
                holder.tvstrikeout!!.visibility = View.VISIBLE
                holder.tvdiscount!!.visibility = View.VISIBLE
                holder.rv_discount!!.visibility = View.VISIBLE
                holder.tvProductCost!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.INVISIBLE
                holder.tvProductCost?.setTextColor(context.resources.getColor(R.color.black_color))
            }
            // In Arabic mode the buy button gets 10 pixels of bottom padding.
            if (userSharedPreferences.isArabicMode) {
                holder.button!!.setPadding(0, 0, 0, 10)
            }
            // The offer strip appears whenever a catalog rule is attached, even if it is not
            // eligible. A missing or empty rule name leaves the strip showing with blank text.
            if (brandProduct!!.catalogRuleDiscount != null) {
                holder.catlogOffer!!.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(brandProduct!!.catalogRuleDiscount?.name)) {
                    holder.tvCatLogRuleName!!.text =
                        brandProduct!!.catalogRuleDiscount?.name
                } else {
                    holder.tvCatLogRuleName!!.text = ""
                }
            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }
            // ORing in the flag leaves it set if it was already there, so a recycled row does not
            // change.
            holder.tvstrikeout!!.paintFlags =
                holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // An eligible catalog rule strikes out its basePrice. Otherwise regularPrice is struck
            // out. Either way the currency code is appended, e.g. "120" with "USD" gives "120
            // USD".
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount?.eligible == true) {
                holder.tvstrikeout?.text = ((brandProduct!!.catalogRuleDiscount
                    ?.basePrice + " " + brandProduct!!.currencyCode))
            } else {
                holder.tvstrikeout?.text = (brandProduct!!.regularPrice + " " + brandProduct!!.currencyCode)
            }
            if (brandProduct!!.name != null && brandProduct!!.name!!.length > 0) {
                holder.tvProductName!!.text = brandProduct!!.name
            } else {
                holder.tvProductName!!.text = ""
            }

            // The shown price follows the same rule: eligible catalog rules use specialPrice,
            // otherwise finalPrice. Both price views get the same text because only one of them is
            // visible at a time.
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount
                    ?.eligible == true
            ) {
                if (holder.item_price != null) {
                    holder.item_price!!.text = brandProduct?.catalogRuleDiscount
                        ?.specialPrice + " " + brandProduct?.currencyCode
                }
                if (holder.tvProductCost != null) {
                    holder.tvProductCost!!.text = (brandProduct?.catalogRuleDiscount
                        ?.specialPrice + " " + brandProduct?.currencyCode)
                }
            } else {
                if (holder.item_price != null) {
                    holder.item_price!!.text = (brandProduct?.finalPrice + " " + brandProduct?.currencyCode)
                }
                if (holder.tvProductCost != null) {
                    holder.tvProductCost!!.text = (brandProduct?.finalPrice + " " + brandProduct?.currencyCode)
                }

            }
            // Loads the image without the memory cache. With no URL the image is set to plain
            // white, so a recycled row does not keep the previous product's picture.
            if (brandProduct!!.imageUrl != null && brandProduct!!.imageUrl != "") {
                cyvobexImageLoader.loadSkipMemoryCache(
                    holder.imgProductImage,
                    context,
                    "glide",
                    brandProduct!!.imageUrl
                )
            } else {
                holder.imgProductImage!!.setImageResource(R.color.colorWhite)
            }
            // The ad-number badge shows only when ad_number is non-empty.
            if (brandProduct!!.ad_number != null && brandProduct!!.ad_number!!.length > 0) {
                holder.rl_product_add_number!!.visibility = View.VISIBLE
                holder.txt_add_number!!.text = brandProduct!!.ad_number
            } else {
                holder.rl_product_add_number!!.visibility = View.GONE
            }
            // exclusive "1" shows the exclusive block. Inside it, the store-exclusive image shows
            // when exclusiveCelebrity is null, empty or "0", and is hidden for any other value.
            if (brandProduct!!.exclusive.equals("1", ignoreCase = true)) {
                holder.mexclusive!!.visibility = View.VISIBLE
                if (brandProduct!!.exclusiveCelebrity != null && brandProduct!!.exclusiveCelebrity!!.length > 0) {
                    if (brandProduct!!.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                        holder.CyvobexExclusive!!.visibility = View.VISIBLE
                    } else {
                        holder.CyvobexExclusive!!.visibility = View.GONE
                    }
                } else {
                    holder.CyvobexExclusive!!.visibility = View.VISIBLE
                }
            } else {
                holder.mexclusive!!.visibility = View.GONE
            }
            // Every click listener is attached again on each bind and captures the current
            // position i, so a recycled row reports its new position and not its old one.
            holder.imgProductImage!!.setOnClickListener {
                mOnItemClickListener!!.productname(
                    i
                )
            }
            // A filled heart means the product's entityId is in the wishlist just re-read from the
            // bag. A null or empty list gives the empty heart.
            if (wishlistitems != null) {
                if (wishlistitems!!.size > 0) {
                    if (wishlistitems!!.contains(brandProduct!!.entityId)) {
                        holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                    } else {
                        holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                    }
                } else {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                }
            } else {
                holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }

            // The bag's wishlist entry id decides the action. An empty id, including when the
            // lookup throws, counts as "not on the wishlist" and leads to an add; anything else
            // leads to a remove.
            holder.wishlistlayout!!.setOnClickListener {
                var WishEntityId = ""
                try {
                    WishEntityId =
                        bag!!.getWishListEntityId(context, brandProducts.get(i).entityId)
                } catch (e: Exception) {
                }
                if (WishEntityId.length == 0 || WishEntityId == null || WishEntityId.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    // The heart animation plays only when a user token is stored. The add callback
                    // below runs either way.
                    if (!TextUtils.isEmpty(userSharedPreferences.getToken())) {
                        holder.heartImage!!.visibility = View.GONE

                        holder.heartImageAnimation!!.visibility = View.VISIBLE
                        // Plays the heart animation GIF from raw resources without disk caching,
                        // into the animation view that has just been made visible.
                        Glide.with(context).asGif().load(R.raw.wishlist_heart_animation)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .listener(object : RequestListener<GifDrawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<GifDrawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false lets Glide handle the failure with its
                                    // normal behaviour.
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GifDrawable,
                                    model: Any,
                                    target: Target<GifDrawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Limits the GIF to one loop so that onAnimationEnd fires,
                                    // then swaps back to the static heart view.
                                    resource?.setLoopCount(1)
                                    resource?.registerAnimationCallback(object :
                                        Animatable2Compat.AnimationCallback() {
                                        override fun onAnimationEnd(drawable: Drawable?) {
                                            // show the static selected heart once the animation has played
                                            holder.heartImageAnimation?.visibility = View.GONE
                                            holder.heartImage?.visibility = View.VISIBLE
                                            holder.heartImage?.setBackgroundResource(R.drawable.heart_icon_selected)
                                        }
                                    })
                                    // Returning false lets Glide put the drawable into the target
                                    // and start it.
                                    return false
                                }
                            }).into(holder.heartImageAnimation!!)
                    }
                    // Runs right away, not after the animation, so the listener's work and the
                    // animation overlap.
                    mOnItemClickListener!!.onAddToWishListClick(i)
                } else {
                    // On removal the heart is emptied at once, with no animation.
                    holder.heartImage?.setBackgroundResource(R.drawable.heart_icon_unselected)
                    mOnItemClickListener!!.onRemoveFromWishListClick(i)
                }
            }
            // The buy button's listener is set again further down in this bind, and that later
            // listener is the one that stays.
            holder.button!!.setOnClickListener { mOnItemClickListener!!.onAddToBagClick(i) }

            holder.tvProductName!!.setOnClickListener {
                mOnItemClickListener!!.productname(
                    i
                )
            }
            holder.cellcick!!.setOnClickListener {
                mOnItemClickListener!!.productname(
                    i
                )
            }

            // Gift button: an unsaleable product ("0") goes to onAddToBagClick, and any exception
            // from that call is printed rather than thrown. Otherwise it opens the product through
            // productname.
            holder.buttongift!!.setOnClickListener {
                if ((brandProducts.get(i)).isSaleable.equals("0")) {
                    try {
                        mOnItemClickListener!!.onAddToBagClick(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    mOnItemClickListener!!.productname(i)
                }
            }
            if (brandProducts.get(i).brandname != null && brandProducts.get(i).brandname!!.length > 0) {
                holder.brand_name!!.text = (brandProducts.get(i)).brandname
            } else {
                holder.brand_name!!.text = ""
            }
            // The adapter's context must be a BaseActivity, because this tap casts it and tags the
            // product before acting. The cast runs inside the click callback, outside getView's
            // try block.
            holder.button!!.setOnClickListener(View.OnClickListener {
                (context as BaseActivity).tagProductOnClick(
                    brandProducts[i],
                    "Brand",
                    i,
                    "owner", pushGender, storeValue
                )
                // Configurable products open the product page, since an option has to be picked
                // first. All other types go straight to onAddToBagClick.
                if (brandProducts[i].productType.equals(
                        "configurable",
                        ignoreCase = true
                    )
                ) {
                    mOnItemClickListener!!.productname(i)
                } else {
                    mOnItemClickListener!!.onAddToBagClick(i)
                }
            })

            // Chooses the action button. Unsaleable products show "notify me" on the gift button
            // for gift cards or on the buy button for other types, plus the sold-out overlay.
            // Saleable configurable products show "view", saleable gift cards show the gift
            // button, and all others show "buy". Only the saleable branches call discountSetUp.
            if (brandProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                if (!brandProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                    holder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                    holder.buttongift!!.visibility = View.GONE
                    holder.btnLayout!!.visibility = View.VISIBLE
                } else {
                    holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                    holder.buttongift!!.visibility = View.VISIBLE
                    holder.btnLayout!!.visibility = View.GONE
                }
                holder.llSoldout!!.visibility = View.VISIBLE
                // The unsaleable branch skips discountSetUp, so the discount views keep the state
                // set earlier in this bind, with item_price also forced visible.
                holder.item_price!!.visibility = View.VISIBLE
                holder.item_price!!.setTextColor(context.resources.getColor(R.color.black_color))
                holder.brand_name!!.setTextColor(context.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context.resources.getColor(R.color.black_color))
            } else if (brandProduct!!.productType
                    .equals("configurable", ignoreCase = true)
            ) {
                holder.tvBtnBuyNow!!.setText(R.string.view)
                holder.buttongift!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.VISIBLE
                holder.llSoldout!!.visibility = View.GONE
                discountSetUp(holder)
            } else if (brandProduct!!.productType
                    .equals("giftcard", ignoreCase = true)
            ) {
                if (brandProduct!!.isSaleable.equals("0", ignoreCase = true)) holder.tvBtnGift!!.setText(
                    R.string.notify_me_camel_case
                ) else holder.tvBtnGift!!.setText(R.string.view)
                holder.llSoldout!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.GONE
                holder.buttongift!!.visibility = View.VISIBLE
                discountSetUp(holder)
            } else {
                holder.tvBtnBuyNow!!.setText(R.string.buy)
                holder.llSoldout!!.visibility = View.GONE
                holder.buttongift!!.visibility = View.GONE
                holder.btnLayout!!.visibility = View.VISIBLE
                discountSetUp(holder)
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return vh
    }

    /**
     * Reads the shared brandProduct field, so it must be called after getView has set that field
     * for the same position. It repeats the discount-visibility split and also sets the brand and
     * name text to black.
     */
    private fun discountSetUp(holder: ViewHolder) {
        if (brandProduct!!.discount?.isEmpty() == true || brandProduct!!.discount == "0") {
            holder.tvstrikeout!!.visibility = View.INVISIBLE
            holder.tvdiscount!!.visibility = View.INVISIBLE
            holder.rv_discount!!.visibility = View.INVISIBLE
            holder.tvProductCost!!.visibility = View.INVISIBLE
            holder.item_price!!.visibility = View.VISIBLE
            holder.item_price?.setTextColor(context.resources.getColor(R.color.black_color))
            holder.brand_name!!.setTextColor(context.resources.getColor(R.color.black_color))
            holder.tvProductName!!.setTextColor(context.resources.getColor(R.color.black_color))
        } else {
            holder.tvstrikeout!!.visibility = View.VISIBLE
            holder.tvdiscount!!.visibility = View.VISIBLE
            holder.rv_discount!!.visibility = View.VISIBLE
            holder.tvProductCost!!.visibility = View.VISIBLE
            holder.item_price!!.visibility = View.INVISIBLE
            holder.tvProductCost?.setTextColor(context.resources.getColor(R.color.black_color))
            holder.brand_name!!.setTextColor(context.resources.getColor(R.color.black_color))
            holder.tvProductName!!.setTextColor(context.resources.getColor(R.color.black_color))
        }
    }

    /**
     * Position-based callbacks for the row's taps: add to bag, add to or remove from the wishlist,
     * and productname, which handles image, name, price-section and "view" taps.
     */
    interface OnItemClickListener {
        fun onAddToBagClick(position: Int)
        fun onAddToWishListClick(position: Int)
        fun onRemoveFromWishListClick(position: Int)
        fun productname(position: Int)
    }

    /**
     * Must be set before any row is tapped, because every click handler dereferences the listener
     * with !!.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * Replaces the list only. The caller has to call notifyDataSetChanged for the rows to redraw.
     */
    fun setpoducts(brandProducts: List<BrandProduct>) {
        this.brandProducts = brandProducts
    }

    /**
     * Runs on every bind, so a row scrolled back into view is logged again. It writes the position
     * into the product's index field as a string, e.g. position 3 becomes "3", then sends a
     * one-item list. If the handler has no Firebase tracker, nothing is sent.
     */
    private fun logImpressionEvent(index: Int) {
        try {
            val brandProduct = brandProducts[index]
            brandProduct.index = index.toString()
            val trackList: MutableList<BrandProduct> = ArrayList()
            trackList.add(brandProduct)
            val firebaseBTQAnalytics: FirebaseBTQAnalytics? = analyticsHandler.firebaseBTQAnalytics
            firebaseBTQAnalytics?.productImpressionListEventTracking(
                trackList,
                itemList,
                listOwner,
                true,
                index,
                pushGender,
                storeValue,
                listName,
                listId,
                0,
                brandProduct.expressDeliveryIcon,
                "NULL", null
            )
        } catch (e: Exception) {
            // Failures while logging are printed and never stop the row from binding.
            e.printStackTrace()
        }
    }
}

/*
 * Drives a RecyclerView grid of a celebrity's brand products, with one header row on top and one
 * footer row at the bottom. Adapter positions run header at 0, products at 1..n and footer at n+1.
 * onBindViewHolder subtracts one before renderProductCell indexes the product list, so every
 * OnItemClickListener callback receives a product-list index rather than an adapter position.
 * Binding the header reloads the wishlist snapshot that product cells use for their heart icons.
 * renderProductCell stores the current product in a shared field that discountSetUp then reads.
 * Paging, sorting, filtering, sharing and footer display are handed to an
 * OnLoadMoreAndSortFilterListner, which must be set before any row is bound.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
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
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.ui.base.BaseActivity

/**
 * pushGender and storeValue are only forwarded to the click-tagging call on the buy button. The
 * image loader serves product images, delivery icons and the celebrity banner.
 */
class BrandCelebrityProductGridAdapter(
    private var context: Context,
    brandProducts: List<BrandProduct>?,
    private val pushGender: String,
    private val storeValue: String,
    private val cyvobexImageLoader: CyvobexImageLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, possibly null until a header holder is created, which swaps null for an empty
     * list. Most methods dereference it with !!, and the exceptions that follow are caught and
     * logged except in getItemCount.
     */
    private var brandProducts: List<BrandProduct>? = brandProducts
    /**
     * Entity ids read from the bag each time position 0 is bound. While null or empty, every heart
     * is drawn unselected.
     */
    private var wishlistitems: List<String>? = null
    /**
     * Replaced by a fresh MyBag on every bind of position 0. The wishlist tap handler uses
     * whichever instance is current when the tap happens.
     */
    private var bag: MyBag? = MyBag()
    /**
     * Product being rendered right now, assigned at the start of renderProductCell. discountSetUp
     * reads it, so between binds it still holds the last rendered product.
     */
    private var brandProduct: BrandProduct? = null
    /**
     * Recreated each time a product view holder is created. renderProductCell dereferences it with
     * !!, which works because product cells are only bound through such holders.
     */
    private var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Assigned through setOnItemClickListener. Every click handler dereferences it with !! at tap
     * time.
     */
    var mOnItemClickListener: OnItemClickListener? = null
        private set
    /**
     * Assigned through setmOnLastItemVisible. It is dereferenced with !! on every bind and on
     * header button taps.
     */
    var mOnLastItemVisible: OnLoadMoreAndSortFilterListner? = null
        private set
    /**
     * Loaded into the banner by loadCelebImage on each header bind. A new URL only appears after
     * the header row is bound again.
     */
    private var celebrityImageUrl: String? = null
    /**
     * At 1 the product cell divisor is 2.2. At any other value, including the initial 0, it is
     * 2.1.
     */
    private var fromproduct: Int = 0
    /**
     * Read only while a HeaderViewHolder is being constructed. Changing it later does not affect a
     * header holder that already exists.
     */
    var isPromo = false

    fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    /**
     * Maps position 0 to the header, anything past the list size to the footer, and everything
     * else to a product. With 3 products, position 0 is the header, 1 to 3 are products and 4 is
     * the footer. An exception here, such as from a null list, is logged and the position falls
     * back to a product cell.
     */
    override fun getItemViewType(position: Int): Int {
        try {
            if (isPositionHeader(position)) {
                return TYPE_HEADER
            } else if (isPositionFooter(position)) {
                return TYPE_FOOTER
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return TYPE_PRODUCT
    }

    /**
     * Because getItemCount is size + 2, the only position that passes this test is the last one, n
     * + 1.
     */
    fun isPositionFooter(position: Int): Boolean {
        return position > brandProducts!!.size
    }

    /**
     * Returns the instance current at call time, which changes whenever position 0 is rebound.
     */
    fun getBag(): MyBag? {
        return bag
    }

    fun getUserSharedPreferences(): UserSharedPreferences? {
        return userSharedPreferences
    }

    /**
     * HeaderViewHolder uses this to reach resources when applying the promo colour.
     */
    fun getContext(): Context {
        return context
    }

    fun getBrandProducts(): List<BrandProduct>? {
        return brandProducts
    }

    fun setmOnLastItemVisible(mOnLastItemVisible: OnLoadMoreAndSortFilterListner?) {
        this.mOnLastItemVisible = mOnLastItemVisible
    }

    fun setCelebrityImageUrl(celebrityImageUrl: String?) {
        this.celebrityImageUrl = celebrityImageUrl
    }

    /**
     * Adds nothing to the base behaviour. A recycled product cell keeps its old view state until
     * renderProductCell overwrites it, which is why that method sets visibility in both branches
     * of each check.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Holds the views of one product cell, looked up once at creation. A view absent from the
     * layout stays null. An exception during lookup is logged and leaves the remaining fields
     * null.
     */
    inner class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var imgProductImage: ImageView? = null
            private set
        var heartImage: ImageView? = null
            private set
        var heartImageAnimation: ImageView? = null
            private set
        private var soldout: TextView? = null
        private var exlusivetxt: TextView? = null
        var llSoldout: RelativeLayout? = null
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
        var button: ConstraintLayout? = null
            private set
        var buttongift: ConstraintLayout? = null
            private set
        var mexclusive: RelativeLayout? = null
            private set
        var rv_discount: RelativeLayout? = null
            private set
        var item_price: TextView? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set
        var catlogOffer: LinearLayout? = null
            private set
        var llColorsCount: LinearLayout? = null
            private set
        var tvColorsCount: TextView? = null
            private set
        var tvBtnGift: TextView? = null
            private set
        var tvBtnBuyNow: TextView? = null
            private set
        var cellcick: LinearLayout? = null
            private set
        var btnLayout: LinearLayout? = null
            private set
        var txt_add_number: TextView? = null
            private set
        var rl_product_add_number: RelativeLayout? = null
            private set
        var brand_name: TextView? = null
            private set
        var imgFastDelivery: ImageView? = null
            private set

        init {
            try {
                soldout = view.findViewById(R.id.tv_soldout);
                exlusivetxt = view.findViewById(R.id.exlusivetxt);
                imgProductImage = view.findViewById<View>(R.id.mg_image) as ImageView?
                heartImage = view.findViewById(R.id.heart_image);
                heartImageAnimation = view.findViewById(R.id.heart_image_animation);
                llSoldout = view.findViewById(R.id.llSoldout)
                wishlistlayout = view.findViewById(R.id.wishlistlayout);
                tvProductName = view.findViewById(R.id.tv_product_name);
                tvProductCost = view.findViewById(R.id.tv_sellingprice);
                tvstrikeout = view.findViewById(R.id.tv_offer_price)
                tvdiscount = view.findViewById(R.id.tv_discount)
                button = view.findViewById(R.id.btn__buynow)
                buttongift = view.findViewById(R.id.btn_gift)
                mexclusive = view.findViewById(R.id.product_exclusive)
                rv_discount = view.findViewById(R.id.rv_discount);
                item_price = view.findViewById(R.id.item_price);
                tvCatLogRuleName = view.findViewById(R.id.tvCatLogRuleName);
                catlogOffer = view.findViewById(R.id.catlogOffer);
                llColorsCount = view.findViewById(R.id.llColorsCount);
                tvColorsCount = view.findViewById(R.id.tv_colors_count);
                tvBtnGift = view.findViewById(R.id.tv_btn_gift);
                tvBtnBuyNow = view.findViewById(R.id.tv_btn_buynow);
                cellcick = view.findViewById(R.id.price_section);
                btnLayout = view.findViewById(R.id.btn_ll);
                txt_add_number = view.findViewById(R.id.txt_add_number);
                rl_product_add_number = view.findViewById(R.id.rl_product_add_number);
                brand_name = view.findViewById(R.id.txt_brnad_name)
                imgFastDelivery = view.findViewById(R.id.ivFastDelivery);

                // Fonts are applied once per holder rather than on every bind. The brand name gets
                // the semi-bold face and the other labels the regular face.
                soldout?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvBtnBuyNow?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvBtnGift?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvProductName?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvstrikeout?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                exlusivetxt?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvdiscount?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvCatLogRuleName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                txt_add_number?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvProductCost?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                brand_name?.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                item_price?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Every branch returns from inside its try. If inflation or sizing throws, the exception is
     * logged and control falls through to the RuntimeException at the end, the same path an
     * unknown view type takes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // here we inflate the corresponding(respective) layout according to the viewType
        var view: View? = null

        when (viewType) {
            TYPE_HEADER -> {
                try {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.header_row_layout_grid, parent, false)

                    // The banner height is screen width / 2.36. For a 1080 px wide screen that is
                    // 457.6, truncated to 457 px.
                    val displayMetrics = context.resources.displayMetrics
                    val densityDpi = (displayMetrics.widthPixels / 2.36).toInt()
                    val imageview = view.findViewById<ImageView>(R.id.celebrity_banner_img2)

                    // Replacing a null list with an empty one lets later dereferences of
                    // brandProducts succeed once a header exists.
                    if (brandProducts == null) {
                        brandProducts = ArrayList()
                    }
                    val layoutParams = imageview!!.layoutParams
                    layoutParams.height = densityDpi // Sets new height
                    imageview!!.layoutParams = layoutParams
                    return HeaderViewHolder(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            TYPE_FOOTER -> {
                try {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.footer_row_layout_grid, parent, false)

                    return FooterViewHolder(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            TYPE_PRODUCT -> {
                try {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.row_layout_grid, parent, false)
                    // Each product holder creation installs a new preferences object, which all
                    // product binds then share.
                    userSharedPreferences = UserSharedPreferences()

                    val imagview = view.findViewById<ImageView>(R.id.mg_image)
                    // The image is made square with side width / divisor. With a 1080 px screen
                    // and divisor 2.1, that is 514.28, truncated to 514 px. The row view gets the
                    // same width so the cell hugs the image.
                    val dimension = if (fromproduct == 1) 2.2 else 2.1
                    val sizee = (context.resources.displayMetrics.widthPixels / dimension).toInt()
                    var layoutParams: ViewGroup.LayoutParams = imagview!!.layoutParams
                    layoutParams.width = sizee // Sets new Width
                    layoutParams.height = sizee // Sets new Height
                    imagview!!.layoutParams = layoutParams
                    // Reuses the variable for the item view's own params. These exist because
                    // inflate was given the parent with attachToRoot false.
                    layoutParams = view.layoutParams
                    layoutParams.width = sizee
                    view.layoutParams = layoutParams
                    return ViewHolder(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {}
        }

        // Reached for an unknown view type or after any caught failure above.
        throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
    }

    /**
     * Here position is a product-list index, already shifted by one from the adapter position. The
     * whole body is in one try, so the first exception stops the rest and leaves later views as
     * the recycled cell had them.
     */
    private fun renderProductCell(holder: ViewHolder, position: Int) {
        try {
            brandProduct = brandProducts!![position]
            // For discount "25" the badge reads "25%". The text is set before the discount is
            // checked. Forcing LTR keeps the number and percent sign in left-to-right order even
            // inside a right-to-left layout.
            holder.tvdiscount!!.text = "${brandProduct!!.discount}%"
            holder.tvdiscount!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
            // A null, empty or "0" discount shows only item_price. Any other string, even "0.0",
            // shows the strike-through price, the badge and tvProductCost instead.
            if (brandProduct!!.discount.isNullOrEmpty() || brandProduct!!.discount == "0") {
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
            if (userSharedPreferences!!.isArabicMode) {
                holder.button!!.setPadding(0, 0, 0, 10)
            }
            // With 3 related products, the colors_count string is formatted with "3".
            if (brandProduct!!.relatedProducts != null && brandProduct!!.relatedProducts!!.isNotEmpty()) {
                holder.llColorsCount!!.visibility = View.VISIBLE
                holder.tvColorsCount!!.text =
                    context.resources.getString(R.string.colors_count).format(brandProduct!!.relatedProducts?.size.toString())
            } else {
                holder.llColorsCount!!.visibility = View.INVISIBLE
            }
            // The offer row appears whenever a catalog rule object exists, whether or not it is
            // eligible. A blank rule name leaves the label empty.
            if (brandProduct!!.catalogRuleDiscount != null) {
                holder.catlogOffer!!.visibility = View.VISIBLE
                val catalogRuleDiscount = brandProduct!!.catalogRuleDiscount
                if (!TextUtils.isEmpty(catalogRuleDiscount?.name)) {
                    holder.tvCatLogRuleName!!.text = catalogRuleDiscount?.name
                } else {
                    holder.tvCatLogRuleName!!.text = ""
                }
            } else {
                holder.catlogOffer!!.visibility = View.GONE
            }

            // OR-ing the flag keeps the strike-through on across rebinds.
            holder.tvstrikeout!!.paintFlags = holder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The crossed-out price is the eligible rule's base price when it has one, otherwise
            // the regular price. For example, regularPrice 200 with currencyCode USD gives "200
            // USD".
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount?.eligible == true
                && brandProduct!!.catalogRuleDiscount?.basePrice != null)
                holder.tvstrikeout?.text = "${brandProduct!!.catalogRuleDiscount?.basePrice} ${brandProduct!!.currencyCode}"
            else
                holder.tvstrikeout!!.text = "${brandProduct!!.regularPrice} ${brandProduct!!.currencyCode}"

            if (brandProduct!!.name != null && brandProduct!!.name!!.isNotEmpty()) {
                holder.tvProductName!!.text = brandProduct!!.name

            } else {
                holder.tvProductName!!.text = ""
            }
            // Both price labels get the same text, and the discount check above decides which one
            // is visible. An eligible catalog rule supplies the special price; otherwise
            // finalPrice is used.
            if (brandProduct!!.catalogRuleDiscount != null && brandProduct!!.catalogRuleDiscount?.eligible == true) {
                holder.item_price?.text = "${brandProduct!!.catalogRuleDiscount?.specialPrice} ${brandProduct!!.currencyCode}"
                holder.tvProductCost?.text = "${brandProduct!!.catalogRuleDiscount?.specialPrice} ${brandProduct!!.currencyCode}"

            } else {
                holder.item_price!!.text = "${brandProduct!!.finalPrice} ${brandProduct!!.currencyCode}"
                holder.tvProductCost!!.text = "${brandProduct!!.finalPrice} ${brandProduct!!.currencyCode}"

            }
            // An empty or null URL sets a plain white image so a recycled cell does not keep the
            // previous product's picture.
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
            if (brandProduct!!.ad_number != null && brandProduct!!.ad_number!!.isNotEmpty()) {
                holder.rl_product_add_number!!.visibility = View.VISIBLE
                holder.txt_add_number!!.text = brandProduct!!.ad_number
            } else {
                holder.rl_product_add_number!!.visibility = View.GONE
            }
            // Exclusive is compared case-insensitively against "1". Any other value, including
            // null, hides the badge.
            if (brandProduct!!.exclusive.equals("1", ignoreCase = true)) {
                holder.mexclusive!!.visibility = View.VISIBLE
            } else {
                holder.mexclusive!!.visibility = View.GONE
            }
            // Each listener captures this bind's product index. If the list changes without a
            // rebind, taps resolve against whatever now sits at that index.
            holder.imgProductImage!!.setOnClickListener { mOnItemClickListener!!.productname(position) }
            // Hearts come from the snapshot taken at the last header bind. A product whose
            // entityId appears there gets the selected icon.
            if (wishlistitems != null && wishlistitems!!.isNotEmpty()) {

                if (wishlistitems!!.contains(brandProduct!!.entityId)) {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                } else {
                    holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                }
            } else {
                holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }
            // A non-empty wishlist entity id from the bag means the item is already saved: removal
            // is requested and the heart clears at once. Otherwise, when a token is stored, the
            // animation plays. onAddToWishListClick is called whether or not a token exists. A
            // product with a null entityId gets the unselected icon and a removal call.
            holder.wishlistlayout!!.setOnClickListener {
                if (brandProducts!![position].entityId != null) {
                    try {
                        val entityid = bag!!.getWishListEntityId(context, brandProducts!![position].entityId)
                        if (entityid != null && entityid.isNotEmpty() && !entityid.equals("", ignoreCase = true)) {
                            mOnItemClickListener!!.onRemoveFromWishListClick(position)
                            holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                        } else {
                            if (!TextUtils.isEmpty(userSharedPreferences!!.token)) {
                                holder.heartImage!!.visibility = View.GONE
                                holder.heartImageAnimation!!.visibility = View.VISIBLE
                                // The GIF comes from a raw resource with disk caching off. The
                                // static heart is hidden while the animated view takes its place.
                                Glide.with(context).asGif().load(R.raw.wishlist_heart_animation)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .listener(object : RequestListener<GifDrawable> {
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<GifDrawable>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Returning false leaves failure handling to Glide's
                                            // default path.
                                            return false
                                        }

                                        override fun onResourceReady(
                                            resource: GifDrawable,
                                            model: Any,
                                            target: Target<GifDrawable>?,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Play the heart animation once, then show the selected heart
                                            resource?.setLoopCount(1)
                                            // When the single playback ends, the animated view
                                            // hides and the static heart returns in its selected
                                            // state. This acts on the holder captured at tap time.
                                            resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                                override fun onAnimationEnd(drawable: Drawable?) {
                                                    holder.heartImageAnimation?.visibility = View.GONE
                                                    holder.heartImage?.visibility = View.VISIBLE
                                                    holder.heartImage?.setBackgroundResource(R.drawable.heart_icon_selected)
                                                }
                                            })
                                            // Returning false lets Glide set the drawable on the
                                            // target, which starts the animation.
                                            return false
                                        }
                                    })
                                    .into(holder.heartImageAnimation!!)

                            }
                            // Runs right after the animation request is queued, not after it
                            // finishes.
                            mOnItemClickListener!!.onAddToWishListClick(position)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    if (holder.heartImage != null) {
                        holder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                    }
                    mOnItemClickListener!!.onRemoveFromWishListClick(position)
                }
            }

            holder.button!!.setOnClickListener { mOnItemClickListener!!.onAddToBagClick(position) }
            holder.tvProductName!!.setOnClickListener {
                mOnItemClickListener!!.productname(position)
            }
            holder.cellcick!!.setOnClickListener { mOnItemClickListener!!.productname(position) }
            // A gift button on an unsaleable product ("0") goes to add-to-bag. Any other saleable
            // value opens the product.
            holder.buttongift!!.setOnClickListener {
                if (brandProducts!![position].isSaleable == "0") {
                    try {
                        mOnItemClickListener!!.onAddToBagClick(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    mOnItemClickListener!!.productname(position)
                }
            }
            val brandname = brandProducts!![position].brandname
            if (brandname != null && brandname.isNotEmpty()) {
                holder.brand_name!!.text = brandname
            } else {
                holder.brand_name!!.text = ""
            }
            // Requires context to be a BaseActivity. The tap is tagged with section "Celebrity"
            // and a label like "Celebrity[Name]". Configurable products open the product page;
            // other types go straight to add-to-bag.
            holder.button!!.setOnClickListener {
                val baseActivity: BaseActivity = context as BaseActivity
                try {
                    baseActivity.tagProductOnClick(
                        brandProducts!![position], "Celebrity", position,
                        "Celebrity[" + brandProducts!![position]?.name + "]", pushGender, storeValue
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (brandProducts!![position].productType.equals("configurable", ignoreCase = true)) {
                    mOnItemClickListener!!.productname(position)
                } else {
                    mOnItemClickListener!!.onAddToBagClick(position)
                }
            }
            // Sold-out state. Gift cards show notify-me on the gift button, other types on the buy
            // button. The sold-out overlay and item_price are made visible, and text colours are
            // reset to black.
            if (brandProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                if (brandProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                    holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                    holder.buttongift!!.visibility = View.VISIBLE
                    holder.btnLayout!!.visibility = View.GONE
                } else {
                    holder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                    holder.buttongift!!.visibility = View.GONE
                    holder.btnLayout!!.visibility = View.VISIBLE
                }

                holder.llSoldout!!.visibility = View.VISIBLE
                holder.item_price!!.visibility = View.VISIBLE
                holder.item_price!!.setTextColor(context.resources.getColor(R.color.black_color))
                holder.brand_name!!.setTextColor(context.resources.getColor(R.color.black_color))
                holder.tvProductCost!!.setTextColor(context.resources.getColor(R.color.black_color))
                holder.tvProductName!!.setTextColor(context.resources.getColor(R.color.black_color))
            } else {

                // Saleable products. Configurable ones get a View label, gift cards use the gift
                // button, and all others get Buy. Each path then reapplies the discount layout
                // through discountSetUp, which reads the product assigned above.
                if (brandProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    holder.tvBtnBuyNow!!.setText(R.string.view)
                    holder.buttongift!!.visibility = View.GONE
                    holder.btnLayout!!.visibility = View.VISIBLE
                    holder.llSoldout!!.visibility = View.GONE
                    discountSetUp(holder)
                } else {
                    if (brandProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                        if (brandProduct!!.isSaleable.equals("0", ignoreCase = true))
                            holder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                        else
                            holder.tvBtnGift!!.setText(R.string.view)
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
                }
            }
            // Requests the next page when the bound product sits 18 from the end. With 40 products
            // this fires at index 22. With fewer than 18 products the target is negative and never
            // fires. A rebind of that cell fires it again.
            if (position == brandProducts!!.size - 18) {
                mOnLastItemVisible?.onLoadMore(position)
            }
            // The express delivery icon is shown and loaded only when its URL is non-empty;
            // otherwise the icon is hidden.
            if (brandProduct!!.expressDeliveryIcon != null && brandProduct!!.expressDeliveryIcon!!.isNotEmpty()) {
                holder.imgFastDelivery!!.visibility = View.VISIBLE
                cyvobexImageLoader.loadSkipMemoryCache(
                    holder.imgFastDelivery,
                    context,
                    "glide",
                    brandProduct!!.expressDeliveryIcon
                )
            } else {
                holder.imgFastDelivery!!.visibility = View.GONE
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the shared brandProduct field, so it is only meaningful right after renderProductCell
     * has assigned it for the same holder. It applies the same discount visibility rule as above
     * and also sets the brand and name labels to black.
     */
    private fun discountSetUp(holder: ViewHolder) {
        if (brandProduct!!.discount.isNullOrEmpty() || brandProduct!!.discount == "0") {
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
     * Loads the celebrity banner and shows the filter and sort bar only when the list holds
     * products. A null bar view throws, and the exception is caught and logged.
     */
    fun loadCelebImage(imageView: ImageView?, llprodListFilterandSort: LinearLayout?) {
        try {
            cyvobexImageLoader.loadSkipMemoryCache(imageView, context, "glide", celebrityImageUrl)
            if (brandProducts != null && brandProducts!!.isNotEmpty()) {
                llprodListFilterandSort!!.visibility = View.VISIBLE
            } else {
                llprodListFilterandSort!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Position 0 reloads the bag and wishlist before anything else, so hearts reflect the state at
     * the last header bind. onHeaderHidden receives the raw adapter position on every bind. If
     * that listener is null, the exception is logged and the rest of the bind is skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Here  we are polymorphically getting our different view holders and
        // rendering each case according to the fetched viewType
        try {
            if (position == 0) {
                bag = MyBag()
                wishlistitems = bag!!.getWishList(context)
            }
            mOnLastItemVisible!!.onHeaderHidden(position)

            // -1 because header is inserted in first place:
            val productIndex = position - 1

            // Product holders are rendered with the shifted index, so adapter position 1 renders
            // product 0.
            if ((holder is ViewHolder) && productIndex < (brandProducts!!.size + 2)) {

                renderProductCell(holder, productIndex)
            } else if (holder is HeaderViewHolder) {

                // The header's filter bar visibility tracks whether any products are loaded.
                // loadCelebImage then repeats the same check.
                if (brandProducts!= null && brandProducts!!.isNotEmpty()) {
                    holder.prod_list_filter_view!!.visibility = View.VISIBLE
                } else {
                    holder.prod_list_filter_view!!.visibility = View.GONE
                }

                loadCelebImage(holder.celebrityBanner, holder.prod_list_filter_view)
            } else if (holder is FooterViewHolder) {
                // An empty list hides both the spinner and the message while setting the
                // no-products text. Otherwise only the message is hidden and loader text is set,
                // and the spinner keeps its state. In both cases the listener gets both views and
                // decides the final display.
                if (brandProducts!!.size == 0) {

                    holder.progressBar!!.visibility = View.GONE
                    holder.textView!!.visibility = View.GONE
                    holder.textView?.text = context.resources.getText(R.string.no_product_found)
                } else {
                    holder.textView!!.visibility = View.GONE
                    holder.textView?.text = context.resources.getText(R.string.loader_msg_listing)

                }
                mOnLastItemVisible!!.onReachToFooter(holder.progressBar, holder.textView)

            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Counts the list plus header and footer, so 3 products give 5 rows. brandProducts must be
     * non-null here; this method does not catch the exception.
     */
    override fun getItemCount(): Int {
        // Return the size of your dataset (invoked by the layout manager)
        return brandProducts!!.size + 2
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        try {
            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Swaps only the reference. The RecyclerView sees a new count only after the caller issues a
     * notify call, and existing click listeners index into the new list.
     */
    fun setpoducts(brandProducts: List<BrandProduct>?) {
        try {
            this.brandProducts = brandProducts
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every callback receives a product-list index, which is the adapter position minus one.
     */
    interface OnItemClickListener {
        fun onAddToBagClick(position: Int)
        fun onAddToWishListClick(position: Int)
        fun onRemoveFromWishListClick(position: Int)
        fun productname(position: Int)
    }

    /**
     * onReachToFooter gets the footer views on each footer bind. onLoadMore receives the product
     * index that triggered it. onHeaderHidden is called on every bind with the unshifted adapter
     * position.
     */
    interface OnLoadMoreAndSortFilterListner {
        fun onReachToFooter(progressBar: ProgressBar?, textView : TextView?)
        fun onFilterBtnTapped()
        fun onSortBtnTapped()
        fun onShareClick()
        fun onLoadMore(position: Int)
        fun onHeaderHidden( position: Int)

    }

    /**
     * Finds the header views, applies the promo state once and wires sort, filter and share to the
     * paging listener. The listener is read at tap time, so it may be assigned after the holder is
     * created.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var celebrityBanner: ImageView? = null
            private set
        private var menu_share: ImageView? = null
        private var sortBtn: LinearLayout? = null
        private var filterBtn: LinearLayout? = null
        private var filter: TextView? = null
        var prod_list_filter_view: LinearLayout? = null
            private set
        private var filterBtnImage: ImageView? = null
        private var view: View? = null

        init {
            try {
                view = itemView
                celebrityBanner = view!!.findViewById(R.id.celebrity_banner_img2)
                menu_share = view!!.findViewById(R.id.menu_share)
                sortBtn = view!!.findViewById(R.id.sortBtn)
                filterBtn = view!!.findViewById(R.id.filterBtn)
                filter = view!!.findViewById(R.id.filter)
                prod_list_filter_view = view!!.findViewById(R.id.prod_list_filter_view)
                filterBtnImage = view!!.findViewById(R.id.filterBtnImage)

                // In promo mode the filter button is disabled, its label greyed and its icon
                // dimmed to alpha 50 out of 255, about 20 percent opacity.
                if (isPromo) {
                    filterBtn?.isEnabled = false
                    filter?.setTextColor(getContext().getResources().getColor(R.color.gray_color))
                    filterBtnImage?.setAlpha(50)
                } else {
                    filterBtn?.isEnabled = true
                }

                sortBtn?.setOnClickListener { mOnLastItemVisible!!.onSortBtnTapped() }
                filterBtn?.setOnClickListener { mOnLastItemVisible!!.onFilterBtnTapped() }
                menu_share?.setOnClickListener { mOnLastItemVisible!!.onShareClick() }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the footer's spinner and message. Their visibility is decided by onBindViewHolder and
     * the paging listener.
     */
    inner class FooterViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var progressBar: ProgressBar? = null
            private set
        var textView: TextView? = null
            private set
        private var view: View? = null

        init {
            try {
                view = v
                progressBar = view!!.findViewById(R.id.progressBar1)
                textView = view!!.findViewById(R.id.tv_text_msg_listing)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder. They must stay
     * distinct from one another.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PRODUCT = 1
        private const val TYPE_FOOTER = 2
    }
}

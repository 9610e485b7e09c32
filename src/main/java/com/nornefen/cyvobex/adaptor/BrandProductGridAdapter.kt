/*
 * Shows brand products as grid cells in a RecyclerView. Each cell has an image, brand and name,
 * prices with an optional strike-through, badges, a wish-list heart and a buy or gift button.
 * onCreateViewHolder sizes each cell from the screen width and creates the UserSharedPreferences
 * that the ViewHolder and onBindViewHolder read to choose Arabic or English labels.
 * onBindViewHolder stores the item at its position in the adapter-wide brandProduct field, logs an
 * impression and fills the views; discountSetUp reads that same field, so it must run after the
 * field is set. Clicks are forwarded with the position and recommender to the listener given
 * through setOnItemClickListener, while the offer badge opens its own tooltip.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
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
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec

/**
 * Besides the products, takes list metadata (itemList, listOwner, pushGender, storeValue,
 * listName, listId, recommender) that is handed to the analytics calls; recommender is also passed
 * to every click callback.
 */
class BrandProductGridAdapter(
    private val context: Context, brandProducts: List<BrandProduct>?, private val analyticsHandler: AnalyticsHandler,
    private var itemList: String, private var listOwner: String,
    private val pushGender: String, private val storeValue: String, private var listName: String,
    private val listId: String, private val cyvobexImageLoader: CyvobexImageLoader,
    private val recommender: String
) :
    RecyclerView.Adapter<BrandProductGridAdapter.ViewHolder>() {
    /**
     * A null or empty input list becomes a fresh empty ArrayList, so getItemCount returns 0
     * instead of failing on null.
     */
    private var brandProducts: List<BrandProduct> = if (brandProducts == null || brandProducts.isEmpty()) ArrayList<BrandProduct>() else brandProducts
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Assigned in onCreateViewHolder before the ViewHolder is constructed; the ViewHolder init and
     * onBindViewHolder use it with !!, so they rely on a holder having been created first.
     */
    private var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Holds the product currently being bound; onBindViewHolder assigns it before anything else
     * and discountSetUp reads it, so discountSetUp only works after that assignment.
     */
    private lateinit var brandProduct: BrandProduct
    /**
     * Selects the width divisor in onCreateViewHolder: 1 gives screen width / 2.2, any other value
     * gives screen width / 2.1.
     */
    private  var fromproduct=0
    private var bag: MyBag = MyBag()

    /**
     * Wish-list entity ids read once at construction; onBindViewHolder re-reads them whenever
     * position 0 is bound, and each heart compares its product's entityId against this list.
     */
    private var wishlistitems: List<String>? = bag.getWishList(context)

    /**
     * Inflates the grid row, sizes it from the screen width and creates the preferences object
     * before building the ViewHolder, whose init already needs it.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.row_layout_grid_upsell, viewGroup, false)
        try {
            userSharedPreferences = UserSharedPreferences()
            val imgProductImage = view.findViewById<ImageView>(R.id.mg_image)
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            // With fromproduct at 0 on a 1080-px-wide screen, the width is 1080 / 2.1 = 514.28,
            // truncated to 514 px; at 1 it would be 1080 / 2.2 = 490.9, truncated to 490 px, so
            // about two cells fit across the screen.
            val width = if (fromproduct == 1)
                (displayMetrics.widthPixels / 2.2).toInt()
            else
                (displayMetrics.widthPixels / 2.1).toInt()

            // The image box is made square, with its height equal to the computed width, so every
            // cell gets the same image area.
            val layoutParams = imgProductImage!!.layoutParams as ViewGroup.LayoutParams
            layoutParams.width = width
            layoutParams.height = width
            imgProductImage!!.layoutParams = layoutParams
            val tvProductName: TextView = view.findViewById(R.id.tv_product_name)!!
            // Two fixed lines keep short and long names at the same height, so the prices and
            // buttons below line up across cells.
            tvProductName.setLines(2)
            // These params come from inflating against the parent with attachToRoot false; setting
            // the whole cell to the image width keeps the cell no wider than its image.
            val parentLayoutParams = view.layoutParams
            parentLayoutParams.width = width
            view.layoutParams = parentLayoutParams


        }
        catch (e:Exception){
            e.printStackTrace()
        }

        return ViewHolder(view)
    }

    /**
     * Fills one cell from brandProducts[i]: sets the shared brandProduct field, logs an
     * impression, then sets prices, badges, image, wish-list heart, click handlers and the button
     * state for the product's sale state and type. Views are reset in the else branches because
     * the holder may have been showing another product.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        try {
            // The position stored as the tag lets the offer badge's click listener, which is set
            // once in the ViewHolder init, find the product this recycled holder currently shows.
            viewHolder.catlogOffer!!.tag = i
            // Reloads the wish list whenever the first cell is bound, so returning to the start of
            // the grid picks up changes; other positions reuse the cached list.
            if (i==0){
                wishlistitems = bag.getWishList(context)
            }
            brandProduct = brandProducts[i]
            viewHolder.tvdiscount!!.text = brandProduct.discount + "%"
            // An impression is logged on every bind, so a cell scrolled out and back in is
            // reported again.
            logImpressionEvent(i)
            // Forced left-to-right so that in Arabic mode a discount of "25" still reads "25%"
            // with the percent sign after the number.
            viewHolder.tvdiscount!!.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            // First pass sets the price views from the discount; the sale-state branches below may
            // override item_price visibility, so this call has to come before them.
            discountSetUp(viewHolder)
            if (userSharedPreferences!!.isArabicMode()) {
                viewHolder.button!!.setPadding(0, 0, 0, 10)
            }

            //======================catalog Rule Discount==============================

            if (brandProduct.catalogRuleDiscount != null) {
                // Shown only when a catalog rule is attached; a rule without a name gets an empty
                // label rather than the previous cell's text.
                viewHolder.catlogOffer!!.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(brandProduct.catalogRuleDiscount?.name)) {
                    viewHolder.tvCatLogRuleName!!.text = brandProduct.catalogRuleDiscount?.name
                } else {
                    viewHolder.tvCatLogRuleName!!.text = ""
                }

            } else {
                viewHolder.catlogOffer!!.visibility = View.GONE
            }

            // OR-ing keeps the view's other paint flags and leaves the strike-through set when a
            // recycled view is bound again.
            viewHolder.tvstrikeout!!.setPaintFlags(
                viewHolder.tvstrikeout!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            )

            // An eligible rule with a base price strikes out that base price; otherwise the
            // regular price is struck out. For example, base 120 and special 90 give "120" plus
            // the currency code crossed out, and "90" plus the code as the selling price set
            // below.
            if (brandProduct.catalogRuleDiscount != null &&
                brandProduct.catalogRuleDiscount?.eligible!! &&
                brandProduct.catalogRuleDiscount?.basePrice != null
            ) {
                viewHolder.tvstrikeout!!.text =
                    brandProduct.catalogRuleDiscount?.basePrice.toString() + " " + brandProduct.currencyCode
            } else {
                viewHolder.tvstrikeout!!.text = brandProduct.regularPrice + " " + brandProduct.currencyCode
            }


            // A null or empty name clears the field so a recycled cell does not keep the previous
            // product's name.
            if (brandProduct.name != null && brandProduct.name?.length!! > 0) {
                viewHolder.tvProductName!!.text = brandProduct.name
            } else {
                viewHolder.tvProductName!!.text = ""
            }
            // Both selling-price views get the same text; discountSetUp decides which one is
            // visible (item_price without a discount, tvProductCost with one).
            if (brandProduct.catalogRuleDiscount != null && brandProduct.catalogRuleDiscount?.eligible!!) {
                viewHolder.item_price?.text =
                    brandProduct.catalogRuleDiscount?.specialPrice.toString() + " " + brandProduct.currencyCode
                viewHolder.tvProductCost?.text =
                    brandProduct.catalogRuleDiscount?.specialPrice.toString() + " " + brandProduct.currencyCode
            } else {
                viewHolder.item_price?.text = brandProduct.finalPrice + " " + brandProduct.currencyCode
                viewHolder.tvProductCost?.text = brandProduct.finalPrice + " " + brandProduct.currencyCode
            }

            // A null or empty URL sets a plain white color instead, so a recycled cell never keeps
            // the previous product's image.
            if (brandProduct.imageUrl != null) {
                if (brandProduct.imageUrl != "") {
                    cyvobexImageLoader.loadSkipMemoryCache(
                        viewHolder.imgProductImage, context,
                        "glide", brandProduct.imageUrl
                    )
                } else {
                    viewHolder.imgProductImage!!.setImageResource(R.color.colorWhite)
                }
            } else {
                viewHolder.imgProductImage!!.setImageResource(R.color.colorWhite)
            }

            // The ad_number badge appears only when the number is non-empty and is hidden
            // otherwise, so recycled cells do not show a stale number.
            if (brandProduct.ad_number != null && brandProduct.ad_number?.length!! > 0) {
                viewHolder.rl_product_add_number!!.visibility = View.VISIBLE
                viewHolder.txt_add_number!!.setText(brandProduct.ad_number)
            } else {
                viewHolder.rl_product_add_number!!.visibility = View.GONE
            }

            // An exclusive value of "1" shows both the exclusive badge and the icon; a non-empty
            // exclusiveCelebrity other than "0" then hides only the icon and keeps the badge. Any
            // other exclusive value hides the badge.
            if (!StringUtils.isNullOrEmpty(brandProduct.exclusive)) {

                if (brandProduct.exclusive.equals("1", ignoreCase = true)) {
                    viewHolder.mexclusive!!.visibility = View.VISIBLE
                    viewHolder.cyvobexExclusive!!.visibility = View.VISIBLE
                    if (brandProduct.exclusiveCelebrity != null && brandProduct.exclusiveCelebrity?.length!! > 0) {
                        if (!brandProduct.exclusiveCelebrity.equals("0", ignoreCase = true)) {
                            viewHolder.cyvobexExclusive!!.visibility = View.GONE
                        }
                    }
                } else {
                    viewHolder.mexclusive!!.visibility = View.GONE
                }
            } else {
                viewHolder.mexclusive!!.visibility = View.GONE
            }


            // Each listener captures the bound position i, and that index is what the callbacks
            // receive.
            viewHolder.imgProductImage!!.setOnClickListener {
                try {
                    mOnItemClickListener!!.productname(i,recommender)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The heart is shown as selected only when the list is non-null, non-empty and
            // contains this entityId; every other case resets it to unselected.
            if(wishlistitems != null){
                if (wishlistitems!!.isNotEmpty()) {
                    if (wishlistitems!!.contains(brandProduct.entityId)) {
                        viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                    } else {
                        viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                    }
                } else {
                    viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                }
            }else{
                viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }


            // The click asks MyBag for this product's wish-list entry id. An empty result,
            // including when the lookup throws and the id stays empty, means the product is not
            // yet in the list and the click adds it; otherwise it removes it.
            viewHolder.wishlistlayout!!.setOnClickListener {
                var wishItemId: String = ""
                try{
                    wishItemId = bag.getWishListEntityId(context, brandProducts[i].entityId)
                }catch (e:Exception){}

                if (wishItemId.isEmpty() || wishItemId == null || wishItemId.equals("", ignoreCase = true)) {
                    // The animation plays only when a token is stored; the add callback further
                    // down runs either way.
                    if (!TextUtils.isEmpty(userSharedPreferences!!.getToken())) {
                        viewHolder.heartImage!!.setVisibility(View.GONE)
                        viewHolder.heartImageAnimation!!.setVisibility(View.VISIBLE)

                        // Plays the heart animation once, then shows the selected heart again
                        Glide.with(context).asGif()
                            .load(R.raw.wishlist_heart_animation)
                            .apply(
                                RequestOptions
                                    .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            )
                            .listener(
                                object : RequestListener<GifDrawable> {
                                    // Returning false from both callbacks lets Glide put the GIF
                                    // into heartImageAnimation itself.
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<GifDrawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: GifDrawable,
                                        model: Any,
                                        target: Target<GifDrawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // The GIF plays a single loop; when it ends, the animated
                                        // view is hidden and the static heart is shown as
                                        // selected, without waiting for the wish-list callback.
                                        resource?.setLoopCount(1)
                                        resource?.registerAnimationCallback(object :
                                            Animatable2Compat.AnimationCallback() {
                                            override fun onAnimationEnd(drawable: Drawable?) {
                                                viewHolder.heartImageAnimation?.visibility = View.GONE
                                                viewHolder.heartImage?.visibility = View.VISIBLE
                                                viewHolder.heartImage?.setBackgroundResource(R.drawable.heart_icon_selected)
                                            }
                                        })
                                        return false
                                    }
                                }
                            )
                            .into(viewHolder.heartImageAnimation!!)

                    }
                    try {
                        mOnItemClickListener!!.onAddToWishListClick(i,recommender)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                else {
                    // The heart switches to unselected immediately, before
                    // onRemoveFromWishListClick reports the removal.
                    viewHolder.heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
                    try {
                        mOnItemClickListener!!.onRemoveFromWishListClick(i,recommender)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            }
            viewHolder.tvProductName!!.setOnClickListener {


                try {
                    mOnItemClickListener!!.productname(i,recommender)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // For a product with isSaleable "0" the gift button goes to onAddToBagClick; any other
            // value goes to productname.
            viewHolder.buttongift!!.setOnClickListener {


                if (brandProducts!![i].isSaleable == "0") {
                    try {
                        mOnItemClickListener!!.onAddToBagClick(i, viewHolder.imgProductImage!!,recommender)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    mOnItemClickListener!!.productname(i,recommender)
                }
            }

            viewHolder.cellcick!!.setOnClickListener {
                try {
                    mOnItemClickListener!!.productname(i,recommender)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The brand name comes from brandProducts[i], the same item as brandProduct; a null or
            // empty name leaves the field blank.
            if (brandProducts!![i].brandname != null && brandProducts!![i].brandname?.length!! > 0) {
                viewHolder.brand_name!!.text = brandProducts!![i].brandname
            } else {
                viewHolder.brand_name!!.text = ""
            }


            // Resolves an owner screen name from the hosting activity. The promotion, wish-list
            // and bag activities use their lastFragmentClass name and keep "na" when it is null.
            // HomeActivity uses its lastFragmentClass directly. Any other context is cast to
            // BaseActivity and uses that activity's own class name.
            viewHolder.button!!.setOnClickListener {
                try {
                    var ownerScreen: String = "na";
                    if (context is PromotionOfferActivity) {
                        (context as PromotionOfferActivity).lastFragmentClass?.let {
                            ownerScreen =
                                (context as PromotionOfferActivity).getOwnerScreenName(it::class.java.simpleName)
                        }
                    } else if (context is WishListActivity) {
                        (context as WishListActivity).lastFragmentClass?.let {
                            ownerScreen = (context as WishListActivity).getOwnerScreenName(it::class.java.simpleName)
                        }
                    } else if (context is MyBagNewActivity) {
                        (context as MyBagNewActivity).lastFragmentClass?.let {
                            ownerScreen =
                                (context as MyBagNewActivity).getOwnerScreenName(it::class.java.simpleName)
                        }
                    } else if (context is HomeActivity) {
                        ownerScreen =
                            (context as HomeActivity).getOwnerScreenName((context as HomeActivity).lastFragmentClass.javaClass.simpleName)
                    } else {
                        ownerScreen = (context as BaseActivity).getOwnerScreenName((context as BaseActivity)::class.java.simpleName)
                    }
                    // The tag label joins the screen and product name; owner screen "Home" and
                    // product "Shirt" give "Home[Shirt]". If the tag call fails it is logged, and
                    // the bag or detail callback still runs.
                    try {
                        (context as BaseActivity).tagProductOnClick(brandProducts[i], ownerScreen, i,
                            ownerScreen +"[" +brandProducts[i].name +"]", pushGender, storeValue)
                    } catch (e: Exception) {  e.printStackTrace()  }

                    // A product that is not saleable ("0") goes to onAddToBagClick. A saleable
                    // configurable product opens its detail through productname, and any other
                    // saleable product goes to onAddToBagClick.
                    if (brandProducts!![i].isSaleable == "0") {
                        try {
                            mOnItemClickListener!!.onAddToBagClick(i, viewHolder.imgProductImage!!,recommender)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        if (brandProducts[i].productType
                                .equals("configurable", ignoreCase = true)
                        ) {
                            try {
                                mOnItemClickListener!!.productname(i,recommender)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                mOnItemClickListener!!.onAddToBagClick(i, viewHolder.imgProductImage!!,recommender)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Sold-out state: a non-gift product shows the notify text on the buy button and hides
            // the gift button, while a gift card does the reverse. The sold-out overlay and
            // item_price are shown whatever discountSetUp chose earlier.
            if (brandProduct.isSaleable.equals("0", ignoreCase = true)) {
                if (!brandProduct.productType.equals("giftcard", ignoreCase = true)) {
                    viewHolder.tvBtnBuyNow!!.setText(R.string.notify_me_camel_case)
                    viewHolder.buttongift!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.VISIBLE
                } else {
                    viewHolder.tvBtnGift!!.setText(R.string.notify_me_camel_case)
                    viewHolder.buttongift!!.visibility = View.VISIBLE
                    viewHolder.btnLayout!!.visibility = View.GONE
                }
                viewHolder.llSoldout!!.visibility = View.VISIBLE
                viewHolder.item_price!!.visibility = View.VISIBLE

                viewHolder.item_price!!.setTextColor(context.resources.getColor(R.color.black_color))
                viewHolder.brand_name!!.setTextColor(context.resources.getColor(R.color.black_color))
                viewHolder.tvProductCost!!.setTextColor(context.resources.getColor(R.color.black_color))
                viewHolder.tvProductName!!.setTextColor(context.resources.getColor(R.color.black_color))
                // While sold out, the exclusive badge gets a translucent black background; the
                // saleable branch restores the drawable captured when the holder was created.
                viewHolder.mexclusive!!.background =
                    ContextCompat.getDrawable(context, R.color.black_color_transperant)
            } else {
                viewHolder.mexclusive!!.background = viewHolder.exclusiveBackground
                // Saleable products: configurable ones get a view label, in Arabic text in Arabic
                // mode, gift cards use the gift button, and every other type gets the buy label.
                // Each branch hides the sold-out overlay and reruns discountSetUp, which undoes
                // the item_price visibility forced by the sold-out state.
                if (brandProduct.productType
                        .equals("configurable", ignoreCase = true)
                ) {
                    if (userSharedPreferences!!.isArabicMode()) {
                        viewHolder.tvBtnBuyNow!!.text = "عرض"
                    } else {
                        viewHolder.tvBtnBuyNow!!.text = "View"
                    }
                    viewHolder.buttongift!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.VISIBLE
                    viewHolder.llSoldout!!.visibility = View.GONE
                    discountSetUp(viewHolder)
                } else if (brandProduct.productType.equals("giftcard", ignoreCase = true)) {
                    if (userSharedPreferences!!.isArabicMode()) {
                        if (brandProduct.isSaleable.equals("0", ignoreCase = true)) {
                            viewHolder.tvBtnGift!!.text = " بلغني فور توفر الكمية"
                        } else {
                            viewHolder.tvBtnGift!!.text = "عرض"
                        }
                    } else {
                        if (brandProduct.isSaleable.equals("0", ignoreCase = true)) {
                            viewHolder.tvBtnGift!!.text = "Notify Me"
                        } else {
                            viewHolder.tvBtnGift!!.text = "View"
                        }
                    }
                    viewHolder.llSoldout!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.GONE
                    viewHolder.buttongift!!.visibility = View.VISIBLE
                    discountSetUp(viewHolder)
                } else {
                    if (userSharedPreferences!!.isArabicMode()) {
                        viewHolder.tvBtnBuyNow!!.text = "اشتر الآن"
                    } else {
                        viewHolder.tvBtnBuyNow!!.text = "Buy Now"
                    }
                    viewHolder.llSoldout!!.visibility = View.GONE
                    viewHolder.buttongift!!.visibility = View.GONE
                    viewHolder.btnLayout!!.visibility = View.VISIBLE
                    discountSetUp(viewHolder)
                }
            }

            // With three related products, the colors_count format string receives "3". Without
            // related products the row is made INVISIBLE rather than GONE, so it still takes up
            // its space.
            if (brandProduct.relatedProducts != null && brandProduct.relatedProducts?.isNotEmpty()!!) {
                viewHolder.llColorsCount!!.visibility = View.VISIBLE
                var colors_text = String.format(
                    context.resources.getString(R.string.colors_count),
                    brandProduct.relatedProducts?.size.toString()
                )
                viewHolder.tvColorsCount!!.text = colors_text

            } else {
                viewHolder.llColorsCount!!.visibility = View.INVISIBLE
            }

            // The express-delivery icon is loaded through the same skip-memory-cache loader as the
            // product image and is hidden when its URL is null or empty.
            if (brandProduct.expressDeliveryIcon != null && brandProduct.expressDeliveryIcon?.length!! > 0
            ) {
                viewHolder.imgFastDelivery!!.visibility = View.VISIBLE
                cyvobexImageLoader.loadSkipMemoryCache(
                    viewHolder.imgFastDelivery,
                    context,
                    "glide",
                    brandProduct.expressDeliveryIcon
                )
            } else {
                viewHolder.imgFastDelivery!!.visibility = View.GONE
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches between the two price layouts using the adapter-wide brandProduct, so it always
     * reflects the latest onBindViewHolder call. A discount of "" or exactly "0" hides the
     * strike-through price, the discount badge and tvProductCost, and shows item_price. Any other
     * value, for example "25", shows those views and hides item_price; a null discount matches
     * neither test and also takes this discounted layout. INVISIBLE keeps the hidden views' space,
     * and both layouts force the visible texts to black.
     */
    private fun discountSetUp(holder: ViewHolder) {

        if (brandProduct.discount?.length == 0 || brandProduct.discount.equals(
                "0",
                ignoreCase = false
            )
        ) {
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
     * Size of the list normalised in the constructor: 0 when the input was null or empty.
     */
    override fun getItemCount(): Int {
        return brandProducts.size
    }

    /**
     * Callbacks for cell clicks; each receives the bound position and the adapter's recommender,
     * and onAddToBagClick also receives the product image view.
     */
    interface OnItemClickListener {
        fun productname(position: Int, recommender: String)
        fun onAddToBagClick(position: Int, imgProductImage: ImageView, recommender: String)
        fun onAddToWishListClick(position: Int, recommender: String)
        fun onRemoveFromWishListClick(position: Int, recommender: String)
    }

    /**
     * Must be set before any cell is clicked, because the click handlers bound in onBindViewHolder
     * dereference the listener with !!.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        try {
            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up and caches the row's views once, applies the shared fonts and the exclusive label,
     * and sets the offer badge's click listener; it is inner so it can read the adapter's
     * products, context and preferences.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var cyvobexExclusive: ImageView? = null
            private set
        private var exlusivetxt: TextView? = null
        var imgProductImage: ImageView? = null
            private set
        var heartImage: ImageView? = null
            private set
        var heartImageAnimation: ImageView? = null
            private set
        var tvProductCost: TextView? = null
            private set
        var tvstrikeout: TextView? = null
            private set
        var tvdiscount: TextView? = null
            private set
        var wishlistlayout: RelativeLayout? = null
            private set
        var button: ConstraintLayout? = null
            private set
        var buttongift: ConstraintLayout? = null
            private set
        var mexclusive: RelativeLayout? = null
            private set
        var tvProductName: TextView? = null
            private set
        var item_price: TextView? = null
            private set
        var tvCatLogRuleName: TextView? = null
            private set
        var catlogOffer: LinearLayout? = null
            private set
        private var soldout: TextView? = null
        var llSoldout: RelativeLayout? = null
            private set
        var tvBtnGift: TextView? = null
            private set
        var tvBtnBuyNow: TextView? = null
            private set
        var cellcick: LinearLayout? = null
            private set
        var btnLayout: LinearLayout? = null
            private set
        var rv_discount: RelativeLayout? = null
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
        var imgFastDelivery : ImageView? = null
            private set
        /**
         * Original background of the exclusive badge, kept so the saleable state can restore it
         * after the sold-out state has replaced it.
         */
        var exclusiveBackground: Drawable? = null
            private set

        init {
            try {
                exlusivetxt = view.findViewById(R.id.exlusivetxt)
                cyvobexExclusive = view.findViewById(R.id.Cyvobex_exclusive)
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
                // Read right after the lookup, before any bind has changed the background.
                exclusiveBackground = mexclusive?.background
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
                tvColorsCount?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                // userSharedPreferences is assigned in onCreateViewHolder before this holder is
                // constructed, so it is already set here.
                if (userSharedPreferences!!.isArabicMode()) {
                    exlusivetxt?.text = "حصري"
                } else {
                    exlusivetxt?.text = "Exclusive"
                }

                // Set once per holder; the product is found through the position tag that
                // onBindViewHolder writes on each bind, so the tooltip follows whichever product
                // is currently bound.
                catlogOffer?.setOnClickListener { v ->
                    val product = brandProducts[v.tag as Int]
                    showOfferTooltip(v, product)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Shows the catalog rule description as HTML text in a balloon above the anchor, with the
         * arrow centred on its bottom edge. Nothing is shown when the product has no rule or an
         * empty description.
         */
        private fun showOfferTooltip(views: View, product: BrandProduct) {
            try {
                if (product.catalogRuleDiscount != null) {
                    if (!TextUtils.isEmpty(product.catalogRuleDiscount?.desc)) {
                        val text: String = product.catalogRuleDiscount?.desc!!
                        Balloon.Builder(context)
                            .setArrowSize(10)
                            .setArrowOrientation(ArrowOrientation.BOTTOM)
                            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                            .setArrowPosition(0.5f)
                            .setMinWidth(context.resources
                                .getDimensionPixelSize(R.dimen._30sdp))
                            .setHeight(BalloonSizeSpec.WRAP)
                            .setTextSize(15f)
                            .setCornerRadius(4f)
                            .setPadding(context.resources
                                .getDimensionPixelSize(R.dimen._3sdp))
                            .setAlpha(0.9f)
                            .setText(text)
                            .setTextColor(
                                ContextCompat.getColor(context, R.color.colorWhite)
                            )
                            .setTextIsHtml(true)
                            .setBackgroundColor(
                                ContextCompat.getColor(context, R.color.black_color)
                            )
                            .setBalloonAnimation(BalloonAnimation.FADE)
                            .setTextTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                            .build()
                            .showAlignTop(views)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Wraps the product at the given position in a one-element list and sends it, with the
     * adapter's list metadata, to productImpressionListEventTracking on firebaseBTQAnalytics.
     * Nothing is sent when firebaseBTQAnalytics is null. The product's index field is overwritten
     * with the position as a string, for example "4" for position 4, which changes the shared
     * model object.
     */
    private fun logImpressionEvent(position: Int) {
        try {
            val brandProduct = brandProducts[position]
            brandProduct.index = position.toString()
            val products: MutableList<BrandProduct> = ArrayList<BrandProduct>()
            products.add(brandProduct)
            this.analyticsHandler.firebaseBTQAnalytics
                ?.productImpressionListEventTracking(
                    products, itemList, listOwner,
                    true, position, pushGender, storeValue, listName,
                    listId, 0, brandProduct.expressDeliveryIcon,recommender,null
                )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


}

/*
 * Binds one shopping-bag row in an Epoxy list. Attributes set by the list controller carry the
 * cart item, display helpers and a click callback, and bind() pushes them into the
 * cart_item_cell_new views. Most clickable views get a string tag "productId:celebrityId", or the
 * parent product's id for the product-detail views. Taps forward the view id and that tag to
 * listener, so the caller decides what each tap means. The row is a SwipeRevealLayout registered
 * with binderHelper under that same key, which lets the delete and wishlist actions close it after
 * reporting and lets gift rows be locked shut.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CartItemCellNewBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

@EpoxyModelClass(layout = R.layout.cart_item_cell_new)
abstract class ItemBagViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<CartItemCellNewBinding>() {


    /**
     * Receives every reported tap as the clicked view's id plus its string tag; the caller tells
     * the controls apart by the id.
     */
    @EpoxyAttribute
    lateinit var listener: (id: Int, pid: String) -> Unit

    /**
     * Any non-empty value other than "DEFAULT" makes the price text show
     * total_previous_special_price, overriding the price set earlier in bind.
     */
    @EpoxyAttribute
    lateinit var type: String

    @EpoxyAttribute
    var countryCode: String? = null

    /**
     * Cart entry supplying the texts, prices, validation flags and the ids used for tags and swipe
     * keys.
     */
    @EpoxyAttribute
    lateinit var item: Item

    @EpoxyAttribute
    lateinit var context: Context

    @EpoxyAttribute
    lateinit var imageLoader: ImageLoader

    @EpoxyAttribute
    lateinit var options: DisplayImageOptions


    /**
     * Keeps open or closed swipe state per string key; bind, deleteItem and addWishlistItem all
     * build the key the same way, so the keys must stay identical.
     */
    @EpoxyAttribute
    var binderHelper: ViewBinderHelper? = null

    /**
     * Source of the currency code appended to every price and of the Arabic-mode flag used for
     * padding.
     */
    @EpoxyAttribute
    var preference: UserSharedPreferences? = null

    /**
     * "COMPLETE" or "INCOMPLETE" selects the grouped-offer backgrounds, and any other value gives
     * a plain white row. It must be set before bind, because a null value throws at the comparison
     * and the outer catch ends binding there.
     */
    @EpoxyAttribute
    @JvmField var isOfferComplete: String? = null

    /**
     * Chooses the "_bottom" background variant, marking the last row of an offer group.
     */
    @EpoxyAttribute
    var lastOfferItem: Boolean = false

    @EpoxyAttribute
    var addMoreItems: AddMoreItems? = null

    /**
     * When true on a non-gift row, the quantity control is hidden and swipe dragging is locked.
     */
    @EpoxyAttribute
    var screen: Boolean = false

    /**
     * Read only inside onSlide to fetch the wishlist, so it must be set before the user swipes.
     */
    @EpoxyAttribute
    var bag: MyBag? = null

    /**
     * For gift items, null locks the swipe entirely, while a value keeps swiping allowed but hides
     * the wishlist action.
     */
    @EpoxyAttribute
    var giftPromotion : GiftPromotion? = null

    /**
     * Works through the item in a fixed order: image and texts, prices, validation notices, offer
     * background, tags, gift layout, listeners and swipe setup. Later steps can overwrite earlier
     * ones, for example the type price override and the gift visibility changes.
     */
    override fun CartItemCellNewBinding.bind() {
        val binding = this
        try {

            val pid = "" + item.product_id + ":" + item.celebrity_id
            // Binding the swipe row to its key lets a recycled view restore the open or closed
            // state for this item instead of keeping the previous item's state.
            binderHelper?.bind(binding.cartRow.rowItem, pid)
            // Malformed meta_data gives null here, and the rest of bind carries on.
            val addToCartMetaData = try {
                Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)
            } catch (e: Exception) {
                null
            }
            // With a null or empty image_url an empty URI is still passed, so the loader handles
            // this recycled image view either way.
            if (item.image_url != null && item.image_url.isNotEmpty()) imageLoader.displayImage(
                item.image_url,
                binding.cartRow.prodImgv,
                options
            )
            else imageLoader.displayImage("", binding.cartRow.prodImgv, options)

            try {
                if (item.brand_name != null && item.brand_name.isNotEmpty()) binding.cartRow.prodName.setText(
                    item.brand_name
                )
                else binding.cartRow.prodName.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Quantity text is written only for positive values; zero or negative quantities leave
            // the view's current text.
            if (item.qty > 0) binding.cartRow.qty.setText("${item.qty}")

            if (item.sku != null && item.sku.length > 0) {
            }
            // Example: total_special_price "80", total_regular_price "100" and discount "20" with
            // is_strike_out false give "80 <code>" with "100 <code>" struck through. is_strike_out
            // true falls to the second branch, showing only the special price in black.
            if (item.total_special_price != null && item.total_special_price.length > 0) {
                var item_discount: String? = item.unit_price_discount_percent
                if (item.is_strike_out) item_discount = null
                if (item_discount != null && item_discount.length > 0) {
                    binding.cartRow.priceTxt.text =
                        item.total_special_price + " " + preference?.currencyCode()
                    binding.cartRow.oldprice.visibility = View.VISIBLE

                    binding.cartRow.oldprice.text =
                        item.total_regular_price + " " + preference?.currencyCode()
                    // OR-ing the flag adds strike-through while keeping the text view's other
                    // paint flags.
                    binding.cartRow.oldprice.paintFlags =
                        binding.cartRow.oldprice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else if (item.total_special_price != null && item.total_special_price.isNotEmpty()) {
                    binding.cartRow.priceTxt.text =
                        item.total_special_price + " " + preference?.currencyCode()
                    binding.cartRow.priceTxt.setTextColor(Color.BLACK)
                    binding.cartRow.oldprice.visibility = View.GONE
                }
            }


            var item_discount = item.unit_price_discount_percent
            // Shows a badge such as "20%" only when a discount exists and the item is not flagged
            // strike-out, matching the price branch above.
            if (item_discount != null && item_discount.length > 0 && !item.is_strike_out) {
                binding.cartRow.itemDiscount.text = "" + item.unit_price_discount_percent + "%"
                binding.cartRow.itemDiscount.visibility = View.VISIBLE
            } else binding.cartRow.itemDiscount.visibility = View.GONE

            // Both notice views are hidden first because the row view is reused; the checks below
            // only ever make them visible.
            binding.cartRow.outofstocktxt.visibility = View.GONE
            binding.cartRow.qtynotavailable.visibility = View.GONE

            // A disabled product and a sold-out product both write message_inline into the same
            // out-of-stock view, so when both apply the same message appears once.
            if (item.item_validations.product_disabled && item.item_validations.has_notification) {
                if (item.item_validations.has_notification) {
                    binding.cartRow.outofstocktxt.text = item.item_validations.message_inline
                    binding.cartRow.outofstocktxt.visibility = View.VISIBLE
                } else {
                    binding.cartRow.outofstocktxt.visibility = View.GONE
                }
            }

            if (item.item_validations.sold_out && item.item_validations.has_notification) {
                if (item.item_validations.has_notification) {
                    binding.cartRow.outofstocktxt.text = item.item_validations.message_inline
                    binding.cartRow.outofstocktxt.visibility = View.VISIBLE
                } else {
                    binding.cartRow.outofstocktxt.visibility = View.GONE
                }
            }

            //Price updated
            if (item.item_validations.price_updated && item.item_validations.has_notification && !item.item_validations.product_disabled && !item.item_validations.sold_out && !item.item_validations.is_not_available) {
                binding.cartRow.priceupdatetxt.text = item.item_validations.message_inline
                binding.cartRow.priceupdatetxt.visibility = View.VISIBLE

                binding.cartRow.oldprice.text =
                    item.total_regular_price + " " + preference?.currencyCode()
                binding.cartRow.oldprice.paintFlags =
                    binding.cartRow.oldprice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            } else binding.cartRow.priceupdatetxt.visibility = View.GONE

            // Exceeding the maximum quantity and being unavailable share qtynotavailable. The
            // unavailable check runs second, so its message and dark red colour are what remain
            // when both are set.
            if (item.item_validations.exceeded_max_item_quantity && item.item_validations.has_notification && !item.item_validations.product_disabled && !item.item_validations.sold_out && !item.item_validations.is_not_available) {
                if (item.item_validations.has_notification) {
                    binding.cartRow.qtynotavailable.text = item.item_validations.message_inline
                    binding.cartRow.qtynotavailable.visibility = View.VISIBLE
                } else {
                    binding.cartRow.qtynotavailable.visibility = View.GONE
                }
            }

            if (item.item_validations.is_not_available && item.item_validations.has_notification) {
                if (item.item_validations.has_notification) {
                    binding.cartRow.qtynotavailable.text = item.item_validations.message_inline
                    binding.cartRow.qtynotavailable.visibility = View.VISIBLE
                    val color = context.getColor(R.color.sample_dark_red)
                    binding.cartRow.qtynotavailable.setTextColor(color)
                } else {
                    binding.cartRow.qtynotavailable.visibility = View.GONE
                }
            }


            // Rows of a grouped offer hide the divider and use rounded group backgrounds;
            // lastOfferItem picks the closing piece of the group.
            if (this@ItemBagViewBindingEpoxyHolder.isOfferComplete!! == "COMPLETE") {
                binding.cartRow.divider.visibility = View.INVISIBLE
                if (lastOfferItem) binding.cartRow.rowItem.background =
                    context.getDrawable(R.drawable.complete_cart_bg_bottom)
                else binding.cartRow.rowItem.background =
                    context.getDrawable(R.drawable.complete_cart_bg)

            } else if (this@ItemBagViewBindingEpoxyHolder.isOfferComplete!! == "INCOMPLETE") {

                binding.cartRow.divider.visibility = View.INVISIBLE
                if (lastOfferItem) binding.cartRow.rowItem.background =
                    context.getDrawable(R.drawable.incomplete_cart_bg_bottom)
                else binding.cartRow.rowItem.background =
                    context.getDrawable(R.drawable.incomplete_cart_bg)

            } else {
                binding.cartRow.divider.visibility = View.VISIBLE
                binding.cartRow.rowItem.setBackgroundColor(context.getColor(R.color.colorWhite))
            }

            // The quantity button always carries the item's own product id, whatever the parent id
            // is.
            binding.cartRow.increaseQty.setTag("" + item.product_id + ":" + item.celebrity_id)
            // A non-empty parent_product_id other than "0" tags the image, name, description and
            // price views with the parent id, so taps on them report the parent product.
            if (item.parent_product_id.length > 0 && !item.parent_product_id.equals(
                    "0"
                )
            ) {

                binding.cartRow.prodImgv.setTag("" + item.parent_product_id + ":" + item.celebrity_id)
                binding.cartRow.prodName.setTag("" + item.parent_product_id + ":" + item.celebrity_id)
                binding.cartRow.prodDesc.setTag("" + item.parent_product_id + ":" + item.celebrity_id)
                binding.cartRow.oldprice.setTag("" + item.parent_product_id + ":" + item.celebrity_id)
                binding.cartRow.priceTxt.setTag("" + item.parent_product_id + ":" + item.celebrity_id)
            } else {
                binding.cartRow.prodImgv.setTag("" + item.product_id + ":" + item.celebrity_id)
                binding.cartRow.prodName.setTag("" + item.product_id + ":" + item.celebrity_id)
                binding.cartRow.prodDesc.setTag("" + item.product_id + ":" + item.celebrity_id)
                binding.cartRow.oldprice.setTag("" + item.product_id + ":" + item.celebrity_id)
                binding.cartRow.priceTxt.setTag("" + item.product_id + ":" + item.celebrity_id)
            }

            // Overrides the price text set above; the struck-out old price is left as it was.
            if (type != null && type.isNotEmpty() && type != "DEFAULT") {
                binding.cartRow.priceTxt.text =
                    item.total_previous_special_price+" "+ preference?.currencyCode()
            }

            binding.cartRow.prodDesc.setText(item.short_description)
            // The same shared rounded typeface is applied to every text view in the row on each
            // bind.
            binding.cartRow.prodName.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.prodDesc.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.qty.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.priceTxt.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.itemDiscount.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.priceupdatetxt.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.oldprice.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.qtynotavailable.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.outofstocktxt.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            binding.cartRow.gift.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            // Only non-gift rows report taps on quantity, image, name and description. Gift rows
            // clear these listeners, except the description, which gets a listener that does
            // nothing.
            if (!item.gift) {
                binding.cartRow.increaseQty.setOnClickListener { v ->
                    listener.invoke(
                        v.id,
                        v.tag as String
                    )
                }
                binding.cartRow.prodImgv.setOnClickListener { v ->
                    listener.invoke(
                        v.id,
                        v.tag as String
                    )
                }
                binding.cartRow.prodName.setOnClickListener { v ->
                    listener.invoke(
                        v.id,
                        v.tag as String
                    )
                }
                binding.cartRow.prodDesc.setOnClickListener { v ->
                    listener.invoke(
                        v.id,
                        v.tag as String
                    )
                }
            } else {
                binding.cartRow.increaseQty.setOnClickListener(null)
                binding.cartRow.prodImgv.setOnClickListener(null)
                binding.cartRow.prodName.setOnClickListener(null)
                binding.cartRow.prodDesc.setOnClickListener { v: View? -> }
            }

            //CUPON LOGIC
            if (item.item_validations.is_coupon) {
                binding.cartRow.couponDiscount.visibility = View.VISIBLE
                binding.cartRow.couponDiscount.text = context.getString(R.string.coupon)
            } else {
                binding.cartRow.couponDiscount.visibility = View.GONE
            }

            // Gift rows hide price, old price and quantity button and drop the update notice.
            // INVISIBLE keeps the price views' space in the layout.
            if (item.gift) { //item gift
                binding.bagBg.setBackgroundColor(context.getColor(R.color.bag_bg_default))
                binding.cartRow.gift.visibility = View.VISIBLE
                binding.cartRow.giftImg.visibility = View.VISIBLE
                binding.cartRow.priceupdatetxt.visibility = View.GONE
                var marginStart = context.resources.getDimensionPixelSize(R.dimen._40sdp)
                // In Arabic mode the indent goes on the right plus 30 extra pixels; otherwise it
                // is a left indent of the dimension alone.
                if (preference != null && preference!!.isArabicMode) {
                    binding.cartRow.outofstocktxt.setPadding(0, 0, marginStart + 30, 0)
                } else binding.cartRow.outofstocktxt.setPadding(marginStart, 0, 0, 0)
                binding.cartRow.increaseQty.visibility = View.GONE
                binding.cartRow.priceTxt.visibility = View.INVISIBLE
                binding.cartRow.oldprice.visibility = View.INVISIBLE
                binding.cartRow.rowItem.setBackgroundColor(context.getColor(R.color.colorWhite))
                binding.cartRow.divider.visibility = View.VISIBLE
            } else {
                // Non-gift rows undo the gift changes here because the view may have shown a gift
                // item before.
                if (screen) {
                    binding.cartRow.increaseQty.visibility = View.GONE
                    binding.cartRow.rowItem.setLockDrag(true)
                } else {
                    binding.cartRow.increaseQty.visibility = View.VISIBLE
                }
                binding.cartRow.priceTxt.visibility = View.VISIBLE
                binding.cartRow.gift.visibility = View.GONE
                binding.cartRow.giftImg.visibility = View.GONE
                binding.cartRow.llQty.visibility = View.VISIBLE
                binding.cartRow.outofstocktxt.setPadding(0, 0, 0, 0)
            }
            // Delete, wishlist, background and row tags always use the item's own product id,
            // never the parent id.
            binding.cartRow.imgDelete.tag = "" + item.product_id + ":" + item.celebrity_id
            binding.cartRow.imgWishList.tag = "" + item.product_id + ":" + item.celebrity_id
            binding.bagBg.tag = "" + item.product_id + ":" + item.celebrity_id
            binding.cartRow.rowItem.tag = "" + item.product_id + ":" + item.celebrity_id
            binding.bagBg.setOnClickListener { v ->
                listener.invoke(
                    v.id,
                    v.tag as String
                )
            }
            binding.cartRow.rowItem.setOnClickListener { v ->
                listener.invoke(
                    v.id,
                    v.tag as String
                )
            }
            binding.cartRow.oldprice.setOnClickListener { v ->
                listener.invoke(
                    v.id,
                    v.tag as String
                )
            }
            binding.cartRow.priceTxt.setOnClickListener { v ->
                listener.invoke(
                    v.id,
                    v.tag as String
                )
            }
            // Delete and wishlist taps go through the helpers below, which report to listener and
            // then close the swipe.
            binding.cartRow.imgDelete.setOnClickListener { v ->
                deleteItem(
                    v.id,
                    v.tag as String
                )
            }

            binding.cartRow.imgWishList.setOnClickListener { v ->
                addWishlistItem(
                    v.id,
                    v.tag as String
                )
            }

            // All state is read on each slide event, so the heart icon follows wishlist changes
            // made since bind.
            binding.cartRow.rowItem.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                override fun onClosed(view: SwipeRevealLayout?) {
                }

                override fun onOpened(view: SwipeRevealLayout?) {
                }

                override fun onSlide(view: SwipeRevealLayout?, v: Float) {
                    if (item.gift && giftPromotion!=null){
                        binding.cartRow.wishlistContainer.visibility = View.INVISIBLE
                    } else {
                        binding.cartRow.wishlistContainer.visibility = View.VISIBLE
                    }
                    val wishListItems = bag!!.getWishList(context)
                    // Matches the revealed area's height to the row background so the actions line
                    // up with the row.
                    view?.layoutParams?.height = binding.bagBg.height
                    // The heart is filled when the wishlist holds either the product id or the
                    // parent product id.
                    if (wishListItems != null && wishListItems.contains(item.product_id) || wishListItems != null && wishListItems.contains(
                            item.parent_product_id
                        )
                    ) {
                        view?.findViewById<ImageView>(R.id.imgWishList)?.setImageDrawable(
                            context.getDrawable(
                                R.drawable.heart_icon_seleted_bag
                            )
                        )
                    } else {
                        view?.findViewById<ImageView>(R.id.imgWishList)?.setImageDrawable(
                            context.getDrawable(R.drawable.ic_wishlist_cart_new)
                        )
                    }

                }
            })

            // Gift rows without a gift promotion cannot be swiped open at all, so delete and
            // wishlist stay unreachable.
            if (item.gift && giftPromotion==null){
                binderHelper!!.lockSwipe("" + item.product_id + ":" + item.celebrity_id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Always takes two spans of the grid, whatever the position or item count.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2;
    }

    /**
     * Reports the tap first and then closes the swipe row, using a key rebuilt from item that
     * equals the one registered in bind.
     */
    private fun deleteItem(id: Int, itemId: String) {
        try {
            listener.invoke(id, itemId)
            binderHelper!!.closeLayout(item.product_id+":"+item.celebrity_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same order as deleteItem: the caller receives the wishlist tap before the swipe row closes.
     */
    private fun addWishlistItem(id: Int, itemId: String) {
        try {
            listener.invoke(id, itemId)
            binderHelper!!.closeLayout(item.product_id+":"+item.celebrity_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

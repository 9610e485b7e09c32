package com.nornefen.cyvobex.ui.paymentnew

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentModule
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.FirstTimePurchaseCheckResponse
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.model.cartplus.VirtualItem
import com.nornefen.cyvobex.model.coupon.CouponResponse
import com.nornefen.cyvobex.model.payment.TaxMessage
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit
import com.nornefen.cyvobex.ui.paymentnew.model.PaymentCartItemAdditionalData
import com.nostra13.universalimageloader.core.ImageLoader
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("DefaultLocale")
@AndroidEntryPoint
class PaymentActivityNew : CyvobexActivity() ,
    PaymentOptionListner,
    CreateOrderListener, CartOperationListner, PaymentViewNew, PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    private var preferences: UserSharedPreferences? = null
    private var precision: String? = null

    lateinit var rcv_bag: EpoxyRecyclerView
    private var cartSplitArray = ArrayList<CartSplit>()
    private var virtualItems = ArrayList<VirtualItem>()

    private var paymentCoupon: LinearLayout? = null
    private var tvCouponSummary: TextView? = null
    private var tvCouponValueSummary: TextView? = null
    private var tvCouponStatus: TextView? = null
    private var edtCouponCodeValue: EditText? = null
    private var btnCouponApply: Button? = null
    private var couponClear: Button? = null
    private var discountedPriceSum = 0f
    private var appliedCoupon: String = ""
    private var couponRes: CouponResponse? = null
    private var isToUseCreditBalance = false
    private var storeCreditResponse: StoreCreditCurrentBalance? = null
    lateinit var bagController: PaymentCartItemEpoxyController
    private var isFirstTimePurchase = false
    private var selectedPaymentMethod: String? = null
    /**
     * Any exception while building the tax row is logged and the row is left as it was.
     */
    private fun showTaxMessage(taxMessage: TaxMessage?) {
        try {
            if (taxMessage == null)
                return

            // Only status "1" reveals the section. Any other status, or a null message, leaves the
            // layout's own visibility in place.
            if (taxMessage.status == "1") {
                val rv_tax = findViewById<View>(R.id.tax_messag_payment_screen_row_id)
                val divider = findViewById<View>(R.id.deviderTaxMessage)

                rv_tax.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE

                val tv_title = rv_tax.findViewById<TextView>(R.id.tv_tax_message_payment_screen_title)
                val tv_details = rv_tax.findViewById<TextView>(R.id.wb_tax_message_payment_screen_details)
                val img_hide_show = rv_tax.findViewById<ImageView>(R.id.img_tax_message_payment_screen_hide_show)
                val divider2 = rv_tax.findViewById<View>(R.id.divider)

                // The tag holds the expand state: "1" means collapsed and "2" means expanded.
                // Details always start hidden.
                img_hide_show.tag = "1"
                tv_details.visibility = View.GONE
                val title = taxMessage.title
                if (!TextUtils.isEmpty(title)) {
                    tv_title.text = title
                }
                val details = taxMessage.content
                if (!TextUtils.isEmpty(details)) {
                    tv_details.text = Html.fromHtml(details, Html.FROM_HTML_MODE_COMPACT)
                }

                tv_details.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tv_title.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

                img_hide_show.setOnClickListener { v: View ->
                    run {
                        val tag = v.tag as String?
                        toggleTaxMessage(tv_details,img_hide_show, divider2,tag!!)
                    }
                }
                // The row reads the state from the arrow's tag, so tapping the row or the arrow
                // toggles the same state.
                rv_tax.setOnClickListener{ v: View ->
                    run {
                        val tag = img_hide_show.tag as String
                        toggleTaxMessage(tv_details,img_hide_show, divider2, tag)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches set the tint again after changing the drawable, so both arrows look the same.
     */
    private fun toggleTaxMessage(tv_details: TextView,img_hide_show : ImageView , divider:View,  tag: String) {
        try {
            if (tag == "1") {
                img_hide_show.tag = "2"
                img_hide_show.setImageResource(R.drawable.arrow_up)
                img_hide_show.setColorFilter(ContextCompat.getColor(this, R.color.black_color))
                tv_details.visibility = View.VISIBLE
            } else {
                img_hide_show.tag = "1"
                img_hide_show.setImageResource(R.drawable.arrow_down)
                img_hide_show.setColorFilter(ContextCompat.getColor(this, R.color.black_color))
                tv_details.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSuccessCouponDataLoaded(response: CouponResponse?) {
        // The response is kept even when it reports failure.
        couponRes = response
        try {
            // A "failed" status shows the server message in red and clears appliedCoupon. The
            // clear button stays visible, and no totals are touched.
            if (response!!.status != null && response.status == "failed") {
                tvCouponStatus!!.text = response.message
                tvCouponStatus!!.setTextColor(resources.getColor(R.color.colorRed))
                tvCouponStatus!!.visibility = View.VISIBLE

                appliedCoupon = ""
                couponClear!!.visibility = View.VISIBLE
                hideProgress()
            } else {
                couponClear!!.visibility = View.GONE
                var count = 0
                for (itemDetails in getCartItemList()!!) {
                    // Response items are matched to cart items by position, so the n-th entry of
                    // response.items must describe the n-th cart item. Only entries with
                    // couponApplied true change a price or add to the discount sum.
                    if (response.items!= null && response.items!![count] != null && response.items!![count]!!.couponApplied == true) {
                        val productPriceformatted =
                            PaymentHelper.getPrecisionFormattedString(precision,response.items!![count]!!.discountedPrice.toString().toFloat())
                        getCartItemList()!![count].discountCouponPrice=productPriceformatted
                        if (itemDetails.subtotal != null) {
                            // Thousands separators are stripped so toFloat can parse the value.
                            // When there is no subtotal, it is built from unit price times
                            // quantity, e.g. "12.500" × 2 gives "25.0".
                            itemDetails.subtotal = itemDetails.subtotal.replace(",", "")
                        } else {
                            itemDetails.subtotal =
                                    (itemDetails.productPrice.replace(",", "").toFloat() * itemDetails.productQty).toString()
                        }

                        // The discount for an item is its subtotal minus the coupon price. For
                        // example, a subtotal of "1,250.000" becomes 1250.0 and a discounted price
                        // of 1000 adds 250.0 to the sum. The sum is a field, so it carries over
                        // between calls.
                        discountedPriceSum += itemDetails.subtotal.toFloat() - response.items!![count]!!.discountedPrice.toString().toFloat()
                    }
                    ++count
                }
                val finalcoupondiscouont =
                    PaymentHelper.getPrecisionFormattedString(precision,discountedPriceSum)
                paymentCoupon!!.visibility = View.VISIBLE
                tvCouponSummary!!.text = resources.getString(R.string.coupon_discount)
                tvCouponSummary!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvCouponValueSummary?.text = "-" + finalcoupondiscouont + " " + userSharedPreferences!!.currencyCode()
                tvCouponSummary!!.setTextColor(resources.getColor(R.color.colorBrown))
                tvCouponValueSummary!!.setTextColor(resources.getColor(R.color.colorBrown))
                tvCouponValueSummary!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                val couponApplied = String.format(
                    resources.getString(R.string.coupon_applied_text),
                    (finalcoupondiscouont + " " + userSharedPreferences!!.currencyCode())
                )
                tvCouponStatus!!.text = couponApplied
                tvCouponStatus!!.setTextColor(resources.getColor(R.color.colorBrown))
                tvCouponStatus!!.visibility = View.VISIBLE
                btnCouponApply!!.text=resources.getString(R.string.btn_coupon_remove)
                // Once a coupon is applied, the code field stops taking input and the apply button
                // reads as remove.
                edtCouponCodeValue!!.setFocusable(false)


                // Order matters here. The grand total is refreshed first, then the saved
                // store-credit response is applied again on top of it when credit use is on.
                updateGrandTotal(false)
                if (isToUseCreditBalance) {
                    successStoreCreditBalance(storeCreditResponse, false)
                }
                // Every path, including both catch blocks, hides the progress indicator, so a bad
                // response cannot leave it spinning.
                hideProgress()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgress()
        }
    }

    /**
     * Clearing appliedCoupon means a coupon that failed to load is not treated as applied.
     */
    override fun onFailedCoupon(error: Throwable?) {
        hideProgress()
        appliedCoupon = ""
        showToast(error!!.message)
    }

    override fun onnSuccessFirstTimePurchaseCheckData(response: FirstTimePurchaseCheckResponse?) {
        try {
            // Only a true value sets the flag. False or null leave the current value unchanged.
            if (response!!.data != null && response.data == true) {
                isFirstTimePurchase = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onErrorFirstTimePurchaseCheckData(error: Throwable?) {

    }

    override fun openPDP(productId: String,categoryId:String,brandid: String,productName:String,uri:String,task:String) {
    }
    override fun showOfferTooltip(product: BrandProduct?, from: View?) {
    }

    override fun openWishListScreen() {
    }

    override fun addToFavCartItem(item: Item, posmain: Int) {
    }

    override fun removeCartItem(cartItemId: String?, celebrityId: String, videoId: String, posmain: Int) {
    }

    override fun increaseDecrCartItemQty(model: AddToCartModel, isToIncrease: Boolean,itemPos : Int,qtyToUpdate : Int) {
    }

    override fun doCheckout() {
    }

    override fun addMorePromotional(addMoreItems: ItemCollection) {

    }
    /**
     * This runs on the main thread because finish() must be called there. An event without
     * isToClose is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(closeEvent: ClosePaymentModule?) {

        if(closeEvent!=null && closeEvent.isToClose){
            finish()
        }
    }

    /**
     * Only the second part is colored. For example, "Total: " + "10 KWD" gets the color on
     * characters 7 to 13. INCLUSIVE_INCLUSIVE makes text typed at either edge take the same color.
     */
    private fun getSpannableStringBuilderDyn(beginCharsequence: String, endCharsequence: String, textColor: String): SpannableStringBuilder {
        // Create the SpannableStringBuilder
        val builder = SpannableStringBuilder(beginCharsequence + endCharsequence)

        try {
            // Span to set text color to some RGB value
            val fcs = ForegroundColorSpan(Color.parseColor(textColor))

            // Color the text after the first part
            builder.setSpan(fcs, beginCharsequence!!.length, (beginCharsequence + endCharsequence).length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } catch (ex: Exception) {
            // Color.parseColor throws on an unknown color string, so the same range falls back to
            // black.
            ex.printStackTrace()
            // Fall back to black when the color can't be parsed
            val fcs = ForegroundColorSpan(Color.parseColor("#000000"))
            builder.setSpan(fcs, beginCharsequence!!.length, (beginCharsequence + endCharsequence).length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return builder
    }

    private fun initEpoxy(cartSplitList: ArrayList<CartSplit>, orderFailedItems: ArrayList<VirtualItem>) {
        try {
            val imageLoader = ImageLoader.getInstance()
            // The non-null assertion throws if preferences has not been set yet. The catch below
            // then logs it and the list is never bound.
            val preferences = this.preferences!!
            val  gender = preferences.getKeyGender() ?: ""

            bagController = PaymentCartItemEpoxyController(this, imageLoader, preferences, this,gender, this,true, cyvobexImageLoader)

            // Two columns are used. The controller is given the same span count so its lookup
            // agrees with the manager.
            val manager = GridLayoutManager(this, 2)
            rcv_bag.layoutManager = manager

//          Configure the spans. Note that you can also specify the spanCount in the grid controller
            bagController.setSpanCount(2)

//          setSpanSizeLookup is important to ensure that full span items use the correct number of Spans
            manager.spanSizeLookup = bagController.spanSizeLookup
            rcv_bag.setController(bagController)

//          below line of code is important to check item visibility inside the recycler view...
            val visibilityTracker = EpoxyVisibilityTracker()
            // The tracker must be attached for Epoxy models to receive visibility callbacks.
            visibilityTracker.attach(rcv_bag)

            val paymentCartItemAdditionalData = PaymentCartItemAdditionalData("2","2",selectedPaymentMethod)
            bagController.setData(cartSplitList, paymentCartItemAdditionalData,orderFailedItems)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun refreshData(isShowMissingitem: String?,  copyonly: String?, filterapply: String?) {
        // A refresh that arrives before initEpoxy has built the controller does nothing.
        if(this::bagController.isInitialized){
       val paymentCartItemAdditionalData = PaymentCartItemAdditionalData(isShowMissingitem,copyonly,filterapply)
        // The arrays are set elsewhere in the class; this call only rebinds them with the new
        // flags.
        bagController.setData(cartSplitArray, paymentCartItemAdditionalData,virtualItems)
    }}

    private fun UpdateStaticMap() {
    }

    override fun onAddToWishListClick(position: Int, product: BrandProduct?, fromWhich: Fragment?, anImagev: String?,
                                      animatedProductName: String?, ProductPrice: String?, showAtpopup: Boolean,
                                      apiCallback: ApiCallback?) {

    }

    override fun onAddToBagClick(position: Int, product: BrandProduct?, fromWhich: Fragment?, aniViewParent: ImageView?,
                                 ImageUrl: String?, animatedProductName: String?, StrprodPrice: String?, whichBanner: String?,
                                 openPopUp: Boolean) {
    }

    override fun openShoppingScreen() {
    }

    override fun removeOutOfStockItems() {
    }

    override fun itemAddedToCartPlus(status: Boolean?, itemLimitMsg: String?, model: CartPlusModel?) {
    }

    override fun productname(position: Int, product: BrandProduct?, activity: Fragment?) {
    }
    override fun onRemoveFromWishListClick(position: Int, product: BrandProduct?, fromWhich: Fragment?, isFromRecyclerView: Boolean) {
    }
}

package com.nornefen.cyvobex.ui.paymentnew

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.PaymentKeyValueObject
import com.nornefen.cyvobex.model.PaymentOptionsResponse
import com.nornefen.cyvobex.model.QouteIdResponseObject
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.ProductsPreorder
import com.nornefen.cyvobex.model.cartplus.VirtualItem
import com.nornefen.cyvobex.model.coupon.CouponResponse
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit
import dagger.hilt.android.AndroidEntryPoint
import moxy.presenter.InjectPresenter
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hilt injects this activity's dependencies, so it must stay a Hilt-supported Android component.
 * It implements several listener interfaces so it can be passed straight in as the callback for
 * payment options, order creation, cart operations, epoxy item clicks and product clicks.
 */
@AndroidEntryPoint
class PaymentActivityNew : BaseProgressBarActivity(), PaymentOptionListner,
        CreateOrderListener, CartOperationListner,
        PaymentViewNew,
        PaymentCartItemEpoxyController.PaymentOperationClickHandle,
        LandingProductOnItemClickListener {

    /**
     * Moxy creates and binds this presenter. Its generated binder assigns the field directly, so
     * it cannot be private, and it must not be read before Moxy has attached it.
     */
    @InjectPresenter
    lateinit var presenter: PaymentPresenterNew

    /**
     * Each lateinit property throws UninitializedPropertyAccessException if read before it is
     * assigned, so views and values must be set before any callback touches them.
     */
    private lateinit var mToolbar: Toolbar
    private lateinit var mImgviewToolbarBack: ImageView
    private lateinit var mTextviewToolbarTitle: TextView
    private lateinit var mImageMap: ImageView
    private lateinit var mobile: String
    private lateinit var name: String
    private lateinit var address: String
    private lateinit var lat: String
    private lateinit var lng: String
    lateinit var rcv_bag: EpoxyRecyclerView
    private lateinit var payment: String
    private lateinit var preferences: UserSharedPreferences
    private lateinit var userProfileSharedPreferences: UserProfileSharedPreferences
    private lateinit var tvPaymentOptionHeader: TextView
    private lateinit var tvCouponCodeHeader: TextView
    private lateinit var edtCouponCodeValue: EditText
    private lateinit var btnCouponApply: Button
    /**
     * The button is readable from outside but can only be replaced from inside the activity. It
     * stays null until assigned.
     */
    var couponClear: Button? = null
        private set
    /**
     * Unlike the lateinit views, these may legitimately be absent, so every use needs a null
     * check.
     */
    private var tvCreditStorBalanceHint: TextView?=null
    private var edtStoreCreditBalanceEdit: EditText?=null
    private lateinit var tvCouponStatus: TextView
    private lateinit var btn_PayNow: Button
    private lateinit var tvPayment: TextView
    private lateinit var lvPaymentOption: LinearLayout
    private lateinit var COD: LinearLayout
    private lateinit var options: ArrayList<PaymentKeyValueObject>
    private var selecPay: String?=null
    private lateinit var selectedPaymentMethod: String
    private lateinit var couponRes: CouponResponse
    lateinit var json: JSONObject
    private lateinit var gTotal: String
    private var vatvalue: Float = 0.0f
    private var codfees: Float = 0.0f
    private var paymentCoupon: LinearLayout? = null
    private var llOrderSummary: LinearLayout? = null
    private var amountly: NestedScrollView? = null
    private var PreviousMethodName: String = ""
    private var tvShippingAddress: TextView? = null
    private var tvReviewYourOrder: TextView? = null
    private var mcivilid: String? = null
    private var lablec_cId: TextView? = null
    private var label_civil_id: TextView? = null
    private var llDeliverToDetail: LinearLayout? = null
    private var llGrandTotal: LinearLayout? = null
    private var tvCouponSummary: TextView? = null
    private var tvStoreCreditSummary: TextView? = null
    private var tvStoreCreditValueSummary: TextView? = null
    private var tvCouponValueSummary: TextView? = null
    private var tvUseCreditText: TextView? = null
    private var cartTotal: Float = 0F
    private var discountedPriceSum: Float = 0F
    private var categoryTreeGiftCardOrPreOrder: ArrayList<CategoryTree>? = null
    private var isPreOrder = false
    private var isPreScore = false
    private var isTamaraPreScore = false
    private var addressId: String = ""
    private var linkTextView: TextView? = null
    private var optionsResponse: ResponseBody? = null
    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var paymentMethodsSend: JSONArray? = null
    /**
     * This shipping method code is used unless something replaces it.
     */
    private var shippingMethodCode: String = "tablerate_bestway"
    private var appliedCoupon: String = ""
    var vatMessage: String = ""
    var messagePopup: String? = null
    var messagePopupArb: String? = null
    var titlePopup: String? = null
    var titlePopupArb: String? = null
    private var precision: String? = null
    /**
     * English is the language until another code is assigned.
     */
    private var languageCode: String = "en"
    private var addressMap: Map<String, JsonObject>? = null
    /**
     * One bag instance is created per activity and lives as long as the activity.
     */
    private val myBag = MyBag()
    private var isGiftCard: Boolean = false
    private var storeCredit: View?=null
    private var storeCreditResponse: StoreCreditCurrentBalance? = null
    private var giftCardItemDetail: MyBagItemDetails? = null
    private var selectedSlot: Slot? = null
    private lateinit var qouteIdResponseObject: QouteIdResponseObject
    private var linkTextView0: TextView? = null
    private var linkTextView1: TextView? = null
    private var linkTextView2: TextView? = null
    private var giftCardItemDesc: String = ""
    private var giftProductData: String = ""
    private var paymentOrderSummary: List<PaymentOrderSummary>? = null
    private var modelPreorder: ProductsPreorder? = null

    private var mUserId: String? = null

    private lateinit var cartPlusModel: CartPlusModel

    lateinit var cartItemList: List<MyBagItemDetails>

    /**
     * Amount strings start at "0.000" (three decimals), so they read as zero in the same format
     * before any order summary arrives.
     */
    private var vatValue_new: String = "0.000"
    private var vatValue_new_analytics: String = "0.000"
    /**
     * This is a String holding "true"/"false", not a Boolean. Comparisons must match the exact
     * text.
     */
    private var isGiftCardEvt: String = "false"
    private var custom_duty_new: String = "0.000"
    private var custom_duty_new_analytics: String = "0.000"
    private var cod_charges_new: String = "0.000"
    private var clearance_charge: String = "0.000"
    private var customer_balance_amount_used_new: String = "0.000"
    private var tx_amount_new: String = "0.000"
    private var shipping_charge_new: String = "0.000"
    /**
     * These lists start empty and are never null, so callers can iterate them without a check.
     */
    private var cartSplitArray = ArrayList<CartSplit>()
    private var virtualItems = ArrayList<VirtualItem>()

    private var sc_payment_method: String? = null
    /**
     * These Float amounts start at 0 and are separate from the string forms above, so each form
     * must be updated on its own.
     */
    private var clearance_charge_newFloat: Float = 0f
    private var vatValue_newFloat: Float = 0f
    private var cod_charges_newFloat: Float = 0f
    private var custom_duty_newFloat: Float = 0f
    private var customer_balance_amount_used_newFloat: Float = 0f
    private var shippingHandlingFee: Float = 0f
    private var totalTax: Float = 0f
    private var storeCreditBalance: Float = 0F
    private var storeCreditUsedBalance: Float = 0F
    private var isToUseCreditBalance: Boolean = false
    private var isStoreCreditImgCheck: Boolean = false
    private var isCashOnDeliveryToDeduct: Boolean = false
    private var isFirstTimePurchase: Boolean = false
    private var isNotEdited: Boolean = false

    private var tvUseStoreCreditTitle: TextView? = null
    private var isPayingFullCreditBalance: Boolean = false
    private var couponCode = ""
    private var tempGrandTotal: String? = null
    /**
     * The customer balance is off until explicitly enabled.
     */
    private var use_customer_balance_new: Boolean = false
    private var mImgviewToolbarTitle: ImageView? = null


    /**
     * This is public and lateinit, so any access before the controller is assigned fails at
     * runtime.
     */
    lateinit var bagController: PaymentCartItemEpoxyController

}

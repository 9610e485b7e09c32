/*
 * Drives the checkout payment screen: onCreate reads the launch extras (gift card, preorder,
 * delivery address, slot, coupon), binds the views and asks CartPlusHelper for an order summary.
 * paymentOptionsFetched2 parses a summary reply into the payment options, the order summary rows,
 * the store credit data and the cart split lists. drawUIForCart then draws the option rows, and
 * updateGrandTotal draws the summary and grand total sections. The coupon box, the store credit
 * row and option clicks all change shared state (selectedPaymentMethod, isToUseCreditBalance,
 * isPayingFullCreditBalance, appliedCoupon) and then redraw. Pay Now takes its amounts from
 * paymentOrderSummary, which only paymentOptionsFetched2 fills, builds a PostNewOrder and calls
 * myBag.createOrderNew. orderCreated opens PaymentWebViewActivity when a payment URL or session id
 * comes back, and otherwise records purchase analytics and opens OrderConfirmationActivity.
 */
package com.nornefen.cyvobex.ui.paymentnew

import com.nornefen.cyvobex.ui.base.BaseActivity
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
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.model.CreateOrderProduct
import com.nornefen.cyvobex.model.cartplus.Products
import com.nornefen.cyvobex.model.cartplus.RequestGiftCardOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestPreorderSummaryModel
import com.nornefen.cyvobex.model.coupon.CouponRequest
import com.nornefen.cyvobex.model.coupon.CouponRequestItems
import com.nornefen.cyvobex.model.payment.PostNewOrder
import com.nornefen.cyvobex.reporting.insider.model.InitiatePaymentStartMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TermsConditionBottomSheet
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.widget.Toast
import com.facebook.FacebookSdk
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.payment.TaxMessage
import org.json.JSONException
import java.util.Collections
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.adjust.sdk.criteo.CriteoProduct
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.nornefen.cyvobex.activity.OrderConfirmationActivity
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.model.CreateOrderResponse
import com.nornefen.cyvobex.reporting.event.model.adjust.AddPaymentInfoEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderAddPaymentInfoEventData
import com.nornefen.cyvobex.reporting.insider.model.PaymentCompleteMapper
import com.nornefen.cyvobex.ui.checkout.model.DeliveryTypeSelectionManager
import android.view.Menu
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentModule
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentPreOrderModule
import com.nornefen.cyvobex.event.MesssageEvent.FailureTimeSlot
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.model.payment.ItemOrderSummary
import android.view.inputmethod.InputMethodManager
import com.nornefen.cyvobex.model.payment.ordersummary.Withoutcod
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.widget.RelativeLayout
import com.nornefen.cyvobex.apicalls.response.AllCountry
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.model.ShippingMethodModelObject
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.FirstTimePurchaseCheckResponse
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.ui.paymentnew.model.PaymentCartItemAdditionalData
import com.nostra13.universalimageloader.core.ImageLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the listener interfaces for payment options, order creation, cart operations, the
 * epoxy payment controller and landing product clicks; many of the cart and product callbacks have
 * empty bodies on this screen.
 */
@SuppressLint("DefaultLocale")
@AndroidEntryPoint(BaseActivity::class)
class PaymentActivityNew : Hilt_PaymentActivityNew(), PaymentOptionListner,
        CreateOrderListener, CartOperationListner,
        PaymentViewNew,
        PaymentCartItemEpoxyController.PaymentOperationClickHandle,
        LandingProductOnItemClickListener {
    /**
     * Injected presenter used for the first-time purchase check and for coupon requests; onDestroy
     * detaches its view.
     */
    @Inject
    @JvmField
    var presenter: PaymentPresenterNew? = null
    var mToolbar: Toolbar? = null

    private var mImgviewToolbarBack: ImageView? = null
    var mTextviewToolbarTitle: TextView? = null
    private var mImageMap: ImageView? = null
    var mobile: String? = null
    var name: String? = null
    var address: String? = null
    var lat: String? = null
    var lng: String? = null
    /**
     * Epoxy list of the cart split; bound in onCreate before initEpoxy first runs, and initEpoxy
     * sets its layout manager and controller on every call.
     */
    lateinit var rcv_bag: EpoxyRecyclerView
    /**
     * Payment method value captured when Pay Now reaches the method step; the Amex analytics block
     * after the order attempt reads it, so it keeps whatever the last press that got that far
     * stored.
     */
    private var payment: String? = null
    /**
     * Assigned in onCreate; initEpoxy reads the gender from it and Pay Now checks it for guest
     * login, so both depend on onCreate having reached that assignment.
     */
    private lateinit var preferences: UserSharedPreferences
    var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var tvPaymentOptionHeader: TextView? = null
    private var tvCouponCodeHeader: TextView? = null
    private var edtCouponCodeValue: EditText? = null
    private var btnCouponApply: Button? = null
    var couponClear: Button? = null
        private set
    private var tvCreditStorBalanceHint: TextView?=null
    private var edtStoreCreditBalanceEdit: EditText?=null
    private var tvCouponStatus: TextView? = null
    var btn_PayNow: Button? = null
    private var tvPayment: TextView? = null
    private var lvPaymentOption: LinearLayout? = null

    private var COD: LinearLayout? = null
    /**
     * Payment methods parsed from the paymentmethods object of the reply, in sorted order;
     * drawUIForCart draws one row per allowed entry, and Pay Now checks the selected entry's
     * is_enabled_store_credit flag.
     */
    private var options: ArrayList<PaymentKeyValueObject>? = null
    /**
     * Summary mode passed to createOrderNew: updateGrandTotal sets "withcod_and_shipping" for
     * either cash-on-delivery value and "withoutcod_and_shipping" for any other non-empty method;
     * it stays null while no method is selected.
     */
    private var selecPay: String?=null
    /**
     * Value of the chosen payment option; set from the default option in paymentOptionsFetched2,
     * by a row click, restored from previousMethod when store credit is turned off, and replaced
     * by "free" when Pay Now runs with the whole order covered by credit.
     */
    private var selectedPaymentMethod: String? = null
    private var couponRes: CouponResponse? = null
    /**
     * Last parsed reply object; lateinit, so processStoreBalance, which reads order_summary from
     * it, throws until paymentOptionsFetched2 has assigned it, and that throw is caught inside
     * processStoreBalance.
     */
    lateinit var json: JSONObject

    /**
     * Grand total text: starts as the launch total, then each updateGrandTotal run replaces it
     * with the total before store credit; the float property turns it into the payable amount for
     * the full-credit checks.
     */
    private var gTotal: String? = null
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
    var label_civil_id: TextView? = null
    private var llDeliverToDetail: LinearLayout? = null
    private var llGrandTotal: LinearLayout? = null
    private var tvCouponSummary: TextView? = null
    private var tvStoreCreditSummary: TextView? = null
    private var tvStoreCreditValueSummary: TextView? = null
    private var tvCouponValueSummary: TextView? = null
    private var tvUseCreditText: TextView? = null
    /**
     * Launch grand total as a number; the base for the totals passed to the payment web view, the
     * confirmation screen and purchase analytics.
     */
    private var cartTotal: Float = 0F
    /**
     * Running coupon discount: each successful coupon reply adds to it, and only the coupon remove
     * action sets it back to zero.
     */
    private var discountedPriceSum: Float = 0F
    /**
     * Category tree from the launch extras, forwarded to the payment web view and to purchase
     * tagging when it is not empty.
     */
    private var categoryTreeGiftCardOrPreOrder: ArrayList<CategoryTree>? = null
    private var isPreOrder = false
    var isPreScore = false
    private var isTamaraPreScore = false
    var addressId = ""
    private var linkTextView: TextView? = null
    private var optionsResponse: ResponseBody? = null
    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    /**
     * Raw order_summary array from the last reply, handed to createOrderNew next to the parsed
     * amounts.
     */
    private var paymentMethodsSend: JSONArray? = null
    /**
     * Starting shipping method code; each reply whose parsing gets past order_summary replaces it
     * with its shippingmethod value.
     */
    private var shippingMethodCode: String = "tablerate_bestway"

    /**
     * Trimmed code from the coupon box; emptied on coupon removal and on a failed coupon reply,
     * and when not empty it overrides couponCode in the order body.
     */
    private var appliedCoupon = ""
    var vatMessage: String = ""
    var messagePopup: String? = null
    var messagePopupArb: String? = null
    var titlePopup: String? = null
    var titlePopupArb: String? = null
    private var precision: String? = null
    private var languageCode: String = "en"
    /**
     * Delivery address fields keyed by name, each a JsonObject holding a "value" entry; built from
     * the deliveryAddress extra and read for the name, phone and address header.
     */
    private var addressMap: MutableMap<String, JsonObject>? = null
    /**
     * Cart helper used to read the stored cart items and the country precision and to send the
     * order.
     */
    private val myBag = MyBag()
    private var isGiftCard: Boolean = false
    private var storeCredit: View?=null

    private var storeCreditResponse: StoreCreditCurrentBalance? = null
    private var giftCardItemDetail: MyBagItemDetails? = null
    private var selectedSlot: Slot? = null
    /**
     * Quote data read by the cash-on-delivery branch of StoreBalanceChoose; that branch runs only
     * when this is not null.
     */
    private var qouteIdResponseObject: QouteIdResponseObject? = null
    private var linkTextView0: TextView? = null
    private var linkTextView1: TextView? = null
    private var linkTextView2: TextView? = null
    private var giftCardItemDesc: String = ""
    private var giftProductData: String = ""
    /**
     * Parsed order summary rows; Pay Now and updateGrandTotal read it, and it is replaced only
     * when a reply arrives with showProgress true.
     */
    private var paymentOrderSummary: List<PaymentOrderSummary>? = null
    private var modelPreorder: ProductsPreorder? = null

    private var mUserId: String? = null


    private var cartPlusModel: CartPlusModel? = null

    /**
     * Stored cart items; assigned near the end of onCreate, after the Pay Now listener is set, and
     * read by that listener and by the coupon request only at click time.
     */
    lateinit var cartItemList: List<MyBagItemDetails>

    /**
     * vatValue_new and custom_duty_new go into the order body and createOrderNew, while the
     * _analytics pair below is what Pay Now fills from the summary items and what orderCreated
     * adds into the charges sum.
     */
    private var vatValue_new: String = "0.000"

    private var vatValue_new_analytics: String = "0.000"
    private var isGiftCardEvt: String = "false"
    private var custom_duty_new: String = "0.000"
    private var custom_duty_new_analytics: String = "0.000"
    private var cod_charges_new: String = "0.000"
    private var clearance_charge: String = "0.000"
    /**
     * Store credit amount from the store_credit summary row, copied only when credit is used; its
     * minus sign is stripped before it goes into the order body.
     */
    private var customer_balance_amount_used_new: String = "0.000"
    /**
     * Amount to charge, taken from the grand_total row's prepaid or cod figure with or without
     * credit, then rewritten at the country precision before the order is sent.
     */
    var tx_amount_new: String = "0.000"
    private var shipping_charge_new: String = "0.000"
    /**
     * Cart split and virtual item lists from the last reply; refreshData rebinds the controller
     * with these fields, so a new reply must replace them first.
     */
    private var cartSplitArray = ArrayList<CartSplit>()
    private var virtualItems = ArrayList<VirtualItem>()

    /**
     * Store credit mode from the reply; "free" makes selecting store credit pay the whole order,
     * and any other non-null value makes Pay Now refuse methods whose is_enabled_store_credit is
     * "false" while credit is used.
     */
    private var sc_payment_method: String? = null
    /**
     * Float copies of the charge strings, set during Pay Now and passed to createOrderNew next to
     * the formatted strings.
     */
    private var clearance_charge_newFloat: Float = 0f
    private var vatValue_newFloat: Float = 0f
    private var cod_charges_newFloat: Float = 0f
    private var custom_duty_newFloat: Float = 0f
    private var customer_balance_amount_used_newFloat: Float = 0f
    private var shippingHandlingFee: Float = 0f
    /**
     * Tax part added to cartTotal and the first shipping price when the cash-on-delivery branch of
     * StoreBalanceChoose works out the grand total.
     */
    private var totalTax: Float = 0f

    //region Variables
    private var storeCreditBalance = 0f
    /**
     * Store credit applied to the order: read from the store_credit summary row in
     * processStoreBalance or typed into the edit box in StoreBalanceChoose, then compared with the
     * payable amount to decide full credit payment.
     */
    private var storeCreditUsedBalance: Float = 0F
    /**
     * Whether the store credit checkbox is on; it selects the with-credit figures, shows the
     * store_credit summary row and hides options whose is_enabled_store_credit is "false".
     */
    var isToUseCreditBalance = false
    private var isStoreCreditImgCheck: Boolean = false
    /**
     * Set when the selected method matches the cash-on-delivery value; disablePaymentOptions uses
     * it to zero codfees for the matching row.
     */
    private var isCashOnDeliveryToDeduct: Boolean = false
    private var isFirstTimePurchase: Boolean = false
    private var isNotEdited: Boolean = false

    private var tvUseStoreCreditTitle: TextView? = null
    /**
     * True when store credit covers the whole payable amount; option row clicks are then ignored
     * and Pay Now sends the method as "free".
     */
    var isPayingFullCreditBalance = false
    private var couponCode = ""
    /**
     * Formatted charge amount from the last Pay Now, equal to the tx_amount_new written at the
     * same moment.
     */
    private var tempGrandTotal: String? = null
    /**
     * Pay Now sets it to true when credit is used and sends it as useCustomerBalance; the code
     * here only ever sets it to true.
     */
    private var use_customer_balance_new: Boolean = false
    private var mImgviewToolbarTitle: ImageView? = null


    /**
     * Controller for the cart list; initEpoxy creates a new one on each call, and refreshData does
     * nothing until the first one exists.
     */
    lateinit var bagController: PaymentCartItemEpoxyController

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        isToPerformDi = true
        // All of onCreate runs in one try: a failure at any step, such as a missing extra or a
        // non-numeric total, is printed and every view and listener after that step stays unset.
        try {
            super.onCreate(savedInstanceState)
            layoutLanguageSetup(this)
            setContentView(R.layout.activity_payment)
            val bundle = intent.extras
            // Extras are required; a launch without them throws and ends setup through the outer
            // catch.
            giftProductData = bundle!!.getString("giftProductData") ?: ""
            val isGiftCard = bundle.getBoolean("isGiftCard")

            // Gift card checkout: the item arrives as JSON in giftProductData and is kept both
            // parsed and as text for the next screens.
            if (isGiftCard) {
                this.isGiftCard = true
                isGiftCardEvt = "true"
                giftCardItemDesc = bundle.getString("giftProductDesc") ?: ""
                giftCardItemDetail = Gson().fromJson(
                    giftProductData,
                    MyBagItemDetails::class.java
                )
            }

            Log.d("PaymentActivityNew", "PaymentActivityNew Open!!!!")
            // Total for the summary request: for a gift card it is the custom amount when the
            // chosen amount is "custom", otherwise the fixed amount; for a cart it is the
            // grandtotal extra.
            val grandtotal: String? = if (this.isGiftCard) {
                if (giftCardItemDetail!!.getGiftcardAmount() == "custom")
                    giftCardItemDetail!!.getCustomGiftcardAmount().toString()
                else
                    giftCardItemDetail!!.getGiftcardAmount().toString()
            } else {
                bundle.getString("grandtotal")
            }

            // Optional flags are read only when their key is present, so the false defaults stay
            // otherwise.
            if (bundle.containsKey("isPreScore")) {
                isPreScore = bundle.getBoolean("isPreScore")
            }

            if (bundle.containsKey("isTamaraPreScore")) {
                isTamaraPreScore = bundle.getBoolean("isTamaraPreScore")
            }

            couponCode = bundle.getString("coupon_code") ?: ""


            if (bundle.containsKey("preorder")) {
                isPreOrder = bundle.getBoolean("preorder")
            }
            if (bundle.containsKey("model_preorder")) {
                // The parcelable extras are forced non-null when their key exists, so a key
                // holding no parcelable value throws here.
                modelPreorder = intent.getParcelableExtra<ProductsPreorder>("model_preorder")!!
            }
            if (bundle.containsKey("category_tree")) {
                categoryTreeGiftCardOrPreOrder = intent.getParcelableArrayListExtra("category_tree")
            }
            if (bundle.containsKey("selected_slot")) {
                selectedSlot = intent.getParcelableExtra<Slot>("selected_slot")!!
            }

            userProfileSharedPreferences = UserProfileSharedPreferences()
            preferences = UserSharedPreferences()
            // Layout direction follows the stored language: right-to-left in Arabic mode,
            // left-to-right otherwise.
            val isArabicMode = userSharedPreferences!!.isArabicMode()
            if (isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            precision = myBag.getCurrentCountryPrecision()
            // The total must parse as a number; for example "24.500" gives 24.5, while a null or
            // non-numeric value throws and the outer catch ends setup before any view below is
            // bound.
            cartTotal = grandtotal!!.toFloat()
            gTotal = grandtotal
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
            llOrderSummary = findViewById(R.id.llOrderSummary)
            llGrandTotal = findViewById(R.id.llGrandTotal)
            rcv_bag = findViewById(R.id.rcvMyBagPayment)!!
            val countryCode = userSharedPreferences.countryCode()
            // VAT note shown under the grand total row; empty text when the country isn't found in
            // the stored list or has VAT messages off.
            vatMessage = getVatPdpMessage(countryCode ?: "") ?: ""
            try {

                // The notification bell is hidden on this screen; a missing view is printed and
                // ignored.
                findViewById<FrameLayout>(R.id.notification_bell_layout)!!.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            mImageMap = findViewById<ImageView>(R.id.image_map) as ImageView
            try {
                // Links to the terms and conditions and the privacy policy

                linkTextView = findViewById(R.id.terms)
                // Three more terms views are bound here; only terms1 and terms2 get click
                // handlers, and a failure anywhere in this block is swallowed so setup continues
                // without the links.
                linkTextView1 = findViewById(R.id.terms1)
                linkTextView2 = findViewById(R.id.terms2)
                linkTextView0 = findViewById(R.id.terms0)
                linkTextView?.typeface =
                    Helper.getSharedHelper().roundedRegularFontSFPro

                // Makes links inside the main terms text respond to taps.
                setupHyperlink()
                // Opens the terms bottom sheet on the terms-and-conditions page; the privacy link
                // below uses the same sheet with the privacy-policy key.
                linkTextView1!!.setOnClickListener {
                    val fragment = TermsConditionBottomSheet()
                    val data = Bundle()
                    data.putString(
                        "payment_terms_privacy",
                        "terms-and-conditions"
                    )
                    fragment.arguments = data
                    fragment.show(supportFragmentManager, TermsConditionBottomSheet.TAG)
                }
                linkTextView2!!.setOnClickListener {
                    val fragment = TermsConditionBottomSheet()
                    val data = Bundle()
                    data.putString("payment_terms_privacy", "privacy-policy")
                    fragment.arguments = data
                    fragment.show(supportFragmentManager, TermsConditionBottomSheet.TAG)
                }
            } catch (e: Exception) {

            }


            mUserId = UserProfileSharedPreferences().userId
            // Registered so onMessageEvent can close this screen; onDestroy unregisters it.
            EventBus.getDefault().register(this)

            // Blocks the UI while the summary loads; paymentOptionsFetched2 and its error paths
            // call hideProgress to release it.
            startLoadingBlockUI()
            try {
                // Each address field is an object holding a "value" entry, for example
                // {"latitude":{"value":"29.3"}} gives lat "29.3".
                var deliveryAddressStr = intent.getStringExtra("deliveryAddress")
                if (!TextUtils.isEmpty(deliveryAddressStr)) {
                    val jsonAddress = Gson().fromJson(
                        deliveryAddressStr,
                        JsonObject::class.java
                    )
                    if (jsonAddress.has("latitude")) {
                        lat = jsonAddress.asJsonObject["latitude"].asJsonObject["value"].asString
                    }

                    if (jsonAddress.has("longitude")) {
                        lng = jsonAddress.asJsonObject["longitude"].asJsonObject["value"].asString
                    }

                    // Name, phone and address are filled only when entity_id has a non-empty
                    // value; otherwise they stay null, while addressMap is still built whenever
                    // entity_id exists.
                    if (jsonAddress.has("entity_id")) {
                        val addressId = DynamicAddressHelper.getKeyValue(
                            jsonAddress["entity_id"].asJsonObject,
                            "value"
                        )
                        addressMap = DynamicAddressHelper.toMap(jsonAddress)

                        if (!TextUtils.isEmpty(addressId)) {
                            this.addressId = addressId

                            // address keeps the whole delivery address text as received; it is
                            // shown, passed to the next screens and parsed again for the Amex
                            // analytics.
                            address = deliveryAddressStr
                            // The name is first name and last name joined by one space, for
                            // example "A" and "B" give "A B".
                            name = DynamicAddressHelper.getKeyValue(
                                addressMap!!["firstname"],
                                "value"
                            ) + " " + DynamicAddressHelper.getKeyValue(
                                addressMap!!["lastname"],
                                "value"
                            )
                            mobile =
                                DynamicAddressHelper.getKeyValue(
                                    addressMap!!["telephone"],
                                    "value"
                                )
                        }
                    }
                }
                UpdateStaticMap()
                // Civil id is optional; when absent the civil id rows are hidden further down.
                if (bundle.getString("CIVILID") != null) {
                    mcivilid = bundle.getString("CIVILID")
                }
            } catch (e: JsonSyntaxException) {

                e.printStackTrace()

            }

            // Binds the cart list with the still empty split and virtual item lists;
            // paymentOptionsFetched2 calls initEpoxy again with the reply's lists.
            initEpoxy(
                cartSplitArray,
                virtualItems
            )

            // Gift card request: one product built from the total, quantity 1 and the item SKU,
            // plus the total; for a cart the product list is empty and the total is empty text.
            var model = RequestGiftCardOrderSummary(emptyList(), "")
            if (this.isGiftCard) {
                val models = Products(grandtotal, 1, giftCardItemDetail!!.productSKU)
                val productsList =
                    arrayListOf<Products>()
                productsList.add(models)
                model = RequestGiftCardOrderSummary(productsList, grandtotal)
            }

            // A preorder request wraps the single preorder product; guest users also send their
            // profile email.
            var requestPreorderSummaryModel: RequestPreorderSummaryModel? = null
            if (isPreOrder) {

                val list = arrayListOf<ProductsPreorder>()
                list.add(modelPreorder!!)
                requestPreorderSummaryModel = RequestPreorderSummaryModel(list)
                if (userSharedPreferences.isGuestUserLogin()) {
                    requestPreorderSummaryModel.email =
                        userProfileSharedPreferences!!.emailId
                }
            }

            // Starts the first-time purchase check; its reply only sets isFirstTimePurchase, which
            // is later passed to the web view and to purchase tagging.
            presenter!!.getFirstTimePurchaseCheckData(
                userSharedPreferences!!,
                userProfileSharedPreferences!!,
                this
            )

            // Both branches request the same summary with this activity passed in; without a
            // preorder the request carries one placeholder ProductsPreorder made of empty strings.
            if (requestPreorderSummaryModel != null) {
                CartPlusHelper().getOrderSummary(
                    this,
                    isGiftCard,
                    model,
                    isPreScore,
                    isTamaraPreScore,
                    cartTotal,
                    couponCode,
                    isPreOrder,
                    requestPreorderSummaryModel,
                    selectedSlot
                )
            } else {
                val listPreOrder = arrayListOf<ProductsPreorder>()
                listPreOrder.add(ProductsPreorder("", "", "", "", ""))
                val preOrderModelItem = RequestPreorderSummaryModel(listPreOrder)
                CartPlusHelper().getOrderSummary(
                    this,
                    isGiftCard,
                    model,
                    isPreScore,
                    isTamaraPreScore,
                    cartTotal,
                    couponCode,
                    isPreOrder,
                    preOrderModelItem,
                    selectedSlot
                )
            }

            // Created empty here and filled by paymentOptionsFetched2.
            options = ArrayList()

            lvPaymentOption = findViewById(R.id.lvPaymentOption)
            tvPaymentOptionHeader = findViewById(R.id.tvPaymentOptionHeader)
            val orderSummary = findViewById<TextView>(R.id.tvOrderSummaryHeader)!!

            tvReviewYourOrder = findViewById(R.id.tvReviewYourOrder)

            tvCouponCodeHeader = findViewById(R.id.tvCouponCodeHeader)
            tvCouponStatus = findViewById(R.id.tv_coupon_status)
            edtCouponCodeValue = findViewById(R.id.edt_coupon_code_value)

            val deliverToHeader = findViewById<TextView>(R.id.tvDeliverToHeader)!!
            tvUseStoreCreditTitle = findViewById(R.id.tvUseStoreCreditTitle)
            llDeliverToDetail = findViewById(R.id.llDeliverToDetail)
            tvShippingAddress = findViewById(R.id.tv_shipping_address)
            tvPayment = findViewById(R.id.tv_payment)

            tvShippingAddress!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            tvPayment!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            tvPaymentOptionHeader!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            orderSummary.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            tvReviewYourOrder!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro

            tvCouponCodeHeader!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            tvCouponStatus!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            deliverToHeader.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            tvUseStoreCreditTitle!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            // A gift card has no delivery, so the deliver-to header and details are hidden.
            if (this.isGiftCard) {
                deliverToHeader.visibility = View.GONE
                llDeliverToDetail!!.visibility = View.GONE
            }
            if (userSharedPreferences!!.isArabicMode()) {
                // languageCode makes showAlerCOD pick the Arabic popup texts.
                languageCode = "ar"
            }

            amountly = findViewById(R.id.amountlayout)

            label_civil_id = findViewById(R.id.label_civil_id)
            lablec_cId = findViewById(R.id.civilid_title)

            storeCredit = findViewById(R.id.store_credit)
            // The store credit summary row stays hidden until store credit is applied.
            storeCredit!!.visibility = View.GONE

            // The store credit and coupon summary rows reuse the same label and value layout, so
            // their views are looked up inside each included row.
            val tvLabelSummary =
                storeCredit!!.findViewById<TextView>(R.id.tvLabel)
            tvStoreCreditSummary = tvLabelSummary
            val tvValueSummary =
                storeCredit!!.findViewById<TextView>(R.id.tvValue)
            tvStoreCreditValueSummary = tvValueSummary
            paymentCoupon = findViewById(R.id.payment_coupon)
            tvCouponSummary = paymentCoupon!!.findViewById(R.id.tvLabel)
            tvCouponValueSummary = paymentCoupon!!.findViewById(R.id.tvValue)
            val mobileLabel = findViewById<TextView>(R.id.mobile_lbl_tv)!!

            val mobilOutput = resources.getString(R.string.label_mobile_no)

            // Fills the mobile label's placeholder with empty text.
            mobileLabel.text = String.format(mobilOutput, "")


            val mobileLlabelTv =
                findViewById<TextView>(R.id.mobile_lbl_tv)!!
            mobileLlabelTv.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            val nameTextView = findViewById<TextView>(R.id.addresseName)!!
            val addresseTitle = findViewById<TextView>(R.id.addres_name_header)!!
            addresseTitle.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            val addressTextView = findViewById<TextView>(R.id.address)!!
            val mobileTextView = findViewById<TextView>(R.id.mobileNumber)!!

            // Delivery details are filled only for a cart checkout; the address text is passed
            // through the HTML parser.
            if (!isGiftCard) {
                nameTextView.text = " $name"
                addressTextView.text = Html.fromHtml(
                    address
                )
                mobileTextView.text = mobile
            }
            nameTextView.typeface = Helper.getSharedHelper().boldFont
            addressTextView.typeface = Helper.getSharedHelper().normalFont
            mobileTextView.typeface = Helper.getSharedHelper().normalFont
            // The header text and its accessibility description are both built from the address
            // fields.
            addresseTitle.text = DynamicAddressHelper.getAddressStringBuilder3(
                addressMap,
                userSharedPreferences
            )
            addresseTitle.contentDescription =
                DynamicAddressHelper.getAddressStringBuilder2(addressMap)
            // Civil id rows show only when a civil id came with the extras.
            when (mcivilid.isNullOrEmpty()) {
                false -> {

                    label_civil_id!!.visibility = View.VISIBLE
                    lablec_cId!!.visibility = View.VISIBLE
                    label_civil_id!!.typeface = Helper.getSharedHelper().normalFont
                    lablec_cId!!.typeface = Helper.getSharedHelper().normalFont
                    label_civil_id!!.text = " $mcivilid"
                }

                else -> {
                    label_civil_id!!.visibility = View.GONE
                    lablec_cId!!.visibility = View.GONE
                }
            }
            btn_PayNow = findViewById(R.id.btn_PayNow)
            btn_PayNow?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            btn_PayNow?.setOnClickListener {
                // Blocks a method that can't be combined with store credit: when credit is used,
                // sc_payment_method is set and not "free", and the selected option has
                // is_enabled_store_credit "false", Pay Now shows the method error toast instead of
                // ordering.
                var isThisCombinationRequired = false
                if(isToUseCreditBalance && selectedPaymentMethod != null){
                    try {
                        for (method in  options!!) {
                            if (isToUseCreditBalance) {
                                if (sc_payment_method != null && !sc_payment_method.equals("free")
                                    && method.is_enabled_store_credit != null && method.is_enabled_store_credit.equals("false",true) && selectedPaymentMethod.equals(method.value)) {
                                    isThisCombinationRequired = true
                                }
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                // Orders when a method is selected and allowed, or when credit covers the whole
                // amount even if no method is selected.
                if ((selectedPaymentMethod != null && !isThisCombinationRequired) || isPayingFullCreditBalance) {
                    try {

                        if (isToUseCreditBalance) {

                            // The store_credit row value may be negative, for example "-5.000";
                            // the sign is removed when the body is built.
                            val storeCreditItem =
                                paymentOrderSummary?.firstOrNull { it.key == "store_credit" }
                            customer_balance_amount_used_new =
                                storeCreditItem?.value.toString()
                            use_customer_balance_new = true
                        }
                        val shippingChargeItem =
                            paymentOrderSummary?.firstOrNull { it.key == "shipping_charge" }
                        if (shippingChargeItem != null) {
                            if (shippingChargeItem.value != null) {
                                shipping_charge_new =
                                    shippingChargeItem.value.toString()
                            }
                        }
                        // Amounts come from the prepaid figures for any method other than cash on
                        // delivery, and from the cod figures for cash on delivery unless credit
                        // pays the whole order.
                        when (selectedPaymentMethod.equals("msp_cashondelivery",true) || selectedPaymentMethod.equals("cashondelivery",true)) {
                            false -> {

                                // tx_amount_new takes the grand_total row's prepaid withSc when
                                // credit is used and withoutSc otherwise; a missing row or figure
                                // turns into the text "null", which fails to parse in the
                                // formatting step and stops the order there.
                                val grandTotalItem =
                                    paymentOrderSummary?.firstOrNull { it.key == "grand_total" }
                                when (isToUseCreditBalance) {
                                    true -> {
                                        this.tx_amount_new =
                                            grandTotalItem?.prepaid?.withSc
                                                .toString()
                                    }

                                    else -> {
                                        this.tx_amount_new =
                                            grandTotalItem?.prepaid?.withoutSc
                                                .toString()
                                    }
                                }
                                // Copies the prepaid row's charge items by exact, case-sensitive
                                // key: vat, custom_duty, cod_charges and clearance_charge; a null
                                // value becomes empty text, which the later steps skip or count as
                                // zero.
                                var itemOrderSummary =
                                    getCODOrPrepaid(paymentOrderSummary, "prepaid")


                                if (itemOrderSummary != null) {
                                    if (itemOrderSummary.items != null) {
                                        if (itemOrderSummary.items!!.isNotEmpty()) {
                                            for (i in itemOrderSummary.items!!.indices) {
                                                if (itemOrderSummary.items!![i].key
                                                        .equals("vat", false)
                                                ) {
                                                    vatValue_new_analytics =
                                                        itemOrderSummary.items!![i].value
                                                            ?: ""
                                                } else if (itemOrderSummary.items!![i].key
                                                        .equals("custom_duty", false)
                                                ) {

                                                    custom_duty_new_analytics =
                                                        itemOrderSummary.items!![i].value
                                                            ?: ""
                                                } else if (itemOrderSummary.items!![i].key
                                                        .equals("cod_charges", false)
                                                ) {
                                                    cod_charges_new =
                                                        itemOrderSummary.items!![i].value
                                                            ?: ""
                                                } else if (itemOrderSummary.items!![i].key
                                                        .equals("clearance_charge", false)
                                                ) {
                                                    clearance_charge =
                                                        itemOrderSummary.items!![i].value
                                                            ?: ""
                                                }
                                            }
                                        }
                                    }
                                }


                            }

                            else -> {
                                // Cash on delivery fully paid by credit takes the prepaid withSc
                                // grand total and the prepaid charge items.
                                if (isToUseCreditBalance && isPayingFullCreditBalance) {


                                    var itemOrderSummary =
                                        getCODOrPrepaid(paymentOrderSummary, "prepaid")

                                    val grandTotalItem =
                                        paymentOrderSummary?.firstOrNull { it.key == "grand_total" }
                                    this.tx_amount_new =
                                        grandTotalItem?.prepaid?.withSc.toString()
                                    if (itemOrderSummary != null) {
                                        if (itemOrderSummary.items != null) {
                                            if (itemOrderSummary.items!!.isNotEmpty()) {
                                                for (i in itemOrderSummary.items!!.indices) {
                                                    if (itemOrderSummary.items!![i].key
                                                            .equals("vat", false)
                                                    ) {
                                                        vatValue_new_analytics =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    } else if (itemOrderSummary.items!![i].key
                                                            .equals("custom_duty", false)
                                                    ) {

                                                        custom_duty_new_analytics =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    } else if (itemOrderSummary.items!![i].key
                                                            .equals("cod_charges", false)
                                                    ) {
                                                        cod_charges_new =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    } else if (itemOrderSummary.items!![i].key
                                                            .equals("clearance_charge", false)
                                                    ) {
                                                        clearance_charge =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Cash on delivery otherwise takes the cod grand total, with
                                    // or without credit, and the cod charge items.
                                    val grandTotalItem =
                                        paymentOrderSummary?.firstOrNull { it.key == "grand_total" }

                                    when (isToUseCreditBalance) {
                                        true -> {
                                            this.tx_amount_new =
                                                grandTotalItem?.cod?.withSc
                                                    .toString()
                                        }

                                        else -> {
                                            this.tx_amount_new =
                                                grandTotalItem?.cod?.withoutSc
                                                    .toString()
                                        }
                                    }

                                    var itemOrderSummary =
                                        getCODOrPrepaid(paymentOrderSummary, "cod")

                                    if (itemOrderSummary != null) {
                                        if (itemOrderSummary.items != null) {
                                            if (itemOrderSummary.items!!.isNotEmpty()) {
                                                for (i in itemOrderSummary.items!!.indices) {
                                                    if (itemOrderSummary.items!![i].key
                                                            .equals("vat", false)
                                                    ) {
                                                        vatValue_new_analytics =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    } else if (itemOrderSummary.items!![i].key
                                                            .equals("custom_duty", false)
                                                    ) {

                                                        custom_duty_new_analytics =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    } else if (itemOrderSummary.items!![i].key
                                                            .equals("cod_charges", false)
                                                    ) {
                                                        cod_charges_new =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    } else if (itemOrderSummary.items!![i].key
                                                            .equals("clearance_charge", false)
                                                    ) {
                                                        clearance_charge =
                                                            itemOrderSummary.items!![i].value
                                                                ?: ""
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }

                    } catch (e: Exception) {
                        // Any failure while reading the summary is logged, and the order still
                        // proceeds with the amounts set so far.
                        Log.e("MYAPP", "Unable to add properties to JSONObject", e)
                    }
                    startLoadingBlockUI()

                    var productSKU: String?= ""
                    var gCardAmount: String?= ""
                    // Gift card SKU and amount go only to the checkout tag; for a cart both stay
                    // empty text.
                    if(isGiftCardEvt == "true"){
                        productSKU =  giftCardItemDetail!!.productId
                        gCardAmount = if (giftCardItemDetail!!.getGiftcardAmount() == "custom")
                            giftCardItemDetail!!.getCustomGiftcardAmount().toString()
                        else
                            giftCardItemDetail!!.getGiftcardAmount().toString()
                    }


                    // The checkout tag is recorded for cart and gift card orders but not for
                    // preorders.
                    if(!isPreOrder){
                        tagCheckoutOptionOnTagManagerCartPlus(userSharedPreferences!!.keyGenderKey, userSharedPreferences!!.keyGender, isGiftCardEvt, productSKU  , gCardAmount  )
                    }
                    try{
                        // The charge amount is formatted to the country precision and also stored
                        // in tempGrandTotal and tx_amount_new; a value that isn't a number throws
                        // and the catch below stops loading without sending anything.
                        val valueForm = PaymentHelper.getPrecisionFormattedString(
                            precision,
                            this.tx_amount_new.toFloat()
                        ).also { tempGrandTotal = it }.also { tx_amount_new  = it }



                        // Each non-empty charge string is parsed to its float copy and rewritten
                        // at the country precision; an empty one is left as it is.
                        if (!TextUtils.isEmpty(customer_balance_amount_used_new))
                        {
                            customer_balance_amount_used_newFloat =
                                customer_balance_amount_used_new.toFloat()
                            customer_balance_amount_used_new =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    customer_balance_amount_used_newFloat
                                )
                        }
                        if (!TextUtils.isEmpty(clearance_charge)) {
                            clearance_charge_newFloat = clearance_charge.toFloat()
                            clearance_charge =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    clearance_charge_newFloat
                                )
                        }
                        if (!TextUtils.isEmpty(cod_charges_new)) {
                            cod_charges_newFloat =
                                cod_charges_new.toFloat()
                            cod_charges_new =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    cod_charges_newFloat
                                )
                        }


                        if (!TextUtils.isEmpty(custom_duty_new)) {
                            custom_duty_newFloat =
                                custom_duty_new.toFloat()
                            custom_duty_new =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    custom_duty_newFloat
                                )
                        }

                        if (!TextUtils.isEmpty(vatValue_new)) {
                            vatValue_newFloat =
                                vatValue_new.toFloat()
                            vatValue_new =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    vatValue_newFloat
                                )
                        }

                        if (!TextUtils.isEmpty(shipping_charge_new)) {
                            val shippingAmount = shipping_charge_new.toFloat()
                            shipping_charge_new =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    shippingAmount
                                )

                        }

                        // With credit covering everything the method sent is "free", whatever
                        // option was selected.
                        if(isPayingFullCreditBalance){
                            selectedPaymentMethod = "free"
                        }

                        payment = selectedPaymentMethod


                        val body = PostNewOrder()
                        // couponCode comes from the launching extras; a coupon applied in the
                        // coupon box on this screen is the one the order carries.
                        if(couponCode.length>0){
                            body.couponCode = couponCode
                        }
                        if(appliedCoupon.isNotEmpty()) body.couponCode = appliedCoupon
                        body.deviceToken = userSharedPreferences!!.pushwooshToken
                        // Device type is sent as "a".
                        body.deviceType = "a"
                        body.payment = payment
                        body.shippingAddressId = addressId


                        // The body takes the credit amount without its sign, for example "-5.000"
                        // becomes "5.000".
                        body.customerBalanceAmountUsed = if(customer_balance_amount_used_new.contains("-")){
                            customer_balance_amount_used_new.replace("-","")
                        }else{
                            customer_balance_amount_used_new
                        }
                        body.clearanceCharge = clearance_charge
                        body.codCharge = cod_charges_new
                        body.customDuty = custom_duty_new
                        body.vat = vatValue_new
                        body.txAmount = valueForm
                        body.shippingMethod = shippingMethodCode
                        body.shippingCharge = shipping_charge_new
                        body.useCustomerBalance = use_customer_balance_new

                        // Guest orders carry the email decrypted from the value under
                        // Helper.ENC_KEY_1 and the guest cart id.
                        if (preferences!!.isGuestUserLogin()) {

                            val guestEmail =
                                Helper.getSharedHelper().decryptPrefsString(
                                    Helper.ENC_KEY_1,
                                    applicationContext
                                )
                            body.email = guestEmail
                            body.guestCartId = preferences!!.getGuestCartId()
                        }
                        // A preorder sends its single product in the body; for guests the profile
                        // email replaces the decrypted email set above.
                        if(isPreOrder) {
                            if (preferences!!.isGuestUserLogin()) {
                                body.email = userProfileSharedPreferences!!.emailId
                            }
                            val list: MutableList<CreateOrderProduct> = ArrayList()


                            val model = CreateOrderProduct()
                            model.sku = modelPreorder!!.sku
                            model.productId = modelPreorder!!.productId
                            model.qty = modelPreorder!!.quantity
                            model.price = modelPreorder!!.price
                            model.special_price = modelPreorder!!.specialPrice
                            list.add(model)
                            body.products = list
                        }
                        body.selectedSlot = selectedSlot
                        // The order call runs inside ApiClient.validateToken, which also gets the
                        // values decrypted under Helper.ENC_KEY_1 and Helper.ENC_KEY_2;
                        // createOrderNew receives this activity among its arguments together with
                        // the body and all the amounts.
                        ApiClient.validateToken({
                            myBag.createOrderNew(
                                userSharedPreferences!!.pushwooshToken,
                                userProfileSharedPreferences!!.userId,
                                userSharedPreferences!!.countryLanguageCode(),
                                addressId,
                                shippingMethodCode,
                                payment,
                                valueForm,
                                shipping_charge_new,
                                cod_charges_new,
                                this,
                                custom_duty_newFloat,
                                vatValue_newFloat,
                                clearance_charge_newFloat,
                                use_customer_balance_new,
                                customer_balance_amount_used_newFloat,
                                precision,
                                appliedCoupon,
                                cartItemList, selecPay, paymentMethodsSend, giftCardItemDetail, this.isGiftCard,body,isPreOrder
                            )
                        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext), Helper.getSharedHelper().decryptPrefsString(
                            Helper.ENC_KEY_2, applicationContext),false,applicationContext)

                    }catch (e:java.lang.Exception){
                        e.printStackTrace()
                        stopLoading()
                    }
                } else {
                    // Shown when no method is selected and credit doesn't cover the order, or when
                    // the chosen method can't be used with credit.
                    showToast(resources.getString(R.string.payemnt_method_error_msg))
                }

                // Amex start analytics read payment as last set, so after a refused press they can
                // still reflect an earlier accepted one.
                if (payment != null && payment == "amex") {
                    val startTime = System.currentTimeMillis()
                    val userEmail = userProfileSharedPreferences?.emailId ?: ""
                    if (!TextUtils.isEmpty(address)) {
                        val jsonAddress = Gson().fromJson(
                            address,
                            JsonObject::class.java
                        )


                        // The address text is parsed again into addressMap before it is used here.
                        addressMap = DynamicAddressHelper.toMap(jsonAddress!!)

                    }
                    DynamicAddressHelper.getAddressStringBuilder(
                        addressMap,
                        userSharedPreferences
                    ).toString()
                    val storeKey = Helper.getStoreKey(userSharedPreferences.keyGenderKey)

                    val countryCode: String? = userSharedPreferences.countryCode()


                    this.analyticsHandler.firebaseBTQAnalytics?.initiatePaymentStartAmex(
                        startTime,
                        userEmail,
                        storeKey,
                        countryCode!!,
                        PaymentHelper.getPrecisionFormattedString(
                            precision,
                            this.tx_amount_new.toFloat()
                        )
                    )

                }
                val genderKey = userSharedPreferences!!.keyGenderKey
                val gender = userSharedPreferences!!.keyGender
                val userEmail = userProfileSharedPreferences?.emailId ?: ""
                val storeKey = Helper.getStoreKey(userSharedPreferences.keyGenderKey)

                val startTime = System.currentTimeMillis()
                val countryCode: String? = userSharedPreferences.countryCode()

                // The payment start event goes out for every selected method except the two
                // cash-on-delivery values and "free", whether or not the order request went out.
                if (!selectedPaymentMethod.isNullOrEmpty()
                    && !selectedPaymentMethod.equals("msp_cashondelivery",true)
                    && !selectedPaymentMethod.equals("cashondelivery",true)
                    && !selectedPaymentMethod.equals("free",true)
                ) {
                    val model = InitiatePaymentStartMapper.mapToInitiatePaymentStartInsider(
                        createdAtMillis = startTime,
                        email = userEmail,
                        store = storeKey,
                        countryCode = countryCode!!,
                        orderAmount = PaymentHelper.getPrecisionFormattedString(
                            precision,
                            this.tx_amount_new.toFloat()
                        ),
                        itemsCount = null,
                        storeId = userSharedPreferences!!.keyGender
                    )
                    this.analyticsHandler.insiderAnalytics?.trackInitiatePaymentStart(model)
                }


            }
            // Cart items used by the coupon request and by createOrderNew.
            cartItemList = myBag.getCartItemsForNotLoginUser(applicationContext)


            btnCouponApply = findViewById(R.id.btn_coupon_apply)
            btnCouponApply!!.typeface =
                Helper.getSharedHelper().normalFont
            btnCouponApply!!.setOnClickListener {
                try {
                    // Trim control characters and spaces from both ends of the entered code
                    val couponInput = edtCouponCodeValue!!.text.toString()
                    // Trims every character whose code is at most that of a space from both ends:
                    // start first moves forward past leading ones, then end moves back past
                    // trailing ones. For example "  CODE\n" becomes "CODE"; an entry made only of
                    // such characters leaves start past end and gives empty text.
                    var start = 0
                    var end = couponInput.length - 1
                    var startFound = false
                    while (start <= end) {
                        val startChar = if (startFound) end else start
                        val c = couponInput[startChar]
                        val isSpace: Boolean = c.code <= ' '.code
                        if (!startFound) {
                            if (!isSpace) startFound = true else start++
                        } else {
                            if (!isSpace) break else end--
                        }
                    }
                    appliedCoupon = couponInput.subSequence(start, end + 1).toString()
                    // The button's own text chooses the action: when it reads the remove label the
                    // coupon is cleared, which overwrites the trimmed code just stored.
                    when {
                        ((btnCouponApply!!.text as String) == resources.getString(R.string.btn_coupon_remove)) -> {
                            appliedCoupon = ""
                            paymentCoupon!!.visibility = View.GONE
                            // Removing the coupon zeroes the discount, redraws the totals and
                            // options, and redoes the credit hint when credit is on.
                            discountedPriceSum = 0f
                            edtCouponCodeValue!!.setText("")
                            tvCouponStatus!!.visibility = View.GONE
                            btnCouponApply!!.text =
                                resources.getString(R.string.btn_coupon_apply)
                            updateGrandTotal(false)
                            drawUIForCart()
                            edtCouponCodeValue!!.isFocusableInTouchMode = true
                            if(isToUseCreditBalance){
                                successStoreCreditBalance(storeCreditResponse,false)
                            }
                        }

                        (appliedCoupon.isEmpty()) -> {
                            // An empty entry only shows a toast; no request is sent.
                            showToast(resources.getString(R.string.enter_coupon))
                        }

                        else -> {
                            showProgress()
                            val couponRequest = CouponRequest()
                            couponRequest.lang = userSharedPreferences!!.countryLanguageCode()
                            couponRequest.couponCode = appliedCoupon
                            couponRequest.customerId = userProfileSharedPreferences!!.userId
                            val itemsArray: MutableList<CouponRequestItems> = ArrayList()
                            // Each cart item becomes one request line; its row total is the unit
                            // price without thousands separators times the quantity, for example
                            // "1,250.000" and quantity 2 give 2500 at the country precision. A
                            // price that isn't a number throws and the catch below drops the whole
                            // request.
                            for (i in cartItemList.indices) {
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    vatvalue
                                )
                                val price =
                                    (cartItemList[i].productPrice.replace(",", "").toFloat() * cartItemList[i].productQty.toFloat()).toString()

                                val rowTotal = PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    price.toFloat()
                                )

                                val couponRequestItems = CouponRequestItems(
                                    cartItemList[i].productId,
                                    cartItemList[i].productQty.toInt(),
                                    cartItemList[i].productPrice.replace(",", ""),
                                    cartItemList[i].productSKU,
                                    cartItemList[i].productCategory,
                                    rowTotal!!,
                                    cartItemList[i].productName,
                                    cartItemList[i].tv_id ?: "0"
                                )
                                itemsArray.add(couponRequestItems)
                            }
                            couponRequest.items = itemsArray
                            // Sends the trimmed code, the customer id, the language and the item
                            // lines through the presenter.
                            presenter!!.applyCouponCode(userSharedPreferences,couponRequest, this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()


                }
            }
            couponClear = findViewById(R.id.btn_coupon_clear)
            // Clears the typed coupon and hides the clear button and the status; appliedCoupon
            // isn't touched here.
            couponClear!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    edtCouponCodeValue!!.setText("")
                    couponClear!!.visibility = View.GONE
                    tvCouponStatus!!.visibility = View.GONE
                }
            })
            try {
                // A gift card hides the review header and the deliver-to divider; a preorder hides
                // the review header only.
                if (this.isGiftCard) {

                    drawGiftCardItemCell()
                }else if(isPreOrder){
                    tvReviewYourOrder!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Hides the order review header and the deliver-to divider for a gift card checkout; a missing
     * view is printed and ignored.
     */
    private fun drawGiftCardItemCell() {
        try {
            tvReviewYourOrder!!.visibility = View.GONE
            val deliverToView = findViewById<View>(R.id.deviderDeliverTo)!!
            deliverToView.visibility = View.GONE

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives the main terms text a link movement method so the links inside it respond to taps.
     */
    fun setupHyperlink() {
        try {
            linkTextView?.movementMethod = LinkMovementMethod.getInstance()
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns the first summary row whose key matches exactly, with case counted, or null when
     * none does; the list must not be null.
     */
    private fun getCODOrPrepaid(
        list: List<PaymentOrderSummary>?,
        key: String
    ): PaymentOrderSummary? {
        for (paymentOrderSummary in list!!) {
            if (paymentOrderSummary.key.equals(key, ignoreCase = false)) {
                return paymentOrderSummary
            }
        }
        return null
    }

    /**
     * Shows the reply's message popup in a dialog with no title and a transparent window
     * background. Emptiness is tested on the English title and message even when the Arabic
     * versions are shown, and both are parsed as HTML. The OK button only dismisses.
     */
    private fun showAlerCOD() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_cod)
        val tvHint = dialog.findViewById<TextView>(R.id.tvHint)!!
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)!!
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)!!
        tvHint.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        btnOk.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        if (!TextUtils.isEmpty(titlePopup)) {
            if (languageCode == "en") {
                tvHint.text = Html.fromHtml(titlePopup, 0)
            } else {
                tvHint.text = Html.fromHtml(titlePopupArb, 0)
            }
        }
        if (!TextUtils.isEmpty(messagePopup)) {
            if (languageCode == "en") {
                tvMessage.text = Html.fromHtml(messagePopup, 0)
            } else {
                tvMessage.text = Html.fromHtml(messagePopupArb, 0)
            }
        }
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Shows a custom toast stretched across the width at the bottom, raised by the screen height
     * divided by 13.75; for example 2200 pixels give an offset of 160.
     */
    fun showToast(maesage: String?) {
        val toast = Toast(applicationContext)
        val mView = LayoutInflater.from(applicationContext).inflate(R.layout.toast_layout, null)
        val tvMessage = mView.findViewById<TextView>(R.id.tvMessage)!!
        tvMessage.text = maesage
        tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        val metrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        toast.setGravity(
            Gravity.FILL_HORIZONTAL or Gravity.BOTTOM,
            0,
            (metrics.heightPixels / 13.75).toInt()
        )
        toast.view = mView
        toast.show()
    }

    /**
     * Handles an order summary and payment options reply. With showProgress true the options,
     * store credit row and summary sections are rebuilt; otherwise the reply's result message is
     * shown and the screen finishes. Every path, including failures, hides the progress.
     */
    override fun paymentOptionsFetched2(showProgress: Boolean?, responseBody: ResponseBody?) {
        try {
            if (responseBody != null) {
                Log.d("paymentOptionsFetched2", "paymentOptionsFetched2 Success!!")
                // The body is read once with string(); optionsResponse keeps the body object after
                // it has been consumed.
                json = JSONObject(responseBody.string())
                optionsResponse = responseBody

                if (showProgress == true) {
                    // Options are cleared first so a repeated reply doesn't duplicate rows.
                    options!!.clear()
                    try {
                        val paymentMethod = json!!.getJSONObject("paymentmethods")
                        if (paymentMethod != null) {
                            paymentOptionsResponse = Gson().fromJson<PaymentOptionsResponse>(
                                paymentMethod.toString(),
                                PaymentOptionsResponse::class.java
                            )
                            // Each key of paymentmethods is one option object; an entry that isn't
                            // an object is skipped.
                            val paymentKeyIterator = paymentMethod.keys()

                            while (paymentKeyIterator.hasNext()) {
                                val key = paymentKeyIterator.next()

                                try {
                                    val singlePaymentMode = paymentMethod.getJSONObject(key)
                                    val subObject = Gson().fromJson(
                                        singlePaymentMode.toString(),
                                        PaymentKeyValueObject::class.java
                                    )
                                    options!!.add(subObject)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }

                            try {
                                // An optional message_popup opens its dialog at once with
                                // whichever title and message fields are present.
                                if (json!!.has("message_popup")) {
                                    val obppopup = json!!.getJSONObject("message_popup")
                                    if (obppopup != null) {
                                        if (obppopup.has("title_en")) titlePopup =
                                            obppopup.getString("title_en")
                                        if (obppopup.has("message_en")) messagePopup =
                                            obppopup.getString("message_en")

                                        if (obppopup.has("title_ar")) titlePopupArb =
                                            obppopup.getString("title_ar")
                                        if (obppopup.has("message_ar")) messagePopupArb =
                                            obppopup.getString("message_ar")
                                        showAlerCOD()
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            try {
                                // Sorting uses the element type's natural order; any failure is
                                // ignored and the reply's order stays.
                                Collections.sort(options)
                            } catch (e: Exception) {
                            }

                            // The default is the option whose is_default is "true" in any case;
                            // the loop doesn't stop, so when several are marked the last one in
                            // list order wins.
                            for (paymentKeyVal in options!!) {
                                if (paymentKeyVal != null && !TextUtils.isEmpty(paymentKeyVal.is_default)) {
                                    if (paymentKeyVal.is_default.equals(
                                            "true",
                                            true
                                        )
                                    ) {
                                        selectedPaymentMethod = paymentKeyVal.value ?: ""
                                        if (selectedPaymentMethod.equals(
                                                "msp_cashondelivery",
                                                true
                                            ) || selectedPaymentMethod.equals("cashondelivery", true)
                                        ) {
                                            // A default cash-on-delivery option also sets the
                                            // deduct flag.
                                            isCashOnDeliveryToDeduct = true
                                        }
                                    }


                                }
                            }
                        }

                    } catch (je: JSONException) {
                        hideProgress()
                        je.printStackTrace()
                    } catch (e: Exception) {
                        hideProgress()
                        e.printStackTrace()
                    }
                    // Option rows are drawn before the store credit row is processed, because
                    // processing can grey them for full credit payment.
                    drawUIForCart()
                    // store_credit_balance and sc_payment_method are required keys: a missing one
                    // throws and the outer catch hides the progress and skips the rest of the
                    // parsing. A balance that isn't a number becomes null.
                    val storeBalance = json!!.getString("store_credit_balance").toFloatOrNull()
                    sc_payment_method = json!!.getString("sc_payment_method")
                    lvPaymentOption!!.visibility = View.VISIBLE
                    tvPaymentOptionHeader!!.visibility = View.VISIBLE
                    val storeCredits = StoreCreditCurrentBalance()
                    storeCredits.balance = storeBalance
                    // Draws the credit row unchecked; it returns early when the balance is null or
                    // zero.
                    processStoreBalance(storeCredits, false)
                } else {
                    if (json!!.has("result")) {
                        val result = json!!.getJSONObject("result")
                        if (result.has("message")) {
                            showToast(result.getString("message"))
                        }
                    }
                }


                // order_summary is required; its rows are stored only on the full refresh path,
                // where the summary and grand total sections are shown and redrawn.
                val orderSummaryArray = json!!.getJSONArray("order_summary")
                paymentMethodsSend = json!!.getJSONArray("order_summary")
                if (orderSummaryArray != null) {
                    val listType1 = object : TypeToken<List<PaymentOrderSummary?>?>() {}.type
                    val paymetOrderSummary = Gson().fromJson<List<PaymentOrderSummary>>(
                        orderSummaryArray.toString(),
                        listType1
                    )
                    if (showProgress == true) {
                        paymentOrderSummary = paymetOrderSummary
                        llOrderSummary!!.visibility = View.VISIBLE
                        llGrandTotal!!.visibility = View.VISIBLE
                        updateGrandTotal(false)
                    } else {
                        if (json!!.has("result")) {
                            val result = json!!.getJSONObject("result")
                            if (result.has("message")) {
                                showToast(result.getString("message"))
                            }
                        }
                        // finish() doesn't stop this method; the parsing below still runs on the
                        // finishing screen.
                        finish()
                    }
                }


                // shippingmethod and tax_message are required keys as well; a missing one skips
                // the rest through the outer catch.
                shippingMethodCode = json!!.getString("shippingmethod")
                hideProgress()
                val taxMessageObj = json!!.getJSONObject("tax_message")
                if (taxMessageObj != null) {
                    val taxMessage = Gson().fromJson(taxMessageObj.toString(), TaxMessage::class.java)
                    showTaxMessage(taxMessage)
                }

                // virtual_items is optional and may be null; the previous list stays when it is
                // absent.
                if (json!!.has("virtual_items") && !json!!.isNull("virtual_items")) {
                    val virtualItemsj = json!!.getJSONArray("virtual_items")
                    if (virtualItemsj != null) {
                        val listType2 = object : TypeToken<List<VirtualItem?>?>() {}.type
                        virtualItems = Gson().fromJson<List<VirtualItem>>(
                            virtualItemsj.toString(),
                            listType2
                        ) as ArrayList<VirtualItem>
                    }
                }

                // cart_split is required; initEpoxy then builds a new controller with the new
                // split and virtual item lists.
                val cartSplitj = json!!.getJSONArray("cart_split")
                if (cartSplitj != null) {
                    val listType3 = object : TypeToken<List<CartSplit?>?>() {}.type
                    cartSplitArray = Gson().fromJson<List<CartSplit>>(
                        cartSplitj.toString(),
                        listType3
                    ) as ArrayList<CartSplit>

                    initEpoxy(cartSplitArray, virtualItems)
                }


            } else {
                hideProgress()
            }
        } catch (e: Exception) {
            hideProgress()
            e.printStackTrace()
        }
    }

    // Handles the order-creation result: opens the payment page or the order confirmation
    // and reports the purchase and payment-info events.
    override fun orderCreated(isSuccess: Boolean?, msg: String?, createOrderResponse: CreateOrderResponse?) {
        // An invalid_token failure refreshes the auth token and then presses Pay Now again, which
        // rebuilds and resends the whole order; when the refresh fails only loading stops.
        if (isSuccess == false) msg?.let {
            if (it.equals("invalid_token")) {
                ApiClient.getAuthToken {
                    if (it) {
                        btn_PayNow?.performClick()
                    } else {
                        stopLoading()
                    }
                }
                return
            }
        }

        try {
            var valueToBePassedAsCharges = 0.000f

            // Loading stops before any branch, so none of the toasts or screens below leave the UI
            // blocked.
            stopLoading()

            // Extra charges are the sum of VAT, custom duty, COD charges and clearance, each
            // parsed from a three-decimal string. For example "0.250" + "1.000" + "0.500" +
            // "0.000" gives 1.75. An empty value counts as zero. A non-numeric value throws here,
            // and the outer catch ends the method without opening any screen.
            valueToBePassedAsCharges =
                vatValue_new_analytics.ifEmpty { "0" }.toFloat() + custom_duty_new_analytics.ifEmpty { "0" }.toFloat() + cod_charges_new.ifEmpty { "0" }.toFloat() + clearance_charge.ifEmpty { "0" }.toFloat()

            setProducts_fail(null)

            // A failure that still has a response shows an alert for a gift card; for a cart it
            // returns RESULT_OK to the caller and closes.
            if (isSuccess == false && createOrderResponse != null) {
                if (isGiftCard) {
                    showAlert(this, msg, "error_alert", null)
                    return
                }
                setResult(Activity.RESULT_OK, Intent())
                this.finish()
                return
            }

            if (isSuccess == true && createOrderResponse != null && createOrderResponse.orderId != null) {
                // A success with an empty order id is reported as a failure to place the order.
                if (createOrderResponse.orderId.isNullOrEmpty()) {
                    showToast(resources.getString(R.string.error_msg_name_place_order))
                    return
                }
                if (createOrderResponse.status != null && createOrderResponse.status.equals("success", ignoreCase = true)) {
                    val isUrlExist = createOrderResponse.session_id != null && createOrderResponse.session_id.isNotEmpty()

                    // A payment URL that isn't null, or a non-empty session id, sends the user to
                    // the payment web view; a success with neither falls through to the
                    // confirmation path below.
                    if (createOrderResponse.paymentUrl != null || isUrlExist) {
                        val passtotal = valueToBePassedAsCharges
                        val inte = Intent(this, PaymentWebViewActivity::class.java)
                        inte.putExtra("dataPreorderGift", giftProductData)
                        inte.putExtra("sucessUrl", createOrderResponse.successUrl)
                        inte.putExtra("preorder", isPreOrder)
                        inte.putExtra("cancelUrl", createOrderResponse.failUrl)
                        inte.putExtra("paymentUrl", createOrderResponse.paymentUrl)
                        inte.putExtra("message", createOrderResponse.message)
                        inte.putExtra("orderId", createOrderResponse.orderId)
                        val ordersplitdt = createOrderResponse.splitOrderConfirmation
                        if (ordersplitdt != null) {
                            if (ordersplitdt.size > 0)
                                inte.putParcelableArrayListExtra("SplitOrderconfirmation", ordersplitdt)
                        }
                        inte.putExtra("deliveryName", name)
                        inte.putExtra("CIVILID", mcivilid)
                        inte.putExtra("deliveryAddress", address)
                        inte.putExtra("deliveryPhone", mobile)
                        // grandtotal is the launch total, while GrandTotalWithTax is the formatted
                        // charge amount sent with the order.
                        inte.putExtra("grandtotal", cartTotal)

                        inte.putExtra("GrandTotalWithTax", tx_amount_new)
                        inte.putExtra("paymentMode", selectedPaymentMethod)
                        inte.putExtra("address_id", addressId)
                        inte.putExtra("shipping_handling_fee", shipping_charge_new)
                        inte.putExtra("cod_fees", cod_charges_new)
                        inte.putExtra("shippingMethodCode", shippingMethodCode)

                        inte.putExtra("isToUseCreditBalance", use_customer_balance_new)
                        inte.putExtra("storeCreditUsedBalance", customer_balance_amount_used_newFloat)

                        inte.putExtra("isGiftCard", isGiftCard)
                        val giftProdcutJson = Gson().toJson(giftCardItemDetail)
                        inte.putExtra("giftProductData", giftProdcutJson)

                        inte.putExtra("totalTax", passtotal.toString())
                        // Total passed on for display is the launch total plus the charges sum
                        // plus shipping, for example 20 + 1.75 + "2.000" gives 23.75 before
                        // formatting to the precision.
                        val grandTotal = cartTotal + passtotal + shipping_charge_new.toFloat()
                        inte.putExtra("tempGrTotal",
                            PaymentHelper.getPrecisionFormattedString(precision, grandTotal).toFloat())
                        inte.putExtra("isFirstTimePurchase", isFirstTimePurchase)
                        inte.putExtra("session_id", createOrderResponse.session_id ?: "")

                        val userGender = Helper.getStoreKey(userSharedPreferences.keyGenderKey)
                        val countryCode = userSharedPreferences.countryCode()

                        val precessTime = System.currentTimeMillis()

                        val userEmailId = userProfileSharedPreferences?.emailId ?: ""
                        // Payment complete is recorded here for online methods only, skipping the
                        // two cash-on-delivery values and "free".
                        if (!selectedPaymentMethod.isNullOrEmpty() &&
                            !selectedPaymentMethod.equals("msp_cashondelivery", ignoreCase = true) &&
                            !selectedPaymentMethod.equals("cashondelivery", ignoreCase = true) &&
                            !selectedPaymentMethod.equals("free", ignoreCase = true)
                        ) {
                            val grandTotal = PaymentHelper.getPrecisionFormattedString(precision, tx_amount_new.toFloat())
                            val paymentCompletedEventData = PaymentCompleteMapper.mapToPaymentCompleteModel(
                                System.currentTimeMillis(),
                                userEmailId,
                                userGender,
                                countryCode!!,
                                grandTotal,
                                userSharedPreferences!!.keyGender
                            )
                            analyticsHandler.insiderAnalytics?.trackPaymentCompleteEvent(paymentCompletedEventData)
                        }

                        // A session id also records the Amex payment complete event.
                        if (createOrderResponse.session_id != null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            val userId = userProfileSharedPreferences?.emailId ?: ""
                            analyticsHandler.firebaseBTQAnalytics?.initiatePaymentCompleteAmex(currentTimeMillis,
                                userId)
                        }

                        // Only an express slot is forwarded to the next screen.
                        if (selectedSlot != null && selectedSlot!!.deliveryType.equals("Express", ignoreCase = true)) {
                            inte.putExtra("selected_slot", selectedSlot)
                        }

                        //Record Firebase Event for payment info
                        try {
                            // Firebase, Insider and Adjust payment info events; a failure in any
                            // of them is printed and the web view still opens.
                            analyticsHandler.firebaseBTQAnalytics!!.addPaymentInfoEventTracking(selectedPaymentMethod)
                            val insiderData = InsiderAddPaymentInfoEventData
                                .mapToInsiderAddPaymentInfoEventData(selectedPaymentMethod, userSharedPreferences,
                                    userSharedPreferences!!.keyGender)
                            analyticsHandler.insiderAnalytics?.trackAddPaymentInfoEventInsider(insiderData)
                            val data = AddPaymentInfoEventData().mapToAddPaymentInfoEventData(selectedPaymentMethod,
                                userSharedPreferences, CyvobexApplication.getApplication()!!.cartPlusModel,
                                userProfileSharedPreferences)
                            analyticsHandler.adjustAnalytics!!.addPaymentInfoAdjustEventTracking(data)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (categoryTreeGiftCardOrPreOrder != null && categoryTreeGiftCardOrPreOrder!!.isNotEmpty())
                            // The tree is copied into an ArrayList of Parcelable for the extra.
                            inte.putParcelableArrayListExtra("category_tree", ArrayList<Parcelable>(categoryTreeGiftCardOrPreOrder!!))

                        inte.putExtra("coupon_code", couponCode)
                        startActivity(inte)
                        return
                    }
                } else {
                    showToast(msg)
                    return
                }
            } else {
                showToast(msg)
                return
            }

            // Confirmation path: reached on a success status with an order id but with a null
            // payment URL and no session id.
            try {
                if (selectedSlot != null && selectedSlot!!.deliveryType.equals("Express", ignoreCase = true)) {
                    // Clear the stored express slot selection
                    try {
                        // Clears the shared express selection so the next checkout starts without
                        // it.
                        DeliveryTypeSelectionManager.selectedSlot = null
                        DeliveryTypeSelectionManager.selectedDate = ""
                        DeliveryTypeSelectionManager.selectedSlotId = ""
                        DeliveryTypeSelectionManager.selectedDeliveryType = ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Items for purchase tagging: the gift card item alone, or the stored cart.
                var myBagItemDetails: MutableList<MyBagItemDetails> = mutableListOf()
                if (isGiftCard) {
                    if (giftCardItemDetail != null)
                        myBagItemDetails.add(giftCardItemDetail!!)
                } else {
                    myBagItemDetails = myBag.getCartItemsForNotLoginUser(applicationContext).toMutableList()
                }

                val productSKUIDSWithColon = JSONObject()
                var skuList = StringBuilder()
                try {
                    // Walks the items parsing each price and quantity; a bad value is printed and
                    // tagging continues.
                    for (itemDetails in myBagItemDetails) {
                        if (skuList.toString().isEmpty()) {
                            skuList.append(itemDetails.productSKU)
                            val quantity = itemDetails.productQty!!.toInt()
                        } else {
                            skuList.append("," + itemDetails.productSKU)
                            val productIDs = "," + itemDetails.productName
                            val qtyOrdered = "," + itemDetails.productQty
                            val categories = "," + itemDetails.productCategory
                            val categoryNames = "," + itemDetails.category_name
                        }

                        val itemPrice = itemDetails.productPrice!!
                            .replace(",".toRegex(), "").toFloat()
                        val quantity = itemDetails.productQty!!.toFloat()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val cartPlusHelper = CartPlusHelper()
                val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel
                // A missing cart model throws here and moves to the catch, which only tags
                // preorders.
                val cartSKUIds = cartPlusHelper.getCartItemsSKUIds(cartPlusModel!!)
                val list = ArrayList<CriteoProduct>()
                // One product entry per cart item with its total special price, quantity and
                // product id; a null anywhere is printed and the list keeps what was already
                // added.
                try {
                    cartPlusModel.data!!.itemCollection!!.forEach { collection ->
                        collection!!.items!!.forEach { item ->
                            list.add(CriteoProduct(item!!.total_special_price.toFloat(),
                                item.qty,
                                item.product_id))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Facebook purchase event valued at the charged amount, with the currency and the
                // cart SKU ids as content.
                val logger = AppEventsLogger.newLogger(applicationContext)
                val params = Bundle()
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Helper.getSharedHelper().getCurrencyCode())
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, cartSKUIds)
                logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, tx_amount_new.toDouble(), params)

                //Record Firebase Event for payment info
                analyticsHandler.firebaseBTQAnalytics?.addPaymentInfoEventTracking(selectedPaymentMethod)

                val insiderData = InsiderAddPaymentInfoEventData
                    .mapToInsiderAddPaymentInfoEventData(selectedPaymentMethod, userSharedPreferences,
                        userSharedPreferences!!.keyGender)
                analyticsHandler.insiderAnalytics?.trackAddPaymentInfoEventInsider(insiderData)
                val data = AddPaymentInfoEventData().mapToAddPaymentInfoEventData(selectedPaymentMethod,
                    userSharedPreferences, cartPlusModel, userProfileSharedPreferences)
                analyticsHandler.adjustAnalytics?.addPaymentInfoAdjustEventTracking(data)

                var vatValueNewString = "NA"
                try {
                    vatValueNewString = valueToBePassedAsCharges.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Purchase total: launch total plus charges plus shipping, passed through the
                // precision formatter and parsed back.
                var grandTotal = cartTotal + valueToBePassedAsCharges + shipping_charge_new.toFloat()
                shippingHandlingFee = PaymentHelper.getPrecisionFormattedString(precision, shippingHandlingFee).toFloat()
                grandTotal = PaymentHelper.getPrecisionFormattedString(precision, grandTotal).toFloat()
                // The credit used is reported as zero when credit is off.
                storeCreditUsedBalance = if (!isToUseCreditBalance) {
                    0f
                } else
                    storeCreditUsedBalance

                val giftProductData_1 = mutableListOf<MyBagItemDetails>()

                // The launch gift data, when present, is parsed as the single item for tagging; a
                // parse failure leaves the list empty.
                if (!giftProductData.isNullOrBlank()) {
                    try {
                        val data = Gson().fromJson(giftProductData, MyBagItemDetails::class.java)
                        data?.let {
                            giftProductData_1.add(it)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                tagCheckoutPurchaseOnTagManager(myBagItemDetails, createOrderResponse!!.orderId, "" + grandTotal, vatValueNewString,
                    "" + shipping_charge_new, couponCode, use_customer_balance_new, customer_balance_amount_used_newFloat.toString(),
                    userSharedPreferences!!.keyGenderKey, userSharedPreferences!!.keyGender,
                    selectedPaymentMethod, isGiftCardEvt, isFirstTimePurchase, isPreOrder, false, "", shipping_charge_new,
                    categoryTreeGiftCardOrPreOrder, giftProductData_1)
            } catch (e: Exception) {
                // On any failure above only a preorder is still tagged, with the stored cart list
                // and the gift item, followed by the payment info events.
                Log.e("MYAPP", "Unable to add properties to JSONObject", e)

                try {
                    if (isPreOrder) {
                        // The VAT text for the preorder tag stays "NA" unless the charges sum is
                        // above zero.
                        var vatValueNewString = "NA"
                        if (valueToBePassedAsCharges > 0.0)
                            try {
                                vatValueNewString = valueToBePassedAsCharges.toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        var grandTotal = valueToBePassedAsCharges + cartTotal + shipping_charge_new.toFloat()
                        shippingHandlingFee = PaymentHelper.getPrecisionFormattedString(precision, shippingHandlingFee).toFloat()
                        grandTotal = PaymentHelper.getPrecisionFormattedString(precision, grandTotal).toFloat()

                        storeCreditUsedBalance = if (!isToUseCreditBalance) {
                            0f
                        } else
                            storeCreditUsedBalance

                        val giftProductData = mutableListOf<MyBagItemDetails?>()

                        if (isPreOrder || isGiftCard)
                            giftProductData.add(giftCardItemDetail)

                        tagCheckoutPurchaseOnTagManager(cartItemList, createOrderResponse!!.orderId, "" + grandTotal, vatValueNewString,
                            "" + shipping_charge_new, couponCode, use_customer_balance_new, customer_balance_amount_used_newFloat.toString(),
                            userSharedPreferences!!.keyGenderKey, userSharedPreferences!!.keyGender,
                            selectedPaymentMethod, isGiftCardEvt, isFirstTimePurchase, isPreOrder, false, "", shipping_charge_new,
                            categoryTreeGiftCardOrPreOrder, giftProductData)

                        //Record Firebase Event for payment info
                        analyticsHandler.firebaseBTQAnalytics?.addPaymentInfoEventTracking(selectedPaymentMethod)

                        val insiderData = InsiderAddPaymentInfoEventData
                            .mapToInsiderAddPaymentInfoEventData(selectedPaymentMethod, userSharedPreferences,
                                userSharedPreferences!!.keyGender)
                        analyticsHandler.insiderAnalytics?.trackAddPaymentInfoEventInsider(insiderData)
                        val data = AddPaymentInfoEventData().mapToAddPaymentInfoEventData(selectedPaymentMethod,
                            userSharedPreferences, cartPlusModel, userProfileSharedPreferences)
                        analyticsHandler.adjustAnalytics?.addPaymentInfoAdjustEventTracking(data)
                    }
                } catch (e: Exception) {

                }
            }

            // The confirmation screen gets the order details; COD is passed as true here on every
            // order that reaches this point.
            val iOrderHistory = Intent(this, OrderConfirmationActivity::class.java)


            // A non-null response is required here; split order details are forwarded only when
            // the list is not empty.
            val ordersplitdt = createOrderResponse!!.splitOrderConfirmation
            if (ordersplitdt != null) {
                if (ordersplitdt.size > 0)
                    iOrderHistory.putParcelableArrayListExtra("SplitOrderconfirmation", ordersplitdt)
            }


            iOrderHistory.putExtra("message", createOrderResponse.message)
            iOrderHistory.putExtra("preorder", isPreOrder)
            iOrderHistory.putExtra("orderId", createOrderResponse.orderId)
            iOrderHistory.putExtra("order_date", createOrderResponse.order_date)

            iOrderHistory.putExtra("deliveryName", name)
            iOrderHistory.putExtra("deliveryAddress", address)
            iOrderHistory.putExtra("deliveryPhone", mobile)
            iOrderHistory.putExtra("COD", true)
            iOrderHistory.putExtra("CIVILID", mcivilid)

            iOrderHistory.putExtra("grandtotal", cartTotal)

            iOrderHistory.putExtra("isGiftCard", isGiftCard)
            iOrderHistory.putExtra("order_status", createOrderResponse.order_status)

            if (selectedSlot != null && selectedSlot!!.deliveryType.equals("Express", ignoreCase = true)) {
                iOrderHistory.putExtra("selected_slot", selectedSlot)
            }

            startActivity(iOrderHistory)
            // This screen closes after the confirmation opens; the web view path above leaves it
            // open.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the error and, in the alert's callback, posts the close event for the preorder or cart
     * payment module and finishes; the cart event is also delivered to this activity's own
     * onMessageEvent while it is registered.
     */
    override fun orderCreatedFailedBag(flag: Boolean?, message: String?) {
        stopLoading()
        showAlert(
            this@PaymentActivityNew,
            message,
            "error_alert"
        ) {
            if (isPreOrder) {
                val event = ClosePaymentPreOrderModule()
                event.isToClose = true
                EventBus.getDefault().post(event)
                finish()
            } else {
                val module = ClosePaymentModule()
                module.isToClose = true
                EventBus.getDefault().post(module)
                finish()
            }
        }
    }

    /**
     * Shows the error and, in the alert's callback, posts FailureTimeSlot asking for the slot list
     * to be refreshed, then finishes.
     */
    override fun orderCreatedFailedTimeSlot(flag: Boolean?, message: String?) {
        stopLoading()
        showAlert(
            this@PaymentActivityNew,
            message,
            "error_alert"
        ) {
            val event = FailureTimeSlot()
            event.setRefreshSlotApi(true)
            EventBus.getDefault().post(event)
            finish()
        }
    }

    /**
     * With credit on and applyCredit true, shows the credit summary rows, redraws the totals and
     * marks full credit payment when the payable amount is at most the credit used, for example
     * 10.0 against 10.0. Otherwise it redraws the credit row as checked through
     * processStoreBalance. The progress is hidden on every path that doesn't throw.
     */
    fun successStoreCreditBalance(
        balance: StoreCreditCurrentBalance?,
        applyCredit: Boolean
    ) {
        try {
            lvPaymentOption!!.visibility = View.VISIBLE
            tvPaymentOptionHeader!!.visibility = View.VISIBLE
            if (isToUseCreditBalance && applyCredit) {
                tvStoreCreditValueSummary!!.visibility = View.VISIBLE
                tvStoreCreditSummary!!.visibility = View.VISIBLE
                tvCreditStorBalanceHint!!.visibility = View.VISIBLE
                storeCredit!!.visibility = View.VISIBLE
                updateGrandTotal(false)
                // float is gTotal at the country precision, which updateGrandTotal has just set,
                // so this compares the total before credit with the credit used.
                if (float <= storeCreditUsedBalance) {
                    disablePaymentOptions(lvPaymentOption!!.childCount)
                    isPayingFullCreditBalance = true
                }
                hideProgress()
                return
            }
            if (processStoreBalance(balance, true)) {
                hideProgress()
                return
            }
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Thin wrappers over the base activity's blocking loader, used by the coupon and credit flows.
     */
    fun showProgress() {
        startLoadingBlockUI()
    }

    fun hideProgress() {
        stopLoading()
    }

    /**
     * Detaches the presenter and unregisters from EventBus, printing either failure, before the
     * base teardown runs.
     */
    override fun onDestroy() {
        try {
            presenter!!.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Builds the toolbar wrapper from the menu items and the toolbar views bound in onCreate; each
     * of those views must be non-null here.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Inflates the menu, builds the toolbar and applies this screen's settings and back handling;
     * returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        toolbar = build(menu)
        if (getToolbar() != null) {
            updateToolbar(getToolbar())
            backIconItemListner(getToolbar())
        }
        return true
    }

    /**
     * Payment toolbar: back icon and title only, with bag, search, wishlist, share and logo
     * hidden.
     */
    fun updateToolbar(toolBars: FragmentToolbar) {
        toolBars.bagVisibility(false)
        toolBars.searchVisibility(false)
        toolBars.wishListVisibility(false)
        toolBars.shareVisibility(false)
        toolBars.backIconVisibility(View.VISIBLE)
        toolBars.logoVisibility(View.GONE)
        toolBars.toolbarTitle(rs(R.string.title_payment), View.VISIBLE, false)
    }

    /**
     * The back arrow behaves like the system back press.
     */
    fun backIconItemListner(toolBars: FragmentToolbar) {
        toolBars.actionBack!!.setOnClickListener { onBackPressed() }
    }

    /**
     * Rebuilds every allowed option row: the checkbox shows selected for the option whose value
     * matches selectedPaymentMethod, ignoring case, and a click on a row selects that option,
     * refreshes the cart list and redraws the options and totals.
     */
    @SuppressLint("SuspiciousIndentation")
    fun drawUIForCart() {
        try {
            lvPaymentOption!!.removeAllViewsInLayout()
            for (option in options!!) {
                val paymentObject = option!!
                // Options that can't be combined with store credit are hidden while it is used
                if (isToUseCreditBalance && paymentObject.is_enabled_store_credit != null) {
                    try {
                        val isGone =
                            paymentObject.is_enabled_store_credit.equals("false", true)
                        if (isGone) {
                            continue
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val row = layoutInflater.inflate(R.layout.row_payment_option, null)
                val checkBox = row.findViewById<ImageView>(R.id.checkBox)

                val tv = row.findViewById<TextView>(R.id.tvOption)!!
                val tvHint = row.findViewById<TextView>(R.id.tvHint)!!
                val logo = row.findViewById<ImageView>(R.id.imgIcon)
                tv.text = paymentObject.displayName
                tv.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvHint.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                // The description color comes from the option; an empty or unparsable value gives
                // black.
                var paymentDescColor = paymentObject.paymentDescColor
                var parseColor = Color.BLACK
                if (paymentDescColor != null && paymentDescColor.isNotEmpty()) {
                    try {
                        parseColor = Color.parseColor(paymentDescColor)
                    } catch (e: Exception) {
                        parseColor = Color.BLACK
                        e.printStackTrace()
                    }

                } else {
                    parseColor = Color.BLACK
                }
                // Arabic mode shows the Arabic description and logo, English mode the English
                // ones; in either language an empty description is hidden and the title gets a
                // small top margin.
                if (true == userSharedPreferences.isArabicMode()) {
                    tvHint.text = paymentObject.paymentDescAr
                    tvHint.setTextColor(parseColor)
                    if (TextUtils.isEmpty(paymentObject.paymentDescAr)) {
                        tvHint.visibility = View.GONE
                        HomeHelper.setMargins(
                            tv, 0, resources.getDimensionPixelSize(
                                R.dimen._2sdp
                            ), 0, 0
                        )
                    } else {
                        tvHint.visibility = View.VISIBLE
                    }
                    tvHint.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                    cyvobexImageLoader.loadSkipMemoryCache(
                        logo,
                        this,
                        "picasso",
                        paymentObject.paymentLogoAr
                    )
                } else {
                    tvHint.text = paymentObject.paymentDesc
                    tvHint.setTextColor(parseColor)
                    if (TextUtils.isEmpty(paymentObject.paymentDesc)) {
                        tvHint.visibility = View.GONE
                        HomeHelper.setMargins(
                            tv, 0, resources.getDimensionPixelSize(
                                R.dimen._2sdp
                            ), 0, 0
                        )
                    } else {
                        tvHint.visibility = View.VISIBLE
                    }
                    cyvobexImageLoader.loadSkipMemoryCache(
                        logo,
                        this,
                        "picasso",
                        paymentObject.paymentLogo
                    )
                }
                if (selectedPaymentMethod != null && selectedPaymentMethod.equals(
                        paymentObject.value,
                        ignoreCase = true
                    )
                ) {
                    // Checkbox images are loaded through the app image loader with the memory
                    // cache skipped.
                    cyvobexImageLoader.loadSkipMemoryCacheDrawable(
                        checkBox,
                        this,
                        "picasso",
                        R.drawable.selected_new2
                    )
                } else {
                    cyvobexImageLoader.loadSkipMemoryCacheDrawable(
                        checkBox,
                        this,
                        "picasso",
                        R.drawable.not_selected_new2
                    )
                }
                // The row keeps its option in its tag, so the click handler reads the option it
                // was drawn for.
                row.tag = paymentObject
                row.setOnClickListener(View.OnClickListener { view: View ->
                    if (isPayingFullCreditBalance) {
                        return@OnClickListener
                    }
                    val payementObject = view.tag as PaymentKeyValueObject
                    selectedPaymentMethod = payementObject.value ?: ""
                    if (paymentOptionsResponse != null) {
                        // The deduct flag compares exactly with the value of the
                        // msp_cashondelivery option; the cart list is refreshed only when the
                        // options reply was parsed.
                        isCashOnDeliveryToDeduct =
                            if (paymentOptionsResponse!!.msp_cashondelivery != null) {
                                selectedPaymentMethod == paymentOptionsResponse!!.msp_cashondelivery!!.value
                            } else {
                                false
                            }
                        refreshData("2", "2", selectedPaymentMethod)
                    }
                    // Redraws so the checkmark moves, then recomputes the totals; with credit on,
                    // the credit hint and the full-credit check are redone.
                    drawUIForCart()
                    updateGrandTotal(false)
                    if(isToUseCreditBalance) {
                        successStoreCreditBalance(storeCreditResponse, false)
                    }
                })
                lvPaymentOption!!.addView(row)
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Rebuilds the order summary and grand total rows for the selected payment method.
    // The row filtering relies on the isToUseCreditBalance field, not on the argument.
    fun updateGrandTotal(useCreditBalance: Boolean) {
        // Rows follow the selected method, and paymentOrderSummary must be set: indices!! throws
        // when it is null and the catch leaves both sections empty. A row with items draws one
        // line per item, a row without items draws one line, and a row with an empty items list
        // draws nothing.
        try {
            if (!TextUtils.isEmpty(selectedPaymentMethod)) {
                if (selectedPaymentMethod.equals(
                        "msp_cashondelivery",
                        ignoreCase = true
                    ) || selectedPaymentMethod.equals("cashondelivery", ignoreCase = true)
                ) {
                    // Cash on delivery: the cod row is skipped while credit pays all, store_credit
                    // is skipped while credit is off, and the prepaid row shows only when credit
                    // pays all.
                    selecPay = "withcod_and_shipping"
                    llOrderSummary!!.removeAllViews()
                    llGrandTotal!!.removeAllViews()
                    // gTotal is reset before the rows are drawn and set from the grand_total row
                    // after them.
                    gTotal = "0.0"

                    for (i in paymentOrderSummary?.indices!!) {


                        val summary: PaymentOrderSummary = paymentOrderSummary!![i]
                        if (isToUseCreditBalance && isPayingFullCreditBalance && summary.key == "cod") continue
                        if (!isToUseCreditBalance && summary.key == "store_credit") continue
                        if (!isPayingFullCreditBalance && summary.key == "prepaid") continue

                        when {
                            // grand_total goes to the grand total section with the VAT note under
                            // it; every other row goes to the order summary.
                            summary.key == "grand_total" -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                val tvLabelVat = rowView.findViewById<TextView>(R.id.tvLabelVat)!!

                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvLabelVat.typeface =
                                    Helper.getSharedHelper().roundedRegularFontSFPro
                                if (!TextUtils.isEmpty(vatMessage)) {
                                    tvLabelVat.text = vatMessage
                                    tvLabelVat.visibility = View.VISIBLE
                                } else {
                                    tvLabelVat.visibility = View.GONE
                                }

                                tvLabel.textSize = 13.5f
                                tvValue.textSize = 13.5f
                                addViewGrandTotal(summary, tvLabel, tvValue, rowView)
                            }
                            summary.items == null -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                addView(summary, tvLabel, tvValue, rowView)
                            }
                            // Each item of a row gets its own line in the light font, so a row
                            // with three charge items adds three lines.
                            summary.items!!.isNotEmpty() -> for (j in 0 until summary.items!!.size) {
                                val item: ItemOrderSummary = summary.items!![j]
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                tvLabel.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                addViewItem(item, tvLabel, tvValue, rowView)
                            }
                        }

                    }

                    // gTotal ends as the cash-on-delivery grand total before store credit.
                    gTotal = grandTotalWithoutCredit(true)
                } else {
                    //withoutcod
                    selecPay = "withoutcod_and_shipping"
                    // Any other method: the cod row is skipped every time, and store_credit shows
                    // only with credit on.
                    llOrderSummary!!.removeAllViews()
                    llGrandTotal!!.removeAllViews()
                    gTotal = "0.0"

                    for (i in paymentOrderSummary?.indices!!) {


                        val summary: PaymentOrderSummary = paymentOrderSummary!![i]
                        if (summary.key.equals("cod")) continue
                        if (!isToUseCreditBalance && summary.key == "store_credit") continue
                        when {
                            summary.key == "grand_total" -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                val tvLabelVat = rowView.findViewById<TextView>(R.id.tvLabelVat)!!

                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvLabelVat.typeface =
                                    Helper.getSharedHelper().roundedRegularFontSFPro
                                if (!TextUtils.isEmpty(vatMessage)) {
                                    tvLabelVat.text = vatMessage
                                    tvLabelVat.visibility = View.VISIBLE
                                } else {
                                    tvLabelVat.visibility = View.GONE
                                }

                                tvLabel.textSize = 13.5f
                                tvValue.textSize = 13.5f
                                addViewGrandTotal(summary, tvLabel, tvValue, rowView)
                            }
                            summary.items == null -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                addView(summary, tvLabel, tvValue, rowView)
                            }
                            summary.items!!.isNotEmpty() -> for (j in 0 until summary.items!!.size) {
                                val item: ItemOrderSummary = summary.items!![j]
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                tvLabel.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                addViewItem(item, tvLabel, tvValue, rowView)
                            }
                        }

                    }

                    // After the non-COD branch gTotal holds the prepaid grand total before store
                    // credit.
                    gTotal = grandTotalWithoutCredit(false)
                }



            } else {
                // No method selected: the filtering matches the prepaid case.
                llOrderSummary!!.removeAllViews()
                llGrandTotal!!.removeAllViews()
                gTotal = "0.0"

                try {
                    for (i in paymentOrderSummary?.indices!!) {

                        val summary: PaymentOrderSummary = paymentOrderSummary!![i]
                        if (!isToUseCreditBalance && summary.key == "store_credit") continue
                        if (summary.key == "cod") continue
                        when {
                            summary.key == "grand_total" -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                val tvLabelVat = rowView.findViewById<TextView>(R.id.tvLabelVat)!!

                                if (!TextUtils.isEmpty(vatMessage)) {
                                    tvLabelVat.text = vatMessage
                                    tvLabelVat.visibility = View.VISIBLE
                                } else {
                                    tvLabelVat.visibility = View.GONE
                                }

                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvLabelVat.typeface =
                                    Helper.getSharedHelper().roundedRegularFontSFPro
                                tvLabel.textSize = 13.5f
                                tvValue.textSize = 13.5f
                                addViewGrandTotal(summary, tvLabel, tvValue, rowView)
                            }
                            summary.items == null -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                addView(summary, tvLabel, tvValue, rowView)
                            }
                            summary.items!!.isNotEmpty() -> for (j in 0 until summary.items!!.size) {
                                val item: ItemOrderSummary = summary.items!![j]
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)!!
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)!!
                                tvLabel.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                addViewItem(item, tvLabel, tvValue, rowView)
                            }
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }


                // This is reached even when the inner catch fired, so gTotal is set whether or
                // not every row was built.
                gTotal = grandTotalWithoutCredit(false)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Draws one summary row. The label is the Arabic or English text; a color not starting with
     * "#" becomes black. A note, when present, is appended on a new line in its own color. With a
     * value the row shows the sign and amount; without one it shows the cod or prepaid figure with
     * or without credit and updates the credit hint.
     */
    private fun addView(paymentOrderSummary: PaymentOrderSummary, tvLable: TextView, tvValue: TextView, divider: View) {
        var text: String = (if (userSharedPreferences!!.isArabicMode()) paymentOrderSummary.lblTextAr else paymentOrderSummary.lblTextEn)?:""
        val key = paymentOrderSummary.key
        val value = paymentOrderSummary.value
        var color = paymentOrderSummary.lblColor ?: ""

        // An empty color stays empty and keeps the default text color; a color that can't be
        // parsed is printed and ignored.
        if (color.isNotEmpty() && !color.startsWith("#")) {
            color = "#000000"
        }
        if (!TextUtils.isEmpty(color)) {
            try {
                tvLable.setTextColor(Color.parseColor(color))
                tvValue.setTextColor(Color.parseColor(color))
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // With a note the label stays plain unless both the note text and its color are set; this
        // branch skips the Express slot formatting.
        paymentOrderSummary.note?.let { noteOrderSummary ->
            var noteColor = noteOrderSummary?.lblColor ?: ""
            if (noteColor.isNotEmpty() && !noteColor.startsWith("#")) noteColor = "#000000"
            val noteTxt: String =
                if (userSharedPreferences!!.isArabicMode()) {
                    tvLable.gravity = Gravity.RIGHT
                    (noteOrderSummary?.lblTextAr)?:""
                }else
                    (noteOrderSummary?.lblTextEn)?:""
            if (TextUtils.isEmpty(noteTxt) && TextUtils.isEmpty(noteColor)) {
                tvLable.text = text
            }

            tvLable.text = text
            if (!TextUtils.isEmpty(noteTxt) && !TextUtils.isEmpty(noteColor)) {

                tvLable.text = getSpannableStringBuilderDyn(
                    text,
                    "\n$noteTxt",
                    noteColor
                )
            }
        } ?: kotlin.run {
            // Without a note, an Express row's label gets the selected slot's date and start and
            // end times through the string resource.
            if ("Express".equals(key, ignoreCase = true)) {
                text = getString(
                    R.string.dynamic_selected_slot_value,
                    text,
                    selectedSlot?.date,
                    selectedSlot?.startTime,
                    selectedSlot?.endTime
                )
            }
            tvLable.text = text
        }
        // Express rows show no amount; other values are split into sign and absolute amount, for
        // example "-2.500" shows "-", then 2.5 at the precision, then the currency code.
        paymentOrderSummary.value?.let {
            if ("Express".equals(key, ignoreCase = true)) {
                tvValue.text = ""
            } else {
                val pair = getStoreCreditValue(value ?: "")
                val amount = pair.first
                val prefix = pair.second
                tvValue.text =
                    prefix + PaymentHelper.getPrecisionFormattedString(
                        precision,
                        amount
                    ) + " " + Helper.getSharedHelper().currencyCode
            }
        } ?: kotlin.run {
            // With no value the amount depends on the method: cash on delivery reads the cod pair,
            // anything else the prepaid pair, each taking withSc when credit is on; a null figure
            // is passed to the formatter as null.
            if ("msp_cashondelivery".equals(
                    selectedPaymentMethod,
                    ignoreCase = true
                ) || "cashondelivery".equals(
                    selectedPaymentMethod,
                    ignoreCase = true
                )
            ) {
                paymentOrderSummary.cod?.let {
                    val codWithoutSc = it.withoutSc
                    val withSc = it.withSc
                    if (isToUseCreditBalance) {
                        colorStoreCreditUseHint(if (!withSc.isNullOrEmpty()) withSc.toFloat() else 0F)

                        tvValue.text =
                            PaymentHelper.getPrecisionFormattedString(
                                precision,
                                withSc?.toFloat()
                            ) + " " + Helper.getSharedHelper().currencyCode
                    } else {
                        tvValue.text =
                            PaymentHelper.getPrecisionFormattedString(
                                precision,
                                codWithoutSc?.toFloat()
                            ) + " " + Helper.getSharedHelper().currencyCode
                    }
                }
            } else {
                val prepaid = paymentOrderSummary.prepaid
                val prepaidWithSc = prepaid?.withSc
                val prepaidWithoutSc = prepaid?.withoutSc
                if (isToUseCreditBalance) {
                    colorStoreCreditUseHint(if (!prepaidWithSc.isNullOrEmpty()) prepaidWithSc.toFloat() else 0F)
                    tvValue.text =
                        PaymentHelper.getPrecisionFormattedString(
                            precision,
                            prepaidWithSc?.toFloat()
                        ) + " " + Helper.getSharedHelper().currencyCode
                } else {
                    tvValue.text =
                        PaymentHelper.getPrecisionFormattedString(
                            precision,
                            prepaidWithoutSc?.toFloat()
                        ) + " " + Helper.getSharedHelper().currencyCode
                }
            }
        }

        // The inflated row is added to the order summary section; the parameter named divider is
        // that row.
        llOrderSummary!!.addView(divider)
    }

    /**
     * Draws the grand total row into its own section. Unlike addView, a missing or empty color
     * becomes black, and Express keys get no special label or blank amount. Any failure is printed
     * and the row isn't added.
     */
    private fun addViewGrandTotal(paymentOrderSummary: PaymentOrderSummary, tvLable: TextView, tvValue: TextView, divider: View) {
        try {
            var text: String = (if (userSharedPreferences!!.isArabicMode()) paymentOrderSummary.lblTextAr else paymentOrderSummary.lblTextEn)?:""
            val key = paymentOrderSummary.key
            val value = paymentOrderSummary.value
            var color: String = paymentOrderSummary.lblColor ?: ""
            color = if (color.startsWith("#")) color else "#000000"
            if (!TextUtils.isEmpty(color)) {
                try {
                    tvLable.setTextColor(Color.parseColor(color))
                    tvValue.setTextColor(Color.parseColor(color))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    tvLable.setTextColor(Color.parseColor("#000000"))
                    tvValue.setTextColor(Color.parseColor("#000000"))
                }
            }
            paymentOrderSummary.note?.let { itNote ->
                var noteColor = itNote.lblColor ?: ""
                noteColor = if (noteColor.startsWith("#")) noteColor else "#000000"
                val noteTxt: String = if (userSharedPreferences!!.isArabicMode()) itNote.lblTextAr ?: "" else itNote.lblTextEn ?: ""
                if (userSharedPreferences!!.isArabicMode()) tvLable.gravity = Gravity.RIGHT

                if (TextUtils.isEmpty(noteTxt) && TextUtils.isEmpty(noteColor)) {
                    tvLable.text = text
                }

                tvLable.text = text
                if (!TextUtils.isEmpty(noteTxt) && !TextUtils.isEmpty(
                        noteColor
                    )
                ) {
                    tvLable.text = getSpannableStringBuilderDyn(text, "\n$noteTxt", noteColor)
                }
            } ?: run {
                tvLable.text = text
            }

            // A plain value shows sign and amount; otherwise the method and the credit state
            // choose among the cod and prepaid figures with and without credit, and with credit on
            // the hint text is refreshed with that figure.
            paymentOrderSummary.value?.let {
                val pair = getStoreCreditValue(value ?: "")
                val amount = pair.first
                val prefix = pair.second
                tvValue.text =prefix + PaymentHelper.getPrecisionFormattedString(precision, amount) + " " + Helper.getSharedHelper().currencyCode
            } ?: kotlin.run {
                if ("msp_cashondelivery".equals(
                        selectedPaymentMethod,
                        ignoreCase = true
                    ) || "cashondelivery".equals(
                        selectedPaymentMethod,
                        ignoreCase = true
                    )
                ) {
                    paymentOrderSummary.cod?.let {
                        val codWithoutSc = it.withoutSc
                        val withSc = it.withSc
                        if (isToUseCreditBalance) {
                            colorStoreCreditUseHint(if (!withSc.isNullOrEmpty()) withSc.toFloat() else 0F)

                                tvValue.text =
                                    PaymentHelper.getPrecisionFormattedString(
                                        precision,
                                        withSc?.toFloat()
                                    ) + " " + Helper.getSharedHelper().currencyCode
                        } else {
                            tvValue.text =
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    codWithoutSc?.toFloat()
                                ) + " " + Helper.getSharedHelper().currencyCode
                        }
                    }
                } else {
                    val prepaid = paymentOrderSummary.prepaid
                    val prepaidWithSc = prepaid?.withSc
                    val prepaidWithoutSc = prepaid?.withoutSc
                    if (isToUseCreditBalance) {
                        colorStoreCreditUseHint(if (!prepaidWithSc.isNullOrEmpty()) prepaidWithSc.toFloat() else 0F)
                        tvValue.text =
                            PaymentHelper.getPrecisionFormattedString(
                                precision,
                                prepaidWithSc?.toFloat()
                            ) + " " + Helper.getSharedHelper().currencyCode
                    } else {
                        tvValue.text =
                            PaymentHelper.getPrecisionFormattedString(
                                precision,
                                prepaidWithoutSc?.toFloat()
                            ) + " " + Helper.getSharedHelper().currencyCode
                    }
                }
            }


            llGrandTotal!!.addView(divider)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Splits a signed amount string into its absolute value and a "-" prefix when negative.
    private fun getStoreCreditValue(value: String): Pair<Float, String> {
        // For example "-5.000" gives (5.0, "-"), "3.25" gives (3.25, ""), empty text gives (0,
        // ""), and text that isn't a number gives (0, "") through the catch.
        return try{
            var prefix = ""
            if (value.contains("-")) prefix = "-"
            val amount =  if (value.length > 0) {
                if(value.contains("-")) value.replace("-", "").toFloat() else {
                    value.toFloat()
                }
            } else{
                0F
            }
             Pair<Float, String>(amount, prefix)
        }catch (e: java.lang.Exception){
            Pair<Float, String>(0F, "")
        }
    }

    /**
     * Draws one charge item line into the order summary with the same label, color and note rules
     * as the grand total row; a null value shows zero at the precision with the currency code.
     */
    private fun addViewItem(itemOrderSummary: ItemOrderSummary, tvLable: TextView, tvValue: TextView, divider: View) {
        try {
            var text: String = (if (userSharedPreferences!!.isArabicMode()) itemOrderSummary.lblTextAr else itemOrderSummary.lblTextEn)?: ""
            val value = itemOrderSummary.value
            var color = itemOrderSummary.lblColor ?: ""
            color = if (color.startsWith("#")) color else "#000000"

            if (!TextUtils.isEmpty(color)) {
                try {
                    tvLable.setTextColor(Color.parseColor(color))
                    tvValue.setTextColor(Color.parseColor(color))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    tvLable.setTextColor(Color.parseColor("#000000"))
                    tvValue.setTextColor(Color.parseColor("#000000"))
                }
            }

            itemOrderSummary.note?.let { itemNoteOrderSummary ->
                var noteColor = itemNoteOrderSummary.lblColor ?: ""
                noteColor = if (noteColor.startsWith("#")) noteColor else "#000000"
                var noteTxt = ""
                if (userSharedPreferences!!.isArabicMode()) {
                    noteTxt = itemNoteOrderSummary.lblTextAr ?: ""
                    tvLable.setGravity(Gravity.RIGHT)
                } else noteTxt = itemNoteOrderSummary.lblTextEn ?: ""

                if (TextUtils.isEmpty(noteTxt) && TextUtils.isEmpty(noteColor)) {
                    tvLable.text = text
                }

                tvLable.text = text
                if (!TextUtils.isEmpty(noteTxt) && !TextUtils.isEmpty(noteColor)) {
                    tvLable.text = getSpannableStringBuilderDyn(
                        text,
                        "\n$noteTxt",
                        noteColor
                    )
                }

            } ?: kotlin.run {
                tvLable.text = text
            }

            value?.let {
                val pair = getStoreCreditValue(value)
                val amount = pair.first
                val prefix = pair.second
                tvValue.text =prefix + PaymentHelper.getPrecisionFormattedString(precision, amount) + " " + Helper.getSharedHelper().currencyCode
            } ?: kotlin.run {
                tvValue.text = PaymentHelper.getPrecisionFormattedString(precision, 0F) + " " + Helper.getSharedHelper().currencyCode
            }
            llOrderSummary!!.addView(divider)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    // Returns true when there is no store credit balance to show.
    private fun processStoreBalance(storeCreditResponse: StoreCreditCurrentBalance?, isStoreCreditSelected: Boolean): Boolean {
        // Keeps the response for later redraws. Otherwise reads the credit used from the
        // store_credit row of the last reply's order_summary, sets up the credit row views and
        // listeners, and, when selected with sc_payment_method "free", marks the order fully paid
        // by credit. Listeners are set again on each call.
        try {
            this.storeCreditResponse = storeCreditResponse
            // A null response or a null or zero balance hides the progress and returns true,
            // leaving the credit row as it was.
            if (storeCreditResponse == null || storeCreditResponse.balance == 0f || storeCreditResponse.balance == null) {
                this.hideProgress()
                return true
            }
            storeCreditBalance = storeCreditResponse.balance ?: 0f

            val paymentobj = this.json
            if (paymentobj.getJSONArray("order_summary").length() > 0) {
                for (i in 0 until paymentobj.getJSONArray("order_summary").length()) {
                    val obj = paymentobj.getJSONArray("order_summary").get(i)
                    val summary_order_key_list = Gson().fromJson(
                        obj.toString(),
                        Withoutcod::class.java
                    )
                    // The credit used is the store_credit value without its sign, for example
                    // "-3.500" gives 3.5; a null value gives 0, and a later store_credit row would
                    // overwrite an earlier one.
                    if (summary_order_key_list.key == "store_credit") {
                        var credit: String = summary_order_key_list.value.toString()
                        if (credit.contains("-")) {
                            credit = credit.replace("-", "")
                            this.storeCreditUsedBalance =
                                java.lang.Float.valueOf(credit)
                        } else {
                            if (summary_order_key_list.value == null) {
                                this.storeCreditUsedBalance = 0.0.toFloat()
                            } else {
                                this.storeCreditUsedBalance =
                                    summary_order_key_list.value!!.toFloat()
                            }
                        }
                    }
                }
            }
            val creditRow = findViewById<View>(R.id.payment_use_credit_row_id)!!
            creditRow.visibility = View.VISIBLE
            tvUseStoreCreditTitle!!.visibility = View.VISIBLE
            tvStoreCreditSummary!!.visibility = View.VISIBLE
            tvStoreCreditSummary!!.text =
                this.getString(R.string.store_credit_title)
            tvStoreCreditSummary!!.setTextColor(
                getColorFromResourceId(R.color.store_credit_summary)
            )
            val checkBox =
                creditRow.findViewById<View>(R.id.chk_img_payment_use_credit) as ImageView
            val tvEditText =
                creditRow.findViewById<View>(R.id.edt_payment_use_credit_edit) as Button
            // The edit button starts hidden; the checkbox tag "1" means selected and "2" not
            // selected, and the edit button gets tag "3" or "4" alongside.
            tvEditText.visibility = View.GONE
            tvUseCreditText = creditRow
                .findViewById<View>(R.id.tv_payment_use_credit_text) as TextView
            tvUseCreditText!!.setTypeface(
                Helper.getSharedHelper()
                    .roundedLightFontSFPro
            )
            edtStoreCreditBalanceEdit = creditRow
                .findViewById<View>(R.id.edt_store_balance_edit) as EditText
            if (isStoreCreditSelected) {
                checkBox.setImageResource(R.drawable.selected_new2)
                checkBox.tag = "1"
                tvEditText.tag = "3"
            } else {
                checkBox.setImageResource(R.drawable.not_selected_new2)
                checkBox.tag = "2"
                tvEditText.tag = "4"
            }
            // The row text and the summary value both show the credit used; the summary value here
            // is prefixed with a minus sign.
            val strBalance_styled = getFormatedStoreCreditUsedBalance(
                this.storeCreditUsedBalance.toString()
            )
            tvUseCreditText!!.text = strBalance_styled
            tvStoreCreditValueSummary!!.visibility = View.VISIBLE
            val tempBalance = PaymentHelper.getPrecisionFormattedString(
                precision,
                this.storeCreditUsedBalance
            )
            tvStoreCreditValueSummary!!.text = "-$tempBalance ${Helper.getSharedHelper()
                .currencyCode}"
            tvStoreCreditValueSummary!!.setTextColor(
                getColorFromResourceId(R.color.store_credit_summary)
            )
            tvCreditStorBalanceHint = findViewById<View>(
                R.id.tv_payment_screen_credit_store_hint
            ) as TextView
            tvCreditStorBalanceHint!!.setTypeface(
                Helper.getSharedHelper()
                    .roundedLightFontSFPro
            )
            tvCreditStorBalanceHint!!.setTextColor(Color.parseColor("#af9433"))
            if (isStoreCreditSelected) {
                tvCreditStorBalanceHint!!.visibility = View.VISIBLE
            } else {
                tvCreditStorBalanceHint!!.visibility = View.GONE
            }
            val imm = this.getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // Checkbox and row clicks both toggle credit through usedStoreBalanceSelection, using
            // the checkbox's current tag.
            checkBox.setOnClickListener { clicked ->
                val check: String = clicked.tag as String
                usedStoreBalanceSelection(storeCreditResponse, checkBox, tvEditText, imm, check)
            }
            creditRow.setOnClickListener {
                val check: String = checkBox.tag as String
                usedStoreBalanceSelection(storeCreditResponse, checkBox, tvEditText, imm, check)
            }
            // The edit button opens the amount box when it is hidden and applies the typed amount
            // when it is shown.
            tvEditText.setOnClickListener {
                this@PaymentActivityNew.isNotEdited = true
                if (!edtStoreCreditBalanceEdit!!.isShown) {
                    storeBalanceEditShow(tvEditText, imm)
                } else {
                    StoreBalanceChoose(tvEditText, imm, checkBox)
                }
            }
            // Selecting credit while sc_payment_method is "free" pays the whole order with credit
            // and greys the option rows.
            if (isStoreCreditSelected && this.sc_payment_method == "free") {
                this.isPayingFullCreditBalance = true
                disablePaymentOptions(lvPaymentOption!!.childCount)
                this.isToUseCreditBalance = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Method to restore when credit is turned off: PreviousMethodName when set, otherwise the
     * current selectedPaymentMethod.
     */
    private val previousMethod: String?
        get() = if (TextUtils.isEmpty(this.PreviousMethodName)) selectedPaymentMethod else PreviousMethodName

    /**
     * Toggles store credit from the checkbox tag: "1" (selected) turns credit off, any other tag
     * turns it on. When the options reply was parsed both paths update the cash-on-delivery flag,
     * and both redraw the options and totals and refresh the cart list.
     */
    private fun usedStoreBalanceSelection(
        storeCreditResponse: StoreCreditCurrentBalance?,
        checkBox: ImageView,
        tvEditText: Button,
        imm: InputMethodManager,
        check: String
    ) {
        try {
            // Turning off: disables the edit button, hides the amount box and keyboard, restores
            // the method, hides the credit summary rows and clears full credit payment before
            // redrawing.
            if (check == "1") {
                tvEditText.isEnabled = false
                tvEditText.text = getString(R.string.txt_edit)
                tvEditText.setTextColor(Color.LTGRAY)
                tvEditText.tag = "4"

                tvEditText.clearFocus()
                edtStoreCreditBalanceEdit!!.isCursorVisible = false
                imm.hideSoftInputFromWindow(edtStoreCreditBalanceEdit!!.windowToken, 0)
                edtStoreCreditBalanceEdit!!.visibility = View.GONE
                tvUseCreditText!!.visibility = View.VISIBLE
                checkBox.setImageResource(R.drawable.not_selected_new2)
                checkBox.tag = "2"
                isToUseCreditBalance = false

                selectedPaymentMethod = previousMethod

                if (this.paymentOptionsResponse != null) {
                    if (this.paymentOptionsResponse!!.msp_cashondelivery != null) {
                        this.isCashOnDeliveryToDeduct =
                            this.selectedPaymentMethod == this.paymentOptionsResponse!!.msp_cashondelivery?.value
                    } else {
                        this.isCashOnDeliveryToDeduct = false
                    }
                }

                tvStoreCreditValueSummary!!.visibility = View.GONE
                tvStoreCreditSummary!!.visibility = View.GONE
                tvCreditStorBalanceHint!!.visibility = View.GONE
                storeCredit!!.visibility = View.GONE
                this.isPayingFullCreditBalance = false
                updateGrandTotal(false)
                drawUIForCart()
                refreshData("2", "2", selectedPaymentMethod)
            } else {
                // Turning on: enables the edit button and marks the checkbox selected.
                tvEditText.isEnabled = true
                tvEditText.text = getString(R.string.txt_edit)

                checkBox.setImageResource(R.drawable.selected_new2)
                tvEditText.setTextColor(Color.WHITE)
                checkBox.tag = "1"
                tvEditText.tag = "3"

                if (this.paymentOptionsResponse != null) {
                    if (this.paymentOptionsResponse!!.msp_cashondelivery != null) {
                        this.isCashOnDeliveryToDeduct =
                            this.selectedPaymentMethod == this.paymentOptionsResponse!!.msp_cashondelivery?.value
                    } else {
                        this.isCashOnDeliveryToDeduct = false
                    }
                }

                isStoreCreditImgCheck = true
                isToUseCreditBalance = isStoreCreditImgCheck
                // With "free" the option rows are redrawn and then greyed, and the cart list is
                // refreshed with no method filter; otherwise cash on delivery keeps its method as
                // the filter while other methods pass empty text.
                if (sc_payment_method == "free") {
                    this.isPayingFullCreditBalance = true
                    val count_child = lvPaymentOption!!.childCount
                    drawUIForCart()
                    disablePaymentOptions(count_child)
                    refreshData("2", "2", "")
                } else {
                    drawUIForCart()
                    if (this.selectedPaymentMethod.equals(
                            "msp_cashondelivery",
                            ignoreCase = true
                        ) || this.selectedPaymentMethod.equals(
                            "cashondelivery",
                            ignoreCase = true
                        )
                    ) {
                        refreshData("2", "2", selectedPaymentMethod)
                    } else {
                        refreshData("2", "2", "")
                    }
                }
                tvCreditStorBalanceHint!!.visibility = View.VISIBLE
                // updateGrandTotal doesn't read its argument; the isToUseCreditBalance field set
                // above selects the with-credit figures.
                updateGrandTotal(true)
                storeCredit!!.visibility = View.VISIBLE
                tvStoreCreditValueSummary!!.visibility = View.VISIBLE
                tvStoreCreditSummary!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches the credit row into editing: the button reads apply, the text hides, and the box
     * shows the credit used at the country precision with the cursor at the end and the keyboard
     * open.
     */
    private fun storeBalanceEditShow(tvEditText: Button, imm: InputMethodManager) {
        try {
            tvEditText.text = getString(R.string.apply)
            tvEditText.tag = "4"
            tvUseCreditText!!.visibility = View.GONE
            edtStoreCreditBalanceEdit!!.visibility = View.VISIBLE
            edtStoreCreditBalanceEdit!!.setText(
                PaymentHelper.getPrecisionFormattedString(
                    precision,
                    this.storeCreditUsedBalance
                )
            )
            edtStoreCreditBalanceEdit!!.setSelection(edtStoreCreditBalanceEdit!!.text.length)
            edtStoreCreditBalanceEdit!!.requestFocus()
            imm.showSoftInput(edtStoreCreditBalanceEdit, 0)
            edtStoreCreditBalanceEdit!!.isCursorVisible = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    //region Methods
    private fun StoreBalanceChoose(ivTick: Button, manager: InputMethodManager, ivSelectCheckBoxStoreCredit: ImageView) {
        //this check for edit box very 1st entry
        try {
            // Validates the typed credit amount in order: zero or -1 and below, then above the
            // account balance, then above the payable amount, showing a toast and keeping the old
            // amount on the first failure. For example with balance 10 and payable 8, 12 fails the
            // balance check, 9 fails the payable check, and 8 is accepted and pays the whole
            // order.
            var payableAmount = 0f
            var max_cod_amount = 0f

            var amountEntered = 0f
            // An empty box leaves everything unchanged.
            if (TextUtils.isEmpty(edtStoreCreditBalanceEdit!!.text.toString())) {
                return
            }
            //getting precision
            val precision: String? = this.precision
            // The typed value goes through the precision formatter before the checks; text that
            // isn't a number throws and the outer catch returns without changes.
            val entered: String = PaymentHelper.getPrecisionFormattedString(precision, edtStoreCreditBalanceEdit!!.text.toString().toFloat())
            amountEntered = entered.toFloat()
            payableAmount = float
            try {
                // check if balance is less than or equal to 0 or balance=0
                if (amountEntered <= -1 || amountEntered == 0f) {
                    showToast(getString(R.string.enter_amount_below_zero_payment_screen))
                    return
                } else if (amountEntered > storeCreditBalance) { // check if balance is greater than user account balance
                    showToast(getString(R.string.enter_amount_more_than_credit_balance_screen))
                    return
                } else if (amountEntered > payableAmount) { // check if balance is greater than payable amount
                    showToast(getString(R.string.enter_amount_more_than_grand_payment_screen))
                    return
                } else if (selectedPaymentMethod == "msp_cashondelivery" && qouteIdResponseObject != null) { // cash on delivery selected

                    //COD fee price of the quote
                    max_cod_amount = qouteIdResponseObject!!.codfees?.get(0)?.getCod_price()?.toFloat() ?: 0.0f

                    // For msp_cashondelivery with quote data, an amount of at least cartTotal plus
                    // the first shipping price plus totalTax is capped to that total, zeroes the
                    // COD fee, hides the COD view and greys the options.
                    val shippingMethodObject: ShippingMethodModelObject? = qouteIdResponseObject!!.shipping_methods
                        ?.get(0)
                    val grandTotal = cartTotal + shippingMethodObject?.shipping_price!!.toFloat() + totalTax

                    if (amountEntered >= grandTotal) {
                        showToast(getString(R.string.payment_screen_enough_store_blance_avoid_cod))
                        isCashOnDeliveryToDeduct = true
                        payableAmount = grandTotal
                        amountEntered = payableAmount
                        codfees = 0f

                        COD!!.visibility = View.GONE

                        val counter: Int = lvPaymentOption!!.getChildCount()
                        drawUIForCart()
                        disablePaymentOptions(counter)
                    }
                }
                // Only an accepted amount reaches this assignment.
                storeCreditUsedBalance = amountEntered
            } catch (h: NumberFormatException) {
                h.printStackTrace()
                showToast("! Something went wrong.")
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //this check for edit box case
            ivTick.text = getString(R.string.txt_edit)
            ivTick.tag = "3"

            val formattedEnteredValue: String? = PaymentHelper.getPrecisionFormattedString(precision, storeCreditUsedBalance)
            edtStoreCreditBalanceEdit!!.visibility = View.GONE
            tvUseCreditText!!.text = getFormatedStoreCreditUsedBalance(formattedEnteredValue)
            tvUseCreditText!!.visibility = View.VISIBLE

            //hide keyboard
            manager.hideSoftInputFromWindow(edtStoreCreditBalanceEdit!!.windowToken, 0)

            //if credit balance covers the payable amount, disable the other payment options
            if (amountEntered == payableAmount) {
                // Full payment needs exact equality of the formatted amounts; anything less turns
                // full credit payment off so option clicks work again.
                isPayingFullCreditBalance = true

                val counter: Int = lvPaymentOption!!.getChildCount()
                drawUIForCart()
                disablePaymentOptions(counter)
            } else {
                isPayingFullCreditBalance = false
                drawUIForCart()
            }
            //calculate GT
            updateGrandTotal(false)

            // A zero amount shows without a minus sign.
            if (storeCreditUsedBalance == 0f) {
                tvStoreCreditValueSummary?.text = formattedEnteredValue + " " + Helper.getSharedHelper().currencyCode
            } else {
                tvStoreCreditValueSummary?.text = ("-$formattedEnteredValue ${Helper.getSharedHelper().getCurrencyCode()}")
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }


        try {
            // If the checkbox was still unchecked, applying an amount also checks it and turns
            // credit on through successStoreCreditBalance.
            val store_status = ivSelectCheckBoxStoreCredit.tag as String
            if (store_status == "2") {
                ivSelectCheckBoxStoreCredit.setImageResource(R.drawable.selected)
                ivSelectCheckBoxStoreCredit.tag = "1"
                isStoreCreditImgCheck = true
                isToUseCreditBalance = true
                successStoreCreditBalance(storeCreditResponse, true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Greys each option row's title, hint and checkbox and resets the checkbox image; only rows
     * whose root is a RelativeLayout holding a LinearLayout price_layout are changed. The row
     * index is also used to look up options when zeroing the COD fee.
     */
    private fun disablePaymentOptions(counter: Int) {

        try {
            //below code handle cod flag
            if (paymentOptionsResponse != null && !TextUtils.isEmpty(selectedPaymentMethod)) {
                // The deduct flag here is exact equality with msp_cashondelivery.
                isCashOnDeliveryToDeduct = selectedPaymentMethod == "msp_cashondelivery"
            }

            val child_counter: Int = lvPaymentOption!!.getChildCount()
            for (t in 0 until child_counter){
                val view: View = lvPaymentOption!!.getChildAt(t)

                if (view is RelativeLayout) {
                    val childView: View? = view.findViewById<View>(R.id.price_layout)
                    if (childView is LinearLayout) {
                        val tvOption: TextView = childView.findViewById<View>(R.id.tvOption) as TextView
                        val tvHint: TextView = childView.findViewById<View>(R.id.tvHint) as TextView
                        val checkBox: ImageView = childView.findViewById<View>(R.id.checkBox) as ImageView

                        tvOption.setTextColor(getColorFromResourceId(R.color.gray_color))
                        tvHint.setTextColor(getColorFromResourceId(R.color.gray_color))
                        checkBox.setColorFilter(this.resources.getColor(R.color.gray_color),
                                PorterDuff.Mode.SRC_ATOP)

                        if(isCashOnDeliveryToDeduct){
                            if(options!![t].value == selectedPaymentMethod) {
                                codfees = 0f
                            }
                        }

                        //reset check box to not selected
                        cyvobexImageLoader.loadSkipMemoryCacheDrawable(checkBox, this,
                                "picasso", R.drawable.not_selected_new2)

                    }
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the credit hint: with sc_payment_method "free" the paying-by text gets the credit
     * used; with any other non-null value the pay-more text gets the amount passed in; with a null
     * value the pay-more text gets the credit used.
     */
    private fun colorStoreCreditUseHint(amount: Float) {
        try {
            var htmlText: String

            //"free" store credit method shows the "paying by" hint
            if (sc_payment_method != null && sc_payment_method == "free") {


                htmlText = resources.getString(R.string.use_store_pay_more_hint_paying_by)
            } else {

                htmlText = resources.getString(R.string.use_store_pay_more_hint)
            }

            var add = ""

            val enteredBal: String = (PaymentHelper.getPrecisionFormattedString(precision, storeCreditUsedBalance) + " " + Helper.getSharedHelper().currencyCode)


            if (sc_payment_method != null && sc_payment_method != "free") {
                add = PaymentHelper.getPrecisionFormattedString(precision, amount) + " " + Helper.getSharedHelper().currencyCode

            } else {
                add = enteredBal
            }


            htmlText = String.format(htmlText, "" + add)

            tvCreditStorBalanceHint!!.setText(htmlText)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Looks the country up in the stored country list: the gcc list first, then common, then
     * global. The first match returns its Arabic or English VAT message when VAT is enabled, and
     * empty text otherwise; no match, no stored list or a parse error also gives empty text.
     */
    fun getVatPdpMessage(countryCode: String): String? {
        var vatPdpMessage: String? = ""

        //load stored country list
        val countries = userSharedPreferences.getCountryListData()

        try {
            if (!TextUtils.isEmpty(countries)) {
                val gson = Gson()
                val countryData: CountryData? = gson.fromJson<CountryData>(countries, CountryData::class.java)
                if (countryData != null) {
                    val allCountry: AllCountry? = countryData.countries
                    val countryDatas: List<Country>? = allCountry?.global
                    val gccListData: List<Country>? = allCountry?.gcc
                    if (gccListData != null) {
                        // A null VAT flag on the matched country throws and ends in the empty
                        // result.
                        for (i in gccListData.indices) {
                            //check if the country is available in the gcc list
                            if (countryCode == gccListData.get(i).countryCode) {
                                //check if the country is vat enabled or not
                                if (gccListData.get(i).isVatPaymentEnabled!!) {//show vat message
                                    vatPdpMessage = if (getUserSharedPreferences().isArabicMode()) gccListData.get(i).vatPaymentMessageAr else gccListData.get(i).vatPaymentMessageEn
                                }
                                return vatPdpMessage
                            }
                        }
                    }
                    val commonListData: List<Country>? = allCountry?.common
                    //check whether the country is common list then check whether the country has vat enabled or not
                    if (commonListData != null) {
                        for (i in commonListData.indices) {
                            //check if the country is available in the common list
                            if (countryCode == commonListData.get(i).countryCode) {
                                //check if the country is vat enabled or not
                                if (commonListData.get(i).isVatPaymentEnabled!!) {//show vat message
                                    vatPdpMessage = if (getUserSharedPreferences().isArabicMode()) commonListData.get(i).vatPaymentMessageAr else commonListData.get(i).vatPaymentMessageEn
                                }
                                return vatPdpMessage
                            }
                        }
                    }

                    if (countryDatas != null) {
                        for (i in countryDatas.indices) {
                            //check if the country is available in the global list
                            if (countryCode == countryDatas.get(i).countryCode) {
                                //check if the country is vat enabled or not
                                if (countryDatas.get(i).isVatPaymentEnabled!!) {//show vat message
                                    vatPdpMessage = if (getUserSharedPreferences().isArabicMode()) countryDatas.get(i).vatPaymentMessageAr else countryDatas.get(i).vatPaymentMessageEn
                                }
                                return vatPdpMessage
                            }
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Payable amount before credit: gTotal at the country precision, or 0 when gTotal is missing
     * or not a number.
     */
    private val float: Float
        get() {
            return try {
                PaymentHelper.getPrecisionFormattedString(precision, getFloat(gTotal)).toFloat()
            } catch (e: Exception) {
                0f
            }
        }

    /**
     * Reads the grand_total row: the cod or prepaid withoutSc figure, falling back to its plain
     * value; for example prepaid withoutSc "15.250" gives "15.25", and no such row gives "0.0".
     */
    private fun grandTotalWithoutCredit(isCod: Boolean): String {
        val item = paymentOrderSummary?.firstOrNull { it.key == "grand_total" }
        val total = (if (isCod) item?.cod?.withoutSc else item?.prepaid?.withoutSc) ?: item?.value
        return getFloat(total).toString()
    }

    /**
     * Null or non-numeric text gives 0.
     */
    private fun getFloat(s: String?): Float {
        return try {
            s!!.toFloat()
        } catch (e: Exception) {
            0f
        }
    }

    /**
     * Builds the credit row text from storeCreditUsedBalance at the country precision with the
     * currency code.
     */
    private fun getFormatedStoreCreditUsedBalance(formattedEnteredValue: String?): SpannableStringBuilder {
        val amount: String = PaymentHelper.getPrecisionFormattedString(precision, storeCreditUsedBalance) + " " + Helper.getSharedHelper().currencyCode
        var htmlText = resources.getString(R.string.use_store_for)

        htmlText = String.format(htmlText, "" + amount)
        return SpannableStringBuilder(htmlText)
    }

    //endregion
    private fun showTaxMessage(taxMessage: TaxMessage?) {
        // Shows the collapsible tax message row only when status is "1"; it starts collapsed with
        // tag "1", and both the arrow and the whole row toggle it.
        try {
            if (taxMessage == null)
                return

            if (taxMessage.status == "1") {
                val rv_tax = findViewById<View>(R.id.tax_messag_payment_screen_row_id)!!
                val divider = findViewById<View>(R.id.deviderTaxMessage)!!

                rv_tax.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE

                val tv_title = rv_tax.findViewById<TextView>(R.id.tv_tax_message_payment_screen_title)!!
                val tv_details = rv_tax.findViewById<TextView>(R.id.wb_tax_message_payment_screen_details)!!
                val img_hide_show = rv_tax.findViewById<ImageView>(R.id.img_tax_message_payment_screen_hide_show)!!
                val divider2 = rv_tax.findViewById<View>(R.id.divider)!!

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
     * Tag "1" expands the details and sets tag "2" with the up arrow; any other tag collapses them
     * and sets "1" with the down arrow.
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

    /**
     * A "failed" status shows the message in red, clears appliedCoupon and offers the clear
     * button. Otherwise each cart item whose matching reply item has couponApplied true gets its
     * discounted price and adds subtotal minus discounted price to discountedPriceSum; for example
     * subtotal 30 and discounted price 24 add 6.
     */
    override fun onSuccessCouponDataLoaded(response: CouponResponse?) {
        couponRes = response
        try {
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
                for (itemDetails in cartItemList!!) {
                    // Reply items are read by the cart item's position, so the reply must list
                    // items in cart order; a shorter list throws and the catch only hides the
                    // progress.
                    if (response.items!= null && response.items!![count] != null && response.items!![count]!!.couponApplied == true) {
                        val productPriceformatted =
                            PaymentHelper.getPrecisionFormattedString(precision,response.items!![count]!!.discountedPrice.toString().toFloat())
                        cartItemList!![count].discountCouponPrice=productPriceformatted
                        if (itemDetails.subtotal != null) {
                            itemDetails.subtotal = itemDetails.subtotal.replace(",", "")
                        } else {
                            // A missing subtotal is computed as the price without separators times
                            // the quantity.
                            itemDetails.subtotal =
                                    (itemDetails.productPrice.replace(",", "").toFloat() * itemDetails.productQty).toString()
                        }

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
                // The apply button becomes remove, and the code box stops taking focus until the
                // coupon is removed.
                btnCouponApply!!.text=resources.getString(R.string.btn_coupon_remove)
                edtCouponCodeValue!!.setFocusable(false)


                updateGrandTotal(false)
                if (isToUseCreditBalance) {
                    successStoreCreditBalance(storeCreditResponse, false)
                }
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
     * A failed request clears appliedCoupon and shows the error's message; the error must not be
     * null.
     */
    override fun onFailedCoupon(error: Throwable?) {
        hideProgress()
        appliedCoupon = ""
        showToast(error!!.message)
    }

    /**
     * A true data flag marks a first-time purchase; nothing here clears it again.
     */
    override fun onnSuccessFirstTimePurchaseCheckData(response: FirstTimePurchaseCheckResponse?) {
        try {
            if (response!!.data != null && response.data == true) {
                isFirstTimePurchase = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onErrorFirstTimePurchaseCheckData(error: Throwable?) {

    }

    /**
     * Product and cart callbacks required by the implemented interfaces have no work on this
     * screen.
     */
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
     * Closes this screen when a ClosePaymentModule event with isToClose arrives on the main
     * thread, including one this screen posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(closeEvent: ClosePaymentModule?) {

        if(closeEvent!=null && closeEvent.isToClose){
            finish()
        }
    }

    /**
     * Joins two strings and colors the second; for example "Shipping" and "\nFree" color the five
     * characters after position 8. A color that can't be parsed falls back to black.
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
            ex.printStackTrace()
            // Fall back to black when the color can't be parsed
            val fcs = ForegroundColorSpan(Color.parseColor("#000000"))
            builder.setSpan(fcs, beginCharsequence!!.length, (beginCharsequence + endCharsequence).length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return builder
    }

    /**
     * Creates a new controller on each call, sets a two-column grid whose span lookup comes from
     * the controller, attaches a visibility tracker and binds the data with the current method as
     * filter.
     */
    private fun initEpoxy(cartSplitList: ArrayList<CartSplit>, orderFailedItems: ArrayList<VirtualItem>) {
        try {
            val imageLoader = ImageLoader.getInstance()
            val preferences = this.preferences!!
            val  gender = preferences.getKeyGender() ?: ""

            bagController = PaymentCartItemEpoxyController(this, imageLoader, preferences, this,gender, this,true, cyvobexImageLoader)

            val manager = GridLayoutManager(this, 2)
            rcv_bag.layoutManager = manager

//          Configure the spans. Note that you can also specify the spanCount in the grid controller
            bagController.setSpanCount(2)

//          setSpanSizeLookup is important to ensure that full span items use the correct number of Spans
            manager.spanSizeLookup = bagController.spanSizeLookup
            rcv_bag.setController(bagController)

//          below line of code is important to check item visibility inside the recycler view...
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcv_bag)

            val paymentCartItemAdditionalData = PaymentCartItemAdditionalData("2","2",selectedPaymentMethod)
            bagController.setData(cartSplitList, paymentCartItemAdditionalData,orderFailedItems)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebinds the stored split and virtual item lists with new display flags; does nothing before
     * initEpoxy has created a controller.
     */
    override fun refreshData(isShowMissingitem: String?,  copyonly: String?, filterapply: String?) {
        if(this::bagController.isInitialized){
       val paymentCartItemAdditionalData = PaymentCartItemAdditionalData(isShowMissingitem,copyonly,filterapply)
        bagController.setData(cartSplitArray, paymentCartItemAdditionalData,virtualItems)
    }}

    /**
     * Has an empty body; onCreate calls it after reading the address.
     */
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

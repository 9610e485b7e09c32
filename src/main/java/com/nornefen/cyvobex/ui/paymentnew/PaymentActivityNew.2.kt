package com.nornefen.cyvobex.ui.paymentnew

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.CreateOrderProduct
import com.nornefen.cyvobex.model.PaymentKeyValueObject
import com.nornefen.cyvobex.model.cartplus.Products
import com.nornefen.cyvobex.model.cartplus.ProductsPreorder
import com.nornefen.cyvobex.model.cartplus.RequestGiftCardOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestPreorderSummaryModel
import com.nornefen.cyvobex.model.cartplus.VirtualItem
import com.nornefen.cyvobex.model.coupon.CouponRequest
import com.nornefen.cyvobex.model.coupon.CouponRequestItems
import com.nornefen.cyvobex.model.payment.PostNewOrder
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.reporting.insider.model.InitiatePaymentStartMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TermsConditionBottomSheet
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

@AndroidEntryPoint
class PaymentActivityNew : Hilt_PaymentActivityNew(), PaymentViewNew,
    PaymentCartItemEpoxyController.PaymentOperationClickHandle, LandingProductOnItemClickListener,
    PaymentOptionListner, CreateOrderListener, CartOperationListner {
    @Inject
    @JvmField
    var presenter: PaymentPresenterNew? = null
    var mToolbar: Toolbar? = null
    private var modelPreorder: ProductsPreorder? = null
    /**
     * Sent as txAmount; holds decimal text and is rewritten at country precision on each Pay Now
     * click.
     */
    var tx_amount_new: String = "0.000"
    var lng: String? = null
    var lat: String? = null
    private var llOrderSummary: LinearLayout? = null
    private var llGrandTotal: LinearLayout? = null
    private var llDeliverToDetail: LinearLayout? = null
    private var amountly: NestedScrollView? = null
    var categoryTreeGiftCardOrPreOrder: java.util.ArrayList<CategoryTree>? = null

    var paymentOrderSummary: List<PaymentOrderSummary>? = null

    var couponClear: Button? = null

    var paymentCoupon: LinearLayout? = null
    private var discountedPriceSum = 0f
    private var payment: String? = null
    private var selecPay: String? = null

    private var isGiftCard: Boolean = false
    private var options: ArrayList<PaymentKeyValueObject>? = null
    private var lvPaymentOption: LinearLayout? = null
    private var tvPaymentOptionHeader: TextView? = null
    private var tvShippingAddress: TextView? = null
    private var tvPayment: TextView? = null
    private var tvReviewYourOrder: TextView? = null
    private var tvUseStoreCreditTitle: TextView? = null

    var tvStoreCreditSummary: TextView? = null

    var tvStoreCreditValueSummary: TextView? = null
    private var tvCouponCodeHeader: TextView? = null
    private var tvCouponStatus: TextView? = null
    private var edtCouponCodeValue: EditText? = null
    private var btnCouponApply: Button? = null
    var mUserId: String? = null
    /**
     * False unless the launching extras set it.
     */
    var isPreScore = false
    var isTamaraPreScore = false
    var isPreOrder = false

    var sc_payment_method: String? = null
    var cartTotal = 0f

    private var addressMap: Map<String, JsonObject>? = null
    private var paymentMethodsSend: JSONArray? = null
    /**
     * When credit is used, grand totals are read from the with-credit figures of the summary.
     */
    var isToUseCreditBalance = false
    /**
     * Lets an order go through with no method chosen; the method then sent is "free".
     */
    var isPayingFullCreditBalance = false
    var use_customer_balance_new = false
    var customer_balance_amount_used_newFloat = 0f
    /**
     * These string amounts start as "0.000" and are parsed with toFloat on Pay Now, so they must
     * hold decimal text or be empty.
     */
    private var customer_balance_amount_used_new: String = "0.000"
    private var shipping_charge_new: String = "0.000"

    private var custom_duty_newFloat = 0f
    private var vatValue_new: String = "0.000"
    private var vatValue_newFloat = 0f
    private var cod_charges_new: String = "0.000"
    private var cod_charges_newFloat = 0f
    private var clearance_charge: String = "0.000"
    private var clearance_charge_newFloat = 0f
    var isGiftCardEvt = "false"
    var giftCardItemDesc: String? = ""
    private var custom_duty_new: String = "0.000"
    private var mImageMap: ImageView? = null
    var btn_PayNow: Button? = null

    private var linkTextView: TextView? = null
    private var linkTextView1: TextView? = null
    private var linkTextView2: TextView? = null
    private var linkTextView0: TextView? = null

    private var mImgviewToolbarBack: ImageView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    var mTextviewToolbarTitle: TextView? = null

    private var storeCredit: View? = null
    var name: String? = null
    var address: String? = null
    var mobile: String? = null
    private var preferences: UserSharedPreferences? = null

    private var mcivilid: String? = null
    var label_civil_id: TextView? = null
    var lablec_cId: TextView? = null

    private var precision: String? = null

    private var gTotal: String? = null

    private var vatvalue = 0.0f
    private val myBag: MyBag = MyBag()
    var userProfileSharedPreferences: UserProfileSharedPreferences? = null

    var giftProductData: String? = ""

    var giftCardItemDetail: MyBagItemDetails? = null
    var addressId = ""
    private var shippingMethodCode = "tablerate_bestway"
    private var selectedPaymentMethod: String? = null

    /**
     * Coupon typed on this screen; couponCode below is the one passed in by the launching screen.
     */
    private var appliedCoupon = ""
    private var languageCode = "en"

    /**
     * Filled from the summary for analytics only, apart from the values sent in the order body.
     */
    private var vatValue_new_analytics: String = "0.000"
    private var custom_duty_new_analytics: String = "0.000"


    private var tempGrandTotal: String? = null
    private var vatMessage = ""

    /**
     * Reused when a coupon is removed to recompute the store credit line.
     */
    private var storeCreditResponse: StoreCreditCurrentBalance?= null

    private var selectedSlot: Slot? = null

    private var cartSplitArray = ArrayList<CartSplit>()
    private var virtualItems = ArrayList<VirtualItem>()
    private var couponCode = ""

    /**
     * The whole setup is inside one try: if any step throws, every later step is skipped and the
     * exception is only printed, so views and listeners set up after that point are never
     * attached.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the flag already holds while the base class's onCreate
        // runs.
        isToPerformDi = true
        try {
            super.onCreate(savedInstanceState)
            layoutLanguageSetup(this)
            setContentView(R.layout.activity_payment)
            val bundle = intent.extras
            // The activity needs extras; with none, the !! throws and the outer catch leaves the
            // screen unset.
            giftProductData = bundle!!.getString("giftProductData")
            val isGiftCard = bundle.getBoolean("isGiftCard")

            if (isGiftCard) {
                this.isGiftCard = true
                isGiftCardEvt = "true"
                giftCardItemDesc = bundle.getString("giftProductDesc")
                giftCardItemDetail = Gson().fromJson(
                    giftProductData,
                    MyBagItemDetails::class.java
                )
            }

            Log.d("PaymentActivityNew", "PaymentActivityNew Open!!!!")
            // A gift card price comes from the item detail: the value "custom" means the buyer's
            // own amount is used instead of the preset one.
            val grandtotal: String? = if (this.isGiftCard) {
                if (giftCardItemDetail!!.getGiftcardAmount() == "custom")
                    giftCardItemDetail!!.getCustomGiftcardAmount().toString()
                else
                    giftCardItemDetail!!.getGiftcardAmount().toString()
            } else {
                bundle.getString("grandtotal")
            }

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
                // The !! makes a present key with a null parcel throw, ending setup.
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
            val isArabicMode = userSharedPreferences!!.isArabicMode
            if (isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            precision = myBag.currentCountryPrecision
            // toFloat accepts plain decimal text such as "12.500" (12.5f) but throws on grouped
            // text like "1,200.000"; a null extra throws at the !!. Either way the rest of setup
            // is skipped.
            cartTotal = grandtotal!!.toFloat()
            gTotal = grandtotal
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
            llOrderSummary = findViewById(R.id.llOrderSummary)
            llGrandTotal = findViewById(R.id.llGrandTotal)
            rcv_bag = findViewById(R.id.rcvMyBagPayment)
            val countryCode = userSharedPreferences.countryCode()
            vatMessage = getVatPdpMessage(countryCode ?: "")!!
            try {

                // Wrapped so a layout without the bell view, where findViewById returns null, does
                // not end setup.
                findViewById<FrameLayout>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            mImageMap = findViewById(R.id.image_map) as ImageView
            // Failures in the link setup are swallowed without logging so the remaining setup
            // still runs.
            try {
                // Links to the terms and conditions and the privacy policy

                linkTextView = findViewById(R.id.terms)
                linkTextView1 = findViewById(R.id.terms1)
                linkTextView2 = findViewById(R.id.terms2)
                linkTextView0 = findViewById(R.id.terms0)
                linkTextView?.typeface =
                    Helper.getSharedHelper().roundedRegularFontSFPro

                setupHyperlink()
                // Both links open the same sheet; only the "payment_terms_privacy" argument picks
                // the page.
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


            mUserId = UserProfileSharedPreferences().getUserId()
            EventBus.getDefault().register(this)

            startLoadingBlockUI()
            try {
                var deliveryAddressStr = intent.getStringExtra("deliveryAddress")
                if (!TextUtils.isEmpty(deliveryAddressStr)) {
                    val jsonAddress = Gson().fromJson(
                        deliveryAddressStr,
                        JsonObject::class.java
                    )
                    if (jsonAddress.has("latitude")) {
                        // Address fields are objects holding a "value", e.g.
                        // {"latitude":{"value":"29.3"}}. A field of another shape throws something
                        // other than JsonSyntaxException, which only the outer catch handles.
                        lat = jsonAddress.asJsonObject["latitude"].asJsonObject["value"].asString
                    }

                    if (jsonAddress.has("longitude")) {
                        lng = jsonAddress.asJsonObject["longitude"].asJsonObject["value"].asString
                    }

                    if (jsonAddress.has("entity_id")) {
                        // This local shadows the field; the field, name, mobile and address are
                        // set only when the id is non-empty, while addressMap is set whenever
                        // "entity_id" exists.
                        val addressId = DynamicAddressHelper.getKeyValue(
                            jsonAddress["entity_id"].asJsonObject,
                            "value"
                        )
                        addressMap = DynamicAddressHelper.toMap(jsonAddress)

                        if (!TextUtils.isEmpty(addressId)) {
                            this.addressId = addressId

                            address = deliveryAddressStr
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
                // Called only after lat and lng are parsed; if the address has no coordinates they
                // are still null at this point.
                UpdateStaticMap()
                // Read inside the same try as the address, so malformed address JSON means the
                // civil id is never read and its row stays hidden.
                if (bundle.getString("CIVILID") != null) {
                    mcivilid = bundle.getString("CIVILID")
                }
            } catch (e: JsonSyntaxException) {

                e.printStackTrace()

            }

            initEpoxy(
                cartSplitArray,
                virtualItems
            )

            var model = RequestGiftCardOrderSummary(emptyList(), "")
            if (this.isGiftCard) {
                val models = Products(grandtotal, 1, giftCardItemDetail!!.productSKU)
                val productsList =
                    arrayListOf<Products>()
                productsList.add(models)
                model = RequestGiftCardOrderSummary(productsList, grandtotal)
            }

            var requestPreorderSummaryModel: RequestPreorderSummaryModel? = null
            if (isPreOrder) {

                val list = arrayListOf<ProductsPreorder>()
                // A true "preorder" extra needs "model_preorder" too, otherwise the !! throws and
                // setup stops.
                list.add(modelPreorder!!)
                requestPreorderSummaryModel = RequestPreorderSummaryModel(list)
                if (userSharedPreferences.isGuestUserLogin) {
                    requestPreorderSummaryModel.email =
                        userProfileSharedPreferences!!.emailId
                }
            }

            presenter!!.getFirstTimePurchaseCheckData(
                userSharedPreferences!!,
                userProfileSharedPreferences!!,
                this
            )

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
                // A non-pre-order request still carries one ProductsPreorder of five empty
                // strings, so the summary call always gets a non-null model.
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

            options = ArrayList()

            lvPaymentOption = findViewById(R.id.lvPaymentOption)
            tvPaymentOptionHeader = findViewById(R.id.tvPaymentOptionHeader)
            val orderSummary = findViewById<TextView>(R.id.tvOrderSummaryHeader)

            tvReviewYourOrder = findViewById(R.id.tvReviewYourOrder)

            tvCouponCodeHeader = findViewById(R.id.tvCouponCodeHeader)
            tvCouponStatus = findViewById(R.id.tv_coupon_status)
            edtCouponCodeValue = findViewById(R.id.edt_coupon_code_value)

            val deliverToHeader = findViewById<TextView>(R.id.tvDeliverToHeader)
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
            // Gift cards are not shipped, so the delivery header and details are hidden.
            if (this.isGiftCard) {
                deliverToHeader.visibility = View.GONE
                llDeliverToDetail!!.visibility = View.GONE
            }
            if (userSharedPreferences!!.isArabicMode) {
                languageCode = "ar"
            }

            amountly = findViewById(R.id.amountlayout)

            label_civil_id = findViewById(R.id.label_civil_id)
            lablec_cId = findViewById(R.id.civilid_title)

            // Hidden from the start; nothing in this method shows it again.
            storeCredit = findViewById(R.id.store_credit)
            storeCredit!!.visibility = View.GONE

            val tvLabelSummary =
                storeCredit!!.findViewById<TextView>(R.id.tvLabel)
            tvStoreCreditSummary = tvLabelSummary
            val tvValueSummary =
                storeCredit!!.findViewById<TextView>(R.id.tvValue)
            tvStoreCreditValueSummary = tvValueSummary
            val mobileLabel = findViewById<TextView>(R.id.mobile_lbl_tv)

            val mobilOutput = resources.getString(R.string.label_mobile_no)

            // Fills the label's placeholder with an empty string, so no number is shown in the
            // label; a template with a second placeholder would throw here.
            val output = String.format(mobilOutput, "")
            mobileLabel.text = output


            val mblebleTextView = findViewById<TextView>(R.id.mobile_lbl_tv)
            val mobileLlabelTv =
                mblebleTextView
            mobileLlabelTv.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            val nameTextView = findViewById<TextView>(R.id.addresseName)
            val addresseTitle = findViewById<TextView>(R.id.addres_name_header)
            addresseTitle.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            val addressTextView = findViewById<TextView>(R.id.address)
            val mobileTextView = findViewById<TextView>(R.id.mobileNumber)

            // For gift cards the name, address and mobile views keep their layout text.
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
            addresseTitle.text = DynamicAddressHelper.getAddressStringBuilder3(
                addressMap,
                userSharedPreferences
            )
            addresseTitle.contentDescription =
                DynamicAddressHelper.getAddressStringBuilder2(addressMap)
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
                // Set only when store credit is on, a method is chosen, sc_payment_method is
                // neither null nor "free", and the chosen option has is_enabled_store_credit
                // "false" (case-insensitive). When set, the order is refused unless the credit
                // covers the full amount.
                var isThisCombinationRequired = false
                if(isToUseCreditBalance && selectedPaymentMethod != null){
                    try {
                        for (method in  options!!) {
                            if (isToUseCreditBalance) {
                                if (sc_payment_method != null && !sc_payment_method.equals("free")
                                    && method.is_enabled_store_credit() != null && method.is_enabled_store_credit().equals("false",true) && selectedPaymentMethod.equals(method.value)) {
                                    isThisCombinationRequired = true
                                }
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                // Proceeds when a method is chosen and allowed with credit, or when store credit
                // pays everything, in which case the method may still be null because it becomes
                // "free" further down.
                if ((selectedPaymentMethod != null && !isThisCombinationRequired) || isPayingFullCreditBalance) {
                    try {

                        if (isToUseCreditBalance) {

                            val storeCreditItem =
                                paymentOrderSummary?.firstOrNull { it.getKey() == "store_credit" }
                            // The summary needs a "store_credit" entry here: without one the text
                            // becomes "null", the toFloat below throws, and the attempt ends in
                            // stopLoading with no order sent.
                            customer_balance_amount_used_new =
                                storeCreditItem?.getValue().toString()
                            use_customer_balance_new = true
                        }
                        val shippingChargeItem =
                            paymentOrderSummary?.firstOrNull { it.getKey() == "shipping_charge" }
                        if (shippingChargeItem != null) {
                            if (shippingChargeItem.getValue() != null) {
                                shipping_charge_new =
                                    shippingChargeItem.getValue().toString()
                            }
                        }
                        when (selectedPaymentMethod.equals("msp_cashondelivery",true) || selectedPaymentMethod.equals("cashondelivery",true)) {
                            false -> {

                                val grandTotalItem =
                                    paymentOrderSummary?.firstOrNull { it.getKey() == "grand_total" }
                                when (isToUseCreditBalance) {
                                    true -> {
                                        this.tx_amount_new =
                                            grandTotalItem?.getPrepaid()?.getWithSc()
                                                .toString()
                                    }

                                    else -> {
                                        this.tx_amount_new =
                                            grandTotalItem?.getPrepaid()?.getWithoutSc()
                                                .toString()
                                    }
                                }
                                // Per-charge lines come from the "prepaid" breakdown. Keys match
                                // case-sensitively; a null value becomes "", which the formatting
                                // step below leaves untouched.
                                var itemOrderSummary =
                                    getCODOrPrepaid(paymentOrderSummary, "prepaid")


                                if (itemOrderSummary != null) {
                                    if (itemOrderSummary.getItems() != null) {
                                        if (itemOrderSummary.getItems()!!.isNotEmpty()) {
                                            for (i in itemOrderSummary.getItems()!!.indices) {
                                                if (itemOrderSummary.getItems()!![i].getKey()
                                                        .equals("vat", false)
                                                ) {
                                                    vatValue_new_analytics =
                                                        itemOrderSummary.getItems()!![i].getValue()
                                                            ?: ""
                                                } else if (itemOrderSummary.getItems()!![i].getKey()
                                                        .equals("custom_duty", false)
                                                ) {

                                                    custom_duty_new_analytics =
                                                        itemOrderSummary.getItems()!![i].getValue()
                                                            ?: ""
                                                } else if (itemOrderSummary.getItems()!![i].getKey()
                                                        .equals("cod_charges", false)
                                                ) {
                                                    cod_charges_new =
                                                        itemOrderSummary.getItems()!![i].getValue()
                                                            ?: ""
                                                } else if (itemOrderSummary.getItems()!![i].getKey()
                                                        .equals("clearance_charge", false)
                                                ) {
                                                    clearance_charge =
                                                        itemOrderSummary.getItems()!![i].getValue()
                                                            ?: ""
                                                }
                                            }
                                        }
                                    }
                                }


                            }

                            else -> {
                                // Cash on delivery was picked but the credit covers everything, so
                                // the prepaid breakdown and the prepaid with-credit total are
                                // used; the method is later replaced by "free".
                                if (isToUseCreditBalance && isPayingFullCreditBalance) {


                                    var itemOrderSummary =
                                        getCODOrPrepaid(paymentOrderSummary, "prepaid")

                                    val grandTotalItem =
                                        paymentOrderSummary?.firstOrNull { it.getKey() == "grand_total" }
                                    this.tx_amount_new =
                                        grandTotalItem?.getPrepaid()?.getWithSc().toString()
                                    if (itemOrderSummary != null) {
                                        if (itemOrderSummary.getItems() != null) {
                                            if (itemOrderSummary.getItems()!!.isNotEmpty()) {
                                                for (i in itemOrderSummary.getItems()!!.indices) {
                                                    if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("vat", false)
                                                    ) {
                                                        vatValue_new_analytics =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    } else if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("custom_duty", false)
                                                    ) {

                                                        custom_duty_new_analytics =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    } else if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("cod_charges", false)
                                                    ) {
                                                        cod_charges_new =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    } else if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("clearance_charge", false)
                                                    ) {
                                                        clearance_charge =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    val grandTotalItem =
                                        paymentOrderSummary?.firstOrNull { it.getKey() == "grand_total" }

                                    when (isToUseCreditBalance) {
                                        true -> {
                                            this.tx_amount_new =
                                                grandTotalItem?.getCod()?.getWithSc()
                                                    .toString()
                                        }

                                        else -> {
                                            this.tx_amount_new =
                                                grandTotalItem?.getCod()?.getWithoutSc()
                                                    .toString()
                                        }
                                    }

                                    // Cash on delivery uses the "cod" breakdown, so cod_charges
                                    // and clearance_charge here can differ from the prepaid
                                    // figures.
                                    var itemOrderSummary =
                                        getCODOrPrepaid(paymentOrderSummary, "cod")

                                    if (itemOrderSummary != null) {
                                        if (itemOrderSummary.getItems() != null) {
                                            if (itemOrderSummary.getItems()!!.isNotEmpty()) {
                                                for (i in itemOrderSummary.getItems()!!.indices) {
                                                    if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("vat", false)
                                                    ) {
                                                        vatValue_new_analytics =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    } else if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("custom_duty", false)
                                                    ) {

                                                        custom_duty_new_analytics =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    } else if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("cod_charges", false)
                                                    ) {
                                                        cod_charges_new =
                                                            itemOrderSummary.getItems()!![i].getValue()
                                                                ?: ""
                                                    } else if (itemOrderSummary.getItems()!![i].getKey()
                                                            .equals("clearance_charge", false)
                                                    ) {
                                                        clearance_charge =
                                                            itemOrderSummary.getItems()!![i].getValue()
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
                        // Any failure while reading the summary is only logged and the order still
                        // proceeds with the values gathered so far.
                        Log.e("MYAPP", "Unable to add properties to JSONObject", e)
                    }
                    startLoadingBlockUI()

                    var productSKU: String?= ""
                    var gCardAmount: String?= ""
                    // Gift card analytics use productId as the SKU and the same custom or preset
                    // amount rule as the total above.
                    if(isGiftCardEvt == "true"){
                        productSKU =  giftCardItemDetail!!.productId
                        gCardAmount = if (giftCardItemDetail!!.getGiftcardAmount() == "custom")
                            giftCardItemDetail!!.getCustomGiftcardAmount().toString()
                        else
                            giftCardItemDetail!!.getGiftcardAmount().toString()
                    }


                    // The checkout option event is never sent for pre-orders.
                    if(!isPreOrder){
                        tagCheckoutOptionOnTagManagerCartPlus(userSharedPreferences!!.keyGenderKey, userSharedPreferences!!.keyGender, isGiftCardEvt, productSKU  , gCardAmount  )
                    }
                    try{
                        // The formatted total is stored in three places: valueForm for the body,
                        // tempGrandTotal and tx_amount_new. If grand_total was absent,
                        // tx_amount_new is "null" and toFloat throws, so no order is sent.
                        val valueForm = PaymentHelper.getPrecisionFormattedString(
                            precision,
                            this.tx_amount_new.toFloat()
                        ).also { tempGrandTotal = it }.also { tx_amount_new  = it }



                        // Each charge is parsed and rewritten to country precision. An empty
                        // string is skipped and sent as is; any other non-numeric text throws and
                        // ends the attempt.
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


                        // Only the *_analytics copies are filled from the summary above;
                        // custom_duty_new and vatValue_new are formatted from their own current
                        // values.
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

                        // Must run after the amounts are formatted and before payment is copied,
                        // so a fully credit-paid order is always sent with method "free" whatever
                        // was selected.
                        if(isPayingFullCreditBalance){
                            selectedPaymentMethod = "free"
                        }

                        payment = selectedPaymentMethod


                        val body = PostNewOrder()
                        // couponCode comes from the launching extras, not from the coupon box;
                        // appliedCoupon is passed separately to createOrderNew.
                        if(couponCode.length>0){
                            body.couponCode = couponCode
                        }
                        body.deviceToken = userSharedPreferences!!.pushwooshToken
                        body.deviceType = "a"
                        body.payment = payment
                        body.shippingAddressId = addressId


                        // Every "-" is removed, so a negative store-credit entry such as "-5.000"
                        // is sent as "5.000"; customer_balance_amount_used_newFloat passed to
                        // createOrderNew keeps its sign.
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
                        body.isUseCustomerBalance = use_customer_balance_new

                        // Guests send the string decrypted under Helper.ENC_KEY_1 as the email,
                        // plus their guest cart id.
                        if (preferences!!.isGuestUserLogin) {

                            val decseUcatedData =
                                Helper.getSharedHelper().decryptPrefsString(
                                    Helper.ENC_KEY_1,
                                    applicationContext
                                )
                            body.email = decseUcatedData
                            body.guestCartId = preferences!!.getGuestCartId()
                        }
                        // A pre-order body carries exactly one product built from modelPreorder.
                        if(isPreOrder) {
                            // For guest pre-orders the profile email replaces the value set just
                            // above, so these two blocks must keep this order.
                            if (preferences!!.isGuestUserLogin) {
                                body.email = userProfileSharedPreferences!!.emailId
                            }
                            val list: MutableList<CreateOrderProduct> = ArrayList()


                            val model = CreateOrderProduct()
                            model.setSku(modelPreorder!!.getSku())
                            model.setProductId(modelPreorder!!.getProductId())
                            model.setQty(modelPreorder!!.getQuantity())
                            model.setPrice(modelPreorder!!.getPrice())
                            model.setSpecial_price(modelPreorder!!.getSpecialPrice())
                            list.add(model)
                            body.setProducts(list)
                        }
                        // The slot is set even when null, as when no "selected_slot" extra was
                        // given.
                        body.setSelectedSlot(selectedSlot)
                        // The order call is handed to ApiClient.validateToken as a callback, so it
                        // runs only when that function invokes it; body and the separate arguments
                        // both go to createOrderNew.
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
                        // On failure the loader from startLoadingBlockUI is stopped here; on
                        // success it is left running for the create-order callbacks.
                        e.printStackTrace()
                        stopLoading()
                    }
                } else {
                    // Shown when no method is chosen or the chosen method cannot be combined with
                    // store credit.
                    showToast(resources.getString(R.string.payemnt_method_error_msg))
                }

                if (payment != null && payment == "amex") {
                    val startTime = System.currentTimeMillis()
                    val userEmail = userProfileSharedPreferences?.emailId ?: ""
                    if (!TextUtils.isEmpty(address)) {
                        val jsonAddress = Gson().fromJson(
                            address,
                            JsonObject::class.java
                        )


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

                // The payment-start event is sent only for online methods; cash on delivery and
                // "free" are excluded, compared case-insensitively.
                if (!selectedPaymentMethod.isNullOrEmpty()
                    && !selectedPaymentMethod.equals("msp_cashondelivery",true)
                    && !selectedPaymentMethod.equals("cashondelivery",true)
                    && !selectedPaymentMethod.equals("free",true)
                ) {
                    val model = InitiatePaymentStartMapper.mapToInitiatePaymentStartInsider(
                        additionalParams = startTime,
                        userEmail = userEmail,
                        storeKey = storeKey,
                        countryCode = countryCode!!,
                        orderGrandTotal = PaymentHelper.getPrecisionFormattedString(
                            precision,
                            this.tx_amount_new.toFloat()
                        ),
                        tm_access_token = Helper.getSharedHelper().decryptPrefsString(
                            Helper.ENC_KEY_1,
                            applicationContext
                        ),
                        gender = userSharedPreferences!!.keyGender
                    )
                    this.analyticsHandler.insiderAnalytics?.trackInitiatePaymentStart(model)
                }


            }
            // Loaded after the listeners are attached; the coupon request below reads this list
            // when the button is clicked.
            cartItemList = myBag.getCartItemsForNotLoginUser(applicationContext)


            btnCouponApply = findViewById(R.id.btn_coupon_apply)
            btnCouponApply!!.typeface =
                Helper.getSharedHelper().normalFont
            btnCouponApply!!.setOnClickListener {
                // Removes every character with code at or below a space from both ends, the same
                // rule as Java String.trim. E.g. "  AB C\t" gives "AB C"; empty or all-space input
                // gives "", since start passes end.
                try {
                    // Trim control characters and spaces from both ends of the entered code
                    val couponInput = edtCouponCodeValue!!.text.toString()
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
                    // The button's own label sets the mode: while it reads the remove text, a
                    // click clears the coupon instead of applying one.
                    when {
                        ((btnCouponApply!!.text as String) == resources.getString(R.string.btn_coupon_remove)) -> {
                            appliedCoupon = ""
                            paymentCoupon!!.visibility = View.GONE
                            discountedPriceSum = 0f
                            edtCouponCodeValue!!.setText("")
                            tvCouponStatus!!.visibility = View.GONE
                            btnCouponApply!!.text =
                                resources.getString(R.string.btn_coupon_apply)
                            // After resetting coupon state the total is recomputed and the cart
                            // redrawn; the last store credit response is then reapplied so the
                            // credit line matches the new total.
                            updateGrandTotal(false)
                            drawUIForCart()
                            edtCouponCodeValue!!.isFocusableInTouchMode = true
                            if(isToUseCreditBalance){
                                successStoreCreditBalance(storeCreditResponse,false)
                            }
                        }

                        (appliedCoupon.isEmpty()) -> {
                            showToast(resources.getString(R.string.enter_coupon))
                        }

                        else -> {
                            showProgress()
                            val couponRequest = CouponRequest()
                            couponRequest.lang = userSharedPreferences!!.countryLanguageCode()
                            couponRequest.couponCode = appliedCoupon
                            couponRequest.customerId = userProfileSharedPreferences!!.userId
                            val itemsArray: MutableList<CouponRequestItems> = ArrayList()
                            for (i in cartItemList.indices) {
                                PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    vatvalue
                                )
                                // Row price is the unit price without grouping commas times
                                // quantity, e.g. "1,250.500" × 2 = 2501.0, then formatted to
                                // country precision.
                                val price =
                                    (cartItemList[i].productPrice.replace(",", "").toFloat() * cartItemList[i].productQty.toFloat()).toString()

                                val rowTotal = PaymentHelper.getPrecisionFormattedString(
                                    precision,
                                    price.toFloat()
                                )

                                // An item with no tv_id is sent with "0".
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
                            // The presenter reports the result back to this activity.
                            presenter!!.applyCouponCode(userSharedPreferences,couponRequest, this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()


                }
            }
            couponClear = findViewById(R.id.btn_coupon_clear)
            // Clearing only empties the field and hides the status; appliedCoupon and any applied
            // discount stay as they are.
            couponClear!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    edtCouponCodeValue!!.setText("")
                    couponClear!!.visibility = View.GONE
                    tvCouponStatus!!.visibility = View.GONE
                }
            })
            try {
                // Gift cards draw their own item cell; pre-orders hide the review header instead.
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

}

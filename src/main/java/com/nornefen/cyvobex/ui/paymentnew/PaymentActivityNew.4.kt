package com.nornefen.cyvobex.ui.paymentnew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.Button
import com.adjust.sdk.criteo.CriteoProduct
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.OrderConfirmationActivity
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.CreateOrderResponse
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.event.model.adjust.AddPaymentInfoEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderAddPaymentInfoEventData
import com.nornefen.cyvobex.reporting.insider.model.PaymentCompleteMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.checkout.model.DeliveryTypeSelectionManager
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import org.json.JSONObject

class PaymentActivityNew : Hilt_PaymentActivityNew(),
    PaymentOptionListner,
    CreateOrderListener,
    CartOperationListner,
    PaymentViewNew,
    PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    private var addressId: String = ""

    lateinit var cartItemList: List<MyBagItemDetails>

    private var cartTotal = 0f

    /**
     * Amounts are kept as three-decimal strings and parsed to Float only when summed.
     */
    private var vatValue_new_analytics: String = "0.000"
    private var custom_duty_new_analytics: String = "0.000"
    private var cod_charges_new: String = "0.000"
    private var clearance_charge: String = "0.000"

    private var tx_amount_new: String = "0.000"
    private var shipping_charge_new: String = "0.000"

    private var btn_PayNow: Button? = null

    private var mobile: String? = null
    private var name: String? = null
    private var mcivilid: String? = null
    private var address: String? = null
    private var selectedPaymentMethod: String? = null

    private var selectedSlot: Slot? = null

    private var isToUseCreditBalance = false
    private var use_customer_balance_new = false

    private var customer_balance_amount_used_newFloat = 0f

    private var isGiftCard = false
    /**
     * String form of isGiftCard, as passed to the purchase tag event.
     */
    private var isGiftCardEvt = "false"

    private var categoryTreeGiftCardOrPreOrder: ArrayList<CategoryTree>? = null

    private var giftCardItemDetail: MyBagItemDetails? = null

    /**
     * Default shipping method code, passed to the payment web view.
     */
    private var shippingMethodCode = "tablerate_bestway"
    private var shippingHandlingFee = 0f
    private var storeCreditUsedBalance = 0f
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null

    private var giftProductData: String? = ""

    private var precision: String? = null

    private var isFirstTimePurchase: Boolean = false

    private var isPreOrder = false

    private val myBag = MyBag()


    private var cartPlusModel: CartPlusModel? = null
    private var couponCode: String = ""

    // Handles the order-creation result: opens the payment page or the order confirmation
    // and reports the purchase and payment-info events.
    override fun orderCreated(isSuccess: Boolean?, msg: String?, createOrderResponse: CreateOrderResponse?) {
        // An "invalid_token" failure refreshes the auth token and, only if the refresh reports
        // success, clicks Pay Now again to resend the order. The return stops this failed attempt
        // from showing an error or closing the screen.
        if (isSuccess == false) msg?.let {
            if (it.equals("invalid_token")) {
                ApiClient.getAuthToken {
                    if (it) {
                        btn_PayNow?.performClick()
                    }
                }
                return
            }
        }

        try {
            var valueToBePassedAsCharges = 0.000f

            stopLoading()

            // Extra charges are the sum of VAT, custom duty, COD charges and clearance, each
            // parsed from a three-decimal string. For example "0.250" + "1.000" + "0.500" +
            // "0.000" gives 1.75. A non-numeric value throws here, and the outer catch ends the
            // method without opening any screen.
            valueToBePassedAsCharges =
                vatValue_new_analytics.toFloat() + custom_duty_new_analytics.toFloat() + cod_charges_new.toFloat() + clearance_charge.toFloat()

            setProducts_fail(null)

            // A failure that still carries a response keeps gift-card orders on this screen with
            // an alert. Any other order returns RESULT_OK to the caller and closes. A failure with
            // no response falls to the toast branch below.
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
                // orderId is non-null here but may still be empty. An empty id stops the flow with
                // a generic order error.
                if (createOrderResponse.orderId.isNullOrEmpty()) {
                    showToast(resources.getString(R.string.error_msg_name_place_order))
                    return
                }
                if (createOrderResponse.status != null && createOrderResponse.status.equals("success", ignoreCase = true)) {
                    val isUrlExist = createOrderResponse.session_id != null && createOrderResponse.session_id.isNotEmpty()

                    // A payment URL or a non-empty session id sends the user to the payment web
                    // view. Otherwise execution falls through to purchase tracking and the order
                    // confirmation screen below.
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
                        // The temporary grand total is cart total plus extra charges plus
                        // shipping. For example 10 + 1.75 + 0.5 = 12.25. It is rounded to the
                        // configured precision as a string, then parsed back to a Float.
                        val grandTotal = cartTotal + passtotal + shipping_charge_new.toFloat()
                        inte.putExtra("tempGrTotal",
                            PaymentHelper.getPrecisionFormattedString(precision, grandTotal).toFloat())
                        inte.putExtra("isFirstTimePurchase", isFirstTimePurchase)
                        inte.putExtra("session_id", createOrderResponse.session_id ?: "")

                        val userGender = Helper.getStoreKey(userSharedPreferences.keyGenderKey)
                        val countryCode = userSharedPreferences.countryCode()

                        val precessTime = System.currentTimeMillis()

                        val userEmailId = userProfileSharedPreferences?.emailId ?: ""
                        // The payment-complete event is skipped for cash on delivery (either code)
                        // and for free orders, compared case-insensitively.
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

                        if (createOrderResponse.session_id != null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            val userId = userProfileSharedPreferences?.emailId ?: ""
                            analyticsHandler.firebaseBTQAnalytics?.initiatePaymentCompleteAmex(currentTimeMillis,
                                userId)
                        }

                        // The delivery slot is passed on only for express delivery.
                        if (selectedSlot != null && selectedSlot!!.deliveryType.equals("Express", ignoreCase = true)) {
                            inte.putExtra("selected_slot", selectedSlot)
                        }

                        //Record Firebase Event for payment info
                        try {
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

                        // The category tree is attached only when it has at least one entry.
                        if (categoryTreeGiftCardOrPreOrder != null && categoryTreeGiftCardOrPreOrder!!.isNotEmpty())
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

            // Purchase tracking for orders that skip the web view. Any exception here goes to the
            // catch below, which repeats the tracking only for pre-orders. Either way, the
            // confirmation screen still opens afterwards.
            try {
                if (selectedSlot != null && selectedSlot!!.deliveryType.equals("Express", ignoreCase = true)) {
                    // Clear the stored express slot selection
                    try {
                        // Resets the shared express-slot selection so a later checkout does not
                        // start with this order's slot.
                        DeliveryTypeSelectionManager.selectedSlot = null
                        DeliveryTypeSelectionManager.selectedDate = ""
                        DeliveryTypeSelectionManager.selectedSlotId = ""
                        DeliveryTypeSelectionManager.selectedDeliveryType = ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                var myBagItemDetails: MutableList<MyBagItemDetails> = mutableListOf()
                // Gift-card orders report only the gift card item. All other orders report the
                // items stored in the local bag.
                if (isGiftCard) {
                    if (giftCardItemDetail != null)
                        myBagItemDetails.add(giftCardItemDetail!!)
                } else {
                    myBagItemDetails = myBag.getCartItemsForNotLoginUser(applicationContext)
                }

                val productSKUIDSWithColon = JSONObject()
                var skuList = StringBuilder()
                try {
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

                        // Thousands separators are stripped before parsing, so "1,250.500" becomes
                        // 1250.5. A null price or quantity throws, and the catch below ends the
                        // loop early.
                        val itemPrice = itemDetails.productPrice!!
                            .replace(",".toRegex(), "").toFloat()
                        val quantity = itemDetails.productQty!!.toFloat()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val cartPlusHelper = CartPlusHelper()
                val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel
                // A null cart model throws here and routes to the pre-order fallback in the outer
                // catch.
                val cartSKUIds = cartPlusHelper.getCartItemsSKUIds(cartPlusModel!!)
                val list = ArrayList<CriteoProduct>()
                try {
                    // One Criteo product is built per cart item from its total special price,
                    // quantity and product id. A null collection or item stops the list, and the
                    // error is swallowed.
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

                val logger = AppEventsLogger.newLogger(applicationContext)
                val params = Bundle()
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Helper.getSharedHelper().getCurrencyCode())
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, cartSKUIds)
                // The Facebook purchase event is valued at tx_amount_new, not at the recomputed
                // grand total.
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

                // "NA" is kept only if turning the charges into a string fails.
                var vatValueNewString = "NA"
                try {
                    vatValueNewString = valueToBePassedAsCharges.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                var grandTotal = cartTotal + valueToBePassedAsCharges + shipping_charge_new.toFloat()
                shippingHandlingFee = PaymentHelper.getPrecisionFormattedString(precision, shippingHandlingFee).toFloat()
                grandTotal = PaymentHelper.getPrecisionFormattedString(precision, grandTotal).toFloat()
                // Store credit counts only when the customer chose to use their balance; otherwise
                // it is zeroed before reporting.
                storeCreditUsedBalance = if (!isToUseCreditBalance) {
                    0f
                } else
                    storeCreditUsedBalance

                val giftProductData_1 = mutableListOf<MyBagItemDetails>()

                // A blank or malformed gift product JSON leaves the list empty instead of stopping
                // the tag event.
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
                Log.e("MYAPP", "Unable to add properties to JSONObject", e)

                try {
                    if (isPreOrder) {
                        var vatValueNewString = "NA"
                        // In this fallback, zero charges are reported as "NA" rather than "0.0".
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

                        // isPreOrder is always true inside this branch, so giftCardItemDetail is
                        // always added here, even when it is null.
                        if (isPreOrder || isGiftCard)
                            giftProductData.add(giftCardItemDetail)

                        // This fallback reads cartItemList, not the bag read above. If
                        // cartItemList was never assigned, the throw is swallowed by the empty
                        // catch below.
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

            // Reached after tracking, whether or not the tracking succeeded.
            val iOrderHistory = Intent(this, OrderConfirmationActivity::class.java)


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
            // Always true on this path, since orders that need a payment page leave earlier.
            iOrderHistory.putExtra("COD", true)
            iOrderHistory.putExtra("CIVILID", mcivilid)

            iOrderHistory.putExtra("grandtotal", cartTotal)

            iOrderHistory.putExtra("isGiftCard", isGiftCard)
            iOrderHistory.putExtra("order_status", createOrderResponse.order_status)

            if (selectedSlot != null && selectedSlot!!.deliveryType.equals("Express", ignoreCase = true)) {
                iOrderHistory.putExtra("selected_slot", selectedSlot)
            }

            startActivity(iOrderHistory)
            // Finishing keeps Back from returning to the payment screen once the order exists.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

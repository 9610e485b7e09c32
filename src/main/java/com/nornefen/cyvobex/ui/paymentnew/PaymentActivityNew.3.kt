package com.nornefen.cyvobex.ui.paymentnew

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.PaymentKeyValueObject
import com.nornefen.cyvobex.model.PaymentOptionsResponse
import com.nornefen.cyvobex.model.cartplus.VirtualItem
import com.nornefen.cyvobex.model.payment.TaxMessage
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import java.util.Collections

@AndroidEntryPoint
class PaymentActivityNew : BaseToolbarMenuActivity(), PaymentOptionListner, CreateOrderListener,
    CartOperationListner, PaymentViewNew, PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    private var optionsResponse: ResponseBody? = null
    private var options: ArrayList<PaymentKeyValueObject>? = null
    private var lvPaymentOption: LinearLayout? = null
    private var tvPaymentOptionHeader: TextView? = null
    private var llGrandTotal: LinearLayout? = null
    private var llOrderSummary: LinearLayout? = null
    private var titlePopup: String? = null
    private var titlePopupArb: String? = null
    private var messagePopup: String? = null
    private var messagePopupArb: String? = null
    private var selectedPaymentMethod: String? = null
    private var paymentMethodsSend: JSONArray? = null
    private var sc_payment_method: String? = null
    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var paymentOrderSummary: List<PaymentOrderSummary>? = null
    private var isCashOnDeliveryToDeduct = false
    private var shippingMethodCode = "tablerate_bestway"
    private var languageCode = "en"
    private var cartSplitArray = ArrayList<CartSplit>()
    private var virtualItems = ArrayList<VirtualItem>()

    private var linkTextView: TextView? = null
    private var tvReviewYourOrder: TextView? = null

    /**
     * If tvReviewYourOrder is null, the exception is caught and the divider stays visible.
     */
    private fun drawGiftCardItemCell() {
        try {
            tvReviewYourOrder!!.visibility = View.GONE
            val deliverToView = findViewById<View>(R.id.deviderDeliverTo)
            deliverToView.visibility = View.GONE

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupHyperlink() {
        try {
            // With no linkTextView this does nothing, so links in it stay unclickable until it is
            // set.
            linkTextView?.movementMethod = LinkMovementMethod.getInstance()
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun getCODOrPrepaid(
        list: List<PaymentOrderSummary>?,
        key: String
    ): PaymentOrderSummary? {
        // Throws when list is null. The key match is case-sensitive, and the first match is
        // returned, or null when none matches.
        for (paymentOrderSummary in list!!) {
            if (paymentOrderSummary.key.equals(key, ignoreCase = false)) {
                return paymentOrderSummary
            }
        }
        return null
    }

    private fun showAlerCOD() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_cod)
        val tvHint = dialog.findViewById<TextView>(R.id.tvHint)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        tvHint.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        btnOk.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        if (!TextUtils.isEmpty(titlePopup)) {
            // Any language code other than "en" uses the Arabic text. That text is only used when
            // the English one is non-empty.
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
        // A transparent window background leaves only the layout's own background visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun showToast(maesage: String) {
        val toast = Toast(applicationContext)
        val mView = LayoutInflater.from(applicationContext).inflate(R.layout.toast_layout, null)
        val tvMessage = mView.findViewById<TextView>(R.id.tvMessage)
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
     * Parses the payment response into options, popup, store credit, order summary, tax message,
     * virtual items and cart split. Any uncaught failure hides the progress and leaves the
     * sections not yet reached unchanged.
     */
    override fun paymentOptionsFetched2(showProgress: Boolean?, responseBody: ResponseBody?) {
        try {
            if (responseBody != null) {
                Log.d("paymentOptionsFetched2", "paymentOptionsFetched2 Success!!")
                // The body can be read only once, so every later step reads the parsed json and
                // never the stored body.
                json = JSONObject(responseBody.string())
                optionsResponse = responseBody

                // Only a true flag rebuilds the payment options and store credit. Null or false
                // only toasts the result message and then closes the screen.
                if (showProgress == true) {
                    options!!.clear()
                    try {
                        val paymentMethod = json!!.getJSONObject("paymentmethods")
                        if (paymentMethod != null) {
                            paymentOptionsResponse = Gson().fromJson<PaymentOptionsResponse>(
                                paymentMethod.toString(),
                                PaymentOptionsResponse::class.java
                            )
                            // JSONObject key order is not fixed, so the list is sorted below. A
                            // key whose value is not an object is skipped through the
                            // JSONException catch.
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
                                        // The dialog opens whenever message_popup is an object,
                                        // even if none of the four text keys are present.
                                        showAlerCOD()
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            try {
                                // If sorting throws, options stay in the order the keys came in.
                                Collections.sort(options)
                            } catch (e: Exception) {
                            }

                            // When several entries are marked default, the last one in sorted
                            // order wins. The COD flag is only ever set to true here and never
                            // cleared.
                            for (paymentKeyVal in options!!) {
                                if (paymentKeyVal != null && !TextUtils.isEmpty(paymentKeyVal.is_default)) {
                                    if (paymentKeyVal.is_default.equals(
                                            "true",
                                            true
                                        )
                                    ) {
                                        selectedPaymentMethod = paymentKeyVal.value
                                        if (selectedPaymentMethod.equals(
                                                "msp_cashondelivery",
                                                true
                                            ) || selectedPaymentMethod.equals("cashondelivery", true)
                                        ) {
                                            isCashOnDeliveryToDeduct = true
                                        }
                                    }


                                }
                            }
                        }

                    } catch (je: JSONException) {
                        // A parse failure in the methods block does not stop the flow. The cart UI
                        // and store credit below still run with whatever options were added.
                        hideProgress()
                        je.printStackTrace()
                    } catch (e: Exception) {
                        hideProgress()
                        e.printStackTrace()
                    }
                    drawUIForCart()
                    // A missing key makes getString throw into the outer catch and skips the order
                    // summary, tax and cart sections. A non-numeric balance becomes null instead.
                    val storeBalance = json!!.getString("store_credit_balance").toFloatOrNull()
                    sc_payment_method = json!!.getString("sc_payment_method")
                    lvPaymentOption!!.visibility = View.VISIBLE
                    tvPaymentOptionHeader!!.visibility = View.VISIBLE
                    val storeCredits = StoreCreditCurrentBalance()
                    storeCredits.setBalance(storeBalance)
                    processStoreBalance(storeCredits, false)
                } else {
                    if (json!!.has("result")) {
                        val result = json!!.getJSONObject("result")
                        if (result.has("message")) {
                            showToast(result.getString("message"))
                        }
                    }
                }


                // getJSONArray throws when the key is absent, so this array is required for
                // anything after it to run.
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
                                val mEsage = result.getString("message")
                                showToast(mEsage)
                            }
                        }
                        // On the non-rebuild path the screen always closes once the order summary
                        // has parsed.
                        finish()
                    }
                }


                shippingMethodCode = json!!.getString("shippingmethod")
                hideProgress()
                val taxMessageObj = json!!.getJSONObject("tax_message")
                if (taxMessageObj != null) {
                    val taxMessage = Gson().fromJson(taxMessageObj.toString(), TaxMessage::class.java)
                    showTaxMessage(taxMessage)
                }

                // virtual_items is optional. A missing key or a JSON null keeps the previous list.
                if (json!!.has("virtual_items") && !json!!.isNull("virtual_items")) {
                    val virtualItemsj = json!!.getJSONArray("virtual_items")
                    if (virtualItemsj != null) {
                        val listType2 = object : TypeToken<List<VirtualItem?>?>() {}.type
                        // Gson builds a List-typed field as an ArrayList, which is what makes this
                        // cast hold.
                        virtualItems = Gson().fromJson<List<VirtualItem>>(
                            virtualItemsj.toString(),
                            listType2
                        ) as ArrayList<VirtualItem>
                    }
                }

                val cartSplitj = json!!.getJSONArray("cart_split")
                if (cartSplitj != null) {
                    val listType3 = object : TypeToken<List<CartSplit?>?>() {}.type
                    cartSplitArray = Gson().fromJson<List<CartSplit>>(
                        cartSplitj.toString(),
                        listType3
                    ) as ArrayList<CartSplit>

                    // The epoxy list is built only after virtual items are parsed, so both
                    // sections come from the same response.
                    initEpoxy(cartSplitArray, virtualItems)
                }


            } else {
                hideProgress()
            }
        } catch (e: Exception) {
            // Progress is always hidden on failure, so the screen never stays blocked.
            hideProgress()
            e.printStackTrace()
        }
    }

}

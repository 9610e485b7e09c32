package com.nornefen.cyvobex.ui.paymentnew

import android.content.res.Resources
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.AllCountry
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.PaymentKeyValueObject
import com.nornefen.cyvobex.model.PaymentOptionsResponse
import com.nornefen.cyvobex.model.QouteIdResponseObject
import com.nornefen.cyvobex.model.ShippingMethodModelObject
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentActivityNew : Hilt_PaymentActivityNew(), PaymentOptionListner, CreateOrderListener,
    CartOperationListner, PaymentViewNew, PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    //region Variables
    private var storeCreditBalance = 0f
    private var cartTotal = 0f
    private var precision: String? = null

    private var storeCreditUsedBalance = 0f

    private var COD: LinearLayout? = null
    private var lvPaymentOption: LinearLayout? = null
    private var gTotal: String? = null

    // whether to use the store credit balance
    private var isToUseCreditBalance = false

    // true when store credit covers the full payable amount
    private var isPayingFullCreditBalance: Boolean = false
    private var isStoreCreditImgCheck: Boolean = false
    private var isCashOnDeliveryToDeduct: Boolean = false
    private var sc_payment_method: String? = null
    private var options: ArrayList<PaymentKeyValueObject>? = null
    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var storeCreditResponse: StoreCreditCurrentBalance? = null
    private var edtStoreCreditBalanceEdit: EditText? = null
    private var tvStoreCreditValueSummary: TextView? = null
    private var tvUseCreditText: TextView? = null
    private var tvCreditStorBalanceHint: TextView? = null
    private var qouteIdResponseObject: QouteIdResponseObject? = null
    private var selectedPaymentMethod: String? = null
    private var codfees = 0f
    private var totalTax = 0f

    //endregion

    //region Methods
    private fun StoreBalanceChoose(ivTick: Button, manager: InputMethodManager, ivSelectCheckBoxStoreCredit: ImageView) {
        //this check for edit box very 1st entry
        try {
            var payableAmount = 0f
            var max_cod_amount = 0f

            var amountEntered = 0f
            if (TextUtils.isEmpty(edtStoreCreditBalanceEdit!!.text.toString())) {
                return
            }
            //getting precision
            val precision: String? = this.precision
            // Non-numeric text throws here, outside the inner try, so the outer catch ends the
            // method silently with nothing changed. Formatting to precision and re-parsing makes
            // the amount comparable with payableAmount, which is rounded the same way.
            val entered: String = PaymentHelper.getPrecisionFormattedString(precision, edtStoreCreditBalanceEdit!!.text.toString().toFloat())
            amountEntered = entered.toFloat()
            // Grand total from gTotal, rounded to precision; 0 when gTotal is missing or
            // unparsable, which rejects any entered amount.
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
                } else if (selectedPaymentMethod == "msp_cashondelivery") { // cash on delivery selected

                    //COD fee price of the quote
                    max_cod_amount = qouteIdResponseObject!!.codfees?.get(0)?.getCod_price()?.toFloat() ?: 0.0f

                    val shippingMethodObject: ShippingMethodModelObject? = qouteIdResponseObject!!.shipping_methods
                        ?.get(0)
                    // This total leaves out the COD fee: cart 10 + shipping 2 + tax 0.5 gives
                    // 12.5. Credit of at least 12.5 removes cash on delivery, so its fee no longer
                    // applies.
                    val grandTotal = cartTotal + shippingMethodObject?.shipping_price!!.toFloat() + totalTax

                    if (amountEntered >= grandTotal) {
                        showToast(getString(R.string.payment_screen_enough_store_blance_avoid_cod))
                        isCashOnDeliveryToDeduct = true
                        // Setting both values to the total without COD makes the full-credit check
                        // further down pass, so the other options get disabled there too.
                        payableAmount = grandTotal
                        amountEntered = payableAmount
                        codfees = 0f

                        COD!!.visibility = View.GONE

                        val counter: Int = lvPaymentOption!!.getChildCount()
                        drawUIForCart()
                        disablePaymentOptions(counter)
                    }
                }
                // The used balance changes only after every check above has passed.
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
            // Tag "3" marks the button as being in edit mode rather than confirm mode.
            ivTick.tag = "3"

            val formattedEnteredValue: String? = PaymentHelper.getPrecisionFormattedString(precision, storeCreditUsedBalance)
            edtStoreCreditBalanceEdit!!.visibility = View.GONE
            tvUseCreditText!!.text = getFormatedStoreCreditUsedBalance(formattedEnteredValue)
            tvUseCreditText!!.visibility = View.VISIBLE

            //hide keyboard
            manager.hideSoftInputFromWindow(edtStoreCreditBalanceEdit!!.windowToken, 0)

            //if credit balance covers the payable amount, disable the other payment options
            if (amountEntered == payableAmount) {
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

            // A zero used balance is shown without the minus sign; any other amount is shown as a
            // deduction.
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
            // Reached only when the first block did not return. Tag "2" means unchecked and "1"
            // means checked. A non-String tag throws and is caught, leaving the checkbox as it
            // was.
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

    private fun disablePaymentOptions(counter: Int) {

        try {
            //below code handle cod flag
            if (paymentOptionsResponse != null && !TextUtils.isEmpty(selectedPaymentMethod)) {
                // The flag is recomputed from the current selection, overwriting any value set
                // earlier, but only once payment options have loaded and a method is selected.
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
                            // Child position t is used as an index into options, so children and
                            // options must line up one to one. An index past the end of options
                            // ends the loop through the outer catch.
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


            // A method other than "free" shows the remaining amount passed in. "free" or a null
            // method shows the store credit actually used.
            if (sc_payment_method != null && sc_payment_method != "free") {
                add = PaymentHelper.getPrecisionFormattedString(precision, amount) + " " + Helper.getSharedHelper().currencyCode

            } else {
                add = enteredBal
            }


            // The hint strings are expected to hold one format placeholder for the amount.
            htmlText = String.format(htmlText, "" + add)

            tvCreditStorBalanceHint!!.setText(htmlText)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Lists are searched in order gcc, common, global. The first country-code match returns at
     * once. If VAT is disabled for that country, the result is an empty string and later lists are
     * not searched.
     */
    fun getVatPdpMessage(countryCode: String): String? {
        var vatPdpMessage: String? = ""

        //load stored country list
        val countries = userSharedPreferences.getCountryListData()

        try {
            if (!TextUtils.isEmpty(countries)) {
                val gson = Gson()
                // Malformed stored JSON, or a null VAT flag on a matched country, ends in the
                // catches below and gives an empty string.
                val countryData: CountryData? = gson.fromJson<CountryData>(countries, CountryData::class.java)
                if (countryData != null) {
                    val allCountry: AllCountry? = countryData.countries
                    val countryDatas: List<Country>? = allCountry?.global
                    val gccListData: List<Country>? = allCountry?.gcc
                    if (gccListData != null) {
                        for (i in gccListData.indices) {
                            //check if the country is available in the gcc list
                            if (countryCode == gccListData.get(i).countryCode) {
                                //check if the country is vat enabled or not
                                if (gccListData.get(i).isVatPaymentEnabled()!!) {//show vat message
                                    // The Arabic message is chosen in Arabic mode, otherwise the
                                    // English one.
                                    vatPdpMessage = if (getUserSharedPreferences().isArabicMode) gccListData.get(i).getVatPaymentMessageAr() else gccListData.get(i).getVatPaymentMessageEn()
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
                                if (commonListData.get(i).isVatPaymentEnabled()!!) {//show vat message
                                    vatPdpMessage = if (getUserSharedPreferences().isArabicMode) commonListData.get(i).getVatPaymentMessageAr() else commonListData.get(i).getVatPaymentMessageEn()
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
                                if (countryDatas.get(i).isVatPaymentEnabled()!!) {//show vat message
                                    vatPdpMessage = if (getUserSharedPreferences().isArabicMode) countryDatas.get(i).getVatPaymentMessageAr() else countryDatas.get(i).getVatPaymentMessageEn()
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
     * Missing or non-numeric gTotal, or a formatting failure, gives 0 instead of throwing.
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
     * Null or non-numeric input gives 0.
     */
    private fun getFloat(s: String?): Float {
        return try {
            s!!.toFloat()
        } catch (e: Exception) {
            0f
        }
    }

    private fun getFormatedStoreCreditUsedBalance(formattedEnteredValue: String?): SpannableStringBuilder {
        // The amount is built from storeCreditUsedBalance, formatted to precision, with the
        // currency code added.
        val amount: String = PaymentHelper.getPrecisionFormattedString(precision, storeCreditUsedBalance) + " " + Helper.getSharedHelper().currencyCode
        var htmlText = resources.getString(R.string.use_store_for)

        htmlText = String.format(htmlText, "" + amount)
        return SpannableStringBuilder(htmlText)
    }

    //endregion
}

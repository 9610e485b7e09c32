package com.nornefen.cyvobex.ui.paymentnew

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.PaymentOptionsResponse
import com.nornefen.cyvobex.model.payment.ordersummary.Withoutcod
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController

// This excerpt shows part of the PaymentActivityNew class. It covers the store credit
// balance: showing the credit row, choosing whether to use it, and editing the amount.
// Members declared in other parts of the class that this part uses:
//   fun getJson(): JSONObject
//   fun hideProgress()
//   fun drawUIForCart()
//   fun updateGrandTotal(z: Boolean)
//   private fun StoreBalanceChoose(button: Button, manager: InputMethodManager, view: ImageView)
//   private fun disablePaymentOptions(i: Int)
//   private fun getFormatedStoreCreditUsedBalance(s: String): SpannableStringBuilder
//   fun refreshData(s: String?, s1: String?, s2: String?)
class PaymentActivityNew :
    Hilt_PaymentActivityNew(),
    PaymentOptionListner,
    CreateOrderListener,
    CartOperationListner,
    PaymentViewNew,
    PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var tvUseCreditText: TextView? = null
    private var tvCreditStorBalanceHint: TextView? = null
    private var tvStoreCreditSummary: TextView? = null
    private var tvUseStoreCreditTitle: TextView? = null
    private var tvStoreCreditValueSummary: TextView? = null
    private var edtStoreCreditBalanceEdit: EditText? = null
    private var isNotEdited: Boolean = false
    private var storeCreditUsedBalance: Float = 0f
    private var isStoreCreditImgCheck: Boolean = false
    private var selectedPaymentMethod: String? = ""
    private var lvPaymentOption: LinearLayout? = null

    private var isCashOnDeliveryToDeduct: Boolean = false
    private var storeCredit: View? = null
    private var storeCreditResponse: StoreCreditCurrentBalance? = null
    private var isToUseCreditBalance: Boolean = false
    private var isPayingFullCreditBalance: Boolean = false
    private var precision: String? = null
    private var sc_payment_method: String? = null
    private var PreviousMethodName: String? = ""

    // Returns true when there is no store credit balance to show.
    private fun processStoreBalance(storeCreditResponse: StoreCreditCurrentBalance?, isStoreCreditSelected: Boolean): Boolean {
        try {
            this.storeCreditResponse = storeCreditResponse
            // A missing or zero balance hides the row entirely. Progress is hidden here because
            // this early return skips the rest of the setup. A return of true tells the caller
            // there is nothing to show.
            if (storeCreditResponse == null || storeCreditResponse.balance == 0f || storeCreditResponse.balance == null) {
                this.hideProgress()
                return true
            }

            val paymentobj = this.getJson()
            if (paymentobj.getJSONArray("order_summary").length() > 0) {
                for (i in 0 until paymentobj.getJSONArray("order_summary").length()) {
                    val obj = paymentobj.getJSONArray("order_summary").get(i)
                    val summary_order_key_list = Gson().fromJson(
                        obj.toString(),
                        Withoutcod::class.java
                    )
                    // The server reports used credit as a negative order summary line, e.g.
                    // "-12.5". The minus is stripped so storeCreditUsedBalance holds 12.5. If
                    // several store_credit entries exist, the last one wins. If there are none,
                    // the previous value is kept.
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
            val creditRow = findViewById<View>(R.id.payment_use_credit_row_id)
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
            tvEditText.visibility = View.GONE
            tvUseCreditText = creditRow
                .findViewById<View>(R.id.tv_payment_use_credit_text) as TextView
            tvUseCreditText!!.setTypeface(
                Helper.getSharedHelper()
                    .roundedLightFontSFPro
            )
            edtStoreCreditBalanceEdit = creditRow
                .findViewById<View>(R.id.edt_store_balance_edit) as EditText
            // Tags carry the row state between clicks: checkbox "1" means credit is applied and
            // "2" means it is not. The edit button gets "3" or "4" to match.
            if (isStoreCreditSelected) {
                checkBox.setImageResource(R.drawable.selected_new2)
                checkBox.tag = "1"
                tvEditText.tag = "3"
            } else {
                checkBox.setImageResource(R.drawable.not_selected_new2)
                checkBox.tag = "2"
                tvEditText.tag = "4"
            }
            val strBalance_styled = getFormatedStoreCreditUsedBalance(
                this.storeCreditUsedBalance.toString()
            )
            tvUseCreditText!!.text = strBalance_styled
            tvStoreCreditValueSummary!!.visibility = View.VISIBLE
            val tempBalance = PaymentHelper.getPrecisionFormattedString(
                precision,
                this.storeCreditUsedBalance
            )
            // The summary shows the used amount as a deduction. A stored 12.5 becomes "-" plus the
            // precision-formatted value plus the currency code.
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
            // The checkbox reads its own tag, while the whole row reads the checkbox tag. Both go
            // through the same toggle so they can never disagree.
            checkBox.setOnClickListener { clicked ->
                val check: String = clicked.tag as String
                usedStoreBalanceSelection(storeCreditResponse, checkBox, tvEditText, imm, check)
            }
            creditRow.setOnClickListener {
                val check: String = checkBox.tag as String
                usedStoreBalanceSelection(storeCreditResponse, checkBox, tvEditText, imm, check)
            }
            // Any tap on the edit button marks the amount as edited. The same button opens the
            // editor first and applies the amount on the next tap.
            tvEditText.setOnClickListener {
                this@PaymentActivityNew.isNotEdited = true
                if (!edtStoreCreditBalanceEdit!!.isShown) {
                    storeBalanceEditShow(tvEditText, imm)
                } else {
                    StoreBalanceChoose(tvEditText, imm, checkBox)
                }
            }
            // "free" means the credit covers the whole order, so every other payment option is
            // disabled.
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
     * Falls back to the current method when no earlier method was recorded, whether the name is
     * null or empty.
     */
    private val previousMethod: String?
        get() = if (TextUtils.isEmpty(this.PreviousMethodName)) selectedPaymentMethod else PreviousMethodName

    private fun usedStoreBalanceSelection(
        storeCreditResponse: StoreCreditCurrentBalance?,
        checkBox: ImageView,
        tvEditText: Button,
        imm: InputMethodManager,
        check: String
    ) {
        try {
            // "1" means credit is currently applied, so this branch removes it.
            if (check == "1") {
                tvEditText.isEnabled = false
                tvEditText.text = getString(R.string.txt_edit)
                tvEditText.setTextColor(Color.LTGRAY)
                tvEditText.tag = "4"

                tvEditText.clearFocus()
                edtStoreCreditBalanceEdit!!.isCursorVisible = false
                // The keyboard is dismissed while the edit field still has its window token,
                // before the field is hidden.
                imm.hideSoftInputFromWindow(edtStoreCreditBalanceEdit!!.windowToken, 0)
                edtStoreCreditBalanceEdit!!.visibility = View.GONE
                tvUseCreditText!!.visibility = View.VISIBLE
                checkBox.setImageResource(R.drawable.not_selected_new2)
                checkBox.tag = "2"
                isToUseCreditBalance = false

                // Turning credit off restores the method chosen before credit was applied.
                selectedPaymentMethod = previousMethod

                // The cash-on-delivery deduction flag is recomputed only when payment options are
                // loaded. Otherwise it keeps its old value.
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
                // The credit summary views are hidden before the totals and cart are redrawn
                // without credit.
                storeCredit!!.visibility = View.GONE
                this.isPayingFullCreditBalance = false
                updateGrandTotal(false)
                drawUIForCart()
                refreshData("2", "2", selectedPaymentMethod)
            } else {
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
                // When credit pays everything, no payment method is sent on refresh. The child
                // count is read before drawUIForCart redraws the list.
                if (sc_payment_method == "free") {
                    this.isPayingFullCreditBalance = true
                    val count_child = lvPaymentOption!!.childCount
                    drawUIForCart()
                    disablePaymentOptions(count_child)
                    refreshData("2", "2", "")
                } else {
                    drawUIForCart()
                    // Cash on delivery is kept alongside partial credit. Any other method is
                    // cleared, so the user picks one again for the remainder.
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
                // The summary views are shown only after the refresh calls, and the grand total is
                // recomputed with credit included.
                tvCreditStorBalanceHint!!.visibility = View.VISIBLE
                updateGrandTotal(true)
                storeCredit!!.visibility = View.VISIBLE
                tvStoreCreditValueSummary!!.visibility = View.VISIBLE
                tvStoreCreditSummary!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun storeBalanceEditShow(tvEditText: Button, imm: InputMethodManager) {
        try {
            tvEditText.text = getString(R.string.apply)
            // While the editor is open, the button reads "apply" and its tag is reset to "4".
            tvEditText.tag = "4"
            tvUseCreditText!!.visibility = View.GONE
            edtStoreCreditBalanceEdit!!.visibility = View.VISIBLE
            // The editor starts with the amount currently applied, formatted to the configured
            // precision. The cursor is then placed at the end.
            edtStoreCreditBalanceEdit!!.setText(
                PaymentHelper.getPrecisionFormattedString(
                    precision,
                    this.storeCreditUsedBalance
                )
            )
            edtStoreCreditBalanceEdit!!.setSelection(edtStoreCreditBalanceEdit!!.text.length)
            edtStoreCreditBalanceEdit!!.requestFocus()
            // The keyboard is requested only after the field has taken focus, since showSoftInput
            // acts on the focused view.
            imm.showSoftInput(edtStoreCreditBalanceEdit, 0)
            edtStoreCreditBalanceEdit!!.isCursorVisible = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}

package com.nornefen.cyvobex.ui.paymentnew

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.payment.ItemOrderSummary
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentActivityNew : Hilt_PaymentActivityNew(), PaymentOptionListner ,
    CreateOrderListener,
    CartOperationListner, PaymentViewNew,
    PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    /**
     * Picks the store-credit amount (withSc) over withoutSc when a row carries no explicit value.
     */
    private var isToUseCreditBalance: Boolean = false
    /**
     * Compared case-insensitively; both "msp_cashondelivery" and "cashondelivery" select the cod
     * amounts, and anything else, including null, selects prepaid.
     */
    private var selectedPaymentMethod: String? = null
    /**
     * Supplies the date and time range to the label of an "Express" row that has no note.
     */
    private var selectedSlot: Slot? = null
    private var llOrderSummary: LinearLayout? = null
    private var llGrandTotal: LinearLayout? = null
    /**
     * Passed to PaymentHelper.getPrecisionFormattedString for every amount these rows show.
     */
    private var precision: String? = null

    private fun addView(paymentOrderSummary: PaymentOrderSummary, tvLable: TextView, tvValue: TextView, divider: View) {
        var text: String = (if (userSharedPreferences!!.isArabicMode) paymentOrderSummary.lblTextAr else paymentOrderSummary.lblTextEn)?:""
        val key = paymentOrderSummary.key
        val value = paymentOrderSummary.value
        var color = paymentOrderSummary.lblColor ?: ""

        // A non-empty color without a leading '#' falls back to black; an empty color stays empty,
        // so the block below leaves the current text color.
        if (color.isNotEmpty() && !color.startsWith("#")) {
            color = "#000000"
        }
        if (!TextUtils.isEmpty(color)) {
            // parseColor throws on malformed hex such as "#12"; the views then keep their previous
            // color.
            try {
                tvLable.setTextColor(Color.parseColor(color))
                tvValue.setTextColor(Color.parseColor(color))
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // With a note, the label becomes the base text plus the note on a new line in the note
        // color; the Express slot text is only added when there is no note.
        paymentOrderSummary.note?.let { noteOrderSummary ->
            var noteColor = noteOrderSummary?.lblColor ?: ""
            if (noteColor.isNotEmpty() && !noteColor.startsWith("#")) noteColor = "#000000"
            val noteTxt: String =
                if (userSharedPreferences!!.isArabicMode) {
                    // Right alignment is applied only to rows that carry a note.
                    tvLable.gravity = Gravity.RIGHT
                    (noteOrderSummary?.lblTextAr)?:""
                }else
                    (noteOrderSummary?.lblTextEn)?:""
            if (TextUtils.isEmpty(noteTxt) && TextUtils.isEmpty(noteColor)) {
                tvLable.text = text
            }

            // The plain text is set first so it remains when either the note text or the note
            // color is empty.
            tvLable.text = text
            if (!TextUtils.isEmpty(noteTxt) && !TextUtils.isEmpty(noteColor)) {

                tvLable.text = getSpannableStringBuilderDyn(
                    text,
                    "\n$noteTxt",
                    noteColor
                )
            }
        } ?: kotlin.run {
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
        paymentOrderSummary.value?.let {
            // The Express row shows no amount; its slot details are in the label.
            if ("Express".equals(key, ignoreCase = true)) {
                tvValue.text = ""
            } else {
                // For value "-1.5" this yields prefix "-" and amount 1.5, shown as "-" + formatted
                // 1.5 + " " + currency code.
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
            // With no explicit value, the amount comes from cod or prepaid according to the
            // selected payment method.
            if ("msp_cashondelivery".equals(
                    selectedPaymentMethod,
                    ignoreCase = true
                ) || "cashondelivery".equals(
                    selectedPaymentMethod,
                    ignoreCase = true
                )
            ) {
                // When cod is null the value view is left unchanged.
                paymentOrderSummary.cod?.let {
                    val codWithoutSc = it.withoutSc
                    val withSc = it.withSc
                    if (isToUseCreditBalance) {
                        // withSc must be numeric when non-empty, since toFloat throws otherwise;
                        // an empty value passes 0 to the hint.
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

        // Only divider is attached to the summary layout; tvLable and tvValue are not added here.
        llOrderSummary!!.addView(divider)
    }

    private fun addViewGrandTotal(paymentOrderSummary: PaymentOrderSummary, tvLable: TextView, tvValue: TextView, divider: View) {
        // Any failure below skips the rest of the row, including adding divider to llGrandTotal.
        try {
            var text: String = (if (userSharedPreferences!!.isArabicMode) paymentOrderSummary.lblTextAr else paymentOrderSummary.lblTextEn)?:""
            val key = paymentOrderSummary.key
            val value = paymentOrderSummary.value
            var color: String = paymentOrderSummary.lblColor ?: ""
            // Unlike addView, an empty or '#'-less color becomes black, so the emptiness check
            // below always passes.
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
                val noteTxt: String = if (userSharedPreferences!!.isArabicMode) itNote.lblTextAr ?: "" else itNote.lblTextEn ?: ""
                // Arabic right alignment applies whenever a note object exists, even if its text
                // is empty.
                if (userSharedPreferences!!.isArabicMode) tvLable.gravity = Gravity.RIGHT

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

            // No "Express" special case here; any explicit value is shown as a signed amount.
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
        return try{
            var prefix = ""
            // Any '-' in the string marks the amount negative.
            if (value.contains("-")) prefix = "-"
            // "-2.5" gives (2.5, "-"), "" gives (0, "") and "abc" gives (0, "") through the catch.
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

    private fun addViewItem(itemOrderSummary: ItemOrderSummary, tvLable: TextView, tvValue: TextView, divider: View) {
        try {
            var text: String = (if (userSharedPreferences!!.isArabicMode) itemOrderSummary.lblTextAr else itemOrderSummary.lblTextEn)?: ""
            val value = itemOrderSummary.value
            var color = itemOrderSummary.lblColor ?: ""
            // Empty or '#'-less colors become black, as in addViewGrandTotal.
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
                if (userSharedPreferences!!.isArabicMode) {
                    noteTxt = itemNoteOrderSummary.lblTextAr ?: ""
                    // Arabic right alignment applies only to items with a note.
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

            // A null value still shows a formatted zero with the currency code rather than a
            // blank.
            value?.let {
                val pair = getStoreCreditValue(value)
                val amount = pair.first
                val prefix = pair.second
                tvValue.text =prefix + PaymentHelper.getPrecisionFormattedString(precision, amount) + " " + Helper.getSharedHelper().currencyCode
            } ?: kotlin.run {
                tvValue.text = PaymentHelper.getPrecisionFormattedString(precision, 0F) + " " + Helper.getSharedHelper().currencyCode
            }
            // Item rows go into llOrderSummary, not llGrandTotal.
            llOrderSummary!!.addView(divider)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}

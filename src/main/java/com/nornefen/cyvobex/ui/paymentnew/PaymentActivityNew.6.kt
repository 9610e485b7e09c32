package com.nornefen.cyvobex.ui.paymentnew

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.payment.ItemOrderSummary
import com.nornefen.cyvobex.model.payment.ordersummary.PaymentOrderSummary
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentActivityNew : CyvobexActivity(), PaymentOptionListner, CreateOrderListener,
    CartOperationListner, PaymentViewNew, PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {
    private var selectedPaymentMethod: String? = null
    private var isToUseCreditBalance = false
    private var isPayingFullCreditBalance: Boolean = false
    private var gTotal: String? = null

    private var paymentOrderSummary: List<PaymentOrderSummary>? = null
    private var llOrderSummary: LinearLayout? = null
    private var llGrandTotal: LinearLayout? = null
    private var vatMessage = ""
    private var selecPay: String? = null


    // Rebuilds the order summary and grand total rows for the selected payment method.
    // The row filtering relies on the isToUseCreditBalance field, not on the argument.
    fun updateGrandTotal(useCreditBalance: Boolean) {
        try {
            // TextUtils.isEmpty is true for null as well as "", so both fall through to the
            // no-method branch.
            if (!TextUtils.isEmpty(selectedPaymentMethod)) {
                // Both cash-on-delivery codes are matched ignoring case, so "MSP_CashOnDelivery"
                // takes this branch too.
                if (selectedPaymentMethod.equals(
                        "msp_cashondelivery",
                        ignoreCase = true
                    ) || selectedPaymentMethod.equals("cashondelivery", ignoreCase = true)
                ) {
                    // selecPay records which row set was built. It is "withcod_and_shipping" here
                    // and "withoutcod_and_shipping" in the other branch, and the no-method branch
                    // leaves it unchanged.
                    selecPay = "withcod_and_shipping"
                    // Clearing both containers first keeps repeated calls, such as on each credit
                    // toggle, from stacking duplicate rows. A null layout throws here and is
                    // caught by the outer catch.
                    llOrderSummary!!.removeAllViews()
                    llGrandTotal!!.removeAllViews()
                    gTotal = "0.0"

                    // A null paymentOrderSummary throws here after both layouts were cleared. The
                    // outer catch swallows it, leaving the summary blank.
                    for (i in paymentOrderSummary?.indices!!) {


                        val summary: PaymentOrderSummary = paymentOrderSummary!![i]
                        // Rows hide by key. With credit on and the full amount paid from credit,
                        // the "cod" row drops and "prepaid" shows. With credit on but not covering
                        // the full amount, "cod" and "store_credit" show and "prepaid" hides.
                        if (isToUseCreditBalance && isPayingFullCreditBalance && summary.key == "cod") continue
                        if (!isToUseCreditBalance && summary.key == "store_credit") continue
                        if (!isPayingFullCreditBalance && summary.key == "prepaid") continue

                        // Order matters: "grand_total" is matched first, so its items are never
                        // expanded into rows. A row whose items list is empty matches no branch
                        // and adds nothing.
                        when {
                            summary.key == "grand_total" -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                // Inflating with a null parent drops the layout params of the XML
                                // root. The row gets its params only when addViewGrandTotal
                                // attaches it.
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                val tvLabelVat = rowView.findViewById<TextView>(R.id.tvLabelVat)

                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvLabelVat.typeface =
                                    Helper.getSharedHelper().roundedRegularFontSFPro
                                // The VAT line exists only on the grand total row. GONE rather
                                // than INVISIBLE keeps an empty message from leaving a blank gap.
                                if (!TextUtils.isEmpty(vatMessage)) {
                                    tvLabelVat.text = vatMessage
                                    tvLabelVat.visibility = View.VISIBLE
                                } else {
                                    tvLabelVat.visibility = View.GONE
                                }

                                // The textSize setter takes scaled pixels, so the total is 13.5sp
                                // and follows the user's font scale.
                                tvLabel.textSize = 13.5f
                                tvValue.textSize = 13.5f
                                addViewGrandTotal(summary, tvLabel, tvValue, rowView)
                            }
                            summary.getItems() == null -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                addView(summary, tvLabel, tvValue, rowView)
                            }
                            // Each item becomes its own row in the list's order. Item rows use the
                            // light font so they read as detail under the regular-weight headings.
                            summary.getItems()!!.isNotEmpty() -> for (j in 0 until summary.getItems()!!.size) {
                                val item: ItemOrderSummary = summary.getItems()!![j]
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                tvLabel.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                addViewItem(item, tvLabel, tvValue, rowView)
                            }
                        }

                    }

                    // Double.valueOf(0.0).toString() gives "0.0", the same value set before the
                    // loop, so gTotal ends as "0.0" on this path.
                    gTotal = java.lang.Double.valueOf(0.0).toString()
                } else {
                    //withoutcod
                    selecPay = "withoutcod_and_shipping"
                    llOrderSummary!!.removeAllViews()
                    llGrandTotal!!.removeAllViews()
                    gTotal = "0.0"

                    for (i in paymentOrderSummary?.indices!!) {


                        val summary: PaymentOrderSummary = paymentOrderSummary!![i]
                        // Without cash on delivery the "cod" row never shows, and "prepaid" is not
                        // filtered here, so it shows whenever the summary has it.
                        if (summary.key.equals("cod")) continue
                        if (!isToUseCreditBalance && summary.key == "store_credit") continue
                        when {
                            summary.key == "grand_total" -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                val tvLabelVat = rowView.findViewById<TextView>(R.id.tvLabelVat)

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
                            summary.getItems() == null -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                addView(summary, tvLabel, tvValue, rowView)
                            }
                            summary.getItems()!!.isNotEmpty() -> for (j in 0 until summary.getItems()!!.size) {
                                val item: ItemOrderSummary = summary.getItems()!![j]
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                tvLabel.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                addViewItem(item, tvLabel, tvValue, rowView)
                            }
                        }

                    }

                    // This gives "0.0" as well, so after the non-COD branch gTotal matches the
                    // value set before its loop.
                    gTotal = java.lang.Double.valueOf(0.0).toString()
                }



            } else {
                llOrderSummary!!.removeAllViews()
                llGrandTotal!!.removeAllViews()
                gTotal = "0.0"

                // A failure inside this loop is caught here, so rows added before it stay on
                // screen and gTotal is still reset below.
                try {
                    for (i in paymentOrderSummary?.indices!!) {

                        val summary: PaymentOrderSummary = paymentOrderSummary!![i]
                        if (!isToUseCreditBalance && summary.key == "store_credit") continue
                        // With no method chosen the "cod" row always drops, and "prepaid" is not
                        // filtered, the same as the non-COD branch.
                        if (summary.key == "cod") continue
                        when {
                            summary.key == "grand_total" -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                val tvLabelVat = rowView.findViewById<TextView>(R.id.tvLabelVat)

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
                            summary.getItems() == null -> {
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                tvLabel.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                                addView(summary, tvLabel, tvValue, rowView)
                            }
                            summary.getItems()!!.isNotEmpty() -> for (j in 0 until summary.getItems()!!.size) {
                                val item: ItemOrderSummary = summary.getItems()!![j]
                                val inflater =
                                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val rowView = inflater.inflate(R.layout.label_value_view, null)
                                val tvLabel = rowView.findViewById<TextView>(R.id.tvLabel)
                                val tvValue = rowView.findViewById<TextView>(R.id.tvValue)
                                tvLabel.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                tvValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                                addViewItem(item, tvLabel, tvValue, rowView)
                            }
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }


                // This is reached even when the inner catch fired, so gTotal is "0.0" whether or
                // not every row was built.
                gTotal = java.lang.Double.valueOf(0.0).toString()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }
}

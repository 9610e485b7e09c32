/*
 * Binds one price line of the order summary, such as a label with its amount, plus an optional VAT
 * message. A non-empty note switches the row to gold text and appends the note in red on a new
 * line under the label. The row's original text colours are kept in each view's tag, so a recycled
 * view that later binds a row without a note can restore them. The red span needs a non-null
 * context.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailOrderSummaryBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_order_summary)
abstract class OrderDetailOrderSummaryBindingHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailOrderSummaryBinding>() {

    @EpoxyAttribute
    var label: String = ""

    @EpoxyAttribute
    var value: String = ""

    @EpoxyAttribute
    var note: String = ""

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var vatMessage: String = ""


    override fun OrderDetailOrderSummaryBinding.bind() {

        try {
            txtLable.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            txtValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            txtVat.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

            // On the plain path, the colours saved in the tags are restored, if any were saved,
            // because an earlier noted row may have recoloured this view.
            if (note.isEmpty()) {
                (txtLable.tag as? ColorStateList)?.let { txtLable.setTextColor(it) }
                (txtValue.tag as? ColorStateList)?.let { txtValue.setTextColor(it) }
                txtLable.text = label
                txtValue.text = value
            } else {
                // The original colours are saved only once, so a second noted bind cannot
                // overwrite them with gold.
                if (txtLable.tag == null) txtLable.tag = txtLable.textColors
                if (txtValue.tag == null) txtValue.tag = txtValue.textColors
                txtLable.setTextColor(Color.parseColor("#af9433"))
                txtValue.setTextColor(Color.parseColor("#af9433"))
                // For a one-line note, trimIndent yields a line break followed by the note.
                txtLable.text = getSpannableStringBuilder(
                    label,
                    kotlin.run {
                        """
                            
                            $note
                            """.trimIndent()
                    }
                )
                txtValue.text = value
            }
            // When there is no message, the VAT view is cleared and hidden so a recycled row does
            // not show an old message.
            if (!TextUtils.isEmpty(vatMessage) && vatMessage != "") {
                txtVat.text = vatMessage
                txtVat.visibility = View.VISIBLE
            } else {
                txtVat.text = ""
                txtVat.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins the two texts and colours only the second part. For example, "Discount" with
     * "\nCoupon" gives a 15-character text coloured from index 8 to 15.
     */
    private fun getSpannableStringBuilder(infoText: String, actionText: String): SpannableStringBuilder {
        val comment = infoText + actionText
        val spannableStringBuilder = SpannableStringBuilder(comment)

        // The context is force-unwrapped here. A null one throws into bind's catch after the gold
        // colour is set but before the label text is.
        val mainText: Int = ctx!!.resources.getColor(R.color.colorRed)

        spannableStringBuilder.setSpan(
            ForegroundColorSpan(mainText),
            infoText.length,
            comment.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }
}

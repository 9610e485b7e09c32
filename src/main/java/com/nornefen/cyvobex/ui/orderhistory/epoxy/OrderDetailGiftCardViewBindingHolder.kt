/*
 * Shows a gift card code with a copy action in the order detail list. Binding sets the fonts and
 * the code text. Tapping copy puts the displayed code on the clipboard as plain text and confirms
 * it with a custom toast built by showToast. ctx supplies the clipboard service, the confirmation
 * text and the toast's views.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.FacebookSdk
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailGiftCardViewBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_gift_card_view)
abstract class OrderDetailGiftCardViewBindingHolder : ViewBindingEpoxyModelWithHolder<OrderDetailGiftCardViewBinding>(){
    @EpoxyAttribute
    var giftCardCode = ""

    @EpoxyAttribute
    var ctx: Context? = null

    override fun OrderDetailGiftCardViewBinding.bind() {
        try {
            tvGiftCode.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            tvCode.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            tvCopy.typeface = Helper.sharedHelper.roundedRegularFontSFPro

            tvCode.text = giftCardCode
            // If ctx is null, this throws after the code text is set, so the row shows the code
            // but copy gets no click listener.
            val clipboard = ctx!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            tvCopy.setOnClickListener {
                // Copies the text view's contents, which equal giftCardCode from this bind, under
                // the clip label "key".
                clipboard.setPrimaryClip(ClipData.newPlainText("key", tvCode.text.toString()))
                val copyText = ctx!!.resources.getString(R.string.copy_text)
                showToast(copyText)
            }
        }catch (e:Exception){
                e.printStackTrace()
        }
    }

    fun showToast(msg: String) {
        val toast = Toast(ctx)
        val inflater = LayoutInflater.from(ctx)
        val layout = inflater.inflate(R.layout.toast_layout, null)
        val textView = layout.findViewById<View>(R.id.tvMessage) as TextView
        textView.text = msg
        textView.typeface = Helper.sharedHelper.roundedLightFontSFPro
        // Screen height comes from the application context that FacebookSdk exposes, not from ctx.
        val metrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        val height = metrics.heightPixels
        // The toast spans the width at the bottom, raised by a fraction of the screen height: a
        // screen 2200 px tall gives 2200 / 13.75 = 160 px.
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, (height / 13.75).toInt())
        toast.view = layout //setting the view of custom toast layout
        toast.show()
    }
}

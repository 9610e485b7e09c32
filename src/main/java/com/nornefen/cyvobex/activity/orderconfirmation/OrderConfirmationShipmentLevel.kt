/*
 * Epoxy model that shows one shipment from CartSplitOrderPage on the order confirmation screen:
 * the delivery time, the delivery message in the user's language and an optional express icon.
 * Epoxy builds OrderConfirmationShipmentLevel_ from this abstract class. The controller sets every
 * attribute before bind runs, and bind reads them all. Every attribute is DoNotHash, so changing
 * its value does not make Epoxy treat the model as changed. The model always asks for two grid
 * spans.
 */
package com.nornefen.cyvobex.activity.orderconfirmation

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderConfirmationShipmentLevlBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_confirmation_shipment_levl)
abstract class OrderConfirmationShipmentLevel : ViewBindingEpoxyModelWithHolder<OrderConfirmationShipmentLevlBinding>() {

    /**
     * DoNotHash keeps this value out of Epoxy's model comparison. A model with the same id and new
     * data may therefore not be rebound.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var userSharedPreferences: UserSharedPreferences? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var cartSplitData: CartSplitOrderPage? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var selectedSlot: Slot? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var ctx: Context? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var cyvobexImageLoader: CyvobexImageLoader? = null

    /**
     * Defaults to a no-op, so a model built without a listener can still be called safely. The
     * controller replaces it with a lambda that forwards to handleClick.
     */
    @JvmField
    @EpoxyAttribute(value = [EpoxyAttribute.Option.DoNotHash])
    var listener: (id: Int, objectId: String, qtyAmount: Int) -> Unit = { _, _, _ -> }

    /**
     * Always 2, so with a two-span grid each shipment fills a whole row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    @SuppressLint("SuspiciousIndentation")
    override fun OrderConfirmationShipmentLevlBinding.bind() {
        // Any exception, such as a null ctx hit by !!, is printed and stops the bind.
        // The remaining views keep whatever a recycled holder showed before.
        try{
            tvDeliveryMessage.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            tvDeliveryTime.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            cartSplitData?.let { cartCheckout ->
                tvDeliveryTime.visibility = View.VISIBLE
                // Only a non-null slot whose deliveryType equals "Express" (any case) shows
                // deliveryTime unchanged. For example, "3" stays "3", while in the other branch it
                // becomes "3 " followed by the R.string.days text.
                if (selectedSlot != null && selectedSlot?.deliveryType.equals("Express", ignoreCase = true)) {
                    tvDeliveryTime.text =
                        cartCheckout.deliveryTime
                } else {
                    // A null deliveryTime leaves the text empty.
                    tvDeliveryTime.text =  cartCheckout.deliveryTime?.let { it + " " + ctx!!.resources.getString(R.string.days) }
                }
                // Arabic mode uses shipmentMessageArabic. A null message for the chosen language
                // shows as empty text.
                if (userSharedPreferences!!.isArabicMode()) {
                    tvDeliveryMessage.text =
                        cartCheckout.shipmentMessageArabic?.toString().orEmpty()
                } else {
                    tvDeliveryMessage.text =
                        cartCheckout.shipmentMessage?.toString().orEmpty()
                }
                // Both branches set visibility, so a recycled holder never keeps a previous
                // shipment's icon state. INVISIBLE keeps the icon's space in the layout.
                imgExpressIcon.let {
                    cartCheckout.expressDeliveryIcon?.let {
                        imgExpressIcon.visibility = View.VISIBLE
                        cyvobexImageLoader!!.loadSkipMemoryCache(
                            imgExpressIcon,
                            ctx,
                            "picasso",
                            it
                        )
                    }?: run {
                        imgExpressIcon.visibility = View.INVISIBLE
                    }
                }
            }

        } catch (exce : Exception){
            exce.printStackTrace()
        }

    }
}

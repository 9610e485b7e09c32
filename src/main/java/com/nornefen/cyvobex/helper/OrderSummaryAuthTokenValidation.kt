/*
 * Calls CartPlusHelper.getOrderSummary again once a token check reports a valid token. It keeps
 * every argument of that call, from the gift card and preorder request models to the subtotal,
 * coupon code, score flags and optional slot, and passes them back unchanged. An invalid result
 * does nothing.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.model.cartplus.RequestGiftCardOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestPreorderSummaryModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.checkout.model.Slot

class OrderSummaryAuthTokenValidation(
    private val helper: CartPlusHelper,
    private val caller: PaymentOptionListner,
    private val isGiftCard: Boolean,
    private val requestGiftCard: RequestGiftCardOrderSummary,
    private val isPreScore: Boolean,
    private val isTamaraPreScore: Boolean,
    private val subTotal: Float,
    private val couponCode: String,
    private val isPreOrder: Boolean,
    private val preoderData: RequestPreorderSummaryModel,
    private val selectedSlot: Slot?,
) : ApiClient.AuthTokenValidation {
    override fun authTokenValidationResult(isValid: Boolean) {
        // selectedSlot may be null and is passed on as it is.
        if (isValid) {
            helper.getOrderSummary(
                caller,
                isGiftCard,
                requestGiftCard,
                isPreScore,
                isTamaraPreScore,
                subTotal,
                couponCode,
                isPreOrder,
                preoderData,
                selectedSlot
            )
        }
    }

}

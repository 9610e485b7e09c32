/*
 * Sends one cart item to the guest cart once the guest cart id check is valid. It builds the
 * service from ApiClient.getGuestCartToken and calls putItemGuest with the locale, the stored
 * guestCartId and addToCartModel. It queues MigrationCartResponseCallback to update HomeActivity's
 * badge. An invalid result does nothing.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.home.HomeActivity

class MigrationGuestCartIdValidation(
    private val locale: String,
    private val helper: CartPlusHelper,
    private val addToCartModel: AddToCartModel,
    private val updateBadgeCount: Boolean,
    private val activity: HomeActivity
) : GuestCartIdValidation {
    override fun guestCartIdValidationResult(isValid: Boolean) {
        if (isValid) {

            val eCommerceApi = ApiClient.getGuestCartToken().create(
                CyvobexApiServices::class.java
            )
            // guestCartId is read now, after the check, and not when this object was made.
            eCommerceApi?.putItemGuest(
                locale, helper.preferences.guestCartId,
                addToCartModel
            )!!
                .enqueue(
                    MigrationCartResponseCallback(
                        updateBadgeCount, activity
                    )
                )
        }
    }

}

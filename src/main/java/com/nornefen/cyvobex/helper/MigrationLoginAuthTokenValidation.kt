/*
 * Retries the signed-in cart migration after a 401. MigrationLoginResponseCallback passes this
 * object to ApiClient.getAuthToken. On a valid token, the same model, badge flag and activity go
 * back into CartPlusHelper.cartPlusMigrationLoginUserApiCall. An invalid result does nothing.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.home.HomeActivity

class MigrationLoginAuthTokenValidation(
    private val helper: CartPlusHelper,
    private val addToCartModel: AddToCartModel,
    private val updateBadgeCount: Boolean,
    private val activity: HomeActivity
) : ApiClient.AuthTokenValidation {
    override fun authTokenValidationResult(isValid: Boolean) {

        if (isValid) {
            helper.cartPlusMigrationLoginUserApiCall(
                addToCartModel,
                updateBadgeCount,
                activity
            )
        }
    }


}

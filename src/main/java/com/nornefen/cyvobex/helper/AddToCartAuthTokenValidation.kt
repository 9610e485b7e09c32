/*
 * Retries an add-to-cart request once a token check reports back. AddToCartResponseCallback hands
 * it to ApiClient.getAuthToken after a 401, and it keeps every argument of that request. On a
 * valid result it passes them back into CartPlusHelper.addItemToCart.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.rest.ApiClient

class AddToCartAuthTokenValidation(
    private val helper: CartPlusHelper,
    private val addToCartModel: AddToCartModel,
    private val caller: CartOperationListner,
    private val myBagItemDetails: MyBagItemDetails,
    private val pushGender: String,
    private val productId: String,
    private val isComapignProduct: Boolean,
    private val categoryTree: MutableList<CategoryTree>?,
    private val mcelebname: String
) : ApiClient.AuthTokenValidation {
    override fun authTokenValidationResult(isValid: Boolean) {

        // A false result does nothing. The recommender is not among the kept values, so the retry
        // sends an empty string in its place.
        if (isValid) {
            helper.addItemToCart(
                addToCartModel, caller,
                myBagItemDetails,
                pushGender,
                productId,
                isComapignProduct,
                "",
                categoryTree, mcelebname
            )
        }
    }

}

/*
 * Continues a guest add-to-cart once the guest cart id has been checked. On a valid result it
 * builds the API service from ApiClient.getGuestCartToken and posts addToCartModel to the stored
 * guest cart. It then queues AddToCartGuestCartResponseCallback, carrying the same item details,
 * to handle the reply. On an invalid result it ends the loading state and shows the network error
 * text.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.rest.ApiClient

class AddToCartGuestCartIdValidation(
    private val locale: String,
    private val helper: CartPlusHelper,
    private val addToCartModel: AddToCartModel,
    private val caller: CartOperationListner,
    private val myBagItemDetails: MyBagItemDetails,
    private val pushGender: String,
    private val productId: String,
    private val isComapignProduct: Boolean,
    private val recommender: String,
    private val categoryTree: MutableList<CategoryTree>?,
    private val mcelebname: String
) : GuestCartIdValidation {
    override fun guestCartIdValidationResult(isValid: Boolean) {
        if (isValid) {

            val eCommerceApi = ApiClient.getGuestCartToken().create(
                CyvobexApiServices::class.java
            )
            // guestCartId is read now, after the check, and not when this object was built. The !!
            // throws if the service or the call is null, so the callback is only queued when both
            // exist.
            eCommerceApi?.addGuestCartItem(locale, helper.preferences
                .guestCartId, addToCartModel)!!
                .enqueue(
                    AddToCartGuestCartResponseCallback(
                        helper,
                        caller,
                        myBagItemDetails,
                        pushGender,
                        productId,
                        isComapignProduct,
                        recommender,
                        addToCartModel,
                        categoryTree, mcelebname
                    )
                )

        } else {
            val message =
                helper.mContext.getString(R.string.network_error)


            // Loading is stopped before the toast, because no request was sent and no callback
            // will stop it later.
            helper.baseActivity?.stopLoading()
            helper.showToast(message)
            
        }
    }

}

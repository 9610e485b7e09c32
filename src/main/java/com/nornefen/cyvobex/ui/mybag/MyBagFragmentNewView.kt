/*
 * Callbacks that the bag fragment gets from the presenter. They cover cart loads with their flags,
 * limit checks, merge and error checks, removal of out-of-stock and gift items, and wishlist data.
 */
package com.nornefen.cyvobex.ui.mybag

import android.os.Bundle

import com.nornefen.cyvobex.model.WishlistModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.mvp.BaseView

import okhttp3.ResponseBody

import retrofit2.Response

interface MyBagFragmentNewView : BaseView {
    /**
     * The eight flags are copied from the interactor's response without change.
     */
    fun onSuccessCartItems(
        responseBody: CartPlusModel,
        showLoader: Boolean,
        hideLoader: Boolean,
        product: Bundle,
        isCouponApply: Boolean,
        isCouponRemove: Boolean,
        isCouponApiCall: Boolean,
        isLogEvent: Boolean,
        isUpdateCart: Boolean
    )

    /**
     * Called only with a non-null throwable, because the presenter drops null ones.
     */
    fun onCartFailed(throwable: Throwable)
    fun validateCartItemExceed(exceed: Boolean)
    fun validateCartValueExceed(exceeds: Boolean)
    /**
     * The presenter passes the merge result string as received.
     */
    fun mergeCartSuccess(string: String)
    fun onCartErrorValidation(hasError: Boolean?)
    fun cartHasDataOnSuccess()
    fun cartHasDataOnFailed()
    fun onSuccessRemoveOutOfStockItems(model: CartPlusModel)
    fun onRemoveOutOfStockFailed(throwable: Throwable)
    fun onGiftRemoveSuccess(response: Response<ResponseBody>)
    /**
     * Unlike onCartFailed, this callback may get a null throwable.
     */
    fun onGiftRemoveFailed(throwable: Throwable?)
    fun onSuccessWishListData(wishlist: MutableList<WishlistModel>?)
    fun onFailedWishListData(throwable: Throwable)

}

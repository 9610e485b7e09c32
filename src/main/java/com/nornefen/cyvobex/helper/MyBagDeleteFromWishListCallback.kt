/*
 * Retrofit callback for removing an item from the wishlist on the MyBag screen. A successful body
 * is read as a list of DeleteWishListResponse, and its first element supplies the message and the
 * remaining wishlist. The callback then tracks the removal, notifies the WislistListner with the
 * list position and refreshes bag's wishlist id property. userId, lang, countryCode and activity
 * are used only to repeat the whole deletion through bag after a 401.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import com.nornefen.cyvobex.model.DeleteWishListResponse
import com.nornefen.cyvobex.rest.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyBagDeleteFromWishListCallback(
        private val bag: MyBag,
        private val itemId: String?,
        private val caller: WislistListner?,
        private val position: Int,
        private val activity: Context,
        private val userId: String?,
        private val lang: String?,
        private val countryCode: String?
) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        try {
            if (response.isSuccessful) {
                // The body arrives untyped and is cast to a list without a type check; only its
                // first element is examined.
                val deleteWishListResponse = response.body() as List<DeleteWishListResponse?>?
                if (deleteWishListResponse != null && deleteWishListResponse[0]?.message != null && deleteWishListResponse[0]?.message!!.size > 0) {
                    bag.trackDefaultRemoveFromWishlistInsider(itemId, bag.mContext)
                    caller!!.itemDeleted(true, deleteWishListResponse[0]!!.message?.get(0), deleteWishListResponse[0]!!.wlList, position)
                    bag.setWishListIdsProperty(bag.getWishList(bag.mContext))
                    bag.showToast(deleteWishListResponse[0]!!.message?.get(0))
                } else if (deleteWishListResponse != null && deleteWishListResponse[0]!!.wlList.size > 0) {
                    bag.trackDefaultRemoveFromWishlistInsider(itemId, bag.mContext)
                    caller!!.itemDeleted(true, "Success", deleteWishListResponse[0]!!.wlList, position)
                    bag.setWishListIdsProperty(bag.getWishList(bag.mContext))
                } else {
                    // In this fallback the listener still receives true along with the first
                    // entry's wlList.
                    caller!!.itemDeleted(true, "We're sorry, something went wrong", deleteWishListResponse!![0]?.wlList, position)
                    bag.setWishListIdsProperty(bag.getWishList(bag.mContext))
                }
            } else if (response.code() == 401) {
                // refresh the auth token, then retry the deletion
                ApiClient.getAuthToken { success ->
                    if (success) {
                        // Reuses the original arguments; a failed refresh reports false to the caller.
                        bag.deleteFromWishList(activity, userId, lang, itemId, countryCode, position, caller)
                    } else {
                        caller?.itemDeleted(false, "We're sorry, something went wrong", null, position)
                    }
                }
            } else {
                caller?.itemDeleted(false, "We're sorry, something went wrong", null, position)
            }
        } catch (e: Exception) {
            caller?.itemDeleted(true, "We're sorry, something went wrong", null, position)
        }
    }

    /**
     * Transport or conversion failures report false with no list.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        caller?.itemDeleted(false, "We're sorry, something went wrong", null, position)
    }

}

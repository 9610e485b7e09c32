/*
 * Callbacks the free-gift listing screen implements for the results of loading, adding and
 * removing gifts, with raw Retrofit responses on success and Throwables on failure.
 */
package com.nornefen.cyvobex.ui.freegift.plp

import com.nornefen.cyvobex.mvp.BaseView
import okhttp3.ResponseBody
import retrofit2.Response

interface FragmentFreeGiftPLPView:BaseView {
    fun onGiftPlpSuccess(response: Response<ResponseBody>)
    fun onGiftApiFailed(error: Throwable?)
    fun giftAddedForUser(response: Response<ResponseBody>)
    fun giftAddingFailedUser(error: Throwable?)
    fun onGiftRemoveSuccess(response: Response<ResponseBody>)
    fun onGiftRemoveFailed(error: Throwable?)

}

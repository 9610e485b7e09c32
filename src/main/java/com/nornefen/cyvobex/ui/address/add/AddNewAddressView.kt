/*
 * Callbacks through which the address screen receives the layout response or its error, and the
 * result of saving an address along with the saved JSON.
 */
package com.nornefen.cyvobex.ui.address.add

import com.google.gson.JsonObject
import com.nornefen.cyvobex.mvp.BaseView
import okhttp3.ResponseBody

interface AddNewAddressView : BaseView {
    fun onSuccessAddressLayoutGeneric(addressLayoutResponse: ResponseBody)
    fun onErrorAddressLayout(t: Throwable)
    fun onSaveAddressSuccessfully(body: ResponseBody, address: JsonObject)
    fun onSaveAddressFailed(t: Throwable)
}

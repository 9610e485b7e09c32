/*
 * Callbacks a screen implements to receive the shipping address list and the outcome of an address
 * save, each as a success and error pair.
 */
package com.nornefen.cyvobex.ui.address.myaddress

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nornefen.cyvobex.mvp.BaseView
import okhttp3.ResponseBody

interface MyAddressesView : BaseView {
    fun successShippingAddressList(response: JsonElement)
    fun errorShippingAddressList(t: Throwable)
    fun successAddressSave(responseBody: ResponseBody, jsonObject: JsonObject)
    fun errorAddressSave(t: Throwable)
}

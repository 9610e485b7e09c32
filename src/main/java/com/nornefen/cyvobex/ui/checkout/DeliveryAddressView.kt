/*
 * Defines the callbacks the delivery-address screen receives from its presenter. Each request
 * type, whether address list, address save, pre-score, Tamara pre-score, DSM or slot booking, has
 * one success method and one failure method taking a possibly null Throwable.
 */
package com.nornefen.cyvobex.ui.checkout

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nornefen.cyvobex.mvp.BaseView
import okhttp3.ResponseBody

interface DeliveryAddressView : BaseView {
    fun errorAddressSave(e: Throwable?)
    fun successPreScoreAPI(success: Boolean)
    fun onServerFailedPreScoreAPI(e: Throwable?)
    fun successShippingAddressList(body: JsonElement?)
    fun errorShippingAddressList(e: Throwable?)
    fun successAddressSave(body: ResponseBody?, jsonObject: JsonObject?)
    fun onSuccessDSM(body: ResponseBody?)
    fun onErrorDSMAPI(e: Throwable?)
    fun onSuccessBookSlot(body: ResponseBody?)
    fun onErrorBookSlotAPI(e: Throwable?)
    fun successTamaraPreScoreAPI(success: Boolean)
    fun onServerFailedTamaraPreScoreAPI(e: Throwable?)

}

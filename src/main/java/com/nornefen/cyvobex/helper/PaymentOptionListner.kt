/*
 * Callback interface whose three methods each pass a nullable Boolean plus an OkHttp ResponseBody
 * or nullable String.
 */
package com.nornefen.cyvobex.helper

import okhttp3.ResponseBody

interface PaymentOptionListner {
    fun paymentOptionsFetched2(resPaymentoption: Boolean?, response: ResponseBody?)
    fun orderCreatedFailedTimeSlot(resPaymentoption: Boolean?, response: String?)
    fun orderCreatedFailedBag(resPaymentoption: Boolean?, response: String?)
}

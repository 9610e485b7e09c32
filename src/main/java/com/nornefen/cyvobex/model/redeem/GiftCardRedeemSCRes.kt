/*
 * Gson response for redeeming a gift card, holding only a status and a message.
 */
package com.nornefen.cyvobex.model.redeem

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class GiftCardRedeemSCRes {

    /**
     * The Kotlin names differ from the JSON keys. Gson matches on the status and message keys, not
     * on giftstatus or giftmessage.
     */
    @SerializedName("status")
    @Expose
    var giftstatus: String? = null

    @SerializedName("message")
    @Expose
    var giftmessage: String? = null
}

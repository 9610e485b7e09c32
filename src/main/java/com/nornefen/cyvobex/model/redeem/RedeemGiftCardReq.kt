package com.nornefen.cyvobex.model.redeem

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Redeems a gift card into the customer's store credit.
 */
class RedeemGiftCardReq(

    @SerializedName("lang")
    @Expose
    var lang: String?,

    @SerializedName("customer_id")
    @Expose
    var customerId: String?,

    @SerializedName("giftcardcode")
    @Expose
    var giftcardcode: String?

)

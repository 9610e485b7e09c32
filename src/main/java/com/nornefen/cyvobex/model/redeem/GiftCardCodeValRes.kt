/*
 * Gson response model for a gift card code check. The status and message fields report the
 * outcome, and the remaining fields describe the card.
 */
package com.nornefen.cyvobex.model.redeem

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The class is open and has a no-argument constructor with mutable properties, so Gson can fill
 * each field after construction.
 */
open class GiftCardCodeValRes {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("gift_card_code")
    @Expose
    var giftCardCode: String? = null

    /**
     * The balance, like the expiry date, stays as the raw string the server sent. Any key missing
     * from the JSON leaves its field null.
     */
    @SerializedName("gift_card_balance")
    @Expose
    var giftCardBalance: String? = null

    @SerializedName("gift_currency_code")
    @Expose
    var giftCurrencyCode: String? = null

    @SerializedName("gift_card_expiry_date")
    @Expose
    var giftCardExpiryDate: String? = null

}

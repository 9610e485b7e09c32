/*
 * Gson request body that sends the language, the country code and the gift card code to validate.
 */
package com.nornefen.cyvobex.model.redeem

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * These keys are lowercase without underscores, unlike country_code in the other requests. No
 * parameter has a default, so callers must pass all three, possibly as null.
 */
class GiftCardValidateReq  (

    @SerializedName("lang")
    @Expose
    var lang: String?,

    @SerializedName("countrycode")
    @Expose
    var countrycode: String?,

    @SerializedName("giftcardcode")
    @Expose
    var giftcardcode: String?

)

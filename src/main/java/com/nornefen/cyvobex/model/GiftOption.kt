/*
 * Gift settings from message_limit, price_range and price_options, the latter two parsed into
 * nested objects; any absent key stays null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GiftOption {
    @SerializedName("message_limit")
    @Expose
    var messageLimit: Int? = null
    @SerializedName("price_range")
    @Expose
    var priceRange: PriceRangeGiftCard? = null
    @SerializedName("price_options")
    @Expose
    var priceOptions: List<PriceOption>? = null

}

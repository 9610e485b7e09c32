/*
 * Gson request body holding a products value and a country code.
 */
package com.nornefen.cyvobex.apicalls.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartRefreshRequest {
    /**
     * Written to JSON as products.
     */
    @JvmField
    @SerializedName("products")
    @Expose
    var pid: String? = null

    @JvmField
    @SerializedName("country_code")
    @Expose
    var countryCode: String? = null
}

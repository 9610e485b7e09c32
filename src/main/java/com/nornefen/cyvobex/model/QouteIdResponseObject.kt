/*
 * Gson target for a quote response holding shipping methods, codfees entries and duties. Any key
 * absent from the JSON stays null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class QouteIdResponseObject {
    @SerializedName("shipping_method")
    var shipping_methods: List<ShippingMethodModelObject>? = null

    @SerializedName("codfees")
    var codfees: List<ShippingHandlingFeeObject>? = null

    @SerializedName("duties")
    var duties: DutiesFeeObject? = null
}

/*
 * Gson maps the prepaid with_sc and without_sc strings, each null when missing, in the same shape
 * as CODOrderSummary.
 */
package com.nornefen.cyvobex.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PrepaidOrderSummary {
    @SerializedName("with_sc")
    @Expose
    var withSc: String? = null

    @SerializedName("without_sc")
    @Expose
    var withoutSc: String? = null

}

/*
 * Gson maps the with_sc and without_sc keys into two nullable strings, and each is null when its
 * key is absent.
 */
package com.nornefen.cyvobex.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CODOrderSummary {
    @SerializedName("with_sc")
    @Expose
    var withSc: String? = null

    @SerializedName("without_sc")
    @Expose
    var withoutSc: String? = null

}

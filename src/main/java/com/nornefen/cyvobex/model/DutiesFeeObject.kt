/*
 * Duty and fee figures read from the JSON keys shown, all kept as strings.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class DutiesFeeObject {
    /**
     * The getter returns "0" while the field is null, such as when clearance_charge is absent, so
     * reads never yield null.
     */
    @SerializedName("clearance_charge")
    var clearance_charge: String? = null
        get() = if (field == null) "0" else field

    @SerializedName("custom_duty")
    var custom_duty: String? = null

    @SerializedName("duty_free_limit")
    var duty_free_limit: String? = null

    @SerializedName("vat")
    var vat: String? = null

    @SerializedName("formula")
    var formula: String? = null

}

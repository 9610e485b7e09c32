/*
 * Gson-mapped grouping of a type and attribute_id with its ConfigurableOptionAttribute list, where
 * is_available always mirrors is_enabled.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfigurableOptionAvailableAttribute {
    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("attribute_id")
    var attribute_id: String? = null

    @Expose
    @SerializedName("is_enabled")
    var is_enabled: Int =0
        set(value){
            field=value
            is_available=value
        }

    /**
     * The getter ignores the stored field and returns is_enabled, so a value assigned here
     * directly is never read back.
     */
    var is_available:Int=0
        get() = is_enabled
    @Expose
    @SerializedName("attributes")
    var attributes: List<ConfigurableOptionAttribute>? = null

}

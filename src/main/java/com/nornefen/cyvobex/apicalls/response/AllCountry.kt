/*
 * Gson model grouping countries into three nullable lists read from the gcc, global and common
 * keys.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllCountry {
    @JvmField
    @SerializedName("gcc")
    @Expose
    var gcc: List<Country>? = null

    @JvmField
    @SerializedName("global")
    @Expose
    var global: List<Country>? = null

    @JvmField
    @SerializedName("common")
    @Expose
    var common: List<Country>? = null
}

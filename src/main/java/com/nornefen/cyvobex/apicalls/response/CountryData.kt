/*
 * Wraps the countries key of a response in an AllCountry object, left null when the key is
 * missing.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryData {
    @SerializedName("countries")
    @Expose
    @JvmField
    var countries: AllCountry? = null
}

/*
 * Holds the country code, language, page and rendavo id of a recommendation request, all optional,
 * and binds each to its snake_case JSON key for Gson.
 */
package com.nornefen.cyvobex.model.recommended

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RecommendedCartRendavoRequest(
    @Expose
    @SerializedName("country_code")
    private val countryCode: String? = null,

    @Expose
    @SerializedName("lang")
    private val lang: String? = null,

    @Expose
    @SerializedName("page")
    private val page: String? = null,

    @Expose
    @SerializedName("rendavo_id")
    private val rendavo_id: String? = null
)

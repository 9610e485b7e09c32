/*
 * Holds up to three flag image URLs for a country, each read by Gson from the JSON key in its
 * annotation and null when absent.
 */
package com.nornefen.cyvobex.ui.paymentnew.model

import com.google.gson.annotations.SerializedName

data class CountryFlagUrl(
    @SerializedName("web_flag_url")
    val webFlagUrl: String? = null,
    @SerializedName("mobile_flag_url")
    val mobileFlagUrl: String? = null,
    @SerializedName("mobile_rectangle_flag_url")
    val mobileRectangleFlagUrl: String? = null
)

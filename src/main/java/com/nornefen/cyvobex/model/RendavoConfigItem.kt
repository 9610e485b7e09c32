/*
 * Config entry with channel, naming, domain and pricing keys; event and flatPrice are Booleans,
 * while instant and flatPriceValue are kept as strings.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

data class RendavoConfigItem(
    @SerializedName("channel") var channel: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("instant") var instant: String? = null,
    @SerializedName("domain") var domain: String? = null,
    @SerializedName("shortname") var shortname: String? = null,
    @SerializedName("event") var event: Boolean? = null,
    @SerializedName("flatPrice") var flatPrice: Boolean? = null,
    @SerializedName("flatPriceValue") var flatPriceValue: String? = null
)

/*
 * Gson wrapper whose "data" key deserializes into AdjustData.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.annotations.SerializedName

data class AdjustResponse(
    @SerializedName("data")
    var data: AdjustData? = null
)

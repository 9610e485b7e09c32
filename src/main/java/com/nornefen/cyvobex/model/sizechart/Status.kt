/*
 * Response status: error details of unfixed shape, an HTTP status code and a success flag.
 */
package com.nornefen.cyvobex.model.sizechart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Status {
    /**
     * Typed Any, so Gson yields maps, lists, strings, doubles or booleans.
     */
    @Expose
    @SerializedName("errors")
    var errors: Any? = null

    @Expose
    @SerializedName("httpStatusCode")
    var httpStatusCode: Int? = null

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
}

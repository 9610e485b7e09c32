/*
 * Gson model for the status object of a review-limit response; only success is readable, while the
 * two private fields are filled by Gson but not exposed.
 */
package com.nornefen.cyvobex.ui.pdp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LimitReviewStatus  {
    @SerializedName("httpStatusCode")
    @Expose
    private val httpStatusCode: Int? = null

    @SerializedName("success")
    @Expose
     val success: Boolean? = null

    @SerializedName("message")
    @Expose
    private val message: Any? = null

}

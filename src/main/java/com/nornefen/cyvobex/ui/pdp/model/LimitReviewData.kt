/*
 * Gson model for a review-limit response's data object, holding only its message.
 */
package com.nornefen.cyvobex.ui.pdp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LimitReviewData {
    @SerializedName("message")
    @Expose
     val message: String? = null

}

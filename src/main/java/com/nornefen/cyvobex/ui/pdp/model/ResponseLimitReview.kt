/*
 * Gson model for a review-limit response combining a status object and a data object, either of
 * which may be null.
 */
package com.nornefen.cyvobex.ui.pdp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseLimitReview {
    @SerializedName("status")
    @Expose
     val status: LimitReviewStatus? = null

    @SerializedName("data")
    @Expose
     val data: LimitReviewData? = null

}

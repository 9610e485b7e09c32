/*
 * Holds a chat rating score, customer email and review text, each null until set.
 */
package com.nornefen.cyvobex.model.rating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatRatingModel {

    @SerializedName("rating")
    @Expose
    var rating: Float? = null
    /**
     * JSON key customerEmail maps to lower-case customeremail.
     */
    @SerializedName("customerEmail")
    @Expose
    var customeremail: String? = null
    @SerializedName("review")
    @Expose
    var review: String? = null

}

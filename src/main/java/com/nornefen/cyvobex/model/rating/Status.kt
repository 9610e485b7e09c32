/*
 * Reports a reply's outcome: an HTTP code held as a string, a success flag and display messages.
 */
package com.nornefen.cyvobex.model.rating

import com.google.gson.annotations.SerializedName

data class Status(

    @SerializedName("httpCode") var httpCode: String,
    @SerializedName("success") var success: Boolean,
    @SerializedName("messages") var messages: List<Messages>
)

/*
 * Wraps a rating reply: the saved feedback record and its outcome status.
 */
package com.nornefen.cyvobex.model.rating

import com.google.gson.annotations.SerializedName

data class ChatFeedbackSuccess(

    @SerializedName("data") var data: Data,
    @SerializedName("status") var status: Status

)

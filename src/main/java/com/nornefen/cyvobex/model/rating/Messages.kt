/*
 * Holds one display message from the status block's messages list.
 */
package com.nornefen.cyvobex.model.rating

import com.google.gson.annotations.SerializedName

data class Messages(

    @SerializedName("displayMessage") var displayMessage: String
)

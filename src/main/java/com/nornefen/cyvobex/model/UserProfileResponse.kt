/*
 * Gson target whose status and message both arrive as arrays. @JvmField exposes message as a plain
 * Java field.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserProfileResponse {
    @Expose
    @SerializedName("status")
    var status: List<String?>? = null

    @JvmField
    @Expose
    @SerializedName("message")
    var message: List<Message?>? = null
}

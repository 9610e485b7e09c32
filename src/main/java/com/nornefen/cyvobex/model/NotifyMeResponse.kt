/*
 * Gson-mapped status and message strings; a key missing from the JSON leaves its field null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class NotifyMeResponse
{
    @JvmField
    @SerializedName("status")
    var status: String? = null

    @JvmField
    @SerializedName("message")
    var message: String? = null
}

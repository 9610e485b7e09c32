/*
 * Password-reset reply holding the reset link, the mail status and a message, each nullable.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class ForgotPasswordResponse {

    @SerializedName("resetpassword_url")
    var resetpasswordUrl: String? = null

    @SerializedName("mail_status")
    var mailStatus: String? = null

    @SerializedName("message")
    var message: String? = null
}

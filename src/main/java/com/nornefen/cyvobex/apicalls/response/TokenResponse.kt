package com.nornefen.cyvobex.apicalls.response

/**
 * Session token reply. expiry is a number of hours, sent as text.
 */
class TokenResponse {
    @JvmField
    var token: String? = null

    @JvmField
    var expiry: String? = null
}

package com.nornefen.cyvobex.model

/**
 * Access-token reply of the upgrade-token and refresh calls. expiresIn is in seconds.
 */
class AuthTokenResponse {
    @JvmField
    var accessToken: String? = null

    @JvmField
    var expiresIn: Int? = null

    @JvmField
    var refreshToken: String? = null
}

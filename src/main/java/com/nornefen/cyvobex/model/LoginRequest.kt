package com.nornefen.cyvobex.model

/**
 * Login body; a guest login sends an empty password.
 */
class LoginRequest(
    var email: String?,
    var password: String?,
    var lang: String?
)

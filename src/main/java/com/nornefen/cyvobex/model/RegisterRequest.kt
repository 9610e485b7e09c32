package com.nornefen.cyvobex.model

/**
 * Sign-up body. Callers without the consent check boxes leave both consents at 0.
 */
class RegisterRequest @JvmOverloads constructor(
    var fullName: String?,
    var email: String?,
    var mobilenumber: String?,
    var password: String?,
    var dob: String?,
    var gender: String?,
    var newsletterSubscription: String?,
    var lang: String?,
    var deviceToken: String?,
    var emailConsent: Int = 0,
    var whatsappConsent: Int = 0
)

package com.nornefen.cyvobex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Customer profile as the profile endpoints return it. The consents are 1 for opted in, 0
 * otherwise. Parcelable because the account screens hand it on under "user_Profile".
 */
@Parcelize
class Message(
    var email: String? = null,
    var fullname: String? = null,
    var telephone: String? = null,
    var gender: String? = null,
    var newsletterSubscription: Boolean? = null,
    var isEmailConsent: Int = 0,
    var isWhatsappConsent: Int = 0
) : Parcelable

package com.nornefen.cyvobex.model

/**
 * Profile reply; message holds the customer's profile.
 */
class ProfileDataResponse {
    @JvmField
    var message: Message? = null
}

package com.nornefen.cyvobex.model

/**
 * status contains "Success" when the message was accepted.
 */
class ContactResponse {
    var status: String? = null
    var message: String? = null
}

package com.nornefen.cyvobex.model

/**
 * Profile-edit and password-change reply: status "Success" or "error", and a message to show.
 */
class EditProfileResponse {
    var status: String? = null
    var message: String? = null
}

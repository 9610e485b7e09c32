package com.nornefen.cyvobex.model

/**
 * status is "success" when the address was deleted.
 */
class DeleteAddressResponse {
    var status: String? = null
    var message: String? = null
}

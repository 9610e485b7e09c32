package com.nornefen.cyvobex.apicalls.response

/**
 * Validation of an address form field: a regex pattern and the message shown when it fails.
 */
class HintValidation {
    var pattern: String? = null
    var message: String? = null
}

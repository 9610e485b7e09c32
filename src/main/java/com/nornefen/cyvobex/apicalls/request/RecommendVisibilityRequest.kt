package com.nornefen.cyvobex.apicalls.request

/**
 * Asks which recommendation widgets to show for this app version, country and language.
 */
class RecommendVisibilityRequest {
    var appVersion: String? = null
    var countryCode: String? = null
    var language: String? = null
}

/*
 * Holds the URL returned for a deep link request.
 */
package com.nornefen.cyvobex.helper

/**
 * Every property has a default, so Gson leaves url null when the key is missing.
 */
data class DeepLinkResponse(
    val url: String? = null
)

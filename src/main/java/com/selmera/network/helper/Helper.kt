/*
 * Holds shared JSON state and parses URLs: parseUrl extracts the last path segment and numeric id
 * that come right before an adj_t query, and extractBasePath drops the query string.
 */
package com.selmera.network.helper

import org.json.JSONObject

object Helper {

    private val PREFS_FILENAME: String = "ENCRYPTED_PREFS"
    private var ENC_KEY_1: String = "ENCRYPT_KEY_1"
    private var ENC_KEY_2: String = "ENCRYPT_KEY_2"
    @JvmField
    var jsonTrafficExp = JSONObject()

    fun parseUrl(url: String): Array<String>? {
        return if (url.contains("?adj_t=")) {
            // For a/shoes/42?adj_t=x this gives [shoes, 42]. A non-numeric id means no match and a
            // null result.
            Regex("([^/?=&]+)/(\\d+)\\?adj_t=").find(url)?.destructured?.let {
                arrayOf(it.component1(), it.component2())
            }
        } else {
            null
        }
    }

    fun extractBasePath(url: String): String {
        return url.substringBefore('?')
    }
}

/*
 * Gson request body for a deep link, with a token, paths for each platform and a flag asking for a
 * shortened URL.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName maps a camelCase property to the snake_case JSON key.
 */
data class DeepLinkRequest(
    @SerializedName("link_token")
    var linkToken: String?,
    @SerializedName("ios_deep_link_path")
    var iosDeepLinkPath: String?,
    @SerializedName("android_deep_link_path")
    var androidDeepLinkPath: String?,
    @SerializedName("deep_link_path")
    var deepLinkPath: String?,

    @SerializedName("shorten_url")
    var shortenUrl: Boolean?

)

package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.WELCOME_SPLASH_URL]
 *
 * @param url welcome banner url
 * */
suspend fun MutablePreferences.setWelcomeBannerRemoteConfigUrl(url: String) {
    // Stored verbatim without validation; an empty string remains stored, not cleared.
    this[CommonManager.WELCOME_SPLASH_URL] = url
}

/*
 * Passes a non-null banner URL to the common manager; null input does nothing.
 */
package com.nornefen.cyvobex.helper

internal suspend fun UserSharedPreferences.saveWelcomeBannerRemoteConfigUrl(url: String?) {
    url?.let {
        managerHandler?.commonManager?.setWelcomeBannerRemoteConfigUrl(url)
    }
}

package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.WELCOME_ICON_RAMADAN]
 *
 * @param welcomeBannerRemoteConfig value to store
 * */
suspend fun MutablePreferences.setWelcomeBannerRemoteConfig(welcomeBannerRemoteConfig: Boolean) {
    // Overwrites any earlier value; false is stored, not removed from preferences.
    this[CommonManager.WELCOME_ICON_RAMADAN] = welcomeBannerRemoteConfig
}

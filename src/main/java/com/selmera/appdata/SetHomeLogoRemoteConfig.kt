/*
 * Writes the given flag into these mutable preferences under CommonManager.HOME_ICON_RAMADAN,
 * replacing any earlier value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setHomeLogoRemoteConfig(homeLogoRemoteConfig: Boolean) {
    this[CommonManager.HOME_ICON_RAMADAN] = homeLogoRemoteConfig
}

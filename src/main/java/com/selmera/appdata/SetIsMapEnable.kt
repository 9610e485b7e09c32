/*
 * Puts the boolean into these preferences under CommonManager.IS_MAP_ENABLE, replacing any
 * existing value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsMapEnable(isFirstTime: Boolean) {
    this[CommonManager.IS_MAP_ENABLE] = isFirstTime
}

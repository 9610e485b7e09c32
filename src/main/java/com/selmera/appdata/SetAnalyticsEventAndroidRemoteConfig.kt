/*
 * Writes the analytics-event switch into the given mutable preferences, replacing any earlier
 * value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setAnalyticsEventAndroidRemoteConfig(value: Boolean) {
    set(key = CommonManager.Analytics_Event_Android, value)
}

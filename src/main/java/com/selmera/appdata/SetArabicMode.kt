/*
 * Writes the flag that ArabicModeCollector later reads back from KEY_LANGUAGE.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setArabicMode(value: Boolean) {
    set(CommonManager.KEY_LANGUAGE, value)
}

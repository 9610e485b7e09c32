/*
 * Stores the boolean under CommonManager.IS_FIRST_TIME_LANG, overwriting whatever value that key
 * held before.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsFirstTimeLag(isFirstTime: Boolean) {
    this[CommonManager.IS_FIRST_TIME_LANG] = isFirstTime
}

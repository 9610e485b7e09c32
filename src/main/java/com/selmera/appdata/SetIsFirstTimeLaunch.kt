/*
 * Stores the boolean under CommonManager.IS_FIRST_TIME_LAUNCH, overwriting whatever value that key
 * held before.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsFirstTimeLaunch(isFirstTime: Boolean) {
    this[CommonManager.IS_FIRST_TIME_LAUNCH] = isFirstTime
}

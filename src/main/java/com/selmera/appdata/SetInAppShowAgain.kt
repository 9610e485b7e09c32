/*
 * Stores the boolean under CommonManager.IN_APP_SHOW_AGAIN, overwriting whatever value that key
 * held before.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setInAppShowAgain(isFirstTime: Boolean) {
    this[CommonManager.IN_APP_SHOW_AGAIN] = isFirstTime
}

/*
 * Stores the boolean under CommonManager.KEY_IS_APP_TERMINATED, overwriting whatever value that
 * key held before.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsAppTerminated(isFirstTime: Boolean) {
    this[CommonManager.KEY_IS_APP_TERMINATED] = isFirstTime
}

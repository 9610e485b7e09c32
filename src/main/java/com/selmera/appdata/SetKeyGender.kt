/*
 * Stores the given string under CommonManager.KEY_GENDER, overwriting whatever value that key held
 * before.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setKeyGender(token: String) {
    this[CommonManager.KEY_GENDER] = token
}

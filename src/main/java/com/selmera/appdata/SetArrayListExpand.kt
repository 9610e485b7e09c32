/*
 * Stores the expand-list string under EXPAND_LIST, replacing any previous value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setArrayListExpand(value: String) {
    set(CommonManager.EXPAND_LIST, value)
}

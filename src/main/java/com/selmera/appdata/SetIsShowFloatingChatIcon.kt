/*
 * Writes the given flag into these mutable preferences under
 * CommonManager.SHOW_FLOATING_CHAT_ICON, replacing any earlier value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsShowFloatingChatIcon(isFirstTime: Boolean) {
    this[CommonManager.SHOW_FLOATING_CHAT_ICON] = isFirstTime
}

/*
 * Puts the boolean into these preferences under CommonManager.KEY_IS_CART_REFRESHING, replacing
 * any existing value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsCartRefreshing(refreshCart: Boolean) {
    this[CommonManager.KEY_IS_CART_REFRESHING] = refreshCart
}

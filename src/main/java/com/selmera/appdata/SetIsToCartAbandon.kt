/*
 * Puts the boolean into these preferences under CommonManager.CART_ABANDONED, replacing any
 * existing value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsToCartAbandon(isFirstTime: Boolean) {
    this[CommonManager.CART_ABANDONED] = isFirstTime
}

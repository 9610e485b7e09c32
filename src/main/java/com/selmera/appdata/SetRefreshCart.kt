package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.KEY_REFRESH_CART]
 *
 * @param refreshCart value to store
 * */
suspend fun MutablePreferences.setRefreshCart(refreshCart: Boolean) {
    // Overwrites the earlier flag; false keeps the key present rather than removing it.
    this[CommonManager.KEY_REFRESH_CART] = refreshCart
}

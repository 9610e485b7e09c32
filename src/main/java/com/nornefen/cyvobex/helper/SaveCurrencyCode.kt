/*
 * Stores a non-null currency code via countryManager; a null code or missing manager is ignored.
 */
package com.nornefen.cyvobex.helper

suspend fun saveCurrencyCode(
    code: String?,
    preferences: UserSharedPreferences
) {
    val currencyCode = code ?: return
    preferences.managerHandler?.countryManager?.setCurrencyCode(currencyCode)
}

/*
 * Hands the current-country string to the country manager, skipping the call on null input or a
 * null manager.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setCurrentCountryInfo(countries: String?) {
    countries?.let { managerHandler?.countryManager?.setCurrentCountryInfo(countries) }
}

/*
 * Passes the country list string to the country manager; a null list or manager skips the write.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setCountryListData(countries: String?) {
    countries?.let { managerHandler?.countryManager?.setCountries(countries) }
}

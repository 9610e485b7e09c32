/*
 * Callback that receives a country selection as a string value.
 */
package com.nornefen.cyvobex.helper

interface CountryChangeListener {
    fun countryChanged(position: String?)
}

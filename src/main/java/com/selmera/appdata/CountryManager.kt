/*
 * Keeps country, language, currency and country-list choices as string keys in a preferences
 * DataStore reached through the context. Each suspend setter writes one key inside an edit
 * transaction and logs any exception instead of rethrowing it. Each getter returns a Flow that
 * maps every new preferences snapshot to that key's value, or to a fixed fallback when the key is
 * absent. The methods share no state beyond the stored keys, so they can be called in any order,
 * and a collector sees a write on its next emission.
 */
package com.selmera.appdata

import android.content.Context
import javax.inject.Inject
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CountryManager @Inject constructor(private val context: Context) {

    companion object {

        /**
         * These names identify values already saved on the device, so renaming one leaves earlier
         * values unreadable under the new key.
         */
        private val KEY_COUNTRY_LANGUAGE_CODE = stringPreferencesKey("country_language_code")
        private val KEY_COUNTRY_LANGUAGE = stringPreferencesKey("country_language")
        private val KEY_COUNTRY = stringPreferencesKey("country")
        private val KEY_CURRENCY = stringPreferencesKey("key_currency")
        private val KEY_COUNTRIES = stringPreferencesKey("countries")
        private val KEY_CURRENT_COUNTRY_INFO = stringPreferencesKey("key_current_country_info")
    }
    
    /**
     * Because this is a property, each read builds a fresh Flow; nothing is read until it is
     * collected, and a missing key yields "en".
     */
    val countryLanguage: Flow<String> get() {
    return context.dataStore.data
        .map { preferences ->
            try {
                preferences[KEY_COUNTRY_LANGUAGE] ?: "en"
            } catch (exception: CorruptionException) {
                Log.e("CountryManager", "Error while reading country language", exception)
                "en"
            }
        }
        }

    /**
     * edit applies the lambda as one transaction, and the catch takes every Exception, so a failed
     * write is only logged and the caller cannot tell it from success.
     */
    suspend fun setCountryLanguage(countryLang: String) {
        try {
                context.dataStore.edit { preferences ->
                    preferences[KEY_COUNTRY_LANGUAGE] = countryLang
                }
            } catch (e: Exception) {
                Log.e("CountryManager", "Error while setting CountryLanguage", e)
                }
            }

    suspend fun setCurrencyCode(currencyCode: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_CURRENCY] = currencyCode
                }
            } catch (e: Exception) {
                Log.e("CountryManager", "Error while setting currency code", e)
                }
            }

    /**
     * Callers must collect the returned Flow; each emission gives the stored code, or "KWD" until
     * setCurrencyCode has written one.
     */
    suspend fun getCurrencyCode(): Flow<String> {
    return context.dataStore.data
        .map { preferences ->
            try {
                preferences[KEY_CURRENCY] ?: "KWD"
            } catch (exception: CorruptionException) {
                Log.e("CountryManager", "Error while reading currency code", exception)
                "KWD"
            }
        }
    }

    suspend fun setCountryCode(countryCode: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_COUNTRY] = countryCode
            }
        } catch (e: Exception) {
            Log.e("CountryManager", "Error while setCountryCode", e)
        }
    }

    /**
     * Follows the same pattern, with "KW" as the fallback until setCountryCode has written a
     * value.
     */
    suspend fun getCountryCode(): Flow<String> {
    return context.dataStore.data
        .map { preferences ->
            try {
                preferences[KEY_COUNTRY] ?: "KW"
            } catch (exception: CorruptionException) {
                Log.e("CountryManager", "Error while reading Country code", exception)
                "KW"
            }
        }
    }

    /**
     * Stores the whole list as one string without parsing or checking it, so getCountries returns
     * whatever format the caller chose, unchanged.
     */
    suspend fun setCountries(countries: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_COUNTRIES] = countries
            }
        } catch (e: Exception) {
            Log.e("CountryManager", "Error while setting countries", e)
        }
    }

    /**
     * An unset key and a stored empty string both come back as "", so callers cannot tell them
     * apart.
     */
    suspend fun getCountries(): Flow<String> {
    return context.dataStore.data
        .map { preferences ->
            try {
                preferences[KEY_COUNTRIES] ?: ""
            } catch (exception: CorruptionException) {
                Log.e("CountryManager", "Error while reading countries", exception)
                ""
            }
        }
    }

    /**
     * Replaces any earlier value whole; nothing is merged with the old string.
     */
    suspend fun setCurrentCountryInfo(countryInfo: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_CURRENT_COUNTRY_INFO] = countryInfo
            }
        } catch (e: Exception) {
            Log.e("CountryManager", "Error while setCurrentCountryInfo", e)
        }
    }

    /**
     * The store emits when any key changes, not only this one, so collectors may receive the same
     * string repeatedly.
     */
    suspend fun getCurrentCountryInfo(): Flow<String> {
    return context.dataStore.data
        .map { preferences ->
            try {
                preferences[KEY_CURRENT_COUNTRY_INFO] ?: ""
            } catch (exception: CorruptionException) {
                Log.e("CountryManager", "Error while getting current country info", exception)
                ""
            }
        }
    }
}

/*
 * Handles the country-list response for the account fragment by saving the list, refreshing the
 * stored current-country info and the map-enable flag. It then passes the constructor's language
 * and country arguments back to fragment.handleLanguageOrCountryChange. That call is made after
 * success, after any exception thrown while saving, and on error, so the fragment's change flow
 * always continues.
 */
package com.nornefen.cyvobex.ui.account

import android.text.TextUtils

import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class CountriesListObserver(
    private val preferences: UserSharedPreferences,
    private val fragment: FragmentAccountNew,
    private val isLanguageChange: Boolean,
    private val language: String?,
    private val countrySelected: Country?
) :  SingleObserver<CountryData> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(model: CountryData) {

        try {
            preferences.setCountryListData(Gson().toJson(model))
            val currentCountryData = MyBag().saveCurrentCuntryInfo()
            if (currentCountryData != null) preferences.currentCountryInfo = Gson().toJson(currentCountryData)
            val prefStr = preferences.currentCountryInfo
            val country: Country? = Gson().fromJson(prefStr, Country::class.java)
            // A null country or a false flag disables the map, and a true flag enables it; a null
            // flag makes the !! throw, and the catch also disables the map.
            try {
                if (country == null) {
                    preferences.setMapEnable(false)
                } else {
                    if (country.google_map_address!!) {
                        preferences.setMapEnable(country.google_map_address!!)
                    } else {
                        preferences.setMapEnable(false)
                    }
                }

            }catch (e: java.lang.Exception){
                preferences.setMapEnable(false)
            }
            // If the stored info is still empty, it tries once more to save the current country.
            if (TextUtils.isEmpty(prefStr)) {
                val currentCountryInformation = MyBag().saveCurrentCuntryInfo()
                if (currentCountryInformation != null) preferences.currentCountryInfo = Gson().toJson(currentCountryInformation)

            }

            fragment.handleLanguageOrCountryChange(isLanguageChange, language, countrySelected)

        }catch(e: Exception){
            e.printStackTrace()
            fragment.handleLanguageOrCountryChange(isLanguageChange, language, countrySelected)
        }

    }



    /**
     * The error is not logged, but the fragment gets the same call as on success.
     */
    override fun onError(e: Throwable) {
        fragment.handleLanguageOrCountryChange(isLanguageChange, language, countrySelected)
    }

}

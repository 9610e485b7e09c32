package com.nornefen.cyvobex.reporting.insider.model

import android.text.TextUtils
import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.Item

fun getCurrentPriceNormal(item: Item, sharedPreferences: UserSharedPreferences):String{
    return item.unit_regular_price
}

/**
 * When rule_id is positive, previous_special_price is reported instead of special_price.
 */
fun getCurrentPrice(item: Item, sharedPreferences: UserSharedPreferences):String{

    if(item.rule_id>0){
      return item.previous_special_price
    }

    return item.special_price

}

private fun getStoreValue( storegender:String?,preferences: UserSharedPreferences ):String?{
    try {
        if(StringUtils.isNullOrEmpty(storegender)){
            return preferences.getKeyGender()
        }
        else
            return  storegender

    }
    catch (exp: Exception){
        exp.printStackTrace()
        return "4194"
    }
}

/**
 * A null or empty storegender falls back to the gender key in preferences. Any exception yields
 * "women".
 */
fun getStoreGender( storegender:String?,sharedPreferences: UserSharedPreferences):String{
    try {
        if(StringUtils.isNullOrEmpty(storegender)){
            return Helper.getStoreKey(sharedPreferences.getKeyGenderKey())
        }
        else
            return Helper.getStoreKey(storegender)

    }
    catch (exp: Exception){
        exp.printStackTrace()
        return "women"
    }
}


/**
 * Gives "<countryName> Store", for example "Qatar Store". It falls back to "Kuwait Store" when the
 * stored country info is empty, parses to null, or has an empty countryName.
 */
fun getAffiliation(sharedPreferences: UserSharedPreferences):String?{

    val t= sharedPreferences.getCurrentCountryInfo().toString()
    var country:Country?=null
    if(!TextUtils.isEmpty(t)){
        country  = Gson().fromJson(t, Country::class.java)
    }

    val affiliation = "Kuwait Store"
    if(country==null){
        return "Kuwait Store"
    }
    val countryName = country.countryName

    return if (TextUtils.isEmpty(countryName)) {
        affiliation
    }else countryName+" Store"

}

/**
 * Null, blank, "na" in any case, or "-1" after trimming all become "na". The "na" check does not
 * trim, so " na " is kept.
 */
fun String?.safeCelebrity(): String =
    this?.takeUnless { it.isBlank() || it.equals("na", ignoreCase = true) || it.trim() == "-1" }
        ?: "na"

fun String?.safe(): String = this?.takeUnless { it.isBlank() || it.equals("na", ignoreCase = true) } ?: "na"

/**
 * Returns the four-letter string "null", not a null reference.
 */
fun String?.nullIfBlankOrNa(): String = if (this.isNullOrBlank() || this.equals("na", ignoreCase = true)) "null" else this

/**
 * Null and NaN become 0.0. Infinities pass through unchanged.
 */
fun Double?.orZero(): Double = this?.takeUnless { it.isNaN() } ?: 0.0

/**
 * Trims before checking, so " NA " and "  " both become "".
 */
fun String?.safeOrEmpty(): String = this?.trim()?.takeUnless { it.isNullOrEmpty() || it.equals("na", ignoreCase = true) } ?: ""

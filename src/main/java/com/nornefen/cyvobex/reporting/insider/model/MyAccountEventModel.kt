/*
 * Builds a My Account analytics event from the chosen option name and slot, the user's settings
 * and the app's version name. The single mapper derives country, language and store gender from
 * UserSharedPreferences. When a Context is given, it reads versionName through the PackageManager.
 * On any outer exception it returns a model with fixed defaults.
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.content.Context
import android.content.pm.PackageInfo
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.util.Locale

data class MyAccountEventModel (
    val optionName:String?,
    val optionSlot:String?,
    val storeCountry:String?,
    val storeLanguage:String?,
    var store:String?,
    val pageVersion:String?
){
    object mapToMyAccountEventModel{
        fun from(
            optionName:String?,
            optionSlot:String?,
            userSharedPreferences: UserSharedPreferences?,
            userGender:String?,
            context: Context?,
        ):MyAccountEventModel{
            return try {
                // The country code is uppercased, e.g. "kw" becomes "KW"; without preferences it
                // is "null".
                val storeCountry = userSharedPreferences?.countryCode()?.uppercase(Locale.getDefault()) ?: "null"
                val storeLanguage = if (userSharedPreferences?.isArabicMode == true) "ar" else "en"
                val store = AdjustHelper.getStoreGender(userSharedPreferences,userGender?:"")
                // This default is kept when the context, package manager or versionName is
                // missing, or when the lookup throws.
                var pageVersion = "8.2.4"
                var packageInfo: PackageInfo? = null
                try {
                    val packageManager = context?.packageManager
                    val packageName = context?.packageName
                    if (packageManager != null) {
                        packageInfo = packageManager.getPackageInfo(packageName ?: "", 0)
                    }
                    packageInfo?.versionName?.let { pageVersion = it }
                } catch (e: Exception) {
                    // The app version is optional; the default page version is kept
                }
                MyAccountEventModel(
                    optionName = optionName?.ifBlank { "" } ?: "",
                    optionSlot = optionSlot?.ifBlank { "" } ?: "",
                    storeCountry = storeCountry,
                    storeLanguage = storeLanguage,
                    store = store,
                    pageVersion = pageVersion
                )
            } catch (e:Exception){
                // The fallback keeps the option name and slot but uses fixed country, language,
                // store and version values.
                return MyAccountEventModel(optionName?:"",optionSlot?:"","null","en","","8.2.4")
            }
        }
    }
}

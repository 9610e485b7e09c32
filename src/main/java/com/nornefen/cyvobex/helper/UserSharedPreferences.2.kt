package com.nornefen.cyvobex.helper

import com.selmera.appdata.ManagerHandler
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class UserSharedPreferences {

    // User Information
    fun setUserLoggedIn(isLogin: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.userManager?.setUserLoggedIn(isLogin)
        }
    }

    fun isArabicMode(): Boolean {
        // An unset config value counts as English.
        val temp = GlobalConfig.isArabicMode().value as Boolean?
        return temp ?: false
    }


    fun setArabicMode(isArabic: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            updateArabicMode(isArabic)
        }
    }

    fun clearSession() {
        // Blocks so that the data store is deleted before this call returns.
        runBlocking {
            getManagerHandler()?.commonManager?.deleteDataStore()
        }
    }

    // Region details
    fun setCountry(countryCode: String) {
        try {
            var countryLanguage: String = ""
            // Kuwait gets a bare "ar"/"en". Other codes are lowercased with a suffix, e.g. "SA"
            // gives "sa_ar" in Arabic mode.
            if (isArabicMode()) {
                countryLanguage = if (countryCode == "KW") "ar" else "${
                    countryCode.lowercase(
                        Locale.getDefault()
                    )
                }_ar"
            } else {
                countryLanguage = if (countryCode == "KW") "en" else "${
                    countryCode.lowercase(
                        Locale.getDefault()
                    )
                }_en"
            }

            // Country code and language are persisted asynchronously. The static fields set below
            // are updated at once, so countryCode() returns the new value before the store write
            // finishes.
            GlobalScope.launch(Dispatchers.IO) {
                getManagerHandler()?.countryManager?.setCountryLanguage(countryLanguage)
                // An empty code still stores its language, but leaves the stored country code
                // unchanged.
                if (countryCode.isNotEmpty()) {
                    getManagerHandler()?.countryManager?.setCountryCode(countryCode)
                }
            }
            Helper.getSharedHelper().setmCountryCode(countryCode)
            Helper.getSharedHelper().setmLangCode(countryLanguage)
            mCountryCode = countryCode
            mLangCode = countryLanguage
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCurrencyCode(currency: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            updateCurrencyCode(currency)
        }
        Helper.getSharedHelper().setCurrencyCode(currency)
        UserSharedPreferences.currency = currency
    }

    // Account Information
    fun currencyCode() = currency

    fun countryCode() = mCountryCode

    fun countryLanguageCode() = mLangCode

    fun setGuestUserStatus(guestUserStatus: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.userManager?.setGuestUserLogin(guestUserStatus)
        }
    }

    fun getHomeLogoRemoteConfig(): Boolean {
        // Blocks the calling thread until the flow's first value arrives. Throws if the handler,
        // the manager or that value is null.
        return runBlocking {
            getManagerHandler()?.commonManager?.getHomeLogoRemoteConfig()?.first()!!
        }
    }

    fun setHomeLogoRemoteConfig(setappIconRemoteConfig: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setHomeLogoRemoteConfig(setappIconRemoteConfig)
        }
    }

    fun getWelcomeBannerRemoteConfig(): Boolean {
        return runBlocking {
            getManagerHandler()?.commonManager?.getWelcomeBannerRemoteConfig()?.first()!!
        }
    }

    fun setWelcomeBannerRemoteConfig(setappIconRemoteConfig: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setWelcomeBannerRemoteConfig(setappIconRemoteConfig)
        }
    }

    /**
     * Shared by every instance, so all instances see the same country, language and currency.
     */
    companion object {
        // Mic Global info

        // Country Code
        private var mCountryCode: String? = null

        private var managerHandler: ManagerHandler? = null


        // Language Info
        private var mLangCode: String? = null
        private var currency: String? = null

    }
}

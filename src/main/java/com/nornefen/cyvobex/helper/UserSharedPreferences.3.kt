package com.nornefen.cyvobex.helper

import com.selmera.appdata.ManagerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class UserSharedPreferences {

    /**
     * This is a getter so that each instance reads the shared companion handler.
     */
    val managerHandler: ManagerHandler?
        get() {
            if (Companion.managerHandler == null) { //check if data stores are null, then initialize
                Companion.managerHandler = ManagerHandler(BaseApplication.getBaseInstance().getApplicationContext())
            }

            return Companion.managerHandler
        }

    fun getAnalyticsEventAndroidRemoteConfig(): Boolean {
        // This blocks the calling thread until the flow emits its first value; !! throws if the
        // handler, manager or value is null.
        return runBlocking {
            managerHandler?.commonManager?.analyticsEventAndroidRemoteConfig?.first()!!
        }
    }

    fun setAnalyticsEventAndroidRemoteConfig(value: Boolean) {
        // This is fire-and-forget: the write runs later on the IO pool, so a getter called right
        // after may still return the old value.
        GlobalScope.launch(Dispatchers.IO) { //can hold multiple coroutines
            managerHandler?.commonManager?.setAnalyticsEventAndroidRemoteConfig(value)
        }
    }

    fun getWelcomeBannerRemoteConfigUrl(): String {
        return runBlocking {
            managerHandler?.commonManager?.welcomeBannerRemoteConfigUrl?.first()!!
        }
    }

    fun setWelcomeBannerRemoteConfigUrl(welcomeBannerRemoteConfigUrl: String) {
        GlobalScope.launch(Dispatchers.IO) { //can hold multiple coroutines
            managerHandler!!.saveWelcomeBannerRemoteConfigUrl(
                welcomeBannerRemoteConfigUrl
            )
        }
    }

    fun isGuestUserLogin(): Boolean {
        return runBlocking {
            managerHandler?.userManager?.getGuestUserLogin()?.first()!!
        }
    }

    fun getToken(): String {
        return runBlocking {
            managerHandler?.tokenManager?.getToken()?.first()!!
        }
    }

    fun setToken(token: String) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler!!.saveToken(
                token
            )
        }
    }

    fun getAuthToken(): String {
        return runBlocking {
            managerHandler?.tokenManager?.getAuthToken()?.first()!!
        }
    }

    fun setAuthToken(token: String) {
        // Unlike the other setters, this blocks the caller and returns only after saveAuthToken
        // completes.
        runBlocking {
            managerHandler!!.saveAuthToken(
                token
            )
        }
    }

    fun getRefreshToken(): String {
        return runBlocking {
            managerHandler?.tokenManager?.getRefreshToken()?.first()!!
        }
    }

    fun setRefreshToken(token: String) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler!!.saveRefreshToken(
                token
            )
        }
    }

    fun getCountryListData(): String {
        return runBlocking {
            managerHandler?.countryManager?.getCountries()?.first()!!
        }
    }

    fun setCountryListData(value: String) {
        GlobalScope.launch(Dispatchers.IO) { //can hold multiple coroutines
            managerHandler!!.saveCountryListData(
                value
            )
        }
    }

    companion object {
        /**
         * One handler is shared by every UserSharedPreferences instance and created on first
         * access.
         */
        private var managerHandler: ManagerHandler? = null
    }
}

package com.nornefen.cyvobex.helper

import com.selmera.appdata.ManagerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

// Getters and setters for gender, first-time flags, token expiry times and the
// landing response, which read from or write to the managers behind the handler.
object UserSharedPreferences {
    /**
     * While this is null, every getter below throws NullPointerException from its !! and every
     * setter silently does nothing.
     */
    var managerHandler: ManagerHandler? = null
        private set

    var currentCountryInfo: String
        get() = runBlocking {
            // Blocks the calling thread until the flow emits its first value.
            managerHandler?.commonManager?.currentCountryInfo?.first()!!
        }
        set(value) {
            // Runs detached on IO and returns before the write ends, so an immediate read may
            // still get the old value.
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setCurrentCountryInfo(value)
            }
        }

    var keyGender: String
        get() = runBlocking {
            managerHandler?.commonManager?.keyGender?.first()!!
        }
        set(value) {
            // Unlike the launched setters, this waits for the write to return before the next
            // read.
            runBlocking {
                managerHandler?.commonManager?.setKeyGender(value)
            }
        }

    var keyGenderKey: String
        get() = runBlocking {
            // Stored in userProfileManager, apart from keyGender in commonManager.
            managerHandler?.userProfileManager?.keyGenderKey?.first()!!
        }
        set(value) {
            runBlocking {
                managerHandler?.userProfileManager?.setKeyGenderKey(value)
            }
        }

    var isFirstTimeLaunch: Boolean
        /**
         * runBlocking throws this if the calling thread is interrupted; the annotation exposes
         * that to Java callers.
         */
        @Throws(InterruptedException::class)
        get() = runBlocking {
            managerHandler?.commonManager?.isFirstTimeLaunch?.first()!!
        }
        set(isFirstTime) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setIsFirstTimeLaunch(isFirstTime)
            }
        }

    var isFirstTimeLag: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            managerHandler?.commonManager?.isFirstTimeLag?.first()!!
        }
        set(isFirstTime) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setIsFirstTimeLag(isFirstTime)
            }
        }

    var tokenExpiryTime: String
        get() = runBlocking {
            managerHandler?.tokenManager?.tokenExpiryTime?.first()!!
        }
        set(expiryTime) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.tokenManager?.setTokenExpiryTime(expiryTime)
            }
        }

    var authTokenExpiryTime: String
        get() = runBlocking {
            managerHandler?.tokenManager?.authTokenExpiryTime?.first()!!
        }
        set(expiryTime) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.tokenManager?.setAuthTokenExpiryTime(expiryTime)
            }
        }

    fun setLandingResponse(value: String) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setLandingResponse(value)
        }
    }
}

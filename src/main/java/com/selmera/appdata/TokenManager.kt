/*
 * Keeps several token strings and two expiry values in the preferences store returned by
 * getDataStore(context), with one string key for each. Every reader maps the store's data flow to
 * one key's value and emits an empty string when that key is absent. Collectors therefore get a
 * new value whenever any stored preference changes. Every writer runs a suspending edit on its one
 * key and logs failures instead of throwing them. A value written by a setter shows up in the
 * matching flow's next emission.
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

class TokenManager @Inject constructor(private val context: Context) {
    /**
     * Emits "" both when no auth token was ever saved and when one was set to "", so callers
     * cannot tell those cases apart. Values are read only once the returned flow is collected.
     */
    suspend fun getAuthToken(): Flow<String> {
        return getDataStore(context).data.map {
            var token = ""
            try {
                token = it[KEY_AUTH_TOKEN] ?: ""
            } catch (e: CorruptionException) {
                Log.e(TAG, "Error while getting auth token", e)
            }
            token
        }
    }

    /**
     * Overwrites the previous auth token. Any exception from the edit is logged and swallowed, so
     * a normal return does not prove that the value was stored.
     */
    suspend fun setAuthToken(token: String){
        try {
            getDataStore(context).edit {
                it[KEY_AUTH_TOKEN] = token
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while setAuthToken", e)
        }
    }

    /**
     * Uses the same read pattern as getAuthToken, but for the entry named "token". It is not
     * suspending, so it can be called outside a coroutine.
     */
    fun getToken(): Flow<String> {
        return getDataStore(context).data.map {
            var token = ""
            try {
                token = it[KEY_MAGENTO_TOKEN] ?: ""
            } catch (e: CorruptionException) {
                Log.e(TAG, "Error while reading token", e)
            }
            token
        }
    }

    suspend fun setToken(token: String) {
        try {
            getDataStore(context).edit {
                it[KEY_MAGENTO_TOKEN] = token
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while setToken", e)
        }
    }

    /**
     * Because this is a getter, every access builds a new flow. The expiry is kept as unparsed
     * text, and "" means nothing has been saved.
     */
    val tokenExpiryTime: Flow<String> get() {
        return getDataStore(context).data.map {
            var token = ""
            try {
                token = it[TOKEN_EXPIRY_TIME] ?: ""
            } catch (e: CorruptionException) {
                Log.e(TAG, "Error while reading token expiry", e)
            }
            token
        }
    }

    suspend fun setTokenExpiryTime(token: String) {
        try {
            getDataStore(context).edit {
                it[TOKEN_EXPIRY_TIME] = token
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while setTokenExpiryTime", e)
        }
    }

    /**
     * Preference keys are identified by their name string, so KEY_MAGENTO_TOKEN and
     * KEY_USER_TOKEN, both named "token", address the same stored entry.
     */
    companion object {
        private const val TAG = "TokenManager"
        private val KEY_MAGENTO_TOKEN = stringPreferencesKey("token")
        private val KEY_AUTH_TOKEN =  stringPreferencesKey("auth_token")
        private val REFRESH_TOKEN_KEY = stringPreferencesKey("refresh_token")
        private val KEY_USER_TOKEN = stringPreferencesKey("token")
        private val TOKEN_EXPIRY_TIME = stringPreferencesKey("TOKEN_EXPIRY_TIME")
        private val AUTH_TOKEN_EXPIRY_TIME = stringPreferencesKey("AUTH_TOKEN_EXPIRY_TIME")
        private val PUSHWOOSH_TOKEN = stringPreferencesKey("pushwoosh_token")
    }

   /**
    * Yields "" until setRefreshToken has stored a value.
    */
   fun getRefreshToken(): Flow<String> {
       return getDataStore(context).data.map {
           var token = ""
           try {
               token = it[REFRESH_TOKEN_KEY] ?: ""
           } catch (e: CorruptionException) {
               Log.e(TAG, "Error while getRefreshToken", e)
           }
           token
       }
   }

    suspend fun setRefreshToken(token: String) {
        try {
            getDataStore(context).edit {
                it[REFRESH_TOKEN_KEY] = token
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while setRefreshToken", e)
        }
    }

    /**
     * Pairs with setAuthTokenExpiryTime. The time is stored as text, and nothing here parses or
     * compares it.
     */
    val authTokenExpiryTime: Flow<String> get() {
        return getDataStore(context).data.map {
            var token = ""
            try {
                token = it[AUTH_TOKEN_EXPIRY_TIME] ?: ""
            } catch (e: CorruptionException) {
                Log.e(TAG, "Error while getAuthTokenExpiryTime", e)
            }
            token
        }
    }

    suspend fun setAuthTokenExpiryTime(token: String) {
        try {
            getDataStore(context).edit {
                it[AUTH_TOKEN_EXPIRY_TIME] = token
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while setAuthTokenExpiryTime", e)
        }
    }


    // ---------------- Pushwoosh Token ----------------
    val pushwooshToken: Flow<String> get() {
        // A new flow is built on each access of pushwooshToken, and it emits "" when no push token
        // is saved.
        return getDataStore(context).data.map {
            var token = ""
            try {
                token = it[PUSHWOOSH_TOKEN] ?: ""
            } catch (e: CorruptionException) {
                Log.e(TAG, "Error while getPushwooshToken", e)
            }
            token
        }
    }

    /**
     * Stores the push token under its own key, separate from the auth and refresh tokens. As with
     * the other setters, failures are only logged.
     */
    suspend fun setPushwooshToken(token: String) {
        try {
            getDataStore(context).edit {
                it[PUSHWOOSH_TOKEN] = token
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error while setPushwooshToken", e)
        }
    }
}

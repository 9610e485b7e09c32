/*
 * Keeps app-wide flags and strings in a Preferences DataStore, reached through the dataStore
 * extension on the injected Context. Each setting has three parts: a key in the companion object,
 * a Flow that maps every snapshot of the store to that key's value, and a suspend setter that
 * writes the key in one edit. When the key is absent, the Flow falls back to a fixed default.
 * Setters catch any exception and only log it, so a failed write leaves the old value in place and
 * the caller gets no signal. deleteDataStore() clears the store in one edit except for a fixed
 * list of names, after which every flow here other than recommendedVisibilityData reads its
 * default again.
 */
package com.selmera.appdata

import android.content.Context
import javax.inject.Inject
import android.util.Log

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The class keeps no fields besides the Context, and all state lives in the store behind
 * context.dataStore. A value written through one instance therefore shows up in flows from any
 * other instance that uses the same store.
 */
class CommonManager @Inject constructor(private val context: Context){
    /**
     * The strings passed to the key builders are the names stored on disk, and they are
     * case-sensitive. Changing one leaves the old entry behind, and the matching flow falls back
     * to its default. Names mix casing styles (IsFirstTimeLaunch, RATING_DONE, isTerminated), so a
     * new key must copy the exact string when it refers to an existing entry.
     */
    companion object {
        /**
         * Stored under ar_mode as a boolean. isArabicMode reads it and setArabicMode writes it,
         * and an absent entry reads as false.
         */
        val KEY_LANGUAGE = booleanPreferencesKey("ar_mode")
        val KEY_GENDER = stringPreferencesKey("Gender")
        val HOME_ICON_RAMADAN = booleanPreferencesKey("home_icon_ramadan")
        val WELCOME_ICON_RAMADAN = booleanPreferencesKey("welcome_icon_ramadan")
        val Analytics_Event_Android = booleanPreferencesKey("analytics_event_android")
        /**
         * Read by welcomeBannerRemoteConfigUrl, whose default is a single space rather than an
         * empty string.
         */
        val WELCOME_SPLASH_URL = stringPreferencesKey("welcome_splash_url")
        /**
         * This name is also listed in keysKeptOnDelete(), so deleteDataStore() keeps it. Renaming this key
         * without updating that list would get it wiped.
         */
        val KEY_RECOMMENDED_VISIBILITY = stringPreferencesKey("recommended_visibility")
        /**
         * KEY_REFRESH_CART and KEY_IS_CART_REFRESHING are separate entries. Writing one never
         * changes the other, and each has its own getter and setter.
         */
        val KEY_REFRESH_CART = booleanPreferencesKey("key_refresh_cart")
        val KEY_IS_CART_REFRESHING = booleanPreferencesKey("is_cart_refreshing")
        val IS_FIRST_TIME_LAUNCH = booleanPreferencesKey("IsFirstTimeLaunch")
        val IS_FIRST_TIME_LANG = booleanPreferencesKey("IsFirstTimeLang")
        val LANDING_BANNER_RESPONSE = stringPreferencesKey("LANDING_BANNER_RESPONSE")
        /**
         * The rating settings from here down are stored as strings even where they hold numbers or
         * true/false, so callers must parse them. Their getters supply the string defaults "30",
         * "false", "24" and "true".
         */
        val RATE_DIALOG_TIME = stringPreferencesKey("Rate_Dialog_Time")
        val RATINGDONE = stringPreferencesKey("RATING_DONE")
        val RATINGFREQUENCY = stringPreferencesKey("RATING_FREQUENCY")
        val RATINGACTIVE = stringPreferencesKey("RATING_ACTIVE")
        val CART_ABANDONED = booleanPreferencesKey("cart_abandoned")
        val EXPAND_LIST = stringPreferencesKey("EXPAND_LIST")
        val SHOW_FLOATING_CHAT_ICON = booleanPreferencesKey("show_floating_chat_icon")
        val IS_MAP_ENABLE = booleanPreferencesKey("is_map_enable")
        val IS_OPT_IN_OUT_NOTIFICATION = booleanPreferencesKey("is_opt_in_out_notification")
        val IS_OPT_IN_OUT_IDF = booleanPreferencesKey("is_opt_in_out_idf")
        val IN_APP_SHOW_AGAIN = booleanPreferencesKey("in_app_show_again")
        val OPTIN_WHATSAPP = booleanPreferencesKey("optin_whatsapp")
        val OPTIN_EMAIL = booleanPreferencesKey("optin_email")
        val SECURITY_BELOW_USER_TOKEN_MIGRATION =
            booleanPreferencesKey("security_below_user_token_migration")
        /**
         * The stored name isTerminated differs from the constant name, so searches for the on-disk
         * key must use that string.
         */
        val KEY_IS_APP_TERMINATED = booleanPreferencesKey("isTerminated")
    }

    /**
     * edit suspends until the change has been applied, so a caller can read the new value from
     * isArabicMode once this returns without an exception having been logged.
     */
    suspend fun setArabicMode(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_LANGUAGE] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setting arbic mode", e)
        }
    }
    /**
     * The getter builds a new Flow on each access. The map runs for every store emission,
     * including changes to unrelated keys, so collectors can see the same value several times
     * unless they add distinctUntilChanged.
     */
    val isArabicMode: Flow<Boolean>
        get() = context.dataStore.data.map { preferences ->
            preferences[KEY_LANGUAGE] ?: false
        }

    /**
     * Yields an empty string when no gender has been stored, so an empty result looks the same as
     * an explicitly stored empty string.
     */
    val keyGender: Flow<String>
        get() = context.dataStore.data.map { preferences ->
            preferences[KEY_GENDER] ?: ""
        }

    suspend fun setKeyGender(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_GENDER] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setKeyGender", e)
        }
    }

    // Removes every stored entry except the keys listed in keysKeptOnDelete()
    suspend fun deleteDataStore() {
        try {
            // Example: with ar_mode=true, country and recommended_visibility stored, only ar_mode
            // is removed. Afterwards isArabicMode emits false while the other two entries stay.
            context.dataStore.edit { data ->
                val listKeys = keysKeptOnDelete()
                // Names are collected into a list first, and removal then goes by name through a
                // string key, since Preferences keys compare by name. One loop therefore clears
                // both boolean and string entries.
                val toRemove = data.asMap().keys.toList()
                toRemove.forEach {
                    // Names must match exactly, including case. Compare the key list in keysKeptOnDelete().
                    if (!listKeys.contains(it.name)) {
                        data.remove(stringPreferencesKey(it.name))
                    }
                }
            }
        } catch (e: Exception) {
            // The whole removal runs inside one edit, so if it fails nothing is removed and the
            // error is only logged.
            Log.e("CommonManager", "Error while deleteDataStore", e)
        }
    }

    /**
     * Exposed as a function rather than a property, but it behaves the same way: each call returns
     * a fresh Flow over the same store.
     */
    fun getHomeLogoRemoteConfig(): Flow<Boolean> =
        context.dataStore.data.map { preferences ->
            preferences[HOME_ICON_RAMADAN] ?: false
        }

    suspend fun setHomeLogoRemoteConfig(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[HOME_ICON_RAMADAN] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setHomeLogoRemoteConfig", e)
        }
    }

    fun getWelcomeBannerRemoteConfig(): Flow<Boolean> =
        context.dataStore.data.map { preferences ->
            preferences[WELCOME_ICON_RAMADAN] ?: false
        }

    suspend fun setWelcomeBannerRemoteConfig(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[WELCOME_ICON_RAMADAN] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setWelcomeBannerRemoteConfig", e)
        }
    }

    /**
     * Reads false until a value is written, so anything gated on it stays off on a fresh install
     * or after deleteDataStore().
     */
    val analyticsEventAndroidRemoteConfig: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[Analytics_Event_Android] ?: false
        }

    suspend fun setAnalyticsEventAndroidRemoteConfig(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[Analytics_Event_Android] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setWelcomeBannerRemoteConfig", e)
        }
    }

    /**
     * The default is a single space, so isEmpty() returns false for it. A missing URL shows up
     * only through a blank check.
     */
    val welcomeBannerRemoteConfigUrl: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[WELCOME_SPLASH_URL] ?: " "
        }

    suspend fun setWelcomeBannerRemoteConfigUrl(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[WELCOME_SPLASH_URL] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setWelcomeBannerRemoteConfigUrl", e)
        }
    }

    /**
     * The only getter here whose key survives deleteDataStore(), so its last written value
     * persists across that call.
     */
    val recommendedVisibilityData: Flow<String>
        get() = context.dataStore.data.map { preferences ->
            preferences[KEY_RECOMMENDED_VISIBILITY] ?: ""
        }

    suspend fun setRecommendedVisibilityData(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_RECOMMENDED_VISIBILITY] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setRecommendedVisibilityData", e)
        }
    }

    /**
     * Emits false when the key has never been written or was cleared, the same as an explicit
     * false.
     */
    fun getIsToRefreshCart(): Flow<Boolean> =
        context.dataStore.data.map { preferences ->
            preferences[KEY_REFRESH_CART] ?: false
        }

    suspend fun setRefreshCart(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_REFRESH_CART] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setRefreshCart", e)
        }
    }

    fun getIsCartRefreshing(): Flow<Boolean> =
        context.dataStore.data.map { preferences ->
            preferences[KEY_IS_CART_REFRESHING] ?: false
        }

    /**
     * Written independently of KEY_REFRESH_CART. Nothing here ties the two flags together, so
     * callers keep them consistent themselves.
     */
    suspend fun setIsCartRefreshing(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_IS_CART_REFRESHING] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsCartRefreshing", e)
        }
    }

    /**
     * Defaults to false when never written, so on a fresh install it reads false until
     * setIsFirstTimeLaunch stores a value.
     */
    val isFirstTimeLaunch: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[IS_FIRST_TIME_LAUNCH] ?: false
        }

    suspend fun setIsFirstTimeLaunch(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[IS_FIRST_TIME_LAUNCH] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsFirstTimeLaunch", e)
        }
    }

    /**
     * Reads IS_FIRST_TIME_LANG, stored as IsFirstTimeLang, with the same false default as
     * isFirstTimeLaunch.
     */
    val isFirstTimeLag: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[IS_FIRST_TIME_LANG] ?: false
        }

    suspend fun setIsFirstTimeLag(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[IS_FIRST_TIME_LANG] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsFirstTimeLag", e)
        }
    }

    /**
     * Holds whatever string is written, with an empty string as the default. No parsing or
     * validation happens here.
     */
    val landingResponse: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[LANDING_BANNER_RESPONSE] ?: ""
        }

    suspend fun setLandingResponse(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[LANDING_BANNER_RESPONSE] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setLandingResponse", e)
        }
    }

    /**
     * Returns "30" until a value is set. The value is not checked, so whatever string
     * setRateDialogTime wrote, numeric or not, is what collectors get.
     */
    val rateDialogTime: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[RATE_DIALOG_TIME] ?: "30"
        }

    suspend fun setRateDialogTime(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[RATE_DIALOG_TIME] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setRateDialogTime", e)
        }
    }

    /**
     * Holds text rather than a boolean, so a comparison must match the exact text: "False" or "0"
     * does not equal the default "false".
     */
    val isRatingDone: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[RATINGDONE] ?: "false"
        }

    suspend fun setIsRatingDone(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[RATINGDONE] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsRatingDone", e)
        }
    }

    /**
     * Returns "24" until a value is set, and like the other rating strings it is passed through
     * unparsed.
     */
    val ratingFrequency: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[RATINGFREQUENCY] ?: "24"
        }

    suspend fun setRatingFrequency(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[RATINGFREQUENCY] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setRatingFrequency", e)
        }
    }

    /**
     * Reads "true" until another value is written. This is the only rating string whose default is
     * "true".
     */
    val ratingActive: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[RATINGACTIVE] ?: "true"
        }

    suspend fun setRatingActive(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[RATINGACTIVE] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setRatingActive", e)
        }
    }

    /**
     * Emits false when unset, and deleteDataStore() resets it to that.
     */
    val isToCartAbandon: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[CART_ABANDONED] ?: false
        }

    suspend fun setIsToCartAbandon(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[CART_ABANDONED] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsToCartAbandon", e)
        }
    }

    /**
     * Holds one string under EXPAND_LIST. Any list must be encoded into and decoded from this
     * string by callers.
     */
    val arrayListExpand: Flow<String> get() =
        context.dataStore.data.map { preferences ->
            preferences[EXPAND_LIST] ?: ""
        }

    suspend fun setArrayListExpand(value: String) {
        try {
            context.dataStore.edit { preferences ->
                preferences[EXPAND_LIST] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setArrayListExpand", e)
        }
    }

    /**
     * A false default means the stored entry must be set to true before collectors see true.
     */
    val isShowFloatingChatIcon: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[SHOW_FLOATING_CHAT_ICON] ?: false
        }

    suspend fun setIsShowFloatingChatIcon(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[SHOW_FLOATING_CHAT_ICON] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsShowFloatingChatIcon", e)
        }
    }

    /**
     * Reads false when unset, so the state before any write and the state after deleteDataStore()
     * look the same.
     */
    val isMapEnable: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[IS_MAP_ENABLE] ?: false
        }

    suspend fun setIsMapEnable(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[IS_MAP_ENABLE] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsMapEnable", e)
        }
    }

    /**
     * Emits false until setOptInOutNotification stores a value. The stored boolean is returned as
     * is, with no mapping.
     */
    val optInOutNotification: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[IS_OPT_IN_OUT_NOTIFICATION] ?: false
        }

    suspend fun setOptInOutNotification(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[IS_OPT_IN_OUT_NOTIFICATION] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setOptInOutNotification", e)
        }
    }

    /**
     * Same pattern as optInOutNotification but on its own key, so the two flags change
     * independently.
     */
    val optInOutIDF: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[IS_OPT_IN_OUT_IDF] ?: false
        }

    suspend fun setOptInOutIDF(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[IS_OPT_IN_OUT_IDF] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setOptInOutIDF", e)
        }
    }

    /**
     * Emits false when no value has been written.
     */
    val inAppShowAgain: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[IN_APP_SHOW_AGAIN] ?: false
        }

    suspend fun setInAppShowAgain(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[IN_APP_SHOW_AGAIN] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setInAppShowAgain", e)
        }
    }

    /**
     * Writes OPTIN_WHATSAPP only. optInWhatsApp below reads the same key.
     */
    suspend fun setOptInWhatsApp(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[OPTIN_WHATSAPP] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setInAppShowAgain", e)
        }
    }

    /**
     * Reads false when unset, the same as an explicit false write.
     */
    val optInWhatsApp: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[OPTIN_WHATSAPP] ?: false
        }

    /**
     * Writes OPTIN_EMAIL only. optInEmail below reads the same key.
     */
    suspend fun setOptInEmail(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[OPTIN_EMAIL] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setInAppShowAgain", e)
        }
    }

    val optInEmail: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[OPTIN_EMAIL] ?: false
        }
    /**
     * Reads false both before it is ever set and after deleteDataStore(), so collectors cannot
     * tell those two cases apart.
     */
    val securityBelowUserTokenMigration: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[SECURITY_BELOW_USER_TOKEN_MIGRATION] ?: false
        }

    /**
     * Like the other setters, this catches and logs any exception, so the flag keeps its previous
     * value if the edit fails.
     */
    suspend fun setSecurityBelowUserTokenMigration(value: Boolean) {
        try {
            context.dataStore.edit { preferences ->
                preferences[SECURITY_BELOW_USER_TOKEN_MIGRATION] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setSecurityBelowUserTokenMigration", e)
        }
    }

    // Keys kept by deleteDataStore()
    private fun keysKeptOnDelete(): List<String> = listOf(
        "country_language_code",
        "country_language",
        "country",
        "key_currency",
        "countries",
        "key_current_country_info",
        "recommended_visibility"
    )

    /**
     * This writes the public KEY_IS_APP_TERMINATED, so direct readers of that key see the same
     * value. deleteDataStore() removes it because its name is not in keysKeptOnDelete().
     */
    suspend fun setIsAppTerminated(value: Boolean) {
        // Writing either true or false creates the entry. Only deleteDataStore() removes it, after
        // which isAppTerminated reads false.
        try {
            context.dataStore.edit { preferences ->
                preferences[KEY_IS_APP_TERMINATED] = value
            }
        } catch (e: Exception) {
            Log.e("CommonManager", "Error while setIsAppTerminated", e)
        }
    }

    /**
     * An unset entry reads false, the same as an explicit false write, so collectors cannot tell
     * an unset flag from one set to false.
     */
    val isAppTerminated: Flow<Boolean> get() =
        context.dataStore.data.map { preferences ->
            preferences[KEY_IS_APP_TERMINATED] ?: false
        }
}

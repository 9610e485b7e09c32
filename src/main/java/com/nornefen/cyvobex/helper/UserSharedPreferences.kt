package com.nornefen.cyvobex.helper

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.selmera.appdata.ManagerHandler
import com.nornefen.cyvobex.application.CyvobexApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

@Suppress("RedundantVisibilityModifier")
class UserSharedPreferences @SuppressLint("CommitPrefEdits") constructor() {

    /**
     * This instance property shadows the companion property of the same name, so unqualified uses
     * of managerHandler in this class's members refer to this one.
     */
    public var managerHandler: ManagerHandler? = null

    companion object {
        private var managerHandler: ManagerHandler? = null
        private var pref: SharedPreferences? = null

        // For Country List
        private var preferencesCountry: SharedPreferences? = null
        private var editor: SharedPreferences.Editor? = null
        private var mCountryCode: String? = null
        private var mLangCode: String? = null

        private var currency: String? = null

        private const val TOKEN_EXPIRY_TIME = "TOKEN_EXPIRY_TIME"
        private const val AUTH_TOKEN_EXPIRY_TIME = "AUTH_TOKEN_EXPIRY_TIME"

        /*----STORES USER AND GUEST_USER DATA*/
        private const val PREF_NAME = "UserPreferences"

        /*-----STORE COUNTRY LIST----*/
        private const val PREF_NAME_COUNTRY = "pref_name_country_list"

        /*----FOR USER DATA----*/
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_IS_LOGGED_IN = "isLogin"
        private const val KEY_USER_GUEST_USER = "guestuser"
        private const val KEY_USER_TOKEN = "token"
        private const val KEY_GENDER = "Gender"
        private const val KEY_IS_MIGRATE = "is_,migrate"

        /*----OTHER----*/
        private const val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
        private const val KEY_COUNTRIES: String = "countries"
        private const val KEY_COUNTRY_LANGUAGE: String = "country_language"
        private const val KEY_COUNTRY: String = "country"
        private const val KEY_LANGUAGE: String = "ar_mode"
        private const val KEY_IS_CART_REFRESHING: String = "is_cart_refreshing"
        private const val KEY_REFRESH_CART: String = "key_refresh_cart"

        private const val IS_FIRST_TIME_LANG: String = "IsFirstTimeLang"
        private const val KEY_CURRENCY: String = "key_currency"
        private const val KEY_GENDER_KEY: String = "key_gender_key"
        private const val KEY_CURRENT_COUNTRY_INFO: String = "key_current_country_info"
        private const val IS_MAP_ENABLE: String = "is_map_enable"

        private const val EXPAND_LIST: String = "exp_list"

        private const val RATINGFREQUENCY = "RATING_FREQUENCY"
        private const val RATINGDONE = "RATING_DONE"
        private const val RATINGACTIVE = "RATING_ACTIVE"

        private const val RATE_DIALOG_TIME = "Rate_Dialog_Time"
        private const val HOME_ICON_RAMADAN = "home_icon_ramadan"
        private const val WELCOME_ICON_RAMADAN = "welcome_icon_ramadan"
        private const val WELCOME_SPLASH_URL = "welcome_splash_url"
        private const val IS_OPT_IN_OUT_NOTIFICATION = "is_opt_in_out_notification"
        private const val IS_OPT_IN_OUT_IDF = "is_opt_in_out_idf"
        private const val PUSHWOOSH_TOKEN = "pushwoosh_token"
        private const val CART_PLUS = "cart_plus"
        private const val CART_PLUS_MIGRATION = "cart_plus_migration"
        private const val GUEST_CART_ID = "guest_cart_id"
        private const val CART_ABANDONED = "cart_abandoned"
        private const val KEY_GUEST_USER_ADDRESS = "key_guest_user_address"
        private const val KEY_GUEST_USER_ADDRESS_UPDATE = "key_guest_user_address_update"
        private const val IN_APP_SHOW_AGAIN = "in_app_show_again"
        private const val LANDING_BANNER_RESPONSE = "LANDING_BANNER_RESPONSE"

        private const val SECURITY_BELOW_USER_TOKEN_MIGRATION =
            "security_below_user_token_migration"

        private const val SHOW_FLOATING_CHAT_ICON = "show_floating_chat_icon"

        private const val KEY_RECOMMENDED_VISIBILITY = "recommended_visibility"
    }

    /**
     * runBlocking holds the constructing thread until each of the three flows emits its first
     * value. Each new instance reads them again and overwrites the companion fields, which all
     * instances share.
     */
    init {
        // Loads country, language and currency through the manager handler
        runBlocking {
            // If the application or its handler is null, the chains below stay null and null
            // currency is passed to the helper.
            managerHandler = CyvobexApplication.application?.managerHandler
            mCountryCode = managerHandler?.countryManager?.getCountryCode()?.first()
            mLangCode = managerHandler?.countryManager?.countryLanguage?.first()
            currency = managerHandler?.countryManager?.getCurrencyCode()?.first()
            Helper.getSharedHelper().setCurrencyCode(currency)
        }
    }

    /**
     * Reading blocks the caller until the flow emits. The result is null when no handler is set.
     */
    var pushwooshToken: String?
        get() = runBlocking { managerHandler?.tokenManager?.pushwooshToken?.first() }
        set(pushwooshToken) {
            // The write happens later on the IO dispatcher, so a read right after setting may
            // still return the previous token.
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.tokenManager?.setPushwooshToken(pushwooshToken)
            }
        }

    fun setMigrateSecurityBelowUserToken(securityBelowUserTokenMigration: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setSecurityBelowUserTokenMigration(
                securityBelowUserTokenMigration
            )
        }
    }

    /**
     * runBlocking throws InterruptedException if the waiting thread is interrupted.
     */
    @Throws(InterruptedException::class)
    fun getSecurityBelowUserTokenMigration(): Boolean =
        runBlocking {
            // The !! throws NullPointerException when the handler or manager is missing or the
            // flow emits null. first() also throws if the flow completes without emitting.
            managerHandler?.commonManager?.securityBelowUserTokenMigration?.first()!!
        }

    val isUserLogin: Boolean
        get() = runBlocking { managerHandler?.userManager?.isUserLogin?.first()!! }
}

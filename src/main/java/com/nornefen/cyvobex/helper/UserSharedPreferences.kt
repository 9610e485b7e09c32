/*
 * Wraps the app's data-store managers behind synchronous getters and setters for session, token,
 * region, cart, rating, opt-in and feature settings. Most reads block their thread with
 * runBlocking and take the first value of a manager flow reached through managerHandler. Most
 * writes are launched on GlobalScope with Dispatchers.IO and return before the value is stored,
 * while a few setters block until their write call returns. Country code, language code and
 * currency are also cached in companion fields, which each constructor loads and setCountry and
 * setCurrencyCode update, so every instance sees the latest cached region. Transaction details
 * travel as a Bundle that is converted to and from a single JSON string.
 */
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
import javax.inject.Inject
import java.util.Locale
import android.content.Context
import com.selmera.appdata.CommonManager
import com.selmera.appdata.UserManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.firstOrNull
import android.os.Bundle
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.nornefen.cyvobex.helper.setArabicMode as updateArabicMode
import com.nornefen.cyvobex.helper.setAuthToken as saveAuthToken
import com.nornefen.cyvobex.helper.setCountryListData as saveCountryListData
import com.nornefen.cyvobex.helper.setFrequencyRating as saveFrequencyRating
import com.nornefen.cyvobex.helper.setGuestCartId as saveGuestCartId

/**
 * The no-argument constructor runs init, which reloads the shared region caches from storage. The
 * Context constructor delegates to it, so building an instance either way overwrites those caches
 * with the stored values.
 */
@Suppress("RedundantVisibilityModifier")
class UserSharedPreferences @SuppressLint("CommitPrefEdits") constructor() {

    @set:Inject public var managerHandler: ManagerHandler? = null

    /** For callers that pass a Context: the stores are reached through managerHandler, so it is not kept. */
    constructor(@Suppress("UNUSED_PARAMETER") context: Context?) : this()

    /**
     * Companion fields are shared by all instances. countryCode(), countryLanguageCode() and
     * currencyCode() return these cached values without touching storage, so they show whatever
     * construction or the last setCountry or setCurrencyCode call left.
     */
    companion object {
        private var managerHandler: ManagerHandler? = null
        // getCartPlus reads this directly and returns true while it is null.
        private var pref: SharedPreferences? = null

        // For Country List
        private var preferencesCountry: SharedPreferences? = null
        private var editor: SharedPreferences.Editor? = null
        // Mic Global info

        // Country Code
        private var mCountryCode: String? = null


        // Language Info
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

    init {
        // Loads country, language and currency through the manager handler
        runBlocking {
            // runBlocking holds the constructing thread until all three flows yield a first value,
            // so constructing on the main thread waits on storage. With no application or handler,
            // the safe calls leave all three caches null and Helper receives a null currency.
            managerHandler = CyvobexApplication.application?.managerHandler
            mCountryCode = managerHandler?.countryManager?.getCountryCode()?.first()
            mLangCode = managerHandler?.countryManager?.countryLanguage?.first()
            currency = managerHandler?.countryManager?.getCurrencyCode()?.first()
            Helper.getSharedHelper().setCurrencyCode(currency)
        }
    }

    /**
     * Unlike most getters this has no !!, so it yields null when the handler or token manager is
     * missing. The setter hands the value and this instance to savePushwooshToken on a launched
     * coroutine and returns before the value is stored.
     */
    var pushwooshToken: String?
        get() = runBlocking { managerHandler?.tokenManager?.pushwooshToken?.first() }
        set(pushwooshToken) {
            GlobalScope.launch(Dispatchers.IO) {
                savePushwooshToken(pushwooshToken, this@UserSharedPreferences)
            }
        }

    /**
     * Reads through securityBelowUserTokenMigration. The write is launched, so a read right after
     * setting may still return the previous value.
     */
    var migrateSecurityBelowUserToken: Boolean
        get() = securityBelowUserTokenMigration
        set(securityBelowUserTokenMigration) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setSecurityBelowUserTokenMigration(
                securityBelowUserTokenMigration
            )
        }
    }

    @get:Throws(InterruptedException::class)
    val securityBelowUserTokenMigration: Boolean get() =
        runBlocking {
            managerHandler?.commonManager?.securityBelowUserTokenMigration?.first()!!
        }

    val isUserLogin: Boolean
        get() = runBlocking { managerHandler?.userManager?.isUserLogin()?.first()!! }

    // User Information
    fun setUserLoggedIn(isLogin: Boolean) {
        // The write is launched and not awaited, so an isUserLogin read made right after this call
        // can still see the old flag.
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.userManager?.setUserLoggedIn(isLogin)
        }
    }

    /**
     * Reads the in-memory GlobalConfig value instead of a store, so no runBlocking is involved. A
     * null value counts as not Arabic.
     */
    fun isArabicMode(): Boolean {
        return GlobalConfig.isArabicMode.value ?: false
    }

    // Property form of isArabicMode()/setArabicMode(); Kotlin callers use both forms.
    var isArabicMode: Boolean
        @JvmName("isArabicModeValue") get() = isArabicMode()
        @JvmName("setArabicModeValue") set(value) = setArabicMode(value)


    /**
     * updateArabicMode is the package-level setArabicMode imported under another name, so this
     * call reaches that function and does not resolve back to this member.
     */
    fun setArabicMode(isArabic: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            updateArabicMode(isArabic)
        }
    }

    fun clearSession() {
        // Waits until the data store is deleted but leaves the companion caches as they are.
        // countryCode(), countryLanguageCode() and currencyCode() keep returning the old region
        // until a setter or a new construction replaces it.
        runBlocking {
            managerHandler?.commonManager?.deleteDataStore()
        }
    }

    // Region details
    fun setCountry(countryCode: String) {
        // Builds the language code from the country and from isArabicMode() at call time. KW maps
        // to a bare language, and any other code maps to the lowercased code plus a suffix.
        // Examples: KW in Arabic mode gives ar, AE in Arabic mode gives ae_ar, and SA in English
        // mode gives sa_en.
        try {
            var countryLanguage: String = ""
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

            // Only the stored values wait for this coroutine. Helper and the caches below are
            // updated before the method returns, so countryCode() shows the new code at once. An
            // empty code still stores a language, for example _en, and leaves the stored country
            // code unchanged, while Helper and the cache both receive the empty string.
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.countryManager?.setCountryLanguage(countryLanguage)
                if (countryCode.isNotEmpty()) {
                    managerHandler?.countryManager?.setCountryCode(countryCode)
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

    /**
     * The store write is launched, but Helper and the companion cache are set synchronously. As a
     * result, currencyCode() returns the new value even before it is persisted.
     */
    fun setCurrencyCode(currency: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            saveCurrencyCode(currency, this@UserSharedPreferences)
        }
        Helper.getSharedHelper().setCurrencyCode(currency)
        // Qualified with the class name because the parameter currency shadows the companion
        // field. An unqualified name here would refer to the parameter.
        UserSharedPreferences.currency = currency
    }

    // Account Information
    fun currencyCode() = currency

    /**
     * These read the companion caches, not the stores. They return null if the handler produced no
     * value at construction and no setter has run since.
     */
    fun countryCode() = mCountryCode

    fun countryLanguageCode() = mLangCode

    fun setGuestUserStatus(guestUserStatus: Boolean) {
        // Blocks until stored: callers set the login flag just before (asynchronously) and then
        // hand on at once, and a reader that found the login without the guest flag would treat
        // the guest as a signed-in customer (token refresh, forced logout).
        runBlocking {
            managerHandler?.userManager?.setGuestUserLogin(guestUserStatus)
        }
    }

    /**
     * Like the other remote-config getters below, this blocks for the first stored value and
     * throws NullPointerException through !! when the handler or common manager is null. The
     * matching setters launch their writes and return before the values are stored.
     */
    fun getHomeLogoRemoteConfig(): Boolean {
        return runBlocking {
            managerHandler?.commonManager?.getHomeLogoRemoteConfig()?.first()!!
        }
    }

    fun setHomeLogoRemoteConfig(setappIconRemoteConfig: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setHomeLogoRemoteConfig(setappIconRemoteConfig)
        }
    }

    val welcomeBannerRemoteConfig: Boolean get() {
        return runBlocking {
            managerHandler?.commonManager?.getWelcomeBannerRemoteConfig()?.first()!!
        }
    }

    fun setWelcomeBannerRemoteConfig(setappIconRemoteConfig: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setWelcomeBannerRemoteConfig(setappIconRemoteConfig)
        }
    }

    val analyticsEventAndroidRemoteConfig: Boolean get() {
        return runBlocking {
            managerHandler?.commonManager?.analyticsEventAndroidRemoteConfig?.first()!!
        }
    }

    fun setAnalyticsEventAndroidRemoteConfig(value: Boolean) {
        GlobalScope.launch(Dispatchers.IO) { //can hold multiple coroutines
            managerHandler?.commonManager?.setAnalyticsEventAndroidRemoteConfig(value)
        }
    }

    /**
     * Returns the stored text as is. The setter passes the new value to
     * saveWelcomeBannerRemoteConfigUrl on a launched coroutine.
     */
    val welcomeBannerRemoteConfigUrl: String get() {
        return runBlocking {
            managerHandler?.commonManager?.welcomeBannerRemoteConfigUrl?.first()!!
        }
    }

    fun setWelcomeBannerRemoteConfigUrl(welcomeBannerRemoteConfigUrl: String) {
        GlobalScope.launch(Dispatchers.IO) { //can hold multiple coroutines
            saveWelcomeBannerRemoteConfigUrl(
                welcomeBannerRemoteConfigUrl
            )
        }
    }

    /**
     * Reads the guest flag that setGuestUserStatus writes. That setter waits for its write call,
     * so a read made after it returns comes after the write.
     */
    fun isGuestUserLogin(): Boolean {
        return runBlocking {
            managerHandler?.userManager?.guestUserLogin?.first()!!
        }
    }

    // Property form of isGuestUserLogin(); Kotlin callers use both forms.
    val isGuestUserLogin: Boolean @JvmName("isGuestUserLoginValue") get() = isGuestUserLogin()

    fun getToken(): String {
        return runBlocking {
            managerHandler?.tokenManager?.getToken()?.first()!!
        }
    }

    // Property form of getToken()/setToken(); Kotlin callers use both forms.
    var token: String
        @JvmName("getTokenValue") get() = getToken()
        @JvmName("setTokenValue") set(value) = setToken(value)

    /**
     * The write is launched, so getToken() called right after may still return the previous token.
     */
    fun setToken(token: String) {
        GlobalScope.launch(Dispatchers.IO) {
            saveToken(
                token
            )
        }
    }

    val authToken: String get() {
        return runBlocking {
            managerHandler?.tokenManager?.getAuthToken()?.first()!!
        }
    }

    fun setAuthToken(token: String) {
        runBlocking {
            // Unlike setToken and setRefreshToken, this blocks until saveAuthToken returns.
            // saveAuthToken is the package-level setAuthToken under an alias, which keeps this
            // call from resolving to the member itself.
            saveAuthToken(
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
            // Passes this instance along with the token. The call is not awaited, so
            // getRefreshToken() may briefly return the old token.
            saveRefreshToken(
                token, this@UserSharedPreferences
            )
        }
    }

    fun getCountryListData(): String {
        return runBlocking {
            // Returns the stored country list as a single unparsed string. The !! throws when the
            // handler or country manager is null.
            managerHandler?.countryManager?.getCountries()?.first()!!
        }
    }

    // Property form of getCountryListData(); Kotlin callers use both forms.
    val countryListData: String @JvmName("getCountryListDataValue") get() = getCountryListData()

    fun setCountryListData(value: String) {
        GlobalScope.launch(Dispatchers.IO) { //can hold multiple coroutines
            // saveCountryListData is the aliased package-level setCountryListData, so this does
            // not call the member recursively.
            saveCountryListData(
                value
            )
        }
    }
    var recommendedVisibilityData: String
        get() = runBlocking {
            // Blocking read of the stored string. The setter's write is launched and may not be
            // visible to an immediate read.
            managerHandler?.commonManager?.recommendedVisibilityData?.first()!!
        }
        set(data) {
           GlobalScope.launch(Dispatchers.IO) {
               managerHandler?.commonManager?.setRecommendedVisibilityData(data)
           }
        }

    fun setRefreshCart(refreshCart: Boolean) {
        // Launched and not awaited. The method returns before the flag is stored.
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setRefreshCart(refreshCart)
        }
    }

    var isGuestUserAddressMigrate: Boolean
        get() = runBlocking {
            managerHandler?.userManager?.getIsGuestUserAddressMigrate()?.first()!!
        }
        set(guestUserAddress) {
            GlobalScope.launch(Dispatchers.IO) { managerHandler?.userManager?.setIsGuestUserAddressMigrate(guestUserAddress) }
        }

    val isToRefreshCart: Boolean
        get() = runBlocking {
            managerHandler?.commonManager?.getIsToRefreshCart()?.first()!!
        }

    var isCartRefreshing: Boolean
        get() = runBlocking {
            managerHandler?.commonManager?.getIsCartRefreshing()?.first()!!
        }
        set(refreshCart) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setIsCartRefreshing(refreshCart)
            }
        }

    /**
     * Both directions block. The setter waits for setGuestUserAddress, so a getter called
     * afterwards on the same thread comes after the write. The string is stored as given, with no
     * parsing here.
     */
    var guestUserAddress: String
        get() = runBlocking {
            managerHandler?.userManager?.guestUserAddress?.first()!!
        }
        set(json) {
            runBlocking {
                managerHandler?.userManager?.setGuestUserAddress(json)
            }
        }

    // Call forms of guestUserAddress, which Kotlin callers use.
    @JvmName("getGuestUserAddressValue") fun getGuestUserAddress() = guestUserAddress
    @JvmName("setGuestUserAddressValue") fun setGuestUserAddress(json: String) { guestUserAddress = json }

    fun getCurrentCountryInfo(): String = runBlocking {
        managerHandler?.countryManager?.getCurrentCountryInfo()?.first()!!
    }

    // Same stored value as getCurrentCountryInfo(); Kotlin callers use both forms.
    var currentCountryInfo: String
        @JvmName("getCurrentCountryInfoValue") get() = runBlocking {
            managerHandler?.countryManager?.getCurrentCountryInfo()?.first()!!
        }
        set(value) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.countryManager?.setCurrentCountryInfo(value)
            }
        }

    /**
     * keyGender goes to the common manager and keyGenderKey to the user profile manager, so the
     * two are kept apart. Both setters block until their write call returns, unlike most setters
     * here.
     */
    var keyGender: String
        get() = runBlocking {
            managerHandler?.commonManager?.keyGender?.first()!!
        }
        set(value) {
            runBlocking {
                managerHandler?.commonManager?.setKeyGender(value)
            }
        }

    var keyGenderKey: String
        get() = runBlocking {
            managerHandler?.userProfileManager?.keyGenderKey?.first()!!
        }
        set(value) {
            runBlocking {
                managerHandler?.userProfileManager?.setKeyGenderKey(value)
            }
        }

    // Call forms of keyGender and keyGenderKey; Kotlin callers use both forms.
    @JvmName("getKeyGenderValue") fun getKeyGender() = keyGender
    @JvmName("setKeyGenderValue") fun setKeyGender(value: String) { keyGender = value }
    @JvmName("getKeyGenderKeyValue") fun getKeyGenderKey() = keyGenderKey
    @JvmName("setKeyGenderKeyValue") fun setKeyGenderKey(value: String) { keyGenderKey = value }

    var isFirstTimeLaunch: Boolean
        /**
         * The declared InterruptedException comes from runBlocking when the reading thread is
         * interrupted. The setter returns before the new flag is stored.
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

    // Call forms of the two setters above, which Kotlin callers use.
    @JvmName("setFirstTimeLaunchValue") fun setFirstTimeLaunch(isFirstTime: Boolean) { isFirstTimeLaunch = isFirstTime }
    @JvmName("setFirstTimeLagValue") fun setFirstTimeLag(isFirstTime: Boolean) { isFirstTimeLag = isFirstTime }

    /**
     * Expiry times are stored and returned as strings with no parsing or validation here. The
     * setter's write is launched.
     */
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
        // Stores the landing banner text read back through landingResponse by
        // getLandingBannerResonse. The write is launched and not awaited.
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setLandingResponse(value)
        }
    }

    /**
     * gets the landing banner json
     */
    fun getLandingBannerResonse(): String {
        return runBlocking {
            managerHandler?.commonManager?.landingResponse?.first()!!
        }
    }

    // Property form of getLandingBannerResonse(); Kotlin callers use both forms.
    val landingBannerResonse: String @JvmName("getLandingBannerResonseValue") get() = getLandingBannerResonse()
    /**
     * gets the date time millis for rate dialog
     */
    fun getRatedialogTime(): String {
        // Returns the stored text without converting it to a number, so any time arithmetic is
        // left to the caller.
        return runBlocking {
            managerHandler?.commonManager?.rateDialogTime?.first()!!
        }
    }
    /**
     * sets the date time in millis to decide when to show the rating dialog
     */
    fun setRatedialogTime(time:String){
        GlobalScope.launch(Dispatchers.IO){
            // Passes this instance along with the time to saveRateDialogTime, on a launched
            // coroutine.
            saveRateDialogTime(time, this@UserSharedPreferences)
        }
    }
    /**
     * gets true if the rating is done by the user
     */
    fun isRatingDone(): String {
        // The rating flags, frequency and active state are all stored and returned as String, not
        // Boolean, so callers receive text.
        return runBlocking {
            managerHandler?.commonManager?.isRatingDone?.first()!!
        }
    }
    /**
     * sets true if the rating is done by the user
     */
    fun setRatingDone(isDone:String){
        GlobalScope.launch(Dispatchers.IO){
            setIsRatingDone(isDone)
        }
    }

    fun getFrequencyRating(): String {
        return runBlocking {
            managerHandler?.commonManager?.ratingFrequency?.first()!!
        }
    }
    /**
     * sets the frequency of rating versions
     */
    fun setFrequencyRating(frequency :String){
        GlobalScope.launch(Dispatchers.IO){
            // saveFrequencyRating is the aliased package-level setFrequencyRating, which keeps
            // this call from resolving to this member.
            saveFrequencyRating(frequency)
        }
    }
    /**
     * sets true or false if rating feature to be opened
     */
    fun setRatingActive(isActive :String){
        GlobalScope.launch(Dispatchers.IO){
            saveRatingActive(isActive)
        }
    }
    /**
     * gets true or false if rating feature to be opened
     */
    fun getActiveRating(): String {
        return runBlocking {
            managerHandler?.commonManager?.ratingActive?.first()!!
        }
    }
    /**
     * gets true if the cart value is changed and updated by api
     */
    fun isToCartAbandon(): Boolean {
        // Blocking read. The !! throws NullPointerException when the handler or common manager is
        // null.
        return runBlocking {
            managerHandler?.commonManager?.isToCartAbandon?.first()!!
        }
    }
    /**
     * sets to true if the cart value is changed and updated by api
     */
    fun setToCartAbandon(isDone:Boolean){
        GlobalScope.launch(Dispatchers.IO){
            // Safe calls here mean nothing is saved when the handler or manager is null.
            managerHandler?.commonManager?.setIsToCartAbandon(isDone)
        }
    }
    /**
     * gets guest's logged cart id
     */
    fun getGuestCartId(): String {
        return runBlocking {
            managerHandler?.userManager?.guestCartId?.first()!!
        }
    }

    // Property form of getGuestCartId()/setGuestCartId(); Kotlin callers use both forms.
    var guestCartId: String
        @JvmName("getGuestCartIdValue") get() = getGuestCartId()
        @JvmName("setGuestCartIdValue") set(value) = setGuestCartId(value)
    /**
     * sets guest's logged cart id
     */
    fun setGuestCartId(userId:String){
        GlobalScope.launch(Dispatchers.IO){
            // saveGuestCartId is the aliased package-level setGuestCartId. The launched write
            // means getGuestCartId() may briefly return the old id.
            saveGuestCartId(userId)
        }
    }
    fun getCartPlus():Boolean{
        // Reads the cart_plus key from the plain SharedPreferences in pref instead of a manager
        // flow, without runBlocking. The default is true both when the key is absent and when pref
        // is null.
        return pref?.getBoolean("cart_plus",true) ?: true
    }

    /**
     * Blocking read. The setter below launches its write and returns before it is stored.
     */
    @Throws(InterruptedException::class)
    fun isCartPlusMigration(): Boolean {
        return runBlocking {
            managerHandler?.userManager?.isCartPlusMigration?.first()!!
        }
    }

    fun setCartPlusMigration(isMigrate: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.userManager?.setIsCartPlusMigration(isMigrate)
        }
    }

    /**
     * A read-modify-write of the stored JSON list. It reads the list, adds or removes value, and
     * writes the result back. Example: stored ["a"] with value b and add gives ["a","b"]. Adding
     * appends even when the value is already present.
     */
    fun saveArrayListExpand(value: String?, key: String?, isOperationAdd: Boolean) {
        val gson = Gson()
        val json = runBlocking {
            managerHandler?.commonManager?.arrayListExpand?.first()!!
        }
        val type = object : TypeToken<ArrayList<String?>?>() {}.type
        // Gson returns null for an empty stored string, so a cleared list takes the else branch
        // below.
        var personalCodes: ArrayList<String?>? = gson.fromJson(json, type)
        // remove drops only the first equal element, so stored ["a","a"] minus a leaves ["a"].
        // Removing from an empty or missing list stores [].
        if (personalCodes != null && personalCodes.size > 0) {
            if (isOperationAdd) {
                personalCodes.add(value)
            } else {
                personalCodes.remove(value)
            }
        } else {
            personalCodes = ArrayList()
            if (isOperationAdd)
                personalCodes.add(value)
        }
        val updatedJson = gson.toJson(personalCodes)
        // The write completes before this call returns, so the next read sees the updated list.
        runBlocking {
            updatedJson?.let { managerHandler?.commonManager?.setArrayListExpand(it) }
        }
    }

    /**
     * Replaces the whole stored list with arrayItems. A null or empty list writes nothing, so this
     * cannot clear the list; clearArrayListExpand does that. Unlike saveArrayListExpand, the write
     * is launched.
     */
    fun saveArrayListOLd(arrayItems: ArrayList<String?>?) {
        val gson = Gson()
        if (arrayItems != null && arrayItems.size > 0) {
            val json = gson.toJson(arrayItems)
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setArrayListExpand(json)
            }
        }
    }

    fun clearArrayListExpand() {
        GlobalScope.launch(Dispatchers.IO) {
            // An empty string is read back as an empty list by getArrayListExpand and as no list
            // by saveArrayListExpand. Because this write is launched, a saveArrayListExpand called
            // right after may still read the old list.
            managerHandler?.commonManager?.setArrayListExpand("")
        }
    }

    @Throws(InterruptedException::class)
    fun getArrayListExpand(key: String?): ArrayList<String> {
        val gson = Gson()
        val json: String? =
            runBlocking {
                // firstOrNull yields null when the flow ends without a value, and Gson maps null
                // or empty text to null. Both cases return an empty list, while malformed JSON
                // still throws from fromJson.
                managerHandler?.commonManager?.arrayListExpand?.firstOrNull()
            }
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return gson.fromJson<ArrayList<String>?>(json, type) ?: ArrayList()
    }

    fun setShowFloatingChatIcon(showFloatingChatIcon: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            // Launched and not awaited. isToShowFloatingChatIcon may return the old flag until the
            // write lands.
            managerHandler?.commonManager?.setIsShowFloatingChatIcon(showFloatingChatIcon)
        }
    }

    @Throws(InterruptedException::class)
    fun isToShowFloatingChatIcon(): Boolean {
        return runBlocking {
            managerHandler?.commonManager?.isShowFloatingChatIcon?.first()!!
        }
    }

    fun getMapEnable(): Boolean {
        return runBlocking {
            // Blocking read. The !! throws when the handler or common manager is null.
            managerHandler?.commonManager?.isMapEnable?.first()!!
        }
    }

    // Property form of getMapEnable(); Kotlin callers use both forms.
    val mapEnable: Boolean @JvmName("getMapEnableValue") get() = getMapEnable()
    fun setMapEnable(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setIsMapEnable(enable)
        }
    }

    // Blocks the caller until the stored value is read
    @Throws(InterruptedException::class)
    fun getOptInOutNotification(): Boolean = runBlocking {
        managerHandler?.commonManager?.optInOutNotification?.first()!!
    }

    fun setOptInOutNotification(enable: Boolean) {
        // Like the other opt-in setters below, this returns before the flag is stored.
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setOptInOutNotification(enable)
        }
    }

    @get:Throws(InterruptedException::class)
    val optinWhatsAppEnable: Boolean get() = runBlocking {
        managerHandler?.commonManager?.optInWhatsApp?.first()!!
    }

    fun setOptinWhatsAppEnable(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setOptInWhatsApp(enable)
        }
    }

    @get:Throws(InterruptedException::class)
    val optinEmailEnable: Boolean get() = runBlocking {
        managerHandler?.commonManager?.optInEmail?.first()!!
    }

    fun setOptinEmailEnable(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setOptInEmail(enable)
        }
    }

    /**
     * Blocks like the other opt-in reads but declares no checked exception for Java callers.
     */
    fun getOptInOutIDF(): Boolean = runBlocking {
        managerHandler?.commonManager?.optInOutIDF?.first()!!
    }

    fun setOptInOutIDF(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setOptInOutIDF(enable)
        }
    }

    var inAppShowAgain: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            managerHandler?.commonManager?.inAppShowAgain?.first()!!
        }
        set(value) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setInAppShowAgain(value)
            }
        }

    var isUserMigrate: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            managerHandler?.userManager?.isUserMigrate?.first()!!
        }
        set(value) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.userManager?.setIsUserMigrate(value)
            }
        }

    var isAppTerminated: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            managerHandler?.commonManager?.isAppTerminated?.first()!!
        }
        set(value) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setIsAppTerminated(value)
            }
        }

    @get:Throws(InterruptedException::class)
    val transactionDetails: Bundle get() {
        val details = runBlocking {
            managerHandler?.userManager?.transactionDetails?.first()!!
        }
        val bundle = Bundle()
        details?.let { transactionDetails ->
            try {
                val jsonObject = JSONObject(transactionDetails)
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = jsonObject.get(key)
                    when {
                        value is String -> bundle.putString(key, value)
                        value is Int -> bundle.putInt(key, value)
                        value is Boolean -> bundle.putBoolean(key, value)
                        value is Double -> bundle.putDouble(key, value)
                        value is Parcelable -> bundle.putParcelable(key, value)
                        value is Float -> bundle.putFloat(key, value)
                        value is JSONArray -> {
                            val cartItems = java.util.ArrayList<CartItem>()
                            for (i in 0 until value.length()) {
                                val cartItemJson = value.getJSONObject(i)
                                cartItems.add(CartItem(cartItemJson))
                            }
                            bundle.putParcelableArrayList(key, cartItems)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return bundle
    }

    /**
     * Inverse of transactionDetails. ArrayList values become JSON arrays of cartItem.toJson()
     * output, and elements that are not CartItem are dropped. Every other value is put as is, and
     * each key has its own try, so one failing value is logged and the rest are still kept.
     */
    fun setTransactionDetails(bundleDetails: Bundle) {
        val jsonObject = JSONObject()
        val keys = bundleDetails.keySet()
        for (key in keys) {
            try {
                val value = bundleDetails.get(key)
                if (value is java.util.ArrayList<*>) {
                    val jsonArray = JSONArray()
                    for (cartItem in value) {
                        if (cartItem is CartItem) {
                            jsonArray.put(cartItem.toJson())
                        }
                    }
                    jsonObject.put(key, jsonArray)
                } else {
                    jsonObject.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The whole JSON string is written on a launched coroutine. A transactionDetails read made
        // before the write lands returns the earlier details.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                managerHandler?.userManager?.setTransactionDetails(jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

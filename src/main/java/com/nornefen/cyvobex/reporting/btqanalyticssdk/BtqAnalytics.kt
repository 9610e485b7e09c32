/*
 * Forwards the app's analytics events to an injected AnalyticsClient, but only while the
 * analyticsEventAndroidRemoteConfig flag in UserSharedPreferences is true. Each gated method first
 * rebuilds the client context from the same preference instance. That context is the stored
 * country code in upper case, the fixed version string, a store value and the language. The store
 * value comes from the stored gender via getStoreGender and AdjustHelper. After the context is
 * set, the method makes its own client call. updateContext is the shared step and the only public
 * method that skips the flag check.
 */
package com.nornefen.cyvobex.reporting.btqanalyticssdk

import android.util.Log
import com.cyvobex.analytics.AnalyticsClient
import com.cyvobex.analytics.Lang
import com.cyvobex.analytics.VisitType
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.inject.Inject

/**
 * The client arrives through constructor injection, while the preferences object is built by this
 * class itself, so every instance reads its own UserSharedPreferences.
 */
class BtqAnalytics @Inject constructor(private val client: AnalyticsClient) {

    /**
     * Declared nullable, but init always assigns it, so the ?. calls below never short-circuit on
     * it in practice.
     */
    private var userSharedPreferences: UserSharedPreferences? = null

    init {
        userSharedPreferences = UserSharedPreferences()
    }

    /**
     * Sets the context first and identifies second, so the client already has country, version,
     * gender and language when the identify call reaches it.
     */
    @Throws(InterruptedException::class, NoSuchAlgorithmException::class)
    fun identify(userId: String?, visitType: VisitType) {
        // A false or null flag skips the whole body. No gender or country is read and nothing
        // reaches the client.
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
        // This value must be non-null: the !! in the updateContext line throws before any client
        // call if keyGenderKey returns null.
        val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
        // Lowercasing then uppercasing in the default locale leaves an upper-case code, so "ae"
        // becomes "AE". A null country code becomes the four-letter text "null", not an empty
        // string.
        val storeAnalyticsCountry =
            userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
        // Arguments are evaluated inside out: getStoreGender maps the gender,
        // AdjustHelper.getStoreValue turns it into the store value, and updateContext pushes it as
        // the client's gender.
        updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
        // userId is passed as given, null included.
        client.identify(userId, visitType)
        }
    }

    @Throws(InterruptedException::class)
    fun setCountry(country: String?) {
        // Same gate as identify; this body repeats the same context refresh before its own call.
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // Runs after updateContext, so the argument replaces the stored country just set. A
            // null argument becomes an empty string here, not "null".
            client.setCountry(country ?: "")
        }
    }

    @Throws(InterruptedException::class)
    fun setGender(gender: String?) {
        // Same gate and context refresh as the other tracking methods.
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // Overrides the gender that updateContext just derived from preferences; a null
            // argument is sent as an empty string.
            client.setGender(gender ?: "")
        }
    }

    @Throws(InterruptedException::class)
    fun trackBrowseCategoryResults(page: String, pageType: String, productIds: List<Int>) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
                // productIds are forwarded unchanged; an empty list is passed on as is.
                client.trackBrowseCategoryResults(page, pageType, productIds)

        }
    }

    @Throws(InterruptedException::class)
    fun trackBrowseFacetsChanged(page: String, pageType: String, facets: Map<String, Any>, requestId: String) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // The facets map and requestId go to the client untouched.
            client.trackBrowseFacetsChanged(page, pageType, facets, requestId)
        }
    }

    @Throws(InterruptedException::class)
    fun trackBrowseFacetsCleared(page: String, pageType: String, requestId: String) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // Cleared-facet events carry only page, page type and requestId.
            client.trackBrowseFacetsCleared(page, pageType, requestId)
        }
    }

    @Throws(InterruptedException::class)
    fun trackProductAddedToCart(productId: Int, quantity: Int, source: String?) {
        // Only the flag is checked here; productId and quantity are not validated before
        // forwarding.
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            Log.d("BTQSDKAddCart", "Invalid pid=$productId or quantity=$quantity")
            client.trackProductAddedToCart(productId, quantity, source)
        }
    }

    @Throws(InterruptedException::class)
    fun trackProductOrder(productId: Int, quantity: Int, price: Any, paymentMethod: String, currency: String) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // price is typed Any and handed to the client without conversion or currency checks.
            client.trackProductOrder(productId, quantity, price, paymentMethod, currency)
        }
    }

    @Throws(InterruptedException::class)
    fun trackProductViewed(productId: Int) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // Each call refreshes the full context, so a country or language changed in
            // preferences since the last event takes effect here.
            client.trackProductViewed(productId)
        }
    }

    @Throws(InterruptedException::class)
    fun trackProductWishlisted(productId: Int) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // Wishlist events carry only the product id on top of the refreshed context.
            client.trackProductWishlisted(productId)
        }
    }

    @Throws(InterruptedException::class)
    fun trackSearchFacetsChanged(query: String, facets: Map<String, Any>, requestId: String) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // requestId links this facet change to a search request and is forwarded verbatim.
            client.trackSearchFacetsChanged(query, facets, requestId)
        }
    }

    @Throws(InterruptedException::class)
    fun trackSearchFacetsCleared(query: String, requestId: String) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // Same pattern as the facet change call, minus the facets map.
            client.trackSearchFacetsCleared(query, requestId)
        }
    }

    @Throws(InterruptedException::class)
    fun trackSearchPerformed(query: String) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // The query string is sent exactly as received.
            client.trackSearchPerformed(query)
        }
    }

    @Throws(InterruptedException::class)
    fun trackTransactionFailed(transactionId: String, reason: String, paymentMethod: String, errorCode: Int) {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // errorCode and reason are forwarded as given; no mapping happens here.
            client.trackTransactionFailed(transactionId, reason, paymentMethod, errorCode)
        }
    }

    @Throws(InterruptedException::class)
    fun trackVisitorStarted() {
        if(userSharedPreferences?.analyticsEventAndroidRemoteConfig == true) {
            val storeAnalyticsGender = userSharedPreferences?.keyGenderKey
            val storeAnalyticsCountry =
                userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
            updateContext(storeAnalyticsCountry, "8.5.22", AdjustHelper.getStoreValue(userSharedPreferences, getStoreGender(storeAnalyticsGender!!, userSharedPreferences!!)))
            // No event data of its own, so the refreshed context is all this visitor-start call
            // adds.
            client.trackVisitorStarted()
        }
    }

    /**
     * Callable from outside without the remote-config check, so a direct call updates the client
     * even when the flag is off. Null arguments become empty strings.
     */
    fun updateContext(country: String?, appVersion: String?, gender: String?) {
        client.setCountry(country ?: "")
        client.setAppVersion(appVersion ?: "")
        client.setGender(gender ?:"")
        // Only an explicit true selects Arabic; false or a null preference both fall back to
        // English.
        val isArabic = userSharedPreferences?.isArabicMode
        client.setLang(if (isArabic == true) Lang.ar else Lang.en)

    }

    /**
     * Maps a gender value to a store key through Helper.getStoreKey. Callers pass keyGenderKey, so
     * both branches read the same preference value.
     */
    private fun getStoreGender(gender: String, userSharedPreferences: UserSharedPreferences): String {
        return try {
            // An empty gender falls back to reading keyGenderKey from the given preferences, not
            // to a default.
            if (StringUtils.isNullOrEmpty(gender)) {
                Helper.getStoreKey(
                    userSharedPreferences.keyGenderKey
                )
            } else {
                // A non-empty gender is mapped directly.
                Helper.getStoreKey(gender)
            }
        } catch (e: java.lang.Exception) {
            // Any exception from the lookup is printed and absorbed, and the method returns
            // "women". A failed mapping therefore never stops the event from being sent.
            e.printStackTrace()
            "women"
        }
    }
}

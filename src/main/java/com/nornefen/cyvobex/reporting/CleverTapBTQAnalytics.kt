/*
 * Builds CleverTap user-profile maps from account data, stored preferences and the device's
 * notification state, and sends them through a CleverTap instance taken from the Hilt entry point
 * when the object is created. setPeoplePropertyCleverTap puts together the name, contact, gender,
 * checkout and sign-in fields and passes them to logEvent, which calls onUserLogin. The update
 * methods send partial maps through pushProfile, and optInOptOutEventTracking sends a named event
 * instead. Several methods add the MSG-push flag from areNotificationsEnabled along with fixed sms
 * and whatsapp flags. Most methods catch exceptions and only log them.
 */
package com.nornefen.cyvobex.reporting

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.di.module.AppModule
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import dagger.hilt.android.EntryPointAccessors
import java.util.Locale

class CleverTapBTQAnalytics {
    /**
     * If the application is not yet available, this is null, and so are the entry point and the
     * CleverTap instance, so every later `!!` on them throws.
     */
    private val context =
        CyvobexApplication.getApplication()?.applicationContext
    private val hiltEntryPoint = context?.let {
        EntryPointAccessors.fromApplication(
            it,
            AppModule.CyvobexEntryPoint::class.java
        )
    }
    private val cleverTapDefaultInstance: CleverTapAPI? = hiltEntryPoint?.cleverTapAPI()
    private val userProfileSharedPreferences = UserProfileSharedPreferences()
    private val sharedPreferences = UserSharedPreferences()
    /**
     * This is kept across calls and only replaced when stored country JSON is non-empty, so an
     * older value is reused when nothing is stored.
     */
    private var country: Country? = null
    fun setPeoplePropertyCleverTap(
        customerFullName: String?,
        email: String,
        customerGender: String?,
        created: String,
        type: String,
        pageName: String?,
        productId: String?,
        event: String,
        phNumber: String?
    ) {
        if (customerFullName != null) {
            try {
                val map: HashMap<String, Any?> = HashMap()
                // The last name is the text after the first space, not parts[1]. For example,
                // "Sara Al Noor" gives first "Sara" and last "Al Noor", "Sara" gives last
                // "Unknown", and "Sara " splits into two parts and gives an empty last name.
                val parts = customerFullName.split(" ")
                if (parts.size > 1) {

                    map["first_name"] = parts[0]
                    val remainingString: String =
                        customerFullName.substring(customerFullName.indexOf(" ") + 1)
                    map["last_name"] = remainingString
                } else {
                    map["first_name"] = parts[0]
                    map["last_name"] = "Unknown"
                }
                map["Name"] = customerFullName
                map["Email"] = email

                val userDetails = sharedPreferences.getCurrentCountryInfo()
                if (!TextUtils.isEmpty(userDetails)) {
                    country = Gson().fromJson(
                        userDetails,
                        Country::class.java
                    )
                }

                var isdCode = ""
                // If no country was ever parsed, country!! throws; the catch below logs it and no
                // profile is sent.
                if (!TextUtils.isEmpty(country!!.countryIsdCode)) {
                    isdCode = country!!.countryIsdCode!!
                }

                // The ISD code is put in front of the number, so code 44 and number 7700 give
                // "447700". An empty number or "Unknown" adds no Phone key.
                if (phNumber != null) {
                    if (phNumber.isNotEmpty() && phNumber != "Unknown") map["Phone"] =
                        isdCode + phNumber
                }

                // Guest types always get Unknown. "1" or "Male" gives Male, and "2" or "Female"
                // gives Female, in any case. Any other non-empty value gives Later, and a null or
                // empty value adds no Gender key.
                if (type.contains("Guest")) {
                    map["Gender"] = "Unknown"
                } else {
                    if (customerGender != null) {
                        if (!TextUtils.isEmpty(customerGender)) {
                            if (customerGender.equals("1", true) || customerGender.equals(
                                    "Male",
                                    true
                                )
                            ) {
                                map["Gender"] = "Male"
                            } else if (customerGender.equals("2", true) || customerGender.equals(
                                    "Female",
                                    true
                                )
                            ) {
                                map["Gender"] = "Female"
                            } else {
                                map["Gender"] = "Later"
                            }
                        }
                    }
                }
                // Only events other than login get this key. It is YES unless pageName is null or
                // "accountactivity".
                if (event != FirebaseAnalytics.Event.LOGIN) {
                    if (pageName != null) {
                        if (pageName != "accountactivity") {
                            map["within_checkout_process"] = YES
                        } else {
                            map["within_checkout_process"] = NO
                        }
                    } else {
                        map["within_checkout_process"] = NO
                    }
                }

                // The keys become registration_* only for SIGN_UP. Other events that are not login
                // keep the signin_* keys but get the Registration labels below.
                var signInMethod = "signin_method"
                var signInDate = "signin_date"
                if (event == FirebaseAnalytics.Event.SIGN_UP) {
                    signInMethod = "registration_method"
                    signInDate = "registration_date"
                    if (sharedPreferences.isArabicMode()) {
                        map["language"] = "ar"
                    } else {
                        map["language"] = "en"
                    }
                }
                // Types are matched by substring in this order, and the first match wins. A type
                // that contains none of these words adds no method key.
                if (type.contains("Guest")) {
                    if (event == FirebaseAnalytics.Event.LOGIN) {
                        map[signInMethod] = "Guest Signin"
                    } else {
                        map[signInMethod] = "Guest Registration"
                    }
                } else if (type.contains("Login")) {
                    if (event == FirebaseAnalytics.Event.LOGIN) {
                        map[signInMethod] = "Default Signin"
                    } else {
                        map[signInMethod] = "Default Registration"
                    }
                } else if (type.contains("Social")) {
                    if (event == FirebaseAnalytics.Event.LOGIN) {
                        map[signInMethod] = "Facebook Singin"
                    } else {
                        map[signInMethod] = "Facebook Registration"
                    }
                } else if (type.contains("Registration")) {
                    if (event == FirebaseAnalytics.Event.LOGIN) {
                        map[signInMethod] = "Default Signin"
                    } else {
                        map[signInMethod] = "Default Registration"
                    }
                }
                // If no country code is stored, this throws and is caught below, so the whole map
                // is dropped.
                map["Country"] = sharedPreferences.countryCode()!!.lowercase(Locale.ROOT)
                map[signInDate] = created

                map["MSG-email"] = false
                // If context is null, `!!` throws here and the profile is not sent.
                map["MSG-push"] = context?.let { areNotificationsEnabled(it) }!!//push flag
                map["MSG-sms"] = true
                map["MSG-whatsapp"] = true
                logEvent(map, event)
            } catch (e: Exception) {
                Log.e("MYAPP", "Unable to add properties to JSONObject", e)
            }
        }
    }

    fun logEvent(map: HashMap<String, Any?>?, eventIdentifier: String?) {
        try {
            // A null instance throws here; the exception is only printed.
            cleverTapDefaultInstance!!.onUserLogin(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUserProfileEdit(fullname: String, gender: String, emailConsent: Boolean) {
        try {
            val map: HashMap<String, Any?> = HashMap()

            map["Name"] = fullname

            // Only the codes "1" and "2" are recognised here, so a value such as "Male" maps to
            // Later, unlike in setPeoplePropertyCleverTap.
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals("1", true)) {
                    map["Gender"] = "Male"
                } else if (gender.equals("2", true)) {
                    map["Gender"] = "Female"
                } else {
                    map["Gender"] = "Later"
                }
            }

            if (emailConsent) {
                map["MSG-email"] = true
            } else {
                map["MSG-email"] = false
            }

            map["MSG-push"] = context?.let { areNotificationsEnabled(it) }!!
            map["MSG-sms"] = true
            map["MSG-whatsapp"] = true

            cleverTapDefaultInstance!!.pushProfile(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUserProfileCleverTap(profileUpdate: HashMap<String, Any?>) {
        // There is no try/catch here, so a null context or instance throws to the caller. The
        // caller's map is changed in place.
        profileUpdate["MSG-push"] = context?.let { areNotificationsEnabled(it) }!!
        profileUpdate["MSG-sms"] = true
        profileUpdate["MSG-whatsapp"] = true
        cleverTapDefaultInstance!!.pushProfile(profileUpdate)
    }

    fun updateUserProfileNotificationCleverTap(
        profileUpdate: HashMap<String, Any?>,
        fromPush: Boolean
    ) {
        // Only the push flag is refreshed; the sms and whatsapp flags are left as the caller set
        // them.
        profileUpdate["MSG-push"] = context?.let { areNotificationsEnabled(it) }!!
        cleverTapDefaultInstance!!.pushProfile(profileUpdate)
    }

    fun updateUserProfileLocationCleverTap(profileUpdate: HashMap<String, Any?>) {
        // The map is sent unchanged and there is no catch, so a null instance throws to the
        // caller.
        cleverTapDefaultInstance!!.pushProfile(profileUpdate)
    }

    fun updateUserProfileCountryCodeCleverTap(countryCode: String) {
        try {
            val map: HashMap<String, Any?> = HashMap()
            // Locale.ROOT keeps the lowercasing the same on every device locale; a Turkish locale,
            // for example, would change how "I" is lowercased.
            map["Country"] = countryCode.lowercase(Locale.ROOT)
            cleverTapDefaultInstance!!.pushProfile(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun optInOptOutEventTracking(
        email: String,
        type: String,
        userType: String,
        eventType: String
    ) {
        try {
            val map: HashMap<String, Any?> = HashMap()

            map["email"] = email
            map["type"] = type
            map["user"] = userType
            // This records a custom event named eventType rather than updating the profile.
            cleverTapDefaultInstance!!.pushEvent(eventType, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when notifications are off for the whole app or, on API 26 and above, when any
     * channel has IMPORTANCE_NONE. Below API 26 it asks NotificationManagerCompat using the
     * class's context, not ctx. Any exception, such as a null context, gives false.
     */
    fun areNotificationsEnabled(ctx: Context): Boolean {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (!notificationManager.areNotificationsEnabled()) return false
                // A single blocked channel counts as notifications being disabled
                val notificationChannels = notificationManager.notificationChannels
                for (notificationChannel in notificationChannels) {
                    if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                        return false
                    }
                }
                true
            } else {
                context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() }!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    companion object {
        /**
         * These are the values for within_checkout_process.
         */
        private const val YES = "YES"
        private const val NO = "NO"
    }
}

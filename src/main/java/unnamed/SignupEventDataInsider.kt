/*
 * Builds the payload for a signup or sign-in analytics event from raw profile input.
 * mapToSignupEventData turns the gender code and registration source into fixed labels and splits
 * the name. It reads language, country, currency and store values from preferences and helpers,
 * and stamps the current UTC time. The class itself only holds the result.
 */
package unnamed

import android.annotation.SuppressLint
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Only the public vals can be read from outside; country, location, language, name, timestamp and
 * currency are kept private.
 */
class SignupEventDataInsider(
    val gender: String?,
    private val country: String?,
    private val location: String?,
    private val language: String?,
    private val name: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val email: String?,
    val registrationDate: String?,
    private val timestamp: String?,
    val registrationMethod: String?,
    val withinCheckoutProcess: String?,
    val storeLanguage: String?,
    val storeCountry: String?,
    private val currency: String?,
    val store: String?,
    val storeId: String?,
) {
    companion object {
        /**
         * @param name : Customer Name
         * @params email : Customer email
         * @params genderCode: Customer Gender Code
         * @params registrationSource: Customer Registration Source Value
         * @params phone: Customer Phone number Value
         * @param userSharedPreferences UserSharedPreferences(not nullable)
         */
        @SuppressLint("SuspiciousIndentation")
        fun mapToSignupEventData(
            name: String?,
            email: String?,
            genderCode: String?,
            date: Date?,
            registrationSource: String?,
            activity: String?,
            phone: String?,
            userSharedPreferences: UserSharedPreferences,
            pushGender : String,
            storeValue : String
        ): SignupEventDataInsider {

            // A Guest source overrides any code. Otherwise "1" maps to Male and "2" to Female, any
            // other non-empty code such as "3" maps to Later, and a null or empty code maps to
            // Unknown.
            val gender: String
            when {
                registrationSource?.contains("Guest", true) == true -> {
                    gender = "Unknown"
                }

                // equals on a nullable receiver returns false for null, so a null code falls
                // through to the later branches.
                genderCode.equals("1", true) -> {
                    gender = "Male"
                }

                genderCode.equals("2", true) -> {
                    gender = "Female"
                }

                !genderCode.isNullOrEmpty() -> {
                    gender = "Later"
                }

                else -> {
                    gender = "Unknown"
                }
            }
            // Branches are tested top to bottom with case-insensitive contains, and a source that
            // holds several keywords takes the first match. For example, "Guest_Login" gives Guest
            // Signin, "Registration" gives Default Registration, and a source with no keyword
            // gives Unknown.
            val registrationMethod: String?
            when {
                registrationSource?.contains("Guest", true) == true -> {
                    registrationMethod = if (registrationSource.contains("login", true)) {
                        "Guest Signin"
                    } else {
                        "Guest Registration"
                    }
                }

                registrationSource?.contains("Login", true) == true -> {
                    registrationMethod = if (!registrationSource.contains("login", true)) {
                        "Default Registration"
                    } else {
                        "Default Signin"
                    }
                }

                registrationSource?.contains("Social", true) == true -> {
                    registrationMethod = if (registrationSource.contains("login", true)) {
                        "Facebook Signin"
                    } else {
                        "Facebook Registration"
                    }
                }

                registrationSource?.contains("Registration", true) == true -> {
                    registrationMethod = if (!registrationSource.contains("login", true)) {
                        "Default Registration"
                    } else {
                        "Default Signin"
                    }
                }

                else -> {
                    registrationMethod = "Unknown"
                }
            }

            // YES only when activity is non-empty and not exactly "accountactivity"; this
            // comparison is case-sensitive.
            val withinCheckoutProcess =
                if (!activity.isNullOrEmpty() && activity != "accountactivity") "YES" else "NO"

            val language = if (userSharedPreferences.isArabicMode()) "ar" else "en"
            // With limit 2 only the first space splits the name, so "Ann Marie Lee" gives
            // firstName Ann and lastName Marie Lee. A one-word name gives a null lastName, and a
            // null name gives two nulls.
            val nameParts = name?.split(" ", limit = 2) ?: listOf(null, null)
            val firstName = nameParts.getOrNull(0)
            val lastName = nameParts.getOrNull(1)
            val store = AdjustHelper.getStoreGender(userSharedPreferences,pushGender)
            val storeId = AdjustHelper.getStoreValue(userSharedPreferences,storeValue)

            val timeMillis = System.currentTimeMillis()

            // The pattern prints milliseconds and a numeric offset, which is +0000 in UTC. Any
            // exception prints its stack trace and yields an empty string. The same value fills
            // both registrationDate and timestamp.
            val signupDate = try {
                val format =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")

                format.format(Date(timeMillis)) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // country and location come from the same helper call. storeLanguage repeats the ar or
            // en language value. storeCountry is the upper-cased country code, or the literal text
            // "null" when there is none.
            return SignupEventDataInsider(
                gender = gender,
                country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences),
                name = name,
                language = language,
                location = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences),
                firstName = firstName,
                lastName = lastName,
                phone = phone,
                email = email,
                registrationDate = signupDate,
                timestamp = signupDate,
                registrationMethod = registrationMethod,
                withinCheckoutProcess = withinCheckoutProcess,
                storeLanguage = language,
                storeCountry = userSharedPreferences.countryCode()?.uppercase(Locale.ROOT) ?: "null",
                currency = Helper.getSharedHelper().getCurrencyCode(),
                store =  store,
                storeId = storeId
            )
        }
    }
}

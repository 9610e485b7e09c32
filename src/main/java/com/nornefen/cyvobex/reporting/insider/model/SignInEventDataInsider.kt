/*
 * Builds a sign-in event record from raw account data: mapToSignInEventData turns the registration
 * type, gender code, entry point, name and preferences into fixed label strings and passes them to
 * the constructor. Language and country come from UserSharedPreferences, currency from Helper, and
 * store values from AdjustHelper. All three date fields get one UTC timestamp taken at the moment
 * of the call.
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.annotation.SuppressLint
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Only email, registrationDate, registrationMethod, withinCheckoutProcess, storeLanguage,
 * storeCountry, store and storeId are public; the other properties are private vals with no
 * accessor in this class.
 */
class SignInEventDataInsider(
    private val gender: String?,
    private val country: String?,
    private val location: String?,
    private val language: String?,
    private val name: String?,
    private val firstName: String?,
    private val lastName: String?,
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
    private val signin_date: String?
) {

    companion object {

        @SuppressLint("SuspiciousIndentation")
        fun mapToSignInEventData(
            userName: String?,
            email: String?,
            gender: String?,
            regDate: Date?,
            registerType: String?,
            entryPoint: String?,
            userSharedPreferences: UserSharedPreferences,
            pushGender: String,
            storeValue: String
        ): SignInEventDataInsider {

            // 1. Map registration method
            val regMethod = when {
                // Branch order matters: Guest is tested first, so a type such as "GuestLogin"
                // gives "Guest Signin" and never reaches the Login branch; every test ignores
                // case.
                registerType?.contains("Guest", true) == true -> {
                    if (registerType.contains("login", true)) "Guest Signin" else "Guest Registration"
                }

                registerType?.contains("Login", true) == true -> {
                    if (registerType.contains("login", true)) "Default Signin" else "Default Registration"
                }

                registerType?.contains("Social", true) == true -> {
                    if (registerType.contains("login", true)) "Facebook Signin" else "Facebook Registration"
                }

                // Reached only when no earlier word matched, e.g. "Registration" gives "Default
                // Registration"; a null type falls through to "Unknown".
                registerType?.contains("Registration", true) == true -> {
                    if (registerType.contains("login", true)) "Default Signin" else "Default Registration"
                }

                else -> "Unknown"
            }

            // 2. Gender mapping
            val genderOut = if (registerType?.contains("Guest", true) == true) {
                "Unknown"
            } else {
                when {
                    // Codes compare as strings ignoring case, and a null gender equals neither
                    // code: "1" gives Male, "2" Female, null or empty Unknown, and any other value
                    // such as "3" gives Later.
                    gender.equals("1", true) -> "Male"
                    gender.equals("2", true) -> "Female"
                    gender.isNullOrEmpty() -> "Unknown"
                    else -> "Later"
                }
            }

            // 3. Checkout process
            val withinCheckout = when {
                entryPoint.isNullOrEmpty() -> "NO"
                // The match is exact and case-sensitive, so only a missing entry point or
                // "accountactivity" counts as outside checkout.
                entryPoint == "accountactivity" -> "NO"
                else -> "YES"
            }

            // 4. Language
            val lang = if (userSharedPreferences.isArabicMode()) "ar" else "en"

            // 5. Date strings
            regDate?.let { getDateTimeNow(it) }

            // 6. Name handling
            val nameParts = userName?.split(" ", limit = 2) ?: listOf(null, null)
            // limit = 2 keeps the rest in the last part: "Ann Marie Lee" gives "Ann" and "Marie
            // Lee"; a single word leaves lastName null, as does a null userName.
            val firstName = nameParts.getOrNull(0)
            val lastName = nameParts.getOrNull(1)

            // 7. Store mapping
            regDate?.let {
                val calendar = Calendar.getInstance()
                calendar.time = it
            }
            val store = AdjustHelper.getStoreGender(userSharedPreferences, pushGender)

            // 8. Store value
            val mappedStoreValue = AdjustHelper.getStoreValue(userSharedPreferences, storeValue)

            // 9. Timestamp format
            var formattedTimestamp = ""
            // Formats the current time, not regDate, in UTC with milliseconds and a +0000 offset;
            // if formatting throws, the value stays an empty string.
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                formattedTimestamp = sdf.format(Date(System.currentTimeMillis()))
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // 10. Store country and currency
            val countryCode = userSharedPreferences.countryCode()?.lowercase() ?: "null"
            // A missing country code becomes the literal text "null" for country and location,
            // while storeCountry stays null; a present code like "xy" is lowercase in those two
            // fields and "XY" in storeCountry.
            return SignInEventDataInsider(
                gender = genderOut,
                country = countryCode,
                location = countryCode,
                language = lang,
                name = userName,
                firstName = firstName,
                lastName = lastName,
                email = email,
                registrationDate = formattedTimestamp,
                timestamp = formattedTimestamp,
                registrationMethod = regMethod,
                withinCheckoutProcess = withinCheckout,
                storeLanguage = lang,
                storeCountry = userSharedPreferences.countryCode()?.lowercase(Locale.getDefault())?.uppercase(),
                currency = Helper.getSharedHelper().getCurrencyCode(),
                store = store,
                storeId = mappedStoreValue,
                signin_date = formattedTimestamp

            )
        }

        /**
         * Formats the given date, not the current time, as day/month/year using the device locale.
         */
        fun getDateTimeNow(date: Date): String =
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
    }
}

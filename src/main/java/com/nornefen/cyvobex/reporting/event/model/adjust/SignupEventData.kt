package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Immutable holder whose values are all strings. mapToSignupEventData never changes this instance;
 * it builds and returns a new one.
 */
class SignupEventData(
    val gender: String? = null,
    val country: String? = null,
    val location: String? = null,
    val language: String? = null,
    val name: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val registrationDate: String? = null,
    val dayOfTheWeek: String? = null,
    val dayOfTheMonth: String? = null,
    val hourOfTheDay: String? = null,
    val emailHashed: String? = null,
    val timestamp: String? = null,
    val phoneNumberHashed: String? = null,
    val registrationMethod: String? = null,
    val withinCheckoutProcess: String? = null,
    val storeLanguage: String? = null,
    val storeCountry: String? = null,
    val currency: String? = null
) {

    /**
     * Fill the signup event data based on the parameters. Returns the signup event data.
     *
     * @param name will be used to split into firstname and lastname
     * @param email expects the guest email address or the user registered email address
     * @param genderCode expects the gender code
     * @param registrationDate expects the registration date
     * @param registrationMethod expects the registration method
     * @param previousScreen expects the activity name from which the user is coming
     * @param phoneNumber expects the phone number
     * @param userSharedPreferences expects the user preferences for retrieving the user data
     */
    fun mapToSignupEventData(
        name: String?, email: String?,
        genderCode: String?, registrationDate: Date?,
        registrationMethod: String?, previousScreen: String?,
        phoneNumber: String?, userSharedPreferences: UserSharedPreferences
    ): SignupEventData {

        // Gender Events
        val gender = when {
            // Guest is checked first, so a guest signup always reports "Unknown" gender even when
            // a gender code is passed. The match ignores case.
            registrationMethod?.contains("Guest", true) == true -> {
                "Unknown"
            }
            "1".equals(genderCode, true) -> {
                "Male"
            }
            "2".equals(genderCode, true) -> {
                "Female"
            }
            else -> {
                // Only "1" and "2" are known codes. Any other non-empty code maps to "Later"; null
                // or empty maps to "Unknown".
                if (genderCode.isNullOrEmpty()) {
                    "Unknown"
                } else {
                    /**
                     *   Other: Later
                    Male: Male
                    Female:Female
                    Other (entered by the app user): Later
                     */
                    "Later"
                }
            }
        }

        // Registration Method
        val signupRegistrationMethod = when {
            // Branch order matters: "Guest" is tested before "Login", so a guest login maps to
            // "Guest Signin", not "Default Signin". All substring tests ignore case.
            registrationMethod?.contains("Guest", true) == true -> {
                if (registrationMethod?.contains("login", true) == true) {
                    "Guest Signin"
                } else {
                    "Guest Registration"
                }
            }
            registrationMethod?.contains("Login", true) == true -> {
                if (registrationMethod?.contains("login", true) == true) {
                    "Default Signin"
                } else {
                    "Default Registration"
                }
            }
            // Social methods are reported with "Facebook" labels.
            registrationMethod?.contains("Social", true) == true -> {
                if (registrationMethod?.contains("login", true) == true) {
                    "Facebook Signin"
                } else {
                    "Facebook Registration"
                }
            }
            registrationMethod?.contains("Registration", true) == true -> {
                if (registrationMethod?.contains("login", true) == true) {
                    "Default Signin"
                } else {
                    "Default Registration"
                }
            }
            else -> {
                "Unknown"
            }
        }

        // Checkout Events
        var withinCheckoutProcess = "NO"
        // Any non-empty previous screen other than exactly "accountactivity" counts as checkout.
        // The comparison is case-sensitive. A null or empty screen leaves "NO".
        previousScreen?.let {
            if (it.isNotEmpty() && it != "accountactivity") {
                withinCheckoutProcess = "YES"
            }
        }

        // Language used for both the language and the store language
        val lang = if (userSharedPreferences.isArabicMode()) "ar" else "en"
        // Day and month are zero-padded, as dd/MM/yyyy. A null date gives a null registrationDate.
        val registerDate = registrationDate?.let {
            getDateTimeNow(it)
        }

        // Splits only at the first space: "A B C" gives first "A" and last "B C". A single word
        // leaves lastName null. A null name leaves both null.
        val fullNameList = name?.split(" ", limit = 2) ?: listOf(null, null)
        val firstName = fullNameList.getOrNull(0)
        val lastName = fullNameList.getOrNull(1)

        var dayOfTheWeek: String? = null
        var dayOfTheMonth: String? = null
        var hourOfTheDay: String? = null

        // Initialize the calendar instance if registration date is not null
        val calendar = registrationDate?.let {
            // The calendar uses the default time zone, so the day and hour values are local time.
            Calendar.getInstance().apply {
                time = it
            }
        }

        // Extract the details from the calendar instance
        dayOfTheWeek = calendar?.get(Calendar.DAY_OF_WEEK)?.toString()
        dayOfTheMonth = calendar?.get(Calendar.DAY_OF_MONTH)?.toString()
        hourOfTheDay = calendar?.get(Calendar.HOUR_OF_DAY)?.toString()

        // The email is hashed as given, with no trimming or lowercasing, so "A@x" and "a@x" give
        // different hashes.
        val hashedEmail = email?.let {
            getHashedEmail(it)
        }
        val hashedPhoneNumber = phoneNumber?.let { hashString(it) }

        // Country and location come from the same preference, and language and storeLanguage share
        // lang. timestamp is the mapping time in epoch milliseconds, not the registration time.
        // countryCode() must be non-null.
        return SignupEventData(
            gender,
            AdjustHelper.getCountryNameFromPreferences(userSharedPreferences),
            AdjustHelper.getCountryNameFromPreferences(userSharedPreferences),
            lang,
            name,
            firstName,
            lastName,
            phoneNumber,
            email,
            // Registration details
            registerDate,
            dayOfTheWeek,
            dayOfTheMonth,
            hourOfTheDay,
            hashedEmail,
            System.currentTimeMillis().toString(),
            hashedPhoneNumber,
            signupRegistrationMethod,
            withinCheckoutProcess,
            lang,
            userSharedPreferences.countryCode()!!.lowercase(Locale.getDefault()),
            "KWD"
        )
    }

    /**
     * Hash the input string with SHA-256 as a lowercase hex string
     */
    fun hashString(input: String?): String? {
        // Gives 64 lowercase hex characters. A null input, or a missing SHA-256 provider, returns
        // null instead of throwing.
        input?.let {
            return try {
                MessageDigest.getInstance("SHA-256")
                    .digest(input.toByteArray(Charsets.UTF_8))
                    .joinToString("") {
                        "%02x".format(it)
                    }
            } catch (e: NoSuchAlgorithmException) {
                null
            }
        }
        return null
    }

    /**
     * Convert the bytes to a lowercase hex string
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // The 0xFF mask turns a signed byte into 0–255, so -1 becomes "ff". A one-digit result
            // is padded, so 10 becomes "0a".
            val hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length == 1)
                builder.append('0')
            builder.append(hex)
        }
        return builder.toString()
    }

    /***
     *  Get Hashed Email
     ***/
    fun getHashedEmail(email: String): String {
        return bytesToHex(getMessageDigest().digest(email.toByteArray(StandardCharsets.UTF_8)))
    }

    /***
     *  Message digest
     ***/
    private fun getMessageDigest(): MessageDigest {
        // Unlike hashString, a missing SHA-256 provider is printed here, and then the !! throws.
        var md: MessageDigest? = null
        try {
            md = MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return md!!
    }

    /**
     * Returns the date for signup event
     *
     * @param date expects the date
     * @return returns the date formatted as dd/MM/yyyy
     */
    fun getDateTimeNow(date: Date): String {
        // A new formatter is created on each call, because SimpleDateFormat holds mutable state.
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
    }

}

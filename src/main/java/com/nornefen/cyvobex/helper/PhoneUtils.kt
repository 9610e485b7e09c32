package com.nornefen.cyvobex.helper

import android.text.TextUtils
import com.nornefen.cyvobex.apicalls.response.Country

object PhoneUtils {

    // check mobile number length against the country's digit condition
    @JvmStatic
    fun phoneNumberValidationError(
        country: Country?,
        pNumber: String,
        arabic: Boolean
    ): String? {
        // An empty string means no error, so a missing country or digit rule never blocks input.
        if (country == null) {
            return ""
        }
        val maxVsMin = country.mobileDigit ?: return ""
        return if (maxVsMin.length > 0) {
            var min = ""
            var max = maxVsMin
            var result = false
            var errorMessage: String? = ""
            // a single value is both the minimum and the maximum digit count
            if (!maxVsMin.contains(",")) {
                min = maxVsMin
            }
            val digits =
                maxVsMin.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // "9,10" and "10,9" both end with min 9 and max 10, because the larger value always
            // becomes max.
            if (digits.size > 1) {
                max = digits[0]
                min = digits[1]
                //check if it is Range or Not max digit should be greater than min digit
                if (max.toInt() <= min.toInt()) {
                    val temp = min
                    min = max
                    max = temp
                }
            }
            // Too long (above max) or too short (below min) both return the country's message, in
            // Arabic when requested.
            result = pNumber.length > max.toInt()
            if (!TextUtils.isEmpty(min)) {
                if (pNumber.length < min.toInt()) {
                    return if (arabic) country.mobileErrorMessageAr else country.mobileErrorMessage
                }
            }
            if (!result) {
                return ""
            }

            errorMessage =
                if (arabic) country.mobileErrorMessageAr else country.mobileErrorMessage
            return errorMessage
        } else {
            ""
        }
    }

    @JvmStatic
    fun getFieldMaxLength(mobileDigit: String?): Int {
        // With no rule, the field allows 10 digits.
        if (TextUtils.isEmpty(mobileDigit)) {
            return 10
        }
        var min: String? = null
        var max: String? = null

        //check if it is Range or Not max digit should be greater than min digit
        //Exp: mobileDigit = "9,10" then add 10 digit as a maxlength
        //Exp: mobileDigit = "10" then add 10 digit as a maxlength
        val maxVsMin =
            mobileDigit!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The larger of the two values is used whatever the order, in line with the swap in
        // phoneNumberValidationError.
        if (maxVsMin.size > 1) {
            min = maxVsMin[0]
            max = maxVsMin[1]
            return if (min.toInt() > max.toInt()) min.toInt() else max.toInt()
        }
        return mobileDigit.toInt()
    }

}

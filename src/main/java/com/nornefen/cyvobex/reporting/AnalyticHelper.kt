/*
 * Swaps in the literal "na" for a null or empty value and passes any other value through
 * unchanged.
 */
package com.nornefen.cyvobex.reporting

import android.text.TextUtils

object AnalyticHelper {
    @JvmStatic
    fun getStringOrNa(value: String?): String? {
        return if (TextUtils.isEmpty(value)) {
            "na"
        } else value

    }

}

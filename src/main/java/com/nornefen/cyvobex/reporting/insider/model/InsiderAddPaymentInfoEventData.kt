/*
 * Builds the add-payment-info event payload from the chosen payment method, user preferences and a
 * pid. Country, language and store ID come from the preferences, and currency comes from the
 * shared helper. Any exception yields a fixed default payload instead.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.util.Locale

data class InsiderAddPaymentInfoEventData(
  var payment_method: String? = null, 
  var store_country: String? = null, 
  var store_language: String? = null,
  var currency: String? = null,
  var store_id: String? = null
) {
  companion object {
    fun mapToInsiderAddPaymentInfoEventData(
      paymentMethod: String?,
      userSharedPreferences: UserSharedPreferences?,
      pid: String?
    ): InsiderAddPaymentInfoEventData {
      return try {
        val paymentMethodValue = paymentMethod ?: ""
        // A null preferences object gives an empty country, and a lowercase code such as "kw"
        // becomes "KW".
        val countryCode = userSharedPreferences?.countryCode()?.uppercase(Locale.ROOT) ?: ""
        // Null preferences count as not Arabic, so the language falls back to "en".
        val isArabicMode = userSharedPreferences?.isArabicMode() == true
        val newLanguage = if (isArabicMode) "ar" else "en"
        val currency = Helper.sharedHelper.getCurrencyCode()
        // A null pid is passed as "", and a null store lookup falls back to "4194".
        val storeId = AdjustHelper.getStoreValue(userSharedPreferences, pid ?: "") ?: "4194"

        InsiderAddPaymentInfoEventData(
          payment_method = paymentMethodValue,
          store_country = countryCode,
          store_language = newLanguage,
          currency = currency,
          store_id = storeId
        )
      } catch (e: Exception) {
        // The default keeps the given payment method but fixes the language to "en", the currency
        // to "KWD" and the store to "4194".
        e.printStackTrace()
        // Return default InsiderAddPaymentInfoEventData
        InsiderAddPaymentInfoEventData(
          payment_method = paymentMethod ?: "",
          store_country = "",
          store_language = "en",
          currency = "KWD",
          store_id = "4194"
        )
      }
    }
  }
}

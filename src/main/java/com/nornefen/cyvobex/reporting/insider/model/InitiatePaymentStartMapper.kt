/*
 * Turns raw checkout values into an InitiatePaymentStartInsider. The main branch parses the
 * amount, resolves the store ID through getStoreValue and normalises the country. If anything in
 * that branch throws, the outer catch builds a second record with zero amounts, empty-string
 * defaults and a UTC-formatted timestamp.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.reporting.event.model.adjust.BoutiqueViewEventData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object InitiatePaymentStartMapper {
  fun mapToInitiatePaymentStartInsider(
    createdAtMillis: Long?,
    email: String?,
    store: String?,
    countryCode: String?,
    orderAmount: String?,
    itemsCount: String?,
    storeId: String?
  ): InitiatePaymentStartInsider {
    return try {
      // A null createdAtMillis stamps the record with the current time instead.
      val date = try {
        if (createdAtMillis != null) Date(createdAtMillis) else Date()
      } catch (e: Exception) {
        e.printStackTrace()
        Date()
      }

      // An unparsable amount falls back to "0.0"
      val amountStr = try {
        (orderAmount?.toDouble() ?: 0.0).toString()
      } catch (e: Exception) {
        "0.0"
      }
      // amountStr is always decimal text here: "12.5" stays "12.5", while a null or non-numeric
      // orderAmount such as "abc" becomes "0.0". The checked result fills both amount fields.
      val amount = StringUtils.checkValidDoubleValue(amountStr)

      // A missing email or store ID becomes "na", and the country is upper-cased only when not
      // blank, so "kw" gives "KW" and "  " gives "".
      InitiatePaymentStartInsider(
        transaction_amount = amount,
        email = email ?: "na",
        store_id = getStoreValue(storeId) ?: "na",
        amount = amount,
        store_country = countryCode?.takeIf { it.isNotBlank() }?.uppercase() ?: "",
        store = store,
        transaction_date = date,
        timestamp = createdAtMillis.toString()
      )
    } catch (e: Exception) {
      e.printStackTrace()
      // Unlike the main branch's raw millis, this timestamp is UTC text in yyyy-MM-dd HH:mm:ss.SSS
      // Z form, or empty when createdAtMillis is null or formatting fails.
      val timestamp = try {
        if (createdAtMillis != null) {
          val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
          sdf.timeZone = TimeZone.getTimeZone("UTC")
          sdf.format(Date(createdAtMillis))
        } else {
          ""
        }
      } catch (e: Exception) {
        e.printStackTrace()
        ""
      }
      try {
        if (createdAtMillis != null) {
          val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
          formatter.timeZone = TimeZone.getTimeZone("UTC")
          formatter.format(Date(createdAtMillis))
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
      // This fallback uses empty strings instead of "na" and zero amounts, and passes the country
      // through without upper-casing.
      InitiatePaymentStartInsider(
        transaction_amount = 0.0,
        email = email ?: "",
        store_id = "",
        amount = 0.0,
        store_country = countryCode ?: "",
        store = store ?: "",
        transaction_date = try {
          if (createdAtMillis != null) Date(createdAtMillis) else Date()
        } catch (e: Exception) {
          e.printStackTrace()
          Date()
        },
        timestamp = timestamp
      )
    }
  }

  /**
   * A non-empty preCalculatedStoreId wins; otherwise the stored key gender is used, then "4194".
   * If reading preferences throws, value keeps "4194", so the result is never null despite the
   * nullable return type.
   */
  private fun getStoreValue(preCalculatedStoreId: String?): String? {
    var value = "4194"
    try {
      // Use pre-calculated storeId if provided, otherwise the stored key gender, else the default ID
      value = if (preCalculatedStoreId.isNullOrEmpty()) {
        BoutiqueViewEventData.sharedPreferences.getKeyGender() ?: "4194"
      } else {
        preCalculatedStoreId
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return value
  }
}

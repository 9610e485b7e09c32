/*
 * Builds an InsiderTransactionCancelModel from checkout values passed in by the caller and from
 * app-wide state: the application's cart model, shared preferences and the shared helper's
 * currency code. mapToTransactionCancelModel parses each numeric string on its own, and each parse
 * has its own fallback to 0.0. It then calls getAffiliation and getStoreValue to fill the
 * affiliation and store id. An Exception escaping these steps is caught and replaced by a model of
 * fixed defaults, so it does not reach the caller.
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.annotation.SuppressLint
import android.text.TextUtils
import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.reporting.event.model.adjust.BoutiqueViewEventData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object InsiderTransactionCancelTracker {

    @JvmStatic
    @SuppressLint("SuspiciousIndentation", "DefaultLocale")
    fun mapToTransactionCancelModel(
        bagItems: List<MyBagItemDetails?>?,
        transactionId: String?,
        cartTotal: String?,
        taxCost: String?,
        shippingCost: String?,
        couponDiscountAmount: String?,
        isStoreCreditUsed: Boolean?,
        storeCredit: String?,
        storeCurrencySign: String?,
        storeId: String?,
        paymentMethod: String?,
        isGiftCart: String?,
        offerDetails: String?
    ): InsiderTransactionCancelModel {
       return try {
           val mApplication = CyvobexApplication.application
           var cartSize: String? = "0"
           var itemIds: String? = ""
           val cartModel = mApplication?.cartPlusModel
           val helper = CartPlusHelper()
           // A missing cart model or a missing item count gives a cart size of "0".
           cartSize =
               cartModel?.data?.itemsCount?.toString() ?: "0"
           itemIds = try {
               // Product ids come from the cart model. The value is "na" when there is no cart
               // model or the helper returns null, and an empty string if the helper throws.
               if (cartModel != null) helper.getCartItemsProductIds(cartModel) ?: "na" else "na"
           } catch (e: Exception) {
               ""
           }
           val storeLanguage = if (BoutiqueViewEventData.sharedPreferences.isArabicMode) "ar" else "en"
           val currencyCode = Helper.getSharedHelper().getCurrencyCode()
           val mTaxCost = 0.0
           val shipping: Double = try {
               // A null shippingCost is treated as "0.0" and a blank one as 0.0; a parse exception
               // also yields 0.0.
               val shippingValue = shippingCost ?: "0.0"
               if (shippingValue.isNotBlank()) StringUtils.checkValidDoubleValue(shippingValue) else 0.0
           } catch (e: Exception) {
               0.0
           }
           var transactionValue = 0.0

           var storeCreditDeducted = 0.0
           // Store credit is parsed only when the flag is exactly true; false or null leaves the
           // deducted amount at 0.0.
           if (isStoreCreditUsed == true) {
               val checkedCredit =
                   if (storeCredit != null && storeCredit.isNotEmpty()) storeCredit else null
               storeCreditDeducted = StringUtils.checkValidDoubleValue(checkedCredit ?: storeCredit)
           }
           // Current time formatted in UTC as "yyyy-MM-dd HH:mm:ss", or null if formatting throws.
           val dateTime: String? = try {
               val date = Date(System.currentTimeMillis())
               @SuppressLint("SimpleDateFormat") val df =
                   SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
               df.timeZone = TimeZone.getTimeZone("UTC")
               df.format(date)
           } catch (e: java.lang.Exception) {
               e.printStackTrace()
               null
           }

           // The model's timeStamp is this epoch-millisecond value converted to a string.
           val mills = System.currentTimeMillis()

           // If cartTotal cannot be parsed, the transaction value keeps its 0.0 default rather
           // than failing the whole mapping.
           try {
               transactionValue = StringUtils.checkValidDoubleValue(cartTotal ?: "0.0")
           } catch (e: Exception) {
               // value stays 0.0
           }

           val nTaxCost: Double = try {
               String.format(Locale.US, "%.2f", StringUtils.checkValidDoubleValue(taxCost)).toDouble()
           } catch (e: java.lang.Exception) {
               mTaxCost
           }

           // Ignores case and surrounding whitespace: " TRUE " or "yes" gives "Yes", and anything
           // else, including null, gives "No".
           val isGiftCardFlow =
               if (isGiftCart?.trim()?.lowercase() == "yes" || isGiftCart?.trim()
                       ?.lowercase() == "true"
               ) "Yes" else "No"

           val affiliation = getAffiliation()
           // Arguments are positional and must follow the constructor's field order. Null
           // transaction id, payment method and coupon become empty strings, and a null country
           // code becomes "".
           val item = InsiderTransactionCancelModel(
               affiliation,
               nTaxCost,
               transactionId ?: "",
               storeCreditDeducted,
               paymentMethod ?: "",
               shipping,
               storeLanguage,
               (transactionValue) ?: 0.0,
               isGiftCardFlow,
               getStoreValue(storeId ?: ""),
               BoutiqueViewEventData.sharedPreferences.countryCode()?.uppercase() ?: "",
               currencyCode,
               cartSize,
               couponDiscountAmount ?: "",
               itemIds,
               mills.toString()
           )
          item
       } catch (e: java.lang.Exception) {
           e.printStackTrace()
           // Fallback model with fixed defaults; storeCredit is null here, unlike the 0.0 of the
           // normal path.
           val item = InsiderTransactionCancelModel(
               "Kuwait Store",
               0.0,
               "",
               null,
               "",
               0.0,
               "en",
               0.0,
               "No",
               "4194",
               "",
               "",
               "0",
               "",
               "",
               ""
           )
           item
       }

    }

    /**
     * Returns "<countryName> Store" from the country JSON saved in shared preferences; for
     * example, a countryName of "Qatar" gives "Qatar Store". Empty stored info, a null parse
     * result, an empty name or a parse exception all leave "Kuwait Store".
     */
    fun getAffiliation(): String {
        var affiliation = "Kuwait Store"
        try {
            val mCountryInfo = BoutiqueViewEventData.sharedPreferences.currentCountryInfo
            var country: Country? = null
            if (!TextUtils.isEmpty(mCountryInfo)) country =
                Gson().fromJson(mCountryInfo, Country::class.java)
            if (country == null) return affiliation
            val countryName: String? = country.countryName
            if (!TextUtils.isEmpty(countryName)) affiliation = "$countryName Store"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return affiliation
    }

    /**
     * Returns storeId unless it is null or empty, in which case the value from getKeyGender() is
     * used instead; "4194" is returned only if that lookup throws.
     */
    private fun getStoreValue(storeId: String?): String? {
       return try {
           var mstoreId = storeId
           if (storeId == null || storeId.isEmpty()) {
               mstoreId =
                   BoutiqueViewEventData.sharedPreferences.getKeyGender()
           }
           mstoreId
       } catch (e: Exception) {
           e.printStackTrace()
           "4194"
       }
    }
}

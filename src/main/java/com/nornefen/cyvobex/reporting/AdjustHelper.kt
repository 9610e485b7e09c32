/*
 * Derives reporting values from the user's stored preferences and cart: country name, affiliation
 * label, store keys, converted prices, comma-joined cart ids, and SHA-256 hex hashes of email and
 * phone. Country-based helpers parse the JSON in currentCountryInfo into Country with Gson on
 * every call, so each result reflects the country stored at that moment. Most helpers catch
 * exceptions, print them and return a fallback ("", a default or the input) instead of throwing.
 * getAffiliation and the hashing helpers do not catch, and getMessageDigest rethrows as
 * RuntimeException.
 */
package com.nornefen.cyvobex.reporting

import android.text.TextUtils
import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class AdjustHelper {

    companion object {

        /**
         * Returns "" for null preferences, an empty stored string, a null parse result or any
         * parse failure.
         */
        fun getCountryNameFromPreferences(preferences: UserSharedPreferences?): String {
            try {
                val selectedCountryStr = preferences?.currentCountryInfo ?: return ""
                if (selectedCountryStr.isEmpty()) {
                    return ""
                }
                // Gson returns null for empty JSON input, and the ?. chain turns that into "".
                return Gson().fromJson(selectedCountryStr, Country::class.java)?.countryName ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * A non-empty storeGender wins over the stored key, and both are passed through
         * Helper.getStoreKey. "women" is returned only if that call throws.
         */
        fun getStoreGender(preferences: UserSharedPreferences?, storeGender: String): String {
            var storeGenderVal = "women"
            try {
                storeGenderVal = if (StringUtils.isNullOrEmpty(storeGender)) Helper.getStoreKey(
                    preferences?.keyGenderKey
                ) else Helper.getStoreKey(storeGender)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return storeGenderVal
        }

        fun getStoreValue(preferences: UserSharedPreferences?, storeValue: String?): String? {
            // The default is kept only if the assignment throws. A null or empty storeValue
            // otherwise yields preferences?.keyGender, which is null when preferences is null.
            var storeValueVal: String? = "4194"
            try {
                storeValueVal = if (StringUtils.isNullOrEmpty(storeValue)) preferences?.keyGender
                else storeValue
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return storeValueVal
        }

        /**
         * Produces "<countryName> Store" and falls back to the fixed label when there is no stored
         * country, the parse gives null, or the name is empty. Gson parse errors are not caught
         * here.
         */
        fun getAffiliation(sharedPreferences: UserSharedPreferences): String {
            val countryStr = sharedPreferences.currentCountryInfo
            var country: Country? = null
            if (!TextUtils.isEmpty(countryStr)) {
                country = Gson().fromJson(countryStr, Country::class.java)
            }
            val affiliation = "Kuwait Store"
            if (country == null) {
                return affiliation
            }
            val countryName = country.countryName
            return if (!TextUtils.isEmpty(countryName)) {
                "$countryName Store"
            } else affiliation
        }

        /**
         * Unlike the other overload, this one always takes the key stored in preferences.
         */
        fun getStoreGender(preferences: UserSharedPreferences?): String {
            var storeGenderVal = "women"
            try {
                storeGenderVal = Helper.getStoreKey(preferences?.keyGenderKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return storeGenderVal
        }

        /**
         * Divides the price by the stored country's conversion_rate. For example, "1,000" with
         * rate "4" gives 1000.0 / 4.0 = 250.0, which is formatted with "%.3f".
         */
        fun conversionPrice(price: String?): String? {
            try {
                if (TextUtils.isEmpty(price)) {
                    return ""
                }
                // Reads a fresh UserSharedPreferences instance instead of taking one as a
                // parameter like the other helpers.
                val sharedPreferences = UserSharedPreferences()
                val countryStr = sharedPreferences.currentCountryInfo
                if (!TextUtils.isEmpty(countryStr)) {
                    val country = Gson().fromJson(countryStr, Country::class.java)
                    if (country != null) {
                        val countryConvertPrice = country.conversion_rate
                        // An empty rate returns the price unchanged, without formatting.
                        return if (TextUtils.isEmpty(countryConvertPrice)) {
                            price
                        } else {
                            var resultedPrice: Double? = null
                            if (!TextUtils.isEmpty(countryConvertPrice) && !TextUtils.isEmpty(price)) {
                                resultedPrice =
                                    getDouble(price) / getDouble(countryConvertPrice)
                            }
                            if (resultedPrice != null) {
                                PaymentHelper.getPrecisionFormattedString(
                                    "%.3f",
                                    resultedPrice.toFloat()
                                )
                            } else {
                                null
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure returns null, which callers can tell apart from the "" returned for
                // empty input.
                return null
            }
            // Reached when there is no stored country or it parses to null, so the price passes
            // through unconverted.
            return price
        }

        /**
         * Strips thousands commas before parsing, so "1,250.50" gives 1250.5. Null or unparsable
         * text gives 0.0.
         */
        fun getDouble(priceStr: String?): Double {
            var priceVal = 0.0
            try {
                if (priceStr != null) {
                    priceVal = priceStr.replace(",", "").toDouble()
                }
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            return priceVal
        }

        /**
         * Flattens the items of every collection into one comma-separated list. Collections whose
         * items list is null add nothing, and a null model or an empty cart gives "".
         */
        fun getCartItemsSkuIds(model: CartPlusModel?): String {
            var skuIdsString: String? = ""
            try {
                val skuList = model?.data?.itemCollection
                    ?.asSequence()
                    ?.flatMap { it.items?.asSequence() ?: emptySequence() }
                    ?.map { it.sku }
                    ?.joinToString(",")
                skuIdsString = skuList
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return skuIdsString ?: ""
        }

        /**
         * Same flattening as getCartItemsSkuIds, but it collects product_id instead of sku.
         */
        fun getCartItemsProductIds(model: CartPlusModel?): String {
            var skuIdsString: String? = ""
            try {
                val skuList = model?.data?.itemCollection
                    ?.asSequence()
                    ?.flatMap { it.items?.asSequence() ?: emptySequence() }
                    ?.map { it.product_id }
                    ?.joinToString(",")
                skuIdsString = skuList
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return skuIdsString ?: ""
        }

        fun getHashedEmail(email: String): String {
            return getMessageDigest().digest(
                email.trim().lowercase(Locale.ROOT)
                    .toByteArray(StandardCharsets.UTF_8)
            )
                .joinToString("") { "%02x".format(it) }
        }

        // normal string -> sha-256 -> hashed string
        fun getHashedPhone(phone: String): String {
            // Removes spaces, plus signs and hyphens, then strips one leading "00" or else one
            // leading "0". For example, "00965 5555" becomes "9655555" and "055-1234" becomes
            // "551234".
            val cleanedPhone = phone
                .replace(" ", "")
                .replace("+", "")
                .replace("-", "")
                .let {
                    if (it.startsWith("00")) it.replaceFirst("00", "")
                    else if (it.startsWith("0")) it.replaceFirst("0", "")
                    else it
                }

            return getMessageDigest().digest(
                cleanedPhone.toByteArray(StandardCharsets.UTF_8)
            ).joinToString("") { "%02x".format(it) }
        }

        /**
         * Each call gets a new MessageDigest, so callers never share one digest's internal state.
         */
        fun getMessageDigest(): MessageDigest {
            return try {
                MessageDigest.getInstance("SHA-256")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                throw RuntimeException("SHA-256 algorithm not available", e)
            }
        }

        /**
         * Each byte becomes two lowercase hex digits, the same encoding the hashing helpers use
         * inline.
         */
        fun bytesToHex(hash: ByteArray): String {
            return hash.joinToString("") { "%02x".format(it) }
        }
    }
}

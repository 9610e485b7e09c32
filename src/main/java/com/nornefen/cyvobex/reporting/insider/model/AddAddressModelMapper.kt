/*
 * Builds an address-added event model from the caller's arguments and fills gaps from user
 * preferences. The main method first stores the given preferences in a shared field, and the two
 * private helpers read that field, so it must be set before they run. The field keeps the last
 * preferences passed, across calls.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

object AddAddressModelMapper {
    private var sharedPreferences: UserSharedPreferences? = null
    @JvmStatic
    fun mapToAddAddressModel(
        shippingAddressId: String?,
        countryCode: String?,
        language: String?,
        pageName: String?,
        userSharedPreferences: UserSharedPreferences?,
        gender:String?,
       value:String?

    ): AddAddressModelInsider {
        sharedPreferences=userSharedPreferences
        // The arguments are positional. The store field gets the resolved gender, store_id gets
        // the resolved value, and delivery_address_added is always the text true.
        return AddAddressModelInsider(
            countryCode?.lowercase() ?: "",
            shippingAddressId ?: "",
            language ?:"",
            "true",
            getStoreGender(gender),
            getStoreValue(value),
            pageName ?: ""
        )
    }

    private fun getStoreGender(value: String?): String {
        var storeGender = "women"
        try {
            // Fall back to the stored gender key when none is given
            val genderKey = if (value.isNullOrBlank()) {
                sharedPreferences?.getKeyGenderKey()
            } else {
                value
            }
            // A null key or a null lookup result keeps the women default, so a blank gender with
            // no preferences gives women.
            genderKey?.let { Helper.getStoreKey(it) }?.let { storeGender = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return storeGender
    }

    private fun getStoreValue(value: String?): String {
        var storeValue = "4194"
        try {

            // A blank value falls back to the stored keyGender, and to the default when the
            // preferences or keyGender are null.
            storeValue = if (value.isNullOrBlank()) {
                sharedPreferences?.keyGender ?: storeValue
            } else {
                value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return storeValue
    }

}

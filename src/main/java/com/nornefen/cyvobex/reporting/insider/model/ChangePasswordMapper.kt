/*
 * Builds a change-password event from the caller's arguments and from newly created user
 * preferences. The preferences supply the language flag and the stored gender key, which
 * getStoreGender turns into a store name. Null strings become empty.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences

object ChangePasswordMapper {
    fun mapToChangePasswordModel(
        countryCodeOrEmail: String?,
        email: String?,
        storeId: String?,
        pageName: String?,
        shippingAddressId: String?,
        eventName: String?
    ): ChangePasswordModel {
        val userProfileSharedPreferences = UserProfileSharedPreferences()
        val preferences = UserSharedPreferences()
        // The key is asserted non-null, so a null stored key throws before any model is built.
        val keyGenderKey = preferences.getKeyGenderKey()

        return ChangePasswordModel(
            email = email ?: "",
            storeLanguage = if (preferences.isArabicMode()) "ar" else "en",
            store = getStoreGender(keyGenderKey!!,preferences),
            pageName = pageName ?: "",
            eventName = eventName ?: "",
            storeId = storeId ?: ""
        )
    }

    private fun getStoreGender(value: String, userSharedPreferences: UserSharedPreferences): String {
        var storeGender: String = "women"
        try {
            // An empty key re-reads the same stored key. If the lookup throws, the women default
            // is returned.
            storeGender = if (StringUtils.isNullOrEmpty(value)) {
                Helper.getStoreKey(userSharedPreferences.getKeyGenderKey())
            } else {
                Helper.getStoreKey(value)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return storeGender
    }

}

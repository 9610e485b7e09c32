/*
 * Builds the gift-card send event payload for Adjust reporting from a bag item and user
 * preferences. The factory picks the card amount, treating "custom" as a pointer to
 * customGiftcardAmount, and runs it through the StringUtils and AdjustHelper conversion chain.
 * Gender comes from AdjustHelper.getStoreGender using keyGenderKey. Recipient name and mobile are
 * copied from the item, and the four store fields are set to "".
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * No parameter has a default, so the factory must pass every field explicitly.
 */
class SendGiftCardEventData(
    val gender: String?,
    val country: String?,
    val location: String?,
    val language: String?,
    val firstName: String?,
    val lastName: String?,
    val value: String?,
    val currencyCode: String?,
    val store: String?,
    val storeId: String?,
    val storeCountry: String?,
    val storeLanguage: String?,
    val recipientName: String?,
    val recipientNumber: String?,
    val timestamp: String?
) {
    companion object {
        fun createSendGiftCardEventData(
            userProfileSharedPreferences: UserProfileSharedPreferences,
            userSharedPreferences: UserSharedPreferences,
            giftCard: MyBagItemDetails?
        ): SendGiftCardEventData {
            // When giftCard is null, the comparison is false and the else branch stringifies null
            // into "null", which then enters commonNullCheck. The !! on the custom branch cannot
            // throw, because equality with "custom" already implies giftCard is non-null.
            val valueAmount = if (giftCard?.giftcardAmount == "custom") {
                giftCard!!.customGiftcardAmount.toString()
            } else {
                giftCard?.giftcardAmount.toString()
            }
            val value = StringUtils.checkValidDoubleValue(
                AdjustHelper.conversionPrice(
                    StringUtils.commonNullCheck(valueAmount)
                )
            ).toString()
            val language =
                if (userSharedPreferences.isArabicMode) "ar" else "en"
            // Requires keyGenderKey to be set: a null preference throws here, and this method does
            // not catch it.
            val gender =
                AdjustHelper.getStoreGender(userSharedPreferences, userSharedPreferences.keyGenderKey!!)
            val country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            val location = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            val firstName = userProfileSharedPreferences.firstName
            val lastName = userProfileSharedPreferences.lastName
            // Both recipient fields are null when giftCard is null.
            val recipientName = giftCard?.giftcardRecipientName
            val recipientNumber = giftCard?.giftcardRecipientMobile
            val timestamp = System.currentTimeMillis().toString()
            return SendGiftCardEventData(
                gender = gender,
                country = country,
                location = location,
                language = language,
                firstName = firstName,
                lastName = lastName,
                value = value,
                currencyCode = "KWD",
                store = "",
                storeId = "",
                storeCountry = "",
                storeLanguage = "",
                recipientName = recipientName,
                recipientNumber = recipientNumber,
                timestamp = timestamp
            )
        }
    }
}

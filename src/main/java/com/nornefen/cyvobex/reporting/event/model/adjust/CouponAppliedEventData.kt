/*
 * Builds a flat record of string fields describing a coupon application, filled from a cart
 * response and two user preference stores. The companion factory takes the coupon result,
 * quantities, grand total and coupon code from the cart, and identity and contact values from the
 * profile preferences. It fixes the currency to "KWD" and leaves the order-level fields null.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import android.content.Context
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * Every field is a nullable string defaulting to null, so a record can be built with any subset of
 * values; the grouping comments are the only structure.
 */
class CouponAppliedEventData(
    //Event
    val successful: String? = null,
    val quantity: String? = null,

    //customer
    val customerId: String? = null,

    //regional
    val language: String? = null,
    val country: String? = null,
    val currency: String? = null,

    //extra customer
    val gender: String? = null,

    val timestamp: String? = null,
    val totalCartValue: String? = null,
    val totalCartQuantity: String? = null,
    val coupon: String? = null,
    val couponDiscountPercentage: String? = null,
    val tax: String? = null,
    val deliveryFees: String? = null,
    val city: String? = null,
    val region: String? = null,
    val phone: String? = null,
    val phoneHashed: String? = null,
    val name: String? = null,
    val email: String? = null,
    val emailHashed: String? = null,
    val paymentMethod: String? = null,
    val orderId: String? = null,
    val expressDelivery: String? = null
) {

    companion object {
        /**
         * Precondition: cart.data and its cartValidations.couponApply must be non-null, because a
         * null anywhere in that chain reaches the !! and throws NullPointerException.
         */
        fun createCouponAppliedEventData(
            userProfileSharedPreferences: UserProfileSharedPreferences,
            userSharedPreferences: UserSharedPreferences,
            context: Context?,
            cart: CartPlusModel
        ): CouponAppliedEventData {
            // quantity stringifies the nullable total itself, so a missing total becomes the text
            // "null", while totalCartQuantity stays null. A missing grandTotal yields "". Phone
            // and email fall back to "", and each hash is computed only for a non-empty value. For
            // name, first "Ann" with a blank last name gives "Ann", and two missing names give "".
            return CouponAppliedEventData(
                successful = if (cart.data?.cartValidations?.couponApply!!) "y" else "n",
                //Event
                quantity = (cart.data?.totalQty).toString(),

                //customer
                customerId = userProfileSharedPreferences.emailId,

                //regional
                language = if (userSharedPreferences.isArabicMode()) "ar" else "en",
                country = AdjustHelper.getCountryNameFromPreferences(
                    userSharedPreferences
                ),
                currency = "KWD",

                //extra customer
                gender = userProfileSharedPreferences.gender,

                timestamp = System.currentTimeMillis().toString(),
                totalCartValue = cart.data?.grandTotal?.let { StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(it))).toString() } ?: "",
                totalCartQuantity = cart.data?.totalQty?.toString(),
                coupon = cart.data?.couponCode,
                couponDiscountPercentage = null,
                tax = null,
                deliveryFees = null,
                city = null,
                region = null,
                phone = userProfileSharedPreferences.mobileNo.orEmpty(),
                phoneHashed = userProfileSharedPreferences.mobileNo?.takeIf { it.isNotEmpty() }
                    ?.let { AdjustHelper.getHashedPhone(it) }.orEmpty(),
                name = listOfNotNull(
                    userProfileSharedPreferences.firstName?.takeIf { it.isNotBlank() },
                    userProfileSharedPreferences.lastName?.takeIf { it.isNotBlank() }
                ).joinToString(" "),
                email = userProfileSharedPreferences.emailId.orEmpty(),
                emailHashed = userProfileSharedPreferences.emailId?.takeIf { it.isNotEmpty() }
                    ?.let { AdjustHelper.getHashedEmail(it) }.orEmpty(),
                paymentMethod = null,
                orderId = null,
                expressDelivery = null
            )
        }
    }
}

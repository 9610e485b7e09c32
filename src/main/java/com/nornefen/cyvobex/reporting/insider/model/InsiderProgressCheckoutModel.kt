/*
 * Holds checkout-progress analytics values as nullable strings. The from factory turns the
 * gift-card flag into "Yes" or "No". It also reads the currency from the shared helper and stamps
 * a fixed page version.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper

data class InsiderProgressCheckoutModel(
val  cart_size: String?,
val  currency: String?,
val cart_value:String?,
val  store_id: String?,
val is_gift_card: String?,
val store_country: String?,
val  store_language: String?,
val  checkout_step :String?,
val cart_items: String?,
val page_version: String?,
) {
companion object {
            @JvmStatic
            fun from(
                 cart_size: String?,
                 currency: String?,
                 cart_value:String?,
                 store_id: String?,
                is_gift_card: String?,
                 store_country: String?,
                 store_language: String?,
                 checkout_step :String?,
                 cart_items: String?,

            ): InsiderProgressCheckoutModel {
                // A null flag becomes the string "null" and maps to "No". Matching is after
                // trimming and lowercasing, so " TRUE " and "YES" give "Yes". Any other text, such
                // as "1", gives "No".
                val gift_card = when (is_gift_card?.trim().toString().lowercase()) {
                            "yes" -> "Yes"
                            "true" -> "Yes"
                            else -> "No"
                        }
                // The currency is read from Helper.getSharedHelper() at call time. page_version is
                // always the fixed string shown.
                return InsiderProgressCheckoutModel(cart_size,
                    Helper.getSharedHelper().currencyCode, cart_value,store_id
                , gift_card, store_country,
                store_language, checkout_step, cart_items, page_version = "8.5.22"
                )
            }
        }
}

/*
 * Turns the app's event models into calls on the Insider SDK singleton. Each method either builds
 * an InsiderProduct with createNewProduct and passes it to a product call (wishlist, cart, product
 * detail), or opens an event with tagEvent, adds named parameters and finishes it with build().
 * Most fields first pass through the normalizers near the end of the class (safe, safeOrEmpty,
 * safeCelebrity, orZero, nullIfBlankOrNa), so missing values reach the SDK as "na", an empty
 * string, 0.0 or the text "null" rather than as null. The class keeps no state, so calls can come
 * in any order, and nearly every method catches its own exceptions. The nested Helper object
 * converts gender values and builds phone numbers from stored preferences.
 */
package com.nornefen.cyvobex.reporting.insider.insideranalytics

import android.util.Log

import com.google.gson.Gson
import com.nornefen.cyvobex.InsiderConstant
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.insider.model.AddAddressModelInsider
import com.nornefen.cyvobex.reporting.insider.model.BottomNavigationInsiderModel
import com.nornefen.cyvobex.reporting.insider.model.ChangePasswordModel
import com.nornefen.cyvobex.reporting.insider.model.ErrorEventModel
import com.nornefen.cyvobex.reporting.insider.model.FilterEventModel
import com.nornefen.cyvobex.reporting.insider.model.GiftCardRedeemedModel
import com.nornefen.cyvobex.reporting.insider.model.InAppDeepLinkEventData
import com.nornefen.cyvobex.reporting.insider.model.InitiatePaymentStartInsider
import com.nornefen.cyvobex.reporting.insider.model.InsiderAddPaymentInfoEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderAddWishlistModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderAppNewSessionModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderInitiateCheckoutEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderPageLoadEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderProductViewEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderProfileUpdateModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderProgressCheckoutModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderPromotionClickModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderSearchEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderTransactionCancelModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderTransactionFailedModel
import com.nornefen.cyvobex.reporting.insider.model.ItemAddedToCartEventModel
import com.nornefen.cyvobex.reporting.insider.model.ItemRemoveCartEventModel
import com.nornefen.cyvobex.reporting.insider.model.MyAccountEventModel
import com.nornefen.cyvobex.reporting.insider.model.NotifyMeInsiderModel
import com.nornefen.cyvobex.reporting.insider.model.PaymentCompleteInsider
import com.nornefen.cyvobex.reporting.insider.model.ShareEventInsiderModel
import com.nornefen.cyvobex.reporting.insider.model.SignInEventDataInsider
import com.nornefen.cyvobex.reporting.insider.model.StoreSelectedInsiderModel
import com.nornefen.cyvobex.reporting.insider.model.UserOptEventData
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderGender
import com.useinsider.insider.InsiderProduct

import java.util.Locale
import javax.inject.Inject

import unnamed.SignupEventDataInsider

/**
 * The class has no fields and an empty injectable constructor, so all instances behave the same.
 * Each method reads only its arguments and the Insider singleton.
 */
class InsiderAnalytics @Inject constructor() {
    /**
     * Identity fields go through nullIfBlankOrNa, so a missing id or name becomes the text "null",
     * while custom attributes go through safe() and become "na". The url, piu and na attributes
     * use safeOrEmpty instead, so a missing value there is sent as "" and present values are
     * trimmed.
     */
    fun trackDefaultAddToWishlistInsider(eventData: InsiderAddWishlistModel) {
        try {
            // A null or empty taxonomy is replaced by the single entry "null", so createNewProduct
            // always gets a non-empty array. For example, null becomes ["null"], while ["Shoes"]
            // stays ["Shoes"].
            val safeTaxonomy = eventData.taxonomy?.takeIf { it.isNotEmpty() } ?: listOf("null")
            // The unit price is given both to createNewProduct and to setUnitPrice, and each goes
            // through orZero. A null or NaN price therefore becomes 0.0 in both places, and
            // quantity falls back to 0 when null.
            val insiderProduct = Insider.Instance.createNewProduct(
                nullIfBlankOrNa(eventData.product_id),
                nullIfBlankOrNa(eventData.name),
                safeTaxonomy.toTypedArray(),
                nullIfBlankOrNa(eventData.image_url),
                orZero(eventData.unit_price),
                nullIfBlankOrNa(eventData.currency)
            )
                .setUnitPrice(orZero(eventData.unit_price))
                .setSalePrice(orZero(eventData.unit_sale_price))
                .setQuantity(eventData.quantity?: 0)
                .setCustomAttributeWithString("category_id", eventData.category_id.safe())
                .setCustomAttributeWithString("brand_id", eventData.brand_id.safe())
                .setCustomAttributeWithString("brand", eventData.brand.safe())
                .setCustomAttributeWithString("express_delivery", eventData.express_delivery.safe())
                .setCustomAttributeWithString("store", eventData.store.safe())
                .setCustomAttributeWithString("store_id", eventData.store_id.safe())
                .setCustomAttributeWithString("store_country", eventData.store_country.safe())
                .setCustomAttributeWithString("store_language", eventData.store_language.safe())
                .setCustomAttributeWithString(InsiderConstant.LIST_NAME, eventData.list_name.safe())
                .setCustomAttributeWithString(InsiderConstant.LIST_ID, eventData.list_id.safe())
                .setCustomAttributeWithString(
                    InsiderConstant.ITEM_VARIANT,
                    eventData.item_variant.safe()
                )
                .setCustomAttributeWithString(
                    InsiderConstant.ITEM_RATING,
                    eventData.item_rating.safe()
                )
                .setCustomAttributeWithString("page_name", eventData.page_name.safe())
                .setCustomAttributeWithString("recommender", eventData.recommender.safe())
                .setCustomAttributeWithString(InsiderConstant.COUPON, eventData.coupon.safe())
                .setCustomAttributeWithString("url", eventData.url.safeOrEmpty())
                .setCustomAttributeWithString("piu", eventData.image_url.safeOrEmpty())
                .setCustomAttributeWithString("na", eventData.name.safeOrEmpty())

            // The product is sent only after every setter above has completed. If any of them
            // throws, this call is skipped and the catch below prints the stack trace instead.
            Insider.Instance.itemAddedToWishlist(insiderProduct)
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so the caller never learns that the wishlist
            // event was lost.
            e.printStackTrace()
        }
    }


    /**
     * Reports the cart page only for a non-empty list. For a null or empty list nothing reaches
     * the SDK, and the warning goes to standard output through println rather than to Logcat.
     */
    fun trackViewCart(viewCartProducts: List<InsiderProduct>?) {
        try {
            if (!viewCartProducts.isNullOrEmpty()) {
                // isNullOrEmpty lets the compiler treat the list as non-null in this branch, so
                // toTypedArray needs no null check.
                Insider.Instance.visitCartPage(viewCartProducts.toTypedArray())
            } else {
                println("Warning: Product list is null or empty. Cart page visit skipped.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tags a "deeplink" event. Every parameter goes through safe(), so a null payload or a
     * referrer of "NA" arrives as "na".
     */
    fun trackDeepLinkEventInsider(data: InAppDeepLinkEventData) {
        try {
            Insider.Instance.tagEvent("deeplink")
                .addParameterWithString("type", data.type.safe())
                .addParameterWithString("payload", data.payload.safe())
                .addParameterWithString("link_url", data.link_url.safe())
                .addParameterWithString("referrer_url", data.referrer_url.safe())
                .addParameterWithString("source_app", data.source_app.safe())
                .addParameterWithString("store_country", data.store_country.safe())
                .addParameterWithString(
                    "store_language",
                    data.store_language.safe()
                )
                .build()
        } catch (e: Exception) {
            // Unlike most methods here, this catch writes only the exception message to Logcat
            // under the tag Event_Insider_DeepLink, without a stack trace.
            Log.e("Event_Insider_DeepLink", "Error: ${e.message}")
        }
    }

    /**
     * store_country is uppercased with the device's default locale before safe(), so "ae" becomes
     * "AE". An input of "na" becomes "NA", which safe() still maps back to "na" because its check
     * ignores case.
     */
    fun trackSignup(eventData: SignupEventDataInsider) {
        try {
            Insider.Instance.tagEvent("sign_up")
                .addParameterWithString("last_name", eventData.lastName.safe())
                .addParameterWithString("store_id", eventData.storeId.safe())
                .addParameterWithString("registration_method", eventData.registrationMethod.safe())
                .addParameterWithString("phone", eventData.phone.safe())
                .addParameterWithString("registration_date", eventData.registrationDate.safe())
                .addParameterWithString("gender", eventData.gender.safe())
                .addParameterWithString("store", eventData.store.safe())
                .addParameterWithString("email", eventData.email.safe())
                .addParameterWithString(
                    "within_checkout_process",
                    eventData.withinCheckoutProcess.safe()
                )
                .addParameterWithString("store_language", eventData.storeLanguage.safe())
                .addParameterWithString("store_country", eventData.storeCountry?.uppercase(Locale.getDefault()).safe())
                .addParameterWithString("first_name", eventData.firstName.safe())
                .build()

            // Reached only when the event above was built without an exception; otherwise the
            // catch skips it.
            logInsiderSignupParams(eventData)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * within_checkout_process falls back to "NO" only when the value is null. It skips safe(), so
     * a blank or "na" value is sent as given. The registration method and date fields are reported
     * under the keys signin_method and signin_date.
     */
    fun trackSignIn(eventData: SignInEventDataInsider) {
        try {
            Insider.Instance.tagEvent("sign_in")
                .addParameterWithString("store_id", eventData.storeId.safe())
                .addParameterWithString("store_country", eventData.storeCountry?.uppercase(Locale.getDefault()).safe())
                .addParameterWithString("store", eventData.store.safe())
                .addParameterWithString("email", eventData.email.safe())
                .addParameterWithString(
                    "within_checkout_process",
                    eventData.withinCheckoutProcess ?: "NO"
                )
                .addParameterWithString("store_language", eventData.storeLanguage.safe())
                .addParameterWithString("signin_method", eventData.registrationMethod.safe())
                .addParameterWithString("signin_date", eventData.registrationDate.safe())
                .build()

            // As in trackSignup, this runs only after build() returned normally.
            logInsiderSignInParams(eventData)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The event name comes from the model and is not normalized, so the caller decides which event
     * is tagged. Only type, user and email are attached, each with "na" for missing values.
     */
    fun trackUserOptEvent(eventData: UserOptEventData) {
        try {
            Insider.Instance.tagEvent(eventData.eventName)
                .addParameterWithString("type", eventData.type.safe())
                .addParameterWithString("user", eventData.user.safe())
                .addParameterWithString("email", eventData.email.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * optionName is reported under the key block_name. store_country is uppercased with the
     * default locale before safe(), as in trackSignup.
     */
    fun trackMyAccountOption(eventData: MyAccountEventModel) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.MY_ACCOUNT_EVENT)
                .addParameterWithString("block_name", eventData.optionName.safe())
                .addParameterWithString("option_slot", eventData.optionSlot.safe())
                .addParameterWithString("store_country", eventData.storeCountry?.uppercase(Locale.getDefault()).safe())
                .addParameterWithString("store_language", eventData.storeLanguage.safe())
                .addParameterWithString("page_version", eventData.pageVersion.safe())
                .addParameterWithString("store", eventData.store.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the cart product. Taxonomy and quantity are passed exactly as the model holds them,
     * and specialPrice becomes the sale price through orZero. brand, cart_items, cart_value and
     * url use safeOrEmpty, so a missing value is "". celebrity_id uses safeCelebrity, which also
     * treats "-1" as missing and sends "na".
     */
    fun trackAddCart(model: ItemAddedToCartEventModel) {
        try {
            val product = Insider.Instance.createNewProduct(
                nullIfBlankOrNa(model.productId),
                nullIfBlankOrNa(model.name),
                model.taxonomy,
                nullIfBlankOrNa(model.productImageUrl),
                orZero(model.unitPrice),
                nullIfBlankOrNa(model.currency)
            ).setUnitPrice(orZero(model.unitPrice))
                .setSalePrice(orZero(model.specialPrice))
                .setQuantity(model.quantity)
                .setCustomAttributeWithString("category_id", model.categoryId.safe())
                .setCustomAttributeWithString("brand", model.brand.safeOrEmpty())
                .setCustomAttributeWithString("brand_id", model.brandId.safe())
                .setCustomAttributeWithString(
                    "campaign_product",
                    model.campaignProduct.safe()
                )
                .setCustomAttributeWithString("store_language", model.storeLanguage.safe())
                .setCustomAttributeWithString(
                    "store_country",
                    model.storeCountry?.uppercase(Locale.getDefault()).safe()
                )
                .setCustomAttributeWithString("store_id", model.storeId.safe())
                .setCustomAttributeWithString("cart_items", model.cartItems.safeOrEmpty())
                .setCustomAttributeWithString("cart_value", model.cartValue.safeOrEmpty())
                .setCustomAttributeWithString("suggested_item", model.suggestedItem.safe())
                .setCustomAttributeWithString("store", model.store.safe())
                .setCustomAttributeWithString("page_version", model.pageVersion.safe())
                .setCustomAttributeWithString("page_name", model.pageName.safe())
                .setCustomAttributeWithString(
                    "express_delivery",
                    model.expressDelivery.safe()
                )
                .setCustomAttributeWithString("url", model.url.safeOrEmpty())
                .setCustomAttributeWithString("recommender", model.recommender.safe())
                .setCustomAttributeWithString("celebrity_id", model.celebrity_Id.safeCelebrity())

            // itemAddedToCart runs only after every attribute setter has completed. An exception
            // earlier in the chain means no cart event is reported at all.
            Insider.Instance.itemAddedToCart(product)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Records a removal twice. First it sends a custom remove_from_cart event with the short keys
     * pid, qu, na, ta, piu, up, usp and cu. Then it calls the SDK's own removed-from-cart method.
     * Here store_country goes through safe() without the uppercasing that trackAddCart applies.
     */
    fun trackRemoveCart(model: ItemRemoveCartEventModel) {
        try {
            Insider.Instance.tagEvent("remove_from_cart")
                .addParameterWithString("pid", model.productId.safe())
                .addParameterWithInt("qu", model.quantity)
                .addParameterWithString("na", model.name.safe())
                .addParameterWithArray("ta", model.taxonomy)
                .addParameterWithString("piu", model.productImageUrl.safe())
                .addParameterWithDouble("up", orZero(model.unitPrice))
                .addParameterWithDouble("usp", orZero(model.specialPrice))
                .addParameterWithString("cu", model.currency.safe())
                .addParameterWithString("brand", model.brand.safe())
                .addParameterWithString("store_language", model.storeLanguage.safe())
                .addParameterWithString("store_country", model.storeCountry.safe())
                .addParameterWithString("store_id", model.storeId.safe())
                .addParameterWithString("cart_items", model.cart_items.safe())
                .addParameterWithString("cart_value", model.cart_value.safe())
                .addParameterWithString(InsiderConstant.ITEM_INDEX, model.index.safe())
                .addParameterWithString("store", model.store.safe())
                .addParameterWithString(InsiderConstant.CART_SIZE, model.cart_size.safe())
                .addParameterWithString("express_delivery", model.expressDelivery.safe())
                .addParameterWithString("celebrity_id", model.Celebrity_Id.safeCelebrity())
                .build()

            // This inner try runs after the custom event has been built. A failure in the removal
            // or clear calls is therefore printed here and does not undo the remove_from_cart
            // event already tagged.
            try {
                // A blank or "na" product id is passed as the text "null" rather than skipped.
                Insider.Instance.itemRemovedFromCart(nullIfBlankOrNa(model.productId))

                // The cart counts as cleared when cart_size parses to a number below 1, or when it
                // does not parse at all. For example, "0" and "-2" mean cleared and "3" does not.
                // null, "abc" and " 2" also mean cleared, because toIntOrNull gives null and the
                // elvis operator defaults to true.
                val cleared = model.cart_size?.toIntOrNull()?.let { it < 1 } ?: true
                if (cleared) {
                    // cartCleared is called after itemRemovedFromCart, so the SDK hears about the
                    // removal before the clear.
                    Insider.Instance.cartCleared()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps new_name, new_email and new_phone onto the updated_* keys. Missing values become "na".
     */
    fun trackProfileUpdateEventInsider(eventData: InsiderProfileUpdateModel) {
        try {
            Insider.Instance.tagEvent("profile_update")
                .addParameterWithString("updated_name", eventData.new_name.safe())
                .addParameterWithString("updated_email", eventData.new_email.safe())
                .addParameterWithString("updated_phone_number", eventData.new_phone.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a product as trackAddCart does, with two differences: campaign_product is sent as a
     * boolean (false when null) and discount_percentage as a double through orZero. Page type,
     * previous page and timing fields use the same InsiderConstant keys as trackPageLoadInsider,
     * so both events share those parameter names.
     */
    fun trackProductDetailView(model: InsiderProductViewEventData) {
        try {
            val productBuilder = Insider.Instance.createNewProduct(
                nullIfBlankOrNa(model.product_id),
                nullIfBlankOrNa(model.name),
                model.taxonomy,
                nullIfBlankOrNa(model.product_image_url),
                orZero(model.unit_price),
                nullIfBlankOrNa(model.currency)
            ).setUnitPrice(orZero(model.unit_price))
                .setSalePrice(orZero(model.unit_sale_price))
                .setQuantity(model.quantity?: 0)
                .setCustomAttributeWithString("category_id", model.category_id.safe())
                .setCustomAttributeWithString("deeplink_url", model.deepLinkUrl.safe())
                .setCustomAttributeWithString("brand", model.brand.safe())
                .setCustomAttributeWithString("brand_id", model.brand_id.safe())
                .setCustomAttributeWithBoolean("campaign_product", model.campaign_product?: false)
                .setCustomAttributeWithString("store_language", model.store_language.safe())
                .setCustomAttributeWithString("store_country", model.store_country.safe())
                .setCustomAttributeWithString("store_id", model.store_id.safe())
                .setCustomAttributeWithString("express_delivery", model.express_delivery.safe())
                .setCustomAttributeWithString("store", model.store.safe())
                .setCustomAttributeWithString("page_name", model.page_name.safe())
                .setCustomAttributeWithString(InsiderConstant.PAGE_TYPE, model.page_type.safe())
                .setCustomAttributeWithString(InsiderConstant.PAGE_TYPE_ID, model.page_type_id.safe())
                .setCustomAttributeWithString(InsiderConstant.PREVIOUS_PAGE_NAME, model.previous_page_name.safe())
                .setCustomAttributeWithString(InsiderConstant.PREVIOUS_PAGE_TYPE, model.previous_page_type.safe())
                .setCustomAttributeWithString(InsiderConstant.PREVIOUS_PAGE_TYPE_ID, model.previous_page_type_id.safe())
                .setCustomAttributeWithString(InsiderConstant.START_TIME, model.start_time.safe())
                .setCustomAttributeWithString(InsiderConstant.END_TIME, model.end_time.safe())
                .setCustomAttributeWithString(InsiderConstant.TIME_TAKEN, model.time_taken.safe())
                .setCustomAttributeWithString(InsiderConstant.RATING, model.rating.safe())
                .setCustomAttributeWithString(InsiderConstant.DESCRIPTION_PRODUCTD, model.description.safe())
                .setCustomAttributeWithString("suggested_product", model.suggested_product.safe())
                .setCustomAttributeWithDouble("discount_percentage", orZero(model.discount_percentage))
                .setCustomAttributeWithString("url", model.url.safe())
                .setCustomAttributeWithString(InsiderConstant.WISHLIST_PRODUCT, model.wishlist_product.safe())

            // The chain is kept in productBuilder so that visitProductDetailPage receives the
            // product only after all attributes are set.
            Insider.Instance.visitProductDetailPage(productBuilder)
        } catch (e: Exception) {
            // A failure in any setter or in the visit call is printed here, and no detail-page
            // event is reported.
            e.printStackTrace()
        }
    }

    /**
     * Every parameter, including each autosuggestion field, goes through safe(). A search without
     * autosuggestion data therefore sends "na" for those keys instead of leaving them out.
     */
    fun trackSearchInsider(eventData: InsiderSearchEventData) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.SEARCH_EVENT)
                .addParameterWithString("search_term", eventData.search_term.safe())
                .addParameterWithString("store_country", eventData.store_country.safe())
                .addParameterWithString("store_language", eventData.store_language.safe())
                .addParameterWithString("deeplink", eventData.deeplink.safe())
                .addParameterWithString("is_autosuggestion", eventData.is_autosuggestion.safe())
                .addParameterWithString("autosuggestion_text", eventData.autosuggestion_text.safe())
                .addParameterWithString(
                    "autosuggestion_celebrityid",
                    eventData.autosuggestion_celebrityid.safe()
                )
                .addParameterWithString(
                    "autosuggestion_brandid",
                    eventData.autosuggestion_brandid.safe()
                )
                .addParameterWithString(
                    "autosuggestion_position",
                    eventData.autosuggestion_position.safe()
                )
                .addParameterWithString(
                    "autosuggestion_type",
                    eventData.autosuggestion_type.safe()
                )
                .addParameterWithString(
                    "autosuggestion_categoryid",
                    eventData.autosuggestion_categoryid.safe()
                )
                .addParameterWithString("piu", eventData.product_image_url.safe())
                .addParameterWithString("cu", eventData.currency.safe())
                .build()
        } catch (e: Exception) {
            // Exceptions from the SDK or from reading the model are printed, and the search event
            // is dropped.
            e.printStackTrace()
        }
    }

    /**
     * Tags whatever event name the caller passes, with the same page fields each time. page_name
     * uses safeOrEmpty, so a missing name is sent as "", while the other missing fields are sent
     * as "na".
     */
    fun trackPageLoadInsider(eventData: InsiderPageLoadEventData, eventName: String) {
        try {
            Insider.Instance.tagEvent(eventName)
                .addParameterWithString(InsiderConstant.PAGE_TYPE, eventData.page_type.safe())
                .addParameterWithString("page_name", eventData.page_name.safeOrEmpty())
                .addParameterWithString(InsiderConstant.PAGE_ID, eventData.page_id.safe())
                .addParameterWithString("entity_name", eventData.entity_name.safe())
              .apply {
                  // The recent search list carries no search name
                  if (eventName != "recent_search_list") {
                      // apply runs this call for its effect and returns the same event, so the
                      // chain continues with store_language whether or not the search name was
                      // added. The value is read from the serachData field.
                      addParameterWithString(InsiderConstant.SEARCH_NAME, eventData.serachData.safe())
                  }
              }
                .addParameterWithString("store_language", eventData.store_language.safe())
                .addParameterWithString("store_country", eventData.store_country.safe())
                .addParameterWithString("cu", eventData.currency.safe())
                .addParameterWithString("store_id", eventData.store_id.safe())
                .addParameterWithString(InsiderConstant.END_TIME, eventData.end_time.safe())
                .addParameterWithString(
                    InsiderConstant.PREVIOUS_PAGE_TYPE,
                    eventData.previous_page_type.safe()
                )
                .addParameterWithString("store", eventData.store.safe())
                .addParameterWithString(InsiderConstant.TIME_TAKEN, eventData.time_taken.safe())
                .addParameterWithString(InsiderConstant.START_TIME, eventData.start_time.safe())
                .addParameterWithString(
                    InsiderConstant.PREVIOUS_PAGE_NAME,
                    eventData.previous_page_name.safe()
                )
                .addParameterWithString("page_version", eventData.page_version.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * cart_size, cart_value and cart_items are strings passed through safe(). A null cart value is
     * therefore sent as "na", not as 0.
     */
    fun initiateCheckoutEventInsiderTracking(initiateCheckoutDataInsider: InsiderInitiateCheckoutEventData) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.BEGIN_CHECKOUT_EVENT)
                .addParameterWithString(InsiderConstant.CART_SIZE, initiateCheckoutDataInsider.cart_size.safe())
                .addParameterWithString("cu", initiateCheckoutDataInsider.currency.safe())
                .addParameterWithString("cart_value", initiateCheckoutDataInsider.cart_value.safe())
                .addParameterWithString("store_id", initiateCheckoutDataInsider.store_id.safe())
                .addParameterWithString(
                    InsiderConstant.IS_GIFT_CARD,
                    initiateCheckoutDataInsider.is_gift_card.safe()
                )
                .addParameterWithString("store_country", initiateCheckoutDataInsider.store_country.safe())
                .addParameterWithString("store_language", initiateCheckoutDataInsider.store_language.safe())
                .addParameterWithString(
                    InsiderConstant.CHECKOUT_STEP,
                    initiateCheckoutDataInsider.checkout_step.safe()
                )
                .addParameterWithString("cart_items", initiateCheckoutDataInsider.cart_items.safe())
                .addParameterWithString("page_version", initiateCheckoutDataInsider.page_version.safe())
                .addParameterWithString("store", initiateCheckoutDataInsider.store.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the payment method together with store and currency context. Every value goes through
     * safe().
     */
    fun trackAddPaymentInfoEventInsider(eventData: InsiderAddPaymentInfoEventData) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.ADD_PAYMENT_INFO)
                .addParameterWithString(
                    InsiderConstant.PaymentMethod,
                    eventData.payment_method.safe()
                )
                .addParameterWithString("store_country", eventData.store_country.safe())
                .addParameterWithString("store_language", eventData.store_language.safe())
                .addParameterWithString("cu", eventData.currency.safe())
                .addParameterWithString("store_id", eventData.store_id.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * checkout_step defaults to "2" only when null and bypasses safe(), so a blank step is sent
     * blank. store_country is handled in steps: blank becomes null, orEmpty turns that into "",
     * and safe() turns "" into "na". A value such as "ae" becomes "AE" using Locale.ROOT, so the
     * result does not depend on the device language, unlike the default-locale uppercasing
     * elsewhere.
     */
    fun trackProgressCheckoutEventInsider(eventData: InsiderProgressCheckoutModel) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.PROGRESS_CHECKOUT_EVENT)
                .addParameterWithString(InsiderConstant.CART_SIZE, eventData.cart_size.safe())
                .addParameterWithString("cu", eventData.currency.safe())
                .addParameterWithString("cart_value", eventData.cart_value.safe())
                .addParameterWithString("store_id", eventData.store_id.safe())
                .addParameterWithString(InsiderConstant.IS_GIFT_CARD, eventData.is_gift_card.safe())
                .addParameterWithString(
                    "store_country",
                    eventData.store_country?.takeIf { it.isNotBlank() }
                        ?.uppercase(Locale.ROOT).orEmpty().safe()
                )
                .addParameterWithString("store_language", eventData.store_language.safe())
                .addParameterWithString("checkout_step", eventData.checkout_step ?: "2")
                .addParameterWithString("cart_items", eventData.cart_items.safe())
                .addParameterWithString("page_version", eventData.page_version.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * is_header is the only boolean parameter and is false when null. Every other field goes
     * through safe(), including the creative and block identifiers.
     */
    fun trackPromotionClickEventInsider(eventData: InsiderPromotionClickModel) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.PROMOION_CLICK_EVENT)
                .addParameterWithString(InsiderConstant.PAGE_SLOT, eventData.page_slot.safe())
                .addParameterWithString(InsiderConstant.CREATIVE_ID, eventData.creative_id.safe())
                .addParameterWithString(
                    InsiderConstant.CONTENT_TYPE,
                    eventData.content_type.safe()
                )
                .addParameterWithString("store_language", eventData.store_language.safe())
                .addParameterWithString(
                    InsiderConstant.PPMOTION_TYPE,
                    eventData.promotion_type.safe()
                )
                .addParameterWithString(InsiderConstant.CREATIVE_KEY, eventData.creative_key.safe())
                .addParameterWithString(
                    InsiderConstant.CREATIVE_SLOT,
                    eventData.creative_slot.safe()
                )
                .addParameterWithString("store_id", eventData.store_id.safe())
                .addParameterWithString("page_name", eventData.page_name.safe())
                .addParameterWithString(
                    InsiderConstant.CREATIVE_NAME,
                    eventData.creative_name.safe()
                )
                .addParameterWithString("store_country", eventData.store_country.safe())
                .addParameterWithString(
                    InsiderConstant.PROMOTION_NAME,
                    eventData.promotion_name.safe()
                )
                .addParameterWithBoolean(
                    InsiderConstant.IS_HEADER,
                    eventData.is_header ?: false
                )
                .addParameterWithString("store", eventData.store.safe())
                .addParameterWithString(InsiderConstant.BLOCK_NAME, eventData.block_name.safe())
                .addParameterWithString(InsiderConstant.BLOCK_ID, eventData.block_id.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends three string parameters, each "na" when missing.
     */
    fun trackTransactionFailedEventInsider(eventData: InsiderTransactionFailedModel) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.TRANSACTION_FAILED_EVENT)
                .addParameterWithString(
                    InsiderConstant.TRANSACTION_ID,
                    eventData.transaction_id.safe()
                )
                .addParameterWithString(InsiderConstant.FAIL_REASON, eventData.fail_reason.safe())
                .addParameterWithString("user_id", eventData.user_id.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The timestamp is turned into text with toString() before safe(), so the SDK receives it as a
     * string under the key time, not as a number.
     */
    fun trackAppNewSessionEventInsider(eventData: InsiderAppNewSessionModel) {
        try {
            Insider.Instance.tagEvent("app_new_session")
                .addParameterWithString("store", eventData.store.safe())
                .addParameterWithString("language", eventData.language.safe())
                .addParameterWithString("gender", eventData.gender.safe())
                .addParameterWithString("time", eventData.timestamp.toString().safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes separate nullable strings instead of a model. Each one goes through safe(), so a
     * banner without a title sends "na".
     */
    fun tracklandingbannerImpressionInsider(
        title: String?,
        image: String?,
        key: String?,
        id: String?
    ) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.LANDING_BANNER_IMPRESSION)
                .addParameterWithString(InsiderConstant.IMAGE, image.safe())
                .addParameterWithString(InsiderConstant.ID_DATA, id.safe())
                .addParameterWithString(InsiderConstant.TITLE_LANDING, title.safe())
                .addParameterWithString(InsiderConstant.key, key.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * tax, store credit, shipping and value are numeric parameters through orZero, so null or NaN
     * becomes 0.0. The remaining fields are strings through safe(), including cart size and the
     * coupon.
     */
    fun trackTransactionCancelEvent(eventData: InsiderTransactionCancelModel) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.TRANSACTION_CANCEL_EVENT)
                .addParameterWithString(InsiderConstant.AFFILITATION, eventData.affiliation.safe())
                .addParameterWithDouble(InsiderConstant.TAX, orZero(eventData.tax))
                .addParameterWithString(
                    InsiderConstant.transaction_id,
                    eventData.transactionId.safe()
                )
                .addParameterWithDouble(InsiderConstant.STORE_CREDIT, orZero(eventData.storeCredit))
                .addParameterWithString(
                    InsiderConstant.PaymentMethod,
                    eventData.paymentMethod.safe()
                )
                .addParameterWithDouble(InsiderConstant.SHIPPING, orZero(eventData.shipping))
                .addParameterWithString("store_language", eventData.storeLanguage.safe())
                .addParameterWithDouble("value", orZero(eventData.value))
                .addParameterWithString(InsiderConstant.IS_GIFT_CARD, eventData.isGiftCard.safe())
                .addParameterWithString("store_id", eventData.storeId.safe())
                .addParameterWithString("store_country", eventData.storeCountry.safe())
                .addParameterWithString("cu", eventData.currency.safe())
                .addParameterWithString(InsiderConstant.CART_SIZE, eventData.cartSize.safe())
                .addParameterWithString(InsiderConstant.COUPON, eventData.coupon.safe())
                .addParameterWithString("cart_items", eventData.cartItems.safe())
                .addParameterWithString("time_stamp", eventData.timeStamp.safe())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tags delivery_address_added with five store and address fields, each "na" when missing.
     */
    fun  trackAddAddressEvent(eventData: AddAddressModelInsider){
        try {
            Insider.Instance.tagEvent("delivery_address_added")
                .addParameterWithString("store_country",eventData.store_country.safe())
                .addParameterWithString("shipping_address_id",eventData.shipping_address_id.safe())
                .addParameterWithString("store_language",eventData.store_language.safe())
                .addParameterWithString("store",eventData.store.safe())
                .addParameterWithString("store_id",eventData.store_id.safe())
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * store and timestamp are passed exactly as the model holds them, without safe().
     * transaction_date is added as a date parameter under InsiderConstant.TRANSACTION_DATE, and
     * transaction_amount goes through orZero.
     */
    fun trackInitiatePaymentStart(model: InitiatePaymentStartInsider){
        try {
            Insider.Instance.tagEvent("initiate_payment_start")
                .addParameterWithString("store_country",model.store_country.safe())
                .addParameterWithString("store_id",model.store_id.safe())
                .addParameterWithString("email",model.email.safe())
                .addParameterWithString("store",model.store)
                .addParameterWithDouble("transaction_amount",orZero(model.transaction_amount))
                .addParameterWithDate(InsiderConstant.TRANSACTION_DATE,model.transaction_date)
                .addParameterWithString("timestamp",model.timestamp)
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends the same fields as trackInitiatePaymentStart under a different event name, except that
     * store and timestamp also go through safe() here.
     */
    fun trackPaymentCompleteEvent(model: PaymentCompleteInsider){
        try {
            Insider.Instance.tagEvent(InsiderConstant.payment_complete_EVENT)
                .addParameterWithString("store_country",model.store_country.safe())
                .addParameterWithString("store_id",model.store_id.safe())
                .addParameterWithString("email",model.email.safe())
                .addParameterWithString("store",model.store.safe())
                .addParameterWithDouble("transaction_amount",orZero(model.transaction_amount))
                .addParameterWithDate(InsiderConstant.TRANSACTION_DATE,model.transaction_date)
                .addParameterWithString("timestamp",model.timestamp.safe())
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Wrapping each call in a string template yields the same text the call returns. na and url
     * use safeOrEmpty, so a missing product name or url is sent as "", while the other fields are
     * sent as "na".
     */
    fun trackNotifyMeSetEvent(model: NotifyMeInsiderModel){
        try {
            Insider.Instance.tagEvent(InsiderConstant.notify_me_clicked_event)
                .addParameterWithString("pid","${model.product_id.safe()}")
                .addParameterWithString("na","${model.name.safeOrEmpty()}")
                .addParameterWithString("store_language","${model.store_language.safe()}")
                .addParameterWithString("store_country","${model.store_country.safe()}")
                .addParameterWithString("cu","${model.currency.safe()}")
                .addParameterWithString("store_id","${model.store_id.safe()}")
                .addParameterWithString("store","${model.store.safe()}")
                .addParameterWithString("email","${model.email.safe()}")
                .addParameterWithString("piu","${model.product_image_url.safe()}")
                .addParameterWithString("deeplink","${model.deeplink.safe()}")
                .addParameterWithString("express_delivery","${model.express_delivery.safe()}")
                .addParameterWithString("url","${model.url.safeOrEmpty()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Records a store choice. The screen that triggered it goes under InsiderConstant.SCREEN, and
     * every value goes through safe().
     */
    fun trackStoreSelectedEvent(model: StoreSelectedInsiderModel){
        try {
            Insider.Instance.tagEvent(InsiderConstant.store_selected)
                .addParameterWithString("store_id","${model.store_id.safe()}")
                .addParameterWithString("store","${model.store.safe()}")
                .addParameterWithString("store_language","${model.store_language.safe()}")
                .addParameterWithString("store_country","${model.store_country.safe()}")
                .addParameterWithString("cu","${model.currency.safe()}")
                .addParameterWithString(InsiderConstant.SCREEN,"${model.screen.safe()}")
                .addParameterWithString("page_version","${model.page_version.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The icon slot and icon name are read from the model's IconSlot and IconName fields and sent
     * under the matching InsiderConstant keys.
     */
    fun trackBottomNavigationEvent(model: BottomNavigationInsiderModel){
        try {
            Insider.Instance.tagEvent(InsiderConstant.bottom_navigation_event)
                .addParameterWithString("store_language","${model.store_language.safe()}")
                .addParameterWithString("store_country","${model.store_country.safe()}")
                .addParameterWithString(InsiderConstant.IconSlot,"${model.IconSlot.safe()}")
                .addParameterWithString(InsiderConstant.IconName,"${model.IconName.safe()}")
                .addParameterWithString("page_version","${model.PageVersion.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends the shared item's id, content type and image under InsiderConstant keys, plus store
     * and currency context.
     */
    fun trackShareEvent(model: ShareEventInsiderModel){
        try {
            Insider.Instance.tagEvent(InsiderConstant.SHARE_EVENT)
                .addParameterWithString(InsiderConstant.ITEM_ID,"${model.item_id.safe()}")
                .addParameterWithString(InsiderConstant.CONTENT_TYPE,"${model.content_type.safe()}")
                .addParameterWithString("store","${model.store.safe()}")
                .addParameterWithString("store_id","${model.store_id.safe()}")
                .addParameterWithString("cu","${model.currency.safe()}")
                .addParameterWithString(InsiderConstant.IMAGE_URL,"${model.image_url.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The event name comes from the model. store_id is attached for every name except
     * "forgot_password" in any letter case, so "Forgot_Password" also leaves it out.
     */
    fun trackChangePasswordEvent(model: ChangePasswordModel){
        try {

            // The partial chain is kept in event so that the optional store_id parameter can be
            // added to the same object before build().
            val event = Insider.Instance.tagEvent(model.eventName)
                .addParameterWithString("email","${model.email.safe()}")
                .addParameterWithString("store_language","${model.storeLanguage.safe()}")
                .addParameterWithString("store","${model.store.safe()}")
                .addParameterWithString("page_name","${model.pageName.safe()}")
            if(!model.eventName.equals("forgot_password", ignoreCase = true)){
                event.addParameterWithString("store_id","${model.storeId.safe()}")
            }

            // build() runs once at the end, after the optional parameter, so both variants of the
            // event finish the same way.
            event.build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * The redeemed value is sent as a string through safe(), not as a number.
     */
    fun trackGiftCardRedeemedEvent(model: GiftCardRedeemedModel){
        try {
            Insider.Instance.tagEvent(InsiderConstant.GIFT_CARD_REDEEMED_EVENT)
                .addParameterWithString("store_id","${model.storeId.safe()}")
                .addParameterWithString("store_language","${model.storeLanguage.safe()}")
                .addParameterWithString(InsiderConstant.GIFT_CODE,"${model.giftCode.safe()}")
                .addParameterWithString("store_country","${model.storeCountry.safe()}")
                .addParameterWithString("cu","${model.currency.safe()}")
                .addParameterWithString("value","${model.value.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Only the selection is sent. A blank selection or "na" becomes "na".
     */
    fun feedbackClkickInsider(feedbackClicked: String) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.FEEDBACK_CLICK_EVENT)
                .addParameterWithString(InsiderConstant.SELECTION,"${feedbackClicked.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * storeId may be null, in which case it is sent as "na".
     */
    fun negativeFeedbackClickPostInsider(negativeFeedbackSelection: String, storeId: String?) {
        try {
            Insider.Instance.tagEvent(InsiderConstant.NEGATIVE_FEEDBACK_CLICK_EVENT)
                .addParameterWithString(InsiderConstant.SELECTION,"${negativeFeedbackSelection.safe()}")
                .addParameterWithString("store_id","${storeId.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * languageCode and pageVersion are non-null parameters but still go through safe(), so a blank
     * or "na" value becomes "na".
     */
    fun trackLogOutEvent(
        storeId: String?,
        store: String?,
        storeCountry: String?,
        languageCode: String,
        pageVersion: String
    ) {
        try {
            store?.lowercase(Locale.getDefault())
            // Uppercases with the default locale: "sa" becomes "SA", while null stays null and is
            // then sent as "na".
            val storeCountryUpper = storeCountry?.uppercase(Locale.getDefault())

            Insider.Instance.tagEvent(InsiderConstant.LOGOUT_EVENT)
                .addParameterWithString("store_id", storeId.safe())
                .addParameterWithString("store", store.safe())
                .addParameterWithString("store_country", storeCountryUpper.safe())
                .addParameterWithString("store_language", languageCode.safe())
                .addParameterWithString("page_version", pageVersion.safe())
                .build()

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Tags apierrorlog with the request and response details. Each value goes through safe(), so
     * only null, blank or "na" values are replaced.
     */
    fun trackErrorEvent(model: ErrorEventModel){
        try {
            Insider.Instance.tagEvent("apierrorlog")
                .addParameterWithString("request_url","${model.requestUrl.safe()}")
                .addParameterWithString("request_header","${model.requestHeader.safe()}")
                .addParameterWithString("request_param","${model.requestParam.safe()}")
                .addParameterWithString("response","${model.response.safe()}")
                .addParameterWithString("error_message","${model.errorMessage.safe()}")
                .addParameterWithString("error_code","${model.errorCode.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Sends the filter name, value and their positions under InsiderConstant keys, plus page and
     * store context, each through safe().
     */
    fun trackFilterEvent(model: FilterEventModel){
        try {
            Insider.Instance.tagEvent(InsiderConstant.FILTER_EVENT)
                .addParameterWithString(InsiderConstant.FILTER_NAME,"${model.filterName.safe()}")
                .addParameterWithString(InsiderConstant.FILTER_VALUE,"${model.filterValue.safe()}")
                .addParameterWithString(InsiderConstant.FILTER_POSITION,"${model.filterPosition.safe()}")
                .addParameterWithString(InsiderConstant.FILTER_VALUE_POSITION,"${model.filterValuePosition.safe()}")
                .addParameterWithString("filter_page_name","${model.filterPageName.safe()}")
                .addParameterWithString("store","${model.store.safe()}")
                .addParameterWithString("store_id","${model.storeId.safe()}")
                .addParameterWithString("store_country","${model.storeCountry.safe()}")
                .addParameterWithString("store_language","${model.storeLanguage.safe()}")
                .addParameterWithString("page_version","${model.pageVersion.safe()}")
                .build()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Unlike the other methods, this one has no try/catch. An exception from visitHomePage reaches
     * the caller, and the debug log line after it is skipped.
     */
    fun visitHomePageEvent(){
        Insider.Instance.visitHomePage()
        Log.d("Event_Insider_HomePageView", "HomePageView")
    }



    fun logInsiderSignInParams(eventData: SignInEventDataInsider) {
    }

    fun logInsiderSignupParams(eventData: SignupEventDataInsider) {
    }

    /**
     * Works like safe(), but also treats "-1" (after trimming, so " -1 " too) as missing. Valid
     * ids are returned untrimmed, so "42" stays "42".
     */
    fun String?.safeCelebrity(): String =
        this?.takeIf { it.isNotBlank() && !it.equals("na", ignoreCase = true) && it.trim() != "-1" } ?: "na"

    /**
     * Returns "na" for null, blank or any casing of "na"; otherwise it returns the original string
     * with its surrounding spaces, so " abc " stays " abc ". The result is never blank, so every
     * parameter built with it carries a value.
     */
    fun String?.safe(): String =
        this?.takeIf { it.isNotBlank() && !it.equals("na", ignoreCase = true) } ?: "na"

    /**
     * Maps null and NaN to 0.0. Infinities and negative values pass through unchanged, so -5.0
     * stays -5.0.
     */
    fun orZero(value: Double?): Double = value?.takeIf { !it.isNaN() } ?: 0.0

    /**
     * Returns the four-letter text "null", not a Kotlin null, for null, blank or "na" input, so
     * createNewProduct and itemRemovedFromCart always receive a non-null string. Other values are
     * returned untrimmed; once isNullOrBlank is false, a smart cast lets the else branch use value
     * as non-null.
     */
    fun nullIfBlankOrNa(value: String?): String =
        if (value.isNullOrBlank() || value.equals("na", ignoreCase = true)) "null" else value

    /**
     * Trims first, then returns "" for null, whitespace-only or "na" values, and the trimmed text
     * otherwise, so " shoe " becomes "shoe". Used where an empty string, rather than "na", should
     * mark a missing value.
     */
    fun String?.safeOrEmpty(): String = this?.trim()?.takeIf { it.isNotEmpty() && !it.equals("na", ignoreCase = true) } ?: ""

    /**
     * A stateless object reachable as InsiderAnalytics.Helper without creating an InsiderAnalytics
     * instance.
     */
    object Helper {
        /**
         * Trims and lowercases the input, then accepts a word or its digit code. For example, "
         * Female " and "2" both give FEMALE. null, "0" and any unknown value fall through to
         * OTHER, the same result as "other" or "3".
         */
        fun getInsiderGender(gender: String?): InsiderGender =
            when (gender?.trim()?.lowercase()) {
                "male", "1" -> InsiderGender.MALE
                "female", "2" -> InsiderGender.FEMALE
                "other", "3" -> InsiderGender.OTHER
                else -> InsiderGender.OTHER
            }

        /**
         * Prefixes the number with the ISD code of the country saved in preferences. On any
         * missing piece (no preferences, no stored list, a parse failure or no matching country)
         * it returns mobileNumber unchanged.
         */
        fun getMobileNumberWithCountryIsd(
            sharedPrefs: UserSharedPreferences?,
            mobileNumber: String
        ): String {
            try {
                // A null sharedPrefs also gives null here, so the else branch returns the number
                // as given.
                val countriesJsonString = sharedPrefs?.countryListData
                return if (countriesJsonString != null) {
                    val countriesData = try {
                        // A parse failure prints the stack trace and yields null, which the next
                        // line turns into an early return.
                        Gson().fromJson(countriesJsonString, CountryData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // This return exits the whole function from inside the if expression, so the
                    // remaining lookup steps are skipped.
                    if (countriesData == null) return mobileNumber

                    // Flatten the countries into a single list
                    val allCountries: MutableList<Country> = mutableListOf()
                    // Countries are collected in the order gcc, common, global. find returns the
                    // first match, so on a duplicate country code an earlier group wins.
                    countriesData.countries?.let { countriesCategory ->
                        allCountries.addAll(countriesCategory.gcc ?: emptyList())
                        allCountries.addAll(countriesCategory.common ?: emptyList())
                        allCountries.addAll(countriesCategory.global ?: emptyList())
                    }

                    // Find the country with the matching country code
                    val selectedCountry =
                        allCountries.find { it.countryCode == sharedPrefs?.countryCode() }
                    // The ISD code is joined to the number with no separator: "+44" and "7000"
                    // give "+447000". When no country matches or it has no ISD code, the number is
                    // returned as is.
                    selectedCountry?.countryIsdCode?.let { it + mobileNumber } ?: mobileNumber
                } else {
                    mobileNumber
                }
            } catch (ex: Exception) {
                // Exceptions outside the inner parse, for example from countryCode(), are printed
                // here, and execution falls through to return the raw number.
                ex.printStackTrace()
            }
            // Reached only after the outer catch; the successful paths return earlier.
            return mobileNumber
        }
    }

}

/*
 * Turns user actions such as product, cart, wishlist, checkout, search, gift card and share events
 * into Adjust events, one public method per kind of event. Each method creates an AdjustEvent from
 * a fixed token in EventTokens and copies the model's fields into callback and partner parameters,
 * replacing nulls with empty strings or fixed defaults. Most methods then pass the event to
 * adjustEventTracking, which calls Adjust.trackEvent. The two purchase methods instead call
 * buildUrlEncodedParams, which turns the event into a form body and posts it through
 * purchaseEventApiCall on an IO coroutine. The shared state is the application context captured at
 * construction and the user preferences, which supply the notify-me store fields and the
 * guest-or-login choice; every public method prints and swallows exceptions instead of passing
 * them to the caller.
 */
package com.nornefen.cyvobex.reporting

import android.content.Context
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.gson.Gson
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.event.model.adjust.AbandonCartEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.AddPaymentInfoEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.AddToCartEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.AppShareEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.BoutiqueViewEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.CouponAppliedEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.InitiateCheckoutEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.NotifyMeEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.PageShareEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.PageViewEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.ProductViewEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.PurchaseEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.RedeemGiftCardEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.SearchEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.SendGiftCardEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.SignupEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.ViewCartEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.ViewWishlistEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.WishlistEventData
import com.nornefen.cyvobex.rest.ApiClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdjustAnalytics @Inject constructor() {

    /**
     * Application context, read once in init and kept nullable. It is null when
     * CyvobexApplication.application is null at construction, and the only place that reads it is
     * the Google ad id lookup in buildUrlEncodedParams.
     */
    private var context: Context?
    private val userProfileSharedPreferences: UserProfileSharedPreferences = UserProfileSharedPreferences()
    /**
     * Preference store read by notifyMeEventTracking for the gender keys and country code, and by
     * purchaseEventApiCall to choose the guest or logged-in endpoint. Its properties are read on
     * each call rather than copied into this class, so a value that changes between events is seen
     * by the next event.
     */
    val sharedPreferences: UserSharedPreferences = UserSharedPreferences()

    init {
        // Taking applicationContext instead of an activity context means the stored reference does
        // not tie this long-lived object to one screen.
        context = CyvobexApplication.application?.applicationContext
    }

    /**
     * Event tokens handed to the AdjustEvent constructor, and for the purchase paths also sent as
     * the event_token form field. The token alone decides which event the data is recorded under,
     * so each tracking method must keep its own entry. Every property is a getter that returns a
     * fixed literal, so reading one has no side effect and gives the same value every time.
     */
    object EventTokens {
        val ADD_TO_CART : String
            get() {return "rcwd0g"}
        val ADD_TO_WISHLIST : String
            get() {return "d7orni"}
        val ABANDON_CART : String
            get() {return "wsqw7c"}
        val COUPON_APPLIED : String
            get() {return "si59fq"}
        val INITIATE_CHECKOUT : String
            get() {return "jki8m8"}
        val ADD_PAYMENT_INFO : String
            get() {return "8ovhuw"}
        val PURCHASE : String
            get() {return "u3vmej"}
        val SEARCH : String
            get() {return "oqzbjr"}
        val NOTIFY_ME : String
            get() {return "5w230s"}
        /**
         * Used by loginEventTrack; no separate login token is defined, so sign-up and login data
         * both go out under this one.
         */
        val SIGNUP : String
            get() {return "jdkbx4"}
        val PAGE_SHARE : String
            get() {return "5iwch5"}
        val APP_SHARE : String
            get() {return "itk2nm"}
        val SEND_GIFT_CARD : String
            get() {return "c21w9m"}
        val REDEEM_GIFT_CARD : String
            get() {return "3adg6s"}
        /**
         * Used by productDetailsEventTracking for the product detail view.
         */
        val PDP_VIEW : String
            get() {return "lx2kdv"}
        val PAGE_VIEW : String
            get() {return "85e0iu"}
        val VIEW_WISHLIST : String
            get() {return "y0xxzr"}
        /**
         * Used by pageViewAdjustEventTracking. The plain pageViewEventTracking method uses
         * PAGE_VIEW instead, so the two similarly named methods produce different events.
         */
        val BOUTIQUE_VIEW : String
            get() {return "pvtjqd"}
        val VIEW_CART : String
            get() {return "t2vugr"}
        /**
         * Used only by firstOrderPurchaseEventTracking, just as PURCHASE is used only by
         * purchaseEventTracking; both tokens reach Adjust through buildUrlEncodedParams rather
         * than Adjust.trackEvent.
         */
        val FIRST_ORDER : String
            get() {return "7cr56d"}
    }



    /**
     * Tracks an add-to-wishlist action. A null data still produces an event: the token is set, the
     * whole parameter block is skipped, and the bare event is tracked. Any exception thrown while
     * building or tracking is printed and swallowed, so a tracking failure does not reach the
     * caller.
     */
    fun addToWishListAdjustEventTracking(data: WishlistEventData?) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.ADD_TO_WISHLIST)
            if (data != null) {

                // Every callback value goes through orEmpty, so a null field is sent as an empty
                // string instead of null; a model with productId null produces a product_id
                // parameter whose value is empty.
                adjustEvent.addCallbackParameter("product_id", data.productId.orEmpty())
                adjustEvent.addCallbackParameter("product_name", data.productName.orEmpty())
                adjustEvent.addCallbackParameter("item_name", data.itemName.orEmpty())
                adjustEvent.addCallbackParameter("item_brand", data.itemBrand.orEmpty())
                adjustEvent.addCallbackParameter("category_one", data.categoryOne.orEmpty())
                adjustEvent.addCallbackParameter("category_two", data.categoryTwo.orEmpty())
                adjustEvent.addCallbackParameter("category_three", data.categoryThree.orEmpty())
                adjustEvent.addCallbackParameter("sku", data.sku.orEmpty())
                adjustEvent.addCallbackParameter("variant", data.variant.orEmpty())
                adjustEvent.addCallbackParameter("brand", data.brand.orEmpty())
                // The model's quantity is not passed as a String, so it is converted first. A
                // quantity of 2 becomes "2", and a null quantity stops the safe call and then
                // becomes an empty string through orEmpty.
                adjustEvent.addCallbackParameter("quantity", data.quantity?.toString().orEmpty())
                adjustEvent.addCallbackParameter("customer_id", data.customerId.orEmpty())
                // Language is the only field in this block with a non-empty fallback: a null
                // language is reported as en. The partner store_language below reads the same
                // field through orEmpty, so with a null language the callback side says en while
                // the partner side is empty.
                adjustEvent.addCallbackParameter("language", data.language ?: "en")
                adjustEvent.addCallbackParameter("country", data.country.orEmpty())
                adjustEvent.addCallbackParameter("currency", data.currency.orEmpty())
                adjustEvent.addCallbackParameter("gender", data.gender.orEmpty())
                adjustEvent.addCallbackParameter("timestamp", data.timestamp.orEmpty())
                adjustEvent.addCallbackParameter("price", data.price.orEmpty())
                adjustEvent.addCallbackParameter("discounted_price", data.discountedPrice.orEmpty())
                adjustEvent.addCallbackParameter("discount_percentage", data.discountPercentage.orEmpty())
                adjustEvent.addCallbackParameter("express_delivery", data.expressDelivery.orEmpty())
                adjustEvent.addCallbackParameter("celebrity", data.celebrity.orEmpty())
                adjustEvent.addCallbackParameter("celebrity_name", data.celebrityName.orEmpty())
                adjustEvent.addCallbackParameter("celebrity_id", data.celebrityId.orEmpty())
                adjustEvent.addCallbackParameter("item_category", data.itemCategory.orEmpty())
                adjustEvent.addCallbackParameter("list_name", data.listName.orEmpty())
                adjustEvent.addCallbackParameter("image_url", data.imageUrl.orEmpty())
                adjustEvent.addCallbackParameter("store", data.store.orEmpty())
                adjustEvent.addCallbackParameter("list_id", data.listId.orEmpty())
                adjustEvent.addCallbackParameter("store_country", data.storeCountry.orEmpty())
                adjustEvent.addCallbackParameter("category_id", data.categoryId.orEmpty())
                adjustEvent.addCallbackParameter("store_id", data.storeId.orEmpty())
                adjustEvent.addCallbackParameter("brand_id", data.brandId.orEmpty())
                adjustEvent.addCallbackParameter("item_id", data.itemId.orEmpty())
                adjustEvent.addCallbackParameter("recommender", data.recommender.orEmpty())
                adjustEvent.addCallbackParameter("department", data.department.orEmpty())
            // Partners Parameter
                adjustEvent.addPartnerParameter("content_id", data.sku.orEmpty())
                // Partner parameters repeat some callback values under partner-facing keys:
                // content_id carries the SKU, not the product id, and product_id carries
                // productId. Adjust forwards partner parameters to connected partners and callback
                // parameters to the app's callback endpoints, so renaming a key here changes what
                // those receivers see.
                adjustEvent.addPartnerParameter("store_language", data.language.orEmpty())
                adjustEvent.addPartnerParameter("product_id", data.productId.orEmpty())
                // Currency and price are passed as the raw nullable fields, without the orEmpty
                // used on the callback side, so a null here reaches the SDK as null.
                adjustEvent.addPartnerParameter("currency", data.currency)
                adjustEvent.addPartnerParameter("price", data.price)

            }
            // Tracking sits outside the null check, so the event is sent whether or not data was
            // present. All parameters have to be added before this call, because the event is
            // handed to the SDK here.
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks an add-to-cart action. Unlike the wishlist method there is no null guard on the
     * argument. Each nullable field is mapped on its own, mostly to an empty string, with a few
     * fixed fallbacks for language and flags.
     */
    fun addToCartAdjustEventTracking(addToCartEventData: AddToCartEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.ADD_TO_CART)
            // The product block is the same one the view-cart and abandon-cart methods send, so a
            // key added here usually needs adding there to keep the three events comparable
            // downstream.
            adjustEvent.addCallbackParameter("department", addToCartEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", addToCartEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", addToCartEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", addToCartEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", addToCartEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", addToCartEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("variant", addToCartEventData.variant.orEmpty())
            adjustEvent.addCallbackParameter("brand", addToCartEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("quantity", addToCartEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("price", addToCartEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", addToCartEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", addToCartEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", addToCartEventData.customerId.orEmpty())
            // A null language falls back to en, the same as the wishlist event.
            adjustEvent.addCallbackParameter("language", addToCartEventData.language ?: "en")
            adjustEvent.addCallbackParameter("country", addToCartEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", addToCartEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", addToCartEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", addToCartEventData.timestamp.orEmpty())
            // Express delivery falls back to the string false rather than an empty string, so a
            // missing flag is reported as an explicit negative.
            adjustEvent.addCallbackParameter("express_delivery", addToCartEventData.expressDelivery ?: "false")
            adjustEvent.addCallbackParameter("celebrity", addToCartEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", addToCartEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", addToCartEventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("product_id", addToCartEventData.productId.orEmpty())
            // Store_language here comes from the model's storeLanguage, while the partner
            // store_language below is taken from language, so the two values can differ when the
            // model fills those fields differently.
            adjustEvent.addCallbackParameter("store_language", addToCartEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("item_list", addToCartEventData.itemList.orEmpty())
            adjustEvent.addCallbackParameter("cart_items", addToCartEventData.cartItems.orEmpty())
            adjustEvent.addCallbackParameter("cart_value", addToCartEventData.cartValue.orEmpty())
            adjustEvent.addCallbackParameter("list_name", addToCartEventData.listName.orEmpty())
            adjustEvent.addCallbackParameter("image_url", addToCartEventData.imageUrl.orEmpty())
            adjustEvent.addCallbackParameter("brand_id", addToCartEventData.brandId.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", addToCartEventData.expressDelivery ?: "false")
            adjustEvent.addCallbackParameter("store", addToCartEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("list_id", addToCartEventData.listId.orEmpty())
            adjustEvent.addCallbackParameter("suggested_item", addToCartEventData.suggestedItem.orEmpty())
            adjustEvent.addCallbackParameter("currency", addToCartEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("page_name", addToCartEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("store_country", addToCartEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("category_id", addToCartEventData.categoryId.orEmpty())
            adjustEvent.addCallbackParameter("store_id", addToCartEventData.storeId.orEmpty())
            // The CampaignProduct key keeps its mixed case, and a null value becomes the string
            // false, like express_delivery.
            adjustEvent.addCallbackParameter("CampaignProduct", addToCartEventData.campaignProduct ?: "false")

          //  Partners Parameter
            adjustEvent.addPartnerParameter("content_id", addToCartEventData.sku.orEmpty())
            // Both content_id and item_id carry the SKU, while product_id carries productId. Price
            // and currency below go in without orEmpty, so they may be null.
            adjustEvent.addPartnerParameter("item_id", addToCartEventData.sku.orEmpty())
            adjustEvent.addPartnerParameter("product_id", addToCartEventData.productId.orEmpty())
            adjustEvent.addPartnerParameter("store_language", addToCartEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("price", addToCartEventData.price)
            adjustEvent.addPartnerParameter("currency", addToCartEventData.currency)
            // Hands the finished event to adjustEventTracking, which wraps Adjust.trackEvent in
            // its own try/catch.
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks a cart view. The callback block starts with the same per-product fields as
     * add-to-cart, then adds cart-wide totals, coupon data and an items value. The partner block
     * describes the cart as a whole rather than a single product.
     */
    fun viewCartAdjustEventTracking(viewCartEventData: ViewCartEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.VIEW_CART)
            adjustEvent.addCallbackParameter("department", viewCartEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", viewCartEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", viewCartEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", viewCartEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", viewCartEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", viewCartEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("variant", viewCartEventData.variant.orEmpty())
            adjustEvent.addCallbackParameter("brand", viewCartEventData.brand.orEmpty())
            // Quantity is already a String in this model, so it is passed through orEmpty with no
            // conversion, unlike the wishlist model's quantity.
            adjustEvent.addCallbackParameter("quantity", viewCartEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("price", viewCartEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", viewCartEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", viewCartEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", viewCartEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", viewCartEventData.language ?: "en")
            adjustEvent.addCallbackParameter("country", viewCartEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", viewCartEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", viewCartEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", viewCartEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", viewCartEventData.expressDelivery ?: "false")
            adjustEvent.addCallbackParameter("celebrity", viewCartEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", viewCartEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", viewCartEventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("product_id", viewCartEventData.productId.orEmpty())
            adjustEvent.addCallbackParameter("store_language", viewCartEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("item_list", viewCartEventData.itemList.orEmpty())
            adjustEvent.addCallbackParameter("cart_items", viewCartEventData.cartItems.orEmpty())
            adjustEvent.addCallbackParameter("cart_value", viewCartEventData.cartValue.orEmpty())
            adjustEvent.addCallbackParameter("list_name", viewCartEventData.listName.orEmpty())
            adjustEvent.addCallbackParameter("image_url", viewCartEventData.imageUrl.orEmpty())
            adjustEvent.addCallbackParameter("brand_id", viewCartEventData.brandId.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", viewCartEventData.expressDelivery ?: "false")
            adjustEvent.addCallbackParameter("store", viewCartEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("list_id", viewCartEventData.listId.orEmpty())
            adjustEvent.addCallbackParameter("suggested_item", viewCartEventData.suggestedItem.orEmpty())
            adjustEvent.addCallbackParameter("currency", viewCartEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("page_name", viewCartEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("store_country", viewCartEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("category_id", viewCartEventData.categoryId.orEmpty())
            adjustEvent.addCallbackParameter("store_id", viewCartEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("CampaignProduct", viewCartEventData.campaignProduct ?: "false")
            // Total_cart_value and total_cart_quantity are the cart-wide figures; they also feed
            // three of the partner parameters below, so the same totals appear under several keys.
            adjustEvent.addCallbackParameter("total_cart_value", viewCartEventData.totalCartValue.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_quantity", viewCartEventData.totalCartQuantity.orEmpty())
            adjustEvent.addCallbackParameter("coupon", viewCartEventData.coupon.orEmpty())
            adjustEvent.addCallbackParameter("coupon_discount_percentage", viewCartEventData.couponDiscountPercentage.orEmpty())
            // Items is forwarded as one string value; whatever structure it has is built by the
            // caller before this method runs.
            adjustEvent.addCallbackParameter("items", viewCartEventData.items.orEmpty())

          //  Partners Parameter
            adjustEvent.addPartnerParameter("product_details", viewCartEventData.productDetails.orEmpty())
            // Partner product_id reads productIds, a different field from the single productId
            // used for the callback product_id. Cart_total and price both take totalCartValue, so
            // a cart totalling 25.5 reports 25.5 under both keys, and total_quantity carries
            // totalCartQuantity.
            adjustEvent.addPartnerParameter("product_id", viewCartEventData.productIds.orEmpty())
            adjustEvent.addPartnerParameter("cart_total", viewCartEventData.totalCartValue.orEmpty())
            adjustEvent.addPartnerParameter("total_quantity", viewCartEventData.totalCartQuantity.orEmpty())
            adjustEvent.addPartnerParameter("store_language", viewCartEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", viewCartEventData.currency.orEmpty())
            adjustEvent.addPartnerParameter("price", viewCartEventData.totalCartValue.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }



    /**
     * Tracks an abandoned cart. The callback block matches the view-cart one up to
     * CampaignProduct, then adds items and remove_item instead of the cart totals and coupon
     * fields.
     */
    fun abandonCartAdjustEventTracking(viewCartEventData: AbandonCartEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.ABANDON_CART)
            adjustEvent.addCallbackParameter("department", viewCartEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", viewCartEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", viewCartEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", viewCartEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", viewCartEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", viewCartEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("variant", viewCartEventData.variant.orEmpty())
            adjustEvent.addCallbackParameter("brand", viewCartEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("quantity", viewCartEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("price", viewCartEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", viewCartEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", viewCartEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", viewCartEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", viewCartEventData.language ?: "en")
            adjustEvent.addCallbackParameter("country", viewCartEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", viewCartEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", viewCartEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", viewCartEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", viewCartEventData.expressDelivery ?: "false")
            adjustEvent.addCallbackParameter("celebrity", viewCartEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", viewCartEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", viewCartEventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("product_id", viewCartEventData.productId.orEmpty())
            adjustEvent.addCallbackParameter("store_language", viewCartEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("item_list", viewCartEventData.itemList.orEmpty())
            adjustEvent.addCallbackParameter("cart_items", viewCartEventData.cartItems.orEmpty())
            adjustEvent.addCallbackParameter("cart_value", viewCartEventData.cartValue.orEmpty())
            adjustEvent.addCallbackParameter("list_name", viewCartEventData.listName.orEmpty())
            adjustEvent.addCallbackParameter("image_url", viewCartEventData.imageUrl.orEmpty())
            adjustEvent.addCallbackParameter("brand_id", viewCartEventData.brandId.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", viewCartEventData.expressDelivery ?: "false")
            adjustEvent.addCallbackParameter("store", viewCartEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("list_id", viewCartEventData.listId.orEmpty())
            adjustEvent.addCallbackParameter("suggested_item", viewCartEventData.suggestedItem.orEmpty())
            adjustEvent.addCallbackParameter("currency", viewCartEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("page_name", viewCartEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("store_country", viewCartEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("category_id", viewCartEventData.categoryId.orEmpty())
            adjustEvent.addCallbackParameter("store_id", viewCartEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("CampaignProduct", viewCartEventData.campaignProduct ?: "false")
            adjustEvent.addCallbackParameter("items", viewCartEventData.items.orEmpty())
            // Remove_item is specific to this event; the view-cart method does not send it.
            adjustEvent.addCallbackParameter("remove_item", viewCartEventData.removeItem.orEmpty())

            //Partners Parameter
            adjustEvent.addPartnerParameter("product_details", viewCartEventData.productDetails.orEmpty())
            // Unlike view cart, the partner totals come from cartValue and cartItems rather than
            // totalCartValue and totalCartQuantity. Cart_total and price both carry cartValue, and
            // total_quantity carries cartItems, so cartValue 40 with cartItems 3 gives partners
            // cart_total 40, price 40 and total_quantity 3.
            adjustEvent.addPartnerParameter("product_id", viewCartEventData.productIds.orEmpty())
            adjustEvent.addPartnerParameter("cart_total",viewCartEventData.cartValue.orEmpty())
            adjustEvent.addPartnerParameter("total_quantity", viewCartEventData.cartItems.orEmpty())
            adjustEvent.addPartnerParameter("store_language",viewCartEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", viewCartEventData.currency.orEmpty())
            adjustEvent.addPartnerParameter("price",viewCartEventData.cartValue.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks a wishlist view with per-product fields plus tax. Unlike the cart events it sends no
     * gender, store, store id or category id values.
     */
    fun viewWishlistAdjustEventTracking(viewWishlistEventData: ViewWishlistEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.VIEW_WISHLIST)
            adjustEvent.addCallbackParameter("department", viewWishlistEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", viewWishlistEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", viewWishlistEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", viewWishlistEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", viewWishlistEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", viewWishlistEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("product_id", viewWishlistEventData.productId.orEmpty())
            adjustEvent.addCallbackParameter("variant", viewWishlistEventData.variant.orEmpty())
            adjustEvent.addCallbackParameter("brand", viewWishlistEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("quantity", viewWishlistEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("price", viewWishlistEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", viewWishlistEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", viewWishlistEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", viewWishlistEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", viewWishlistEventData.language ?: "en")
            adjustEvent.addCallbackParameter("country", viewWishlistEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", viewWishlistEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", viewWishlistEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("celebrity", viewWishlistEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", viewWishlistEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", viewWishlistEventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("currency", viewWishlistEventData.currency.orEmpty())
            // Tax is forwarded as given by the model; this method computes nothing from price or
            // discount.
            adjustEvent.addCallbackParameter("tax", viewWishlistEventData.tax.orEmpty())

          //  partners Parameter
            adjustEvent.addPartnerParameter("content_id", viewWishlistEventData.sku.orEmpty())
            // Content_id and item_id both carry the SKU. Currency is passed raw and may be null,
            // while price goes through orEmpty.
            adjustEvent.addPartnerParameter("item_id", viewWishlistEventData.sku.orEmpty())
            adjustEvent.addPartnerParameter("product_id", viewWishlistEventData.productId.orEmpty())
            adjustEvent.addPartnerParameter("store_language", viewWishlistEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", viewWishlistEventData.currency)
            adjustEvent.addPartnerParameter("price", viewWishlistEventData.price.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a sign-up or login under the SIGNUP token. Profile and timing data are sent as
     * callback parameters. Partners receive only the language, currency and the hashed email and
     * phone values.
     */
    fun loginEventTrack(signupEventData: SignupEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.SIGNUP)
            adjustEvent.addCallbackParameter("gender", signupEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("country", signupEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("location", signupEventData.location.orEmpty())
            // Language has no en fallback here, unlike the cart and wishlist events, so a null
            // language is sent as an empty string.
            adjustEvent.addCallbackParameter("language", signupEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("first_name", signupEventData.firstName.orEmpty())
            adjustEvent.addCallbackParameter("last_name", signupEventData.lastName.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", signupEventData.email.orEmpty())
            adjustEvent.addCallbackParameter("registration_date", signupEventData.registrationDate.orEmpty())
            adjustEvent.addCallbackParameter("day_of_the_week", signupEventData.dayOfTheWeek.orEmpty())
            adjustEvent.addCallbackParameter("day_of_the_month", signupEventData.dayOfTheMonth.orEmpty())
            adjustEvent.addCallbackParameter("hour_of_the_day", signupEventData.hourOfTheDay.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", signupEventData.emailHashed.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", signupEventData.timestamp.orEmpty())
            // PhoneNumberHashed feeds both phone_number_hashed and phone_hashed, so the two keys
            // carry the same value.
            adjustEvent.addCallbackParameter("phone_number_hashed", signupEventData.phoneNumberHashed.orEmpty())
            adjustEvent.addCallbackParameter("name", signupEventData.name.orEmpty())
            adjustEvent.addCallbackParameter("store_language", signupEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("store_country", signupEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("phone_hashed", signupEventData.phoneNumberHashed.orEmpty())
            adjustEvent.addCallbackParameter("registration_method", signupEventData.registrationMethod.orEmpty())
            adjustEvent.addCallbackParameter("within_checkout_process", signupEventData.withinCheckoutProcess.orEmpty())
            adjustEvent.addPartnerParameter("store_language", signupEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", signupEventData.currency)
            adjustEvent.addCallbackParameter("within_checkout_process", signupEventData.withinCheckoutProcess.orEmpty())
            adjustEvent.addPartnerParameter("store_language", signupEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", signupEventData.currency)
            // Names and dates are not among the partner parameters here; partners receive only the
            // language, the currency and the two hashed contact values.
            adjustEvent.addPartnerParameter("email_hashed", signupEventData.emailHashed.orEmpty())
            adjustEvent.addPartnerParameter("phone_number_hashed", signupEventData.phoneNumberHashed.orEmpty())
            adjustEventTracking(adjustEvent)
            
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a search. The autosuggestion fields are added unconditionally next to the search
     * term, so when the model leaves them null they are sent as empty strings.
     */
    fun searchSuggestionEventAdjustTracking(searchEventData: SearchEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.SEARCH)
            adjustEvent.addCallbackParameter("country", searchEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("gender", searchEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("store_language", searchEventData.storeLanguage.orEmpty())
            // The search term is sent as the model holds it; no trimming or normalising happens
            // here.
            adjustEvent.addCallbackParameter("search_term", searchEventData.searchTerm.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", searchEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_text", searchEventData.autosuggestionText.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_productid", searchEventData.autosuggestionProductId.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_type", searchEventData.autosuggestionType.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_brandid", searchEventData.autosuggestionBrandId.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_celebrityid", searchEventData.autosuggestionCelebrityId.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_categoryid", searchEventData.autosuggestionCategoryId.orEmpty())
            adjustEvent.addCallbackParameter("autosuggestion_position", searchEventData.autosuggestionPosition.orEmpty())
            adjustEvent.addCallbackParameter("store_id", searchEventData.storeId.orEmpty())
            // Is_autosuggestion is forwarded as a string from the model, not worked out from
            // whether the autosuggestion fields are filled.
            adjustEvent.addCallbackParameter("is_autosuggestion", searchEventData.isAutosuggestion.orEmpty())
            adjustEvent.addCallbackParameter("deep_link", searchEventData.deepLink.orEmpty())

          // Partners Parameter
            adjustEvent.addPartnerParameter("store_language", searchEventData.storeLanguage.orEmpty())
            // This is the only partner store_language in the class that comes from storeLanguage;
            // every other method takes it from language.
            adjustEvent.addPartnerParameter("currency", searchEventData.currency.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks a product detail page view under PDP_VIEW, with product, pricing, list and store
     * fields as callback parameters and SKU-based identifiers for partners.
     */
    fun productDetailsEventTracking(productViewEventData: ProductViewEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.PDP_VIEW)
            adjustEvent.addCallbackParameter("page_name", productViewEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("page_type", productViewEventData.pageType.orEmpty())
            // Department is filled from categoryOne, not from a department field, so department
            // and category_one always carry the same value for this event.
            adjustEvent.addCallbackParameter("department", productViewEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_one", productViewEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", productViewEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", productViewEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", productViewEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", productViewEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("product_id", productViewEventData.productId.orEmpty())
            adjustEvent.addCallbackParameter("brand", productViewEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", productViewEventData.customerId.orEmpty())
            // Language has no en fallback in this event, so a null language gives an empty string.
            adjustEvent.addCallbackParameter("language", productViewEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", productViewEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", productViewEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", productViewEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", productViewEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("price", productViewEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", productViewEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", productViewEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", productViewEventData.expressDelivery.orEmpty())
            adjustEvent.addCallbackParameter("celebrity", productViewEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", productViewEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", productViewEventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("item_list", productViewEventData.itemList.orEmpty())
            adjustEvent.addCallbackParameter("list_name", productViewEventData.listName.orEmpty())
            adjustEvent.addCallbackParameter("image_url", productViewEventData.imageUrl.orEmpty())
            adjustEvent.addCallbackParameter("brand_id", productViewEventData.brandId.orEmpty())
            adjustEvent.addCallbackParameter("store", productViewEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("list_id", productViewEventData.listId.orEmpty())
            adjustEvent.addCallbackParameter("store_language", productViewEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("store_country", productViewEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("category_id", productViewEventData.categoryId.orEmpty())
            adjustEvent.addCallbackParameter("store_id", productViewEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("store_id", productViewEventData.storeId.orEmpty())
            // The key here is deeplink, read from last_product_viewed_deeplink, while the search
            // and notify-me events use deep_link, so the key spelling differs between events.
            adjustEvent.addCallbackParameter("deeplink", productViewEventData.last_product_viewed_deeplink.orEmpty())

          //  Partners Parameter
            adjustEvent.addPartnerParameter("item_id", productViewEventData.sku.orEmpty())
            adjustEvent.addPartnerParameter("content_id", productViewEventData.sku.orEmpty())
            adjustEvent.addPartnerParameter("product_id", productViewEventData.productId.orEmpty())
            adjustEvent.addPartnerParameter("store_language", productViewEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", productViewEventData.currency)
            adjustEvent.addPartnerParameter("price", productViewEventData.price.orEmpty())

            // Items is added after the partner block. That is harmless because parameters only
            // have to be in place before adjustEventTracking sends the event.
            adjustEvent.addCallbackParameter("items", productViewEventData.items.orEmpty())

            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Generic page view under PAGE_VIEW with product and pricing context. The similarly named
     * pageViewAdjustEventTracking sends BOUTIQUE_VIEW instead.
     */
    fun pageViewEventTracking(pageViewEventData: PageViewEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.PAGE_VIEW)
            adjustEvent.addCallbackParameter("page_name", pageViewEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("page_type", pageViewEventData.pageType.orEmpty())
            adjustEvent.addCallbackParameter("department", pageViewEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", pageViewEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", pageViewEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", pageViewEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", pageViewEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", pageViewEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("brand", pageViewEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", pageViewEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", pageViewEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", pageViewEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", pageViewEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", pageViewEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", pageViewEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("price", pageViewEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", pageViewEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", pageViewEventData.discountPercentage.orEmpty())

          //  Partners Parameter
            adjustEvent.addPartnerParameter("store_language", pageViewEventData.language.orEmpty())
            // Currency is passed raw for partners, while store_language goes through orEmpty.
            adjustEvent.addPartnerParameter("currency", pageViewEventData.currency)
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Tracks the start of checkout from cart totals, coupon, delivery and customer contact data.
     * Several fields use a non-empty fallback instead of an empty string: celebrity and
     * is_gift_card default to no, checkout_step to 1, and store_language to en.
     */
    fun initiateCheckoutEventAdjustTracking(eventData: InitiateCheckoutEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.INITIATE_CHECKOUT)
            // Items, totals and coupon values are passed as strings exactly as the model holds
            // them; this method does no arithmetic on the cart.
            adjustEvent.addCallbackParameter("items", eventData.items.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", eventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", eventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", eventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", eventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("location", eventData.location.orEmpty())
            adjustEvent.addCallbackParameter("gender", eventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", eventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_value", eventData.totalCartValue.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_quantity", eventData.totalCartQuantity.orEmpty())
            adjustEvent.addCallbackParameter("coupon", eventData.coupon.orEmpty())
            adjustEvent.addCallbackParameter("coupon_discount_percentage", eventData.couponDiscountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("tax", eventData.tax.orEmpty())
            adjustEvent.addCallbackParameter("delivery_fees", eventData.deliveryFees.orEmpty())
            adjustEvent.addCallbackParameter("city", eventData.city.orEmpty())
            adjustEvent.addCallbackParameter("region", eventData.region.orEmpty())
            adjustEvent.addCallbackParameter("phone_number_hashed", eventData.phoneHashed.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", eventData.emailHashed.orEmpty())
            adjustEvent.addCallbackParameter("name", eventData.name.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", eventData.expressDelivery.orEmpty())
            adjustEvent.addCallbackParameter("celebrity", eventData.celebrity ?: "no")
            adjustEvent.addCallbackParameter("celebrity_name", eventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", eventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("cart_items", eventData.cartItems.orEmpty())
            adjustEvent.addCallbackParameter("cart_value", eventData.cartValue.orEmpty())
            // A missing checkout_step is reported as step 1, so callers reporting any later step
            // have to set it in the model.
            adjustEvent.addCallbackParameter("checkout_step", eventData.checkoutStep ?: "1")
            adjustEvent.addCallbackParameter("is_gift_card", eventData.isGiftCard ?: "no")
            adjustEvent.addCallbackParameter("store", eventData.store.orEmpty())
            adjustEvent.addCallbackParameter("cart_size", eventData.cartSize.orEmpty())
            adjustEvent.addCallbackParameter("store_country", eventData.storeCountry.orEmpty())
            // Store_language falls back to en on the callback side, but the partner store_language
            // below reads language through orEmpty. A model with both fields null therefore sends
            // en to callbacks and an empty string to partners.
            adjustEvent.addCallbackParameter("store_language", eventData.storeLanguage ?: "en")
            adjustEvent.addCallbackParameter("store_id", eventData.storeId.orEmpty())
           // Partners Parameter
            adjustEvent.addPartnerParameter("product_details", eventData.productDetails.orEmpty())
            // Cart_total and price both carry totalCartValue, and total_quantity carries
            // totalCartQuantity, matching the view-cart partner block.
            adjustEvent.addPartnerParameter("cart_total", eventData.totalCartValue.orEmpty())
            adjustEvent.addPartnerParameter("total_quantity", eventData.totalCartQuantity.orEmpty())
            adjustEvent.addPartnerParameter("store_language", eventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", eventData.currency.orEmpty())
            adjustEvent.addPartnerParameter("price", eventData.totalCartValue.orEmpty())
            adjustEvent.addPartnerParameter("email_hashed", eventData.emailHashed.orEmpty())
            adjustEvent.addPartnerParameter("phone_number_hashed", eventData.phoneHashed.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks the payment step of checkout. Callback parameters carry both the plain phone and
     * email and their hashed forms. Only the hashed forms are added as partner parameters, and
     * this event sets no partner currency or price.
     */
    fun addPaymentInfoAdjustEventTracking(addPaymentInfoEventData: AddPaymentInfoEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.ADD_PAYMENT_INFO)
            adjustEvent.addCallbackParameter("customer_id", addPaymentInfoEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", addPaymentInfoEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", addPaymentInfoEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", addPaymentInfoEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("location", addPaymentInfoEventData.location.orEmpty())
            adjustEvent.addCallbackParameter("gender", addPaymentInfoEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", addPaymentInfoEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_value", addPaymentInfoEventData.totalCartValue.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_quantity", addPaymentInfoEventData.totalCartQuantity.orEmpty())
            adjustEvent.addCallbackParameter("coupon", addPaymentInfoEventData.coupon.orEmpty())
            adjustEvent.addCallbackParameter("coupon_discount_percentage", addPaymentInfoEventData.couponDiscountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("tax", addPaymentInfoEventData.tax.orEmpty())
            adjustEvent.addCallbackParameter("delivery_fees", addPaymentInfoEventData.deliveryFees.orEmpty())
            adjustEvent.addCallbackParameter("city", addPaymentInfoEventData.city.orEmpty())
            adjustEvent.addCallbackParameter("region", addPaymentInfoEventData.region.orEmpty())
            adjustEvent.addCallbackParameter("phone_number_hashed", addPaymentInfoEventData.phoneHashed.orEmpty())
            adjustEvent.addCallbackParameter("phone", addPaymentInfoEventData.phone.orEmpty())
            adjustEvent.addCallbackParameter("name", addPaymentInfoEventData.name.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", addPaymentInfoEventData.emailHashed.orEmpty())
            adjustEvent.addCallbackParameter("email", addPaymentInfoEventData.email.orEmpty())
            // Payment_method is what this event adds on top of the checkout fields it shares with
            // initiate-checkout.
            adjustEvent.addCallbackParameter("payment_method", addPaymentInfoEventData.paymentMethod.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", addPaymentInfoEventData.expressDelivery.orEmpty())
            adjustEvent.addCallbackParameter("celebrity", addPaymentInfoEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", addPaymentInfoEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", addPaymentInfoEventData.celebrityId.orEmpty())
            adjustEvent.addCallbackParameter("store_country", addPaymentInfoEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("store_language", addPaymentInfoEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("items", addPaymentInfoEventData.items.orEmpty())
            adjustEvent.addPartnerParameter("email_hashed", addPaymentInfoEventData.emailHashed.orEmpty())
            adjustEvent.addPartnerParameter("phone_number_hashed", addPaymentInfoEventData.phoneHashed.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tracks a notify-me request for a product. The first group of fields is passed without
     * orEmpty, so their nullability is whatever the model declares. Store, store_id and
     * store_country come from the user preferences rather than the model.
     */
    fun notifyMeEventTracking(notifyMeEventData: NotifyMeEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.NOTIFY_ME)

            adjustEvent.addCallbackParameter("express_delivery", notifyMeEventData.expressDelivery)
            // These values go straight from the model to the SDK; no empty-string substitution is
            // applied to them.
            adjustEvent.addCallbackParameter("item_id", notifyMeEventData.itemId)
            adjustEvent.addCallbackParameter("product_id", notifyMeEventData.productId)
            adjustEvent.addCallbackParameter("item_name", notifyMeEventData.itemName)
            adjustEvent.addCallbackParameter("list_name", notifyMeEventData.listName)
            adjustEvent.addCallbackParameter("list_id", notifyMeEventData.listId)
            adjustEvent.addCallbackParameter("name", notifyMeEventData.name)
            adjustEvent.addCallbackParameter("email_hashed", notifyMeEventData.emailHashed)
            adjustEvent.addCallbackParameter("phone_number_hashed", notifyMeEventData.phoneHashed)
            adjustEvent.addCallbackParameter("image_url", notifyMeEventData.imageUrl)
            adjustEvent.addCallbackParameter("deep_link", notifyMeEventData.urlBranchDeeplink)
            // KeyGenderKey here and keyGender on the next line are forced non-null with !!. If
            // either is null, a NullPointerException is thrown, the catch block below prints it,
            // and no event is tracked at all.
            adjustEvent.addCallbackParameter("store",AdjustHelper.getStoreGender(sharedPreferences,sharedPreferences.keyGenderKey!!))
            adjustEvent.addCallbackParameter("store_id", AdjustHelper.getStoreValue(sharedPreferences,sharedPreferences.keyGender!!))
            adjustEvent.addCallbackParameter("currency","KWD")
            // CountryCode() is also forced non-null, then lowercased with the device's default
            // locale, so a code of AB becomes ab.
            adjustEvent.addCallbackParameter("store_country",sharedPreferences.countryCode()!!.lowercase(Locale.getDefault()))
            adjustEvent.addCallbackParameter("store_language",notifyMeEventData.language)
            adjustEvent.addCallbackParameter("product_url",notifyMeEventData.productUrl)
            adjustEvent.addCallbackParameter("brand", notifyMeEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("price", notifyMeEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", notifyMeEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", notifyMeEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("category_one", notifyMeEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", notifyMeEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", notifyMeEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("page_name", notifyMeEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("page_type", notifyMeEventData.pageType.orEmpty())
            adjustEvent.addCallbackParameter("product_name", notifyMeEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", notifyMeEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", notifyMeEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", notifyMeEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", notifyMeEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", notifyMeEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", notifyMeEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", notifyMeEventData.timestamp.orEmpty())

          //  Partners Parameter
            adjustEvent.addPartnerParameter("email_hashed", notifyMeEventData.emailHashed.orEmpty())
            // Only the hashed email and phone are passed to partners for this event.
            adjustEvent.addPartnerParameter("phone_number_hashed", notifyMeEventData.phoneHashed.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a gift card redemption. Card_value comes from the model's value and currency from
     * currencyCode, and the gift code is sent as a callback parameter. No partner parameters are
     * added.
     */
    fun redeemGiftCardAdjustEventTracking(redeemGiftCardEventData: RedeemGiftCardEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.REDEEM_GIFT_CARD)
            adjustEvent.addCallbackParameter("gender", redeemGiftCardEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("country", redeemGiftCardEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("location", redeemGiftCardEventData.location.orEmpty())
            adjustEvent.addCallbackParameter("language", redeemGiftCardEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("first_name", redeemGiftCardEventData.firstName.orEmpty())
            adjustEvent.addCallbackParameter("last_name", redeemGiftCardEventData.lastName.orEmpty())
            // The model names these fields value and currencyCode, and they are renamed to
            // card_value and currency on the way out.
            adjustEvent.addCallbackParameter("card_value", redeemGiftCardEventData.value.orEmpty())
            adjustEvent.addCallbackParameter("gift_code", redeemGiftCardEventData.giftCode.orEmpty())
            adjustEvent.addCallbackParameter("currency", redeemGiftCardEventData.currencyCode.orEmpty())
            adjustEvent.addCallbackParameter("store", redeemGiftCardEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("store_id", redeemGiftCardEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("store_country", redeemGiftCardEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("store_language", redeemGiftCardEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", redeemGiftCardEventData.timestamp.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a gift card being sent. It mirrors the redeem method but carries the recipient name
     * and number instead of a gift code, and it also adds no partner parameters.
     */
    fun sendGiftCardAdjustEventTracking(sendGiftCardEventData: SendGiftCardEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.SEND_GIFT_CARD)
            adjustEvent.addCallbackParameter("gender", sendGiftCardEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("country", sendGiftCardEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("location", sendGiftCardEventData.location.orEmpty())
            adjustEvent.addCallbackParameter("language", sendGiftCardEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("first_name", sendGiftCardEventData.firstName.orEmpty())
            adjustEvent.addCallbackParameter("last_name", sendGiftCardEventData.lastName.orEmpty())
            adjustEvent.addCallbackParameter("card_value", sendGiftCardEventData.value.orEmpty())
            adjustEvent.addCallbackParameter("currency", sendGiftCardEventData.currencyCode.orEmpty())
            adjustEvent.addCallbackParameter("store", sendGiftCardEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("store_id", sendGiftCardEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("store_country", sendGiftCardEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("store_language", sendGiftCardEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("recipient_name", sendGiftCardEventData.recipientName.orEmpty())
            adjustEvent.addCallbackParameter("recipient_number", sendGiftCardEventData.recipientNumber.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", sendGiftCardEventData.timestamp.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports an app share with user profile and store context only; it sends no product fields
     * and no partner parameters.
     */
    fun appShareAdjustEventTracking(appShareEventData: AppShareEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.APP_SHARE)
            adjustEvent.addCallbackParameter("gender", appShareEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("country", appShareEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("location", appShareEventData.location.orEmpty())
            adjustEvent.addCallbackParameter("language", appShareEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("first_name", appShareEventData.firstName.orEmpty())
            adjustEvent.addCallbackParameter("last_name", appShareEventData.lastName.orEmpty())
            adjustEvent.addCallbackParameter("store", appShareEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("store_id", appShareEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("store_country", appShareEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("store_language", appShareEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", appShareEventData.timestamp.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Sends a BOUTIQUE_VIEW event, although the method name says page view; the PAGE_VIEW event
     * comes from pageViewEventTracking. Navigation-source and timing fields are added alongside
     * the usual product and pricing fields.
     */
    fun pageViewAdjustEventTracking(boutiqueViewEventData: BoutiqueViewEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.BOUTIQUE_VIEW)

            // Keys such as Previous_Page_Name, PageID and EntityName keep their mixed case exactly
            // as written, so renaming one changes the parameter name seen downstream.
            adjustEvent.addCallbackParameter("Previous_Page_Name", boutiqueViewEventData.previousPageName.orEmpty())
            adjustEvent.addCallbackParameter("Previous_Page_Type", boutiqueViewEventData.previousPageType.orEmpty())
            adjustEvent.addCallbackParameter("PageID", boutiqueViewEventData.pageID.orEmpty())
            adjustEvent.addCallbackParameter("secondary_int_src_type", boutiqueViewEventData.secondaryIntSrcType.orEmpty())
            // StartTime, endTime, pageTypeID, previousPageTypeID, storeID and the three price
            // fields are converted with toString before orEmpty. A pageTypeID of 3 becomes "3", a
            // price of 12.5 becomes "12.5", and null becomes an empty string.
            adjustEvent.addCallbackParameter("start_time", boutiqueViewEventData.startTime?.toString().orEmpty())
            adjustEvent.addCallbackParameter("secondary_int_src", boutiqueViewEventData.secondaryIntSrc.orEmpty())
            adjustEvent.addCallbackParameter("PageTypeID", boutiqueViewEventData.pageTypeID?.toString().orEmpty())
            adjustEvent.addCallbackParameter("primary_int_src_id", boutiqueViewEventData.primaryIntSrcID.orEmpty())
            adjustEvent.addCallbackParameter("store", boutiqueViewEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("Previous_Page_Type_ID", boutiqueViewEventData.previousPageTypeID?.toString().orEmpty())
            adjustEvent.addCallbackParameter("EntityName", boutiqueViewEventData.entityName.orEmpty())
            adjustEvent.addCallbackParameter("PageVersion", boutiqueViewEventData.pageVersion.orEmpty())
            adjustEvent.addCallbackParameter("store_language", boutiqueViewEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("page_name", boutiqueViewEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("page_type", boutiqueViewEventData.pageType.orEmpty())
            adjustEvent.addCallbackParameter("store_country", boutiqueViewEventData.storeCountry.orEmpty())
            // Time_taken is forwarded as the model holds it; this method does not derive it from
            // start_time and end_time.
            adjustEvent.addCallbackParameter("time_taken", boutiqueViewEventData.timeTaken.orEmpty())
            adjustEvent.addCallbackParameter("primary_int_src", boutiqueViewEventData.primaryIntSrc.orEmpty())
            adjustEvent.addCallbackParameter("secondary_int_src_id", boutiqueViewEventData.secondaryIntSrcID.orEmpty())
            adjustEvent.addCallbackParameter("primary_int_src_type", boutiqueViewEventData.primaryIntSrcType.orEmpty())
            // StoreID goes through the same toString-then-orEmpty conversion as the timing fields,
            // and the result is sent under the lower-case key store_id.
            adjustEvent.addCallbackParameter("store_id", boutiqueViewEventData.storeID?.toString().orEmpty())
            adjustEvent.addCallbackParameter("end_time", boutiqueViewEventData.endTime?.toString().orEmpty())
            adjustEvent.addCallbackParameter("department", boutiqueViewEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", boutiqueViewEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", boutiqueViewEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", boutiqueViewEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("product_name", boutiqueViewEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("sku", boutiqueViewEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("brand", boutiqueViewEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", boutiqueViewEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", boutiqueViewEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", boutiqueViewEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", boutiqueViewEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", boutiqueViewEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", boutiqueViewEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("price", boutiqueViewEventData.price?.toString().orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", boutiqueViewEventData.discountedPrice?.toString().orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", boutiqueViewEventData.discountPercentage?.toString().orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", boutiqueViewEventData.expressDelivery.orEmpty())
            adjustEvent.addCallbackParameter("celebrity", boutiqueViewEventData.celebrity.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_name", boutiqueViewEventData.celebrityName.orEmpty())
            adjustEvent.addCallbackParameter("celebrity_id", boutiqueViewEventData.celebrityId.orEmpty())
            adjustEvent.addPartnerParameter("store_language", boutiqueViewEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", boutiqueViewEventData.currency)
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun couponAppliedAdjustEventTracking(couponAppliedEventData: CouponAppliedEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.COUPON_APPLIED)
            // The successful value is forwarded as the model provides it; this method does not
            // decide it.
            adjustEvent.addCallbackParameter("successful", couponAppliedEventData.successful.orEmpty())
            adjustEvent.addCallbackParameter("quantity", couponAppliedEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", couponAppliedEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", couponAppliedEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", couponAppliedEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", couponAppliedEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("gender", couponAppliedEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", couponAppliedEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_value", couponAppliedEventData.totalCartValue.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_quantity", couponAppliedEventData.totalCartQuantity.orEmpty())
            adjustEvent.addCallbackParameter("coupon", couponAppliedEventData.coupon.orEmpty())
            adjustEvent.addCallbackParameter("coupon_discount_percentage", couponAppliedEventData.couponDiscountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("tax", couponAppliedEventData.tax.orEmpty())
            adjustEvent.addCallbackParameter("delivery_fees", couponAppliedEventData.deliveryFees.orEmpty())
            adjustEvent.addCallbackParameter("city", couponAppliedEventData.city.orEmpty())
            adjustEvent.addCallbackParameter("region", couponAppliedEventData.region.orEmpty())
            adjustEvent.addCallbackParameter("phone", couponAppliedEventData.phone.orEmpty())
            adjustEvent.addCallbackParameter("phone_number_hashed", couponAppliedEventData.phoneHashed.orEmpty())
            adjustEvent.addCallbackParameter("name", couponAppliedEventData.name.orEmpty())
            adjustEvent.addCallbackParameter("email", couponAppliedEventData.email.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", couponAppliedEventData.emailHashed.orEmpty())
            adjustEvent.addCallbackParameter("payment_method", couponAppliedEventData.paymentMethod.orEmpty())
            // Order_id is forwarded unchanged, so a coupon event can be tied to an order only if
            // the caller fills it in.
            adjustEvent.addCallbackParameter("order_id", couponAppliedEventData.orderId.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", couponAppliedEventData.expressDelivery.orEmpty())

           // Partners Parameter
            adjustEvent.addPartnerParameter("store_language", couponAppliedEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("currency", couponAppliedEventData.currency)
            // Partner price is the raw totalCartValue, and currency is also raw, so either may be
            // null; the hashed contacts below go through orEmpty.
            adjustEvent.addPartnerParameter("price", couponAppliedEventData.totalCartValue)
            adjustEvent.addPartnerParameter("email_hashed", couponAppliedEventData.emailHashed.orEmpty())
            adjustEvent.addPartnerParameter("phone_number_hashed", couponAppliedEventData.phoneHashed.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a page share with product and store fields as callback parameters only; it adds no
     * partner parameters.
     */
    fun pageShareAdjustEventTracking(pageShareEventData: PageShareEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.PAGE_SHARE)
            adjustEvent.addCallbackParameter("content_type", pageShareEventData.contentType.orEmpty())
            adjustEvent.addCallbackParameter("item_id", pageShareEventData.itemId.orEmpty())
            adjustEvent.addCallbackParameter("store", pageShareEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("store_id", pageShareEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("page_name", pageShareEventData.pageName.orEmpty())
            adjustEvent.addCallbackParameter("page_type", pageShareEventData.pageType.orEmpty())
            adjustEvent.addCallbackParameter("product_name", pageShareEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("brand", pageShareEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("gender", pageShareEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("department", pageShareEventData.department.orEmpty())
            adjustEvent.addCallbackParameter("category_one", pageShareEventData.categoryOne.orEmpty())
            adjustEvent.addCallbackParameter("category_two", pageShareEventData.categoryTwo.orEmpty())
            adjustEvent.addCallbackParameter("category_three", pageShareEventData.categoryThree.orEmpty())
            adjustEvent.addCallbackParameter("sku", pageShareEventData.sku.orEmpty())
            adjustEvent.addCallbackParameter("product_id", pageShareEventData.productId.orEmpty())
            adjustEvent.addCallbackParameter("language", pageShareEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", pageShareEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", pageShareEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", pageShareEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("price", pageShareEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", pageShareEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", pageShareEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", pageShareEventData.customerId.orEmpty())
            adjustEventTracking(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the purchase event but does not pass it to Adjust.trackEvent. It sets revenue on the
     * event and hands it to buildUrlEncodedParams, which posts it as a form body. Callback
     * parameters include order, payment, tax, shipping and the items value.
     */
    fun purchaseEventTracking(purchaseEventData: PurchaseEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.PURCHASE)
            adjustEvent.addCallbackParameter("product_name", purchaseEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("brand", purchaseEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("price", purchaseEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", purchaseEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", purchaseEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("quantity", purchaseEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", purchaseEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", purchaseEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", purchaseEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", purchaseEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("location", purchaseEventData.location.orEmpty())
            adjustEvent.addCallbackParameter("gender", purchaseEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", purchaseEventData.timestamp.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_value", purchaseEventData.totalCartValue.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_quantity", purchaseEventData.totalCartQuantity.orEmpty())
            adjustEvent.addCallbackParameter("coupon", purchaseEventData.coupon.orEmpty())
            adjustEvent.addCallbackParameter("coupon_discount_percentage", purchaseEventData.couponDiscountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("tax", purchaseEventData.tax.orEmpty())
            // Delivery_fees and shipping both take the shipping field, so the two keys carry the
            // same value.
            adjustEvent.addCallbackParameter("delivery_fees", purchaseEventData.shipping.orEmpty())
            adjustEvent.addCallbackParameter("city", purchaseEventData.city.orEmpty())
            adjustEvent.addCallbackParameter("region", purchaseEventData.region.orEmpty())
            adjustEvent.addCallbackParameter("phone", purchaseEventData.phone.orEmpty())
            adjustEvent.addCallbackParameter("phone_number_hashed", purchaseEventData.phoneHashed.orEmpty())
            adjustEvent.addCallbackParameter("name", purchaseEventData.name.orEmpty())
            adjustEvent.addCallbackParameter("email", purchaseEventData.email.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", purchaseEventData.emailHashed.orEmpty())
            adjustEvent.addCallbackParameter("payment_method", purchaseEventData.paymentMethod.orEmpty())
            adjustEvent.addCallbackParameter("order_id", purchaseEventData.orderId.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", purchaseEventData.expressDelivery.orEmpty())
            adjustEvent.addCallbackParameter("store", purchaseEventData.store.orEmpty())
            // Value is also the field parsed for revenue below; here it is sent unchanged as a
            // callback string.
            adjustEvent.addCallbackParameter("value", purchaseEventData.value.orEmpty())
            adjustEvent.addCallbackParameter("store_credit", purchaseEventData.storeCredit.orEmpty())
            adjustEvent.addCallbackParameter("store_language", purchaseEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("transaction_id", purchaseEventData.transactionId.orEmpty())
            adjustEvent.addCallbackParameter("store_country", purchaseEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("store_id", purchaseEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("affiliation", purchaseEventData.affiliation.orEmpty())
            adjustEvent.addCallbackParameter("shipping", purchaseEventData.shipping.orEmpty())
            adjustEvent.addCallbackParameter("is_gift_card", purchaseEventData.isGiftCard.orEmpty())
            adjustEvent.addCallbackParameter("items", purchaseEventData.items.orEmpty())
            // Revenue is parsed from value, not from totalCartValue. A value of "12.500" gives
            // 12.5, while a null or non-numeric value such as "12,5" gives 0.0, so an unparseable
            // value yields a zero-revenue event rather than an exception.
            val revenue = purchaseEventData.value?.toDoubleOrNull() ?: 0.0
// Partners Parameter
            val currency = purchaseEventData.currency ?: "KWD"
            // Currency falls back to KWD when the model has none, and this same value is used for
            // both the partner currency and the revenue currency. The callback currency above
            // still uses orEmpty, so with a null currency the callbacks get an empty string while
            // partners and revenue get KWD.
            adjustEvent.addPartnerParameter("currency", currency)
            // Content_id and product_id come from the cart-level fields cartSku and productIds
            // rather than a single product's SKU and id.
            adjustEvent.addPartnerParameter("content_id", purchaseEventData.cartSku.orEmpty())
            adjustEvent.addPartnerParameter("store_language", purchaseEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("transaction_id", purchaseEventData.transactionId.orEmpty())
            adjustEvent.addPartnerParameter("product_id", purchaseEventData.productIds.orEmpty())
            adjustEvent.addPartnerParameter("price", purchaseEventData.totalCartValue.orEmpty())
            adjustEvent.addPartnerParameter("email_hashed", purchaseEventData.emailHashed.orEmpty())
            adjustEvent.addPartnerParameter("phone_number_hashed", purchaseEventData.phoneHashed.orEmpty())

            // SetRevenue has to run before buildUrlEncodedParams, because that method reads the
            // event's revenue and currency to fill the revenue and currency form fields.
            adjustEvent.setRevenue(revenue, currency)

            // The token is passed separately for the event_token form field, and it has to match
            // the one given to the AdjustEvent constructor for both to describe the same event.
            buildUrlEncodedParams(adjustEvent, EventTokens.PURCHASE)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends the same callback and partner fields as purchaseEventTracking under FIRST_ORDER, also
     * through buildUrlEncodedParams. It does not call setRevenue, and the partner currency has no
     * KWD fallback, so a null currency becomes an empty string.
     */
    fun firstOrderPurchaseEventTracking(purchaseEventData: PurchaseEventData) {
        try {
            val adjustEvent = AdjustEvent(EventTokens.FIRST_ORDER)
            adjustEvent.addCallbackParameter("product_name", purchaseEventData.productName.orEmpty())
            adjustEvent.addCallbackParameter("brand", purchaseEventData.brand.orEmpty())
            adjustEvent.addCallbackParameter("price", purchaseEventData.price.orEmpty())
            adjustEvent.addCallbackParameter("discounted_price", purchaseEventData.discountedPrice.orEmpty())
            adjustEvent.addCallbackParameter("discount_percentage", purchaseEventData.discountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("quantity", purchaseEventData.quantity.orEmpty())
            adjustEvent.addCallbackParameter("customer_id", purchaseEventData.customerId.orEmpty())
            adjustEvent.addCallbackParameter("language", purchaseEventData.language.orEmpty())
            adjustEvent.addCallbackParameter("country", purchaseEventData.country.orEmpty())
            adjustEvent.addCallbackParameter("currency", purchaseEventData.currency.orEmpty())
            adjustEvent.addCallbackParameter("location", purchaseEventData.location.orEmpty())
            adjustEvent.addCallbackParameter("gender", purchaseEventData.gender.orEmpty())
            adjustEvent.addCallbackParameter("timestamp", purchaseEventData.timestamp.orEmpty())
            // The cart totals are forwarded as strings, just as in the purchase event; no value on
            // this path is parsed into a number.
            adjustEvent.addCallbackParameter("total_cart_value", purchaseEventData.totalCartValue.orEmpty())
            adjustEvent.addCallbackParameter("total_cart_quantity", purchaseEventData.totalCartQuantity.orEmpty())
            adjustEvent.addCallbackParameter("coupon", purchaseEventData.coupon.orEmpty())
            adjustEvent.addCallbackParameter("coupon_discount_percentage", purchaseEventData.couponDiscountPercentage.orEmpty())
            adjustEvent.addCallbackParameter("tax", purchaseEventData.tax.orEmpty())
            adjustEvent.addCallbackParameter("delivery_fees", purchaseEventData.shipping.orEmpty())
            adjustEvent.addCallbackParameter("city", purchaseEventData.city.orEmpty())
            adjustEvent.addCallbackParameter("region", purchaseEventData.region.orEmpty())
            adjustEvent.addCallbackParameter("phone", purchaseEventData.phone.orEmpty())
            adjustEvent.addCallbackParameter("phone_number_hashed", purchaseEventData.phoneHashed.orEmpty())
            adjustEvent.addCallbackParameter("name", purchaseEventData.name.orEmpty())
            adjustEvent.addCallbackParameter("email", purchaseEventData.email.orEmpty())
            adjustEvent.addCallbackParameter("email_hashed", purchaseEventData.emailHashed.orEmpty())
            adjustEvent.addCallbackParameter("payment_method", purchaseEventData.paymentMethod.orEmpty())
            adjustEvent.addCallbackParameter("order_id", purchaseEventData.orderId.orEmpty())
            adjustEvent.addCallbackParameter("express_delivery", purchaseEventData.expressDelivery.orEmpty())
            adjustEvent.addCallbackParameter("store", purchaseEventData.store.orEmpty())
            adjustEvent.addCallbackParameter("value", purchaseEventData.value.orEmpty())
            adjustEvent.addCallbackParameter("store_credit", purchaseEventData.storeCredit.orEmpty())
            adjustEvent.addCallbackParameter("store_language", purchaseEventData.storeLanguage.orEmpty())
            adjustEvent.addCallbackParameter("transaction_id", purchaseEventData.transactionId.orEmpty())
            adjustEvent.addCallbackParameter("store_country", purchaseEventData.storeCountry.orEmpty())
            adjustEvent.addCallbackParameter("store_id", purchaseEventData.storeId.orEmpty())
            adjustEvent.addCallbackParameter("affiliation", purchaseEventData.affiliation.orEmpty())
            adjustEvent.addCallbackParameter("shipping", purchaseEventData.shipping.orEmpty())
            adjustEvent.addCallbackParameter("is_gift_card", purchaseEventData.isGiftCard.orEmpty())
            adjustEvent.addCallbackParameter("items", purchaseEventData.items.orEmpty())

            // Partners Parameter
            adjustEvent.addPartnerParameter("currency", purchaseEventData.currency.orEmpty())
            adjustEvent.addPartnerParameter("content_id", purchaseEventData.cartSku.orEmpty())
            adjustEvent.addPartnerParameter("store_language", purchaseEventData.language.orEmpty())
            adjustEvent.addPartnerParameter("transaction_id", purchaseEventData.transactionId.orEmpty())
            adjustEvent.addPartnerParameter("product_id", purchaseEventData.productIds.orEmpty())
            adjustEvent.addPartnerParameter("price", purchaseEventData.totalCartValue.orEmpty())
            adjustEvent.addPartnerParameter("email_hashed", purchaseEventData.emailHashed.orEmpty())
            adjustEvent.addPartnerParameter("phone_number_hashed", purchaseEventData.phoneHashed.orEmpty())
            // Without setRevenue, the revenue and currency read in buildUrlEncodedParams are
            // whatever the new AdjustEvent holds, and addIfNotNull leaves them out of the form
            // when they are null.
            buildUrlEncodedParams(adjustEvent, EventTokens.FIRST_ORDER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }



    /**
     * Posts a prepared form body from a GlobalScope coroutine on the IO dispatcher, so the caller
     * returns at once and the work is not tied to any screen's lifetime. A Retrofit service is
     * created on every call, and the guest flag at send time decides which endpoint receives the
     * body.
     */
    private fun purchaseEventApiCall(body: RequestBody) {
        GlobalScope.launch(Dispatchers.IO) {
            val retrofitS2SInstance = ApiClient.getRetrofitS2SInstance("")
            val apiRequest = retrofitS2SInstance.create(CyvobexApiServices::class.java)
            // When isGuestUserLogin is true the body goes to the guest endpoint, otherwise to the
            // logged-in one; the body itself is the same in both cases.
            val call = if (sharedPreferences.isGuestUserLogin) {
                apiRequest.postS2SPurchaseEventGuest(body)
            } else {
                apiRequest.postS2SPurchaseEventLogin(body)
            }
            // The call may be null, and then the safe call skips enqueue and nothing is sent.
            // Enqueue runs the request asynchronously; both callbacks are empty, so the response
            // and any failure are ignored and nothing is retried.
            call?.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                }
            })
        }
    }



    /**
     * Turns a populated AdjustEvent into a URL-encoded form body and sends it through
     * purchaseEventApiCall. The timestamp, the parameter maps, the currency and the revenue are
     * read from the event when this method runs. The Google ad id and the Adjust id are then
     * fetched through SDK callbacks, and the body is built and posted only after both callbacks
     * have run.
     */
    fun buildUrlEncodedParams(adjustEvent: AdjustEvent, eventToken: String) {
        try {
            val gson = Gson()
            // Created_at is formatted in UTC with milliseconds and a numeric offset, so the Z
            // pattern prints +0000; a time of 09:05:03.007 UTC ends in T09:05:03.007+0000.
            // Locale.US keeps the digits in ASCII whatever the device locale is.
            val isoDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(Date())

            // Each parameter map is encoded as one JSON string and sent as a single form field,
            // and a null map is encoded as an empty JSON object. With callback parameters sku A1
            // and price 10, the field holds a JSON object such as {"sku":"A1","price":"10"}.
            val callbackParamsJson = gson.toJson(adjustEvent.callbackParameters ?: emptyMap<String, String>())
            val partnerParamsJson = gson.toJson(adjustEvent.partnerParameters ?: emptyMap<String, String>())
            // Currency and revenue are captured now, so the callbacks below use the values that
            // were set before this method was called.
            val currency = adjustEvent.currency
            val revenue = adjustEvent.revenue

            // GetGoogleAdId and getAdid return their results through callbacks, so the form is
            // built inside the nested lambdas. Those lambdas may run after this method has
            // returned, which is why they have their own try/catch instead of relying on the outer
            // one.
            Adjust.getGoogleAdId(context) { googleAdId ->
                Adjust.getAdid { adid ->
                    try {
                        // The ad ids, currency and revenue go through addIfNotNull, so an id the
                        // SDK could not supply, or a revenue that was never set, is left out
                        // rather than sent as the text null; the other fields are added as given.
                        val formBuilder = FormBody.Builder()
                            .add("s2s", "1")
                            .add("event_token", eventToken)
                            .add("app_token", "YOUR_ADJUST_APP_TOKEN")
                            .addIfNotNull("gps_adid", googleAdId)
                            .addIfNotNull("adid", adid)
                            .add("created_at", isoDate)
                            .add("callback_params", callbackParamsJson)
                            .add("partner_params", partnerParamsJson)
                            .addIfNotNull("currency", currency)
                            .addIfNotNull("revenue", revenue)
                            .add("environment", "production")

                        val body = formBuilder.build()
                        // The network call happens on a coroutine inside purchaseEventApiCall, so
                        // this callback only builds the body and hands it over.
                        purchaseEventApiCall(body)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        Log.e("AdjustAnalytics", "Error while sending Adjust params", ex)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

   /**
    * Adds an optional form field. A non-null value is added as its toString, so a revenue of 12.5
    * becomes the field revenue=12.5, and a null value adds nothing. It returns the same builder so
    * calls can stay chained.
    */
   private fun  FormBody.Builder.addIfNotNull(name: String, value: Any?): FormBody.Builder {
        if (value != null) {
            add(name, value.toString())
        }
        return this
    }

    /**
     * Sends the event to Adjust.trackEvent for every tracking method except the two purchase
     * methods. Its try/catch prints an SDK exception and does not rethrow it, adding a second
     * layer on top of the try/catch each caller already has.
     */
    private fun adjustEventTracking(adjustEvent: AdjustEvent) {
        try {
            Adjust.trackEvent(adjustEvent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/*
 * Builds an analytics payload for the start of checkout from a cart model, store selectors and the
 * user's saved preferences. mapToInitiateCheckoutEventData creates a fresh instance and fills its
 * string fields from the cart totals, the user profile and the store settings. Private helpers
 * turn the cart lines into a JSON array and a pipe-separated product summary, and resolve the
 * store gender and store id with fallbacks. An exception while mapping is printed, and the partly
 * filled instance is still returned.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * Every field is a nullable string defaulting to null, so an instance built with no arguments is
 * an empty payload waiting to be filled.
 */
class InitiateCheckoutEventData(
    var totalCartValue: String? = null,
    var totalCartQuantity: String? = null,
    var customerId: String? = null,
    var language: String? = null,
    var country: String? = null,
    var currency: String? = null,
    var location: String? = null,
    var gender: String? = null,
    var timestamp: String? = null,
    var coupon: String? = null,
    var couponDiscountPercentage: String? = null,
    var tax: String? = null,
    var deliveryFees: String? = null,
    var city: String? = null,
    var region: String? = null,
    var phone: String? = null,
    var phoneHashed: String? = null,
    var email: String? = null,
    var emailHashed: String? = null,
    var name: String? = null,
    var expressDelivery: String? = null,
    var celebrity: String? = null,
    var celebrityName: String? = null,
    var celebrityId: String? = null,
    var cartItems: String? = null,
    var cartValue: String? = null,
    var checkoutStep: String? = null,
    var isGiftCard: String? = null,
    var store: String? = null,
    var cartSize : String? = null,
    var storeLanguage: String? = null,
    var storeCountry: String? = null,
    var storeId: String? = null,
    var items: String? = null,
    var productDetails: String? = null
) {

    /**
     * Returns a new instance instead of changing this one. Only celebrity, celebrityName and
     * celebrityId are read from the receiver, so callers must set those on the object they call
     * this on. A null cartPlusModel still yields a payload: cartItems "na", quantity "0", totals
     * "".
     */
    fun mapToInitiateCheckoutEventData(
        cartPlusModel: CartPlusModel?,
        storeGender: String?,
        storeValue: String?,
        isGiftCard:String?,
        userSharedPreferences: UserSharedPreferences,
        userProfileSharedPreferences: UserProfileSharedPreferences
    ): InitiateCheckoutEventData {
        val data = InitiateCheckoutEventData()
        try {
            val cartPlusHelper=CartPlusHelper()
            // "na" marks the absence of a cart model, which is different from the empty strings
            // used for missing totals.
            val cartItems= cartPlusModel?.let {  cartPlusHelper.getCartItemsProductIds(it) }?:"na"
            var productDetails=""
            // Each step of the chain runs only if the previous one returned non-null. If
            // grandTotal or any step is null, the whole value falls back to "".
            val grandTotalValue: String = cartPlusModel?.data?.grandTotal?.let {
                StringUtils.commonNullCheck(it)
            }?.let { AdjustHelper.conversionPrice(it) }?.let {
                StringUtils.checkValidDoubleValue(it).toString()
            } ?: ""

            // Despite the variable name, this value comes from totalDiscountAmount through the
            // same conversion chain as the grand total.
            val couponDiscountPercentage=cartPlusModel?.data?.totalDiscountAmount?.let {
                StringUtils.commonNullCheck(it)}?.let { AdjustHelper.conversionPrice(it) }?.let {
                StringUtils.checkValidDoubleValue(it).toString()
            } ?: ""
            data.items=getCartItems(cartPlusModel)
            // customerId reuses the profile email, so it equals data.email.
            data.customerId= userProfileSharedPreferences.emailId ?:""
            data.language= if(userSharedPreferences.isArabicMode) "ar" else "en"
            data.country= AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            data.currency="KWD"
            data.gender=AdjustHelper.getStoreGender(userSharedPreferences, storeGender ?: "")
            data.totalCartValue = grandTotalValue
            // Unlike cartSize below, a missing itemsCount gives "0" here. For example, null
            // itemsCount yields totalCartQuantity "0" but cartSize "".
            data.totalCartQuantity = cartPlusModel?.data?.itemsCount?.toString() ?: "0"
            data.coupon = cartPlusModel?.data?.couponCode ?: ""
            data.couponDiscountPercentage=couponDiscountPercentage
            data.tax = ""
            data.deliveryFees = ""
            data.city = ""
            data.region = ""
            data.phone= userProfileSharedPreferences.mobileNo ?: ""
            // Hashing runs only for a non-empty number. A null or empty number, or a null hash
            // result, leaves phoneHashed as "".
            data.phoneHashed = userProfileSharedPreferences.mobileNo?.let { phone ->
                if (phone.isNotEmpty()) AdjustHelper.getHashedPhone(phone) ?: "" else ""
            } ?: ""
            data.email= userProfileSharedPreferences.emailId ?:""
            data.emailHashed = userProfileSharedPreferences.emailId?.let { email ->
                if (email.isNotEmpty()) AdjustHelper.getHashedEmail(email) ?: "" else ""
            } ?: ""
            // Empty or null name parts are dropped before joining. A first name "A" with a null
            // last name gives "A", and two missing parts give "".
            data.name = listOfNotNull(
                userProfileSharedPreferences.firstName?.takeIf { it.isNotEmpty() },
                userProfileSharedPreferences.lastName?.takeIf { it.isNotEmpty() }
            ).joinToString(" ")

            data.expressDelivery = ""
            // These three come from the receiver instance, not from the arguments.
            data.celebrity= celebrity ?: ""
            data.celebrityName= celebrityName  ?: ""
            data.celebrityId= celebrityId  ?: ""
            data.cartItems=  cartItems
            data.cartValue=grandTotalValue
            data.checkoutStep="1"
            data.isGiftCard = isGiftCard ?: "no"
            data.store=getStoreGender(storeGender, userSharedPreferences)
            data.cartSize= (cartPlusModel?.data?.itemsCount ?: "").toString()
            // Epoch milliseconds at the moment of mapping, not the moment the event is sent.
            data.timestamp= System.currentTimeMillis().toString()
            // storeCountry is left null if countryCode() returns null, because no "" fallback is
            // applied here.
            data.storeCountry=userSharedPreferences.countryCode()?.lowercase()
            data.storeLanguage= if (userSharedPreferences.isArabicMode) "ar" else "en"
            data.storeId=getStoreValue(storeValue,userSharedPreferences)
         // productDetails is "" when the cart has no item lines.
         productDetails=productDetailsStringBuilder(cartPlusModel)?.toString() ?:""
            data.productDetails=productDetails
        }catch (ex: NullPointerException) {
            ex.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Numbers items from 1 across all groups of itemCollection. Null groups are skipped without
     * using up a number. Two groups holding 2 and 1 items give item_1 | item_2 | item_3. Returns
     * null when there are no items at all.
     */
    private fun productDetailsStringBuilder(cartPlusModel: CartPlusModel?):  StringBuilder? {
        var productDetailsBuilder: StringBuilder? = null
        cartPlusModel?.data?.itemCollection?.let { cartItems ->
            var index= 1
            for (i in 0 until cartItems.size) {
                cartItems[i]?.let { item ->
                    item.items?.let { items ->
                        for (j in items.indices) {
                            val curItem = items[j]
                            // The first item creates the builder, and each later item is prefixed
                            // with " | ", so there is no leading or trailing separator.
                            if (productDetailsBuilder == null) {
                                productDetailsBuilder =
                                    StringBuilder("item_$index=name:" + curItem.name + ",sku:" + curItem.sku +
                                            ",quantity:" + curItem.qty +  ",price:" + curItem.total_special_price +
                                            ",product_id:" + curItem.product_id)
                            } else {
                                productDetailsBuilder.append(" | ")
                                productDetailsBuilder.append(
                                    "item_$index=name:" + curItem.name + ",sku:" + curItem.sku +
                                            ",quantity:" + curItem.qty +  ",price:" + curItem.total_special_price +
                                            ",product_id:" + curItem.product_id)
                            }
                            // index goes up once per item line, so numbering keeps running across
                            // groups.
                            index++
                        }
                    }
                }
            }
        }
        return  productDetailsBuilder
    }

    /**
     * Flattens every group's items into one list and maps each to a JsonObject. An item whose
     * mapping throws becomes a null entry, so the list keeps one entry per item.
     */
    private fun getCartItems(cartPlusModel: CartPlusModel?): String {
        val cartItems= cartPlusModel?.data?.itemCollection?.flatMap{
            it.items?: emptyList()
        }
        val itemsList = cartItems?.map { item ->


            println("Processing item: $item")
            // A null, empty or unparseable meta_data gives null here, so the item's "variant"
            // becomes "".
            val metaData = try {
                item.meta_data?.takeIf { it.isNotEmpty() }?.let {
                    Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)
                }
            } catch (e: Exception) {
                println("Error parsing meta_data for item: ${item.sku}, error: ${e.message}")
                null
            }

            try {
                JsonObject().apply {
                    addProperty("product_name", item.name ?: "")
                    addProperty("brand", item.brand_name ?: "")
                    addProperty("sku", item.sku ?: "")
                    // price comes from special_price, while discounted_price below comes from
                    // total_special_price. Both go through the same conversion chain, and a null
                    // input gives "".
                    addProperty(  "price",
                        item.special_price?.let { StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(it))).toString() } ?: "")
                    addProperty("product_id", item.product_id ?: "")
                    addProperty("variant", metaData?.itemVariant ?: "")
                    addProperty("quantity", item.qty.toString())
                    addProperty(
                        "discounted_price",
                        item.total_special_price?.let { StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(it))).toString() } ?: ""
                    )
                    // The discount percentage is passed through unconverted, with null turned into
                    // "".
                    addProperty("discount_percentage", if (item.total_discount_percent.isNullOrEmpty()) "" else item.total_discount_percent)
                    println("Mapped JSON object: $this")
                }
            } catch (e: Exception) {
                println("Error during item mapping: ${e.message}")
                null
            }
        }


        // With no itemCollection, Gson serialises the empty string itself. The result is then a
        // quoted empty JSON string, not an empty array.
        return  Gson().toJson(itemsList ?: "")

    }

    /**
     * Uses the gender key from preferences when storeGender is null or empty. The !! throws if
     * getStoreKey returns null, and that exception is caught so the method returns "women".
     */
    private fun getStoreGender(storeGender:String?,userSharedPreferences: UserSharedPreferences): String {
        return try {
            (if (StringUtils.isNullOrEmpty(storeGender)) Helper.getStoreKey(userSharedPreferences.getKeyGenderKey()) else Helper.getStoreKey( storeGender))!!


        } catch (e: Exception) {
            e.printStackTrace()
            "women"
        }

    }

    /**
     * A missing storeKey falls back to the preference from getKeyGender(). If that is also null,
     * the !! throws and the fixed fallback is returned.
     */
    private fun getStoreValue(storeKey: String?,userSharedPreferences: UserSharedPreferences): String {
        return try {
            if (StringUtils.isNullOrEmpty(storeKey)) userSharedPreferences.getKeyGender()!! else storeKey!!
        } catch (e: Exception) {
            e.printStackTrace()
            // Default store id
            "4194"
        }

    }

}

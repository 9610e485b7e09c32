/*
 * Builds a purchase analytics payload from a finished order. The instance method
 * mapToPurchaseEventData does not read any of the receiver's fields. It takes order values as
 * parameters and reads the cart held on the application object plus the user and profile
 * preferences. It turns each line item into a PurchaseItem, serializes the list to JSON with Gson,
 * and returns a new PurchaseEventData. Line items come from one of two sources: the bag item list
 * passed in (for gift cards, or when useBagItems is set) or the item collections of the shared
 * cart-plus model. The cart totals are worked out differently for each source.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.util.Locale

/**
 * Holds one purchase event as optional strings that all default to null, so a caller sets only the
 * fields it needs by name; the private fields can be set through the constructor but cannot be
 * read from outside the class.
 */
class PurchaseEventData(
    // Product info
    private val department: String? = null,
    private val categoryOne: String? = null,
    private val categoryTwo: String? = null,
    private val categoryThree: String? = null,
    val productName: String? = null,
    private val sku: String? = null,
    private val variant: String? = null,
    val brand: String? = null,
    val price: String? = null,
    val discountedPrice: String? = null,
    val discountPercentage: String? = null,

    val quantity: String? = null,
    val customerId: String? = null,

    val language: String? = null,
    val country: String? = null,
    val currency: String? = null,
    val location: String? = null,

    val gender: String? = null,
    val timestamp: String? = null,

    val totalCartValue: String? = null,
    val totalCartQuantity: String? = null,
    val coupon: String? = null,
    val couponDiscountPercentage: String? = null,
    val tax: String? = null,
    private val deliveryFees: String? = null,
    val city: String? = null,
    val region: String? = null,
    val phone: String? = null,
    val phoneHashed: String? = null,
    val name: String? = null,
    val email: String? = null,
    val emailHashed: String? = null,
    val paymentMethod: String? = null,
    val orderId: String? = null,
    val expressDelivery: String? = null,
    private val celebrity: String? = null,
    private val celebrityName: String? = null,
    private val celebrityId: String? = null,
    val store: String? = null,
    val value: String? = null,
    val storeCredit: String? = null,
    val storeLanguage: String? = null,
    val transactionId: String? = null,
    val storeCountry: String? = null,
    val storeId: String? = null,
    val affiliation: String? = null,
    val shipping: String? = null,
    val isGiftCard:String?=null,

    val cartSku:String?=null,
    val productIds:String?=null,
    val items:String?=null
) {


    // Returns a new event rather than changing this one. The money strings revenue, tax and
    // shipping each go through commonNullCheck, then conversionPrice, then checkValidDoubleValue
    // before being stored as value, tax and shipping. pushGender feeds the per-item gender and the
    // store field, and storeValue feeds storeId.
    fun mapToPurchaseEventData(
        cartItemList: List<MyBagItemDetails>,
        orderId: String,
        revenue: String,
        tax: String,
        shipping: String,
        coupon: String,
        useStoreCredit: Boolean,
        storeCreditBalance: String,
        pushGender:String,
        storeValue:String,
        selectedPaymentMethod:String,
        isGiftCard:String,
        useBagItems:Boolean,
        isGuest:Boolean
    ): PurchaseEventData {

        // Items are appended in iteration order and serialized once at the end of whichever branch
        // runs, so the JSON array keeps cart order.
        val items = mutableListOf<PurchaseItem>()

        // Store credit is reported only when it was used
        val storeCreditAmount = if (useStoreCredit) storeCreditBalance else ""
        // Both the application and its cart model are reached through safe calls, so either can be
        // null here.
        val application = CyvobexApplication.application
        val cartPlusModel = application?.cartPlusModel
        val userProfilePrefs = UserProfileSharedPreferences()
        val userSharedPreferences = UserSharedPreferences()
        var totalCartValue = ""
        var totalQuantity = "0"
        var itemsJson: String=""
       // Only a warning is logged and the method carries on; with a null model the cart-plus
       // branch yields no items and the cart-derived fields below get whatever the helpers return
       // for null.
       if(cartPlusModel == null){
           Log.w("PurchaseEventData", "cartPlusModel is null — aborting mapping")
       }

           // The gift card flag is compared as the exact string "true", so any other spelling
           // takes the cart-plus branch unless useBagItems is set.
           if( isGiftCard=="true" || useBagItems ) {
               // Both totals start empty so the first addition parses "" as null and falls back to
               // zero; with no bag items at all, both totals are reported as empty strings rather
               // than "0".
               totalCartValue = ""
               totalQuantity = ""
               for (productItem in cartItemList) {
                   val sku = productItem.productSKU
                   val productId = productItem.productId
                   val productNames:String
                   val categories:String
                   val brands:String
                   // Items that came from search plus report their tracking name, category and
                   // brand in place of the catalogue values.
                   if (productItem.from_search_plus){
                       productNames = StringUtils.commonNullCheck(productItem.track_name)
                       categories = StringUtils.commonNullCheck(productItem.track_category)
                       brands=StringUtils.commonNullCheck(productItem.track_brand)
                   }
                   else{
                       productNames=StringUtils.commonNullCheck(productItem.productName)
                       categories=StringUtils.commonNullCheck(productItem.category_name)
                       brands=StringUtils.commonNullCheck(productItem.productBrand)
                   }
                   // A missing variant is reported as "na", the same placeholder used for empty
                   // category and brand ids below.
                   val variant = productItem.item_variant ?: "na"
                   val price = StringUtils.checkValidDoubleValue(
                       AdjustHelper.conversionPrice(
                           StringUtils.commonNullCheck(productItem.productPrice)
                       )
                   )
                       .toString()
                   val categoryId = productItem.categoryID ?: ""
                   // TextUtils.isEmpty treats both null and "" as empty, so a blank id becomes
                   // "na".
                   val categoryIds = if (TextUtils.isEmpty(categoryId)) "na" else categoryId ?: ""
                   val brandId = productItem.brandID ?: ""

                   val brandIds = if (TextUtils.isEmpty(brandId)) "na" else brandId
                   val imageUrl = productItem.productImage
                   // Gender and store id depend only on preferences and pushGender, so they come
                   // out the same for every item even though they are recomputed each time.
                   val gender=AdjustHelper.getStoreGender(userSharedPreferences,pushGender)
                   val storeId=AdjustHelper.getStoreValue(userSharedPreferences,gender)
                   val quantity = productItem.productQty.toString()
                   val itemIndex =productItem.item_index
                   val listName =productItem.list_name
                   val listId =productItem.list_id
                   val suggestedItem =productItem.suggested_item
                   val itemRating =productItem.item_rating
                   val discount = productItem.discount
                   val discountPercentage =productItem.discount_percentage
                   val discountedPrice = StringUtils.checkValidDoubleValue(
                       AdjustHelper.conversionPrice(
                           StringUtils.commonNullCheck(productItem.discountCouponPrice)
                       )
                   )
                       .toString()
                   // Bag items carry no express, category-level or celebrity data, so fixed
                   // placeholders are sent, and the SKU stands in for the celebrity product image.
                   val isExpressDelivery = "false"
                   val categoryL1 = "_"
                   val categoryL2 = "_"
                   val categoryl3 = "_"
                   val isCelebrityImageAvailable = "n"
                   val celebrityName = ""
                   val celebrityId = ""
                   val celebrityProductImage = sku

                   // Arguments are matched by position to the PurchaseItem constructor; the named
                   // categoryOne to categoryThree arguments sit in their own positions, which lets
                   // positional arguments follow them, so reordering the list would shift values
                   // into the wrong fields.
                   items.add(
                       PurchaseItem(
                           productNames,
                           brands,
                           quantity,
                           listName,
                           itemIndex,
                           variant,
                           imageUrl,
                           isGiftCard,
                           itemRating,
                           isExpressDelivery,
                           price,
                           gender,
                           listId,
                           suggestedItem,
                           categories,
                           "KWD",
                           categoryIds,
                           storeId,
                           productId,
                           sku,
                           discountedPrice,
                           discountPercentage,
                           categoryOne = categoryL1,
                           categoryTwo = categoryL2,
                           categoryThree = categoryl3,
                           isCelebrityImageAvailable,
                           celebrityId,
                           celebrityName,
                           celebrityProductImage
                       )
                   )

                   // Totals are summed over the bag items
                   try {
                       // The converted price string, not the raw productPrice, is summed, and it
                       // is added once per item; for example, converted prices 2.5 and 3.0 take
                       // the total from "" to "2.5" to "5.5". An item whose raw price is null, or
                       // whose converted price does not parse, is left out.
                       val itemPrice = productItem.productPrice?.let { price.toDoubleOrNull() }
                       if (itemPrice != null) {
                           totalCartValue = ((totalCartValue.toDoubleOrNull() ?: 0.0) + itemPrice).toString()
                       }
                       // Quantities are summed as integers, and a quantity that does not parse
                       // counts as zero; for example, quantities 2 and 1 take the total from "" to
                       // "2" to "3".
                       totalQuantity = ((totalQuantity.toIntOrNull() ?: 0) +
                               (productItem.productQty.toString().toIntOrNull() ?: 0)).toString()
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
               }

               // println writes the JSON to standard output as well as keeping it for the items
               // field.
               itemsJson = Gson().toJson(items)
               println(itemsJson)

           }

        else{
            // A missing model or data section gives an empty list, so the loop simply does
            // nothing.
            val itemCollections = cartPlusModel?.data?.itemCollection ?: emptyList()
            for (itemCollection in itemCollections) {
                // A collection without an items list is skipped rather than ending the whole
                // mapping.
                val cartItems = itemCollection.items ?: continue
                for (item in cartItems) {
                    // Malformed meta_data JSON gives null metadata, so every metadata-derived
                    // field falls back to its default ("", "na" or "_").
                    val metaData = try {
                        Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)
                    } catch (e: JsonSyntaxException) {
                        Log.w("PurchaseEventData", "Invalid item.meta_data JSON for item ${item.sku}: ${e.message}")
                        null
                    }
                    val isExpressDelivery = if (item.express_delivery) "true" else "false"
                    val sku = item.sku
                    val productId = item.product_id
                    val productName = StringUtils.commonNullCheck(item.name)
                    val category = metaData?.itemCategory ?: ""
                    val brand = metaData?.itemBrand ?: ""
                    val variant = metaData?.itemVariant ?: "na"
                    // Price and discountedPrice are both derived from total_special_price, so in
                    // this branch they always carry the same value, and discountPercentage is
                    // passed as null.
                    val price = StringUtils.checkValidDoubleValue(
                        AdjustHelper.conversionPrice(
                            StringUtils.commonNullCheck(item.total_special_price)
                        )
                    )
                        .toString()
                    val categoryId = metaData?.categoryId ?: ""
                    // As in the bag branch, an empty category id is sent as "na".
                    val categoryIds = if (TextUtils.isEmpty(categoryId)) "na" else categoryId
                    val imageUrl = item.image_url
                    val gender=AdjustHelper.getStoreGender(userSharedPreferences,pushGender)
                    val storeId=AdjustHelper.getStoreValue(userSharedPreferences,gender)
                    val quantity = item.qty.toString()
                    // Missing list and rating metadata is sent as an empty string rather than
                    // "na".
                    val itemIndex = metaData?.index ?: ""
                    val listName = metaData?.listName ?: ""
                    val listId = metaData?.listId ?: ""
                    val suggestedItem = metaData?.suggestedItem ?: ""
                    val itemRating = metaData?.itemRating ?: ""
                    val discountedPrice = StringUtils.checkValidDoubleValue(
                        AdjustHelper.conversionPrice(
                            StringUtils.commonNullCheck(item.total_special_price)
                        )
                    )
                        .toString()
                    // The last-browsed category levels default to "_", matching the fixed values
                    // sent for bag items.
                    val categoryL1 = metaData?.lastBrowsedCategoryL1 ?: "_"
                    val categoryL2 = metaData?.lastBrowsedCategoryL2 ?: "_"
                    val categoryl3 = metaData?.lastBrowsedCategoryL3 ?: "_"
                    // The celebrity flag is "y" only when celebrity_id is non-empty; celebrityName
                    // is always empty in this branch.
                    val isCelebrityImageAvailable = if ((item.celebrity_id ?: "").isNotEmpty()) "y" else "n"
                    val celebrityId = item.celebrity_id ?: ""
                    val celebrityName = ""
                    val celebrityProductImage = sku

                    items.add(
                        PurchaseItem(
                            productName,
                            brand,
                            quantity,
                            listName,
                            itemIndex,
                            variant,
                            imageUrl,
                            isGiftCard,
                            itemRating,
                            isExpressDelivery,
                            price,
                            gender,
                            listId,
                            suggestedItem,
                            category,
                            "KWD",
                            categoryIds,
                            storeId,
                            productId,
                            sku,
                            discountedPrice,
                            discountPercentage = null,
                            categoryOne = categoryL1,
                            categoryTwo = categoryL2,
                            categoryThree = categoryl3,
                            isCelebrityImageAvailable,
                            celebrityId,
                            celebrityName,
                            celebrityProductImage
                        )
                    )
                }
            }

            // In this branch the totals come from the cart's grand total and total quantity
            // instead of being summed per item; a missing grand total gives "", and a missing
            // quantity gives "0".
            totalCartValue = cartPlusModel?.data?.grandTotal?.let { priceStr ->
                StringUtils.checkValidDoubleValue(
                    AdjustHelper.conversionPrice(StringUtils.commonNullCheck(priceStr))
                )
                    .toString()
            } ?: ""
            totalQuantity = cartPlusModel?.data?.totalQty?.toString() ?: "0"
            itemsJson = Gson().toJson(items)
            println(itemsJson)

        }

        // The language code follows the app's Arabic mode setting, and the same code is reused as
        // storeLanguage.
        val language =if (userSharedPreferences.isArabicMode()) "ar" else "en"
        val transactionId = if (selectedPaymentMethod=="amex") System.currentTimeMillis().toString()  else ""
        // Country and location both come from the same preference. Gender uses the getStoreGender
        // overload without pushGender, while store uses pushGender. Currency is fixed to KWD and
        // transactionId is set to orderId. Hashed phone and email are only computed for non-empty
        // values, and a null hash becomes "". The name joins the non-blank first and last names
        // with a space and is empty if both are missing. The storeCountry value is lower-cased in
        // the default locale. cartSku and productIds are read from the cart model even when the
        // items came from the bag list.
        return PurchaseEventData(
            language =language,
            country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences),
            currency = "KWD",
            location = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences),
            gender= AdjustHelper.getStoreGender(userSharedPreferences),
            timestamp =System.currentTimeMillis().toString(),
            totalCartValue =totalCartValue,
            totalCartQuantity =totalQuantity,
            coupon = coupon,
            couponDiscountPercentage = "",
            tax =StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(tax))).toString(),
            deliveryFees = "",
            city = "",
            region = "",
            phone = userProfilePrefs.mobileNo.orEmpty(),
            phoneHashed = userProfilePrefs.mobileNo?.takeIf { it.isNotEmpty() }
                ?.let { AdjustHelper.getHashedPhone(it) ?: "" } ?: "",
            name = listOfNotNull(
                userProfilePrefs.firstName?.takeIf { !it.isNullOrBlank() },
                userProfilePrefs.lastName?.takeIf { !it.isNullOrBlank() }
            ).joinToString(" "),
            email = userProfilePrefs.emailId,
            emailHashed = userProfilePrefs.emailId?.takeIf { it.isNotEmpty() }
                ?.let { AdjustHelper.getHashedEmail(it) ?: "" } ?: "",
            paymentMethod = selectedPaymentMethod,
            orderId = orderId,
            expressDelivery =  "",
            customerId =  userProfilePrefs.emailId,
            value = StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(revenue))).toString(),
            storeCredit = storeCreditAmount,
            storeLanguage = language,
            transactionId = orderId,
            storeCountry = userSharedPreferences.countryCode()?.lowercase(Locale.getDefault()) ?: "",
            store =  AdjustHelper.getStoreGender(userSharedPreferences,pushGender),
            storeId = AdjustHelper.getStoreValue(userSharedPreferences,storeValue),
            affiliation = AdjustHelper.getAffiliation(userSharedPreferences),
            shipping =  StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(shipping))).toString(),
            isGiftCard = isGiftCard,
            cartSku =  AdjustHelper.getCartItemsSkuIds(cartPlusModel),
            productIds =  AdjustHelper.getCartItemsProductIds(cartPlusModel),
            items =  itemsJson
        )
    }
}

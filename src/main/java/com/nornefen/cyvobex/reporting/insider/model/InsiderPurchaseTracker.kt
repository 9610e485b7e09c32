/*
 * Turns a completed order into per-product purchase events for the Insider SDK and for the
 * handler's btqAnalytics. trackPurchaseByType picks one of three builders: gift card, preorder or
 * standard. Each builder first collects InsiderPurchaseTracker records, then sends them one at a
 * time through createNewProduct, itemPurchased and trackProductOrder. The top-level helpers supply
 * prices, store, store id and affiliation from UserSharedPreferences, and the String and Double
 * extensions normalize blank or missing values before they reach the SDK. Store credit, tax and
 * shipping are attached only to the first product sent, so each order carries them once.
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.text.TextUtils
import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.Item
import android.util.Log
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.StringUtils.checkValidDoubleValue
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.useinsider.insider.Insider
import java.util.Locale

/**
 * Returns the item's regular unit price string as it is; checkValidDoubleValue later turns it into
 * unit_price.
 */
fun getCurrentPriceNormal(item: Item, sharedPreferences: UserSharedPreferences):String{
    return item.unit_regular_price
}

/**
 * Picks the sale price string by rule_id: any positive rule_id gives previous_special_price, so 3
 * gives previous_special_price, while 0 or a negative value gives special_price.
 */
fun getCurrentPrice(item: Item, sharedPreferences: UserSharedPreferences):String{

    if(item.rule_id>0){
      return item.previous_special_price
    }

    return item.special_price

}

/**
 * Resolves store_id. A non-empty store restriction from the order is returned unchanged. When
 * StringUtils.isNullOrEmpty reports it empty, the gender value stored in preferences is used
 * instead. Callers replace a null result with "".
 */
private fun getStoreValue( storegender:String?,preferences: UserSharedPreferences ):String?{
    try {
        if(StringUtils.isNullOrEmpty(storegender)){
            return preferences.getKeyGender()
        }
        else
            return  storegender

    }
    catch (exp: Exception){
        // Any exception is printed and the fixed literal below is returned instead.
        exp.printStackTrace()
        return "4194"
    }
}

/**
 * Resolves the store attribute. It maps the order's gender restriction through Helper.getStoreKey,
 * or, when that restriction is empty, the gender key saved in preferences.
 */
fun getStoreGender( storegender:String?,sharedPreferences: UserSharedPreferences):String{
    try {
        if(StringUtils.isNullOrEmpty(storegender)){
            return Helper.getStoreKey(sharedPreferences.getKeyGenderKey())
        }
        else
            return Helper.getStoreKey(storegender)

    }
    catch (exp: Exception){
        // On any exception the store falls back to the literal "women".
        exp.printStackTrace()
        return "women"
    }
}


/**
 * Builds the affiliation label from the current country info in preferences, which Gson parses as
 * JSON into Country. An empty info string, a null parse result or an empty countryName all give
 * the fixed default label. Otherwise " Store" is appended to the country name, so countryName
 * "Qatar" gives "Qatar Store". A malformed JSON string makes Gson throw; nothing here catches
 * that, so it reaches the caller's try block.
 */
fun getAffiliation(sharedPreferences: UserSharedPreferences):String?{

    val countryInfo= sharedPreferences.getCurrentCountryInfo().toString()
    var country:Country?=null
    if(!TextUtils.isEmpty(countryInfo)){
        country  = Gson().fromJson(countryInfo, Country::class.java)
    }

    val affiliation = "Kuwait Store"
    if(country==null){
        return "Kuwait Store"
    }
    val countryName = country.countryName

    return if (TextUtils.isEmpty(countryName)) {
        affiliation
    }else countryName+" Store"

}

/**
 * Celebrity id for the SDK: null, blank, "na" in any case, or "-1" after trimming (so " -1 " too)
 * all become "na". Other values pass through untrimmed.
 */
fun String?.safeCelebrity(): String =
    this?.takeUnless { it.isBlank() || it.equals("na", ignoreCase = true) || it.trim() == "-1" }
        ?: "na"

/**
 * Null, blank or "na" in any case becomes "na"; anything else is returned unchanged, surrounding
 * spaces included.
 */
fun String?.safe(): String = this?.takeUnless { it.isBlank() || it.equals("na", ignoreCase = true) } ?: "na"

/**
 * Feeds createNewProduct's core arguments. Null, blank or "na" becomes the four-letter text
 * "null", not a Kotlin null, so the SDK always receives a non-null string.
 */
fun String?.nullIfBlankOrNa(): String = if (this.isNullOrBlank() || this.equals("na", ignoreCase = true)) "null" else this

/**
 * Null and NaN become 0.0; infinities pass through unchanged.
 */
fun Double?.orZero(): Double = this?.takeUnless { it.isNaN() } ?: 0.0

/**
 * Trims first, then maps an empty result or "na" to "", so " na " gives "" and " abc " gives
 * "abc".
 */
fun String?.safeOrEmpty(): String = this?.trim()?.takeUnless { it.isNullOrEmpty() || it.equals("na", ignoreCase = true) } ?: ""

/**
 * One product line of a purchase, held between each builder's collecting pass and its sending
 * pass. Every field defaults to null, so each builder sets only what it knows. The order-level
 * fields (value, tax, shipping, store_credit, coupon, payment_method) hold the same values on
 * every record of one order.
 */
data class InsiderPurchaseTracker(
    val product_id:String?=null,
    val quantity:Int?=null,
    val name:String?=null,
    val url:String?=null,
    val taxonomy:List<String>?=null,
    val unit_sale_price:Double?=null,
    val unit_price:Double?=null,
    val currency:String?=null,
    val store:String?=null,
    val store_id:String?=null,
    val brand:String?=null,
    val store_credit:Double?=null,
    val tax:Double?=null,
    val payment_method:String?=null,
    val coupon:String?=null,
    val store_language:String?=null,
    val is_gift_card:String?=null,
    val product_image_url:String?=null,
    val affiliation:String?=null,
    val shipping:Double?=null,
    val store_country:String?=null,
    val sku:String?=null,
    val value:Double?=null,
    val express_delivery:String?=null,
    val celebrity_Id:String?=null
) {
    companion object {
        /**
         * Entry point for Java and Kotlin that picks one builder per order. Only the exact string
         * "true" in gift_card selects the gift card path, so "Yes" or "TRUE" go to the preorder or
         * standard path, which still report them as is_gift_card "Yes". Nullable arguments become
         * "" before forwarding, gift_card becomes "false", and the standard path is not given
         * myBagItem.
         */
        @JvmStatic
        fun trackPurchaseByType(items: List<MyBagItemDetails>?=ArrayList(),
                                orderId:String?="",
                                value:String?="",
                                tax:String?="",
                                shipping:String?="",
                                coupan:String?="",
                                store_credit:Boolean=false,
                                store_credit_amount:String?="",
                                genderRestriction:String?="",
                                storeRestriction:String?="",
                                payment_method:String?="",
                                gift_card:String?="false",
                                preorder:Boolean=false,
                                browseProductPurchased:Boolean=false,
                                categoryTree: ArrayList<CategoryTree>?=arrayListOf(),
                                myBagItem: MutableList<MyBagItemDetails>?,
                                callback: AnalyticsHandler?){
            // An exception escaping the gift card call is printed, and control then continues to
            // the preorder and standard checks below instead of returning.
            try {
                if(gift_card=="true"){
                    trackGiftCardPurchase(items ?: ArrayList(), orderId ?: "",
                        value ?: "", tax ?: "",
                        shipping ?: "", coupan ?: "",
                        store_credit, store_credit_amount ?: "",
                        genderRestriction ?: "", storeRestriction ?: "",
                        payment_method ?: "", gift_card ?: "false", preorder,
                        browseProductPurchased, categoryTree, myBagItem, callback)
                    // Returning here stops the preorder and standard paths from also reporting
                    // this order.
                    return
                }
            }catch (ex: Exception){
                ex.printStackTrace()
            }
            // preorder is tested only after the gift card check, so a gift card order that is also
            // a preorder takes the gift card path.
            if(preorder){
                trackPreorderPurchase(items ?: ArrayList(), orderId ?: "",
                    value ?: "", tax ?: "",
                    shipping ?: "", coupan ?: "",
                    store_credit, store_credit_amount ?: "",
                    genderRestriction ?: "", storeRestriction ?: "",
                    payment_method ?: "", gift_card ?: "false", preorder,
                    browseProductPurchased, categoryTree, myBagItem, callback)
                return
            }
            // Every order that is neither a "true" gift card nor a preorder ends here.
            trackStandardPurchase(items ?: ArrayList(), orderId ?: "",
                value ?: "", tax ?: "", shipping ?: "",
                coupan ?: "", store_credit,
                store_credit_amount ?: "", genderRestriction ?: "",
                storeRestriction ?: "", payment_method ?: "",
                gift_card ?: "false", preorder, browseProductPurchased,
                categoryTree ,callback)
        }
        /**
         * Reports a regular order using line items read from the application's cart model. It
         * sends nothing when browseProductPurchased is true. A failure while collecting or sending
         * one item is printed and that item is skipped, so the other items are still reported.
         */
        fun trackStandardPurchase(
            items: List<MyBagItemDetails?>?,
            orderId: String?,
            value: String?,
            tax: String?,
            shipping: String?,
            coupan: String?,
            store_credit: Boolean?,
            store_credit_amount: String?,
            genderRestriction: String?,
            storeRestriction: String?,
            payment_method: String?,
            gift_card: String?,
            preorder: Boolean?,
            browseProductPurchased: Boolean?,
            categoryTree: ArrayList<CategoryTree>?,
            callback: AnalyticsHandler?
        ) {
            try {
                if(browseProductPurchased == true){
                    return
                }
                // One preferences instance serves all items below for language, country, store and
                // affiliation lookups.
                val userSharedPreferences = UserSharedPreferences()

                val purchaseTrackDataArray = ArrayList<InsiderPurchaseTracker>()
                // Items come from every itemCollection entry of the cart model, flattened into one
                // list. A missing application, model or collection gives an empty list, and then
                // nothing is sent.
                val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel
                val allItems = cartPlusModel?.data?.itemCollection?.mapNotNull{ it.items }?.flatten()?: emptyList()
                // The order total is parsed once and copied into every record's value field.
                val purchaseBatchTotalValue = checkValidDoubleValue(value)

                for (item in allItems) {
                    try {
                        // Null entries in the flattened cart list are skipped.
                        if (item == null) continue
                        val unitSalePrice = checkValidDoubleValue(getCurrentPrice(item,userSharedPreferences))
                        val unitPrice = checkValidDoubleValue(getCurrentPriceNormal(item,userSharedPreferences))
                        // Currency defaults to "KWD" when the shared helper has no code.
                        val currency = Helper.getSharedHelper().currencyCode ?: "KWD"

                        // "yes" or "true" in any case, after trimming, gives "Yes"; anything else,
                        // null included, gives "No".
                        val isGiftCard = when(gift_card?.trim()?.lowercase()) {
                            "yes", "true" -> "Yes"
                            else -> "No"
                        }

                        // A null meta_data is parsed as "{}". A parse failure, or a null result
                        // that makes !! throw, falls back to an AddToCartMetaData built from empty
                        // strings, so the item is still reported with empty brand and taxonomy.
                        val meta = try { Gson().fromJson(item.meta_data ?: "{}", AddToCartMetaData::class.java)!! } catch (_: Exception) {
                            AddToCartMetaData("", "", "", "", "", "", "", "", "", "", "", "", "", "", null, "", "", "", "")
                        }

                        val express = if (item.express_delivery) "true" else "false"
                        // Tax and shipping are parsed from the same order strings for every item,
                        // so each record holds the full order amounts until the send pass zeroes
                        // them after index 0.
                        val taxDouble = checkValidDoubleValue(tax)
                        val shippingDouble = checkValidDoubleValue(shipping)

                        // Taxonomy is the last browsed category path L1 to L4, keeping only
                        // non-null, non-blank entries other than "-". For example ("Women", "-",
                        // "", null) gives ["Women"].
                        val categories = listOf(meta.lastBrowsedCategoryL1, meta.lastBrowsedCategoryL2,meta.lastBrowsedCategoryL3, meta.lastBrowsedCategoryL4).mapNotNull { it?.takeIf { cat -> cat.isNotBlank() && cat != "-" } }

                        // store_credit is the parsed amount only when the store_credit flag is
                        // true. coupon becomes "na" only when null; an empty coupon stays "" until
                        // safe() turns it into "na". url is always empty.
                        val data = InsiderPurchaseTracker(
                            product_id = item.product_id ?: "",
                            quantity = item.qty,
                            name = item.name ?: "",
                            taxonomy = categories,
                            unit_sale_price = unitSalePrice,
                            unit_price = unitPrice,
                            currency = currency,
                            brand = meta.itemBrand ?: "",
                            store_credit = if (store_credit == true) checkValidDoubleValue(store_credit_amount) else 0.0,
                            store_language = if (userSharedPreferences.isArabicMode()) "ar" else "en",
                            store_country = userSharedPreferences.countryCode()?.lowercase(Locale.getDefault()) ?: "na",
                            store = getStoreGender(genderRestriction ?: "", userSharedPreferences) ?: "",
                            store_id = getStoreValue(storeRestriction ?: "", userSharedPreferences) ?: "",
                            coupon = coupan ?: "na",
                            is_gift_card = isGiftCard,
                            product_image_url = item.image_url ?: "",
                            affiliation = getAffiliation(userSharedPreferences) ?: "",
                            shipping = shippingDouble,
                            payment_method = payment_method ?: "",
                            sku = item.sku ?: "",
                            value = purchaseBatchTotalValue,
                            express_delivery = express,
                            tax = taxDouble,
                            celebrity_Id = item.celebrity_id,
                            url = ""
                        )

                        purchaseTrackDataArray.add(data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Second pass: each collected record becomes one InsiderProduct and one
                // itemPurchased call under the same order id.
                val insiderProductClass = Insider.Instance
                purchaseTrackDataArray.forEachIndexed { index, it ->
                    try {
                        // An empty taxonomy is sent as the one-element array ["null"], so the SDK
                        // never gets an empty category path.
                        val rawTaxonomy = it.taxonomy?.takeIf { it.isNotEmpty() }?.toTypedArray() ?: arrayOf("null")
                        val newProduct = insiderProductClass.createNewProduct(
                            it.product_id.nullIfBlankOrNa(),
                            it.name.nullIfBlankOrNa(),
                            rawTaxonomy,
                            it.product_image_url.nullIfBlankOrNa(),
                            it.unit_price.orZero(),
                            it.currency.nullIfBlankOrNa()
                        )
                            .setQuantity(it.quantity ?: 0)
                            .setSalePrice(it.unit_sale_price.orZero())
                            .setCustomAttributeWithString("brand", it.brand.safeOrEmpty())
                            .setCustomAttributeWithString("store_language", it.store_language.safe())
                            .setCustomAttributeWithString("store_country", it.store_country.safe())
                            .setCustomAttributeWithString("store_id", it.store_id.safe())
                            .setCustomAttributeWithString("sku", it.sku.safe())
                            .setCustomAttributeWithString("payment_method", it.payment_method.safe())
                            .setCustomAttributeWithString("coupon", it.coupon.safe())
                            .setCustomAttributeWithString("affiliation", it.affiliation.safe())
                            .setCustomAttributeWithString("url", it.url.safeOrEmpty())
                            .setCustomAttributeWithString("store", it.store.safe())
                            .setCustomAttributeWithString("is_gift_card", it.is_gift_card.safe())
                            .setCustomAttributeWithString("express_delivery", it.express_delivery.safe())
                            .setCustomAttributeWithString("celebrity_id", it.celebrity_Id.safeCelebrity())

                        // With three items and tax 1.5, the three events carry tax 1.5, 0.0 and
                        // 0.0, so summing the order's events counts the tax once; store credit and
                        // shipping work the same way.
                        if (index == 0) {
                            newProduct
                                .setCustomAttributeWithDouble("store_credit", it.store_credit.orZero())
                                .setCustomAttributeWithDouble("tax", it.tax.orZero())
                                .setCustomAttributeWithDouble("shipping", it.shipping.orZero())
                        } else {
                            // Order-level amounts are attached to the first item only
                            newProduct
                                .setCustomAttributeWithDouble("store_credit", 0.0)
                                .setCustomAttributeWithDouble("tax", 0.0)
                                .setCustomAttributeWithDouble("shipping", 0.0)
                        }

                        // A null orderId is sent as the text "null".
                        insiderProductClass.itemPurchased(orderId ?: "null", newProduct)


                        try {
                            // productId must be numeric for this handler: a non-numeric id such as
                            // "A12" is sent as 0. The price sent is the sale price, not the
                            // regular price.
                            callback?.btqAnalytics?.trackProductOrder(
                                productId = it.product_id?.toIntOrNull() ?: 0,
                                quantity = it.quantity ?: 0,
                                price = it.unit_sale_price ?: 0.0,
                                paymentMethod = it.payment_method.safe(),
                                currency = it.currency ?: ""
                            )
                            // cartCleared runs after each item's handler call, and only if
                            // trackProductOrder did not throw.
                            insiderProductClass.cartCleared()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Reports a preorder from the items argument, or from myBagItem when items is null or
         * empty. Items have no try of their own here, so an exception for any item is caught only
         * by the outer try, and that ends the whole method.
         */
        fun trackPreorderPurchase(
            items: List<MyBagItemDetails?>?,
            orderId: String?,
            value: String?,
            taxAmount: String?,
            shipping: String?,
            coupan: String?,
            store_credit: Boolean,
            store_credit_amount: String?,
            genderRestriction: String,
            storeRestriction: String,
            payment_method: String?,
            gift_card: String?,
            preorder: Boolean,
            browseProductPurchased: Boolean,
            categoryTree: ArrayList<CategoryTree>?,
            myBagItem: MutableList<MyBagItemDetails>?,
            callback: AnalyticsHandler?
        ) {
            try {
                val userSharedPreferences = UserSharedPreferences()
                val purchaseTrackDataArray: ArrayList<InsiderPurchaseTracker> = arrayListOf()

                // A null or empty coupon becomes "na".
                val safeCoupon = if (coupan.isNullOrEmpty()) "na" else coupan
                val sourceItems = if (!items.isNullOrEmpty()) items else (myBagItem ?: emptyList())

                sourceItems.forEach { product ->
                    if (product == null) return@forEach
                    // Items found through search plus carry their name and brand in track_name and
                    // track_brand; all other items use productName and productBrand.
                    val prodName = if (product.from_search_plus) product.track_name ?: "" else product.productName ?: ""
                    val prodBrand = if (product.from_search_plus) product.track_brand ?: "" else product.productBrand ?: ""
                    // productPrice becomes the sale price and regular_price the unit price; each
                    // is parsed through checkValidDoubleValue.
                    val prodPrice = checkValidDoubleValue(product.productPrice)
                    val prodRegularPrice = checkValidDoubleValue(product.regular_price)
                    val currency = Helper.getSharedHelper().currencyCode
                    val orderValue = checkValidDoubleValue(value)
                    val tax = checkValidDoubleValue(taxAmount)
                    // expressDelivery is nullable; only true gives "true", and both false and null
                    // give "false".
                    val expressDelivery = if (product.expressDelivery == true) "true" else "false"
                    val shippingDouble = checkValidDoubleValue(shipping)
                    val normalizedGift = when (gift_card?.trim()?.lowercase()) {
                        "yes", "true" -> "Yes"
                        else -> "No"
                    }
                    // The taxonomy comes from the order's categoryTree, not from the item, so
                    // every item of the order shares it; null or blank categories are dropped.
                    val taxonomyList: List<String> = categoryTree?.mapNotNull { it?.category?.takeIf { c -> c.isNotBlank() } } ?: emptyList()

                    // The celebrity id is looked up in the application's cart model by matching
                    // product_id to productId. No match, a blank id, the text "null" or a lookup
                    // exception all give "", which safeCelebrity later sends as "na".
                    val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel
                    val celebrity = try {
                        cartPlusModel?.data?.itemCollection?.mapNotNull{ it.items }?.flatten()?.find { item -> item.product_id == product.productId }
                            ?.celebrity_id?.takeIf { it.isNotBlank() && it != "null" }.orEmpty()
                    } catch (e: Exception) { e.printStackTrace(); "" }

                    // product_id defaults to the text "null" and quantity to 0. store_country is
                    // lower-cased, and it is empty when the preference has no code.
                    purchaseTrackDataArray.add(
                        InsiderPurchaseTracker(
                            product_id = product.productId ?: "null",
                            name = prodName,
                            unit_sale_price = prodPrice,
                            currency = currency,
                            taxonomy = taxonomyList,
                            quantity = product.productQty ?: 0,
                            product_image_url = product.productImage ?: "",
                            unit_price = prodRegularPrice,
                            store = getStoreGender(genderRestriction, userSharedPreferences),
                            store_id = getStoreValue(storeRestriction, userSharedPreferences) ?: "",
                            brand = prodBrand,
                            store_credit = if (store_credit) checkValidDoubleValue(store_credit_amount) else 0.0,
                            store_language = if (userSharedPreferences.isArabicMode()) "ar" else "en",
                            sku = product.productSKU ?: "",
                            store_country = userSharedPreferences.countryCode()?.lowercase(Locale.getDefault()) ?: "",
                            affiliation = getAffiliation(userSharedPreferences),
                            tax = tax,
                            shipping = shippingDouble,
                            value = orderValue,
                            payment_method = payment_method,
                            coupon = safeCoupon,
                            url = "",
                            is_gift_card = normalizedGift,
                            celebrity_Id = celebrity,
                            express_delivery = expressDelivery
                        )
                    )
                }

                // This send pass matches the standard path: only index 0 carries the order-level
                // amounts.
                val insiderProductClass = Insider.Instance
                // Construct InsiderProduct per item and call itemPurchased per item
                purchaseTrackDataArray.forEachIndexed { idx, it ->
                    val rawTaxonomy = it.taxonomy?.takeIf { it.isNotEmpty() }?.toTypedArray() ?: arrayOf("null")
                    val insiderProduct =
                        insiderProductClass.createNewProduct(it.product_id.nullIfBlankOrNa(), it.name.nullIfBlankOrNa(), rawTaxonomy, it.product_image_url.nullIfBlankOrNa(), it.unit_price.orZero(), it.currency.nullIfBlankOrNa())
                            .setQuantity(it.quantity ?: 0)
                            .setSalePrice(it.unit_sale_price.orZero())
                            .setCustomAttributeWithString("store", it.store.safe())
                            .setCustomAttributeWithString("store_id", it.store_id.safe())
                            .setCustomAttributeWithString("brand", it.brand.safeOrEmpty())
                            .setCustomAttributeWithString("payment_method", it.payment_method.safe())
                            .setCustomAttributeWithString("coupon", it.coupon.safe())
                            .setCustomAttributeWithString("store_language", it.store_language.safe())
                            .setCustomAttributeWithString("is_gift_card", it.is_gift_card.safe())
                            .setCustomAttributeWithString("url", it.url.safeOrEmpty())
                            .setCustomAttributeWithString("affiliation", it.affiliation.safe())
                            .setCustomAttributeWithString("store_country", it.store_country.safe())
                            .setCustomAttributeWithString("sku", it.sku.safe())
                            .setCustomAttributeWithString("express_delivery", it.express_delivery.safe())
                            .setCustomAttributeWithString("celebrity_id", it.celebrity_Id.safeCelebrity())

                    if (idx == 0) {
                        insiderProduct
                            .setCustomAttributeWithDouble("store_credit", it.store_credit.orZero())
                            .setCustomAttributeWithDouble("tax", it.tax.orZero())
                            .setCustomAttributeWithDouble("shipping", it.shipping.orZero())
                    } else {
                        insiderProduct
                            .setCustomAttributeWithDouble("store_credit", 0.0)
                            .setCustomAttributeWithDouble("tax", 0.0)
                            .setCustomAttributeWithDouble("shipping", 0.0)
                    }

                    // Call Insider per product with the order id
                    insiderProductClass.itemPurchased(orderId ?: "null", insiderProduct)

                    // As in the standard path, cartCleared follows each handler call and is
                    // skipped if that call throws.
                    try {
                        callback?.btqAnalytics?.trackProductOrder(
                            productId = it.product_id?.toIntOrNull() ?: 0,
                            quantity = it.quantity ?: 0,
                            price = it.unit_sale_price ?: 0.0,
                            paymentMethod = it.payment_method.safe(),
                            currency = it.currency ?: ""
                        )
                        insiderProductClass.cartCleared()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Logs once for every item sent.
                    Log.d("Event_Purchase", "eventpreorder")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Reports a gift card order from items, or from myBagItem when items is null or empty. It
         * returns at once when browseProductPurchased is true. Each card is recorded with quantity
         * 1, express_delivery "false" and an empty celebrity id, whatever the item holds.
         */
        fun trackGiftCardPurchase(
            items: List<MyBagItemDetails?>?,
            orderId: String?,
            value: String?,
            taxAmount: String?,
            shipping: String?,
            coupan: String?,
            store_credit: Boolean?,
            store_credit_amount: String?,
            genderRestriction: String?,
            storeRestriction: String?,
            payment_method: String?,
            gift_card: String?,
            preorder: Boolean?,
            browseProductPurchased: Boolean?,
            categoryTree: ArrayList<CategoryTree>?,
            myBagItem: MutableList<MyBagItemDetails>?,
            callback: AnalyticsHandler?
        ) {
            try {
                if (browseProductPurchased == true) return
                val userSharedPreferences = UserSharedPreferences()

                val purchaseTrackDataArray = ArrayList<InsiderPurchaseTracker>()

                val itemsToProcess = if (!(items.isNullOrEmpty())) items else (myBagItem ?: ArrayList())

                itemsToProcess.forEach { product ->
                    if (product == null) return@forEach
                    // The name falls back to "Gift Card" when the chosen field is null.
                    val productName = if (product.from_search_plus) product.track_name ?: "Gift Card" else product.productName ?: "Gift Card"
                    val productBrand = if (product.from_search_plus) product.track_brand ?: "" else product.productBrand ?: ""
                    val productPrice = checkValidDoubleValue(product.productPrice)
                    val productRegularPrice = checkValidDoubleValue(product.regular_price)
                    val currency = Helper.getSharedHelper().currencyCode
                    val orderValue = checkValidDoubleValue(value ?: "")
                    val tax = checkValidDoubleValue(taxAmount ?: "")
                    val shippingDouble = checkValidDoubleValue(shipping ?: "")
                    // Store credit is parsed only when the flag is true; otherwise it is 0.0.
                    val storeCreditDouble = if (store_credit == true) checkValidDoubleValue(store_credit_amount ?: "") else 0.0
                    val normalizedGift = when (gift_card?.trim()?.lowercase()) {
                        "yes", "true" -> "Yes"
                        else -> "No"
                    }
                    // The taxonomy is built as in the preorder path: categories from categoryTree,
                    // with null or blank ones dropped.
                    val taxonomyList: List<String> = categoryTree?.mapNotNull { if (it.category.isNullOrBlank()) null else it.category } ?: emptyList()
                    // store_country is upper-cased here, while the other two builders lower-case
                    // it. coupon defaults to "", which safe() later sends as "na".
                    val itemElement = InsiderPurchaseTracker(
                        product_id = product.productId ?: "",
                        name = productName,
                        quantity = 1,
                        url = "",
                        taxonomy = taxonomyList,
                        unit_sale_price = productPrice,
                        unit_price = productRegularPrice,
                        currency = currency,
                        store = getStoreGender(genderRestriction ?: "", userSharedPreferences),
                        store_id = getStoreValue(storeRestriction ?: "", userSharedPreferences) ?: "",
                        brand = productBrand,
                        store_credit = storeCreditDouble,
                        tax = tax,
                        shipping = shippingDouble,
                        payment_method = payment_method ?: "",
                        coupon = coupan ?: "",
                        store_language = if (userSharedPreferences.isArabicMode()) "ar" else "en",
                        product_image_url = product.productImage ?: "",
                        affiliation = getAffiliation(userSharedPreferences),
                        store_country = userSharedPreferences.countryCode()?.uppercase(Locale.getDefault()) ?: "",
                        sku = product.productSKU ?: "",
                        value = orderValue,
                        is_gift_card = normalizedGift,
                        express_delivery = "false",
                        celebrity_Id = ""
                    )
                    purchaseTrackDataArray.add(itemElement)
                }

                val insiderProductClass = Insider.Instance
                purchaseTrackDataArray.forEachIndexed { index, it ->
                    try {
                        val rawTaxonomy = it.taxonomy?.takeIf { it.isNotEmpty() }?.toTypedArray() ?: arrayOf("null")
                        // celebrity_id is always sent as "na" for gift cards.
                        val newProduct = insiderProductClass.createNewProduct(
                            it.product_id.nullIfBlankOrNa(),
                            it.name.nullIfBlankOrNa(),
                            rawTaxonomy,
                            it.product_image_url.nullIfBlankOrNa(),
                            it.unit_price.orZero(),
                            it.currency.nullIfBlankOrNa()
                        )
                            .setQuantity(it.quantity ?: 0)
                            .setSalePrice(it.unit_sale_price.orZero())
                            .setCustomAttributeWithString("brand", it.brand.safeOrEmpty())
                            .setCustomAttributeWithString("store_language", it.store_language.safe())
                            .setCustomAttributeWithString("store_country", it.store_country.safe())
                            .setCustomAttributeWithString("store", it.store.safe())
                            .setCustomAttributeWithString("store_id", it.store_id.safe())
                            .setCustomAttributeWithString("sku", it.sku.safe())
                            .setCustomAttributeWithString("payment_method", it.payment_method.safe())
                            .setCustomAttributeWithString("coupon", it.coupon.safe())
                            .setCustomAttributeWithString("affiliation", it.affiliation.safe())
                            .setCustomAttributeWithString("url", it.url.safeOrEmpty())
                            .setCustomAttributeWithString("is_gift_card", it.is_gift_card.safe())
                            .setCustomAttributeWithString("express_delivery", it.express_delivery.safe())
                            .setCustomAttributeWithString("celebrity_id", "na")

                        if (index == 0) {
                            newProduct
                                .setCustomAttributeWithDouble("store_credit", it.store_credit.orZero())
                                .setCustomAttributeWithDouble("tax", it.tax.orZero())
                                .setCustomAttributeWithDouble("shipping", it.shipping.orZero())
                        } else {
                            newProduct
                                .setCustomAttributeWithDouble("store_credit", 0.0)
                                .setCustomAttributeWithDouble("tax", 0.0)
                                .setCustomAttributeWithDouble("shipping", 0.0)
                        }

                        // A null orderId is sent as "na" here, while the other two builders send
                        // "null".
                        insiderProductClass.itemPurchased(orderId ?: "na", newProduct)

                        try {

                            callback?.btqAnalytics?.trackProductOrder(
                                productId = it.product_id?.toIntOrNull() ?: 0,
                                quantity = it.quantity ?: 0,
                                price = it.unit_sale_price ?: 0.0,
                                paymentMethod = it.payment_method.safe(),
                                currency = it.currency ?: ""
                            )
                            // cartCleared follows each handler call and is skipped if that call
                            // throws.
                            insiderProductClass.cartCleared()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

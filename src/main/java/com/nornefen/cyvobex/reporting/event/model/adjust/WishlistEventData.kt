/*
 * Builds wishlist reporting records for AdjustHelper-based tracking. Each record is a flat set of
 * nullable fields that can be set from outside only through the constructor. Both
 * mapToWishlistEventData overloads are called on an existing instance but ignore its fields: each
 * creates a new empty instance and fills it from either a BrandProduct or a ProductDetail, plus
 * the caller's list, store, celebrity and preference values. The private helpers getStoreValue and
 * getStoreGender supply the store id and store gender, with fallbacks. All filling runs inside
 * try/catch, so a failing step yields a partly filled record instead of an exception.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.util.Locale

/**
 * Constructor arguments are copied into the properties in init. The setters are private, so code
 * outside the class can only read them, while the mapper methods below can still assign them on
 * the new instance they build.
 */
class WishlistEventData(
    productId: String? = null,
    productName: String? = null,
    itemName: String? = null,
    itemBrand: String? = null,
    categoryOne: String? = null,
    categoryTwo: String? = null,
    categoryThree: String? = null,
    sku: String? = null,
    variant: String? = null,
    brand: String? = null,
    quantity: Int? = null,
    customerId: String? = null,
    language: String? = null,
    country: String? = null,
    currency: String? = null,
    gender: String? = null,
    timestamp: String? = null,
    price: String? = null,
    discountedPrice: String? = null,
    discountPercentage: String? = null,
    expressDelivery: String? = null,
    celebrity: String? = null,
    celebrityName: String? = null,
    celebrityId: String? = null,
    itemCategory: String? = null,
    listName: String? = null,
    imageUrl: String? = null,
    store: String? = null,
    listId: String? = null,
    storeCountry: String? = null,
    categoryId: String? = null,
    storeId: String? = null,
    brandId: String? = null,
    itemId: String? = null,
    recommender: String? = null,
    department: String? = null
) {

    var productId: String? = null
        private set
    var productName: String? = null
        private set
    var itemName: String? = null
        private set
    var itemBrand: String? = null
        private set
    var categoryOne: String? = null
        private set
    var categoryTwo: String? = null
        private set
    var categoryThree: String? = null
        private set
    var sku: String? = null
        private set
    var variant: String? = null
        private set
    var brand: String? = null
        private set
    var quantity: Int? = null
        private set
    var customerId: String? = null
        private set
    var language: String? = null
        private set
    var country: String? = null
        private set
    var currency: String? = null
        private set
    var gender: String? = null
        private set
    var timestamp: String? = null
        private set

    /**
     * In both mappers, price and discountedPrice get the same converted final price string, and
     * discountPercentage comes separately from the product.
     */
    var price: String? = null
        private set
    var discountedPrice: String? = null
        private set
    var discountPercentage: String? = null
        private set

    var expressDelivery: String? = null
        private set
    var celebrity: String? = null
        private set
    var celebrityName: String? = null
        private set
    var celebrityId: String? = null
        private set

    var itemCategory: String? = null
        private set
    var listName: String? = null
        private set
    var imageUrl: String? = null
        private set
    var store: String? = null
        private set
    var listId: String? = null
        private set
    var storeCountry: String? = null
        private set
    var categoryId: String? = null
        private set
    var storeId: String? = null
        private set
    var brandId: String? = null
        private set
    var itemId: String? = null
        private set
    var recommender: String? = null
        private set
    var department: String? = null
        private set

    /**
     * Runs after the property initializers set every field to null, so a constructor called with
     * no arguments leaves every field null.
     */
    init {
        this.productId = productId
        this.productName = productName
        this.itemName = itemName
        this.itemBrand = itemBrand
        this.categoryOne = categoryOne
        this.categoryTwo = categoryTwo
        this.categoryThree = categoryThree
        this.sku = sku
        this.variant = variant
        this.brand = brand
        this.quantity = quantity
        this.customerId = customerId
        this.language = language
        this.country = country
        this.currency = currency
        this.gender = gender
        this.timestamp = timestamp
        this.price = price
        this.discountedPrice = discountedPrice
        this.discountPercentage = discountPercentage
        this.expressDelivery = expressDelivery
        this.celebrity = celebrity
        this.celebrityName = celebrityName
        this.celebrityId = celebrityId
        this.itemCategory = itemCategory
        this.listName = listName
        this.imageUrl = imageUrl
        this.store = store
        this.listId = listId
        this.storeCountry = storeCountry
        this.categoryId = categoryId
        this.storeId = storeId
        this.brandId = brandId
        this.itemId = itemId
        this.recommender = recommender
        this.department = department
    }

    /**
     * Maps a BrandProduct. Here productId comes from entityId and itemId from sku, while the
     * ProductDetail overload ends with itemId set from entityId.
     */
    fun mapToWishlistEventData(
        product: BrandProduct?,
        gender: String?,
        storeId: String?,
        listName: String?,
        listId: String?,
        type: String?,
        recommender: String?,
        preferences: UserSharedPreferences?,
        profileSharedPreferences: UserProfileSharedPreferences,
        celebrityName: String?,
        celebrityId: String?
    ): WishlistEventData {

        // If any step below throws, the fields assigned before it keep their values and the later
        // ones stay null.
        var data = WishlistEventData()

        try {
            // Reported as the string "true" when the icon value is non-empty, and "false" when it
            // is null or empty, including when product is null.
            val isExpress =
                if (product?.expressDeliveryIcon.isNullOrEmpty()) "false" else "true"

            val finalPrice = product?.finalPrice
            // Stays an empty string when the product or its finalPrice is null. Otherwise the
            // value passes through commonNullCheck, then conversionPrice, then
            // checkValidDoubleValue, and is turned into a string.
            var price = ""
            if (finalPrice != null)
                price =
                    StringUtils.checkValidDoubleValue(
                        AdjustHelper.conversionPrice(
                            StringUtils.commonNullCheck(
                                finalPrice
                            )
                        )
                    ).toString()

            data.productId = product?.entityId
            data.productName = product?.name
            data.categoryOne = ""
            // A null product, null brandname or empty brandname all give "".
            data.brand = product?.brandname?.let {
                if (it.length > 0)
                    it
                else
                    ""
            } ?: ""
            // Null when the product or qty_available is null; otherwise checkValidIntegerValue
            // decides the number.
            data.quantity = product?.qty_available?.let { StringUtils.checkValidIntegerValue(it) }
            // "ar" only when preferences exist and isArabicMode returns true. Null preferences
            // give "en".
            data.language =
                if (preferences?.isArabicMode() == true) "ar" else "en"
            data.country = AdjustHelper.getCountryNameFromPreferences(preferences)
            // The currency is the fixed "KWD", whatever country is set on the line above.
            data.currency = "KWD"
            data.price = price
            data.expressDelivery = isExpress
            // Null and empty list names and ids are both normalised to "".
            data.listName = listName?.let { if (it.length > 0) listName else "" } ?: ""
            data.listId = listId?.let { if (it.length > 0) listId else "" } ?: ""
            data.itemCategory = product?.category_name
            data.categoryId = product?.categoryId?.let { if (it.length > 0) it else "" }
                ?: ""
            // let is called without ?. on the nullable preferences, so the block always runs and
            // may pass null into getStoreValue.
            data.storeId = preferences.let {
                data.getStoreValue(
                    storeId,
                    it
                )
            }
            data.itemId = product?.sku
            data.imageUrl = product?.imageUrl
            // store and gender are computed from the same arguments, so they always receive the
            // same string.
            data.store = preferences.let {
                data.getStoreGender(
                    gender,
                    it
                )
            }
            data.gender = preferences.let {
                data.getStoreGender(
                    gender,
                    it
                )
            }
            // Both an empty value and the exact string "NULL" become null. The check is
            // case-sensitive, so "null" is kept.
            data.recommender = recommender?.let { if (it.length > 0 && it != "NULL") recommender else null }
            data.timestamp = System.currentTimeMillis().toString()
            data.sku = product?.sku ?: ""
            data.variant = product?.item_variant ?: ""
            data.customerId = profileSharedPreferences.emailId ?: ""
            data.discountedPrice = price
            data.discountPercentage = product?.discount ?: ""
            data.storeCountry = preferences?.countryCode()?.lowercase(Locale.ROOT) ?: ""
            data.brandId = product?.brandID ?: ""
            data.celebrity = if (celebrityName != null && celebrityName.length > 0) "y" else "n"
            data.celebrityName = if (celebrityName != null && celebrityName.length > 0) celebrityName else ""
            data.celebrityId = if (celebrityName != null && celebrityName.length > 0) celebrityId else ""
            // equals is called with ignoreCase false, so only an exact "Category" after trimming
            // matches. A null type gives null, which does not equal "Category", so the department
            // is "".
            data.department = if (type?.trim().equals("Category", false))
                listName ?: ""
            else ""

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Maps a ProductDetail. Several fields are assigned twice, and the later assignment decides
     * the returned value: brand, quantity, listName, categoryId and itemId all end with the second
     * one.
     */
    fun mapToWishlistEventData(
        name: String?,
        productId: String?,
        color: String?,
        size: String?,
        brand: String?,
        category: String?,
        quantity: String?,
        detail: ProductDetail?,
        gender: String?,
        storeId: String?,
        listName: String?,
        listId: String?,
        type: String?,
        recommender: String?,
        preferences: UserSharedPreferences?,
        profileSharedPreferences: UserProfileSharedPreferences?,
        celebrityName: String?,
        celebrityId: String?
    ): WishlistEventData {
        var data = WishlistEventData()

        try {
            val isExpress =
                if (detail?.expressDeliveryIcon.isNullOrEmpty()) "false" else "true"

            // An empty string when detail or its finalPrice is null. Otherwise it goes through the
            // same conversion chain as the BrandProduct overload.
            var finalPrice =
                detail?.finalPrice?.let {
                    StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(it))).toString()
                } ?: ""

            data.productId = productId
            data.productName = StringUtils.commonNullCheck(detail?.trackName)
            data.categoryOne = ""
            data.brand = StringUtils.commonNullCheck(detail?.trackBrand)
            // Replaced below by detail's qty_available, so this value is returned only if a step
            // between the two assignments throws.
            data.quantity = StringUtils.checkValidIntegerValue(quantity)
            data.language =
                if (preferences?.isArabicMode() == true) "ar" else "en"
            data.country = AdjustHelper.getCountryNameFromPreferences(preferences)
            data.currency = "KWD"
            data.expressDelivery = isExpress
            // Unlike the first overload, a null listName stays null here. The reassignment further
            // down keeps the raw value as well.
            data.listName = listName?.let { if (it.length > 0) listName else "" }
            data.listId = listId?.let { if (it.length > 0) listId else "" }

            data.itemCategory = StringUtils.commonNullCheck(detail?.trackCategory)
            data.categoryId =
                detail?.categoryID?.let { if (it.isNotEmpty()) detail.categoryID else "" } ?: ""
            data.storeId = preferences.let { data.getStoreValue(storeId, it) }
            data.itemId = detail?.sku ?: ""
            data.imageUrl = detail?.imageUrl ?: ""
            data.store = preferences.let { data.getStoreGender(gender, it) }
            data.recommender = recommender?.let { if (it.length > 0 && it != "NULL") recommender else null }
            data.sku = detail?.sku ?: ""
            data.variant = detail?.item_variant ?: ""
            // Replaces the trackBrand value set earlier, so brand_name (or "") is what the record
            // carries.
            data.brand = detail?.brand_name ?: ""
            // toIntOrNull gives null for a non-numeric or missing qty_available.
            data.quantity = detail?.qty_available?.toIntOrNull()
            data.customerId = profileSharedPreferences?.emailId ?: ""
            data.language =
                if (preferences?.isArabicMode() == true) "ar" else "en"
            data.country = AdjustHelper.getCountryNameFromPreferences(preferences)
            data.currency = "KWD"
            data.gender = preferences.let { data.getStoreGender(gender, it) }
            data.timestamp = System.currentTimeMillis().toString()


            data.price = finalPrice
            data.discountedPrice = finalPrice
            data.discountPercentage = detail?.discountPercentage ?: ""
            data.expressDelivery =
                if (detail?.expressDeliveryIcon.isNullOrEmpty()) "false" else "true"
            data.celebrity = if (celebrityName != null && celebrityName.length > 0) "y" else "n"
            data.celebrityName = if (celebrityName != null && celebrityName.length > 0) celebrityName else ""
            data.celebrityId = if (celebrityName != null && celebrityName.length > 0) celebrityId else ""
            data.itemCategory = detail?.category_name ?: ""
            data.listName = listName
            data.imageUrl = detail?.imageUrl ?: ""
            data.store = preferences.let { data.getStoreGender(gender, it) }
            data.listId = listId ?: ""
            data.storeCountry = preferences?.countryCode()?.lowercase(Locale.ROOT) ?: ""
            // Replaces the earlier categoryId. A null detail or categoryID gives "", and an empty
            // one stays "".
            data.categoryId = detail?.categoryID ?: ""
            data.storeId = preferences.let { data.getStoreValue(storeId, it) }
            data.brandId = detail?.brandID ?: ""
            // Replaces the sku-based itemId set above with entityId, or "" when it is missing.
            data.itemId = detail?.entityId ?: ""
            // This overwrites the value set earlier; a literal "NULL" or an empty recommender is
            // still reported as absent (null).
            data.recommender = recommender?.let { if (it.length > 0 && it != "NULL") recommender else null }
            data.department = if (type?.trim().equals("Category", false))
                listName ?: ""
            else ""

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Chooses the store id by priority. For example, storeId "12" returns "12". An empty storeId
     * with keyGender 7 returns "7". An empty storeId with no preferences returns the literal
     * default.
     */
    private fun getStoreValue(
        storeId: String?,
        preferences: UserSharedPreferences?
    ): String {
        // Returned when the branch below throws or no preference value exists; otherwise it is
        // replaced by the store id or the preference value.
        var value = "4194"
        try {
            value = if (StringUtils.isNullOrEmpty(storeId)) {
                // With null preferences, or a null keyGender, the default value above is kept.
                preferences?.keyGender?.toString() ?: value
            } else {
                storeId!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * Prefers the gender argument and falls back to the preferences' keyGenderKey. Either value is
     * passed through Helper.getStoreKey.
     */
    private fun getStoreGender(gender: String?, preferences: UserSharedPreferences?): String {
        // Kept when getStoreKey returns null: the !! below throws, the catch swallows the
        // exception, and "women" is returned.
        var value = "women"
        try {
            value = if (StringUtils.isNullOrEmpty(gender)) {
                Helper.getStoreKey(preferences?.keyGenderKey)
            } else {
                Helper.getStoreKey(gender)
            }!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }
}

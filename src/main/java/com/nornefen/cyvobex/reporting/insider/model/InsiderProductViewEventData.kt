package com.nornefen.cyvobex.reporting.insider.model

import android.annotation.SuppressLint
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Data class representing product view event data for Insider analytics.
 *
 * @property product_id Unique identifier of the product
 * @property quantity Available quantity of the product
 * @property name Product name
 * @property taxonomy Product categories hierarchy [L1,L2,L3]
 * @property url Product URL
 * @property product_image_url URL of the product image
 * @property unit_sale_price Final price after discount
 * @property unit_price Regular price
 * @property currency Currency code
 * @property category_id Category identifier
 * @property brand Brand name
 * @property brand_id Brand identifier
 * @property campaign_product Indicates if product is part of a campaign
 * @property store_language Language of the store (ar/en)
 * @property store_country Country code in uppercase
 * @property store_id Store identifier
 * @property express_delivery Indicates if product has express delivery option
 * @property store Gender-specific store identifier
 * @property previous_page_name Name of the previous screen
 * @property page_type Type of current page
 * @property previous_page_type Type of previous page
 * @property time_taken Time spent on current page in HH:mm:ss format
 * @property start_time Page entry timestamp in yyyy-MM-dd HH:mm:ss.SSS Z format
 * @property page_type_id Numeric identifier for page type
 * @property end_time Page exit timestamp in yyyy-MM-dd HH:mm:ss.SSS Z format
 * @property previous_page_type_id Numeric identifier for previous page type
 * @property page_name Name of the current screen
 * @property page_id Page identifier for brand, TV, celebrity or category pages
 * @property entity_name Name of the entity
 * @property block_name Name of the UI block where event occurred
 * @property block_id UI block identifier
 * @property position Position of the product in a list
 * @property rating Product rating
 * @property description Product description
 * @property suggested_product Related product suggestions
 * @property discount_percentage Discount percentage of the product
 * @property wishlist_product Indicates if product is in wishlist
 * @property deepLinkUrl Deep link URL for the product
 */
data class InsiderProductViewEventData(
    // Basic product information
    val product_id: String? = null,
    val quantity: Int? = null,
    val name: String? = null,
    val taxonomy: Array<String>? = null,
    val url: String? = null,
    val product_image_url: String? = null,

    // Pricing information
    val unit_sale_price: Double? = null,
    val unit_price: Double? = null,
    val currency: String? = null,

    // Category and brand information
    val category_id: String? = null,
    val brand: String? = null,
    val brand_id: String? = null,
    val campaign_product: Boolean? = null,

    // Store information
    val store_language: String? = null,
    val store_country: String? = null,
    val store_id: String? = null,
    val express_delivery: String? = null,
    val store: String? = null,

    // Navigation and user engagement tracking
    val previous_page_name: String? = null,
    val page_type: String? = null,
    val previous_page_type: String? = null,
    val time_taken: String? = null,
    val start_time: String? = null,
    val page_type_id: String? = null,
    val end_time: String? = null,
    val previous_page_type_id: String? = null,
    val page_name: String? = null,
    private val page_id: String? = null,
    private val entity_name: String? = null,
    private val block_name: String? = null,
    private val block_id: String? = null,
    private val position: String? = null,
    val rating: String? = null,
    val description: String? = null,
    val suggested_product: String? = null,
    val discount_percentage: Double? = null,
    val wishlist_product: String? = null,
    val deepLinkUrl: String? = null
) {
    companion object {
        /**
         * Determines the Insider page type ID for a given screen name.
         * Maps various screen names to their corresponding Insider page type IDs:
         * - "1": Home screens
         * - "2": Celebrity profiles
         * - "3": Category pages
         * - "4": Brand pages
         * - "5": TV sections
         * - "6": Product listings
         * - "8": Product details
         * - "9": Cart and checkout
         * - "10": User account
         * - "12": Information pages
         * - "13": Landing pages
         * - "na": Not applicable
         */
        fun getPageTypeIDForScreen(string: String): String {
            // A name like "Brand [x]" splits into two parts and is judged by its first part. "Home
            // [" gives ["Home", ""], and dropping trailing empties leaves one part. An empty
            // string leaves no parts at all, so it falls through to "na".
            val psValues = string.split(" [")
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            return try {
                // Three or more bracketed parts, for example "A [b] [c]", give "na".
                if (psValues.size == 1) {
                    val name: String? = psValues[0]
                    // The first matching branch wins, so order decides the result. "Category Home"
                    // gives "3", not "1". Matching is case-sensitive, so "Checkout" does not hit
                    // the "checkout" branch.
                    when {
                        name?.contains("Celebrity") == true -> "2"
                        name?.contains("Category") == true -> "3"
                        name?.contains("Brand") == true -> "4"
                        name?.contains("Home") == true -> "1"
                        name?.contains("TV") == true -> "5"
                        name?.contains("My Bag") == true -> "9"
                        name?.contains("Login") == true -> "10"
                        name?.contains("My Account") == true -> "10"
                        name?.contains("Payment") == true -> "9"
                        name?.contains("Order Confirmation") == true -> "9"
                        name?.contains("Order History") == true -> "10"
                        name?.contains(" Shipping AddressList") == true -> "9"
                        name?.contains("WishList Product List") == true -> "10"
                        name?.contains("Forgot Password") == true -> "10"
                        name?.contains("checkout") == true -> "9"
                        name?.contains("Register") == true -> "10"
                        name?.contains("Add Review") == true -> "10"
                        name?.contains("FAQ Details") == true -> "12"
                        name?.contains("FAQ") == true -> "12"
                        name?.contains("About Us") == true -> "10"
                        name?.contains("Change Password") == true -> "10"
                        name?.contains("Edit Profile") == true -> "10"
                        name?.contains("Change Shipping Address") == true -> "9"
                        name?.contains("Add Shipping Address") == true -> "9"
                        // Category product listing pages
                        name?.contains("Celebrity") == true ||
                                name?.contains("Category") == true ||
                                name?.contains("Brand") == true ||
                                name?.contains("Trending Product List") == true ||
                                name?.contains("Outlet Product List") == true ||
                                name?.contains("Exclusive Collection Product List") == true ||
                                name?.contains("Search Product List") == true -> "6"

                        else -> "na"
                    }
                } else if (psValues.size == 2) {
                    // Two-part screen names are decided by their first part
                    val name1: String? = psValues[0]
                    when {
                        // This is checked before the listing keywords, so "Brand Landing Page [x]"
                        // gives "13" rather than "6".
                        name1?.contains("Landing Page") == true -> "13"
                        name1?.contains("Celebrity") == true ||
                                name1?.contains("Category") == true ||
                                name1?.contains("Brand") == true ||
                                name1?.contains("filter") == true -> "6"

                        name1?.contains("TV") == true -> "5"
                        // This comes after the listing keywords, so "Category Detail [x]" gives
                        // "6", not "8".
                        name1?.contains("Detail") == true -> "8"
                        else -> "na"
                    }
                } else {
                    "na"
                }
            } catch (e: Exception) {
                // Any failure during matching reports "na", the same as an unknown screen.
                e.printStackTrace()
                "na"
            }
        }

        /**
         * Maps product data to InsiderProductViewEventData object.
         * Creates a comprehensive product view event with all necessary tracking information.
         *
         * @param productDetail Product detail information
         * @param category Category used to resolve the store gender
         * @param storeId Store identifier
         * @param position Position in list
         * @param sharedPreferences User preferences
         * @param pageName Current screen name
         * @param pageType Current page type
         * @param isCampaignProduct Whether product is part of campaign
         * @param entityName Entity name
         * @param pageViewTime Time when page was viewed
         * @param pageId_result Page ID for brand, TV, celebrity or category pages
         * @param suggestedProductsList List of suggested products
         * @param isInWishlist Whether product is in wishlist
         * @return InsiderProductViewEventData Mapped product view event data
         */
        @SuppressLint("SuspiciousIndentation")
        fun mapToProductViewEventData(
            productDetail: ProductDetail?,
            category: String?,
            storeId: String?,
            position: Int,
            l1: String?,
            l2: String?,
            l3: String?,
            pageId: String?,
            sharedPreferences: UserSharedPreferences,
            pageName: String?,
            pageType: String?,
            start_time: String?,
            blockId: String?,
            cartPlusModel: CartPlusModel?,
            isCampaignProduct: Boolean?,
            entityName: String,
            pageViewTime: Long,
            pageId_result: String?,
            suggestedProductsList: List<String>?,
            isInWishlist: String,
            deepLinkUrl: String
        ): InsiderProductViewEventData {
            // Fixed to true, so wrapWithGoLink always uses the production host here.
            val isProd = true

            // This local shadows the deepLinkUrl parameter. The event carries the link built from
            // productDetail.url, and it is null when that URL is missing or blank.
            val deepLinkUrl = wrapWithGoLink(productDetail?.url, isProd)
            // Determine store language based on app locale
            val store_language = if (sharedPreferences.isArabicMode) "ar" else "en"


            // Get store country from user preferences
            val store_country = sharedPreferences.countryCode()?.uppercase() ?: "null"

            // Check if express delivery is available
            val express_delivery =
                if (productDetail?.expressDeliveryIcon != null && productDetail.expressDeliveryIcon?.isNotEmpty() == true) {
                    "true"
                } else {
                    "false"
                }


            // Get category ID from product details
            val category_id = productDetail?.categoryID ?: ""


            // Get brand ID from product details
            val brand_id = productDetail?.brandID ?: ""


            // Format position as string
            val position_format = if (position >= 0) {
                "" + position
            } else {
                ""
            }

            // Get rating from product details
            val rating = productDetail?.rating

            // Extract category hierarchy from category tree
            val taxonomy = try {
                // A missing tree is treated as empty, so the taxonomy always has exactly three
                // entries.
                val catTreeList = productDetail?.categoryTree ?: listOf<CategoryTree>()
                // Absent levels become "-". A tree with only "Makeup" yields ["Makeup", "-", "-"].
                val cat1 = catTreeList.getOrNull(0)?.category ?: "-"
                val cat2 = catTreeList.getOrNull(1)?.category ?: "-"
                val cat3 = catTreeList.getOrNull(2)?.category ?: "-"

                // The result is turned into the taxonomy array in the order L1, L2, L3.
                Triple(cat1, cat2, cat3)
            } catch (jse: Exception) {
                // Handle case where category tree parsing fails
                Triple("-", "-", "-")
            }

            // Set page_id_new based on page name
            val page_id_new = when {
                // This uses startsWith, unlike the contains checks in getPageTypeIDForScreen. "My
                // Brand List" therefore gets no page_id. Every other page name sends "".
                pageName?.startsWith("Brand") == true ||
                        pageName?.startsWith("TV") == true ||
                        pageName?.startsWith("Celebrity") == true ||
                        pageName?.startsWith("Category") == true -> {

                    StringUtils.commonNullCheck(pageId_result)
                }

                else -> ""
            }

            // Calculate final price
            val finalPrice = productDetail?.finalPrice?.let {
                // A missing finalPrice falls back to 0.0 without going through the StringUtils
                // checks.
                StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(it))
            } ?: 0.0

            // Calculate regular price
            val regularPrice = productDetail?.regularPrice?.let {
                StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(it))
            } ?: 0.0

            // Calculate discount percentage
            val discountPrice = productDetail?.discountPercentage?.let {
                StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(it))
            } ?: 0.0

            // Get quantity from product details
            val quantity = productDetail?.qty_available?.toIntOrNull() ?: 0

            // Get rating
            val rating_prod = productDetail?.rating ?: "na"

            // Format start and end times
            val endTimeMillis = System.currentTimeMillis()
            // A new formatter is built for each call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps Latin digits whatever the device language is.
            val start = try {
                val dateFormat: DateFormat = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS Z",
                    Locale.US
                )
                // Times are rendered in UTC regardless of the device zone. pageViewTime 0 gives
                // "1970-01-01 00:00:00.000 +0000".
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                dateFormat.format(Date(pageViewTime)) ?: ""
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                ""
            }

            // end_time is taken from the same endTimeMillis that the duration is measured against,
            // so end minus start matches time_taken.
            val end = try {
                val dateFormat: DateFormat = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS Z",
                    Locale.US
                )
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                dateFormat.format(Date(endTimeMillis)) ?: ""
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                ""
            }

            // Calculate time taken on page
            val duration = endTimeMillis - pageViewTime
            // Hours are not wrapped at 24. 3,725,000 ms gives "01:02:05", and 90,000,000 ms gives
            // "25:00:00".
            val time_taken = try {
                String.format(
                    Locale.US,
                    "%02d:%02d:%02d",
                    duration / (60 * 60 * 1000),
                    duration / (60 * 1000) % 60,
                    duration / 1000 % 60
                )
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                "00:00:00"
            }

            // If the application instance cannot be obtained, the previous page fields are sent as
            // "" and the previous type ID becomes "na".
            var appInstance: CyvobexApplication? = null
            try {
                appInstance = CyvobexApplication.getApplication()
            } catch (ignored: Exception) {
            }
            // Get previous screen information
            val previous_page_name = appInstance?.previousScreenName ?: ""
            // The previous screen's type, not its name, is what gets mapped to
            // previous_page_type_id below.
            val previous_page_type = appInstance?.previousScreenType ?: ""

            // Convert page types to Insider page type IDs
            val page_type_id = getPageTypeIDForScreen(pageName ?: "")
            // An empty previous type gives "na".
            val previous_page_type_id = getPageTypeIDForScreen(previous_page_type)

            // Format suggested products list
            val suggested_products = suggestedProductsList?.joinToString(",") ?: ""

            // Create and return the event data object
            return InsiderProductViewEventData(
                product_id = productDetail?.entityId ?: "",
                quantity = quantity,
                name = productDetail?.name ?: "",
                taxonomy = arrayOf(taxonomy.first, taxonomy.second, taxonomy.third),
                url = productDetail?.url ?: "",
                product_image_url = productDetail?.imageUrl ?: "",
                unit_sale_price = finalPrice,
                unit_price = regularPrice,
                currency = Helper.getSharedHelper().currencyCode ?: "null",
                category_id = category_id,
                brand = productDetail?.brand_name ?: "",
                brand_id = brand_id,
                campaign_product = isCampaignProduct,
                store_language = store_language,
                store_country = store_country,
                store_id = getStoreValue(storeId, sharedPreferences),
                express_delivery = express_delivery,
                store = getStoreGender(category),
                previous_page_name = previous_page_name,
                page_type = pageType ?: "",
                previous_page_type = previous_page_type,
                time_taken = time_taken,
                start_time = start,
                page_type_id = page_type_id,
                end_time = end,
                previous_page_type_id = previous_page_type_id,
                page_name = pageName ?: "",
                page_id = page_id_new,
                entity_name = entityName,
                block_name = "",
                block_id = "",
                position = position_format,
                rating = rating_prod,
                description = productDetail?.description ?: "",
                suggested_product = suggested_products,
                discount_percentage = discountPrice,
                wishlist_product = isInWishlist,
                deepLinkUrl = deepLinkUrl
            )
        }

        fun wrapWithGoLink(urlText: String?, isProduction: Boolean): String? {
            // Trimming first means "  /a  " is handled the same as "/a".
            val url = urlText?.trim().orEmpty()
            if (url.isEmpty()) return null

            val base =
                if (isProduction) "https://store.links.example/" else "https://store-beta.links.example/"

            // Only one scheme prefix is removed, so the original host becomes the first path
            // segment under base.
            return when {
                url.startsWith("https://") -> base + url.removePrefix("https://")
                url.startsWith("http://") -> base + url.removePrefix("http://")
                else -> base + url.removePrefix("/") // handles paths like "/mobile/..."
            }
        }

        /**
         * Determines the store value based on the provided store ID or user preferences.
         * Falls back to user-specific gender preference key if store ID is null or empty,
         * and to "4194" if that lookup fails.
         *
         * @param storeId Store identifier to validate.
         * @param userSharedPreferences User preferences providing a fallback keyGender value.
         * @return A valid store value as a String, either from storeId or user preferences.
         */
        private fun getStoreValue(
            storeId: String?,
            userSharedPreferences: UserSharedPreferences
        ): String {
            return try {
                // An empty storeId falls back to the saved gender key, and then to "" when that is
                // null. "4194" is used only when the lookup throws.
                if (StringUtils.isNullOrEmpty(storeId)) {
                    userSharedPreferences.keyGender ?: ""
                } else {
                    storeId!!
                }
            } catch (e: Exception) {
                // Only exceptions reach this point. A null keyGender has already produced "".
                e.printStackTrace()
                "4194"
            }
        }

        /**
         * Determines the store gender based on the provided category input.
         * Falls back to "women" if the store key cannot be resolved.
         *
         * @param category Category string to validate.
         * @return Store key corresponding to the category or default gender.
         */
        private fun getStoreGender(category: String?): String {
            try {
                var category = category
                // Both branches pass the same value on to Helper.getStoreKey.
                category = if (StringUtils.isNullOrEmpty(category)) {
                    Helper.getStoreKey(category)
                } else {
                    Helper.getStoreKey(category)
                }
                // A null key throws NullPointerException here, which the catch below turns into
                // "women".
                return category!!
            } catch (e: Exception) {
                // Any failure in the lookup ends in the "women" default rather than propagating.
                e.printStackTrace()
            }

            // Fallback to default gender-based store key if the lookup fails
            return "women"
        }
    }
}

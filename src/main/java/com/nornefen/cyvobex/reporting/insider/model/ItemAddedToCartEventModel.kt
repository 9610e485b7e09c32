/*
 * Builds an ItemAddedToCartEventModel for reporting from an add-to-cart event's data. Both mapper
 * functions read Bundle values by fixed keys. Each read sits in its own try/catch that prints the
 * stack trace and substitutes a default, so one failing key blanks only that field and never
 * aborts the mapping. mapBundleToAddToCartEventData takes quantity, taxonomy and ids mostly from
 * its arguments and the bundle. mapToBundle takes name, brand, quantity and prices from the bag
 * item, and express delivery and celebrity id from the cart response. If constructing the model
 * itself throws, each function returns a fallback model with empty or null fields instead of
 * failing.
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.annotation.SuppressLint
import android.os.Bundle
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import java.util.Locale

/**
 * Holds one add-to-cart event's fields. Every constructor parameter has a default, so the mappers
 * pass only what they have and use named arguments to keep the long list readable. Text fields are
 * nullable, while quantity and unit price default to zero rather than null.
 */
open class ItemAddedToCartEventModel(
    val productId: String? = null,
    val quantity: Int = 0,
    val name: String? = null,
    val taxonomy: Array<String>? = null,
    val url: String? = null,
    val productImageUrl: String? = null,
    val unitPrice: Double = 0.0,
    val currency: String? = null,
    val categoryId: String? = null,
    val brand: String? = null,
    val brandId: String? = null,
    campaignProduct: String? = null,
    val storeLanguage: String? = null,
    val storeCountry: String? = null,
    val storeId: String? = null,
    val cartItems: String? = null,
    val cartValue: String? = null,
    val suggestedItem: String? = null,
    val store: String? = null,
    val pageVersion: String? = null,
    val pageName: String? = null,
    val expressDelivery: String? = null,
    val specialPrice: Double? = null,
    val recommender: String? = null,
    private val withinCheckoutProcess: String? = null,
    private val signinDate: String? = null,
    private val signinMethod: String? = null,
    val celebrity_Id: String? = null
) {
    /**
     * campaignProduct is a plain constructor parameter re-exposed here as a var with a private
     * setter, so outside code can read it but only this class can reassign it.
     */
    var campaignProduct: String? = campaignProduct
        private set

    /**
     * Keeps no state between calls; each function builds a fresh model from its arguments alone.
     */
    object ItemAddedToCartEventMapper {
        /**
         * The lint suppression only silences a static check and has no effect at runtime.
         */
        @SuppressLint("SuspiciousIndentation")
        fun mapBundleToAddToCartEventData(
            model: Bundle,
            categoryTree: List<CategoryTree?>?,
            qty: Int,
            selectedCategoryTaxonomyInfo: List<String>?,
            brandId: String?,
            categoryId: String?,
            celebrity_id: String?
        ): ItemAddedToCartEventModel? {
            // Bundle.get returns the stored value whatever its type, so the campaign flag is
            // accepted as either a String or a Boolean. A Boolean true becomes "true", and a
            // missing key or any other type yields an empty string.
            val campaignProductStr = try {
                when (val value = model.get("CampaignProduct")) {
                    is String -> value
                    is Boolean -> value.toString()
                    else -> ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            val taxonomyArray = try {
                // A null or empty taxonomy list becomes a one-element array holding the literal
                // text "null", so the event always carries at least one entry; listOf("Women",
                // "Shoes") becomes arrayOf("Women", "Shoes") unchanged.
                if (!selectedCategoryTaxonomyInfo.isNullOrEmpty()) selectedCategoryTaxonomyInfo.toTypedArray() else arrayOf("null")
            } catch (e: Exception) {
                e.printStackTrace()
                arrayOf("null")
            }

            // Prefer the bundle value; fall back to the passed id when it is missing, empty or "na"
            val resolvedBrandId = try {
                // Example: a bundle value of "  NA " trims to "NA" and is rejected by the
                // case-insensitive check, so the brandId argument is used; if that is null too,
                // the result is "".
                model.getString("brand_id")?.trim()
                    ?.takeIf { it.isNotEmpty() && !it.equals("na", ignoreCase = true) }
                    ?: brandId ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                // If reading the bundle throws, the argument is used directly, without the empty
                // or "na" filtering applied above.
                brandId ?: ""
            }

            val resolvedCategoryId = try {
                // Same rule as the brand id: a bundle value of "" with a categoryId argument of
                // "123" yields "123".
                model.getString("category_id")?.trim()
                    ?.takeIf { it.isNotEmpty() && !it.equals("na", ignoreCase = true) }
                    ?: categoryId ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                categoryId ?: ""
            }

            val quantityValue = try {
                // Bundle.getLong returns 0 for a missing key or a value of another type. The
                // bundle value is used only when qty is not positive: qty 3 gives 3, and qty 0
                // with a bundle value of 2 gives 2. toInt then keeps only the low 32 bits of the
                // Long.
                val quantityFromBundle = model.getLong("quantity")
                (if (qty > 0) qty.toLong() else quantityFromBundle).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }

            val unitPriceValue = try {
                // getDouble returns 0.0 when the key is missing or holds another type, so an
                // absent price is reported as zero rather than null.
                model.getDouble("price")
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }

            val specialPriceValue = try {
                // Here the special price comes straight from the bundle, whereas mapToBundle fills
                // specialPrice from the bag item's product price.
                model.getDouble("special_price")
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }

            try {
                // Defaults differ per field: some failed reads become null and others "".
                // withinCheckoutProcess, signinDate and signinMethod are not passed, so they take
                // their null defaults.
                return ItemAddedToCartEventModel(
                    productId = try {
                        model.getString("product_id")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    quantity = quantityValue,
                    name = try {
                        model.getString("item_name")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    taxonomy = taxonomyArray,
                    url = null,
                    productImageUrl = try {
                        model.getString("image_url")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    unitPrice = unitPriceValue,
                    currency = try {
                        // Currency is not read from the bundle but from the shared Helper's
                        // getCurrencyCode.
                        Helper.getSharedHelper().getCurrencyCode()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    categoryId = resolvedCategoryId,
                    brand = try {
                        model.getString("item_brand")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    brandId = resolvedBrandId,
                    campaignProduct = campaignProductStr,
                    storeLanguage = try {
                        // orEmpty turns a missing store language into "" rather than null; store
                        // country below follows the same rule.
                        model.getString("store_language").orEmpty()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    storeCountry = try {
                        model.getString("store_country").orEmpty()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    storeId = try {
                        model.getString("store_id")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    cartItems = try {
                        model.getString("cart_items")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    cartValue = try {
                        model.getString("cart_value")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    suggestedItem = try {
                        model.getString("suggested_item")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    store = try {
                        model.getString("store")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    pageName = try {
                        // This key is capitalised, unlike the snake_case keys around it, so it
                        // must be read exactly as "PageName".
                        model.getString("PageName")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    pageVersion = try {
                        "8.5.22"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    expressDelivery = try {
                        model.getString("express_delivery")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    specialPrice = specialPriceValue,
                    recommender = "",
                    celebrity_Id = celebrity_id,
                )
            } catch (e: java.lang.Exception) {
                // Reached only when building the model above throws; the fallback below is then
                // returned.
                e.printStackTrace()
            }
            // The fallback keeps the category id, brand id and campaign flag, which were resolved
            // before the failing call, and blanks everything else; taxonomy again holds the single
            // "null" entry.
            return ItemAddedToCartEventModel(
                productId = null,
                quantity = 0,
                name = null,
                taxonomy = arrayOf("null"),
                url = null,
                productImageUrl = null,
                unitPrice = 0.0,
                currency = "",
                categoryId = resolvedCategoryId,
                brand = null,
                brandId = resolvedBrandId,
                campaignProduct = campaignProductStr,
                storeLanguage = "",
                storeCountry = "",
                storeId = null,
                cartItems = "",
                cartValue = "",
                suggestedItem = null,
                store = null,
                pageName = null,
                pageVersion = "",
                expressDelivery = null,
                specialPrice = 0.0,
                recommender = "",
                withinCheckoutProcess = null,
                signinDate = null,
                signinMethod = null,
                celebrity_Id = null
            )
        }


        /**
         * Builds an add-to-cart event model from the bundle, the cart response
         * and the bag item details.
         */
        fun mapToBundle(
            model: Bundle,
            categoryTree: List<CategoryTree?>?,
            addToCartViewModel: CartPlusModel?,
            cartItem: MyBagItemDetails?,
            recommender: String?
        ): ItemAddedToCartEventModel {
            // A null cart item or null product price gives 0.0; otherwise the price string goes
            // through the StringUtils helpers to become a Double. This value becomes specialPrice,
            // while the regular price below becomes unitPrice. So productPrice "80" with regular
            // price "100" yields unitPrice 100.0 and specialPrice 80.0.
            val realUnitPrice = try {
                if (cartItem != null && cartItem.productPrice != null)
                    StringUtils.checkValidDoubleValue(
                        StringUtils.commonNullCheck(cartItem.productPrice)
                    )
                else 0.0
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }

            val originalUnitPrice = try {
                // Same conversion for the regular price, with 0.0 when the cart item or its
                // regular price is null.
                if (cartItem != null && cartItem.getRegularPrice() != null)
                    StringUtils.checkValidDoubleValue(
                        StringUtils.commonNullCheck(cartItem.getRegularPrice())
                    )
                else 0.0
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }

            // Categories
            val taxonomyArray = try {
                // Taxonomy here comes from the category tree, not the bundle. Null nodes and null,
                // blank or "-" names are dropped, so [Men, null, "-", Shirts] gives ["Men",
                // "Shirts"]. If nothing remains, the single "null" entry is used.
                val categoryNames = categoryTree
                    ?.mapNotNull { it?.category }
                    ?.filter { it.isNotBlank() && it != "-" }

                if (!categoryNames.isNullOrEmpty())
                    categoryNames.toTypedArray()
                else
                    arrayOf("null")
            } catch (e: Exception) {
                e.printStackTrace()
                arrayOf("null")
            }

            val campaignProductStr = try {
                // Same String-or-Boolean rule for the campaign flag as in the other mapper.
                when (val value = model.get("CampaignProduct")) {
                    is String -> value
                    is Boolean -> value.toString()
                    else -> ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // Express delivery flag of the first item in the first cart collection
            val expressDeliveryFromApi: Boolean? = try {
                // getOrNull and safe calls turn an absent response, an empty collection list or an
                // empty item list into null rather than an exception. Only that first item is
                // consulted; it is not matched against the product id, unlike the celebrity lookup
                // below.
                addToCartViewModel?.data?.itemCollection?.getOrNull(0)?.items?.getOrNull(0)?.express_delivery
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // Match key for the celebrity lookup. Because toString() on a Kotlin value never
            // returns null, a null product id here matches no item.
            val productId = model.getString("product_id")
            // Celebrity id of the cart item matching this product
            val celebrityIdFromCart = try {
                // Items from every collection are flattened lazily, so the search stops at the
                // first item whose product_id, as text, equals the bundle's product id.
                val allProducts = (addToCartViewModel?.data?.itemCollection ?: emptyList())
                    .asSequence()
                    .flatMap { (it.items ?: emptyList()).asSequence() }

                val matchedProduct = allProducts.firstOrNull { it.product_id.toString() == productId }
                // Blank values and the literal text "null", in any letter case, are treated as
                // absent, so the celebrity id becomes null.
                matchedProduct?.celebrity_id?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // Express Delivery safe fallback
            val isExpressDelivery = try {
                // The response flag wins whenever it is present. Only when it is null does the
                // bundle's express_delivery string apply, and a missing one becomes "false". For
                // example, a response value of false with a bundle value of "true" gives "false".
                if (expressDeliveryFromApi == true) "true"
                else if (expressDeliveryFromApi == false) "false"
                else model.getString("express_delivery") ?: "false"
            } catch (e: Exception) {
                e.printStackTrace()
                "false"
            }
            val storeCountry = try {
                // A null or blank store country becomes "". Otherwise it is upper-cased with
                // Locale.ROOT so the result does not depend on the device locale, e.g. "us"
                // becomes "US".
                model.getString("store_country")?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            try {
                // Unlike the other mapper, name, brand and quantity come from the bag item,
                // defaulting to "" and 0 when it is null. categoryId is taken from the bundle
                // as-is, without the empty or "na" filtering.
                return ItemAddedToCartEventModel(
                    productId = try {
                        model.getString("product_id")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    quantity = try {
                        cartItem?.productQty ?: 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    },
                    name = try {
                        cartItem?.productName ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    taxonomy = taxonomyArray,
                    url = null,
                    productImageUrl = try {
                        model.getString("image_url")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    unitPrice = try {
                        originalUnitPrice
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.0
                    },
                    currency = try {
                        Helper.getSharedHelper().getCurrencyCode()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    categoryId = try {
                        model.getString("category_id")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    brand = try {
                        cartItem?.productBrand ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    brandId = try {
                        // A missing brand_id yields "" here, but "na" or surrounding whitespace
                        // passes through unchanged.
                        model.getString("brand_id") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    campaignProduct = campaignProductStr,
                    storeLanguage = try {
                        model.getString("store_language") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    storeCountry = storeCountry,
                    storeId = try {
                        model.getString("store_id")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    cartItems = try {
                        model.getString("cart_items")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    cartValue = try {
                        model.getString("cart_value")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    suggestedItem = try {
                        model.getString("suggested_item")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    store = try {
                        model.getString("store")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    pageName = try {
                        model.getString("PageName")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    },
                    pageVersion = try {
                        "8.5.22"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    },
                    expressDelivery = isExpressDelivery,
                    specialPrice = try {
                        realUnitPrice
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.0
                    },
                    celebrity_Id = celebrityIdFromCart,
                    recommender = recommender,
                    withinCheckoutProcess = null,
                    signinDate = null,
                    signinMethod = null,
                )
            } catch (e: Exception) {
                // Only reached if constructing the model above throws.
                e.printStackTrace()
            }

            // This fallback still carries the caller's recommender, but it drops the taxonomy, ids
            // and campaign flag computed above. It reports express delivery as "false" and
            // celebrity id as "" rather than null.
            return ItemAddedToCartEventModel(
                productId = null,
                quantity = 0,
                name = "",
                taxonomy = arrayOf("null"),
                url = null,
                productImageUrl = null,
                unitPrice = 0.0,
                currency = "",
                categoryId = null,
                brand = "",
                brandId = "",
                campaignProduct = "",
                storeLanguage = "",
                storeCountry = "",
                storeId = null,
                cartItems = "",
                cartValue = "",
                suggestedItem = null,
                store = null,
                pageName = null,
                pageVersion = "",
                expressDelivery = "false",
                specialPrice = 0.0,
                recommender = recommender,
                withinCheckoutProcess = null,
                signinDate = null,
                signinMethod = null,
                celebrity_Id = ""
            )
        }
    }

}

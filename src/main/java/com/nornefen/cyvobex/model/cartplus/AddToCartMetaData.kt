/*
 * Holds descriptive values for an item as constructor properties, each mapped by Gson to the JSON
 * key in its annotation. All of them are Strings except catalogRuleDiscount, including index and
 * itemRating.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.CatalogRuleDiscount

/**
 * Gson finds no no-argument constructor here, so values come only from the JSON: the default for
 * catalogRuleDiscount is not applied, and a missing key leaves that property null despite its
 * non-null type. In Kotlin, catalogRuleDiscount is the only parameter that can be omitted; because
 * it comes before the last four, those four must then be passed by name.
 */
class AddToCartMetaData
    (
        @SerializedName("item_list")
        @Expose
        var itemList: String,
        @SerializedName("item_name")
        @Expose
        var itemName: String,
        @SerializedName("item_brand")
        @Expose
        var itemBrand: String,
        @SerializedName("list_name")
        @Expose
        var listName: String,
        @SerializedName("index")
        @Expose
        var index: String,
        @SerializedName("item_variant")
        @Expose
        var itemVariant: String,
        @SerializedName("item_rating")
        @Expose
        var itemRating: String,
        @SerializedName("brand_id")
        @Expose
        var brandId: String,
        @SerializedName("list_id")
        @Expose
        var listId: String,
        @SerializedName("suggested_item")
        @Expose
        var suggestedItem: String,
        @SerializedName("item_category")
        @Expose
        var itemCategory: String,
        @SerializedName("category_id")
        @Expose
        var categoryId: String,
        @SerializedName("store")
        @Expose
        var store: String,
        @SerializedName("store_id")
        @Expose
        var storeId: String,
        @SerializedName("catalog_rule_discount")
        @Expose
        var catalogRuleDiscount: CatalogRuleDiscount? = null,
        @SerializedName("last_browsed_category_l1")
        @Expose
        var lastBrowsedCategoryL1: String,
        @SerializedName("last_browsed_category_l2")
        @Expose
        var lastBrowsedCategoryL2: String,
        @SerializedName("last_browsed_category_l3")
        @Expose
        var lastBrowsedCategoryL3: String,
        @SerializedName("last_browsed_category_l4")
        @Expose
        var lastBrowsedCategoryL4: String
)

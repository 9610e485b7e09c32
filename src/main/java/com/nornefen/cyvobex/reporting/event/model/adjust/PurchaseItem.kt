/*
 * Holds one purchased item for an analytics payload, with each property mapped to a snake_case
 * JSON key through Gson's SerializedName. All values are strings or null and are set only through
 * the constructor.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.google.gson.annotations.SerializedName

/**
 * Every field is private with no accessors, so the values are read only by reflection-based
 * serialization such as Gson's. With Gson's default settings, fields left null are omitted from
 * the output, so a caller that fills only name and price emits just product_name and price.
 */
class PurchaseItem(
    @SerializedName("product_name")
    private var itemName: String? = null,
    @SerializedName("brand")
    private var itemBrand: String?=null,
    @SerializedName("quantity")
    private var quantity: String?=null,
    @SerializedName("list_name")
    private var listName: String?=null,
    @SerializedName("index")
    private var index: String?=null,
    @SerializedName("variant")
    private var itemVariant:String?=null,
    @SerializedName("image_url")
    private var imageUrl: String?=null,
    @SerializedName("is_gift_card")
    private var isGiftCard: String?=null,
    @SerializedName("item_rating")
    private var itemRating: String?=null,
    @SerializedName("express_delivery")
    private var expressDelivery: String?=null,
    @SerializedName("price")
    private var price: String?=null,
    @SerializedName("store")
    private var store: String? =null,
    @SerializedName("list_id")
    private var listId: String? =null,
    @SerializedName("suggested_item")
    private var suggestedItem: String?=null,
    @SerializedName("item_category")
    private var itemCategory: String?=null,
    @SerializedName("currency")
    private var currency: String?=null,
    @SerializedName("category_id")
    private var categoryId: String? =null,
    @SerializedName("store_id")
    private var storeId: String?=null,
    @SerializedName("product_id")
    private var productId: String?=null,
    @SerializedName("item_id")
    private var itemId: String?=null,
    @SerializedName("discounted_price")
    private var discountedPrice:String?=null,
    @SerializedName("discount_percentage")
    private var discountPercentage:String?=null,
    @SerializedName("category_one")
    private var categoryOne:String?=null,
    @SerializedName("category_two")
    private var categoryTwo:String?=null,
    @SerializedName("category_three")
    private var categoryThree:String?=null,
    @SerializedName("celebrity")
    private var celebrity:String?=null,
    @SerializedName("celebrity_id")
    private var celebrityId:String?=null,
    @SerializedName("celebrity_name")
    private var celebrityName:String?=null,
    @SerializedName("sku")
    private var sku:String?=null,
)

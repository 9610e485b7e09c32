/*
 * Request body for adding to a wish list. @JvmField makes lang, productId and qty plain public
 * Java fields, while catId stays behind accessors.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class AddWishListRequest(
        @field:SerializedName("category")
        var catId: String?,
        @field:SerializedName("lang")
        @JvmField var lang: String?,
        @field:SerializedName("product_id")
        @JvmField var productId: String,
        @field:SerializedName("quantity")
        @JvmField var qty: String)

/*
 * Gson model of a cart refresh reply: a list of products, each with regular and final prices and
 * optional child entries that are priced the same way.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartRefreshResponse {

    @JvmField
    @SerializedName("products")
    @Expose
    var products: List<Product>? = null

    inner class Product {
        /**
         * Read from the sku key, like ChildSku.sku but under the name pid.
         */
        @JvmField
        @SerializedName("sku")
        @Expose
        var pid: String? = null

        @JvmField
        @SerializedName("regular_price")
        @Expose
        var regularPrice: String? = null

        /**
         * Prices arrive as strings, so callers must parse them before doing arithmetic.
         */
        @JvmField
        @SerializedName("final_price")
        @Expose
        var finalPrice: String? = null

        @JvmField
        @SerializedName("child_skus")
        @Expose
        var childSkus: List<ChildSku>? = null
    }

    inner class ChildSku {
        @JvmField
        @SerializedName("sku")
        @Expose
        var sku: String? = null

        @JvmField
        @SerializedName("regular_price")
        @Expose
        var regularPrice: String? = null

        @JvmField
        @SerializedName("final_price")
        @Expose
        var finalPrice: String? = null
    }

}

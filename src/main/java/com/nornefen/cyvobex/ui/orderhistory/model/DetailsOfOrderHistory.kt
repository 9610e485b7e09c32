package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The product of an order line or gift card as Gson reads it. The ids are kept as text, so a
 * configurable line reads its parent id first and falls back to its own product id.
 */
class DetailsOfOrderHistory {
    @SerializedName("product_id")
    @Expose
    var product_id: String? = null

    @SerializedName("parent_product_id")
    @Expose
    var parent_product_id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String? = null
}

/*
 * Holds per-product details that Gson reads from snake_case JSON keys: flags for a price change, a
 * stock change or a disabled product, plus ids, quantities and prices. @Parcelize generates the
 * Parcelable code, so an instance can travel in an Intent or Bundle.
 */
package com.nornefen.cyvobex.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so a key missing from the JSON stays null. Quantities and prices
 * are strings and must be parsed before any arithmetic.
 */
@Parcelize
data class ProductFail(
    @SerializedName("price_updated")
    var priceUpdated: Boolean? = null,

    @SerializedName("stock_updated")
    var stockUpdated: Boolean? = null,

    @SerializedName("product_disabled")
    var productDisabled: Boolean? = null,

    @SerializedName("pid")
    var pid: String? = null,

    @SerializedName("total_available_qty")
    var totalAvailableQty: String? = null,

    @SerializedName("total_quantity_demand")
    var totalQuantityDemand: String? = null,

    @SerializedName("celebrity_id")
    var celebrityId: String? = null,

    @SerializedName("current_price")
    var currentPrice: String? = null,

    @SerializedName("unit_price")
    var unitPrice: String? = null,

    @SerializedName("actual_unit_price")
    var actualUnitPrice: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("parent_product_id")
    var parentProductId: String? = null
) : Parcelable

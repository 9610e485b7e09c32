/*
 * Gson-mapped response carrying a product's sku, productId and message under these JSON field
 * names.
 */
package com.nornefen.cyvobex.ui.globalsearch.model

import com.google.gson.annotations.SerializedName

data class ValidateProductDataResponse(
    @SerializedName("sku")
    val sku: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("message")
    val message: String
)

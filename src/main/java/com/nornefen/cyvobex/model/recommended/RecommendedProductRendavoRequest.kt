/*
 * Gson request body that carries a product, country, language and SKU under snake_case keys.
 */
package com.nornefen.cyvobex.model.recommended

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All properties are private and default to null, so callers set them only through named
 * constructor arguments. Gson reads the fields by reflection and, by default, leaves null ones out
 * of the JSON.
 */
public data class RecommendedProductRendavoRequest (

        @SerializedName("product_id")
        @Expose
        private val productId: String? = null,

        @SerializedName("country_code")
        @Expose
        private val countryCode: String? = null,

        @SerializedName("lang")
        @Expose
        private val lang: String? = null,

        @SerializedName("sku")
        @Expose
        private val sku: String? = null

        )

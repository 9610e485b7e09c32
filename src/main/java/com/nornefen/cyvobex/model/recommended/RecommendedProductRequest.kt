/*
 * Gson request body that asks for recommendations for one product, filtered by a list of
 * recommendation types.
 */
package com.nornefen.cyvobex.model.recommended

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * recommendation_type serializes as a JSON array of strings. An empty list is sent as [], while a
 * null list is omitted under Gson's default settings.
 */
public data class RecommendedProductRequest (

        @SerializedName("product_id")
        @Expose
        private val productId: String? = null,

        @SerializedName("country_code")
        @Expose
        private val countryCode: String? = null,

        @SerializedName("lang")
        @Expose
        private val lang: String? = null,

        @SerializedName("recommendation_type")
        @Expose
        private val recommendationType: List<String>? = null

        )

/*
 * Request body for adding a product review. Gson writes each value under its annotated key, so
 * userId goes out as customer_id and the Float rating as rating_value.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class AddProductReviewRequest(
        @field:SerializedName("customer_id")
        var userId: String,
        @field:SerializedName("lang")
        var lang: String,
        @field:SerializedName("entity_id")
        var entityId: String,
        @field:SerializedName("rating_value")
        var ratingValue: Float,
        @field:SerializedName("title")
        var title: String,
        @field:SerializedName("detail")
        var detail: String)

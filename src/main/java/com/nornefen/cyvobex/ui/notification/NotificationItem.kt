/*
 * Gson target for one message-center entry. The SerializedName annotations map the snake_case JSON
 * keys to these fields, and a key missing from the JSON leaves its field null.
 */
package com.nornefen.cyvobex.ui.notification

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    @SerializedName(value="camp_id")
    private val campId: Int? = null,
    @SerializedName(value="camp_type")
    private val campType: String? = null,
    @SerializedName(value="created_at")
    val createdAt: String? = null,
    @SerializedName(value="message")
    val message: String? = null,
    @SerializedName(value="title")
    val title: String? = null,
    @SerializedName(value="variant_id")
    private val variantId: Int? = null,
    @SerializedName(value="image_url")
    val imageUrl: String? = null
)

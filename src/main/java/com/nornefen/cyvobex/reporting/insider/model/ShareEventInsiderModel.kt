package com.nornefen.cyvobex.reporting.insider.model

/**
 * All fields default to null. The no-arg instance is the failure fallback.
 */
data class ShareEventInsiderModel(
    val item_id: String? = null,  //(String) ProductId
    val content_type: String? = null,
    val store: String? = null,
    val store_id: String? = null,
    val currency: String? = null,  //(String) like KWD currency,
    val image_url: String? = null,  //(String) image URL

    )

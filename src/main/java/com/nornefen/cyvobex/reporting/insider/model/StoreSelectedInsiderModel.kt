/*
 * Carries store-selection event fields; each defaults to null, so the no-argument form is all
 * null.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class StoreSelectedInsiderModel(
    val store_id: String? = null,
    val store: String? = null,
    val store_language: String? = null,
    val store_country: String? = null,
    val currency: String? = null,
    val screen: String? = null,
    val page_version: String? = null
)

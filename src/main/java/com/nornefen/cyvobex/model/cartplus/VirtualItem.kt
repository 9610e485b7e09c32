/*
 * Immutable cart-line value: three non-null display flags, then nullable image, name, quantity and
 * price fields, with prices held as strings.
 */
package com.nornefen.cyvobex.model.cartplus

data class VirtualItem(
    val display_dynamic_cell: Boolean,
    val display_price: Boolean,
    val display_qty_arrow: Boolean,
    val image_url: String?,
    val name: String?,
    val quantity: Int?,
    val quantity_prepaid: Int?,
    val quantity_cod: Int?,
    val short_description: String?,
    val special_price: String?,
    val total_special_price: String?
)

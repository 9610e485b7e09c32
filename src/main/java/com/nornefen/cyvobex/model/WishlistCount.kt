/*
 * Wishlist summary from JSON. The count arrives as a string, and the item list is exposed to Java
 * as a field.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WishlistCount {
    @SerializedName("wishlist_count")
    @Expose
    var wishlistCount: String? = null
    @JvmField
    @SerializedName("wishlist_items")
    @Expose
    var wishlist_items: List<WishListItem?>? = null
}

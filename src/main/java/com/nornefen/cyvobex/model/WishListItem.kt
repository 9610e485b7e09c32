/*
 * One wishlist entry as read by Gson, pairing an entity_id with an item_id, both kept as strings.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WishListItem {
    @SerializedName("entity_id")
    @Expose
    var entity_id: String? = null

    @SerializedName("item_id")
    @Expose
    var item_id: String? = null
}

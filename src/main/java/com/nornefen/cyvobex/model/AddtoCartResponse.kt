/*
 * Gson holder for an add-to-cart reply: bag items, a wish-list item, and status and message lists.
 * Every field stays null when its key is missing.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.helper.data.MyBagItemDetails

class AddtoCartResponse {
    @SerializedName("items")
    @Expose
    var items: List<MyBagItemDetails>? = null

    @SerializedName("wishlist_item")
    @Expose
    @JvmField
    var wishlist_item: WishListItem? = null

    @SerializedName("status")
    @Expose
    var status: List<String>? = null

    @SerializedName("message")
    @Expose
    @JvmField
    var message: List<String>? = null

}

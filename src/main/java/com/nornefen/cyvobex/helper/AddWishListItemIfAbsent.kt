/*
 * Inserts a wish-list item only when no row with its item id exists, without notifying anyone.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.model.WishListItem
import kotlinx.coroutines.flow.firstOrNull

suspend fun addWishListItemIfAbsent(context: Context?, item: WishListItem?) {
    try {
        val databaseBuilder = DatabaseHelperImpl(DatabaseBuilder.getInstance(context!!))
        item?.let {
            var wishListItems: List<WishItemsDetails>?
            wishListItems = databaseBuilder.findWishlistItemByItemId(
                it.item_id!!
            ).firstOrNull()
            // A null lookup result counts as absent, so it also leads to an insert.
            if (wishListItems == null || wishListItems.size == 0) {
                databaseBuilder.insertWishlistItem(
                    WishItemsDetails(
                        null,
                        item.item_id,
                        item.entity_id,
                    )
                ).firstOrNull()
            }
        }
    } catch (e: Exception) {
        // A null context or item id throws inside the try and is only printed, leaving the
        // database unchanged.
        e.printStackTrace()
    }
}

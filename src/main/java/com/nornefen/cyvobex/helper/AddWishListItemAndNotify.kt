/*
 * Inserts a wish-list item only when its item id is not stored yet, reporting through the caller's
 * itemAdded callback.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.model.WishListItem
import kotlinx.coroutines.flow.firstOrNull

suspend fun addWishListItemAndNotify(context: Context?, item: WishListItem?, caller: WislistListner) {
    try {
        val databaseBuilder = DatabaseHelperImpl(DatabaseBuilder.getInstance(context!!))
        item?.let {
            var wishListItems: MutableList<WishItemsDetails>
            wishListItems = databaseBuilder.findWishlistItemByItemId(
                it.item_id!!
            ).firstOrNull() as MutableList<WishItemsDetails>
            // If the id is already stored, nothing is inserted and no callback fires; on insert,
            // the callback gets the empty list read before the insert.
            if (wishListItems.size == 0) {
                val itemsDetails = WishItemsDetails(
                    null,
                    item.item_id,
                    item.entity_id,
                )
                databaseBuilder.insertWishlistItem(itemsDetails).firstOrNull()
                caller.itemAdded(true, "", wishListItems)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // A null context, a null item id, or a null lookup result failing the cast all report
        // false here.
        caller.itemAdded(false, "", null)
    }
}

/*
 * Saves each wish-list item as a new database row, without checking for rows already stored; a
 * null list writes nothing.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.model.WishListItem
import kotlinx.coroutines.flow.firstOrNull

suspend fun addNewWishListData(context: Context, wh: List<WishListItem>?) {
    val databaseBuilder = DatabaseHelperImpl(DatabaseBuilder.getInstance(context))
    if (wh != null) {
        for (item in wh) {
            // firstOrNull waits for the insert flow's first value, so inserts run in list order.
            databaseBuilder.insertWishlistItem(
                WishItemsDetails(
                    null,
                    item.item_id,
                    item.entity_id,
                )
            ).firstOrNull()
        }
    }
}

/*
 * Removes a wishlist row from the local database by item id, and deletes only after a lookup for
 * that id finds at least one match; a null item id does nothing.
 */
package com.nornefen.cyvobex.helper

import android.content.Context

import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull

suspend fun deleteWishListItemWork(
    activity: Context?,
    itemId: String?
) {
    try {
        val databaseHelper =
            DatabaseHelperImpl(DatabaseBuilder.getInstance(activity!!))
        var isEntityAvailable = false
        if (itemId != null) {
            databaseHelper.findWishlistItemByItemId(itemId).firstOrNull()?.let {
                if (it.isNotEmpty()) {
                    isEntityAvailable = true
                }
            }
            if (isEntityAvailable) {
                databaseHelper.deleteWishlistItem(itemId).firstOrNull()
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so coroutine cancellation still propagates instead of being
        // printed like other errors.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

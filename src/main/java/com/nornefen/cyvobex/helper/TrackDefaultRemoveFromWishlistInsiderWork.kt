/*
 * Reports a wishlist removal to Insider and then deletes the local row through bag, but only when
 * a row exists for the given product id. Insider receives the row's mEntityId after
 * nullIfBlankOrNa, not the product id, while the delete uses the product id.
 */
package com.nornefen.cyvobex.helper

import android.content.Context

import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.nornefen.cyvobex.reporting.insider.model.nullIfBlankOrNa
import com.useinsider.insider.Insider

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull

suspend fun trackDefaultRemoveFromWishlistInsiderWork(
    mContext: Context?,
    safeProductId: String?,
    bag: MyBag
) {
    try {
        val databaseHelper =
            DatabaseHelperImpl(DatabaseBuilder.getInstance(mContext!!))
        if (safeProductId != null) {
            val items = databaseHelper.findWishlistItemByItemId(safeProductId).firstOrNull()
            val item = items?.firstOrNull()
            if (item != null) {
                val itemId = item.mEntityId.nullIfBlankOrNa()
                Insider.Instance.itemRemovedFromWishlist(itemId)
                bag.deleteWishListItem(mContext, safeProductId)
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Wipes every wishlist row from the local database, waiting only for the delete flow's first
 * emission; any exception is printed and swallowed rather than rethrown.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun clearWishListFromDb(context: Context) {
    try {
        val db = DatabaseBuilder.getInstance(context)
        val databaseHelper = DatabaseHelperImpl(db)
        databaseHelper.deleteAllWishlistItems().firstOrNull()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

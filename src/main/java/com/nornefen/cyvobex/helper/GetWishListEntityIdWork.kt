/*
 * Looks up wishlist rows by entity id and returns the first row's mEntityId as text, or an empty
 * string for a null id, no match, or a printed exception.
 */
package com.nornefen.cyvobex.helper

import android.content.Context

import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl

import kotlinx.coroutines.flow.firstOrNull

suspend fun getWishListEntityIdWork(
    activity: Context?,
    entityId: String?
): String {
    var wishEntityId = ""
    try {
        val databaseHelper =
            DatabaseHelperImpl(DatabaseBuilder.getInstance(activity!!))
        if (entityId != null) {
            // Only the first matching row is read; extra matches are ignored.
            databaseHelper.findWishlistItemByEntityId(entityId).firstOrNull().let {
                if (!it.isNullOrEmpty()) {
                    wishEntityId = it[0].mEntityId.toString()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return wishEntityId
}

/*
 * Returns the entity ids stored in the wishlist, taken from the first value the flow emits.
 */
package com.nornefen.cyvobex.helper

import android.content.Context

import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl

import kotlinx.coroutines.flow.firstOrNull

suspend fun getWishListWork(
    context: Context
): List<String>? {
    // Null comes back when the flow ends without emitting, while an exception yields an empty list
    // instead.
    return try {
        val databaseHelper =
            DatabaseHelperImpl(DatabaseBuilder.getInstance(context))
        val wishListEntityIds : List<String>? = databaseHelper.getWishlistEntityIds().firstOrNull()
        wishListEntityIds
    } catch (e: Exception) {
        e.printStackTrace()
        mutableListOf()
    }
}

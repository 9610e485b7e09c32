/*
 * Returns the wishlist item count from the local database, taken from the first value the count
 * flow emits.
 */
package com.nornefen.cyvobex.helper

import android.content.Context

import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl

import kotlinx.coroutines.flow.firstOrNull

suspend fun wishListCountWork(cnt: Context?): Int {
    return try {
        val databaseHelper =
            DatabaseHelperImpl(DatabaseBuilder.getInstance(cnt!!))

        // An empty flow gives 0 here, and a null context or any exception also gives 0 through the
        // catch.
        val wishListCount = databaseHelper.wishListItemCount().firstOrNull() ?: 0
        wishListCount
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

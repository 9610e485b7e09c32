/*
 * Declares the Room database at schema version 17, holding the search-suggestion and wishlist
 * tables, with one accessor per DAO and Converters handling Date columns.
 */
package com.selmera.appdata.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.selmera.appdata.dao.table.SearchSuggestionModel
import com.selmera.appdata.dao.table.WishItemsDetails

@Database(
    entities = [SearchSuggestionModel::class, WishItemsDetails::class],
    version = 17,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class CyvobexDB : RoomDatabase() {
    abstract fun searchSuggestionDao(): SearchSuggestionDao
    abstract fun wishlistDao(): WishlistDao
}

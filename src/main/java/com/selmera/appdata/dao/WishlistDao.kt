/*
 * Room queries on the wishlist table; each method is synchronous and returns plain values, so
 * callers must run them off the main thread.
 */
package com.selmera.appdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selmera.appdata.dao.table.WishItemsDetails

@Dao
interface WishlistDao {

    /**
     * With REPLACE, a row whose ID already exists is overwritten; a null ID lets SQLite assign a
     * new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWishlistItem(item: WishItemsDetails)

    /**
     * The list is empty or holds a single row, even when several rows share the item_id.
     */
    @Query("SELECT * FROM WishItems_details WHERE item_id = :itemId LIMIT 1")
    fun findWishlistItemByItemId(itemId: String): List<WishItemsDetails>

    @Query("SELECT * FROM WishItems_details WHERE entity_id = :entityId LIMIT 1")
    fun findWishlistItemByEntityId(entityId: String): List<WishItemsDetails>

    @Query("SELECT * FROM WishItems_details")
    fun getAllWishlistItems(): List<WishItemsDetails>

    @Query("DELETE FROM WishItems_details WHERE item_id = :itemId")
    fun deleteWishlistItem(itemId: String)

    @Query("DELETE FROM WishItems_details")
    fun deleteAllWishlistItems()

    @Query("SELECT entity_id FROM WishItems_details")
    fun getWishlistEntityIds(): List<String>

    @Query("SELECT COUNT(*) FROM WishItems_details")
    fun getCount(): Int
}

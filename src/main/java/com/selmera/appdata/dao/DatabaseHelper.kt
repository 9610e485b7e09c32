/*
 * Defines the Flow-returning operations for stored search suggestions and wishlist items, each
 * named after a query on SearchSuggestionDao or WishlistDao.
 */
package com.selmera.appdata.dao

import com.selmera.appdata.dao.table.SearchSuggestionModel
import com.selmera.appdata.dao.table.WishItemsDetails
import kotlinx.coroutines.flow.Flow

interface DatabaseHelper {
    /* Search*/
    fun getAllSearch(): Flow<List<SearchSuggestionModel>>
    /**
     * Unlike the other search methods, both the Flow and its list may be null, and so may each
     * item; deleteSearchItem also returns a nullable Flow, so callers must check each level.
     */
    fun getTopTenSearchItems(): Flow<List<SearchSuggestionModel?>?>?
    fun insertSearch(mSearchSuggestionModal: SearchSuggestionModel): Flow<Long?>
    fun findSearchItem(item: String): Flow<SearchSuggestionModel?>
    fun deleteSearchItem(item: String): Flow<Int?>?
    fun deleteAllSearchItems(): Flow<Unit?>
    fun searchItemCount(): Flow<Int?>

    /* WishList */
    fun insertWishlistItem(item: WishItemsDetails): Flow<Unit>
    fun getAllWishlistItems(): Flow<List<WishItemsDetails>>
    fun findWishlistItemByItemId(itemId: String): Flow<List<WishItemsDetails>>
    fun findWishlistItemByEntityId(entityId: String): Flow<List<WishItemsDetails>>
    fun deleteWishlistItem(itemId: String): Flow<Unit>
    fun deleteAllWishlistItems(): Flow<Unit>
    /**
     * The list and its entries are nullable because entity_id is a nullable column.
     */
    fun getWishlistEntityIds(): Flow<List<String?>?>
    fun wishListItemCount(): Flow<Int?>
}

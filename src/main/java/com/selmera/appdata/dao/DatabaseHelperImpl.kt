/*
 * Exposes the app database's search-suggestion and wishlist queries as Kotlin flows. Each method
 * builds a cold flow that, once collected, runs one DAO call on the IO dispatcher, emits a single
 * value and completes. Nothing touches the database until a collector subscribes, and each new
 * collection repeats the call, so a flow yields a snapshot rather than live updates. Write methods
 * with no result to pass on emit Unit only after the write has returned.
 */
package com.selmera.appdata.dao

import com.selmera.appdata.dao.table.SearchSuggestionModel
import com.selmera.appdata.dao.table.WishItemsDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; every method reaches its DAO through the injected database each time
 * it runs.
 */
class DatabaseHelperImpl(private val appDatabase: CyvobexDB) : DatabaseHelper {

    override fun getAllSearch(): Flow<List<SearchSuggestionModel>> =
        flow<List<SearchSuggestionModel>> {
            // The query runs inside withContext but emit stays outside it, because the flow
            // builder requires values to be emitted from the collector's own context; emitting
            // from inside the IO block would throw.
            emit(withContext(Dispatchers.IO) {
                appDatabase.searchSuggestionDao().getAll()
            })
        }

    override fun insertSearch(searchSuggestion: SearchSuggestionModel): Flow<Long> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.searchSuggestionDao().insertSearch(searchSuggestion)
        })
    }

    override fun findSearchItem(suggestionId: String): Flow<SearchSuggestionModel> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.searchSuggestionDao().findSearchItem(suggestionId)
        })
    }

    override fun searchItemCount(): Flow<Int> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.searchSuggestionDao().getCount()
        })
    }
    override fun getTopTenSearchItems(): Flow<List<SearchSuggestionModel>> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.searchSuggestionDao().getTopTenSearchItems()
        })
    }

    override fun deleteSearchItem(suggestionId: String): Flow<Int> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.searchSuggestionDao().delete(suggestionId)
        })
    }

    override fun deleteAllSearchItems(): Flow<Unit> = flow {
        // The DAO call returns nothing to pass on, so this block only waits for the delete to
        // finish before the Unit below is emitted.
        withContext(Dispatchers.IO) {
            appDatabase.searchSuggestionDao().deleteAll()
        }
        // Unit serves as a completion signal; if the delete throws, the exception reaches the
        // collector instead and nothing is emitted.
        emit(Unit)
    }

    // Wishlist reactive methods
    override fun insertWishlistItem(wishItemsDetails: WishItemsDetails): Flow<Unit> = flow {
        withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().insertWishlistItem(wishItemsDetails)
        }
        emit(Unit)
    }

    override fun deleteWishlistItem(itemId: String): Flow<Unit> = flow {
        withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().deleteWishlistItem(itemId)
        }
        emit(Unit)
    }

    override fun wishListItemCount(): Flow<Int> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().getCount()
        })
    }

    override fun deleteAllWishlistItems(): Flow<Unit> = flow {
        withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().deleteAllWishlistItems()
        }
        emit(Unit)
    }

    override fun findWishlistItemByItemId(itemId: String): Flow<List<WishItemsDetails>> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().findWishlistItemByItemId(itemId)
        })
    }

    override fun findWishlistItemByEntityId(entityId: String): Flow<List<WishItemsDetails>> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().findWishlistItemByEntityId(entityId)
        })
    }

    override fun getAllWishlistItems(): Flow<List<WishItemsDetails>> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().getAllWishlistItems()
        })
    }

    override fun getWishlistEntityIds(): Flow<List<String>> = flow {
        emit(withContext(Dispatchers.IO) {
            appDatabase.wishlistDao().getWishlistEntityIds()
        })
    }
}

/*
 * Room queries on the search-suggestion table, ordering by DATUM_LA, whose yyyy-MM-dd HH:mm:ss
 * text sorts chronologically, newest first.
 */
package com.selmera.appdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selmera.appdata.dao.table.SearchSuggestionModel

@Dao
interface SearchSuggestionDao {
    /**
     * Despite its name, getAll returns at most ten rows, the same result as getTopTenSearchItems.
     */
    @Query("SELECT * FROM SearchSuggestionModel order by DATUM_LA DESC limit 10")
    fun getAll(): List<SearchSuggestionModel>

    @Query("SELECT * FROM SearchSuggestionModel order by DATUM_LA DESC limit 10")
    fun getTopTenSearchItems(): List<SearchSuggestionModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearch(mSearchSuggestionModal: SearchSuggestionModel): Long

    /**
     * LIKE matches ASCII letters without regard to case and treats % and _ in the argument as
     * wildcards; delete uses the same match and may remove several rows.
     */
    @Query("SELECT * FROM SearchSuggestionModel where displayTextEn LIKE :text order by DATUM_LA DESC limit 1")
    fun findSearchItem(text: String?): SearchSuggestionModel

    @Query("Delete FROM SearchSuggestionModel where displayTextEn LIKE :text")
    fun delete(text: String?): Int

    @Query("Delete FROM SearchSuggestionModel")
    fun deleteAll(): Int

    @Query("select count(*) from SearchSuggestionModel")
    fun getCount(): Int
}

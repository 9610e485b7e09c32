package com.selmera.appdata.dao.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Columns must stay identical to the table created in MIGRATION_16_17, or Room rejects the migrated
 * database.
 */
@Entity(
    tableName = "SearchSuggestionModel"
)
/**
 * Because item_id is a non-null Int with autoGenerate, a value of 0 makes Room leave the key to
 * SQLite. Any other value is inserted as given and, under the DAO's REPLACE strategy, overwrites
 * the row with that key. datumLA is the only var, so it can be changed after construction.
 */
data class SearchSuggestionModel(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "item_id") val itemId: Int, // Specifies the primary key column
    @ColumnInfo(name = "title") val title: String?, // Specifies the column name if different from field name
    @ColumnInfo(name = "isImageHeight") val isImageHeight: String?,
    @ColumnInfo(name = "isImageWidthe") val isImageWidthe: String?,
    @ColumnInfo(name = "isBoader") val isBoader: String?,
    @ColumnInfo(name = "displayTextEn") val displayTextEn: String?,
    @ColumnInfo(name = "displayTextAr") val displayTextAr: String?,
    @ColumnInfo(name = "celebrityId") val celebrityId: String?,
    @ColumnInfo(name = "brandId") val brandId: String?,
    @ColumnInfo(name = "categoryId") val categoryId: String?,
    @ColumnInfo(name = "productId") val productId: String?,
    @ColumnInfo(name = "filterColor") val filterColor: String?,
    @ColumnInfo(name = "imageUrl") val imageUrl: String?,
    @ColumnInfo(name = "suggestionType") val suggestionType: String?,
    @ColumnInfo(name = "experiment") val experiment: String?,
    @ColumnInfo(name = "suggestionId") val suggestionId: String?,
    @ColumnInfo(name = "position") val position: String?,
    @ColumnInfo(name = "label_number") val labelNumber: String?,
    @ColumnInfo(name = "celebrity_name") val celebrityName: String?,
    @ColumnInfo(name = "DATUM_LA") var datumLA: Date?,
    @ColumnInfo(name = "search_data") val isSearchData: Boolean?
)

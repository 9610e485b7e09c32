/*
 * Maps one wishlist row: an ID key that defaults to null, so SQLite assigns it on insert, plus
 * nullable item and entity ids.
 */
package com.selmera.appdata.dao.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "WishItems_details"
)
data class WishItemsDetails(
    @PrimaryKey @ColumnInfo(name = "ID") val mId: Int? = null,
    @ColumnInfo(name = "item_id") val mItemId: String?,
    @ColumnInfo(name = "entity_id") val mEntityId: String?
)

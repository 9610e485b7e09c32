/*
 * Upgrades the database from version 16 to 17 by rebuilding both tables: create a new table, copy
 * the rows, drop the old table, then rename the new one. The file's JVM class name is
 * DatabaseBuilderKt, so Java code reaches MIGRATION_16_17 through that facade class.
 */
@file:JvmName("DatabaseBuilderKt")

package com.selmera.appdata.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * DatabaseBuilder registers this only when the database file already exists; Room runs it when the
 * stored version is 16.
 */
val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // Column names, types and nullability must match SearchSuggestionModel exactly:
            // item_id is INTEGER NOT NULL because the entity's Int key is non-null, and
            // search_data is INTEGER because Room stores Boolean as an integer.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS SearchSuggestionModel_new (
                        `item_id` INTEGER NOT NULL,
                        `title` TEXT,
                        `isImageHeight` TEXT,
                        `isImageWidthe` TEXT,
                        `isBoader` TEXT,
                        `displayTextEn` TEXT,
                        `displayTextAr` TEXT,
                        `celebrityId` TEXT,
                        `brandId` TEXT,
                        `categoryId` TEXT,
                        `productId` TEXT,
                        `filterColor` TEXT,
                        `imageUrl` TEXT,
                        `suggestionType` TEXT,
                        `experiment` TEXT,
                        `suggestionId` TEXT,
                        `position` TEXT,
                        `label_number` TEXT,
                        `celebrity_name` TEXT,
                        `DATUM_LA` TEXT,
                        `search_data` INTEGER,
                        PRIMARY KEY(`item_id`)
                    )
                """.trimIndent()
            )
            // Copies every row, listing the columns in the same order on both sides; if the old
            // table lacks any listed column, the statement fails and the migration aborts.
            database.execSQL(
                """
                    INSERT INTO SearchSuggestionModel_new (
                        item_id, title, isImageHeight, isImageWidthe, isBoader, displayTextEn, displayTextAr, celebrityId, brandId, categoryId, productId, filterColor, imageUrl, suggestionType, experiment, suggestionId, position, label_number, celebrity_name, DATUM_LA, search_data
                    ) SELECT 
                        item_id, title, isImageHeight, isImageWidthe, isBoader, displayTextEn, displayTextAr, celebrityId, brandId, categoryId, productId, filterColor, imageUrl, suggestionType, experiment, suggestionId, position, label_number, celebrity_name, DATUM_LA, search_data FROM SearchSuggestionModel
                """.trimIndent()
            )
            // The old table is dropped only after the copy, which frees its name for the rename
            // below.
            database.execSQL("DROP TABLE SearchSuggestionModel")
            database.execSQL("ALTER TABLE SearchSuggestionModel_new RENAME TO SearchSuggestionModel")


            // Migration for WishItems_details table
            database.execSQL(
                """
                    CREATE TABLE WishItems_details_new (
                        `ID` INTEGER,
                        `item_id` TEXT,
                        `entity_id` TEXT,
                        PRIMARY KEY(`ID`)
                    )
                """.trimIndent()
            )
            // ID is a nullable INTEGER primary key to match WishItemsDetails, whose mId is an Int?
            // without autoGenerate; ID values are copied unchanged, so existing keys are kept.
            database.execSQL(
                """
                    INSERT INTO WishItems_details_new (
                        ID, item_id, entity_id
                    ) SELECT 
                        ID, item_id, entity_id FROM WishItems_details
                """.trimIndent()
            )
            database.execSQL("DROP TABLE WishItems_details")
            database.execSQL("ALTER TABLE WishItems_details_new RENAME TO WishItems_details")

        }catch (e:Exception){
            // Errors are logged and rethrown, so the migration transaction is rolled back and
            // no partial schema is kept.
            e.printStackTrace()
            throw e
        }
    }
}

/*
 * Builds and caches one CyvobexDB for the process, registering MIGRATION_16_17 only when the
 * database file already exists on disk.
 */
package com.selmera.appdata.dao

import android.content.Context
import android.util.Log
import androidx.room.Room

/**
 * Process-wide holder, so every caller receives the same CyvobexDB once it is built.
 */
object DatabaseBuilder {
    @Volatile
    private var instance: CyvobexDB? = null

    @JvmStatic
    fun getInstance(context: Context): CyvobexDB {
        val dbName = "cartitemdir.db"
        // The file check runs on every call, even after the instance is cached; it only affects
        // the first build.
        val dbExists = isDatabaseExists(context, dbName)

        // Double-checked locking: the volatile field is read without the lock, then rechecked
        // inside it, so only one thread builds the database.
        if (instance == null) {
            synchronized(CyvobexDB::class.java) {
                instance = instance ?: if (dbExists) {
                    Log.d("Migration", "Applying migration from version 1 to 2")
                    buildRoomDB(context)
                } else {
                    // A fresh database needs no migration
                    Room.databaseBuilder(
                        context.applicationContext,
                        CyvobexDB::class.java,
                        "cartitemdir.db"
                    ).build()
                }
            }
        }

        return instance!!
    }

    /**
     * Resolves the path Android uses for the named database file; true once that file has been
     * created.
     */
    fun isDatabaseExists(context: Context, dbName: String): Boolean {
        val dbPath = context.getDatabasePath(dbName)
        return dbPath.exists()
    }

    private fun buildRoomDB(context: Context) =
        Room.databaseBuilder(
            context.applicationContext,
            CyvobexDB::class.java,
            "cartitemdir.db"

        ).addMigrations(MIGRATION_16_17).build()
}

package com.cyvobex.analytics

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room abstraction exposing DAO access for analytics events.
 */
@Database(entities = [QueuedEvent::class], version = 1, exportSchema = false)
abstract class EventDb : RoomDatabase() {
    /**
     * Returns the DAO used to interact with the events table.
     */
    abstract fun dao(): EventDao
}

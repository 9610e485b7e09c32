package com.cyvobex.analytics

import android.content.Context
import androidx.room.Room
import java.util.concurrent.Executors

/**
 * Provides a singleton instance of the Room database backing the event queue.
 *
 * Initial creation runs on a separate thread and is awaited synchronously.
 */
object EventDbProvider {

    @Volatile
    private var instance: EventDb? = null

    /**
     * Returns the shared [EventDb] instance, creating it on demand if required.
     */
    fun get(context: Context): EventDb {
        // Double-checked locking: the unlocked read is the fast path, and @Volatile lets threads
        // see the instance published inside the lock.
        return instance ?: synchronized(this) {
            instance ?: build(context).also { instance = it }
        }
    }

    private fun build(context: Context): EventDb {
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit<EventDb> {
            Room.databaseBuilder(
                context.applicationContext,
                EventDb::class.java,
                "analytics_events.db"
            )
                .fallbackToDestructiveMigration()
                .build()
        }
        // Blocks the caller until Room finishes building the database on the worker thread.
        try {
            return future.get()
        } finally {
            executor.shutdown()
        }
    }
}

package com.cyvobex.analytics

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Room data access object for retrieving and mutating persisted events.
 */
@Dao
interface EventDao {
    /**
     * Inserts a queued event row.
     */
    @Insert
    suspend fun insert(evt: QueuedEvent): Long

    /**
     * Returns the next [limit] oldest rows.
     */
    @Query("SELECT * FROM events ORDER BY id ASC LIMIT :limit")
    suspend fun nextBatch(limit: Int): List<QueuedEvent>

    /**
     * Deletes the provided row ids.
     */
    @Query("DELETE FROM events WHERE id IN (:ids)")
    suspend fun delete(ids: List<Long>)

    /**
     * Trims the database down to [maxRows] entries.
     */
    @Query("DELETE FROM events WHERE id NOT IN (SELECT id FROM events ORDER BY id DESC LIMIT :maxRows)")
    suspend fun trimTo(maxRows: Int)

    /**
     * Deletes entries older than [timestampMs].
     */
    @Query("DELETE FROM events WHERE timestampMs < :timestampMs")
    suspend fun pruneOlderThan(timestampMs: Long)

    /**
     * Returns the total number of persisted rows.
     */
    @Query("SELECT COUNT(*) FROM events")
    suspend fun count(): Int
}

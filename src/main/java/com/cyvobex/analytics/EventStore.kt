package com.cyvobex.analytics

/**
 * Abstraction for persisting analytics events.
 */
interface EventStore {
    /**
     * Persists an event envelope together with its idempotency key and creation time.
     *
     * @param json Serialized event envelope.
     * @param idempotencyKey The envelope's idempotency key.
     * @param timestampMs Epoch timestamp in milliseconds.
     */
    suspend fun enqueue(json: String, idempotencyKey: String, timestampMs: Long)

    /**
     * Retrieves the next batch of queued events.
     *
     * @param limit Maximum number of rows to return.
     */
    suspend fun nextBatch(limit: Int): List<QueuedEvent>

    /**
     * Deletes the specified event ids.
     */
    suspend fun delete(ids: List<Long>)

    /**
     * Trims the queue down to the supplied size.
     */
    suspend fun trimTo(maxRows: Int)

    /**
     * Removes entries with timestamps older than the given cutoff.
     */
    suspend fun pruneOlderThan(timestampMs: Long)

    /**
     * Returns the total number of persisted events.
     */
    suspend fun count(): Int
}

/*
 * Implements EventStore by passing each operation to the DAO of the given EventDb; its only added
 * work is building the QueuedEvent row.
 */
package com.cyvobex.analytics

internal class RoomEventStore(private val db:EventDb) : EventStore {
  private val dao = db.dao()
  override suspend fun enqueue(json: String, idempotencyKey: String, timestampMs: Long) {
    dao.insert(QueuedEvent(json = json, idempotencyKey = idempotencyKey, timestampMs = timestampMs))
  }
  override suspend fun nextBatch(limit: Int): List<QueuedEvent> = dao.nextBatch(limit)
  /**
   * An empty id list returns without touching the database.
   */
  override suspend fun delete(ids: List<Long>) { if (ids.isNotEmpty()) dao.delete(ids) }
  override suspend fun pruneOlderThan(cutoffMs: Long) { dao.pruneOlderThan(cutoffMs) }
  override suspend fun count(): Int = dao.count()
  override suspend fun trimTo(max: Int) { dao.trimTo(max) }
}

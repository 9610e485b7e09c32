/*
 * One Room row per queued event: id 0 lets Room assign an id, idempotencyKey must be unique, and
 * timestampMs is indexed.
 */
package com.cyvobex.analytics

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName="events", indices=[Index(value=["idempotencyKey"], unique=true), Index(value=["timestampMs"])])
data class QueuedEvent(
  @PrimaryKey(autoGenerate = true) val id: Long = 0,
  val json: String,
  val idempotencyKey: String,
  val timestampMs: Long
)

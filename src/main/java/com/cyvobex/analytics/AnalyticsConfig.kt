package com.cyvobex.analytics

/**
 * Settings of the analytics client. Only endpoint has no default: batches are posted there.
 * country, appVersion and gender change at runtime through the client's setters.
 *
 * @property endpoint URL that receives the event batches as a JSON array.
 * @property flushIntervalSec Seconds between periodic flushes.
 * @property maxBatchEvents Most events sent in one batch.
 * @property maxBatchBytes Size limit of one batch body; a single larger event is still sent alone.
 * @property maxQueueEvents Most events kept queued; older ones beyond this are trimmed.
 * @property maxEventAgeDays Queued events older than this many days are dropped.
 * @property denylistedKeys Top-level property keys whose values are replaced by "[REDACTED]".
 */
class AnalyticsConfig(
    val endpoint: String,
    val app: String = "android",
    val sdkVersion: String = "1.0.0",
    var country: String = "",
    var appVersion: String = "",
    var gender: String = "",
    val logLevel: LogLevel = LogLevel.WARN,
    val flushIntervalSec: Long = 30,
    val maxBatchEvents: Int = 50,
    val maxBatchBytes: Int = 256 * 1024,
    val maxQueueEvents: Int = 1000,
    val maxEventAgeDays: Int = 7,
    val denylistedKeys: Set<String> = emptySet()
)

/*
 * Converts loosely typed event properties into kotlinx JSON trees, redacts deny-listed top-level
 * values, and builds string tokens: an MD5 hex digest and a timestamp-plus-random value. The
 * shared json instance writes compact output, writes default values and ignores unknown keys when
 * decoding.
 */
package com.cyvobex.analytics

import java.security.MessageDigest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.random.Random

internal object JsonUtil {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; prettyPrint = false }

    /**
     * Recurses through maps and iterables. It drops map entries whose key is null and turns every
     * other key into a string, so the keys 1 and "1" collide and the later entry wins.
     */
    fun mapToJsonElement(o: Any?): JsonElement = when (o) {
        null -> JsonNull
        is JsonElement -> o
        is Boolean -> JsonPrimitive(o)
        is Number -> JsonPrimitive(o)
        is String -> JsonPrimitive(o)
        is Map<*, *> -> JsonObject(o.entries.mapNotNull { (k, v) ->
            if (k == null) null else k.toString() to mapToJsonElement(v)
        }.toMap())
        is Iterable<*> -> JsonArray(o.map { mapToJsonElement(it) })
        // Fallback
        else -> JsonPrimitive(o.toString())
    }

    fun propsToJsonObject(props: Map<String, Any?>): JsonObject =
        mapToJsonElement(props) as? JsonObject ?: JsonObject(emptyMap())

    // Redacts values of top-level deny-listed keys (case-sensitive); nested maps and lists are copied as is
    @Suppress("UNCHECKED_CAST")
    fun scrubDenylisted(props: Map<String, Any?>, deny: Set<String>): Map<String, Any?> {
        // Rebuilds nested maps and iterables, with iterables becoming lists, and does not redact
        // anything inside them.
        fun scrub(v: Any?): Any? = when (v) {
            is Map<*, *> -> v.mapValues { scrub(it.value) }
            is Iterable<*> -> v.map { scrub(it) }
            else -> v
        }
        return props.mapValues { (k, v) -> if (k in deny) "[REDACTED]" else scrub(v) }
    }

    fun md5(s: String): String {
        val d = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        // Each byte becomes two lowercase hex digits, so byte -1 gives ff and the result is always
        // 32 characters.
        return d.joinToString("") { "%02x".format(it) }
    }

    fun integrationT(tsMs: Long): String = "$tsMs|${Random.nextDouble()}"
}

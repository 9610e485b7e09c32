package com.cyvobex.analytics

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts event batches to the configured endpoint. Blocking: call it off the main thread.
 */
internal class Transport(private val config: AnalyticsConfig) {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Sends body, a JSON array of keyed envelopes, as one POST. True only for a 2xx answer; a
     * network failure or any other status gives false, so the events stay queued.
     */
    fun postBatch(body: ByteArray): Boolean {
        val request = Request.Builder()
            .url(config.endpoint)
            .post(body.toRequestBody(JSON))
            .build()
        return try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) L.w("Batch rejected: HTTP ${response.code}")
                response.isSuccessful
            }
        } catch (e: IOException) {
            L.e("Transport", "post failed", e)
            false
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}

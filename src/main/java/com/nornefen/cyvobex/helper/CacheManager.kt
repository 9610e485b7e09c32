/*
 * Lazily builds one media3 SimpleCache in the app's external "downloads" directory that never
 * evicts entries, and hands the same instance to every caller.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

object CacheManager {
    private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"
    private var downloadCache: SimpleCache? = null

    /**
     * Synchronized so that concurrent first calls cannot create two SimpleCache objects on the
     * same directory, which media3 rejects.
     */
    @Synchronized
    fun getDownloadCacheInstance(context: Context): SimpleCache{
        if (downloadCache == null){
            val downloadDirectory = File(context.getExternalFilesDir(null), DOWNLOAD_CONTENT_DIRECTORY)
            downloadCache = SimpleCache(
                downloadDirectory,
                NoOpCacheEvictor(),
                StandaloneDatabaseProvider(context)
            )
        }
        return downloadCache!!
    }
}

/*
 * Deletes one search entry, identified by suggestionId, from the local database and logs each
 * emitted result or the error message.
 */
package com.nornefen.cyvobex.helper

import android.util.Log
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.nornefen.cyvobex.application.CyvobexApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

internal suspend fun deleteOldSearchDataFromDb(suggestionId: String?) {
    val db = DatabaseBuilder.getInstance(CyvobexApplication.application!!.applicationContext)
    val databaseHelper = DatabaseHelperImpl(db)

    // A null id skips the delete, but the database is fetched before this check, so a missing
    // application still throws.
    suggestionId?.let {
        databaseHelper.deleteSearchItem(it).flowOn(Dispatchers.IO)
                .catch { e -> Log.d("error on deletion", e.message.toString()) }
                .collect {
                    Log.d("Deleted successfully", it.toString())
                }
    }


}

/*
 * Removes all stored search entries from the local database, reaching it through the application
 * context instead of a passed-in Context, and logs the outcome.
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

internal suspend fun deleteAllSearchDataFromDb() {
    // Requires CyvobexApplication.application to be set; otherwise this throws before any
    // deletion.
    val db = DatabaseBuilder.getInstance(CyvobexApplication.application!!.applicationContext)
    val databaseHelper = DatabaseHelperImpl(db)

    // flowOn moves the upstream delete onto the IO dispatcher while collection stays in the
    // caller's context; catch logs upstream errors instead of rethrowing, so the function returns
    // normally when deletion fails.
    databaseHelper.deleteAllSearchItems().flowOn(Dispatchers.IO)
            .catch { e -> Log.d("error on deletion", e.message.toString()) }
            .collect {
                Log.d("Deleted successfully", it.toString())
            }
}

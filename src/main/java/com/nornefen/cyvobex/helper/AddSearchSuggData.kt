/*
 * Stores a search suggestion locally: stamps it with the current time if unset, inserts it unless
 * its suggestion id is already stored, then removes one row once more than ten are kept. Database
 * errors are logged and swallowed.
 */
package com.nornefen.cyvobex.helper

import android.util.Log
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.google.gson.Gson
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

suspend fun addSearchSuggData(searchSuggDBModel: SearchSuggestionModel) {
    val context = CyvobexApplication.application?.applicationContext
    // Throws outside the try when the application instance is null.
    val databaseBuilder = DatabaseHelperImpl(DatabaseBuilder.getInstance(context!!))
    val gson = Gson()
    val json = gson.toJson(searchSuggDBModel)
    // Round-trips through JSON to copy the app model into the table model by matching field names.
    val searchSuggestion = gson.fromJson(
        json,
        com.selmera.appdata.dao.table.SearchSuggestionModel::class.java
    )
    if (searchSuggestion.datumLA == null) {
        try {
            // Formatting then parsing drops milliseconds, so 12:00:05.734 is stored as 12:00:05.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate = sdf.format(Date())
            val d1 = sdf.parse(currentDate)
            searchSuggestion.datumLA = sdf.parse(currentDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    try {
        // A null suggestion id skips the lookup, so the row is always inserted.
        val findSearchItem = searchSuggDBModel.suggestionId?.let {
            databaseBuilder.findSearchItem(
                it
            ).firstOrNull()
        }
        if (findSearchItem == null) {
            databaseBuilder.insertSearch(searchSuggestion)
                .flowOn(Dispatchers.IO)
                .catch { Log.d("error", it.message.toString()) }
                .collect(LogInsertedCollector)
        }
        val searchItemCount = databaseBuilder.searchItemCount().firstOrNull()
        val maxDataLimit = 10
        // Trim the stored suggestions once there are more than the limit
        if (searchItemCount != null && searchItemCount > maxDataLimit) {
            // With eleven rows stored, this deletes only the first row of getTopTenSearchItems, so
            // each call removes at most one.
            val findSearchItem =
                databaseBuilder.getTopTenSearchItems().firstOrNull()?.firstOrNull()
            findSearchItem?.suggestionId?.let { databaseBuilder.deleteSearchItem(it) }
        }
    } catch (e: Exception) {
        Log.d("test Error", e.message ?: "Unknown error")
    }
}

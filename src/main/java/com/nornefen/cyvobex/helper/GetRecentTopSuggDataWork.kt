/*
 * Reads the rows that getTopTenSearchItems emits first and turns each into a SearchSuggestionModel
 * by writing it to JSON and parsing it back, so matching JSON field names decide which values
 * carry over.
 */
package com.nornefen.cyvobex.helper

import android.content.Context

import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import com.google.gson.Gson
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel

import kotlinx.coroutines.flow.firstOrNull

suspend fun getRecentTopSuggDataWork(context: Context): MutableList<SearchSuggestionModel> {
    try {
        val topSuggData = mutableListOf<SearchSuggestionModel>()
        val databaseHelper = DatabaseHelperImpl(DatabaseBuilder.getInstance(context))
        val items = databaseHelper.getTopTenSearchItems().firstOrNull()
        // A null or empty result skips the loop, giving an empty list.
        if (!items.isNullOrEmpty() && items.size > 0) {
            var i = 0
            while (i < items.size) {
                // Convert the stored row into the app's model through JSON
                val gson = Gson()
                val searchSuggestionModel = gson.fromJson(
                    gson.toJson(items[i]),
                    SearchSuggestionModel::class.java
                )
                topSuggData.add(searchSuggestionModel!!)
                i++
            }
        }
        return topSuggData.toMutableList()
    } catch (e: Exception) {
        return mutableListOf()
    }
}

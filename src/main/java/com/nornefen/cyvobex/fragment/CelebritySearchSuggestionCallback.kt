/*
 * Turns search suggestion results into the fragment's autocomplete entries: the titles in the
 * response body replace the previous entries, and the fragment then refreshes its autocomplete
 * view. A null or empty body only logs and leaves the existing entries alone.
 */
package com.nornefen.cyvobex.fragment

import android.util.Log
import com.nornefen.cyvobex.model.CelSearchSuggestionModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class CelebritySearchSuggestionCallback(private val fragment: FragmentCelebrityDeepLinkingProductListing) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        fragment.searchSuggestionModel = response.body() as List<CelSearchSuggestionModel>?
        if (fragment.searchSuggestionModel != null && fragment.searchSuggestionModel!!.isNotEmpty()) {
            if (fragment.autoCompleteArrayList == null) {
                fragment.autoCompleteArrayList = ArrayList()
            }
            // The list is cleared and refilled in place, so old and new suggestions never mix.
            // Null titles are skipped, so three suggestions with one null title give two entries.
            fragment.autoCompleteArrayList!!.clear()
            for (i in 0 until fragment.searchSuggestionModel!!.size) {
                val catName = fragment.searchSuggestionModel!![i].title
                if (catName != null) fragment.autoCompleteArrayList!!.add(catName)
            }
            fragment.setAutoComplete()
        } else Log.e("@@getSearchSuggestion :", "searchSuggestionModel is null")
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        fragment.onWSFailure(t)
    }
}

/*
 * Builds the Epoxy rows for the global search suggestion list from the data given to setData: the
 * suggestions, the current search string and a flag. Recent-search entries get one shared header
 * followed by recent rows. "Did you mean" suggestions become chips, each with an optional title
 * header, and everything else becomes a plain suggestion row. Each row's click listener reads the
 * suggestion back from the clicked view's tag and passes it to handleClick, which routes by view
 * id to the GlobalSearchListener.
 */
package com.nornefen.cyvobex.ui.globalsearchplp

import android.content.Context
import android.view.View
import com.airbnb.epoxy.Typed3EpoxyController
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import com.nornefen.cyvobex.ui.globalsearchplp.model.DidYouMeanChipModel_
import com.nornefen.cyvobex.ui.globalsearchplp.model.GlobalRecentSearchModel_
import com.nornefen.cyvobex.ui.globalsearchplp.model.GlobalSearchModel_
import com.nornefen.cyvobex.ui.globalsearchplp.model.HeaderModel_
import com.nornefen.cyvobex.ui.globalsearchplp.model.RecentSearchHeaderModel_

/**
 * items holds a private copy of the list used by the most recent build.
 */
class GlobalSearchController(
    val globalSearchListener: GlobalSearchListener,
    val preference: UserSharedPreferences,
    val context: Context,
    private var items: MutableList<SearchSuggestionModel> = mutableListOf()
) :
    Typed3EpoxyController<List<SearchSuggestionModel>, String, Boolean>() {
    /**
     * Implemented by the screen hosting the list; handleClick makes all three calls.
     */
    interface GlobalSearchListener {
        fun onSearchTextItemClick(model: SearchSuggestionModel?, listPosition: Int)
        fun onArrowItemClick(model: SearchSuggestionModel?)
        fun onClearRecentSearchClick()
    }

    override fun buildModels(list: List<SearchSuggestionModel>?,searchString: String, flag: Boolean?) {
        try {
            // Clearing before addAll makes items mirror the new list exactly instead of
            // accumulating across rebuilds. A null list throws at the !! before any model is
            // added, and the catch below absorbs it.
            if (items != null && (items?.size?:0) > 0) {
                items!!.clear();
            }
            items!!.addAll(list!!)
            // One ViewBinderHelper is shared by the recent and plain suggestion rows of this
            // build, so with open-only-one set, opening one swipe row closes any other. A new
            // helper is created on every build.
            val binderHelper = ViewBinderHelper()
            binderHelper.setOpenOnlyOne(true)
            when {
                // An empty list adds no models, leaving the list blank.
                list.size > 0 -> {
                    var recentHeaderShown = false
                    for (i in list.indices) {
                        val item = list[i]
                        // Ids come from the position, so i = 3 gives "wishlist_item3". The
                        // header's index + 100 is string concatenation, so a first recent entry at
                        // i = 0 gives the header id "wishlist_item0100".
                        val index = "wishlist_item${i}"
                        // The recent-search header goes once, before the first recent entry
                        if (!recentHeaderShown && item.isSearchData) {
                            RecentSearchHeaderModel_()
                                .id(index + 100)
                                .context(context)
                                .isRecentHeader(false)
                                .searchSuggestionModel(item)
                                .clickListener { v ->
                                    try {
                                        // Expects the clicked view's tag to be a
                                        // SearchSuggestionModel. A null view or any other tag
                                        // throws, and the empty catch drops the click.
                                        val item = v!!.tag as SearchSuggestionModel
                                        handleClick(v, item)
                                    } catch (ex: Exception) {

                                    }
                                }
                                .also { add(it) }
                            recentHeaderShown = true
                        }
                        if (item.isSearchData) {
                            GlobalRecentSearchModel_()
                                .id(index)
                                .searchSuggestionModel(item)
                                .userSharedPreferences(preference)
                                .isRecentHeader(false)
                                .item(item)
                                .searchString(searchString)
                                .binderHelper(binderHelper)
                                .context(context)
                                .clickListener { v ->
                                    try {
                                        val item = v!!.tag as SearchSuggestionModel
                                        handleClick(v, item)
                                    } catch (ex: Exception) {

                                    }
                                }
                                .also { add(it) }
                        } else {
                            val suggestionType= item.suggestionType
                            // Matching is by substring, so any type containing "DidYouMean?" is
                            // shown as a chip.
                            if(suggestionType!=null&&suggestionType.contains(SUGGEST_TYPE_DID_YOU_MEAN)){
                                // A header goes before every chip whose item has a title, not only
                                // the first one. The "header_" prefix keeps its id apart from the
                                // chip's own id.
                                if(item.title!=null){
                                    HeaderModel_()
                                        .id("header_$index")
                                        .title(item.title)
                                        .also { add(it) }
                                }
                                DidYouMeanChipModel_()
                                    .id(index)
                                    .searchSuggestionModel(item)
                                    .userSharedPreferences(preference)
                                    .searchString(searchString)
                                    .context(context)
                                    .clickListener { v ->
                                        try {
                                            val item = v!!.tag as SearchSuggestionModel
                                            handleClick(v, item)
                                        } catch (ex: Exception) {

                                        }
                                    }
                                    .also { add(it) }
                            }else{
                                // An item that is neither a recent entry nor a did-you-mean
                                // suggestion becomes a plain suggestion row.
                                GlobalSearchModel_()
                                    .id(index)
                                    .searchSuggestionModel(item)
                                    .userSharedPreferences(preference)
                                    .isRecentHeader(false)
                                    .item(item)
                                    .searchString(searchString)
                                    .binderHelper(binderHelper)
                                    .context(context)
                                    .clickListener { v ->
                                        try {
                                            val item = v!!.tag as SearchSuggestionModel
                                            handleClick(v, item)
                                        } catch (ex: Exception) {

                                        }
                                    }
                                    .also { add(it) }
                            }
                        }
                    }
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Dispatches on the id of the clicked view, and ids not listed are ignored. Taps on the text,
     * row, chip, title and main layout all count as selecting the suggestion, and listPosition is
     * always passed as 0.
     */
    private fun handleClick(v: View?, item: SearchSuggestionModel) {
        try {
            when (v!!.id) {
                R.id.search_text,R.id.recent_row,R.id.chip,R.id.tvRecentSearchTitle,R.id.ll_main -> {
                    globalSearchListener.onSearchTextItemClick(item, 0)
                }
                // Clear-all ignores the item and only asks the listener to clear recent searches.
                R.id.txt_clear_all -> {
                    globalSearchListener.onClearRecentSearchClick()
                }
                R.id.arrow_btn -> {
                    globalSearchListener.onArrowItemClick(item)
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * buildModels checks suggestionType against this value to choose chip rows.
         */
        const val SUGGEST_TYPE_DID_YOU_MEAN="DidYouMean?"
    }

}

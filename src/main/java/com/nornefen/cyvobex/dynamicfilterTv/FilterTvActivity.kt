package com.nornefen.cyvobex.dynamicfilterTv

import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate

/**
 * Implements every listener here itself, so this activity receives all those callbacks directly.
 */
class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface,
    OnCountListner,
    OnMapUpdate, OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {
    /**
     * These three builders start null; any use before assignment needs a null check.
     */
    private var mBrnadString: StringBuilder? = null
    private var mCategoryString: StringBuilder? = null
    private var mCelebrityString: StringBuilder? = null
    private var mCountryCodeAndLanguage: String? = null
    /**
     * Starts empty, not null, unlike the previous-selection field.
     */
    var CurrentSelection = ""
    private var mid = ""
    var pReviousselectedFilterName: String? = null
    private var lNLEvelFilter: MutableList<NLevelListItem> = ArrayList()
}

/*
 * Shows a grid of celebrities fetched from the server, with a horizontal strip of alphabet-range
 * filters and a search box that can be shown or hidden. onCreateView inflates the layout once,
 * builds the filter labels and calls loadCelebrities, which validates the session and then has
 * fetchCelebrities enqueue the request. On a reply the list may be sorted, is set on a new
 * CelebrityAdapter and, in a posted task, is split by groupCelebrities into buckets keyed "ALL",
 * "ABCD" … "VWXYZ". Filter taps, search text and onResume each swap the grid adapter's celebrities
 * for a bucket or a search result and notify it, while in Arabic mode filterLabelMap turns the
 * shown labels into bucket keys.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.HorizontalRecycleViewItemDivider
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.ui.home.HomeActivity

import com.nornefen.cyvobex.adaptor.CelebrityAdapter
import com.nornefen.cyvobex.adaptor.FilterAdapter
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.dialog.DialogHelper
import com.nornefen.cyvobex.event.CelebrityListingEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import com.nornefen.cyvobex.toolbar.ToolbarConfig

import java.text.Collator
import java.util.Collections
import java.util.Hashtable
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentCelebrity : BaseFragment(), FilterAdapter.FilterListener, CelebrityAdapter.CelebrityClickListener {
    /**
     * Flipped by toggleSearchBar; false means the search holder and header divider are currently
     * hidden.
     */
    private var searchVisible = false
    private var searchInput: AutoCompleteTextView? = null
    private var userPreferences: UserSharedPreferences? = null
    private var dialogHelper: DialogFragment? = null
    /**
     * Set once when the view is first built and passed to every trackPageLoad call, so the
     * reported load time runs from view creation to the first reply or failure.
     */
    private var startTime: Long? = null

    private var floatingChatView: View? = null
    private var floatingChatHelper: GalnotraFloatingChatHelper? = null

    /**
     * Read from the "Celebrity_Name" argument and only used to label the screen in onResume's
     * trackScreen call.
     */
    private var celebrityName: String? = null
    /**
     * Last text typed into searchInput; matched case-insensitively against each celebrity name.
     */
    private var searchQuery: String? = null
    private var celebrityGrid : GridView? = null
    private var gridAdapter : CelebrityAdapter? = null
    private var filterAdapter: FilterAdapter? = null
    private var filterRecycler: RecyclerView? = null
    /**
     * Full list from the last successful response, kept so a failed later request can still
     * rebuild the grid and so search always runs over every celebrity rather than the current
     * bucket.
     */
    private var celebrityList : List<CelebrityModel>? = null
    /**
     * Reused for every search keystroke: cleared and refilled, then set as the grid adapter's
     * list.
     */
    private var filteredList : MutableList<CelebrityModel>? = null
    /**
     * Bucket key to celebrities. "ALL" holds the whole list and the seven range keys hold the
     * names whose first letter falls in that range.
     */
    private var groupedCelebrities : Hashtable<String, ArrayList<CelebrityModel>>? = null
    /**
     * Labels shown in the filter strip, in display order. Index 0 is always the "all" entry, and
     * FilterAdapter.selectedPosition indexes into this list.
     */
    private var filterKeys : ArrayList<String>? = null
    /**
     * Maps each Arabic label to its English bucket key, which is needed because groupedCelebrities
     * is keyed only by the English keys in both modes.
     */
    private var filterLabelMap: HashMap<String, String>? = null
    private var clearButton: Button? = null
    private var doneButton: Button? = null
    private var searchHolder: LinearLayout? = null
    private var headerDivider: RelativeLayout? = null
    /**
     * Cached after the first inflation; later onCreateView calls return it unchanged and skip all
     * setup.
     */
    private var rootView: ViewGroup? = null

    companion object {
        private val TAG = FragmentCelebrity::class.java.simpleName
    }
    /**
     * Passed to setupRetry. Clearing responded lets a new failure report its error again, and
     * resetting selectedPosition to 0 makes the strip start from the "all" entry after the reload.
     */
    private val retryAction: BaseFragment.RetryCallback? =
        BaseFragment.RetryCallback {
            try {
                responded = false
                filterAdapter!!.selectedPosition = 0
                loadCelebrities()
            } catch (e: java.lang.Exception) {
                Log.d("CEL", "EXp")
                e.printStackTrace()
            }
        }

    /**
     * Built over celebrityList, so the grid starts on the full list until a filter or search
     * replaces the adapter's celebrities.
     */
    private fun createGridAdapter(listener: CelebrityAdapter.CelebrityClickListener): CelebrityAdapter {
        return CelebrityAdapter(mActivity, celebrityList, listener, mActivity.imageLoader)
    }

    /**
     * The two credentials are decrypted from shared preferences and handed to validateSession,
     * whose callback then runs fetchCelebrities with this fragment as click listener and the cache
     * flag it supplies. Any exception while preparing the call is only printed, so the loader may
     * stay visible.
     */
    private fun loadCelebrities() {
        try {
            ApiClient.validateSession(
                { cache ->
                    fetchCelebrities(this, cache)
                }, false,
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, requireActivity().applicationContext),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, requireActivity().applicationContext),
                false, context
            )
       } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
       } catch (e: java.lang.Exception) {
            e.printStackTrace()
       }
    }

    /**
     * Sends a listing request with every text field empty, the host activity's listingParam and
     * "all" as the scope. The callback first returns silently if the fragment has been detached,
     * so no view or resource is touched after it leaves its activity.
     */
    private fun fetchCelebrities(clickListener: CelebrityAdapter.CelebrityClickListener, isForceCache: Boolean) {
        val request = ApiClient.getClient(getApiBase()).create(ApiInterface::class.java)
        val call = request.searchGenericCelebrity(
            SearchPLusListingModel(
                "", "", "", "", "", "", "", "", "", "",
                mActivity.listingParam, null, null, "all", null, "", ""
            )
        )
        call.enqueue(object : Callback<List<CelebrityModel>> {
            override fun onResponse(call: Call<List<CelebrityModel>>, response: Response<List<CelebrityModel>>) {
                val hostActivity = activity
                if (!isAdded || hostActivity == null) return
                if (response.isSuccessful && response.code() == 200) {
                    hideLoader()
                    swipeRefresh?.isRefreshing = false
                    // Replaces the previous list even when the body is null, in which case the
                    // grid and buckets end up empty.
                    celebrityList = response.body()
                   try {
                        // Only Arabic mode is re-sorted, using an Arabic-locale Collator so names
                        // order by Arabic collation; in other modes the server's order is kept.
                        if (userPreferences!!.isArabicMode()) {
                            Collections.sort(celebrityList as MutableList<CelebrityModel>?,
                                Comparator { first, second ->
                                    val collator = Collator.getInstance(Locale("ar"))
                                    collator.compare(first.name, second.name)
                                })
                        }
                    } catch (e: Exception) {
                        Log.d("CEL", "EXP")
                    }
                    try {
                        gridAdapter = createGridAdapter(clickListener)
                        celebrityGrid!!.adapter = gridAdapter
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Resets every visible filter label to the hint colour, then the first child,
                    // the "all" entry, gets colorText to mark it as selected.
                    updateFilterTextColors()
                    try {
                        val firstView = filterRecycler!!.getChildAt(0)
                        if (null != firstView && null != firstView.findViewById<View>(R.id.celebrity_filter_text)) {
                            val filterView = firstView.findViewById<TextView>(R.id.celebrity_filter_text)
                            filterView.setTextColor(resources.getColor(R.color.colorText))
                        }
                    }catch (e: Resources.NotFoundException){
                        e.printStackTrace()
                    }
                    // Grouping is posted to run after the current layout pass, so the filter strip
                    // gets the rebuilt filterKeys only once the grid adapter is in place.
                    Handler().post {
                        try {
                            groupCelebrities()
                            if (filterAdapter != null) {
                                filterAdapter!!.filters = filterKeys
                                filterAdapter!!.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                            Log.d("CEL", "EXP")
                        }
                    }
                } else {
                    // On an error status a previously loaded list is shown again instead of an
                    // error, and handleApiError runs only when nothing was ever loaded.
                    if (celebrityList != null && !celebrityList!!.isEmpty()) {
                        try {
                            gridAdapter = createGridAdapter(clickListener)
                            celebrityGrid!!.adapter = gridAdapter
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Handler().post {
                            try {
                                groupCelebrities()
                            } catch (e: Exception) {
                                Log.d("CEL", "EXP")
                            }
                        }
                    } else handleApiError(getActivity(), HttpException(response), "fragment_celebrity_listing", "Celebrity")
                }
                // Set on every reply, so a failure that arrives later is not reported unless
                // retryAction has cleared the flag first.
                responded = true
                mActivity.trackPageLoad("Celebrity", getApiBase(), getPageInfo(), startTime, "na", null, "")
            }

            override fun onFailure(call: Call<List<CelebrityModel>>, t: Throwable) {
                hideLoader()
                swipeRefresh?.isRefreshing = false
                // An error is only reported when responded is still false; retryAction sets it
                // back to false before reloading.
                if (!responded) handleApiError(getActivity(), t, "fragment_celebrity_listing", "Celebrity")
                responded = true
                mActivity.trackPageLoad("Celebrity", getApiBase(), getPageInfo(), startTime, "na", null, "")
            }
        })
    }



    /**
     * Order matters: initFilterKeys replaces filterKeys and groupedCelebrities with fresh objects
     * and empty buckets, so callers reassign filterAdapter.filters afterwards. Each name is
     * trimmed and its first character tested against the seven ranges in turn. For example, "
     * Maria" becomes "Maria", which matches (?i)^[mno] and goes to "MNO". A name starting with a
     * digit matches no range and appears only under "ALL".
     */
    private fun groupCelebrities() {
        try {
            filterKeys!!.clear()
            groupedCelebrities!!.clear()
            initFilterKeys()
            if (celebrityList != null && celebrityList!!.size > 0) {
                // "ALL" is the full list itself, not a copy, so it follows the order produced by
                // the Arabic sort.
                groupedCelebrities!!.put("ALL", celebrityList as ArrayList<CelebrityModel>?)
                // In Arabic mode the character classes hold Arabic letters but the names still go
                // into the same English keys, so filterLabelMap can turn any Arabic label into a
                // bucket.
                if (userPreferences!!.isArabicMode()) {
                    for (result in celebrityList as ArrayList<CelebrityModel>) {
                        val str = result.name.trim { it <= ' ' }
                        when {
                            str.matches(Regex("(?i)^[اأآبتث].*")) -> {
                                groupedCelebrities!!["ABCD"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[جحخ].*")) -> {
                                groupedCelebrities!!["EFGH"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[دذرز].*")) -> {
                                groupedCelebrities!!["IJKL"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[سشصض].*")) -> {
                                groupedCelebrities!!["MNO"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[طظعغ].*")) -> {
                                groupedCelebrities!!["PQR"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[فقكل].*")) -> {
                                groupedCelebrities!!["STU"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[منهـوي].*")) -> {
                                groupedCelebrities!!["VWXYZ"]!!.add(result)
                            }
                        }
                    }
                } else {
                    for (result in celebrityList as ArrayList<CelebrityModel>) {
                        val str = result.name.trim { it <= ' ' }
                        when {
                            str.matches(Regex("(?i)^[abcd].*")) -> {
                                groupedCelebrities!!["ABCD"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[efgh].*")) -> {
                                groupedCelebrities!!["EFGH"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[ijkl].*")) -> {
                                groupedCelebrities!!["IJKL"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[mno].*")) -> {
                                groupedCelebrities!!["MNO"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[pqr].*")) -> {
                                groupedCelebrities!!["PQR"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[stu].*")) -> {
                                groupedCelebrities!!["STU"]!!.add(result)
                            }
                            str.matches(Regex("(?i)^[vwxyz].*")) -> {
                                groupedCelebrities!!["VWXYZ"]!!.add(result)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the eight labels for the current language, the Arabic-label-to-key map and seven
     * empty range buckets. "ALL" is not pre-created here; groupCelebrities adds it only when the
     * list is non-empty.
     */
    private fun initFilterKeys() {
        try {
            filterKeys = ArrayList()
            if (userPreferences!!.isArabicMode()) {
                filterKeys!!.add("الكل")
                filterKeys!!.add("ا - ث")
                filterKeys!!.add("ج - خ")
                filterKeys!!.add("د - ز")
                filterKeys!!.add("س - ض")
                filterKeys!!.add("ط - غ")
                filterKeys!!.add("ف - ل")
                filterKeys!!.add("م - ي")
            } else {
                filterKeys!!.add("ALL")
                filterKeys!!.add("ABCD")
                filterKeys!!.add("EFGH")
                filterKeys!!.add("IJKL")
                filterKeys!!.add("MNO")
                filterKeys!!.add("PQR")
                filterKeys!!.add("STU")
                filterKeys!!.add("VWXYZ")
            }
            // The map is filled in both modes; only Arabic mode reads it, when turning a tapped or
            // selected label into a key.
            filterLabelMap = HashMap()
            (filterLabelMap as HashMap<String, String>).clear()
            (filterLabelMap as HashMap<String, String>).put("الكل", "ALL")
            (filterLabelMap as HashMap<String, String>).put("ا - ث", "ABCD")
            (filterLabelMap as HashMap<String, String>).put("ج - خ", "EFGH")
            (filterLabelMap as HashMap<String, String>).put("د - ز", "IJKL")
            (filterLabelMap as HashMap<String, String>).put("س - ض", "MNO")
            (filterLabelMap as HashMap<String, String>).put("ط - غ", "PQR")
            (filterLabelMap as HashMap<String, String>).put("ف - ل", "STU")
            (filterLabelMap as HashMap<String, String>).put("م - ي", "VWXYZ")
            groupedCelebrities= Hashtable()
            groupedCelebrities!!.put("ABCD", ArrayList())
            groupedCelebrities!!.put("EFGH", ArrayList())
            groupedCelebrities!!.put("IJKL", ArrayList())
            groupedCelebrities!!.put("MNO", ArrayList())
            groupedCelebrities!!.put("PQR", ArrayList())
            groupedCelebrities!!.put("STU", ArrayList())
            groupedCelebrities!!.put("VWXYZ", ArrayList())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On the first call this creates the FilterAdapter. On later calls it regroups and restores
     * the bucket at selectedPosition to the grid. For example, selectedPosition 3 in English picks
     * "IJKL"; in Arabic it picks the fourth Arabic label, which the map turns into "IJKL". An
     * empty or missing bucket leaves the grid's current list as it is.
     */
    private fun setupFilterList() {

        try {
            if (filterRecycler != null) {
                filterRecycler!!.removeAllViews()
                // The divider is added only when none exists, because this method runs on every
                // onResume with empty search and would otherwise stack dividers.
                if (filterRecycler!!.itemDecorationCount == 0) filterRecycler!!.addItemDecoration(HorizontalRecycleViewItemDivider(activity))
                var layoutManager: RecyclerView.LayoutManager? = null
                layoutManager = WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                filterRecycler!!.layoutManager = layoutManager
                if (filterAdapter == null) {
                    filterAdapter = FilterAdapter(activity, filterKeys, this)
                } else {
                    groupCelebrities()
                    var selectedFilterItem = filterKeys!![filterAdapter!!.selectedPosition]
                    if (userPreferences!!.isArabicMode()) selectedFilterItem = filterLabelMap!![selectedFilterItem]!!
                    if (groupedCelebrities != null && groupedCelebrities!!.size > 0 && groupedCelebrities!![selectedFilterItem] != null && groupedCelebrities!![selectedFilterItem]!!.size > 0) {
                        gridAdapter!!.celebrities = groupedCelebrities!![selectedFilterItem]
                        filterAdapter!!.filters = filterKeys
                        gridAdapter!!.notifyDataSetChanged()
                    }
                }
                filterRecycler!!.adapter = filterAdapter
                // Each scroll-state change reassigns filterKeys, so the adapter keeps pointing at
                // the current list after groupCelebrities has replaced it.
                filterRecycler!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        filterAdapter!!.filters = filterKeys
                    }
                })
                filterAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used by setupFilterList for the horizontal filter strip.
     */
    inner class WrapContentLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
            LinearLayoutManager(context, orientation, reverseLayout) {
        // Swallows layout errors from an inconsistent adapter state instead of crashing.
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                Log.e("probe", "meet a IOOBE in RecyclerView")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the children currently laid out by the RecyclerView are recoloured; items scrolled off
     * screen keep whatever colour they had.
     */
    private fun updateFilterTextColors() {
        try {
            for (i in 0 until filterRecycler!!.childCount) {
                val filterItem = filterRecycler!!.getChildAt(i)
                if (filterItem != null) {
                    val filterView = filterItem.findViewById<TextView>(R.id.celebrity_filter_text)
                    // isAdded is checked before resources is touched, because resources needs the
                    // fragment to be attached to a context.
                    if (null != filterView && isAdded && mActivity != null) filterView.setTextColor(resources.getColor(R.color.colorHint))
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the window token of whichever view holds focus; with no focused view nothing is hidden.
     */
    fun hideKeyboard() {
        try {
            val activity: Activity? = mActivity
            if (activity != null && activity.currentFocus != null) {
                val inputManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Two watchers are attached to searchInput and both run on each change: the first restores the
     * filter strip and shows or hides the clear button, and the second filters the grid.
     */
    fun initSearchViews() {
        try {
            if (filteredList == null) filteredList = ArrayList()
            doneButton!!.setOnClickListener { hideKeyboard() }
            clearButton!!.setOnClickListener {
                // Setting empty text fires both watchers, so the grid is briefly the full list
                // before setupFilterList restores the selected bucket.
                searchInput!!.setText("")
                setupFilterList()
            }
            searchInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    try {
                        filterAdapter!!.filters = filterKeys
                        filterRecycler!!.adapter = filterAdapter
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Emptying the field calls setupFilterList, which puts the grid back on the
                    // selected bucket instead of the last search result.
                    if (s.length > 0) clearButton!!.visibility = View.VISIBLE else {
                        setupFilterList()
                        clearButton!!.visibility = View.INVISIBLE
                    }
                }
            })
            searchInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    searchQuery = searchInput!!.text.toString()
                    filteredList!!.clear()
                    if (celebrityList != null) {
                        val tags = celebrityList!!
                        for (tag in tags) {
                            // Case-insensitive substring match over every celebrity, whatever
                            // filter is selected. For example, "an" matches both "Hanan" and
                            // "Andre". An empty query matches every name.
                            if (tag.name.toLowerCase().contains(searchQuery!!.toLowerCase())) {
                                filteredList!!.add(tag)
                            }
                        }
                        gridAdapter!!.celebrities = filteredList as List<CelebrityModel>?
                        gridAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the logo, back and share buttons, shows search and cart, and sets the celebrity tab
     * title, then asks the activity to redraw the toolbar so the changes appear.
     */
    fun setupToolbar(toolbar: ToolbarConfig) {
        try {
            toolbar.setLogoVisibility(View.GONE)
            val title = rs(R.string.tab_celebrity)
            toolbar.setTitle(title, 0, false)
            toolbar.showBackButton(false)
            toolbar.showSearchButton(true)
            toolbar.showCartButton(true)
            toolbar.showShareButton(false)
            mActivity.refreshToolbar()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun setupToolbarNavigation(toolbar: ToolbarConfig) {
        toolbar.getNavigationView()!!.setOnClickListener { mActivity.onToolbarNavigationClick() }
    }

    /**
     * The position indexes gridAdapter.celebrities, which is the list on screen (a bucket or a
     * search result), not celebrityList.
     */
    override fun onItemClick(position: Int) {
        try {
            Helper.hideSoftKeyBoard(mActivity)
            // A landing_page entry opens the promotional screen with its name as storeFrontType;
            // every other entry opens FragmentCelebrityLanding.
            if (null != gridAdapter!!.celebrities[position].page_type && gridAdapter!!.celebrities[position].page_type.equals("landing_page", ignoreCase = true)) {
                val bundle = Bundle()
                val type = gridAdapter!!.celebrities[position].name
                bundle.putString("namePrevious", gridAdapter!!.celebrities[position].name)
                bundle.putString("storeFrontType", type)
                bundle.putString("pageType", "landing_page")
                bundle.putString("pageId", gridAdapter!!.celebrities[position].pageId)
                bundle.putString("prefixPromotion", "Celebrity")
                HomeHelper.navigateToPromotional(mActivity, bundle)
                return
            }
            val bundle = Bundle()
            // Passes the id and name that FragmentCelebrityLanding reads from its arguments. The
            // transaction is added to the back stack, so Back returns to this grid.
            bundle.putString("celeb_id", gridAdapter!!.celebrities[position].celebrityId)
            bundle.putString("Celebrity_Name", gridAdapter!!.celebrities[position].name)
            val fragment: Fragment = FragmentCelebrityLanding()
            fragment.arguments = bundle
            mActivity.replaceFragment(mActivity.getFragmentContainer(), fragment, true, true)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every visible label is first reset to the hint colour so only the tapped one stays black.
     * The label text is the bucket key in English mode and is mapped through filterLabelMap in
     * Arabic mode. The position is stored so setupFilterList can restore this bucket later.
     */
    override fun onFilterSelected(view: TextView, position: Int) {
        try {
            updateFilterTextColors()
            view.setTextColor(Color.BLACK)
            var selectedFilterItem = view.text.toString()
            if (userPreferences!!.isArabicMode()) {
                selectedFilterItem = filterLabelMap!![selectedFilterItem]!!
            }
            gridAdapter!!.celebrities = groupedCelebrities!![selectedFilterItem]
            filterAdapter!!.selectedPosition = position
            gridAdapter!!.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        try {
            setHasOptionsMenu(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar is configured only when hosted by HomeActivity; under any other activity the
     * menu callback leaves the toolbar untouched.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity){
        val toolbar = (activity as HomeActivity).getToolbarConfig()
        if (null != toolbar) {
            setupToolbar(toolbar)
            setupToolbarNavigation(toolbar)
        }}
    }

    /**
     * The whole setup runs only while rootView is null. On the first pass it shows the loader and
     * inflates the layout. It then either reuses an already-loaded list, regrouping it in a posted
     * task, or starts a fresh load.
     */
    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            if (null == rootView) {
                mActivity.prepareScreen()
                showLoader()
                rootView = inflater.inflate(R.layout.fragment_celebrity, null) as ViewGroup
                setHasOptionsMenu(true)
                dialogHelper = DialogHelper.create()
                startTime = System.currentTimeMillis()

                searchInput = rootView!!.findViewById(R.id.autoCompleteTextView1)
                searchInput?.typeface = Helper.getSharedHelper().lightFont

                clearButton = rootView!!.findViewById(R.id.search_clear)
                doneButton = rootView!!.findViewById(R.id.search_done)
                setupRetry(TAG, rootView, retryAction )
                // userPreferences must be set before initFilterKeys, which reads isArabicMode to
                // choose the labels.
                userPreferences = UserSharedPreferences(activity)
                initFilterKeys()
                filterRecycler = rootView!!.findViewById(R.id.list_celebrity_alphabet_filter)
                celebrityGrid = rootView!!.findViewById(R.id.grid_celebrity)

                searchHolder = rootView!!.findViewById(R.id.search_holder)
                headerDivider = rootView!!.findViewById(R.id.header_divider)

                val bundle = arguments
                if (null != bundle && bundle.containsKey("Celebrity_Name")){
                    celebrityName = bundle.getString("Celebrity_Name")
                }
                if (celebrityList != null) {
                    hideLoader()
                    if (celebrityGrid != null) {
                        celebrityGrid!!.adapter = gridAdapter
                    }
                    Handler().post {
                        try {
                            groupCelebrities()
                        } catch (e: java.lang.Exception) {
                            Log.d("CEL", "EXP")
                        }
                    }
                } else {
                   try {
                        // Any stale labels are cleared before the request; the reply's posted
                        // grouping rebuilds them.
                        if (filterKeys != null) filterKeys!!.clear()
                        loadCelebrities()
                    } catch (e: java.lang.Exception) {
                        Log.d("CEL", "EXp")
                    }
                }
                if (celebrityGrid != null) {
                    // Scrolling the grid hides the keyboard and rebinds the filter strip to the
                    // current filterKeys.
                    celebrityGrid!!.setOnScrollListener(object : AbsListView.OnScrollListener {
                        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                            hideKeyboard()
                            try {
                                filterAdapter!!.filters = filterKeys
                                filterAdapter!!.notifyDataSetChanged()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onScroll(
                            view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                            totalItemCount: Int
                        ) {
                        }
                    })
                }

                // initSearchViews depends on clearButton, doneButton and searchInput, which are
                // looked up above; any lookup that fails leaves a null that throws here, and that
                // exception is only printed.
                initCommonViews()
                initSearchViews()
                try{
                    floatingChatHelper = GalnotraFloatingChatHelper()
                    floatingChatView = rootView!!.findViewById(R.id.ll_fab)
                    floatingChatHelper!!.setupChatFloatingButton(floatingChatView, FacebookSdk.getApplicationContext(), mActivity)
                }catch (e: Exception){
                    e.printStackTrace()
                }


            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return rootView
    }

    /**
     * Pairs with registerEvents in onResume; onResume can run many times before this one
     * unregistration.
     */
    override fun onDestroy() {
        unregisterEvents(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the reload and the later grid updates run where views may
     * be touched. Only a refresh event triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(celebrityListingEvent: CelebrityListingEvent?) {
        try {
            if (celebrityListingEvent != null && celebrityListingEvent.isRefresh()) {
                loadCelebrities()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the search item toggles anything, but true is returned for every item, so none are
     * passed on for further handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) toggleSearchBar()
        return true
    }

    /**
     * The bottom navigation is made visible again and the screen is tracked with the celebrity
     * name when one was given. With an empty search field, setupFilterList restores the selected
     * bucket, for example after returning from a landing page.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (mActivity.bottomNavigation.visibility == View.GONE) mActivity.bottomNavigation.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(celebrityName)){
                mActivity.trackScreen("Celebrity[$celebrityName]")
            }else{
                mActivity.trackScreen("Celebrity")
            }
            registerEvents(this)
            if (searchInput?.text?.length!! == 0) {
                setupFilterList()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            floatingChatHelper!!.showFloatingChatButton(floatingChatView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Showing the bar reveals the search holder and divider; hiding it also hides the keyboard.
     * Both adapters are then notified so their views redraw after the layout change.
     */
    private fun toggleSearchBar() {
        if (!searchVisible) {
            headerDivider!!.visibility = View.VISIBLE
            searchHolder!!.visibility = View.VISIBLE
        } else {
            headerDivider!!.visibility = View.GONE
            searchHolder!!.visibility = View.GONE
            hideKeyboard()
        }
        searchVisible = !searchVisible
        try {
            if (filterAdapter != null) {
                filterAdapter!!.filters = filterKeys
                filterAdapter!!.notifyDataSetChanged()
            }
            if (gridAdapter != null) gridAdapter!!.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

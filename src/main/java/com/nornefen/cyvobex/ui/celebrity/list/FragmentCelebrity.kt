/*
 * Shows a searchable, alphabetically indexed grid of celebrity entries and opens a landing screen
 * for the one tapped. On first view creation it inflates the layout, puts an Epoxy controller on a
 * three-column grid, wires the search bar and a side letter index, and requests the list through a
 * token-validated API call whose callback receives this fragment. sortModelList groups the
 * complete list into Arabic, Latin and other names, and that result feeds the controller, the
 * typed-text filter and the side index. Scrolling updates a floating landing letter and moves the
 * side-index selection on a worker thread, while taps on the index scroll the grid to a letter.
 * The view, the lists and the search text stay in fields across view recreations, so returning
 * from the landing screen reuses them.
 */
package com.nornefen.cyvobex.ui.celebrity.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.facebook.FacebookSdk
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.FragmentCelebrityBinding
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.MyDialog
import com.nornefen.cyvobex.ui.brandlisting.IndexAdapter
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nostra13.universalimageloader.core.ImageLoader
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentCelebrity : BaseFragment(), CelebrityListController.CelebrityListingOperationClickHandle, IndexAdapter.IndexItemClick, View.OnClickListener {
    /**
     * Set once on first view creation and kept afterwards, because the root view is reused on
     * later onCreateView calls.
     */
    var binding: FragmentCelebrityBinding? = null
        private set
    var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Cached inflated root; once non-null, onCreateView skips the one-time setup and only reruns
     * the per-creation steps.
     */
    private var root: ViewGroup? = null
    /**
     * Sorted list shown when no search text is set; after sortModelList it is the same list object
     * as mCelebrityModelListCelebrity and mCelebrityModelCompleteList.
     */
    var mCelebrityModelList: MutableList<CelebrityModel>? = null
    /**
     * Unsorted input for sortModelList; sorting makes it refer to the same list object as the
     * sorted result, so it ends up in sorted order too.
     */
    var mCelebrityModelCompleteList: MutableList<CelebrityModel>? = null
    private var mCelebrityModelListInfluence: MutableList<CelebrityModel> = ArrayList()
    private var mCelebrityModelListCelebrity: MutableList<CelebrityModel> = ArrayList()
    /**
     * Last letter chosen in the side index; the grid/list toggle uses it to scroll back to that
     * letter and reselect it. It stays empty until a letter is tapped.
     */
    private var filter: String = ""
    /**
     * Current search text, updated on each keystroke. While it is non-empty, the filter list
     * rather than the full list drives scrolling and the side index, and it is written back into
     * the field on resume and on view recreation.
     */
    var mSearchItem: String? = null
    private var mLLToolbarCategoryOption: LinearLayout? = null
    private var screenNameSend: String? = null
    /**
     * Entries whose name contains the search text, rebuilt on every keystroke; implementAutoSearch
     * creates it on first use.
     */
    var mCelebrityModelFilterList: MutableList<CelebrityModel>? = null
    private var autoCompleteTextView1: AutoCompleteTextView? = null
    private var searchClear: ImageView? = null
    private var searchDone: ImageView? = null

    lateinit var celebrityListController: CelebrityListController
    /**
     * True shows the grid layout; the menu toggle flips it and passes it to every controller
     * setData call.
     */
    var isGridType = true
    /**
     * Letters shown in the side index, assigned by updateSideIndex on a worker thread; reading it
     * before that first assignment throws Kotlin's uninitialized-property exception.
     */
    lateinit var indexArray: List<String>
    var indexAdpater: IndexAdapter? = null
    var start_time: Long? = null
    private var newFragment: DialogFragment? = null
    /**
     * Title-cased first character of the top row's name, compared in the scroll listener so the
     * side index only updates when the letter changes.
     */
    private var currentLandingLetter = ""
    /**
     * Written on the worker thread in updateSideIndex and read by runnables posted to the main
     * thread.
     */
    private var sideIndexSelectedPosition = 0
    /**
     * Whether the search bar is open; OnSearchIconClicked flips it.
     */
    private var isSearchOn = false

    private var isFromNativeDisplay = false
    /**
     * Pull-to-refresh handler handed to the base class through setmClassName; it clears
     * isNetworkUiEnable before reloading the list, and errors are only logged.
     */
    private var pullToRefreshListner =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            try {
                isNetworkUiEnable = false
                getDynamicCelebrityTabsInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    var isInfluencerTabSelected = false
        private set
    private var selectedTab = 1
    private var keyTabSelected = "CELEBRITY"
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    /**
     * The shared toolbar is reconfigured only when the host is HomeActivity and its toolbar
     * exists; otherwise only the superclass call runs.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        (activity as? HomeActivity)?.let { homeActivity ->
            homeActivity.toolbar?.let { toolbar ->
                updateToolbar(toolbar)
                wishListMenuItemListner(toolbar)
                cartMenuItemListner(toolbar)
                updateBadgeCount()
            }
        }
    }

    /**
     * Copies the cart item count into the activity's badge text. A null count gives "0", while a
     * null data object throws and is logged, leaving the badge as it was.
     */
    private fun updateBadgeCount() {
        try {
            val count =
                if (mActivity.cartPlusModel.data!!.itemsCount != null) {
                    mActivity.cartPlusModel.data!!.itemsCount!!
                } else {
                    0
                }
            mActivity.myBagbadgecount = count.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the search and grid/list items and always returns true, so every item counts as
     * handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            if (item.itemId == R.id.menu_search) {
                OnSearchIconClicked()
            }
            if (item.itemId == R.id.menu_grid_list) {
                // Switching to list mode changes the icon to the grid icon, the mode a further tap
                // switches to. It re-sets the data in list form and, if a letter was chosen,
                // scrolls back to it and reselects it in the side index.
                if (isGridType) {
                    isGridType = false
                    item.setIcon(R.drawable.ic_menu_grid)
                    binding?.sideIndexRcv?.visibility = View.VISIBLE

                    celebrityListController.setData(mCelebrityModelList, false, isGridType, isInfluencerTabSelected)
                    if (!TextUtils.isEmpty(filter)) {
                        binding?.gridCelebrity!!.scrollToPosition(celebrityListController.getItemIndex(mCelebrityModelList!!, filter))
                    }

                    // The side-index adapter is reattached only in this list branch; the grid
                    // branch below leaves the index's adapter and visibility as they are.
                    binding?.sideIndexRcv?.adapter = indexAdpater
                    if (!TextUtils.isEmpty(filter)) {
                        indexAdpater!!.selectedIndex = celebrityListController.getItemIndexForAlphabets(indexArray, filter)
                        indexAdpater!!.notifyDataSetChanged()
                    }
                    binding?.sideIndexRcv?.visibility = View.VISIBLE
                } else {
                    // Switching back to grid mirrors the list branch: same data, same scroll back
                    // to the chosen letter, same reselection.
                    isGridType = true
                    item.setIcon(R.drawable.ic_menu_list)
                    celebrityListController.setData(mCelebrityModelList, false, isGridType, isInfluencerTabSelected)
                    if (!TextUtils.isEmpty(filter)) {
                        binding?.gridCelebrity!!.scrollToPosition(celebrityListController.getItemIndex(mCelebrityModelList!!, filter))
                    }
                    if (!TextUtils.isEmpty(filter)) {
                        indexAdpater!!.selectedIndex = celebrityListController.getItemIndexForAlphabets(indexArray, filter)
                        indexAdpater!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Shows the title and bag icon, hides the logo, search, wish-list, share and grid/list views,
     * then asks the activity to refresh the wish-list count.
     */
    open fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.GONE)
            val headerTitle = rs(R.string.tab_celebrity)
            toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.gridListVisibility(false)
            mActivity.updatewishlistCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun wishListMenuItemListner(toolbar: FragmentToolbar) {
        toolbar.getActionViewWishList()!!.setOnClickListener {
            mActivity.navigateToWishList()
        }
    }

    open fun cartMenuItemListner(toolbar: FragmentToolbar) {
        toolbar.getActionViewCart()!!.setOnClickListener {
            startActivity(Intent(activity, MyBagNewActivity::class.java))
        }
    }

    /**
     * Each call flips the search bar and its divider between shown and hidden. The keyboard is
     * hidden only when closing, and isSearchOn is flipped after the views change.
     */
    private fun OnSearchIconClicked() {
        if (!isSearchOn) {
            binding?.headerDivider!!.visibility = View.VISIBLE
            binding?.searchHolder!!.visibility = View.VISIBLE
        } else {
            binding?.headerDivider!!.visibility = View.GONE
            binding?.searchHolder!!.visibility = View.GONE
            hideSoftKeyBoard()
        }
        isSearchOn = !isSearchOn
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Declaring a menu is what makes the fragment receive onCreateOptionsMenu and
            // onOptionsItemSelected calls.
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // The view is inflated and wired once and then reused on later onCreateView calls.
            // Everything after this block, except adding the scroll listener, runs every time the
            // view is created.
            val isFirstCreate = root == null
            if (root == null) {
                mActivity.showToolBar()
                // The loading dialog shown here is hidden in the block below when a list is
                // already present at this point.
                showDialog()
                binding = FragmentCelebrityBinding.inflate(inflater, container, false)
                root = binding?.root
                setHasOptionsMenu(true)
                newFragment = MyDialog.Companion.newInstance()
                start_time = System.currentTimeMillis()

                // Registers the tag, root view and pull-to-refresh handler with the base class.
                setmClassName(TAG, root, pullToRefreshListner)
                userSharedPreferences = UserSharedPreferences()
                mLLToolbarCategoryOption = root!!.findViewById(R.id.ll_categry_toggeel)
                val searchbar = binding?.searchHolder?.findViewById<ConstraintLayout>(R.id.searchbar)
                autoCompleteTextView1 =
                    searchbar?.findViewById(R.id.autoCompleteTextView1)
                searchClear =
                    searchbar?.findViewById(R.id.search_clear)
                searchDone =
                    searchbar?.findViewById(R.id.search_done)
                binding?.sideIndexRcv?.setHasFixedSize(true)
                binding?.sideIndexRcv?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                binding?.buttonReturnToTop!!.typeface = Helper.getSharedHelper().lightFontSFPro
                binding?.tvLandingLetter!!.typeface = Helper.getSharedHelper().lightFontSFPro
                // Arabic mode gives the search field an Arabic font; the return-to-top button and
                // landing letter keep the light font in both modes.
                if (userSharedPreferences!!.isArabicMode) {
                    autoCompleteTextView1!!.typeface = Helper.getSharedHelper().arFfsFSansonebook
                } else {
                    autoCompleteTextView1!!.typeface = Helper.getSharedHelper().lightFontSFPro
                }
                // Celebrity_Name, if passed, goes into the analytics screen name in onResume;
                // isFromNativeDisplay defaults to false when absent.
                if (arguments != null && arguments!!.containsKey("Celebrity_Name")) {
                    screenNameSend = arguments!!.getString("Celebrity_Name")
                }
                if (arguments != null && arguments!!.containsKey("isFromNativeDisplay")) {
                    isFromNativeDisplay = arguments!!.getBoolean("isFromNativeDisplay", false)
                }
                // initEpoxy has to run before the block below, which calls
                // celebrityListController, and before any list is handed to the controller.
                initEpoxy()
                getDynamicCelebrityTabsInfo()
                // When a list is already present, the data, the scroll position and the side index
                // are applied in a runnable posted to the main looper, so they run after
                // onCreateView has returned the root view.
                if (mCelebrityModelList != null) {
                    hideDialog()
                    Handler(Looper.getMainLooper()).post {
                        try {
                            celebrityListController.setData(
                                mCelebrityModelList,
                                false,
                                isGridType,
                                isInfluencerTabSelected
                            )
                            binding?.gridCelebrity!!.scrollToPosition(
                                celebrityListController.getItemIndex(
                                    mCelebrityModelList!!,
                                    filter
                                )
                            )
                            // This local indexArray shadows the field, so the field is not set
                            // here; updateSideIndex assigns it later.
                            val indexArray: List<String> =
                                celebrityListController.getIndexArray(mCelebrityModelList!!)
                            indexAdpater = IndexAdapter(
                                indexArray,
                                this,
                                context,
                                0,
                                userSharedPreferences
                            )
                            binding?.sideIndexRcv?.adapter = indexAdpater
                            binding?.sideIndexRcv?.visibility = View.VISIBLE
                            indexAdpater!!.selectedIndex = (
                                celebrityListController.getItemIndexForAlphabets(
                                    indexArray, filter
                                )
                            )
                            indexAdpater!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                getCurrentTime()
                // implementAutoSearch needs the search views found above. It sets its own
                // done-button listener, which the setOnClickListener(this) call just below then
                // replaces.
                implementAutoSearch()
                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = root!!.findViewById(R.id.ll_fab)
                    galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, FacebookSdk.getApplicationContext(), mActivity)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                autoCompleteTextView1!!.setOnClickListener(this)
                searchDone!!.setOnClickListener(this)
                autoCompleteTextView1!!.setHint(R.string.search_clebrity_text)
            }
            // Runs on every view creation and puts back the last search text, which also reruns
            // the text watcher's filtering.
            if (!TextUtils.isEmpty(mSearchItem)) {
                autoCompleteTextView1!!.setText(mSearchItem)
            }
            // Set on every creation; a new listener replaces the old one, unlike the scroll
            // listener, which is added only on first creation so listeners do not pile up.
            binding?.buttonReturnToTop!!.setOnClickListener {
                binding?.gridCelebrity!!.scrollToPosition(0)
                binding?.buttonReturnToTop!!.visibility = View.GONE
            }
            // Each scroll event first sets the return-to-top button from position and scroll
            // direction, then the position check further down sets it again. The later check
            // decides the final state: hidden while the first fully visible item is at position 0
            // to 12, shown from 13 on.
            if (isFirstCreate) binding?.gridCelebrity!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val gridLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstVisiblePosition = gridLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                    if (firstVisiblePosition == 0) {
                        binding?.buttonReturnToTop!!.visibility = View.GONE
                    } else if (dy > 50) {
                        binding?.buttonReturnToTop!!.visibility = View.VISIBLE
                    } else if (dy == 0 && dx == 0) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        val pos = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                        if (pos > 0) {
                            binding?.buttonReturnToTop!!.visibility = View.VISIBLE
                        }
                    }
                    val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
                    if (layoutManager!!.findFirstCompletelyVisibleItemPosition() <= 12) {
                        binding?.buttonReturnToTop?.visibility = View.GONE
                    } else {
                        binding?.buttonReturnToTop?.visibility = View.VISIBLE
                    }
                    try {
                        val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
                        val view: View? = layoutManager!!.getChildAt(0)
                        if (view != null) {
                            val tvCelebname = view.findViewById<TextView>(R.id.tvCelebName)
                            if (tvCelebname != null && !TextUtils.isEmpty(tvCelebname.text.toString())) {
                                // Only a change of initial updates the label and the side index,
                                // so scrolling within one letter does no work past this check.
                                if (tvCelebname.text.toString().get(0).toString() != currentLandingLetter) {
                                    currentLandingLetter = tvCelebname.text.toString().get(0).toString()

                                    // Title-casing makes a lowercase initial such as "a" show as
                                    // "A".
                                    currentLandingLetter = currentLandingLetter.replaceFirstChar {
                                        if (it.isLowerCase()) it.titlecase(
                                            Locale.getDefault()
                                        ) else it.toString()
                                    }
                                    // 1575 is the Arabic letter "alif" and 1610 is "ya"
                                    if (userSharedPreferences!!.isArabicMode) {
                                        // In Arabic mode only initials in the Arabic range show as
                                        // themselves and Latin initials show "#". In other modes
                                        // only Latin letters show, and any other initial, such as
                                        // a digit, shows "#".
                                        if (currentLandingLetter.get(0).toInt() >= 1575 && currentLandingLetter.get(0).toInt() <= 1610) {
                                            binding?.tvLandingLetter!!.text = currentLandingLetter
                                        } else {
                                            binding?.tvLandingLetter!!.text = "#"
                                        }
                                    } else if (currentLandingLetter.get(0).toInt() >= 65 && currentLandingLetter.get(0).toInt() <= 90
                                        || currentLandingLetter.get(0).toInt() >= 97 && currentLandingLetter.get(0).toInt() <= 122
                                    ) {
                                        binding?.tvLandingLetter!!.text = currentLandingLetter
                                    } else {
                                        binding?.tvLandingLetter!!.text = "#"
                                    }
                                    // Recomputes the side-index selection on a worker thread for
                                    // the new letter.
                                    updateSideIndex()
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    /**
     * Hides the category toggle row and reloads the list. It is called on first view creation, on
     * pull-to-refresh and on the refresh event.
     */
    private fun getDynamicCelebrityTabsInfo() {
        mLLToolbarCategoryOption!!.visibility = View.GONE
        getCelebrityList()
    }

    /**
     * Restores the query that openCelebrityPLP saved when the user comes back from a landing
     * screen, then empties it so it applies only once; setting the text runs the filter again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (Helper.SEARCH_CELEB_LIST.isNotEmpty()) {
            autoCompleteTextView1!!.setText(Helper.SEARCH_CELEB_LIST)
            Helper.SEARCH_CELEB_LIST = ""
        }
    }

    /**
     * Builds the index letters from a copy of the list on screen (the filter list while search
     * text is set) on a new HandlerThread. It finds where currentLandingLetter sits among them and
     * posts the selection back to the main thread. The copy keeps the worker's list fixed while
     * the main thread changes the originals. Each call starts its own thread, which quits after
     * its single task.
     */
    internal fun updateSideIndex() {

        try {
            val sourceList: MutableList<CelebrityModel> = if (!TextUtils.isEmpty(mSearchItem)) {
                ArrayList<CelebrityModel>(mCelebrityModelFilterList!!)
            } else {
                ArrayList<CelebrityModel>(mCelebrityModelList!!)
            }
            val handlerThread = HandlerThread("HandlerThread")
            handlerThread.start()
            val handler = Handler(handlerThread.looper)
            handler.post {
                try {
                    indexArray = celebrityListController.getIndexArray(sourceList)
                    // For a Latin or Arabic landing letter, only the entry that matches exactly,
                    // case included, posts a selection. For any other letter every iteration
                    // assigns and posts, so the field ends at the last index: 27 entries leave it
                    // at 26.
                    for (i in indexArray.indices) {
                        if (currentLandingLetter[0].toInt() >= 65 && currentLandingLetter[0].toInt() <= 90
                                || currentLandingLetter[0].toInt() >= 97 && currentLandingLetter[0].toInt() <= 122
                        ) {
                            if (currentLandingLetter.equals(indexArray[i], ignoreCase = false) == true) {
                                sideIndexSelectedPosition = i
                                // The runnable reads sideIndexSelectedPosition when it runs, not
                                // when it is posted, so it uses whatever value the worker has
                                // written by then.
                                Handler(Looper.getMainLooper()).post {
                                    if (indexAdpater != null) {
                                        indexAdpater!!.selectedIndex = sideIndexSelectedPosition
                                        indexAdpater!!.indexArrayList = indexArray
                                        indexAdpater!!.notifyDataSetChanged()
                                    }
                                }
                            }
                        } else if (currentLandingLetter[0].toInt() >= 1575 && currentLandingLetter[0].toInt() <= 1610) {      // 1575 for Arabic letter "alif" and 1610 for "ya"
                            if (currentLandingLetter.equals(indexArray[i], ignoreCase = false) == true) {
                                sideIndexSelectedPosition = i
                                Handler(Looper.getMainLooper()).post {
                                    if (indexAdpater != null) {
                                        indexAdpater!!.selectedIndex = sideIndexSelectedPosition
                                        indexAdpater!!.indexArrayList = indexArray
                                        indexAdpater!!.notifyDataSetChanged()
                                    }
                                }
                            }
                        } else {
                            sideIndexSelectedPosition = i
                            Handler(Looper.getMainLooper()).post {
                                if (indexAdpater != null) {
                                    indexAdpater!!.selectedIndex = sideIndexSelectedPosition
                                    if (indexAdpater != null) indexAdpater!!.indexArrayList = indexArray
                                    if (indexAdpater != null) indexAdpater!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // quitSafely lets the task finish before ending the thread. The thread ends even
                // after a failure in the loop, because the exception is caught first.
                handlerThread.quitSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Hides the keyboard through the focused view's window token; with no focused view it does
     * nothing.
     */
    fun hideSoftKeyBoard() {
        try {
            if (mActivity != null && mActivity.currentFocus != null) {
                val inputMethodManager =
                    mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    mActivity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Wires the clear button, focus handling and text watcher. Each call adds another watcher, and
     * onCreateView calls this only on first creation.
     */
    fun implementAutoSearch() {
        try {
            if (mCelebrityModelFilterList == null){
                mCelebrityModelFilterList = ArrayList()
            }
            searchDone!!.setOnClickListener{
                hideSoftKeyBoard()
            }
            searchClear!!.setOnClickListener{
                // If the field is already empty, the clear button hides itself, drops focus and
                // closes the keyboard. Otherwise it only empties the field, and the watcher then
                // matches the empty text against every named entry.
                if (autoCompleteTextView1!!.text.toString().length == 0) {
                    try {
                        searchClear!!.visibility = View.GONE
                        autoCompleteTextView1!!.clearFocus()
                        val imm: InputMethodManager? = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm!!.hideSoftInputFromWindow(requireView().windowToken, 0)
                    } catch (ignored: Exception){
                    }
                } else {
                    autoCompleteTextView1!!.setText("")
                }
            }
            // The cursor is shown only while the field has focus.
            autoCompleteTextView1!!.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> autoCompleteTextView1!!.isCursorVisible = hasFocus }
            autoCompleteTextView1!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Matching is a substring test on lower-cased text, so "ali" matches "Khalid".
                    // An empty query matches every entry with a non-null name; entries with a null
                    // name never match.
                    mSearchItem = autoCompleteTextView1!!.text.toString()
                    mCelebrityModelFilterList!!.clear()
                    // If no list has arrived yet, the filter list stays empty and the grid and
                    // side index are left untouched.
                    if (mCelebrityModelList != null) {
                        for (model in mCelebrityModelList!!) {
                            if (model.name?.lowercase(Locale.getDefault())?.contains(mSearchItem!!.lowercase(Locale.getDefault()), ignoreCase = false) == true) {
                                mCelebrityModelFilterList!!.add(model)
                            }
                        }
                        celebrityListController.setData(mCelebrityModelFilterList, false, isGridType, isInfluencerTabSelected)
                        updateSideIndex()
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    // An empty field keeps its clear button while it has focus, so the button can
                    // still close the search.
                    if (s.length > 0) {
                        searchClear!!.visibility = View.VISIBLE
                    } else {
                        if (!autoCompleteTextView1!!.hasFocus()) {
                            searchClear!!.visibility = View.GONE
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the tab bar if hidden and reports the screen name, e.g. "Celebrity[X]" when a name was
     * passed. It then subscribes to bus events and restores the search text. The chat button sits
     * in its own try, so a failure in the first block still lets it run.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (mActivity.tabWidget!!.visibility == View.GONE) mActivity.tabWidget!!.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(screenNameSend)) {
                mActivity.postScreenNameToAnalytics("Celebrity[$screenNameSend]")
            } else {
                mActivity.postScreenNameToAnalytics("Celebrity")
            }
            registeredBus(this)
            if (!TextUtils.isEmpty(mSearchItem)) {
                autoCompleteTextView1!!.setText(mSearchItem)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Validates the session token first; only in that callback does it build the v3 client and
     * send the search request. The response goes to FragmentCelebrityListCallback together with
     * this fragment and an empty parameter map.
     */
    private fun getCelebrityList() {
        try {
            val nameValuePairs: MutableMap<String, HashMap<String, Any?>> =
                LinkedHashMap()
            ApiClient.validateToken({ issuccess ->
                val apiInterface: ApiInterface = ApiClient.getV3Client(
                    "", pushGender
                ).create(
                    ApiInterface::class.java
                )

                // Only the language code and "all" are filled in; every other field is an empty
                // string or null.
                val request = SearchPLusListingModel(
                    "", "", "", "", "", "", "", "", "", "",
                    mActivity.mLangCode, null, null, "all", null, "", ""
                )
                val call = apiInterface.searchGenericCelebrity(
                    request
                )
                call.enqueue(
                    FragmentCelebrityListCallback(
                        this,
                        this,
                        nameValuePairs
                    )
                )
            }, false,
                Helper.getSharedHelper()
                    .decryptPrefsString(
                        Helper.ENC_KEY_1,
                        requireActivity().applicationContext
                    ),
                Helper.getSharedHelper()
                    .decryptPrefsString(
                        Helper.ENC_KEY_2,
                        requireActivity().applicationContext
                    ),
                false,
                context)

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Groups mCelebrityModelCompleteList by the first character of the upper-cased name into
     * Arabic, Latin and other buckets, sorts each by name, and stores Arabic, then Latin, then
     * other entries as mCelebrityModelList. Example: "zed", "Ali", "9x" and an Arabic name become
     * the Arabic name, "Ali", "zed", "9x". mCelebrityModelCompleteList must be set before the
     * call.
     */
    internal fun sortModelList() {
        // The first clear empties the previous sorted list; the assignment then makes this field
        // and mCelebrityModelCompleteList the same list object.
        mCelebrityModelListCelebrity.clear()
        mCelebrityModelListCelebrity = mCelebrityModelCompleteList!!
        val arabicList: MutableList<CelebrityModel> = ArrayList()
        val alphabetList: MutableList<CelebrityModel> = ArrayList()
        val specialCharList: MutableList<CelebrityModel> = ArrayList()
        for (item in mCelebrityModelCompleteList!!) {
            val text = item.name?.uppercase(Locale.getDefault())
            val firstChar = text?.ifEmpty { " " }?.get(0)
            // Arabic initials are collected in a pass of their own, and the second pass skips
            // them.
            if (firstChar != null && firstChar.toInt() >= 1575 && firstChar.toInt() <= 1610) {
                arabicList.add(item)
            }
        }
        // Items whose name is null give a null firstChar and land in no bucket, so they drop out
        // of the sorted list entirely; an empty name reads as a blank and joins the "#" bucket.
        // The name is upper-cased first, which puts Latin initials in 65..90 (ASCII A–Z).
        for (item in mCelebrityModelCompleteList!!) {
            val text = item.name?.uppercase(Locale.getDefault())
            val firstChar = text?.ifEmpty { " " }?.get(0)
            if (firstChar != null && firstChar.toInt() >= 65 && firstChar.toInt() <= 90
                || firstChar != null && firstChar.toInt() >= 97 && firstChar.toInt() <= 122
            ) {
                alphabetList.add(item)
            } else if (firstChar != null && firstChar.toInt() >= 1575 && firstChar.toInt() <= 1610) {
                // Arabic names were collected in the first loop
            } else if (firstChar != null) {
                specialCharList.add(item)
            }
        }

        // compareValues on the raw names orders each bucket by character code, so uppercase Latin
        // comes before lowercase: "Zed" sorts before "ali".
        Collections.sort(arabicList) { o1, o2 -> compareValues(o1.name, o2.name) }
        Collections.sort(alphabetList) { o1, o2 -> compareValues(o1.name, o2.name) }
        Collections.sort(specialCharList) { o1, o2 -> compareValues(o1.name, o2.name) }
        // Because both fields hold the same list, this clear also empties
        // mCelebrityModelCompleteList. The buckets were filled beforehand, so the items are put
        // back below.
        mCelebrityModelListCelebrity.clear()
        if (arabicList.size > 0) {
            mCelebrityModelListCelebrity.addAll(arabicList)
            val listHeaderModel = CelebrityModel("#")
            mCelebrityModelListCelebrity.addAll(alphabetList)
            mCelebrityModelListCelebrity.addAll(specialCharList)
        } else {
            mCelebrityModelListCelebrity.addAll(alphabetList)
            mCelebrityModelListCelebrity.addAll(specialCharList)
        }
        mCelebrityModelList = mCelebrityModelListCelebrity
    }

    /**
     * Reloads the list when a refresh event arrives with its flag set; the bus delivers it on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messsageEvent: MesssageEvent.RefreshCelebrityListUI?) {
        try {
            if (messsageEvent != null && messsageEvent.isToRefreshCelebrityListUI) {
                getDynamicCelebrityTabsInfo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Smoothly scrolls to the top only for the event whose screenName matches this tab's
     * identifier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messsageEvent: MesssageEvent.ScrollScreenToTop?) {
        try {
            if (messsageEvent != null && messsageEvent.isScrollScreenToTop) {
                if (messsageEvent.screenName == "tab_celebrity_identifier") {
                    binding?.gridCelebrity!!.smoothScrollToPosition(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = FragmentCelebrity::class.java.simpleName
    }

    /**
     * Creates the controller and puts it on a three-column GridLayoutManager. The controller's
     * span count is set to the same 3, so the span sizes it reports fit the grid. Item animations
     * are turned off, so setData changes appear at once.
     */
    private fun initEpoxy() {
        try {
            celebrityListController =
                CelebrityListController(
                    this,
                    ImageLoader.getInstance(),
                    userSharedPreferences!!,
                    requireContext()
                )
            val layoutManager = GridLayoutManager(context, 3)
            binding?.gridCelebrity!!.setLayoutManager(layoutManager)
            celebrityListController.setSpanCount(3)
            layoutManager.spanSizeLookup = celebrityListController.getSpanSizeLookup()
            binding?.gridCelebrity!!.setController(celebrityListController)
            ViewCompat.setNestedScrollingEnabled(binding?.gridCelebrity!!, false)

            // The tracker reports item visibility changes on this grid to its Epoxy models.
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(binding?.gridCelebrity!!)

            binding?.gridCelebrity!!.itemAnimator = null


        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Tapping a letter in the side index scrolls the grid to that letter.
     */
    override fun onIndexItemClick(index: String, side: Int) {
        moveToSpecificCharacter(index)
    }

    /**
     * Scrolls so the target row sits at the top. The target is getItemIndex on the list on screen
     * (the filter list while search text is set) plus the letter's position in indexArray. The
     * letter is then stored in filter and selected in the side index. indexArray must already be
     * assigned by updateSideIndex, or this throws before scrolling.
     */
    fun moveToSpecificCharacter(cha: String) {
        val index: Int = celebrityListController.getItemIndexForAlphabets(indexArray, cha)
        if (cha == "L") {
            if (!TextUtils.isEmpty(mSearchItem)) {
                // The cast works because the grid's GridLayoutManager extends LinearLayoutManager.
                val layoutManager: LinearLayoutManager? = binding?.gridCelebrity!!.layoutManager as LinearLayoutManager
                layoutManager!!.scrollToPositionWithOffset(
                    celebrityListController.getItemIndex(
                        mCelebrityModelFilterList!!,
                        cha
                    ) + index, 0
                )
            } else {
                val layoutManager: LinearLayoutManager? = binding?.gridCelebrity!!.layoutManager as LinearLayoutManager
                layoutManager!!.scrollToPositionWithOffset(
                    celebrityListController.getItemIndex(
                        mCelebrityModelList!!,
                        cha
                    ) + index, 0
                )
            }
        } else {
            if (!TextUtils.isEmpty(mSearchItem)) {
                val layoutManager: LinearLayoutManager? = binding?.gridCelebrity!!.layoutManager as LinearLayoutManager
                layoutManager!!.scrollToPositionWithOffset(
                    celebrityListController.getItemIndex(
                        mCelebrityModelFilterList!!,
                        cha
                    ) + index, 0
                )
            } else {
                val layoutManager: LinearLayoutManager? = binding?.gridCelebrity!!.layoutManager as LinearLayoutManager
                layoutManager!!.scrollToPositionWithOffset(
                    celebrityListController.getItemIndex(
                        mCelebrityModelList!!,
                        cha
                    ) + index, 0
                )
            }
        }
        // The letter is saved in filter so the grid/list toggle can return to it; errors here are
        // only logged and leave the scroll in place.
        try {
            filter = cha
            if (userSharedPreferences!!.isArabicMode) {
                indexAdpater!!.selectedIndex = celebrityListController.getItemIndexForAlphabets(indexArray, cha)
                indexAdpater!!.notifyDataSetChanged()
            } else {
                indexAdpater!!.selectedIndex = celebrityListController.getItemIndexForAlphabets(indexArray, cha)
                indexAdpater!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the search text in Helper.SEARCH_CELEB_LIST for onViewStateRestored. It then opens a
     * FragmentCelebrityLanding on the current tab with the id and name, unless the model is null
     * or its page type is "landing_page".
     */
    override fun openCelebrityPLP(celebrityModel: CelebrityModel?) {
        if (!TextUtils.isEmpty(mSearchItem)) Helper.SEARCH_CELEB_LIST = mSearchItem!!
        if (celebrityModel != null && (TextUtils.isEmpty(celebrityModel.getPageType()) || celebrityModel.getPageType() != "landing_page")) {
            val b_data = Bundle()
            b_data.putString("celeb_id", celebrityModel.getCelebrityId())
            b_data.putString("Celebrity_Name", celebrityModel.getName())
            val fragmentCelebrityLanding: Fragment = FragmentCelebrityLanding()
            fragmentCelebrityLanding.setArguments(b_data)
            mActivity.pushFragments(mActivity.getmCurrentTab(), fragmentCelebrityLanding, true, true)
        }
    }

    /**
     * Both the search field and the done button focus the field, show the clear button and ask for
     * the keyboard with SHOW_IMPLICIT.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.autoCompleteTextView1) {
            autoCompleteTextView1!!.requestFocus()
            searchClear!!.visibility = View.VISIBLE
            try {
                val imm: InputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(autoCompleteTextView1, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (v?.id == R.id.search_done) {
            autoCompleteTextView1!!.requestFocus()
            searchClear!!.visibility = View.VISIBLE
            try {
                val imm: InputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(autoCompleteTextView1, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unsubscribes from the event bus that onResume registered with, before the base class tears
     * down.
     */
    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }
}

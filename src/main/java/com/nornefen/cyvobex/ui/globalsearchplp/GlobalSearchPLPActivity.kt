/*
 * Runs a search screen that shows stored recent searches, fetches live suggestions while the user
 * types, and hands the chosen query back to the calling screen as an activity result. onCreate
 * builds the views, then calls initEpoxyTv, which creates globalSearchController; that has to
 * happen before any setData call. implementAutoSearch then wires text changes through a watcher
 * into publishSubject, whose request pipeline feeds searchObserver and then updateSearchSuggList.
 * searchSuggItems, recentTopSuggData, recentTopSuggDataFilter and mSearchStr are shared by the
 * watcher, the response handler, the swipe delete and the controller callbacks. A chosen query
 * leaves through getProductList with RESULT_OK and extras, while the close button returns
 * RESULT_CANCELED.
 */
package com.nornefen.cyvobex.ui.globalsearchplp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchsugg.SearchSuggRequest
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionObject
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.Serializable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class GlobalSearchPLPActivity : BaseActivity(), GlobalSearchController.GlobalSearchListener {
  private lateinit var autocomplete: AutoCompleteTextView
  var imageViewClose: ImageView? = null
  private lateinit var mToolbar: Toolbar
  private lateinit var mTextviewToolbarTitle: TextView
  private lateinit var mImgviewToolbarTitle: ImageView
  private lateinit var mImgviewToolbarBack: ImageView
  private lateinit var imageview_toolbar_back: ImageView
  lateinit var mserSharedPreferences: UserSharedPreferences
  private var productNotFoundTxt: RelativeLayout? = null
  private var mcloseSearch: ImageView? = null
  private val disposable = CompositeDisposable()
  /**
   * Carries each query string from the text watcher into the suggestion pipeline; its values only
   * trigger requests, because the request body is taken from searchSuggRequest.
   */
  private val publishSubject: PublishSubject<String> = PublishSubject.create()
  /**
   * Set by implementAutoSearch to the instance subscribed to the suggestion pipeline, so it
   * receives every response.
   */
  private lateinit var observer: DisposableObserver<SearchSuggestionObject>
  /**
   * Rebuilt on every text change and read by the pipeline when a request starts, so a request
   * carries the latest typed text and the current country language code.
   */
  var searchSuggRequest: SearchSuggRequest? = null
  /**
   * Rows handed to the controller while a query is typed: prefix-matching recent searches first,
   * then the fetched suggestion groups.
   */
  var searchSuggItems: MutableList<SearchSuggestionModel> = ArrayList()
  /**
   * Up to 5 stored recent searches, shown whenever the field is empty.
   */
  var recentTopSuggData: MutableList<SearchSuggestionModel> = ArrayList()
  /**
   * Up to 10 stored recent searches, used only to find prefix matches for a non-empty query.
   */
  var recentTopSuggDataFilter: MutableList<SearchSuggestionModel> = ArrayList()
  /**
   * Latest text from the watcher. updateSearchSuggList reads it when a response arrives, so the
   * layout follows the current text, not the text that produced the response.
   */
  var mSearchStr: String = ""
  lateinit var globalSearchController: GlobalSearchController
  private lateinit var rcvLanding: EpoxyRecyclerView
  /**
   * The whole setup sits in one try, so an exception in any step skips all remaining steps and is
   * only printed.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    try {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.search_plp_activity)
      mserSharedPreferences = UserSharedPreferences()
      mCountryCode = mserSharedPreferences.countryCode()
      productNotFoundTxt = findViewById(R.id.txt_search)
      autocomplete = findViewById(R.id.autoCompleteTextView1)
      autocomplete.requestFocus()
      // The result of this second focus request decides whether the keyboard is forced open.
      if (autocomplete.requestFocus()) {
        window.setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
      }

      if (mserSharedPreferences!!.isArabicMode) {
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
      } else {
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
      }
      mcloseSearch = findViewById(R.id.search_done)
      imageview_toolbar_back = findViewById(R.id.imageview_toolbar_back)
      imageview_toolbar_back.setOnClickListener { view -> finish() }
      mToolbar = findViewById(R.id.toolbar)
      setSupportActionBar(mToolbar)
      mTextviewToolbarTitle = mToolbar.findViewById(R.id.textview_toolbar_title)
      mImgviewToolbarTitle = mToolbar.findViewById(R.id.imageview_toolbar_title)
      mImgviewToolbarBack = mToolbar.findViewById(R.id.imageview_toolbar_back)
      autocomplete.setTypeface(Helper.getSharedHelper().getNormalFont())
      rcvLanding = findViewById(R.id.sugg_list)
      imageViewClose = findViewById(R.id.ic_close)
      // initEpoxyTv must run before the recent-search block below, which calls setData on the
      // controller it creates. implementAutoSearch relies on mCountryCode, which is set above.
      initEpoxyTv()
      implementClickListner()
      implementAutoSearch()
      // The hint follows the stored gender key ("kWomen" compared without case; any other value
      // gets the men's text) and the language mode.
      if (mserSharedPreferences.getKeyGenderKey()
          .equals("kWomen", ignoreCase = true)
      ) {
        if (mserSharedPreferences.isArabicMode) {
          autocomplete
            .setHint("ابحث عن المنتجات والماركات والمشاهير من النساء")
        } else {
          autocomplete
            .setHint("Search Women Products, Brands & Celebrities")
        }
      } else {
        if (mserSharedPreferences.isArabicMode) {
          autocomplete
            .setHint("ابحث عن المنتجات والماركات والمشاهير من الرجال")
        } else {
          autocomplete
            .setHint("Search Men Products, Brands & Celebrities")
        }
      }
      val myBag = MyBag()
      // The store is read twice, once for 5 entries to show and once for 10 entries to filter by
      // prefix. Nulls are dropped from both lists.
      recentTopSuggData = myBag.getRecentTopSuggData(this, 5).filterNotNull().toMutableList()
      Log.d("", "" + recentTopSuggData.size)
      // With no stored recent searches, nothing is set on the controller here and no swipe handler
      // is created.
      if (!recentTopSuggData.isEmpty()) {
        recentTopSuggDataFilter = myBag.getRecentTopSuggData(this, 10).filterNotNull().toMutableList()
        searchSuggItems.addAll(recentTopSuggData)
        globalSearchController!!.setData(searchSuggItems, mSearchStr, true)
        // Swipe a recent search to delete it
        object : SwipeHelperSearchSuggestion(applicationContext, rcvLanding) {
          override fun instantiateUnderlayButton(
            viewHolder: RecyclerView.ViewHolder,
            underlayButtons: MutableList<SwipeHelperSearchSuggestion.UnderlayButton>,
          ) {
            val context: Context = this@GlobalSearchPLPActivity
            underlayButtons.add(SwipeHelperSearchSuggestion.UnderlayButton(
              "Fav",
              R.drawable.ic_delete_cart,
              Color.parseColor("#DB2F20"),
              object : SwipeHelperSearchSuggestion.UnderlayButtonClickListener {
                // pos is the model of the swiped row. It is removed by equality from all three
                // lists, deleted from storage by its suggestionId, and the list is redrawn with
                // mSearchStr.
                override fun onClick(viewHolder: Int, pos: SearchSuggestionModel?) {
                  try {
                    swipedItemClose(viewHolder)
                    searchSuggItems!!.remove(pos)
                    recentTopSuggData!!.remove(pos)
                    recentTopSuggDataFilter!!.remove(pos)
                    myBag.deleteOldSearchData(context, pos?.suggestionId)
                    globalSearchController!!.setData(searchSuggItems,
                      mSearchStr, true)
                  } catch (e: Exception) {
                    e.printStackTrace()
                  }
                }
              }))
          }
        }
      }
      try {
        // Recent entries are sent as their productId values under recent_search_list, keyed by the
        // page name. With no recent entries the map stays empty. Failures here are only printed.
        val user_gender = userSharedPreferences.keyGenderKey
        val menu = userSharedPreferences.keyGender
        val appsFlayerMap: LinkedHashMap<String, HashMap<String, Any>> = LinkedHashMap()
        val suggestion_ids = recentTopSuggData.map { it.productId }
        val destpage = HashMap<String, Any>()
        if (suggestion_ids.isNotEmpty()) {
          destpage["Search Page"] = suggestion_ids
          appsFlayerMap["recent_search_list"] = destpage
        }
        this.tagScreenToFB("Search Page",
          user_gender,
          menu,
          currentTime,
          "na",
          null,
          "",
          "",
          "",
          "",
          appsFlayerMap)
      } catch (e: Exception) {
        e.printStackTrace()
      }

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Creates the controller, with this activity as the listener for row clicks, and attaches it to
   * a 3-column grid whose span sizes come from the controller. onClearRecentSearchClick also calls
   * this, which replaces the existing controller; no setData call follows within this method.
   */
  private fun initEpoxyTv() {
    try {
      globalSearchController = GlobalSearchController(this, mserSharedPreferences, this)
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
    }
    try {
      val spanCount = 3
      val layoutManager = GridLayoutManager(this, spanCount)

      rcvLanding.apply {
        this.layoutManager = layoutManager
        spanCount.also { globalSearchController.setSpanCount(it) }
        layoutManager.spanSizeLookup = globalSearchController.spanSizeLookup
        setController(globalSearchController)
      }

      val visibilityTracker = EpoxyVisibilityTracker()
      visibilityTracker.attach(rcvLanding)
      rcvLanding.itemAnimator = null
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
    }
  }

  fun implementClickListner() {
    try {
      // Only the keyboard's search action is consumed (returns true); other actions return false
      // and keep their default handling. A typed search is stored as a recent search (add_search
      // true) and carries no suggestion object.
      autocomplete.setOnEditorActionListener(object : OnEditorActionListener {
        override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            imageViewClose!!.visibility = View.VISIBLE
            performSearch(autocomplete.text.toString(), null, "No", true)

          } else {
            return false
          }
          return true
        }
      })
      // Closing without a query returns RESULT_CANCELED with an empty intent.
      mcloseSearch!!.setOnClickListener { view ->
        try {
          val returnIntent = Intent()
          setResult(Activity.RESULT_CANCELED, returnIntent)
          finish()
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      // Clearing the text fires the text watcher with an empty query, which puts the recent
      // searches back in the list.
      imageViewClose!!.setOnClickListener { view ->
        autocomplete.setText("")
        disposable.add(observer)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * search_ty goes unchanged into the result extras. Callers here pass "No" for plain text and
   * "Yes" when a suggestion object is sent.
   */
  private fun performSearch(
    searchText: String,
    clickedObject: SearchSuggestionModel?,
    search_ty: String,
    add_search: Boolean,
  ) {
    try {
      // An empty query shows a toast unless a suggestion was picked.
      if (searchText.length > 0 || clickedObject != null) {
        imageViewClose?.visibility = View.VISIBLE
        mcloseSearch?.visibility = View.GONE
        getProductList(searchText, clickedObject, search_ty, add_search)
      } else {
        showToastMsg()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun showToastMsg() {
    try {
      showToast(rs(R.string.search_text_toast_msg).orEmpty())
    } catch (e: Resources.NotFoundException) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Shows a custom toast layout stretched across the bottom and raised by one 13.75th of the
   * screen height. On a screen 2200 px tall, the offset is (2200 / 13.75).toInt() = 160 px.
   */
  fun showToast(msg: String) {
    val toast = Toast(applicationContext)
    val inflater = LayoutInflater.from(applicationContext)
    val view = inflater.inflate(R.layout.toast_layout,
      null)
    val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
    tvMessage.text = msg
    tvMessage.typeface = Helper.getSharedHelper()
      .getRoundedLightFontSFPro()
    val displayMetrics = applicationContext.resources.displayMetrics
    val height =
      (displayMetrics.heightPixels / 13.75).toInt()
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
      0,
      height)
    toast.view = view
    toast.show()
  }

  /**
   * Adds two subscriptions to disposable. One is the request pipeline fed by publishSubject. The
   * other is a text-change stream that skips the field's initial value, waits 100 ms after the
   * last change, and calls the watcher on the main thread. The API client is built from
   * mCountryCode, so that value must be set before this runs.
   */
  fun implementAutoSearch() {
    val apiInterface =
      ApiClient.getKSAClientWithoutAuthToken(mCountryCode,
        null,
        false)
        .create(ApiInterface::class.java)
    observer = searchObserver
    // Suggestions run through a second 100 ms debounce here, so a request starts about 200 ms
    // after the last keystroke. distinctUntilChanged drops a repeated query. switchMap drops
    // the response of an older request once a newer query arrives. A failed request is logged and
    // skipped. The mapping ignores the emitted
    // string and sends whatever searchSuggRequest holds at that moment.
    disposable!!.add(publishSubject!!.debounce(100, TimeUnit.MILLISECONDS)
      .distinctUntilChanged()
      .switchMap { s: String? -> apiInterface!!.getSearchSuggestion(searchSuggRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().doOnError { e -> Log.e("TAG", "onError: " + e.message) }.onErrorResumeNext(Observable.empty<SearchSuggestionObject>()) }!!
      .subscribeWith(observer))
    disposable!!.add(RxTextView.textChangeEvents(autocomplete)
      .skipInitialValue()
      .debounce(100, TimeUnit.MILLISECONDS)
      .subscribeOn(AndroidSchedulers.mainThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(searchContactsTextWatcher())!!)
    disposable!!.add(observer)
  }

  /**
   * This is a getter, so every read creates a new observer; only the instance stored in observer
   * is subscribed. Request failures become an empty stream upstream, so onError here is not
   * reached by a failed request. onNext empties searchSuggItems before merging the response, so
   * rows from an earlier response never mix with a newer one.
   */
  private val searchObserver: DisposableObserver<SearchSuggestionObject>
    get() = object : DisposableObserver<SearchSuggestionObject>() {
      override fun onNext(movieList: SearchSuggestionObject) {
        if (searchSuggItems == null || searchSuggItems!!.isEmpty()) {
          searchSuggItems = ArrayList()
        }
        searchSuggItems!!.clear()
        updateSearchSuggList(movieList)
      }

      override fun onError(e: Throwable) {
        Log.e("TAG",
          "onError: " + e.message)
      }

      override fun onComplete() {

      }
    }

  /**
   * For each debounced change, this stores the text in mSearchStr and shows the clear icon only
   * when text is present. It then rebuilds searchSuggRequest and pushes the text to the pipeline.
   * Empty text is pushed too, so a request may still be sent; its response shows recent searches
   * because mSearchStr is empty.
   */
  private fun searchContactsTextWatcher(): DisposableObserver<TextViewTextChangeEvent> {
    return object : DisposableObserver<TextViewTextChangeEvent>() {
      override fun onNext(onTextChangeEvent: TextViewTextChangeEvent) {
        val searchQuery = onTextChangeEvent.text()
        mSearchStr = searchQuery!!.toString()
        Log.d("TAG",
          "Search query: " + searchQuery)
        if (!TextUtils.isEmpty(searchQuery)) {
          imageViewClose?.visibility = View.VISIBLE
          mcloseSearch?.visibility = View.GONE
        } else {
          imageViewClose?.visibility = View.GONE
          mcloseSearch?.visibility = View.VISIBLE
        }
        searchSuggRequest =
          SearchSuggRequest(searchQuery!!.toString(),
            mserSharedPreferences!!.countryLanguageCode())
        publishSubject!!.onNext(searchQuery.toString())
        // With an empty field, the recent list is shown at once without waiting for the pipeline.
        if (mSearchStr!!.length == 0) {
          globalSearchController!!.setData(recentTopSuggData,
            mSearchStr, true)
        }
      }

      override fun onError(e: Throwable) {
        Log.e("TAG",
          "onError: " + e.message)
      }

      override fun onComplete() {

      }
    }
  }

  /**
   * Walks the response groups in order and appends the items of each non-empty group to
   * searchSuggItems, then decides what the controller shows. A null response, and groups with null
   * or empty item lists, add nothing, but the final setData still runs.
   */
  private fun updateSearchSuggList(searchSuggestionObj: SearchSuggestionObject?) {
    var i: Int
    if (searchSuggestionObj != null && searchSuggestionObj!!.data != null) {
      i = 0
      val size = searchSuggestionObj!!.data!!.size
      while (i < size) {
        val metadata = searchSuggestionObj!!.data!!.get(i).metadata
        val responseList = java.util.ArrayList<SearchSuggestionModel>()
        responseList.clear()
        if (searchSuggestionObj!!.data!!.get(i)
            .data != null && !searchSuggestionObj!!.data!!.get(i).data!!.isEmpty()
        ) {
          var list: MutableList<SearchSuggestionModel>? = searchSuggestionObj!!.data!!
            .get(i).data!!
            .toMutableList()
          if (list != null) {
            // The type is compared after lowercasing with the default locale. Items in brands and
            // products groups get isBoader "1"; items of other types keep their existing value.
            for (j in list) {
              if (searchSuggestionObj!!.data!!.get(i).type
                  ?.lowercase(Locale.getDefault()).equals("brands")
              ) {
                j.isBoader = "1"
              } else if (searchSuggestionObj!!.data!!.get(i).type
                  ?.lowercase(Locale.getDefault()).equals("products")
              ) {
                j.isBoader = "1"
              }
              // Image sizes are set only when the group has metadata: brands 65 high by 125 wide,
              // products 125 by 125, celebrities 143 by 125. Any other type clears both sizes to
              // null.
              if (metadata != null) {
                if (searchSuggestionObj!!.data!!.get(i).type
                    ?.lowercase(Locale.getDefault()).equals("brands")
                ) {
                  j.isImageHeight = "65"
                  j.isImageWidthe = "125"
                } else if (searchSuggestionObj!!.data!!.get(i).type
                    ?.lowercase(Locale.getDefault()).equals("products")
                ) {
                  j.isImageHeight = "125"
                  j.isImageWidthe = "125"
                } else if (searchSuggestionObj!!.data!!.get(i).type
                    ?.lowercase(Locale.getDefault()).equals("celebrities")
                ) {
                  j.isImageHeight = "143"
                  j.isImageWidthe = "125"
                } else {
                  j.isImageHeight = null
                  j.isImageWidthe = null
                }
              }
            }
            // The group header is carried as the title of the group's first item, in Arabic or
            // English depending on the current mode. The list is non-empty here, so get(0) exists.
            if (metadata != null) {
              try {
                if (mserSharedPreferences.isArabicMode) {
                  metadata!!.headerTextAr
                  list!!.get(0)
                    .title = metadata!!.headerTextAr
                } else {
                  metadata!!.headerTextEn
                  list!!.get(0)
                    .title = metadata!!.headerTextEn
                }
              } catch (e: java.lang.Exception) {
                e.printStackTrace()
              }
            }
            searchSuggItems!!.addAll(list)
          }
        }
        ++i
      }
    }
    if (mSearchStr!!.length == 0) {
      globalSearchController!!.setData(recentTopSuggData, mSearchStr, true)
    } else {
      // Recent searches starting with the query come before the fetched suggestions
      val filteredList: MutableList<SearchSuggestionModel> =
        recentTopSuggDataFilter!!.filter { it.displayTextEn?.startsWith(mSearchStr, ignoreCase = true) == true }
          .toMutableList()
      // Stored search entries (isSearchData) are removed from the fetched rows, so recent entries
      // appear only as the prefix matches placed first. Matching uses displayTextEn in both
      // language modes. For example, query "sh" with stored "Shoes" and "bag" and fetched rows A
      // and B gives Shoes, A, B.
      searchSuggItems!!.removeIf { i -> i.isSearchData }
      val temData = ArrayList<SearchSuggestionModel>()
      temData.addAll(searchSuggItems!!)
      searchSuggItems!!.clear()
      searchSuggItems!!.addAll(filteredList)
      searchSuggItems!!.addAll(temData)
      temData.clear()
      globalSearchController!!.setData(searchSuggItems, mSearchStr, true)

    }
  }

  override fun onDestroy() {
    // Disposing the subscriptions here stops pipeline and watcher callbacks once the activity is
    // destroyed.
    disposable.clear()
    super.onDestroy()
  }

  /**
   * Returns an empty string instead of throwing when the resource lookup fails.
   */
  override fun rs(resource: Int): String? {
    try {
      return resources.getString(resource)
    } catch (e: Resources.NotFoundException) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return ""
  }

  /**
   * Collects the menu items and toolbar views into one FragmentToolbar. The items are looked up in
   * menu, so the menu has to be inflated first.
   */
  fun build(menu: Menu): FragmentToolbar {
    return FragmentToolbar.Builder()
      .setMenuShare(menu.findItem(R.id.menu_share))
      .setMenuWishList(menu.findItem(R.id.menu_wishlist))
      .setMenuBag(menu.findItem(R.id.menu_cart))
      .setMenuSearch(menu.findItem(R.id.menu_search))
      .setToolBar(mToolbar)
      .setToolBarTitle(mTextviewToolbarTitle)
      .setToolBarBack(mImgviewToolbarBack)
      .setToolBarLogo(mImgviewToolbarTitle)
      .build()
  }

  /**
   * Inflates the toolbar menu first so build can find its items, then stores the toolbar and
   * applies updateToolbar to it.
   */
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    ToolbarManager.prepareToolBar(menuInflater, menu)
    setToolbar(build(menu!!))
    toolbar?.let { updateToolbar(it) }
    return true
  }

  /**
   * Hides the bag, search, wish list and share actions and the logo, shows the back icon, and sets
   * the title from R.string.about_us.
   */
  fun updateToolbar(toolbar: FragmentToolbar) {
    toolbar.bagVisibility(false)
    toolbar.searchVisibility(false)
    toolbar.wishListVisibility(false)
    toolbar.shareVisibility(false)
    toolbar.backIconVisibility(View.VISIBLE)
    toolbar.logoVisibility(View.GONE)
    val check = rs(R.string.about_us)
    toolbar.toolbarTitle(check!!, View.VISIBLE, false)
  }

  /**
   * Closes the loader dialog and lets touches through again.
   */
  override fun stopLoading() {
    try {
      mAlertDialog!!.cancel()
      stopUserInteractions = false
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * While stopUserInteractions is true, every touch is reported as handled and never reaches the
   * views. If dispatching throws, false is returned.
   */
  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    try {
      if (stopUserInteractions) {
        return true
      }
      return super.dispatchTouchEvent(event)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  /**
   * Shows an animated loader in a transparent, non-cancelable dialog stored in mAlertDialog.
   * Touches still go through unless startLoadingBlockUI set the flag.
   */
  override fun startLoadingWithOutBlockingUI() {
    try {
      val inflater = layoutInflater
      val view = inflater.inflate(R.layout.loader_layout,
        null)
      val imageView = view.findViewById<ImageView>(R.id.myWebView)
      imageView.setBackgroundColor(resources.getColor(R.color.loading_bg_color))
      Glide.with(this).load(R.raw.loader).into(imageView)
      mAlertDialog = Dialog(this)
      mAlertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
      mAlertDialog!!.setContentView(view)
      val window = mAlertDialog!!.window
      window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      mAlertDialog!!.setCancelable(false)
      mAlertDialog!!.show()
    } catch (e: Resources.NotFoundException) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Shows the same loader and also sets stopUserInteractions, so dispatchTouchEvent swallows
   * touches until stopLoading resets it.
   */
  override fun startLoadingBlockUI() {
    try {
      startLoadingWithOutBlockingUI()
      stopUserInteractions = true
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * When add_search is true, the query is stored as a new recent search. It is marked
   * isSearchData, typed "SEARCH", given the same text in both languages, and given the id
   * "suggestionId_" plus the text, so "shoes" gets "suggestionId_shoes". The result carries
   * search_text, search_object (null for typed searches) and search_ty, and then the activity
   * finishes.
   */
  fun getProductList(searchText: String, searchObject: SearchSuggestionModel?, search_ty: String, add_search: Boolean) {
    try {
      if (add_search) {
        val myBag = MyBag()
        val searchSuggestionModel = SearchSuggestionModel()
        searchSuggestionModel.datum_la = Calendar.getInstance().time
        searchSuggestionModel.isSearchData = true
        searchSuggestionModel.suggestionType = "SEARCH"
        searchSuggestionModel.displayTextEn = searchText
        searchSuggestionModel.displayTextAr = searchText
        searchSuggestionModel.suggestionId = "suggestionId_$searchText"
        searchSuggestionModel.isSearchData = true
        myBag.addSearchSuggData(this, searchSuggestionModel)
      }
      val returnIntent = Intent()
      setResult(Activity.RESULT_OK, returnIntent)
      returnIntent.putExtra("search_text", searchText)
      returnIntent.putExtra("search_object", searchObject as Serializable?)
      returnIntent.putExtra("search_ty", search_ty)
      finish()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Copies the row's text into the field in the current language and moves the cursor to the end.
   * The resulting text change runs the watcher, so suggestions are fetched for the new text.
   */
  override fun onArrowItemClick(searchItem: SearchSuggestionModel?) {
    if (searchItem != null) {
      if (mserSharedPreferences!!.isArabicMode) {
        autocomplete!!.setText(searchItem.displayTextAr)
      } else {
        autocomplete!!.setText(searchItem.displayTextEn)
      }
      autocomplete!!.setSelection(autocomplete!!.text.length)
    }
  }

  /**
   * The tapped item is stored first, with the current time and isSearchData set, so the check
   * below depends only on suggestionType matching "SEARCH" exactly, including case. Typed searches
   * are sent as text with "No"; any other suggestion is sent with its object and "Yes". add_search
   * is false because the item was already stored above. displayTextEn is used in both language
   * modes, and a null displayTextEn sends nothing.
   */
  override fun onSearchTextItemClick(searchItem: SearchSuggestionModel?, pos: Int) {
    if (searchItem != null) {
      val myBag = MyBag()
      searchItem.datum_la = Calendar.getInstance().time
      searchItem.isSearchData = true
      myBag.addSearchSuggData(this, searchItem)
      if (searchItem.isSearchData && searchItem.suggestionType.equals("SEARCH", ignoreCase = false)) {
        if (searchItem.displayTextEn != null) {
          performSearch(searchItem.displayTextEn!!,
            null,
            "No", false)
        }
      } else {
        if (searchItem.displayTextEn != null) {
          performSearch(searchItem.displayTextEn!!,
            searchItem,
            "Yes", false)
        }
      }
    }
  }

  /**
   * Empties all three lists and the stored recent searches, then rebuilds the list through
   * initEpoxyTv.
   */
  override fun onClearRecentSearchClick() {
    searchSuggItems!!.clear()
    recentTopSuggData!!.clear()
    recentTopSuggDataFilter!!.clear()
    val myBag = MyBag()
    myBag.deleteAllSearchData(applicationContext)
    initEpoxyTv()
  }

  /**
   * finish runs after the default back handling; no result is set here.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    finish()
  }
}

/*
 * Runs the global search screen: a search field with live suggestions, a recent-search list and a
 * barcode scanner. Each text change is debounced, stored in mSearchStr and searchSuggRequest, and
 * pushed into publishSubject. A second pipeline turns the latest query into a suggestion API call,
 * merges the response with matching recent searches, and hands the list to GlobalSearchController
 * for a 3-column grid. Submitting text or tapping a suggestion records it through MyBag and passes
 * control to the activity's loadSearchUI. A scanned barcode is validated against the API behind a
 * blocking loader and either opens a product or shows a retry dialog. Every Rx subscription lives
 * in one CompositeDisposable, which onDestroy clears.
 */
package com.nornefen.cyvobex.ui.globalsearch

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.event.MesssageEvent.RecentSearchDelete
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchsugg.SearchObjectData
import com.nornefen.cyvobex.model.searchsugg.SearchSuggRequest
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionObject
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.globalsearch.model.PostBarcodeValidate
import com.nornefen.cyvobex.ui.globalsearch.model.ValidateProductDataResponse
import com.nornefen.cyvobex.ui.globalsearchplp.GlobalSearchController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements GlobalSearchController.GlobalSearchListener, so the controller's row callbacks
 * (arrow, text item, clear recent) come back to this fragment.
 */
class FragmentGlobalSearch :
    BaseFragment(), GlobalSearchController.GlobalSearchListener {

    /**
     * Holds the suggestion pipeline, the text-change watcher and the suggestion observer;
     * onDestroy clears it so late responses stop reaching the views.
     */
    private val disposable = CompositeDisposable()
    private lateinit var globalSearchController: GlobalSearchController
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private lateinit var rcvLanding: EpoxyRecyclerView
    /**
     * Carries query strings from the text watcher into the suggestion pipeline. The emitted string
     * is only used for debounce and duplicate checks; the API call itself reads searchSuggRequest.
     */
    private val publishSubject: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Working list rebuilt on each suggestion response and mutated in place; setDataInUI sorts it
     * before display.
     */
    private var searchSuggItems: MutableList<SearchSuggestionModel> =
        ArrayList()
    var mserSharedPreferences: UserSharedPreferences? = null
    private var mCountryCode: String? = null
    /**
     * Up to 5 stored recent searches loaded in onCreateView; shown whenever the field is empty.
     */
    private var recentTopSuggData: MutableList<SearchSuggestionModel> = ArrayList()
    /**
     * Up to 10 stored recent searches, loaded only when recentTopSuggData is non-empty;
     * prefix-matched against typed text in updateSearchSuggList.
     */
    private var recentTopSuggDataFilter: MutableList<SearchSuggestionModel> = ArrayList()
    private var productNotFoundTxt: RelativeLayout? = null
    private var autocomplete: AutoCompleteTextView? = null
    private var mcloseSearch: ImageView? = null
    var searchClear: AppCompatImageView? = null
    private lateinit var imageview_toolbar_back: ImageView
    /**
     * Latest text seen by the watcher. An empty value switches the display back to recents, and it
     * is also passed to the controller on every setData call.
     */
    private var mSearchStr: String = ""
    private var appBar: RelativeLayout? = null
    /**
     * Replaced by the text watcher before each publishSubject emission, so the switchMapSingle
     * lambda picks up the newest query when it runs.
     */
    var searchSuggRequest: SearchSuggRequest? = null
    var search_scanbar: AppCompatImageView? = null
    /**
     * Stays null until registerScanner runs in onCreate; openBarCodeScanner dereferences it with
     * !!.
     */
    private var barcodeLauncher: ActivityResultLauncher<ScanOptions>? = null
    /**
     * Set once in onCreateView from the stored country configuration; the text watcher
     * dereferences it with !! when the field becomes empty.
     */
    private var scannerToShow: Boolean? = null
    /**
     * Loader dialog created by startLoadingWithOutBlockingUI and cancelled by stopLoading.
     */
    private var mAlertDialog: Dialog? = null
    private var observer: DisposableObserver<SearchSuggestionObject>? = null
    /**
     * Set true by startLoadingBlockUI and reset to false by stopLoading.
     */
    private var stopUserInteractions: Boolean = false
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera permission
     * answer.
     */
    private val CAMERA_PERMISSION_CODE = 100

    /**
     * Registers the scan result callback. AndroidX requires registerForActivityResult to be called
     * before the fragment is started, which is why onCreate calls this. Null contents (the user
     * backed out of the scanner) and empty contents are ignored; anything else goes to
     * validateProduct.
     */
    private fun registerScanner() {
        barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
            try {
                if (!(result.contents.isNullOrEmpty())) {
                    validateProduct(result.contents)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs inside ApiClient's token validation callback. It shows the blocking loader, then posts
     * the barcode with a language tag. A successful body is parsed with Gson into
     * ValidateProductDataResponse: a non-empty productId opens the search UI in product mode,
     * while an empty id or an HTTP error shows the retry dialog. A network failure only closes the
     * loader.
     */
    private fun validateProduct(barcode: String) {
        ApiClient.validateToken(ApiClient.TokenValidation {
            try {
                startLoadingBlockUI()
                val apiServices = ApiClient.getVerifyProduct(null, null)
                    .create(ApiInterface::class.java)
                // Tag is the countryCode() value, an underscore, then "ar" in Arabic mode or "en"
                // otherwise; for a code "xx" in English mode this gives "xx_en". Kotlin's nullable
                // string plus turns missing preferences into the text "null".
                val lang = mserSharedPreferences?.countryCode() + "_"+ (if(mserSharedPreferences?.isArabicMode()==true) "ar" else "en")
                val requestBody = PostBarcodeValidate(barcode, lang)
                val call = apiServices.verifyBarcodedData(requestBody)
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // The loader is closed before the response is examined, so every outcome
                        // below unblocks the screen, including a parse failure.
                        stopLoading()
                        if (response.isSuccessful) {
                            // Handle successful response
                            val responseBody = response.body()
                            if (responseBody != null) {
                                // Convert response body to string
                                try {
                                    // An OkHttp body can be read only once, and string() consumes
                                    // and closes it, so the text is kept in responseString for
                                    // parsing.
                                    val responseString = responseBody.string()

                                    // Parse JSON response using Gson
                                    val gson = Gson()
                                    val parsedResponse = gson.fromJson(
                                        responseString,
                                        ValidateProductDataResponse::class.java
                                    )
                                    println("Parsed response: ${parsedResponse.productId}")

                                    // An empty product id shows the retry dialog and leaves the
                                    // search open, so the scan that OK starts comes back here.
                                    if (parsedResponse.productId.isEmpty()) {
                                        // Show the custom dialog
                                        showCustomDialog()
                                        return
                                    }
                                    println("SKU: ${parsedResponse.productId}")
                                    println("Product ID: ${parsedResponse.sku}")
                                    hideKeyboard()
                                    // Passes a blank search string, no suggestion model and the
                                    // true flag, with the validated product id as the last
                                    // argument; the keyboard is hidden first.
                                    mActivity.loadSearchUI(
                                        "", null, "",
                                        true, parsedResponse.productId
                                    )

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // Handle unsuccessful response
                            println("Response error: ${response.code()}")
                            // Show the custom dialog
                            showCustomDialog()
                        }
                    }

                    // A transport failure shows nothing to the user; only the loader goes away.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // Handle failure
                        stopLoading()
                    }
                })

            } catch (e: Exception) {
                // Exceptions thrown while building or enqueuing the request also close the loader,
                // so the UI is not left blocked.
                stopLoading()
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1,context?.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2,context?.applicationContext),false,context?.applicationContext)
    }

    /**
     * Builds the retry prompt from custom_dialog_barcode, whose title and message text come from
     * the layout. Cancel only dismisses the dialog; OK relaunches the scanner. A missing view id
     * throws inside findViewById and is caught, so no dialog appears.
     */
    fun showCustomDialog() {
        try {
            val dialogView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.custom_dialog_barcode, null)
            val builder = AlertDialog.Builder(requireActivity())
            builder.setView(dialogView)

            val dialog = builder.create()

            val tvDialogTitle: TextView = dialogView.findViewById(R.id.tvDialogTitle)
            val tvDialogMessage: TextView = dialogView.findViewById(R.id.tvDialogMessage)
            val btnCancel: TextView = dialogView.findViewById(R.id.btnCancel)
            val btnOk: TextView = dialogView.findViewById(R.id.btnOk)

            btnCancel.setOnClickListener {
                // Handle the cancel button click
                dialog.dismiss()
            }

            // This dialog is only reached after a completed scan, so camera permission was already
            // granted and the scanner opens without a permission check.
            btnOk.setOnClickListener {
                // Handle the OK button click

                openBarCodeScanner()
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The scanner launcher is registered here because launchers must be registered while the
     * fragment is being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args: Bundle? = arguments
        registerScanner()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    /**
     * Hides the activity toolbar each time the fragment resumes, including on return from the
     * scanner activity; onDestroy shows it again.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onResume() {
        super.onResume()
        mActivity?.hideToolBar()
    }

    /**
     * Builds the controller (mserSharedPreferences must already be set, given the !!) and attaches
     * it to a 3-column grid. The grid uses the controller's span lookup, so models can span
     * several columns, and the item animator is removed so data rebuilds do not animate. If the
     * controller cannot be built, the lateinit stays unset and the second block throws and is
     * caught.
     */
    private fun initEpoxyTv() {
        try {
            globalSearchController = context?.let { GlobalSearchController(this, mserSharedPreferences!!, it) }!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val layoutManager = GridLayoutManager(context, 3)
            rcvLanding.layoutManager = layoutManager
            // Must match the GridLayoutManager's 3 columns, because the controller's
            // spanSizeLookup computes spans from this count.
            globalSearchController.setSpanCount(3)
            layoutManager.spanSizeLookup = globalSearchController.spanSizeLookup
            rcvLanding.setController(globalSearchController)
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcvLanding)
            rcvLanding.itemAnimator = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the whole screen. Order matters: preferences are created before initEpoxyTv and
     * getIsScannerEnable use them, and views are found before the listener setup methods
     * dereference them with !!. Any exception in the first block returns the root as it stands,
     * and the slide-up block below is skipped.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_global_search, container, false)
        try {
            super.onCreate(savedInstanceState)
            mserSharedPreferences = UserSharedPreferences()
            mCountryCode = mserSharedPreferences!!.countryCode()
            productNotFoundTxt = root.findViewById(R.id.txt_search)
            autocomplete = root.findViewById<View>(R.id.autoCompleteTextView1) as AutoCompleteTextView?
            autocomplete!!.requestFocus()
            // Forces the soft keyboard to be always visible, but only when the search field
            // actually took focus.
            if (autocomplete!!.requestFocus()) {
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            val userSharedPreferences = mserSharedPreferences
            val keyValue = userSharedPreferences?.isArabicMode()
            // Sets the direction on the activity's whole decor view, so the Arabic right-to-left
            // layout applies to the entire window, not just this fragment.
            if (keyValue!!) {
                activity?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL

            } else {
                activity?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            mcloseSearch = root.findViewById(R.id.search_done)
            imageview_toolbar_back = root.findViewById(R.id.imageview_toolbar_back2)
            imageview_toolbar_back.setOnClickListener {
                requireActivity().onBackPressed()
            }
            appBar = root.findViewById(R.id.rlTop)
            // Hidden here and made visible just before the slide-up animation below, so the bar
            // appears only through the animation.
            appBar?.visibility = View.GONE
            mToolbar = root.findViewById(R.id.toolbar)
            // Registers with the event bus for onMessageEvent; onDestroy unregisters.
            registeredBus(this)

            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            autocomplete!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            rcvLanding = root.findViewById(R.id.sugg_list)
            searchClear = root.findViewById(R.id.search_close)
            search_scanbar = root.findViewById(R.id.search_scanbar)
            initEpoxyTv()
            implementClickListner()
            implementAutoSearch()
            implementScannerClick()
            // The scan icon stays visible only when the stored country configuration enables
            // barcodes for this country.
            scannerToShow = getIsScannerEnable(mserSharedPreferences?.countryCode())
            if (!scannerToShow!!) {
                search_scanbar?.visibility = View.GONE
            }

            // Gender key "kWomen", compared ignoring case, selects the women's hint; any other
            // value, including empty, gets the men's hint.
            if (mserSharedPreferences!!.getKeyGenderKey()
                    .equals("kWomen", ignoreCase = true)
            ) {
                autocomplete!!.setHint(R.string.women_search_hint)
            } else {
                autocomplete!!.setHint(R.string.mens_search_hint)
            }

            val mUserSharedPreferences = mserSharedPreferences
            val isArabic = mUserSharedPreferences!!.isArabicMode()
            val bag = MyBag()
            // Nulls from storage are dropped. If any recent entries exist, they are shown at once,
            // before the user types.
            recentTopSuggData = bag.getRecentTopSuggData(requireActivity(),5).filterNotNull().toMutableList()
            Log.d("", recentTopSuggData.size.toString())
            if (recentTopSuggData.isNotEmpty()) {
                recentTopSuggDataFilter = bag.getRecentTopSuggData(requireActivity(),10).filterNotNull().toMutableList()
                searchSuggItems.clear()
                searchSuggItems.addAll(recentTopSuggData)
                setDataInUI(searchSuggItems)
            }
            try {
                val gender: String? = mActivity.userSharedPreferences.keyGenderKey
                //Get User Gender
                val userGender: String? = mActivity.userSharedPreferences.keyGender
                // Joins the recent terms in the current language for analytics. A comma is added
                // only before entries that are not last, so "shoes" and "bags" give "shoes,bags"
                // with no trailing comma.
                val termsBuilder = StringBuilder()
                val changedSize = recentTopSuggData.size
                val params: HashMap<String?, Any> = LinkedHashMap<String?, Any>()
                val values: HashMap<String?, String> = HashMap<String?, String>()
                val isArabic = mActivity.userSharedPreferences.isArabicMode()
                if (isArabic) {
                    for ((i, changeAr) in recentTopSuggData.withIndex()) {
                        termsBuilder.append(changeAr.displayTextAr)
                        if (i < changedSize - 1) {
                            termsBuilder.append(",")
                        }
                    }
                } else {
                    for ((i, changeEn) in recentTopSuggData.withIndex()) {
                        termsBuilder.append(changeEn.displayTextEn)
                        if (i < changedSize - 1) {
                            termsBuilder.append(",")
                        }
                    }
                }
                values["Search Page"] = termsBuilder.toString()
                // recent_search_list is added only when the joined text is non-empty; with no
                // recent searches, params stays an empty map.
                if (values["Search Page"]!!.isNotEmpty()) {
                    params["recent_search_list"] = values
                }
                //Tag Facebook
                mActivity.tagScreenToFB(
                    "Search Page",
                    gender, userGender, getCurrentTime(), "na",
                    null, "", "", "", "", params as Map<String, HashMap<String, Any>>
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return root
        }
        try {
            mActivity.hideToolBar()
            appBar?.visibility = View.VISIBLE
            // The listener is attached after startAnimation but still receives the end callback.
            // Focus and the keyboard wait until the bar has finished sliding in.
            val animSlideUp: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_up)

            appBar?.startAnimation(animSlideUp)
            animSlideUp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    autocomplete!!.requestFocus()
                    showSoftKeyboard(autocomplete!!)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

        }catch (e:Exception){
            e.printStackTrace()
        }

        return root

    }
    /**
     * Uses the app's CustomScannerActivity with the beep disabled. If the launcher was never
     * registered, the !! throws and is caught, so nothing opens.
     */
    fun openBarCodeScanner() {
        try {
            val scanOptions = ScanOptions()
                .setCaptureActivity(CustomScannerActivity::class.java)

            scanOptions.setBeepEnabled(false) // Disable beep

            // Launch the scanner
            barcodeLauncher!!.launch(scanOptions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With permission, the scanner opens directly; without it, only the permission request is
     * made. A later grant does not open the scanner, so the next tap does.
     */
    private fun implementScannerClick() {
        search_scanbar?.setOnClickListener {
            if (isCameraPermissionGranted()) {
                openBarCodeScanner()
            } else {
                requestCameraPermission()
            }
        }
    }
    private fun isCameraPermissionGranted(): Boolean {
        // Check if the camera permission is granted
        return ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        // Request camera permission
        requestPermissions(arrayOf(android.Manifest.permission.CAMERA), CAMERA_PERMISSION_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty result array means the request was interrupted; it is treated the same as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied, tell the user
                Toast.makeText(
                    requireContext(),
                    "Camera permission is required for scanning",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Keyboard search action submits the typed text as a global search, which is also saved as a
     * recent entry, and returns true to consume the action. The clear icon empties the field,
     * which makes the text watcher restore the recent list and the scan icon.
     */
    fun implementClickListner() {
       try {
           autocomplete!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
               override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                   if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                       searchClear!!.visibility = View.VISIBLE
                       performSearch(autocomplete!!.text.toString(), null, "No", true)
                       return true
                   }
                   return false
               }
           })
           mcloseSearch!!.setOnClickListener {
               try {
                   val mainIntent = Intent()
               } catch (e: Exception) {
                   e.printStackTrace()
               }

           }
           searchClear!!.setOnClickListener {
               autocomplete!!.setText("")
               disposable.add(observer!!)
           }
       }catch (e:Exception){
           e.printStackTrace()
       }
    }

    /**
     * Guards empty input, then switches the icons to the clear state before handing off to
     * getProductList.
     */
    private fun performSearch(searchStr: String, obj: SearchSuggestionModel?, isSubCat: String, isGlobal:Boolean) {
       try {
           // Empty text is refused unless a suggestion was picked.
           if (searchStr.length <= 0 && obj == null) {
               showToast(rs(R.string.search_text_toast_msg))
           } else {
               searchClear?.visibility = View.VISIBLE
               search_scanbar?.visibility = View.GONE
               getProductList(searchStr, obj, isSubCat, isGlobal)
           }
       }catch (e:Exception){
           e.printStackTrace()
       }
    }

    /**
     * Inflates a custom toast through FacebookSdk's application context, so it does not depend on
     * the fragment still being attached. The bottom offset is screen height / 13.75: for example,
     * 2200 px gives 160 px.
     */
    fun showToast(message: String) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val inflater = LayoutInflater.from(FacebookSdk.getApplicationContext())
        val layout = inflater.inflate(R.layout.toast_layout, null)
        val tvMessage = layout.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = message

        tvMessage.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
        // Offset from the bottom by a fraction of the screen height
        val displayMetrics = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics()
        val screenHeight = displayMetrics.heightPixels
        val yOffset = (screenHeight / 13.75).toInt()

        // Place at the bottom, filling the width
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, yOffset);
        toast.setView(layout)
        toast.show()
    }

    /**
     * Builds two chained pipelines. Text events are debounced 100 ms and sent to the watcher,
     * which feeds publishSubject. That stream is debounced another 100 ms, and
     * distinctUntilChanged drops repeated queries. switchMapSingle drops any in-flight request
     * when a newer query arrives, so only the latest response reaches the observer.
     * onErrorResumeNext(never) turns a failed request into silence, which keeps the stream alive.
     */
    fun implementAutoSearch() {
       try {
           val api: ApiInterface
           // Suggestions are fetched through a client built for mCountryCode without an auth
           // token.
           api = ApiClient.getKSAClientWithoutAuthToken(mCountryCode, null, false).create(ApiInterface::class.java)
           // The observer is kept in a field so the same instance can be added to the composite.
           observer = getSearchObserver()
           disposable.add(
               publishSubject
                   .debounce(100, TimeUnit.MILLISECONDS)
                   .distinctUntilChanged()
                   .switchMapSingle(Function<String, Single<SearchSuggestionObject>> {
                       api.getSearchSuggestion(searchSuggRequest)
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .onErrorResumeNext(Single.never<SearchSuggestionObject>())
                   })

                   .subscribeWith(observer)!!
           )

           disposable.add(
               RxTextView.textChangeEvents(autocomplete!!)
                   .skipInitialValue()
                   .debounce(100, TimeUnit.MILLISECONDS)
                   .subscribeOn(AndroidSchedulers.mainThread())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribeWith(
                       searchContactsTextWatcher()
                   )
           )

           disposable.add(observer!!)
       }catch (e: UndeliverableException) {
           e.printStackTrace()
       } catch (e: Exception) {
           e.printStackTrace()
       }
    }

    /**
     * Each response goes to updateSearchSuggList. API errors never arrive here because the
     * pipeline replaces them with Single.never. Any other error ends the stream per Rx rules, so
     * no further suggestions are delivered.
     */
    private fun getSearchObserver(): DisposableObserver<SearchSuggestionObject> {
        return object : DisposableObserver<SearchSuggestionObject>() {
            override fun onNext(searchSuggestionObject: SearchSuggestionObject) {
                try {
                    if (searchSuggItems.isEmpty()) {
                        searchSuggItems = ArrayList()
                        searchSuggItems.clear()
                    }
                    updateSearchSuggList(searchSuggestionObject)
                } catch (e: UndeliverableException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        }
    }

    /**
     * For each debounced edit, the watcher stores the text, toggles the icons, rebuilds
     * searchSuggRequest with the country language code, and emits the query. Non-empty text shows
     * the clear icon and hides the scan icon; empty text hides the clear icon and shows the scan
     * icon only if scannerToShow allows it.
     */
    private fun searchContactsTextWatcher(): DisposableObserver<TextViewTextChangeEvent> {
        return object : DisposableObserver<TextViewTextChangeEvent>() {
            override fun onNext(textViewTextChangeEvent: TextViewTextChangeEvent) {
                try {
                    val query = textViewTextChangeEvent.text()
                    mSearchStr = query.toString()
                    Log.d("TAG", "Search query: $query")

                    if (!TextUtils.isEmpty(query)) {
                        searchClear?.visibility = View.VISIBLE
                        search_scanbar?.visibility = View.GONE
                    } else {
                        searchClear?.visibility = View.GONE
                        if (!scannerToShow!!) {
                            search_scanbar?.visibility = View.GONE
                        } else {
                            search_scanbar?.visibility = View.VISIBLE
                        }


                    }
                    // Must be assigned before onNext below, because the API lambda reads this
                    // field and not the emitted string.
                    searchSuggRequest = SearchSuggRequest(
                        query.toString(),
                        mserSharedPreferences?.countryLanguageCode()
                    )

                    publishSubject.onNext(query.toString())
                    // An empty field shows recents at once, without waiting for the debounced
                    // response, which updateSearchSuggList also routes to recents.
                    if (mSearchStr.length == 0) {
                        setDataInUI(recentTopSuggData)
                    }
                } catch (e: UndeliverableException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        }
    }

    /**
     * Parses the stored country list JSON and compares the part of the code before the first
     * underscore ("xx_en" gives "xx"; a code without an underscore is used whole). It searches
     * gcc, then common, then global, and returns is_barCode_enabled == true for the first
     * case-insensitive match. Missing data, no match or a parse error gives false, so null is
     * never returned. Kotlin's nullable equals treats two nulls as equal, so a null country code
     * matches an entry whose code is null.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getIsScannerEnable(countryCode:String?):Boolean?{
        var countryData = mserSharedPreferences?.getCountryListData()
        val cc = countryCode?.substringBefore("_")
        try {
            if (!TextUtils.isEmpty(countryData)) {
                val gson = Gson()
                val getCountryStatus = gson.fromJson(countryData, CountryData::class.java)
                getCountryStatus?.let {
                    getCountryStatus.countries?.apply {
                        gcc?.apply {
                            for (i in indices) {
                                if (cc.equals(this[i].countryCode, true)) {
                                    return this[i].is_barCode_enabled == true
                                }
                            }
                        }
                        common?.apply {
                            for (i in indices) {
                                if (cc.equals(this[i].countryCode, true)) {
                                    return this[i].is_barCode_enabled == true
                                }
                            }
                        }
                        global?.apply {
                            for (i in indices) {
                                if (cc.equals(this[i].countryCode, true)) {
                                    return this.get(i).is_barCode_enabled == true
                                }
                            }
                        }
                    }
                }
            }
        }catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    /**
     * Puts "Did you mean?" groups first, then flattens every non-empty group into searchSuggItems.
     * Brand and product items have isBoader set to null. When a group has metadata, brands,
     * products and celebrities get an 85 by 110 image size, other types get none, and the group
     * header goes on the first item. A null response or null data leaves the previous items in
     * place. The result is then merged with recent searches as below.
     */
    private fun updateSearchSuggList(searchSuggestionObject: SearchSuggestionObject?) {
        try {

            val data = searchSuggestionObject?.data?.let { reorderList(it) }
            if (searchSuggestionObject != null && data != null) {
                // The loop below walks data, the reordered list, which is also stored back on
                // the response object.
                searchSuggestionObject.data = data
                searchSuggItems.clear()
                val size = data.size

                for (i in 0 until size) {
                    val metadata = data.get(i).metadata
                    val itemData: List<SearchSuggestionModel>? =
                        data.get(i).data
                    if ((itemData != null && itemData.isNotEmpty())) {
                        val list: MutableList<SearchSuggestionModel>?=data.get(i).data?.toMutableList()
                        if (list != null) {
                            for (modal in list) {
                                // Group types are compared in lowercase, so "Brands" and "brands"
                                // take the same branch.
                                if (data.get(i).type?.lowercase(Locale.getDefault()) =="brands") {
                                    modal.isBoader = null
                                }else if (data.get(i).type?.lowercase(Locale.getDefault()) =="products") {
                                    modal.isBoader = null
                                }
                                if (metadata != null) {
                                    if (data.get(i).type?.lowercase(Locale.getDefault()) =="brands") {
                                        modal.isImageHeight = "85"
                                        modal.isImageWidthe = "110"
                                    }else if (data.get(i).type?.lowercase(Locale.getDefault()) =="products") {
                                        modal.isImageHeight = "85"
                                        modal.isImageWidthe = "110"
                                    }else if (data.get(i).type?.lowercase(Locale.getDefault()) =="celebrities") {
                                        modal.isImageHeight = "85"
                                        modal.isImageWidthe = "110"
                                    }else{
                                        modal.isImageHeight = null
                                        modal.isImageWidthe = null
                                    }
                                }
                            }
                            if (metadata != null) {
                                // The first item of each group carries the group header
                                try {
                                    val keyValue: Boolean = mserSharedPreferences!!.isArabicMode()
                                    if (keyValue) {
                                        metadata.headerTextAr
                                        list[0].title = metadata.headerTextAr
                                    } else {
                                        metadata.headerTextEn
                                        list[0].title = metadata.headerTextEn
                                    }
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }
                            }
                            searchSuggItems.addAll(list)
                        }
                    }
                }
            }
            // With an empty field, recents replace the live list. Otherwise, stored recents whose
            // English text starts with the typed text, ignoring whitespace and case, are put
            // first. For example, typing "red dr" matches "Red Dress", since "RedDress" starts
            // with "reddr".
            if (mSearchStr.length == 0) {
                setDataInUI(recentTopSuggData)
            } else {
                var tempListRecent = ArrayList<SearchSuggestionModel>()
                for (change in recentTopSuggDataFilter) {
                    // Matching always uses the English text, even in Arabic mode; a recent entry
                    // with null English text never matches.
                    change.displayTextEn?.replace("""\s""".toRegex(), "")?.let {
                        if (it.startsWith(mSearchStr.replace("""\s""".toRegex(), ""), true)) {
                            tempListRecent.add(change)
                        }
                    }
                }
                // Items flagged isSearchData are dropped from the live list before the matching
                // recents are prepended, so recent entries appear only in the top block.
                searchSuggItems.removeIf { change -> change.isSearchData }
                val temp = ArrayList<SearchSuggestionModel>()
                temp.addAll(searchSuggItems)
                searchSuggItems.clear()
                searchSuggItems.addAll(tempListRecent)
                searchSuggItems.addAll(temp)
                temp.clear()
                setDataInUI(searchSuggItems)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard from the focused view's window, then sets the window to keep it hidden,
     * so it does not reappear when the window regains focus. With no focused view, only the window
     * mode changes. Failures are ignored.
     */
    fun hideKeyboard() {
       try {
           val view = requireActivity().currentFocus
           if (view != null) {
               val imm =
                   requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
               imm.hideSoftInputFromWindow(view.windowToken, 0)
           }

           requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
       }catch (e:Exception){
       }
    }

    /**
     * Posted so it runs after the view is attached and laid out; the keyboard is requested only if
     * the view takes focus.
     */
    override fun showSoftKeyboard(view: View) {
       try {
           view.post {
               if (view.requestFocus()) {
                   val imm =
                       view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                   imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
               }
           }
       }catch (e:Exception){
       }
    }


    // Function to reorder the list with priority to SearchKeyword
    private fun reorderList(data: List<SearchObjectData>): List<SearchObjectData> {
        val searchKeywords: MutableList<SearchObjectData> =
            ArrayList<SearchObjectData>()
        val otherTypes: MutableList<SearchObjectData> =
            ArrayList()
        for (item in data) {
            if (item.type.equals("Did you mean?")) {
                searchKeywords.add(item)
            } else {
                otherTypes.add(item)
            }
        }
        return (searchKeywords + otherTypes).toMutableList()
    }

    /**
     * Sorts the given list in place, so recentTopSuggData itself is reordered when passed. The
     * reversed comparator puts non-search DidYouMean? items first, then isSearchData items, then
     * the rest; the sort is stable, so ties keep their order. For example, [api item, recent,
     * DidYouMean] becomes [DidYouMean, recent, api item]. An empty list skips sorting but is still
     * sent, which empties the grid.
     */
    private fun setDataInUI(items: MutableList<SearchSuggestionModel>) {

        if (items.isNotEmpty()){
            val comparator = compareBy<SearchSuggestionModel> {
                it.suggestionType?.contains("DidYouMean?", true) == true && !it.isSearchData
            }.thenBy { it.isSearchData }.reversed()
            items.sortWith(comparator)
        }

        globalSearchController.setData(items, mSearchStr, true);
    }

    /**
     * clear() disposes every subscription, restores the activity toolbar and leaves the bus before
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        disposable.clear()
        mActivity.showToolBar()
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Returns an empty string when the resource is missing or resources cannot be read, for
     * example when the fragment is detached.
     */
    override fun rs(res_id: Int): String {
       try {
           return resources.getString(res_id)
       } catch (exception_inflate: Resources.NotFoundException) {
           exception_inflate.printStackTrace()
       } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
    /**
     * Cancels the loader and releases the interaction flag; if no loader was created, the
     * exception is caught and the flag keeps its value.
     */
    fun stopLoading() {
        try {
            this!!.mAlertDialog!!.cancel()
            stopUserInteractions = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shows a non-cancelable, title-less dialog with a transparent background, playing the raw
     * loader animation through Glide. A null context leaves mAlertDialog null, and the next line's
     * !! throws and is caught, so no loader is shown.
     */
    fun startLoadingWithOutBlockingUI() {
       try {
           val inflater = getLayoutInflater()
           val alert_container: View = inflater.inflate(R.layout.loader_layout, null)
           var myWebView: ImageView = alert_container.findViewById(R.id.myWebView) as ImageView
           myWebView!!.setBackgroundColor(resources.getColor(R.color.loading_bg_color))
           Glide.with(this)
               .load(R.raw.loader)
               .into(myWebView)
           this!!.mAlertDialog = context?.let { Dialog(it) }
           this.mAlertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
           this.mAlertDialog!!.setContentView(alert_container)
           this.mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
           this.mAlertDialog!!.setCancelable(false)
           mAlertDialog!!.show()
       }catch (e:Resources.NotFoundException){
           e.printStackTrace()
       }catch (e:Exception){
           e.printStackTrace()
       }
    }

    /**
     * Same loader, with stopUserInteractions also set; stopLoading undoes both.
     */
    fun startLoadingBlockUI()
    {
       try {
           startLoadingWithOutBlockingUI()
           this.stopUserInteractions = true
       }catch (e:Exception){
           e.printStackTrace()
       }
    }

    /**
     * For global (typed) searches, a recent entry is saved first, stamped with the current time
     * and typed SEARCH. It uses the same text for both languages and the id "suggestionId_" plus
     * the text ("shoes" gives "suggestionId_shoes"). Then the activity's loadSearchUI is called
     * with the false flag and a fixed last argument.
     */
    fun getProductList(searchStr : String, obj: SearchSuggestionModel?, isSubCat: String?, isGlobal:Boolean) {
        try {
            hideKeyboard()
            if (isGlobal){
                var bag:MyBag =MyBag()
                var model =SearchSuggestionModel()
                model.datum_la = Calendar.getInstance().time
                model.isSearchData = true
                model.suggestionType="SEARCH"
                model.displayTextEn=searchStr
                model.displayTextAr=searchStr
                model.suggestionId = "suggestionId_"+searchStr
                model.isSearchData = true
                bag.addSearchSuggData(requireContext(),model)
            }
            val isSubCategory: Boolean = isSubCat.equals("Yes")
            mActivity.loadSearchUI(searchStr, obj, isSubCat, false,"630646")

        }catch (e:Exception){
             e.printStackTrace()
        }
    }

    /**
     * Copies the suggestion's text in the current language into the field and moves the cursor to
     * the end; the edit triggers the watcher, so new suggestions are fetched.
     */
    override fun onArrowItemClick(suggestionModel: SearchSuggestionModel?) {
        suggestionModel?.apply {
            if(mserSharedPreferences!!.isArabicMode()==true){
                autocomplete!!.setText(suggestionModel.displayTextAr)
            }else{
                autocomplete!!.setText(suggestionModel.displayTextEn)
            }
            autocomplete!!.setSelection(autocomplete!!.getText().length)
        }
    }

    /**
     * Timestamps the tapped suggestion, flags it as search data and saves it through MyBag. SEARCH
     * types rerun as a plain text search; other types pass the model on with isSubCat "Yes".
     * isGlobal is false in both cases, so getProductList does not save it again. Only the English
     * text is used, so a null English text stops after saving.
     */
    override fun onSearchTextItemClick(
        suggestionModel: SearchSuggestionModel?,
        itemPos: Int
    ) {
        suggestionModel?.apply {
            var bag:MyBag =MyBag()
            suggestionModel.datum_la = Calendar.getInstance().time
            suggestionModel.isSearchData = true

            bag.addSearchSuggData(context,suggestionModel)
            if (suggestionModel.isSearchData && suggestionModel.suggestionType=="SEARCH"){
                suggestionModel.displayTextEn?.let { performSearch(it, null, "No", false) }
            }else{
                suggestionModel.displayTextEn?.let { performSearch(it, suggestionModel, "Yes", false) }
            }
        }
    }

    /**
     * Deletes the stored recents through whichever activity reference is available, empties all
     * three in-memory lists and pushes the empty list to the grid.
     */
    override fun onClearRecentSearchClick() {
        var bag:MyBag =MyBag()
        if (mActivity != null) {
            bag.deleteAllSearchData(mActivity)
            if(getActivity()==null)
            mActivity.universalSearch()
        } else {
            val activity = activity
            if (activity != null) {
                bag.deleteAllSearchData(activity)
            }
        }
        searchSuggItems.clear()
        recentTopSuggDataFilter.clear()
        recentTopSuggData.clear()
        setDataInUI(recentTopSuggData)
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RecentSearchDelete?) {
    }

    companion object
}

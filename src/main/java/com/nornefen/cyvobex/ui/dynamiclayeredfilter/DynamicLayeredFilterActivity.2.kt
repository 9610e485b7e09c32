package com.nornefen.cyvobex.ui.dynamiclayeredfilter

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.nornefen.cyvobex.BaseApplication
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.ResponseDynamicFilterData

import dmax.dialog.SpotsDialog

/**
 * Top-level state lives for the whole process rather than one activity instance, so values from an
 * earlier filter session remain until overwritten. The fragment reads lHashMapAllData directly.
 */
val lHashMapAllData: LinkedHashMap<String, List<FacetDataList>> = LinkedHashMap()
var lHashMapAllData2: LinkedHashMap<String, List<FacetDataList>> = LinkedHashMap()
private var facetPostData: List<FacetPostData> = ArrayList()
private var facetOldState: List<DataPersist> = ArrayList()
private var facetOldStateMaintainence: ArrayList<DataPersist> = ArrayList()
private var mapFilterByKey: LinkedHashMap<String, List<FacetPostData>>? = null
private var excatKeyList: LinkedHashMap<String, String> = LinkedHashMap()
var filterName: String? = ""
var filterPosition: String? = ""
var filterValue: String? = ""
var filterValuePosition: String? = ""
private var listPageName: String? = null
var tagID: String? = ""
var pushGender: String? = null
var dynamicFilterData: ResponseDynamicFilterData? = null
private var alertDialog: AlertDialog? = null
private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper

private lateinit var preferences: UserSharedPreferences

private var ll_fab: View? = null

private var modelPost: SearchPlusGenericAPI? = null
var oldStatus: Boolean = false
private lateinit var mImgviewToolbarTitle: ImageView
private lateinit var mTextviewToolbarTitle: TextView
private lateinit var mImgviewToolbarBack: ImageView
private lateinit var mToolbar: Toolbar

var isFilterClear: Boolean = false

private lateinit var mButtonClearAll: Button
private lateinit var mButtonShowProducts: Button

class DynamicLayeredFilterActivity : BaseActivity() {


    fun interface OnResponseAPIData {
        fun onResponseAPIData(
            responseDynamicFilterData: ResponseDynamicFilterData,
            mListPostFilterData: List<FacetPostData>,
            oldStateFacet: List<DataPersist>,
        )
    }

    private lateinit var fragment: FragmentFilterList


    fun interface OnResponseAPICrossFilterData {
        fun onResponseCrossAPIData(
            responseDynamicFilterData: ResponseDynamicFilterData,
            mListPostFilterData: List<FacetPostData>,
            oldStateFacet: List<DataPersist>, abandonedNode: String,
        )
    }


    fun interface ClearFilterListner {
        fun getUpdatedMapDataOnClear(mapData: LinkedHashMap<String, List<FacetDataList>>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        preferences = UserSharedPreferences()

        // The language is chosen before super.onCreate and setContentView, so the layout below is
        // inflated after it is set.
        if (preferences.isArabicMode) {
            setAppLocale("ar")
        } else {
            setAppLocale("en")
        }
        ((applicationContext as BaseApplication).applicationComponent).inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_layered_filter)
        // This must run before updateLayoutWithArabicOrEnglish, which reads the lateinit toolbar
        // views assigned here.
        initialize()
        updateLayoutWithArabicOrEnglish()
        fragment = FragmentFilterList()
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.replace(R.id.left_filter, fragment, "FragmentLayered")
        transaction.commit()
        apidata()
        // The buttons are assigned only here. changeShowProduct needs them, and onResume, which
        // calls it, always comes after onCreate.
        mButtonClearAll = findViewById(R.id.button_clearall)
        mButtonShowProducts = findViewById(R.id.btnShowProducts)
    }

    /**
     * Both buttons are enabled together only when lHashMapAllData holds at least one entry.
     * Otherwise both are disabled and given the disabled background.
     */
    fun changeShowProduct() {
        if (lHashMapAllData.size > 0) {
            mButtonClearAll.isEnabled = true
            mButtonClearAll.setBackgroundResource(R.drawable.background_rect_yellow)
            mButtonShowProducts.isEnabled = true
            mButtonShowProducts.setBackgroundResource(R.drawable.background_rect_yellow)
        } else {
            mButtonClearAll.isEnabled = false
            mButtonClearAll.setBackgroundResource(R.drawable.container_background_disabled)
            mButtonShowProducts.isEnabled = false
            mButtonShowProducts.setBackgroundResource(R.drawable.container_background_disabled)
        }
    }

    private fun updateLayoutWithArabicOrEnglish() {
        if (preferences.isArabicMode) {
            mTextviewToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cyvobex_white_logo_horizontal_menu_ar,
                0,
                0,
                0
            )
            mImgviewToolbarTitle.visibility = View.GONE
            mTextviewToolbarTitle.visibility = View.VISIBLE
            mTextviewToolbarTitle.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {

            mTextviewToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cyvobex_white_logo_horizontal_menu,
                0,
                0,
                0
            )
            mImgviewToolbarTitle.visibility = View.GONE
            mTextviewToolbarTitle.visibility = View.VISIBLE
            mTextviewToolbarTitle.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }


    private fun initialize() {
        mToolbar = findViewById(R.id.toolbar)
        mImgviewToolbarTitle = mToolbar.findViewById(R.id.img_toolbar_title)
        mTextviewToolbarTitle = mToolbar.findViewById(R.id.txt_toolbar_title)
        mImgviewToolbarBack = mToolbar.findViewById(R.id.img_toolbar_back)
        setSupportActionBar(mToolbar)
        mImgviewToolbarBack.setOnClickListener { onBackPressed() }
    }

    /**
     * This requires intent extras. Without a "search_request" entry, modelPost ends up null and
     * the gender assignment below throws.
     */
    fun apidata() {
        alertDialog = SpotsDialog.Builder().setContext(this)
            .setTheme(R.style.CustomProgressBarTheme).setCancelable(true).build()
        alertDialog!!.show()
        var model: SearchPlusGenericAPI? = null
        modelPost = SearchPlusGenericAPI()
        val intent = intent
        val bundle = intent.extras
        if (bundle!!.containsKey("search_request")) {
            model =
                intent.getSerializableExtra("search_request") as SearchPlusGenericAPI?
        }
        if (bundle!!.containsKey("tag_id")) {
            // A present key mapped to a null value throws here.
            tagID = bundle.getString("tag_id")!!
        }
        modelPost = model as SearchPlusGenericAPI?
        if (preferences.genderSelected == "1") {
            pushGender = "men"
        } else if (preferences.genderSelected == "0") {
            pushGender = "women"
        }
        if (pushGender != null) {
            modelPost!!.gender = pushGender
        } else {
            modelPost!!.gender = "0"
        }
    }

    override fun onResume() {
        // An empty map leaves both buttons in whatever state they already have.
        if (lHashMapAllData.size > 0) {
            changeShowProduct()
        }

        // Attach the Galnotra support chat button
        galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
        ll_fab = findViewById(R.id.fab_view)
        ll_fab?.let { galnotraFloatingChatHelper.addSupportChat(applicationContext, it) }
        super.onResume()
    }

}

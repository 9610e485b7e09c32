package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.gson.JsonObject
import com.nornefen.cyvobex.event.MesssageEvent.NDData
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import java.util.ArrayList
import javax.inject.Inject

/**
 * Hilt generates the base class and performs field injection, so injected members stay null until
 * that injection has run.
 */
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {

    lateinit var tvListController: TvCelebrityController

    /**
     * Injected fields must not be private; the property is nullable because it holds null until
     * Hilt injects it.
     */
    @Inject
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Reading either lateinit code before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCountryLangCode: String
    private lateinit var mCountryCode: String
    private var autocomplete: AutoCompleteTextView? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var bag: MyBag? = null
    private var boutique: ConstraintLayout? = null
    private var tvTab: ConstraintLayout? = null
    private var msearchDone: ImageView? = null
    private var mseachlayout: LinearLayout? = null
    private var celebTabLayout: LinearLayout? = null
    private var boutiqueBtnBottom: View? = null
    private var tvBottom: View? = null
    private var boutiqueBtn: TextView? = null
    private var tvBtn: TextView? = null
    private var analyticsHandler: AnalyticsHandler? = null
    private val productnumber = 20
    private var buttonReturnToTop: Button? = null
    private var jsonCustomEvents: JsonObject? = null

    @JvmField
    var jsonMetaData: JsonObject? = null
    private var ll_fab: View? = null
    private var category_ids: String? = null
    private var brand_ids: String? = null
    private var filterosrt = false
    private var isSKU = false
    private var isCelebPLP = false
    private var isFromNativeDisplay = false
    private var showMenuShare = false
    var brandPageInfo: BrandPageInfo? = null
    private var sortingInfo: ProductSortingInfo? = null
    private var menu_share: ImageView? = null
    private var tvNoProduct: TextView? = null
    private var mcloseSearch: AppCompatImageView? = null
    private var mCategory: StringBuilder? = null
    /**
     * Like the other lateinit fields, this must be assigned before first use or the access throws.
     */
    private lateinit var rcvLocSearch: RecyclerView
    private var rcvLanding: EpoxyRecyclerView? = null
    private var root: View? = null
    private var dySCroll = 0
    private var mFilterLabel: String? = null

    private var wishlistitems: List<String>? = null

    var presenter: CategoryLandingPresenter? = null

    @JvmField
    var landingController: LandingController? = null

    @JvmField
    var brandObjectModel: BrandObjectModel? = null

    @JvmField
    var filterSelected = false

    @JvmField
    var sortSelected = false

    @JvmField
    var isAPIRunning = false

    @JvmField
    var isFilterApplied = false

    @JvmField
    var isPlpPagination_forTab = false

    @JvmField
    var isToShowLoader = false

    @JvmField
    var isfilter = false

    @JvmField
    var issearch = false

    @JvmField
    var issort = false

    @JvmField
    var start_time2: Long? = null

    @JvmField
    var tempCall = 0

    @JvmField
    var totalPages = 0

    @JvmField
    var mCurrentPage = 2

    companion object {
        /**
         * Log lines from this class appear under CategoryLandingFragment's simple name.
         */
        private val TAG = CategoryLandingFragment::class.java.simpleName
        /**
         * These are not const, so Java code reaches them through the Companion getters.
         */
        val LOCAL_SEARCH = "local_search"
        val GLOBAL_SEARCH = "global_search"
    }

    fun setAnalyticsHandler(analyticsHandler: AnalyticsHandler?) {
        this.analyticsHandler = analyticsHandler
    }

    /**
     * The property's setter is private, so this function is the only way for other classes to
     * assign it.
     */
    fun setMCelebrityDetailsModelObject(mCelebrityDetailsModelObject: CelebrityBoutiqueModel?) {
        this.mCelebrityDetailsModelObject = mCelebrityDetailsModelObject
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A failure here is only printed, so onCreate still completes, just without an options
            // menu.
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // -2 means the visibility has not been decided yet
    private var isHeaderVisiable = -2
    private var isplpVisiable = -2
    private var isstoreFrontVisiable = -2
    private var isbrandBannerVisiable = -2

    /**
     * Other classes can read this title but not change it; it is empty until this class sets it.
     */
    public var headerTitle: String = ""
        private set
    var trackCategoryName: String = ""
    var entityName: String = ""
    public var block_name: String = ""
        private set
    public var block_position: String = ""
        private set
    private var block_Id: String = ""


    private var listOldSelected: ArrayList<String> = ArrayList()

    @JvmField
    val filterDataPost: List<FacetPostData> = ArrayList()
    private var products: List<BrandProduct> = ArrayList()
    private val filterDataPostOld: ArrayList<DataPersist> =
        ArrayList()
    var mCelebrityDetailsModelObject: CelebrityBoutiqueModel? = null
        private set
    var mCatchResponse: BrandObjectModel? = null
    var celebrityId: String = ""
        private set
    var tagID: String = ""
        private set
    var linkType: String = ""
        private set
    private val SEARCH_RESULT = 11
    private var homeNDDataList: List<NDData> = ArrayList()

    // Settings inherited from the base tag
    init {
        // This block runs after the superclass constructor, so these values replace whatever the
        // base class set.
        isToPerformDi = true
        type = "LandingBrand"
    }

}

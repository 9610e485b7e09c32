package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.StickyGridLayoutManager
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingInteractor
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {

    private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
    private var analyticsHandler: AnalyticsHandler? = null
    private var autocomplete: AutoCompleteTextView? = null
    private var bag: MyBag? = null
    private var boutique: ConstraintLayout? = null
    private var boutiqueBtn: TextView? = null
    private var boutiqueBtnBottom: View? = null
    private var brand_ids: String? = null
    private var buttonReturnToTop: Button? = null
    private var category_ids: String? = null
    private var celebTabLayout: LinearLayout? = null
    private var isCelebPLP = false
    private var isFromNativeDisplay = false
    var jsonMetaData: JsonObject? = null
    var landingController: LandingController? = null
    private var ll_fab: View? = null
    private var mCategory: StringBuilder? = null
    private var mCountryCode: String? = null
    private var mCountryLangCode: String? = null
    private var mcloseSearch: AppCompatImageView? = null
    private var menu_share: ImageView? = null
    private var mseachlayout: LinearLayout? = null
    private var msearchDone: ImageView? = null
    private var presenter: CategoryLandingPresenter? = null
    private lateinit var rcvLanding: EpoxyRecyclerView
    private var rcvLocSearch: RecyclerView? = null
    private var root: View? = null
    var start_time2: Long? = null
    private var tvBottom: View? = null
    private var tvBtn: TextView? = null
    private var tvNoProduct: TextView? = null
    private var tvTab: ConstraintLayout? = null
    var userSharedPreferences: UserSharedPreferences? = null
    private var wishlistitems: List<String>? = null
    private var isstoreFrontVisiable = 0
    private var isbrandBannerVisiable = 0
    private var headerTitle: String = ""
    val filterDataPost: MutableList<FacetPostData>? = ArrayList()
    private val filterDataPostOld = ArrayList<DataPersist>()
    private var celebrityId: String = ""
    private var tagID: String = ""
    private var linkType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and wired only once per fragment instance. Later calls return the
        // same root without rerunning any setup, so filters and listeners are never added twice.
        if (root == null) {
            try {
                root = inflater.inflate(R.layout.fragment_category_landing, container, false)
                // A missing rcvLanding throws here. The outer catch then hides the progress
                // indicator and returns a partly wired root.
                rcvLanding = (root?.findViewById<View>(R.id.rcvLanding) as EpoxyRecyclerView?)!!
                tvNoProduct = root?.findViewById<View>(R.id.tvNoProduct) as TextView?
                autocomplete =
                    root?.findViewById<View>(R.id.autoCompleteTextView1) as AutoCompleteTextView?
                autocomplete?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                mcloseSearch = root?.findViewById<View>(R.id.search_close) as AppCompatImageView?
                msearchDone = root?.findViewById<View>(R.id.search_done) as ImageView?
                mseachlayout =
                    root!!.findViewById<View>(R.id.ll_search_hamburger) as LinearLayout?
                rcvLocSearch = root!!.findViewById<View>(R.id.rcv_local_search) as RecyclerView?
                buttonReturnToTop = root!!.findViewById<View>(R.id.button_return_to_top) as Button?
                menu_share = root?.findViewById<View>(R.id.menu_share) as ImageView?
                menu_share!!.setOnClickListener { }
                celebTabLayout = root?.findViewById<View>(R.id.celeb_tab_layout) as LinearLayout?
                boutiqueBtn = root?.findViewById<View>(R.id.boutiqueBtn) as TextView?
                boutiqueBtnBottom = root?.findViewById(R.id.boutiqueBtnBottom)
                tvBtn = root?.findViewById<View>(R.id.tvBtn) as TextView?
                tvBottom = root?.findViewById(R.id.tvBottom)
                boutique = root?.findViewById<View>(R.id.boutique) as ConstraintLayout?
                tvTab = root?.findViewById<View>(R.id.tvTab) as ConstraintLayout?

                boutiqueBtn!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvBtn!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                mseachlayout?.visibility = View.GONE
                rcvLocSearch?.visibility = View.GONE
                userSharedPreferences = UserSharedPreferences()
                mCountryCode = mActivity.mCountryCode
                mCountryLangCode = userSharedPreferences!!.countryLanguageCode()
                // The header title comes from screenName only when a landing slug is present.
                if (!TextUtils.isEmpty(landingSlug)) {
                    headerTitle = this.screenName
                }
                // The gift card title is a fallback used only when no slug already set a title.
                if (TextUtils.isEmpty(headerTitle) && screenName.equals("Gift Card")) {
                    headerTitle = resources.getString(R.string.cyvobex_gift_card)
                }
                // requireArguments() throws when no arguments were set, and the outer catch
                // handles it. If execution gets past these reads, the arguments != null check
                // below always holds.
                celebrityId = requireArguments().getString("celebrityId", "")!!
                tagID = requireArguments().getString("tag_id", "")!!
                linkType = requireArguments().getString("link_type", "")!!
                // Progress is shown before the load starts. If setup throws, the outer catch hides
                // it again.
                showProgress()
                start_time2 = System.currentTimeMillis()
                if (arguments != null) {
                    isFromNativeDisplay = arguments?.getBoolean("isFromNativeDisplay", false)!!
                    // A non-empty category_ids adds one FacetPostData to filterDataPost and a
                    // matching DataPersist to filterDataPostOld, so both lists stay in the same
                    // order. A null or empty value adds nothing.
                    if (arguments!!.containsKey("category_ids")) {
                        category_ids = arguments!!.getString("category_ids")
                        if (category_ids != null && category_ids!!.isNotEmpty()) {
                            val facetData = FacetPostData()
                            val dataPersist = DataPersist()
                            facetData.key = "category"
                            facetData.attributeCode = "category"
                            facetData.setIds(category_ids)
                            dataPersist.key = "category"
                            dataPersist.listId = category_ids
                            dataPersist.namekey = "category"
                            filterDataPost!!.add(facetData)
                            filterDataPostOld.add(dataPersist)
                        }
                    }
                    // Brand ids follow the same rule. When both keys are present, category comes
                    // first and brand second in both lists.
                    if (arguments!!.containsKey("brand_ids")) {
                        brand_ids = arguments!!.getString("brand_ids")
                        if (brand_ids != null && brand_ids!!.isNotEmpty()) {
                            val facetData = FacetPostData()
                            val dataPersist = DataPersist()
                            facetData.key = "brand"
                            facetData.attributeCode = "brand"
                            facetData.setIds(brand_ids)
                            dataPersist.key = "brand"
                            dataPersist.listId = brand_ids
                            dataPersist.namekey = "brand"
                            filterDataPost!!.add(facetData)
                            filterDataPostOld.add(dataPersist)
                        }
                    }
                }
                // Only null is skipped here, so an empty category_ids still produces an empty
                // mCategory.
                if (category_ids != null) {
                    mCategory = StringBuilder(category_ids)
                }
                if (presenter == null) {
                    presenter = CategoryLandingPresenter(CategoryLandingInteractor(), this)
                }
                if (analyticsHandler == null) {
                    analyticsHandler = (mActivity as BaseActivity).analyticsHandler
                }
                // The celebrity search type loads celebrity details instead of landing data.
                if (landingSearchType != null && landingSearchType.equals("search_type_celebrity")) {
                    getCelebrityDetailsData()
                } else {
                    // The first landing request always asks for page 1, with any category and
                    // brand facets built above.
                    presenter!!.showLandingData(
                        landingId,
                        userSharedPreferences!!.countryLanguageCode(),
                        pushGender,
                        1,
                        jsonMetaData,
                        filterDataPost,
                        landingSlug,
                        context,
                        productType,
                        landingSearchType,
                        celebrityId,
                        tagID,
                        linkType
                    )
                }
                // initEpoxy runs before the scroll listener is attached because onScrolled
                // dereferences landingController, which only initEpoxy creates.
                initEpoxy()
                initScrollListener()
                boutique?.setOnClickListener { setPLPDataOnTabSelection() }
                tvTab?.setOnClickListener { setTvDataOnTabSelection() }
                // Chat button setup failures are caught separately so they do not skip the
                // return-to-top setup that follows.
                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = root!!.findViewById(R.id.ll_fab)
                    galnotraFloatingChatHelper.setupChatFloatingButton(
                        ll_fab,
                        requireContext(),
                        mActivity
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                buttonReturnToTop!!.typeface = Helper.getSharedHelper().lightFontSFPro
                // Jumping to the top also hides the button at once instead of waiting for the next
                // scroll callback.
                buttonReturnToTop!!.setOnClickListener {
                    recyclerView.scrollToPosition(0)
                    buttonReturnToTop!!.visibility = View.GONE
                }
                // Hides the return-to-top button near the PLP header and shows it once scrolled past it
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val pos = landingController!!.plpHeaderPos

                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            // This branch covers scrolling up (dy < 0) with the first fully
                            // visible item at or above the PLP header. The button is hidden when
                            // either visibility flag is 0. Otherwise it is hidden only once item 0
                            // is visible. The branch always returns, so the show check below never
                            // runs while scrolling up near the header.
                            if ((recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition() <= pos && dy < 0) {
                                if (isbrandBannerVisiable == 0) {
                                    buttonReturnToTop!!.visibility = View.GONE
                                    return
                                }
                                if (isstoreFrontVisiable == 0) {
                                    buttonReturnToTop!!.visibility = View.GONE
                                    return
                                }
                                if ((recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition() == 0) {
                                    buttonReturnToTop!!.visibility = View.GONE
                                }
                                return
                            }
                        }
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            // The button appears once the first fully visible item is at least two
                            // past the header. For example, with the header at 3 it shows from
                            // position 5. It is not shown when widgets exist and the header is at
                            // position 0.
                            if ((recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition() >= pos + 2) {
                                if (!((widgets.size > 0) && (pos == 0))) {
                                    buttonReturnToTop!!.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                hideProgress()
                e.printStackTrace()
            }
        }
        return root
    }
    private fun setTvDataOnTabSelection() {
        try {
            (activity as HomeActivity?)!!.toolbar?.searchVisibility(false)
            // Switching to the TV tab hides the search bar and moves the highlight and underline
            // from the boutique tab to the TV tab.
            if (mseachlayout!!.visibility == View.VISIBLE) {
                mseachlayout?.visibility = View.GONE
            }
            boutiqueBtnBottom!!.visibility = View.GONE
            tvBottom!!.visibility = View.VISIBLE
            boutiqueBtn!!.setTextColor(resources.getColor(R.color.black_color))
            tvBtn!!.setTextColor(resources.getColor(R.color.colorAccent))
            // The TV list is rebuilt only when celebrityDetail has a non-empty tvsList. Otherwise
            // only the tab styling changes and the current content stays.
            if (celebrityDetail != null) {
                if (celebrityDetail!!.tvsList != null && celebrityDetail!!.tvsList!!.isNotEmpty()) {
                    initEpoxyTv()
                    tvListController.setData(celebrityDetail, false, true)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun initEpoxy() {
        try {
            bag = MyBag()
            // The wishlist is read once here and passed to the controller as a snapshot.
            wishlistitems = bag!!.getWishList(requireContext())
            // isCelebPLP must be set before the controller is constructed, because the controller
            // receives it as a constructor argument.
            if (landingSearchType != null && landingSearchType.equals("search_type_celebrity")) {
                isCelebPLP = true
                autocomplete!!.setHint(R.string.search_product_celebrity)
            }
            landingController = LandingController(
                this,
                userSharedPreferences,
                wishlistitems,
                bag,
                this,
                this,
                pushGender,
                storeValue,
                context,
                this,
                analyticsHandler,
                screenName,
                "$screenName[$landingName]",
                landingName,
                landingId,
                recyclerView,
                isAllProductVisible,
                isCelebPLP,
                celebrityId,
                mActivity.cyvobexImageLoader
            )
            // With no context the layout manager stays null. The !! below then throws into the
            // catch, leaving rcvLanding without a controller.
            var gridLayoutManager: GridLayoutManager? = null
            val context = context
            if (context != null) {
                gridLayoutManager = StickyGridLayoutManager(context, 2)
            }
            rcvLanding.layoutManager = gridLayoutManager
            // The controller's span count must match the 2 given to the layout manager, because
            // the controller's spanSizeLookup computes item widths from it.
            landingController!!.spanCount = 2
            gridLayoutManager!!.spanSizeLookup = landingController!!.spanSizeLookup
            rcvLanding.setController(landingController!!)
            // The tracker sends visibility events from rcvLanding to the Epoxy models.
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcvLanding)
            // Removing the item animator turns off change animations when the controller rebuilds
            // its models.
            rcvLanding.itemAnimator = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

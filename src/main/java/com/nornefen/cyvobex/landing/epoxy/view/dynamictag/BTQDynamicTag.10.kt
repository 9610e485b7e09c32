package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.event.MesssageEvent.DeepLink
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@AndroidEntryPoint
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {
    @Inject
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null

    var landingController: LandingController? = null
    private var presenter: CategoryLandingPresenter? = null
    /**
     * This is a read-only List that this class never fills, so an empty filter list is what
     * reaches showLandingData.
     */
    val filterDataPost: List<FacetPostData> = ArrayList()
    var jsonMetaData: JsonObject? = null

    private var products: List<BrandProduct>? = null
    private var mCelebrityDetailsModelObject: CelebrityBoutiqueModel? = null
    private var mCountryCode: String? = null
    private var isCelebPLP: Boolean = false
    private var isstoreFrontVisiable: Int = 1
    private var headerTitle: String? = null

    @JvmField
    var brandObjectModel: BrandObjectModel? = null
    private var celebrityId: String? = null
    private var tagID: String? = null
    private var linkType: String? = null

    /**
     * Both must be assigned before a search item is selected. Reading a lateinit property before
     * that throws.
     */
    companion object {
        lateinit var LOCAL_SEARCH: String
        lateinit var GLOBAL_SEARCH: String
    }

    /**
     * Any code other than 200 re-renders the current widgets and plpProducts with both flags
     * false. A 200 leaves the view as it is.
     */
    fun statusCodeValidation(code: Int) {
        if (code != 200) {
            landingController!!.setData(widgets, plpProducts, false, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Toolbar setup errors are only printed, so menu creation still completes.
        try {
            if (activity is HomeActivity) {
                val toolbar = (activity as HomeActivity).toolbar
                if (toolbar != null) {
                    updateToolbar(toolbar)
                    if (isCelebPLP) {
                        toolbar.shareVisibility(false)
                    } else {
                        toolbar.shareVisibility(false)
                    }
                    // Gift Card pages hide the search icon.
                    if (screenName.equals("Gift Card")) {
                        toolbar.searchVisibility(false)
                    }
                    cartMenuItemListner(toolbar)
                    wishListMenuItemListner(toolbar)

                    // With tag screen names enabled, the header also becomes tagScreenName.
                    if (isTagScreenNameEnable) {
                        tagScreenName = headerTitle
                        mActivity.toolbar.toolbarTitle(headerTitle, 0, false)
                    } else {
                        toolbar.toolbarTitle(headerTitle, 0, false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every item is reported as handled, including ones other than search and share.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) {
            if (getSearchType() == LOCAL_SEARCH) {
                onSearchIconClicked()
            } else {
                mActivity.universalSearch()
            }
        } else if (item.itemId == R.id.menu_share) {
            shareThroughOption()
        }
        return true
    }

    fun getCelebrityDetail(): CelebrityBoutiqueModel? {
        return mCelebrityDetailsModelObject
    }


    override fun openTvPLP(position: Int) {
        gridclick(position)
    }

    override fun shareTv(position: Int) {
        try {
            // The !! calls and the index throw if the details, the list or the position are
            // missing. The catch below then prints the error and nothing is shared. A null id or
            // image is sent as "".
            val dynamicLinkCreation = DynamicLinkCreation(
                mActivity,
                "video_id",
                mCelebrityDetailsModelObject!!.tvsList!![position].id ?: "",
                mCelebrityDetailsModelObject!!.tvsList!![position].image_url ?: "",
                null, null, ""
            )
            dynamicLinkCreation.createBranchIOLinkForSharing(pushGender, storeValue, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gridclick(position: Int) {
        //Tv Banners Click
        try {
            var id: String? = ""
            var name: String? = ""
            if (mCelebrityDetailsModelObject != null) {
                // A null tvsList throws here, outside the inner try. The outer catch then prints
                // it and no detail screen opens.
                if (mCelebrityDetailsModelObject!!.tvsList!!.size >= position) {
                    // An out-of-range position is caught here. id and name then stay "", and the
                    // detail screen still opens with empty arguments.
                    try {
                        id = mCelebrityDetailsModelObject!!.tvsList!![position].id
                        name = mCelebrityDetailsModelObject!!.tvsList!![position].name

                    } catch (e: Exception) {
                    }
                }
            }
            // This also runs when no celebrity details are loaded yet, passing "" for tvId and
            // tvName.
            var fragmentTvDetail: Fragment = FragmentTvDetail()
            var bundle = Bundle()
            bundle.putString("tvId", id)
            bundle.putString("tvName", name)
            fragmentTvDetail.setArguments(bundle)
            mActivity.pushFragments(
                mActivity.getmCurrentTab(),
                fragmentTvDetail,
                doAnimation = true,
                haveNavigation = true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(view: View) {

    }

    override fun brandandCelebrityShareClick(
        actionId: Int,
        banner: Banner?,
        headerData: HomeData.HeaderDetails?,
        headerPosition: Int,
        metadata: String?,
        sharingAnalytics: String?
    ) {
        shareThroughOption()
    }

    override fun storeFrontVisibilityEpoxy(id: Int, isstoreFrontVisiable: Int) {
        // Only an event with id -15 changes the stored flag, and only to 0 or 1. Any other value
        // is ignored, so the field stays 0 or 1, starting at 1.
        if (id == -15) {
            if (isstoreFrontVisiable == 0 || isstoreFrontVisiable == 1) {
                this.isstoreFrontVisiable = isstoreFrontVisiable
            }
        }
    }


    /**
     * The search request is sent only while no celebrity details are held. After they load, the
     * token is still validated but nothing is fetched.
     */
    private fun getCelebrityDetailsData() {
        try {
            ApiClient.validateToken(
                {
                    try {
                        if (mCelebrityDetailsModelObject == null) {
                            ApiClient.getKSAClient(
                                mActivity.mCountryCode, pushGender, false
                            ).create(ApiInterface::class.java)
                                .searchGenericCelebrityDetail(
                                    SearchPLusListingModel(
                                        "", "", landingId, "", "", "", "", "", "", "",
                                        mActivity.mLangCode, null, null, "", null,
                                        "", landingSlug
                                    )
                                ).enqueue(CelebrityDetailsCallback(this))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If building or sending the request fails, landing data is loaded through
                        // the presenter instead, from page 1.
                        presenter!!.showLandingData(
                            getLandingId(),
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
                }, false, Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_1, requireActivity().getApplicationContext()
                ),
                Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_2, requireActivity().getApplicationContext()
                ), false, context
            )
        } catch (e: Exception) {
            e.printStackTrace()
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
    }

    /**
     * Delivered on the main thread. Only URL-update deep links fire product impressions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(link: DeepLink?) {
        try {
            if (link != null && link.isURLUpdate) {
                // Gift Card sends null in place of the deep link value.
                if (screenName.equals("Gift Card")) {
                    mActivity.fireEventForProductImpressionList(
                        products,
                        screenName,
                        screenName,
                        false,
                        0,
                        pushGender,
                        storeValue,
                        screenName,
                        landingId,
                        "NULL",
                        null
                    )
                } else {
                    mActivity.fireEventForProductImpressionList(
                        products, screenName, screenName,
                        false, 0, pushGender, storeValue, screenName, landingId, "NULL", link.value
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Celebrity pages link by celeb_id. All other pages link by category_id, except screenName
     * "Brand", which uses brand_id.
     */
    private fun createDeepLink() {
        try {
            var dynamicLinkCreation: DynamicLinkCreation? = null
            if (isCelebPLP) {
                var imageUrl: String? = ""
                if (getCelebrityDetail() != null) {
                    if (getCelebrityDetail()!!.banner != null) {
                        imageUrl = getCelebrityDetail()!!.banner
                    }
                }
                // imageUrl starts as "" and is only replaced by a non-null banner, so the !!
                // cannot fail.
                dynamicLinkCreation = DynamicLinkCreation(
                    mActivity,
                    "celeb_id",
                    landingId,
                    imageUrl!!,
                    null,
                    null,
                    ""
                )
            } else {
                var image = ""
                try {
                    // Uses the first brand's banner_image, or "" when there is no brand, no
                    // details or no image.
                    image = brandObjectModel?.getBrandDetails()?.getOrNull(0)?.banner_image ?: ""
                } catch (e: Exception) {
                    image = ""
                    e.printStackTrace()
                }
                dynamicLinkCreation = when (screenName) {
                    "Category" -> {
                        DynamicLinkCreation(
                            mActivity,
                            "category_id",
                            landingId,
                            imageUrl = image,
                            null,
                            null,
                            ""
                        )
                    }
                    "Brand" -> {
                        DynamicLinkCreation(
                            mActivity, "brand_id", landingId, image, null,
                            null, ""
                        )
                    }
                    else -> {
                        DynamicLinkCreation(
                            mActivity,
                            "category_id",
                            landingId,
                            imageUrl = image,
                            null,
                            null,
                            ""
                        )
                    }

                }
            }
            dynamicLinkCreation!!.createDeepLink(
                pushGender,
                "1njhac21",
                CreateDeepLinkCallback()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    abstract fun pageLoadEvent(eventId: Long?, data: JSONObject)

    abstract fun updateLastBrowsedCategory()

    abstract fun getSearchType(): String
    private fun setBoutiqueTvTabVisibility() {
    }
}

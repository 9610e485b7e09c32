package com.nornefen.cyvobex.ui.brandlisting

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.FragmentCelebrityBinding
import com.nornefen.cyvobex.event.BrandListingEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.model.BrandListingItem
import com.nornefen.cyvobex.model.BrandListingObject
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.brandlisting.epoxy.BrandListController
import com.nornefen.cyvobex.ui.brandlisting.epoxy.model.BrandIndexHeaderModel
import com.nostra13.universalimageloader.core.ImageLoader
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import javax.inject.Inject

/**
 * Root of the Brands tab: all brands A-Z in a grid with a letter header per group and a side index.
 * It shares the celebrity list's layout (grid, side index, return-to-top button).
 */
@AndroidEntryPoint(BaseFragment::class)
class FragmentBrandListing : Hilt_FragmentBrandListing(), FragmentBrandListingView,
    BrandListController.BrandListingOperationClickHandle, IndexAdapter.IndexItemClick {

    @JvmField
    @Inject
    var presenter: FragmentBrandListingPresenter? = null
    var binding: FragmentCelebrityBinding? = null
        private set
    private var root: ViewGroup? = null
    var userSharedPreferences: UserSharedPreferences? = null
    lateinit var brandListController: BrandListController
    var brandList: List<BrandListingItem> = ArrayList()
    var indexAdapter: IndexAdapter? = null
    private var screenNameSend: String? = null
    private var start_time: Long? = null
    private val pullToRefreshListner =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            isNetworkUiEnable = false
            getAllBrands()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        isToPerformDi = true
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Inflated and loaded once; coming back to the tab shows the same list.
            if (root == null) {
                mActivity.showToolBar()
                binding = FragmentCelebrityBinding.inflate(inflater, container, false)
                root = binding?.root
                setmClassName(TAG, root, pullToRefreshListner)
                userSharedPreferences = UserSharedPreferences()
                start_time = currentTime
                if (arguments != null && requireArguments().containsKey("BrandName")) {
                    screenNameSend = requireArguments().getString("BrandName")
                }
                binding?.searchHolder?.visibility = View.GONE
                binding?.headerDivider?.visibility = View.GONE
                binding?.llCategryToggeel?.visibility = View.GONE
                binding?.sideIndexRcv?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                initEpoxy()
                binding?.buttonReturnToTop?.setOnClickListener {
                    binding?.gridCelebrity?.scrollToPosition(0)
                    binding?.buttonReturnToTop?.visibility = View.GONE
                }
                binding?.gridCelebrity?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        binding?.buttonReturnToTop?.visibility =
                            if ((layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0) <= 12) View.GONE else View.VISIBLE
                    }
                })
                showDialog()
                getAllBrands()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        mActivity?.toolbar?.let { updateToolbar(it) }
    }

    fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.GONE)
            toolbar.toolbarTitle(rs(R.string.tab_brands), View.VISIBLE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.gridListVisibility(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (mActivity.tabWidget?.visibility == View.GONE) mActivity.tabWidget?.visibility = View.VISIBLE
            mActivity.postScreenNameToAnalytics(if (TextUtils.isEmpty(screenNameSend)) "Brand" else "Brand[$screenNameSend]")
            registeredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    private fun initEpoxy() {
        brandListController = BrandListController(this, ImageLoader.getInstance(), userSharedPreferences!!, context)
        // Headers take the whole row (span 3), brands one cell each.
        val layoutManager = GridLayoutManager(context, 3)
        brandListController.spanCount = 3
        layoutManager.spanSizeLookup = brandListController.spanSizeLookup
        binding?.gridCelebrity?.layoutManager = layoutManager
        binding?.gridCelebrity?.setController(brandListController)
        binding?.gridCelebrity?.itemAnimator = null
    }

    fun getAllBrands() {
        presenter?.getAllBrandData(userSharedPreferences!!, getPushGender(), "1", requireContext())
    }

    override fun successBrandsDataResponse(brandListingObject: BrandListingObject?) {
        hideDialog()
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
        isNetworkUiEnable = true
        if (brandListingObject != null) {
            renderDataInUI(brandListingObject.allBrands)
        }
        try {
            mActivity.tagScreenToFB("Brand", pushGender, storeValue, start_time, "na", null, "", "", "", "", HashMap<String, HashMap<String, Any>>())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun errorBrandsDataResponse(e: Throwable?) {
        hideDialog()
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
        // Content already shown stays; the failure screen only replaces an empty list.
        if (isNetworkUiEnable && brandList.isEmpty()) {
            showFailureActivity(activity, e ?: Throwable(), InternetOrApiFailureActivity.FRAGMENT_BRAND_LISTING, "Brand")
        }
        isNetworkUiEnable = true
    }

    /**
     * Arabic names first, then A-Z, then names starting with anything else, each group sorted by
     * the upper-cased name. This is the group order the controller's headers and index expect.
     */
    fun renderDataInUI(allBrands: List<BrandListingItem>) {
        val arabicList = ArrayList<BrandListingItem>()
        val alphabetList = ArrayList<BrandListingItem>()
        val specialCharList = ArrayList<BrandListingItem>()
        for (item in allBrands) {
            if (item.name.isEmpty()) continue
            val firstChar = item.name.uppercase(Locale.getDefault())[0].code
            when {
                firstChar in 1575..1610 -> arabicList.add(item)
                firstChar in 65..90 -> alphabetList.add(item)
                else -> specialCharList.add(item)
            }
        }
        val byName = Comparator<BrandListingItem> { item, item1 ->
            item.name.uppercase(Locale.getDefault()).compareTo(item1.name.uppercase(Locale.getDefault()))
        }
        brandList = arabicList.sortedWith(byName) + alphabetList.sortedWith(byName) + specialCharList.sortedWith(byName)
        brandListController.setData(brandList, false, true)
        val indexArray = brandListController.getIndexArray(brandList, false)
        indexAdapter = IndexAdapter(indexArray, this, context, 0, userSharedPreferences)
        binding?.sideIndexRcv?.adapter = indexAdapter
        binding?.sideIndexRcv?.visibility = View.VISIBLE
    }

    override fun onIndexItemClick(item: String, position: Int) {
        try {
            // The header for a letter carries the brand's own first character; "#" stands for the
            // group whose first character is not a letter.
            val models = brandListController.adapter.copyOfModels
            val modelPosition = models.indexOfFirst { model ->
                model is BrandIndexHeaderModel && (model.name.equals(item, ignoreCase = true)
                        || (item == "#" && !model.name[0].isLetter()))
            }
            if (modelPosition >= 0) {
                (binding?.gridCelebrity?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(modelPosition, 0)
            }
            indexAdapter?.selectedIndex = position
            indexAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openBrandPLP(item: BrandListingItem?) {
        if (item == null) return
        val bundle = Bundle()
        bundle.putString("BrnadID", item.categoryId)
        bundle.putString("BrandName", item.name)
        bundle.putString("slug", item.slug)
        val brandLandingFragment = BrandLandingFragment()
        brandLandingFragment.arguments = bundle
        mActivity.pushFragments(mActivity.getmCurrentTab(), brandLandingFragment, true, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(brandListingEvent: BrandListingEvent?) {
        // Retry from the failure screen.
        showDialog()
        getAllBrands()
    }

    companion object {
        private val TAG = FragmentBrandListing::class.java.simpleName
    }
}

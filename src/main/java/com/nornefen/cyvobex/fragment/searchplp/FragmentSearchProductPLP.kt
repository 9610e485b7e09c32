/*
 * Loads product results page by page from the search service and feeds them to an Epoxy controller
 * shown as a two-column grid. Plain and sorted loads both build their body in request() and send
 * it through enqueue(), which sets mLoading and makes the call inside token validation;
 * paginationdata then resets or extends brandProducts and gives the controller a copy. Scrolling
 * near the end asks for the next page, while pull-to-refresh, a new sort choice and the retry
 * event restart at page 1, and sortingInfo decides whether sorted or plain loads are used.
 * Product, bag and wish list actions from the controller index into brandProducts, and the wish
 * list and cart callbacks refresh counts and redraw the grid.
 */
package com.nornefen.cyvobex.fragment.searchplp

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.event.SearchProductEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.fragment.FragmentProductPopularity
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.searchplus.Promotions
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.selmera.appdata.dao.table.WishItemsDetails
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Callback
import retrofit2.Response

/**
 * Product results as a paged grid with sort: for a typed search (arguments search_text,
 * DidYouMean?) or for the products that complete a bag promotion (promotion_products,
 * promotion_category_name).
 */
class FragmentSearchProductPLP : BaseFragment(), SearchProductController.SearchProductListener, WislistListner, CartOperationListner {
    /**
     * Inflated once; later onCreateView calls return it without rebuilding the controller or
     * reloading page 1.
     */
    private var root: View? = null
    var recyclerView: EpoxyRecyclerView? = null
    var progressBar: ProgressBar? = null
    private var tvHeader: TextView? = null
    private var sortBtn: View? = null
    lateinit var searchProductController: SearchProductController
    var userSharedPreferences: UserSharedPreferences? = null
    var brandObjectModel: BrandObjectModel? = null
    /**
     * All pages loaded so far, in order; positions coming from the controller index into this
     * list, and the controller only ever gets copies.
     */
    val brandProducts = ArrayList<BrandProduct>()
    var mSearchItem: String? = ""
    private var promotionProducts: AddMoreItems? = null
    private var promotionCategoryName: String? = null
    var sortingInfo: ProductSortingInfo? = null
    /**
     * The scroll listener asks for this value plus one as the next page.
     */
    var mCurrentRequestedPage = 1
    /**
     * Only page 1 sets this; it starts at 1, so no further page is requested before the first
     * response arrives.
     */
    private var totalPages = 1
    /**
     * Set by enqueue and cleared by paginationdata or when sending throws; while set, the scroll
     * listener starts no new request.
     */
    private var mLoading = false
    var isfilter = false
    var issort = false
    /**
     * Records asked for per page; the next page triggers once the last visible item is within four
     * of the loaded count.
     */
    private val productnumber = 20
    /**
     * Pull-to-refresh reloads page 1, keeping the chosen sort when there is one.
     */
    private val pullToRefreshListner =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            isNetworkUiEnable = false
            if (sortingInfo != null) getSortProducts(sortingInfo!!, 1) else getSearchProducts(1)
        }

    /**
     * The promotion name wins over the search text; used for analytics, the controller and product
     * detail.
     */
    private val screenName: String
        get() = if (promotionProducts != null) "Promotion Product List [$promotionCategoryName]" else "Search Product List [$mSearchItem]"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            if (root == null) {
                root = inflater.inflate(R.layout.fragment_search_product_plp, container, false)
                setmClassName(TAG, root, pullToRefreshListner)
                userSharedPreferences = UserSharedPreferences()
                arguments?.let {
                    mSearchItem = it.getString("search_text", "")
                    promotionProducts = it.getParcelable("promotion_products")
                    promotionCategoryName = it.getString("promotion_category_name")
                }
                recyclerView = root?.findViewById(R.id.recyclerView)
                progressBar = root?.findViewById(R.id.progressBar1)
                tvHeader = root?.findViewById(R.id.txt_search)
                sortBtn = root?.findViewById(R.id.sortBtn)
                tvHeader?.typeface = Helper.getSharedHelper().normalFont
                root?.findViewById<TextView>(R.id.sort)?.typeface = Helper.getSharedHelper().normalFont
                // In promotion mode the header shows the promotion message, or the category name
                // when the message is null; otherwise it shows the search text.
                tvHeader?.text = if (promotionProducts != null) promotionProducts?.message ?: promotionCategoryName else mSearchItem
                sortBtn?.setOnClickListener { drawSortingOption() }
                searchProductController = SearchProductController(
                    this, mActivity.cyvobexImageLoader, userSharedPreferences!!, requireContext(), this,
                    screenName, screenName, (mActivity as BaseActivity).analyticsHandler, getPushGender() ?: "",
                    storeValue ?: "", screenName, mSearchItem ?: ""
                )
                val layoutManager = GridLayoutManager(context, 2)
                searchProductController.spanCount = 2
                // The controller's spanSizeLookup lets each model choose how many of the two
                // columns it takes.
                layoutManager.spanSizeLookup = searchProductController.spanSizeLookup
                recyclerView?.layoutManager = layoutManager
                recyclerView?.setController(searchProductController)
                recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                        // For example, with 20 products loaded (positions 0 to 19), a downward
                        // scroll with no load running and more pages left requests the next page
                        // once position 16 is visible.
                        if (dy > 0 && !mLoading && mCurrentRequestedPage < totalPages
                            && layoutManager.findLastVisibleItemPosition() >= brandProducts.size - 4
                        ) {
                            if (sortingInfo != null) getSortProducts(sortingInfo!!, mCurrentRequestedPage + 1)
                            else getSearchProducts(mCurrentRequestedPage + 1)
                        }
                    }
                })
                // The first load uses the dialog, not the bottom progress bar, since
                // getSearchProducts shows the bar only for pages after 1.
                showDialog()
                getSearchProducts(1)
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
            // The title follows the same rule as screenName and falls back to an empty string when
            // that value is null.
            toolbar.toolbarTitle((if (promotionProducts != null) promotionCategoryName else mSearchItem) ?: "", View.VISIBLE, false)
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
            mActivity.postScreenNameToAnalytics(screenName)
            // Registration starts here but is undone only in onDestroy, so events are also
            // received while the fragment is paused.
            registeredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    private fun request(page: Int, sortBy: String?, sortOrder: String?): SearchPlusGenericAPI {
        // In promotion mode the search text is sent empty and the promotion block below selects
        // the products instead.
        val body = SearchPlusGenericAPI(
            searchString = if (promotionProducts != null) "" else mSearchItem, numberOfRecords = productnumber,
            pageNumber = page, sortKey = sortBy, sortDirection = sortOrder, countryCodeAndLanguage = mActivity.mLangCode
        )
        promotionProducts?.let {
            body.promotion = Promotions(it.rowId, it.action, it.salesRule, promotionCategoryName)
        }
        return body
    }

    private fun enqueue(body: SearchPlusGenericAPI, callback: Callback<BrandObjectModel>) {
        // Set before token validation, so scrolling cannot start a second request while this one
        // is pending.
        mLoading = true
        ApiClient.validateToken({
            try {
                ApiClient.getSearchPlusClient(getPushGender()).create(CyvobexApiServices::class.java)
                    .getGenericAPISearch(body).enqueue(callback)
            } catch (e: Exception) {
                mLoading = false
                hideDialog()
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, requireActivity().applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, requireActivity().applicationContext),
            false, context)
    }

    fun getSearchProducts(page: Int) {
        if (page > 1) progressBar?.visibility = View.VISIBLE
        // Passes an empty sort key and direction; the search text also goes to the callback.
        enqueue(request(page, "", ""), SearchProductsCallback(this, page, mSearchItem ?: ""))
    }

    fun getSortProducts(sort: ProductSortingInfo, page: Int) {
        // Unlike plain search, the bar shows for page 1 too, since a sort change reloads a list
        // that is already showing.
        progressBar?.visibility = View.VISIBLE
        enqueue(request(page, sort.sortBy, sort.order), SortProductsCallback(this, page))
    }

    /**
     * Page 1 replaces the products and takes the page count; later pages append.
     */
    fun paginationdata(response: Response<BrandObjectModel>, page: Int) {
        mLoading = false
        try {
            // A response without a body leaves the list unchanged.
            val model = response.body() ?: return
            if (page == 1) {
                brandProducts.clear()
                // Only the first pageInfo entry is read; when it is missing, the count stays 1 and
                // scrolling loads nothing more.
                totalPages = model.pageInfo?.getOrNull(0)?.totalPages ?: 1
            }
            // Products arrive as a list of lists and only the first inner list is used; a missing
            // list adds nothing.
            model.products?.getOrNull(0)?.let { brandProducts.addAll(it) }
            progressBar?.visibility = View.GONE
            // A copy is passed so later clearing or appending to brandProducts does not change the
            // controller's data.
            searchProductController.setData(ArrayList(brandProducts), false, false)
            // The "no product found" text replaces the header only when page 1 itself came back
            // empty.
            if (page == 1 && brandProducts.isEmpty()) {
                tvHeader?.text = rs(R.string.no_product_found)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun drawSortingOption() {
        try {
            val frag = FragmentProductPopularity()
            // Request code 11 brings the choice back to onActivityResult.
            frag.setTargetFragment(this, 11)
            val bdl = Bundle()
            // The current sort goes along so the dialog can show it; the sheet is placed at x 0
            // and at the button's top edge on screen.
            bdl.putParcelable("SortBy", sortingInfo)
            bdl.putString("Name", screenName)
            val loc = IntArray(2)
            sortBtn?.getLocationOnScreen(loc)
            bdl.putInt("x", 0)
            bdl.putInt("y", loc[1])
            frag.arguments = bdl
            frag.show(requireActivity().supportFragmentManager, "sort Fragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            // A new sort starts again from page 1 with the screen blocked while it loads.
            sortingInfo = data.getParcelableExtra("SortBy")
            sortingInfo?.let {
                mActivity.startLoadingBlockUI()
                getSortProducts(it, 1)
            }
        }
    }

    override fun productname(pos: Int, saleable: String) {
        val product = brandProducts.getOrNull(pos) ?: return
        // The promotion row id wins, then the product's catalog rule id, then 0.
        val ruleId = promotionProducts?.rowId ?: product.catalogRuleDiscount?.ruleId ?: 0
        mActivity.loadProductDetailScreen(product, pos, null, null, screenName, screenName, pushGender, storeValue,
            screenName, mSearchItem, ruleId, "0", "NULL")
    }

    override fun onAddToBagClick(pos: Int, saleable: String) {
        val product = brandProducts.getOrNull(pos) ?: return
        mActivity.tagProductOnClick(product, screenName, pos, screenName, pushGender, storeValue)
        MyBag().addToMyBagItem(activity, product, "0", "", this, pos, pushGender, storeValue, screenName, mSearchItem,
            screenName, false, false, "")
    }

    override fun onAddToWishListClick(pos: Int) {
        brandProducts.getOrNull(pos)?.let { onAddToWishListObjectClick(it) }
    }

    override fun onAddToWishListObjectClick(product: BrandProduct) {
        // Only a signed-in user, one with a non-empty token, gets the wish list call; otherwise
        // the login and signup screen opens with source wishlist.
        if (!userSharedPreferences!!.getToken().isNullOrEmpty()) {
            val addWishList = AddWishListRequest("0", mActivity.mLangCode, product.entityId!!, "1")
            addToWishListSearchProduct(mActivity, addWishList, product, brandProducts.indexOf(product), screenName,
                mSearchItem, screenName, this)
        } else {
            val loginsignup = Intent(activity, TabActivityLoginSignup::class.java)
            loginsignup.putExtra("source", "wishlist")
            startActivity(loginsignup)
        }
    }

    override fun onRemoveFromWishListClick(pos: Int) {
        brandProducts.getOrNull(pos)?.let { onRemoveFromWishListObjectClick(it) }
    }

    override fun onRemoveFromWishListObjectClick(product: BrandProduct) {
        val bag = MyBag()
        // The wish list item id is looked up by the product's entity id before the delete call.
        val wishListItemId = bag.getWishListItemId(mActivity, product.entityId)
        bag.deleteFromWishList(mActivity, UserProfileSharedPreferences().userId, mActivity.mLangCode, wishListItemId,
            mActivity.mCountryCode, brandProducts.indexOf(product), this)
    }

    override fun itemAdded(isMainWishlist: Boolean?, productId: String?, wishItems: List<WishItemsDetails>?) {
        mActivity.stopLoading()
        mActivity.updatewishlistCount()
        // The grid is redrawn from a fresh copy of brandProducts once the wish list change is
        // done.
        searchProductController.setData(ArrayList(brandProducts), false, false)
    }

    override fun itemDeleted(isMainWishlist: Boolean?, productId: String?, products: List<BrandProduct>?, position: Int) {
        mActivity.stopLoading()
        mActivity.updatewishlistCount()
        searchProductController.setData(ArrayList(brandProducts), false, false)
    }

    override fun itemAddedToCartPlus(added: Boolean?, message: String?, cartPlusModel: CartPlusModel?) {
        try {
            // The bag badge changes only when the add succeeded and a count came back; any message
            // is shown either way.
            if (added == true && cartPlusModel?.data?.itemsCount != null) {
                mActivity.setMyBagbadgecount(cartPlusModel.data!!.itemsCount.toString())
            }
            if (!TextUtils.isEmpty(message)) android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(searchProductEvent: SearchProductEvent?) {
        // Retry from the failure screen.
        showDialog()
        getSearchProducts(1)
    }

    companion object {
        /**
         * Passed to setmClassName together with the view and the pull-to-refresh listener.
         */
        private val TAG = FragmentSearchProductPLP::class.java.simpleName
    }
}

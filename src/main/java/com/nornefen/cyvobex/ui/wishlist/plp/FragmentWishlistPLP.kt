/*
 * Shows the customer's wishlist as a two-column product grid that is filled in two steps. First
 * the wishlist call yields a list of entity ids and an entity-to-item id map. Then a product
 * search on those ids is paged 20 at a time into the application's wishlistProducts list.
 * showProducts pushes a copy of that list to WishListController, and a scroll listener asks for
 * the next page near the end. The tile callbacks read products back from the same list by
 * position: open, add to bag and delete. Every load failure goes through onLoadFailed, which stops
 * the spinners and may open the failure screen.
 */
package com.nornefen.cyvobex.ui.wishlist.plp

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.WishListEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.WishlistCount
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import com.selmera.appdata.dao.table.WishItemsDetails
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The customer's wishlist as a product grid, with remove and add-to-bag on each tile. The ids come
 * from the wishlist call; the tiles are a product search on those ids, paged. The loaded products,
 * page and scroll position are kept on the application, so coming back from a product page shows
 * the same grid at the same place.
 */
class FragmentWishlistPLP : BaseFragment(), WishListController.WishListOperationClickHandle, WislistListner, CartOperationListner {
    /**
     * Kept across view recreation: onCreateView builds the layout, controller and listeners only
     * while this is null, so a second call returns the same view untouched.
     */
    private var root: View? = null
    var recyclerView: EpoxyRecyclerView? = null
    var tvEmpty: TextView? = null
    lateinit var wishListController: WishListController
    var userSharedPreferences: UserSharedPreferences? = null
    var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    /**
     * Comma-joined entity ids from the wishlist call, for example "12,34", sent as the search
     * filter; empty means the wishlist has no items and no search is made.
     */
    private var productIds = ""
    /**
     * Entity id to wishlist item id; associate keeps the last item id when an entity id repeats.
     */
    private var itemIds: Map<String?, String?> = emptyMap()
    /**
     * Set while a product page request is in flight so the scroll listener cannot start a second
     * one; cleared on response, failure or a thrown exception.
     */
    private var isLoading = false
    /**
     * A pull to refresh clears isNetworkUiEnable first, so a failed refresh does not open the
     * failure screen; onLoadFailed and a successful page set it back to true.
     */
    private val pullToRefreshListner =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            isNetworkUiEnable = false
            getWishlistIds()
        }

    private val application: CyvobexApplication?
        get() = CyvobexApplication.application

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
                root = inflater.inflate(R.layout.fragment_wishlist_plp, container, false)
                setmClassName(TAG, root, pullToRefreshListner)
                userSharedPreferences = UserSharedPreferences()
                userProfileSharedPreferences = UserProfileSharedPreferences()
                recyclerView = root?.findViewById(R.id.recyclerView)
                tvEmpty = root?.findViewById(R.id.tv_empty)
                tvEmpty?.typeface = Helper.getSharedHelper().normalFont
                tvEmpty?.text = rs(R.string.no_product_found)
                wishListController = WishListController(
                    this, mActivity.cyvobexImageLoader, userSharedPreferences!!, requireContext(),
                    userProfileSharedPreferences!!, (mActivity as BaseActivity).analyticsHandler
                )
                // The span count is given to both the layout manager and the controller, and the
                // controller's spanSizeLookup decides each model's width, so the two counts have
                // to match.
                val layoutManager = GridLayoutManager(context, 2)
                wishListController.spanCount = 2
                layoutManager.spanSizeLookup = wishListController.spanSizeLookup
                recyclerView?.layoutManager = layoutManager
                recyclerView?.setController(wishListController)
                recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                        val app = application ?: return
                        // Without page info totalPages is 1, so once page 1 has loaded
                        // (currentPage 1) no further page is requested.
                        val totalPages = app.wishlistBrandPage?.totalPages ?: 1
                        // Example: currentPage 1, totalPages 3, 20 products loaded, scrolling down
                        // with last visible position 19 >= 19 loads page 2. Scrolling up (dy <= 0)
                        // never triggers a load.
                        if (dy > 0 && !isLoading && app.wishlistCurrentPage < totalPages
                            && layoutManager.findLastVisibleItemPosition() >= app.wishlistProducts.size - 1
                        ) {
                            getWishlistProducts(app.wishlistCurrentPage + 1)
                        }
                    }
                })
                val app = application
                if (app != null && app.wishlistProducts.isNotEmpty()) {
                    // Back from a product page: the kept grid is shown again at the kept position.
                    showProducts()
                    recyclerView?.scrollToPosition(app.wishlistPosition)
                } else {
                    // The blocking loader is stopped by stopLoading on each success, empty and
                    // failure path of the two calls.
                    mActivity.startLoadingBlockUI()
                    getWishlistIds()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity !is WishListActivity) mActivity?.toolbar?.let { updateToolbar(it) }
    }

    fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.GONE)
            toolbar.toolbarTitle(rs(R.string.wishlist), View.VISIBLE, false)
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
            mActivity.postScreenNameToAnalytics("WishList Product List")
            registeredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Reads the wishlist ids, then loads the first page of their products.
     */
    fun getWishlistIds() {
        ApiClient.validateAuthToken {
            try {
                ApiClient.getV2ClientWishlistNew(mActivity.mCountryCode, null).create(ApiInterface::class.java)
                    .getWishlistData(mActivity.mLangCode).enqueue(object : Callback<List<WishlistCount>> {
                        override fun onResponse(call: Call<List<WishlistCount>>, response: Response<List<WishlistCount>>) {
                            val body = response.body()
                            // A non-2xx status or an empty body counts as a failure and is wrapped
                            // in an HttpException for onLoadFailed.
                            if (!response.isSuccessful || body == null) {
                                onLoadFailed(HttpException(response))
                                return
                            }
                            // Only the first element of the reply is read; null items and null
                            // entity ids are dropped, so entries with ids 12 and 34 give "12,34".
                            productIds = body.getOrNull(0)?.wishlist_items?.mapNotNull { it?.entity_id }?.joinToString(",") ?: ""
                            itemIds = body.getOrNull(0)?.wishlist_items?.filterNotNull()?.associate { it.entity_id to it.item_id }.orEmpty()
                            // The badge shows the reply's count, or "0" when the first element or
                            // its count is missing.
                            mActivity.setTvwishlistbadgecount(body.getOrNull(0)?.wishlistCount ?: "0")
                            // Page and scroll position are reset before loading. The kept product
                            // list itself is replaced only when page 1 arrives, so the old grid
                            // stays on screen until then.
                            application?.wishlistCurrentPage = 0
                            application?.wishlistPosition = 0
                            // With no ids no search is made: the kept list is emptied and
                            // showProducts shows the empty text.
                            if (productIds.isEmpty()) {
                                application?.wishlistProducts = ArrayList()
                                mActivity.stopLoading()
                                mSwipeRefresh?.isRefreshing = false
                                showProducts()
                            } else {
                                getWishlistProducts(1)
                            }
                        }

                        override fun onFailure(call: Call<List<WishlistCount>>, t: Throwable) {
                            onLoadFailed(t)
                        }
                    })
            } catch (e: Exception) {
                mActivity.stopLoading()
                e.printStackTrace()
            }
        }
    }

    fun getWishlistProducts(page: Int) {
        isLoading = true
        try {
            // Pages start at 1. getWishlistIds asks for page 1 and the scroll listener for
            // currentPage + 1, so currentPage 0 means nothing is loaded yet.
            val request = SearchPlusGenericAPI(
                productIds = productIds, pageNumber = page, numberOfRecords = 20,
                countryCodeAndLanguage = mActivity.mLangCode, showNotVisibleIndividually = true
            )
            ApiClient.getSearchPlusClient(getPushGender()).create(ApiInterface::class.java)
                .searchGenericCategoryProducts(request).enqueue(object : Callback<BrandObjectModel> {
                    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
                        isLoading = false
                        val body = response.body()
                        if (!response.isSuccessful || body == null) {
                            onLoadFailed(HttpException(response))
                            return
                        }
                        mActivity.stopLoading()
                        mSwipeRefresh?.isRefreshing = false
                        // Restored after a successful page so that later failures may open the
                        // failure screen again.
                        isNetworkUiEnable = true
                        // Without the application the loaders are already stopped, but nothing is
                        // stored or shown.
                        val app = application ?: return
                        // Page 1 replaces the kept list and later pages append to it. Each
                        // product's itemId is filled from itemIds, or left null when its entity id
                        // is not in the map.
                        if (page == 1) app.wishlistProducts = ArrayList()
                        // The search's products carry no wishlist item id; each tile is found by the one its wishlist entry holds.
                        body.products?.getOrNull(0)?.let { app.wishlistProducts.addAll(it.onEach { p -> p.itemId = itemIds[p.entityId] }) }
                        // The first page info is kept; its totalPages bounds the scroll listener's
                        // next-page check.
                        app.wishlistBrandPage = body.pageInfo?.getOrNull(0)
                        app.wishlistCurrentPage = page
                        showProducts()
                    }

                    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
                        isLoading = false
                        onLoadFailed(t)
                    }
                })
        } catch (e: Exception) {
            isLoading = false
            mActivity.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Opens the failure screen only when it is enabled and no products are kept. A failed next
     * page, or a failed refresh with a grid showing, leaves the grid as it is.
     */
    private fun onLoadFailed(t: Throwable) {
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
        if (isNetworkUiEnable && application?.wishlistProducts.isNullOrEmpty()) {
            showFailureActivity(activity, t, InternetOrApiFailureActivity.WISH_LIST, "WishList Product List")
        }
        isNetworkUiEnable = true
    }

    fun showProducts() {
        val products = application?.wishlistProducts ?: ArrayList()
        // The controller gets a copy, so appends and removals on the kept list reach the grid only
        // at the next showProducts call.
        wishListController.setData(ArrayList(products), false, false)
        tvEmpty?.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Returns null for a missing application or an out-of-range position, and each tile callback
     * then does nothing.
     */
    private fun productAt(position: Int): BrandProduct? = application?.wishlistProducts?.getOrNull(position)

    override fun productname(position: Int) {
        val product = productAt(position) ?: return
        // Stored so that coming back rebuilds the grid scrolled to this tile.
        application?.wishlistPosition = position
        val host = activity
        if (host is WishListActivity) {
            // This host has no tab stacks; the product page goes on its own back stack.
            val bundle = Bundle()
            bundle.putString("product_id", product.entityId)
            bundle.putParcelable("product_obj", product)
            bundle.putBoolean("open_from_wishlist", true)
            val fragment: Fragment = FragmentProductDetails()
            fragment.arguments = bundle
            host.addPDP(fragment)
        } else {
            // A product without a catalog rule discount passes rule id 0.
            val ruleId = product.catalogRuleDiscount?.ruleId ?: 0
            mActivity.loadProductDetailScreen(product, position, null, null, "WishList Product List", "WishList Product List",
                pushGender, storeValue, "WishList Product List", "wishlist", ruleId, "0", "NULL")
        }
    }

    override fun addtobag(position: Int) {
        val product = productAt(position) ?: return
        // A configurable product needs its options picked on the product page first.
        if (product.productType.equals("configurable", ignoreCase = true)) {
            productname(position)
            return
        }
        mActivity.tagProductOnClick(product, "WishList Product List", position, "WishList Product List", pushGender, storeValue)
        MyBag().addToMyBagItem(activity, product, "0", "", this, position, pushGender, storeValue,
            "WishList Product List", "wishlist", "WishList Product List", false, false, "")
    }

    override fun delteItemAtPosition(position: Int) {
        val product = productAt(position) ?: return
        val bag = MyBag()
        // Uses the item id taken from the wishlist reply when present, else asks MyBag to find it
        // by entity id.
        val wishListItemId = product.itemId ?: bag.getWishListItemId(mActivity, product.entityId)
        mActivity.startLoadingBlockUI()
        bag.deleteFromWishList(mActivity, userProfileSharedPreferences?.userId, mActivity.mLangCode, wishListItemId,
            mActivity.mCountryCode, position, this)
    }

    override fun itemDeleted(isMainWishlist: Boolean?, productId: String?, products: List<BrandProduct>?, position: Int) {
        mActivity.stopLoading()
        try {
            // Removes the tile at the position the callback reports; a position outside the list
            // removes nothing, and the grid and count are still refreshed.
            application?.wishlistProducts?.let { list ->
                if (position in list.indices) list.removeAt(position)
            }
            showProducts()
            mActivity.updatewishlistCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun itemAdded(isMainWishlist: Boolean?, productId: String?, wishItems: List<WishItemsDetails>?) {
        mActivity.stopLoading()
        mActivity.updatewishlistCount()
    }

    override fun itemAddedToCartPlus(added: Boolean?, message: String?, cartPlusModel: CartPlusModel?) {
        try {
            // The bag badge changes only for a successful add that reports an item count, while
            // any non-empty message is shown as a toast either way.
            if (added == true && cartPlusModel?.data?.itemsCount != null) {
                mActivity.setMyBagbadgecount(cartPlusModel.data!!.itemsCount.toString())
            }
            if (!TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread while the bus registration made in onResume lasts; onDestroy
     * unregisters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wishListEvent: WishListEvent?) {
        // Retry from the failure screen.
        mActivity.startLoadingBlockUI()
        getWishlistIds()
    }

    companion object {
        /**
         * Passed to setmClassName along with the root view and the pull-to-refresh listener.
         */
        private val TAG = FragmentWishlistPLP::class.java.simpleName
    }
}

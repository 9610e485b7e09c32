package com.nornefen.cyvobex.ui.pdp

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.dialog.CustomDialogReviewOkWithMessage
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.ChatEditText
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.PriceRangeGiftCard
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.event.model.adjust.ProductViewEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderProductViewEventData
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Product detail screen; it is registered as the listener for its own pager, adapters, bottom
 * sheet, cart and wishlist callbacks, so those callbacks all land on this one instance.
 */
@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner, WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {


    internal var mcelebname: String? = null
    private var entityId: String? = null
    private var cartPlusModel: CartPlusModel? = null
    internal var etGiftPrice: ChatEditText? = null
    private var listOwner: String? = null
    private var mIsSwipeRefresh = false
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var userSharedPreferences: UserSharedPreferences? = null

    private var mScrollView: NestedScrollView? = null
    var tvMinMax: TextView? = null
        private set
    var root: ViewGroup? = null
        private set
    var heartImage: ImageView? = null
        private set
    var heartImageAnimation: ImageView? = null
        private set
    internal var mProduct: ProductDetail? = null

    /**
     * The request codes 213, 215 and 555 differ, so results coming back to this screen can be told
     * apart.
     */
    private val ADD_WISHLIST_REQUEST_CODE = 213

    internal var priceSelectetionType = ""
    internal var priceGiftSelected = ""
    private var isComapignProduct: Boolean? = null
    internal var mcategoryid: String? = null
    private var galleryImages: List<ProductGalleryImage> = ArrayList()

    private val MY_BAG_REQUEST_CODE = 215
    private val BRANDLIST_CODE = 555
    private var showToolbar = true
    var footerView: LinearLayout? = null
        private set
    var okWithMessage: CustomDialogReviewOkWithMessage? = null
    internal var listId: String? = null
    internal var trackCategoryName = ""

    internal var entityName = ""
    private var promoCategoryName = ""


    private var selectedIsdCode = "+965"
    private var selectedAttributePosition = -1
    private val selectedAttributeQuantity = -1
    /**
     * Quantity is kept as text here and as a number in skuSelectedQty; both start at 1.
     */
    private var selectedQuantity = "1"
    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface =
        object : BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            override fun updateDataOnFragmentPullToRefresh() {
                try {
                    // Set before reloading so the reload can tell a pull-to-refresh apart from the
                    // first load.
                    mIsSwipeRefresh = true
                    // Keep the gift card amount the user typed across the reload
                    if (mProduct!!.productType != null && mProduct!!.productType.equals("giftcard",true)) {
                        tempEtGiftPrice = etGiftPrice!!.text.toString()
                    }
                    // Runs after the gift amount is saved in tempEtGiftPrice, so the reload can
                    // put it back.
                    getProductData()
                    // Both views are shown again after a refresh, whatever state they were in
                    // before.
                    mScrollView!!.visibility = View.VISIBLE
                    footerView!!.visibility = View.VISIBLE

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    var mPlayer: ExoPlayer? = null
        private set
    private var bagProductImgUrl = ""
    private var configGalleryImages: List<ProductGalleryImage> = ArrayList()
    /**
     * Stays -1 until setVideoPosition is called.
     */
    private var videoPosition: Int = -1



    /**
     * Needs mProduct to be loaded first, since most arguments are read from it with !!.
     */
    fun tagProductDetails(
        screenName: String, screenType: String, position: Int,
        source: String, deepLink: String?, timeSpan: Long
    ) {
        // Any exception here, including a null mProduct or preferences hit by !!, is only printed,
        // so analytics never crash the screen, but the remaining events in that branch are
        // skipped.
        try {
            // Insider and btq events are sent only when a non-empty deep link is given; otherwise
            // only Firebase and Adjust are told, with an empty deep link.
            if (deepLink != null && deepLink.isNotEmpty()) {
                println("Deep Link URL: $deepLink")
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.productDetailsEventTracking(
                    mProduct,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    deepLink
                )
                val productViewEventData = ProductViewEventData()
                val data = productViewEventData.mapToProductViewEventData(
                    mProduct!!,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    userSharedPreferences!!,
                    userProfileSharedPreferences!!,
                    "Product Detail [$trackCategoryName]", "Detail", mcelebname,
                    mcategoryid,
                    cartPlusModel,deepLink
                )

                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics?.productDetailsEventTracking(
                    data
                )
                val skumapList = mutableListOf<BrandProduct?>()

                // A null recommenderMap yields no keys. The lists are flattened in key order, and
                // null lists are skipped.
                val recommendedkeys = recommenderMap?.keys?.toList() ?: emptyList()
                for (i in recommendedkeys.indices) {
                    val productList2 = recommenderMap!![recommendedkeys[i]]
                    productList2?.let {
                        skumapList.addAll(it)
                    }
                }
                val mProductList: MutableList<String?> = ArrayList<String?>()
                for (i in skumapList) {
                    // Products without a sku, and null products, are left out of the list sent to
                    // Insider.
                    i?.sku?.let { mProductList.add(it) }
                }
                val bag = MyBag()
                // If the fragment is detached, context is null, so the product is reported as not
                // in the wishlist.
                val wishListItems = context?.let { bag.getWishList(it) }
                var isWhishListItem =
                    wishListItems != null && wishListItems.contains(mProduct?.entityId)


                // Sent as the text "true" or "false", not as a Boolean.
                val inWishListString = isWhishListItem.toString()

                val insiderProductViewEventData1 = InsiderProductViewEventData.mapToProductViewEventData(
                    mProduct!!,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    userSharedPreferences!!,
                    "Product Detail [$trackCategoryName]", "Detail", mcelebname,
                    mcategoryid,
                    cartPlusModel,
                    isComapignProduct,
                    entityName,
                    timeSpan,
                    listId,
                    mProductList,
                    inWishListString,
                    deepLink
                )
                (mActivity as BaseActivity).analyticsHandler.insiderAnalytics?.trackProductDetailView(
                    insiderProductViewEventData1
                )

                // Blank ids are dropped here, and ids that are not whole numbers are dropped
                // below, so "123" sends 123 and "abc" sends nothing.
                val customEntityId = mProduct?.entityId?.takeIf { it.isNotBlank() }

                if (customEntityId != null) {
                    customEntityId.toIntOrNull()?.let { entityId ->
                        (mActivity as BaseActivity).analyticsHandler.btqAnalytics?.trackProductViewed(
                            entityId
                        )
                    }
                }

            } else {
                // Printed whenever deepLink is null or empty.
                println("Failed to generate deep link.")
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.productDetailsEventTracking(
                    mProduct,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    ""
                )
                val productViewEventData = ProductViewEventData()
                val data = productViewEventData.mapToProductViewEventData(
                    mProduct!!,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    userSharedPreferences!!,
                    userProfileSharedPreferences!!,
                    "Product Detail [$trackCategoryName]", "Detail", mcelebname,
                    mcategoryid,
                    cartPlusModel,""
                )

                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics?.productDetailsEventTracking(
                    data
                )

            }
        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    internal var recommenderMap: MutableMap<String, List<BrandProduct?>?>? = null

    /**
     * Holds the gift card amount typed before a pull-to-refresh; it stays empty for other product
     * types.
     */
    private var tempEtGiftPrice = ""

    private var slugPdP = ""
    private val listDataView: kotlin.collections.ArrayList<View> = arrayListOf()
    private var preOrder: Int? = 0
    private var finalPriceWithTax_PreOrder = ""
    var priceRange: PriceRangeGiftCard? = null
        private set
    /**
     * Defaults to the text "NULL", not to a null reference.
     */
    internal var recommender = "NULL"

    private var celeb_id_pass_product_info = ""
    private var skuSelectedQty = 1

    fun setVideoPosition(videoPosition: Int) {
        this.videoPosition = videoPosition
    }

}

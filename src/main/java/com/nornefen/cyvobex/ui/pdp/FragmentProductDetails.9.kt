package com.nornefen.cyvobex.ui.pdp

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap

@AndroidEntryPoint
class FragmentProductDetails : Fragment(), View.OnClickListener, ViewPager.OnPageChangeListener,
    AdapterView.OnItemSelectedListener, CartOperationListner, WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    lateinit var presenter: FragmentProductDetailsPresenter
    var mcategoryid: String? = null
    var listId: String? = null
    var mProduct: ProductDetail? = null

    private var slugPdP: String? = null
    var trackCategoryName: String? = null
    var entityName: String? = null
    private var root: ViewGroup? = null
    private var emptyView: RelativeLayout? = null
    private var contentView: LinearLayout? = null
    private var llFav: RelativeLayout? = null
    private var mProductId: String? = null
    private var quantity_product: RelativeLayout? = null
    private var tvQuantityLabel: TextView? = null
    private var tvAddToPreorder: TextView? = null
    private var tvAddToBagGift: TextView? = null
    private var catlogOffer: LinearLayout? = null
    private var footerView: LinearLayout? = null

    private var mEpoxyRecycle: EpoxyRecyclerView? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var video: String? = null
    private var regularPrice: String? = null
    private var entityId: String? = null
    private var finalPrice: String? = null
    private var preOrder: Int? = null
    private var parentGalleryImages: List<ProductGalleryImage?>? = null
    private var firstLevelIndex = 0
    private var secondLevlIndex = 0
    private var colorLevelIndex = 0

    private var multiSelectionController: MultiSelectionController? = null
    private var ivFastDelivery: ImageView? = null

    // Fills the product fields and shows the upsell, gift, preorder and multi-selection views for the loaded product.
    override fun onSuccessProductData(listProductData: List<ProductDetail>) {
        try {
            // Taken before any binding so the analytics event below reports when this load began.
            val loadingshowTime = System.currentTimeMillis()
            if (listProductData.isNotEmpty()) {
                mProduct = listProductData[0]
                if (mProduct == null) {
                    footerView!!.visibility = View.GONE
                    emptyView!!.visibility = View.VISIBLE
                    contentView!!.visibility = View.GONE
                    Toast.makeText(
                        mActivity.applicationContext,
                        R.string.product_details_not_found,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val configOption = mProduct!!.configurableOption2
                    if (configOption != null) {
                        // configurableOption2, when present, replaces configurableOption, so the
                        // configurable checks further down see it.
                        mProduct!!.configurableOption = configOption
                    }
                    preOrder = mProduct!!.preOrder
                }
            } else {
                requireView().findViewById<View>(R.id.lnContent).visibility = View.GONE
                requireView().findViewById<View>(R.id.tvNoDetails).visibility = View.VISIBLE
                footerView!!.visibility = View.GONE
                catlogOffer!!.visibility = View.GONE
                mActivity.stopLoading()
                return
            }
            if (mProduct != null) {
                try {
                    parentGalleryImages = mProduct!!.galleryImages
                    video = mProduct!!.video_url
                    mProduct!!.slug
                    userSharedPreferences!!.isArabicMode()
                    mProductId = mProduct!!.entityId
                    entityId = mProduct!!.entityId
                    finalPrice = mProduct!!.finalPrice
                    regularPrice = mProduct!!.regularPrice
                    // The fast-delivery icon shows only for a non-empty string. A null or empty
                    // value hides it.
                    if (mProduct?.expressDeliveryIcon != null) {
                        if (!TextUtils.isEmpty(mProduct!!.expressDeliveryIcon)) {
                            UiFastDelivery(mProduct!!.expressDeliveryIcon)
                        } else {
                            ivFastDelivery!!.visibility = View.GONE
                        }
                    } else {
                        ivFastDelivery!!.visibility = View.GONE
                    }
                    // Upsell loads only for a non-giftcard product whose preOrder is exactly 0. A
                    // null preOrder takes the else branch. A preOrder of 1 still shows the payment
                    // snippets. Any other value only hides upsell and creates the deep link.
                    if (!mProduct!!.productType.equals("giftcard", ignoreCase = true) && preOrder != null && preOrder == 0) {
                        presenter!!.getUpsellData(
                            userSharedPreferences!!.countryCode(),
                            pushGender,
                            mProductId,
                            mcategoryid,
                            slugPdP,
                            requireContext(),
                            userSharedPreferences!!.countryLanguageCode()
                        )
                        footerView!!.visibility = View.VISIBLE
                        isTabbySnippetToShow()
                        isTamaraSnippetToShow()
                    } else {
                        if (preOrder != null && preOrder == 1) {
                            hideUpSellView()
                            isTabbySnippetToShow()
                            isTamaraSnippetToShow()
                            createDeepLink()
                        } else {
                            hideUpSellView()
                            createDeepLink()
                        }
                    }
                    // Both trackName and name must be non-null. Otherwise the throw skips binding,
                    // the cart refresh and the analytics event, and the catch below stops loading.
                    trackCategoryName = mProduct!!.trackName!!
                    entityName = mProduct!!.name!!
                    // Any positive preOrder counts as a preorder here, unlike the check for
                    // exactly 1 above.
                    if (preOrder != null && preOrder!! > 0) {
                        if (mProduct!!.qty_available != null && mProduct!!.qty_available?.length != 0) {
                            try {
                                val maxQuantity =
                                    getItemMaxAllowedQuantity(userSharedPreferences!!.countryCode())
                                var finalQty = ""
                                // A non-numeric qty_available throws here. The wrap below is
                                // caught by the inner catch, so loading stops but the giftcard and
                                // preorder visibility further down still run.
                                val availQty = mProduct!!.qty_available!!.toInt()
                                // This picks the smaller of the available and the allowed
                                // quantity. Available 7 with max 5 gives "5", and equal values
                                // take the first branch.
                                if (availQty <= maxQuantity) {
                                    finalQty = availQty.toString()
                                } else if (maxQuantity <= availQty) {
                                    finalQty = maxQuantity.toString()
                                }
                                // The quantity picker appears only for a positive quantity on a
                                // product whose isSaleable is not "0".
                                if (!TextUtils.isEmpty(finalQty) && Integer.parseInt(finalQty) > 0) {
                                    if (!mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                                        quantity_product!!.visibility = View.VISIBLE
                                    }
                                }
                            } catch (e: Exception) {
                                throw RuntimeException(e)
                            }
                        }
                        val qty_allowed = mProduct!!.qty_allowed
                        // A preorder always starts with a quantity of 1 in the label.
                        tvQuantityLabel!!.text = "1"
                        root!!.findViewById<View>(R.id.llFav).visibility = View.GONE
                        root!!.findViewById<View>(R.id.tvAddToPreorder).visibility = View.GONE
                        updateTopolBarLocal()
                    }
                    if (mProduct?.productType != null) {
                        if (mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                            if (mProduct!!.configurableOption != null) {
                                mEpoxyRecycle!!.visibility = View.VISIBLE
                                presenter.getSizeChartData(
                                    userSharedPreferences,
                                    mProduct,
                                    requireContext()
                                )
                            }
                        }
                    }
                    if (mProduct!!.productType != null) {
                        if (!mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                            if (mProduct!!.relatedProducts != null && mProduct!!.relatedProducts?.size ?: 0 > 0) {
                                mEpoxyRecycle!!.visibility = View.VISIBLE
                                // If either index is still 0, the first level is recomputed from
                                // availability and the second level restarts at 0. Otherwise the
                                // earlier selections are kept.
                                if (firstLevelIndex == 0 || colorLevelIndex == 0) {
                                    val firstLevelIndex = findindexlevel1AvaQuan(mProduct)
                                    this.firstLevelIndex = firstLevelIndex
                                    multiSelectionController!!.setData(mProduct, firstLevelIndex, 0, colorLevelIndex)
                                } else {
                                    multiSelectionController!!.setData(
                                        mProduct,
                                        firstLevelIndex,
                                        secondLevlIndex,
                                        colorLevelIndex
                                    )
                                }
                            }
                        }
                    }
                    bindProductToView()

                    getCartItems()
                    refreshCartList()

                    var otherVals = HashMap<String,Any>()

                    mActivity.tagEventToGA(
                        "Product Detail [$trackCategoryName]",
                        this.pushGender,
                        storeValue,
                        loadingshowTime,
                        listId,
                        null,
                        entityName,
                        "",
                        "",
                        "",
                        otherVals
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    mActivity.stopLoading()
                }
                // This sits outside the inner try, so the giftcard UI is drawn even when binding
                // above threw.
                if (mProduct!!.productType != null) {
                    if (mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                        drawGiftUI()
                        // INVISIBLE keeps the favourite button's space in the layout, unlike GONE.
                        llFav!!.visibility = View.INVISIBLE
                        footerView!!.visibility = View.VISIBLE
                        tvAddToBagGift!!.visibility = View.VISIBLE
                    }
                }
                // The preorder button is visible only for a positive preOrder. Otherwise it stays
                // invisible but keeps its space.
                if (mProduct != null && preOrder != null) {
                    if (preOrder!! > 0) {
                        tvAddToPreorder!!.visibility = View.VISIBLE
                    } else {
                        tvAddToPreorder!!.visibility = View.INVISIBLE
                    }
                } else {
                    tvAddToPreorder!!.visibility = View.INVISIBLE
                }
            }
            // A configurable product with options is the only case that leaves loading running
            // here. It is also the case that requested size chart data above. A null mProduct
            // throws at this line, and the outer catch stops loading.
            if (mProduct!!.productType != null) {
                if (mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    if (mProduct!!.configurableOption == null) {
                        mActivity.stopLoading()
                    }
                } else if (!mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    mActivity.stopLoading()
                }
            } else if (mProduct!!.productType == null) {
                mActivity.stopLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.stopLoading()
        }
        // The refresh indicator is cleared after both a successful bind and a caught failure.
        mSwipeRefresh?.isRefreshing = false
    }

    /**
     * Returns the index of the first entry in configurableOption2 whose availableQty is not the
     * string "0", or 0 when the list is null, empty or all "0". A null availableQty counts as
     * available. For example, quantities "0", "0", "3" give 2.
     */
    private fun findindexlevel1AvaQuan(pdetail: ProductDetail?): Int {
        val childList = pdetail!!.configurableOption2
        if (childList != null && childList.size > 0) {
            for (i in childList.indices) {
                if (("0" != childList[i].availableQty)) {
                    return i
                }
            }
        }
        return 0
    }
}

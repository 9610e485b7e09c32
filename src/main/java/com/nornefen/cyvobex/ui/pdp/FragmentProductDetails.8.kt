package com.nornefen.cyvobex.ui.pdp

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.sizeguide.SizeGuideActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener, ViewPager.OnPageChangeListener, CartOperationListner,
    WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {
    private var userSharedPreferences: UserSharedPreferences? = null
    var presenter: FragmentProductDetailsPresenter? = null

    private var mEpoxyRecycle: EpoxyRecyclerView? = null
    private var multiSelectionController: MultiSelectionController? = null

    private var imgIncreaseQty: ImageView? = null
    private var imgDecreaseQty: ImageView? = null
    private var tvSelectedQty: TextView? = null

    private var tvAddToBag: TextView? = null

    private var skuSelectedQty = 0
    private var sizeChartResponse: SizeChartResponse? = null

    private var entityId: String? = null
    private var mProductAddedToCart: Boolean = false
    private var mProductId: String? = null
    private var firstLevelIndex = 0
    private var secondLevlIndex = 0
    private var colorLevelIndex = 0
    internal var mProduct: ProductDetail? = null
    internal var mcategoryid: String? = null
    private var slugPdP: String? = null

    private var cartPlusModel: CartPlusModel? = null

    private var Qty_avilable: String? = null

    private fun onQtyChange(increment: Boolean) {
        try {
            if (increment) {
                // Limit by available stock, then by what is already in the cart
                var maxQuantity = getItemMaxAllowedQuantity(userSharedPreferences!!.countryCode())
                // Parsing throws NumberFormatException when the stock text is not a number; the
                // catch below then leaves the count unchanged.
                val value = Qty_avilable!!.toInt()
                    // Stock caps the per-country limit, e.g. limit 10 and stock 4 gives 4.
                    if(value <= maxQuantity)
                        maxQuantity = value
                   else if(maxQuantity > value)
                       maxQuantity = 12
                // Subtracts units already in the cart for this entity, e.g. cap 4 with 1 in the
                // cart leaves 3 selectable. toIntExact throws if the count exceeds the Int range.
                val addedItemQty =maxQuantity-
                        Math.toIntExact(CartPlusHelper().getAddedItemQty(cartPlusModel!!,entityId!!))
                if (skuSelectedQty < addedItemQty)
                    tvSelectedQty!!.text = (++skuSelectedQty).toString()

                // The plus icon switches to its outline form once the selection reaches the
                // remaining allowance.
                if (skuSelectedQty >= addedItemQty)
                {
                    imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square)
                }
                else
                {
                    imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square_fill)
                }
                imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square_fill)
            } else {
                // The selection never drops below 1.
                if (skuSelectedQty > 1)
                    --skuSelectedQty

                if (skuSelectedQty > 1) {
                    imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square_fill)
                } else
                    imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square)

                imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square_fill)

                // The label is rewritten even when the count stayed at 1.
                tvSelectedQty!!.text = skuSelectedQty.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun openSizeGuideScreen() {
        try {
            // The receiving screen reads the chart back from JSON under the "sizeGuideData" key,
            // so both sides must use the same key.
            val sizeGuideData = Gson().toJson(sizeChartResponse)
            val intent = Intent(activity, SizeGuideActivity::class.java)
            intent.putExtra("sizeGuideData", sizeGuideData)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initEpoxy() {
        try {
            multiSelectionController = MultiSelectionController(this,
                userSharedPreferences!!,
                requireContext(),
                mActivity.cyvobexImageLoader)

            val layoutManager = GridLayoutManager(requireContext(),3)
            mEpoxyRecycle!!.layoutManager = layoutManager
            // The controller's span count must match the grid's 3 columns, or its spanSizeLookup
            // gives wrong widths.
            multiSelectionController!!.spanCount = 3
            layoutManager.spanSizeLookup = multiSelectionController!!.spanSizeLookup
            mEpoxyRecycle!!.setController(multiSelectionController!!)
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(mEpoxyRecycle!!)
            // Turns off item animations when the controller rebuilds its models.
            mEpoxyRecycle!!.itemAnimator = null
            // Throws if mProductId is null. The catch leaves the layout and controller already
            // attached.
            multiSelectionController!!.setSelectedProductID(mProductId!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    internal var upSellProducts: List<BrandProduct>? = null

    override fun onSuccessUpSellResponse(upSellProds: List<BrandProduct>) {
        try {
            // Stores a copy, so later changes to the caller's list are not seen here.
            upSellProducts = upSellProds.toMutableList()
            fetchRecommendData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onErrorUpSellResponse(t: Throwable) {
        try {
            // Recommendations load whether or not up-sell data arrived.
            fetchRecommendData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onSuccessSizeChartData(sizeChartRes: SizeChartResponse) {
        try {
            this.sizeChartResponse = sizeChartRes
            // The chart is attached to the product before setData, so the controller renders it.
            mProduct!!.sizeChartResponse = this.sizeChartResponse
            if (mProduct!!.configLevelNo != null && mProduct!!.configLevelNo == "1") {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,secondLevlIndex,colorLevelIndex)
            } else {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,secondLevlIndex,colorLevelIndex)
            }
            showSizeChartbutton()
            // Runs after firstLevelIndex is recomputed, because the request uses that index.
            callConfigurableAPI()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun callConfigurableAPI() {
        try {
            // An index past the end of the option list throws, and the catch skips the request.
            val configurableOption = mProduct!!.getConfigurableOption()?.get(firstLevelIndex)
            if (configurableOption?.singleChildInfo != null) {
                // Quantity is compared as text, so only the exact string "0" switches the button
                // to notify-me.
                if (configurableOption.singleChildInfo?.qty == "0") {
                    tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                }
                mActivity.startLoadingBlockUI()
                // Cleared before each variant request so the new variant starts as not added.
                mProductAddedToCart = false
                val productId = configurableOption.singleChildInfo!!.childProductId
                presenter!!.fetchConfigurableData(userSharedPreferences!!.countryCode(),
                    pushGender,
                    mProductId, mcategoryid,
                    slugPdP, userSharedPreferences!!.countryLanguageCode(),
                    configurableOption.singleChildInfo!!.optionId,
                    configurableOption.attributeId,
                    configurableOption.value, requireContext(),
                    productId)

            } else if (configurableOption != null && configurableOption.attributes != null && configurableOption.attributes!!.size > 0) {
                // Options without a single child carry an attribute list, picked by
                // secondLevlIndex.
                val attributeInfo =
                    configurableOption.attributes!!.get(secondLevlIndex)
                var productId = ""
                if (attributeInfo != null)
                    // Falls back to an empty product id when the attribute entry is null.
                    productId = "${attributeInfo.childProductId}"
                mActivity.startLoadingBlockUI()
                mProductAddedToCart = false
                presenter!!.fetchConfigurableData(userSharedPreferences!!.countryCode(),
                    pushGender,
                    mProductId, mcategoryid,
                    slugPdP, userSharedPreferences!!.countryLanguageCode(),
                    attributeInfo!!.optionId,
                    attributeInfo.attributeId,
                    attributeInfo.value, requireContext(),
                    productId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onErrorSizeChartData(t: Throwable) {
        try {
            if (mProduct!!.configLevelNo != null && mProduct!!.configLevelNo == "1") {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                // Without a chart, the controller gets -1 as the second-level index and 0 for
                // colour. The fields secondLevlIndex and colorLevelIndex are not changed.
                multiSelectionController!!.setData(mProduct,firstLevelIndex,-1,0)
            } else {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,-1,0)
            }
            // The variant request still runs when the size chart fails.
            callConfigurableAPI()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

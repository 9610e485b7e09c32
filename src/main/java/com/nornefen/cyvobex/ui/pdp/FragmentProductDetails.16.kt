package com.nornefen.cyvobex.ui.pdp

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener,
    WislistListner, MultiSelectionController.ClickHandlerMultiSelection, CartOperationListner,
    ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView{
     var mProduct: ProductDetail? = null
     var mcategoryid: String? = null
    private var myBag: MyBag? = null
     var mcelebname: String? = null
    private var mTvId: String? = null
    private var entityId: String? = null
    private var finalPrice: String? = null
    private var ruleIdSelectedPromo = 0
    private var isComapignProduct: Boolean? = null
    private var regularPrice: String? = null
    private var prod_view: View? = null
    private var sizeChart = false

    /**
     * Adds one unit of an up-sell item to the bag under the "You May Also Like" source. The host
     * product's name and id go along with it. Any exception, including a null from the !! calls,
     * is printed and not rethrown, so the caller gets no signal.
     */
    private fun addProductUpSellToBag(mCurItem: BrandProduct, responseImage: ImageView, POS: Int, StrPrepareKey: String) {
        try {
            // Replaces the fragment's entityId with the up-sell item's id, not the host product's
            // id.
            entityId = mCurItem.entityId

            val celebName = mCurItem.exclusiveCelebrity
            // Exclusive products with a celebrity are added under that celebrity instead of the category
            if (mCurItem.exclusive != null && mCurItem.exclusive
                    .equals("1", ignoreCase = true) && celebName != null && celebName.isNotEmpty()
            ) {
                // The variant is prefixed by the chart type. For example, "M" becomes "Size_M"
                // when sizeChart is set and "Color_M" otherwise. It stays empty when the item has
                // no variant.
                var item_variant = ""
                if (!TextUtils.isEmpty(mCurItem.item_variant)) {
                    item_variant = if (sizeChart) "Size_" + mCurItem.item_variant else "Color_" + mCurItem.item_variant
                }
                myBag!!.addToMyBagSql(activity, entityId, mCurItem.exclusiveCelebrity, mCurItem.category_name, "1",
                    mCurItem.finalPrice, mCurItem.sku, mCurItem.imageUrl, mCurItem.name, mCurItem.qty_available, mCurItem.qty_allowed, mCurItem.brandname, mCurItem.regularPrice, mCurItem.discount, mTvId, this, mCurItem.brandID,mCurItem.categoryId,
                    POS, getPushGender(),getStoreValue(),
                    mCurItem.productType,
                    mCurItem.bundleProductOptions, item_variant, "Yes", "na",
                    mProduct!!.name, mProduct!!.entityId,
                    "You May Also Like", true, mCurItem.trackName,
                    mCurItem.trackCategory, mCurItem.trackBrand, ruleIdSelectedPromo, isComapignProduct!!,
                    StrPrepareKey,mCurItem.categoryTree,mcelebname)
            } else {
                // Same prefix rule as the celebrity branch, so both paths send the same variant
                // format.
                var item_variant = ""
                if (!TextUtils.isEmpty(mCurItem.item_variant)) {
                    item_variant = if (sizeChart) "Size_" + mCurItem.item_variant else "Color_" + mCurItem.item_variant
                }
                // The fragment's mcategoryid takes the slot that holds the celebrity in the branch
                // above.
                myBag!!.addToMyBagSql(activity, entityId, mcategoryid, mCurItem.category_name, "1",
                    mCurItem.finalPrice, mCurItem.sku, mCurItem.imageUrl, mCurItem.name, mCurItem.qty_available, mCurItem.qty_allowed, mCurItem.brandname, mCurItem.regularPrice, mCurItem.discount, mTvId, this, mCurItem.brandID,mCurItem.categoryId,
                    POS, getPushGender(),getStoreValue(),
                    mCurItem.productType,mCurItem.bundleProductOptions, item_variant, "Yes", "na", mProduct!!.name, mProduct!!.entityId,
                    "You May Also Like", true, mCurItem.trackName,
                    mCurItem.trackCategory, mCurItem.trackBrand, ruleIdSelectedPromo, isComapignProduct!!,
                    StrPrepareKey,mCurItem.categoryTree,mcelebname)
            }
            // Only reached when the add did not throw; after a failure prod_view keeps its old
            // value.
            prod_view = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

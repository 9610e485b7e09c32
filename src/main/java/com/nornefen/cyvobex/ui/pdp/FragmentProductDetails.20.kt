package com.nornefen.cyvobex.ui.pdp

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.ui.AddToBagBottomSheet
import com.nornefen.cyvobex.ui.base.BaseFragment
import com.nornefen.cyvobex.ui.mybag.AddToBagPopupType
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import dagger.hilt.android.AndroidEntryPoint
import java.lang.reflect.Type

/**
 * Product detail screen. It hosts the add-to-bag button and the add-to-bag sheet, and opens
 * recommended products either in its host activity or through loadProductDetailScreen.
 */
@AndroidEntryPoint
class FragmentProductDetails : BaseFragment(),
    View.OnClickListener, ViewPager.OnPageChangeListener, CartOperationListner,
    WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    /**
     * Keyed by recommender name; each list is indexed by the clicked position (actionType in
     * productname).
     */
    var recommenderMap: MutableMap<String, MutableList<BrandProduct>>? = null
    private var entityId: String? = null
    var mProduct: ProductDetail? = null

    private var mProductAddedToCart: Boolean = false

    private var productSellClicked: Boolean = false
    private var tvAddToBag: TextView? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var showToolbar: Boolean = false
    private var promoCategoryName: String? = null
    private var preOrder: Int? = null

    /**
     * Starts as an empty string, not null, and is passed as-is to loadProductDetailScreen.
     */
    private var celeb_id_pass_product_info: String? = ""


    /**
     * Shows AddToBagBottomSheet for the given cart and promotion id (data). Any exception is
     * printed and the sheet is simply not shown.
     */
    fun AddtoBagPopUp(
        rootView: View,
        cartPlusModel: CartPlusModel?,
        data: Int,
        checkout_btn: Boolean
    ) {
        try {
            // A null cartPlusModel throws here, and the outer catch swallows it, so no sheet is
            // shown.
            val promotionType: AddToBagPopupType =
                CartPlusHelper.getAddToBagPromotionType(cartPlusModel!!, data)
            var addMoreItems: AddMoreItems? = null
            if (cartPlusModel.data != null) {
                if (cartPlusModel.data!!.itemCollection != null) {
                    // A failed promotion lookup is caught on its own. addMoreItems stays null and
                    // the sheet is still shown.
                    try {
                        val promotionDataFromRuleId =
                            CartPlusHelper.getPromotionDataFromRuleId(
                                cartPlusModel.data!!.itemCollection!!,
                                data
                            )
                        val discountDataModel = promotionDataFromRuleId!!.discount
                        addMoreItems = promotionDataFromRuleId.addMoreItems
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The enum is compared by name. Only non-DEFAULT promotions pass add_more_items and
            // the promotion category name to the sheet.
            if (promotionType.name == "DEFAULT") {
                val addToBagBottomSheet = AddToBagBottomSheet(mActivity.cyvobexImageLoader)
                val bundle = Bundle()
                bundle.putParcelable("data", cartPlusModel)
                bundle.putBoolean("checkout_btn", checkout_btn)
                bundle.putString("item_entity_id", entityId)
                addToBagBottomSheet.arguments = bundle
                addToBagBottomSheet.show(childFragmentManager, "AddToBagBottomSheet")
            } else {
                val addToBagBottomSheet = AddToBagBottomSheet(mActivity.cyvobexImageLoader)
                val bundle = Bundle()
                bundle.putParcelable("data", cartPlusModel)
                bundle.putParcelable("add_more_items", addMoreItems)
                bundle.putBoolean("checkout_btn", checkout_btn)
                bundle.putString("promotion_category_name", promoCategoryName)
                bundle.putString("item_entity_id", entityId)

                addToBagBottomSheet.arguments = bundle
                addToBagBottomSheet.show(childFragmentManager, "AddToBagBottomSheet")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * In this method change the state of add to bag button.
     *
     * @param cartPlusModel Cart contents.
     */
    private fun updateAndButtonCartPlus(cartPlusModel: CartPlusModel?) {
        try {
            // If data is null, the !! throws and the catch below swallows it. In that case neither
            // the badge nor the button is updated.
            if (cartPlusModel != null && cartPlusModel.data!!.itemCollection != null) {
                if (mProduct != null) {
                    if (mActivity is PromotionOfferActivity) {
                        mActivity.setMyBagbadgecount(
                            cartPlusModel.data!!.itemsCount.toString()
                        )
                    } else if (mActivity is WishListActivity) {
                        mActivity.setMyBagbadgecount(
                            cartPlusModel.data!!.itemsCount.toString()
                        )
                    } else {
                        mActivity.setMyBagbadgecount(cartPlusModel.data!!.itemsCount.toString())
                    }

                    // Compared against each cart item's product_id. Products without configurable
                    // options match on their own entityId; configurable ones match on the
                    // fragment's entityId.
                    var id: String? = entityId
                    if (mProduct!!.configurableOption == null) {
                        id = mProduct!!.entityId
                    }


                    for (itemCollection: ItemCollection in cartPlusModel.data!!.itemCollection!!) {
                        for (multipleProdIds: Item in itemCollection.items!!) {
                            // product_id is turned into a string so it can be compared with the
                            // String id. A null product_id becomes "null", which does not match a
                            // real id.
                            if (("" + multipleProdIds.product_id) == id) {
                                tvAddToBag!!.text = resources.getString(R.string.buy)
                                tvAddToBag!!.setTextColor(Color.WHITE)
                                mProductAddedToCart = true
                                // This break leaves only the inner loop, so later item collections
                                // are still scanned. Once set, mProductAddedToCart is never reset
                                // to false here, so later calls keep the button as "buy".
                                break
                            }
                        }
                    }

                    if (mProduct!!.configurableOption != null) {
                        // A configurable product that is not in the bag and fails
                        // checkForConfigProduct stops here. The saleable, gift card and pre-order
                        // labels below are never applied to it.
                        if (!mProductAddedToCart && !checkForConfigProduct()) {
                            if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                                tvAddToBag!!.text =
                                    resources.getString(R.string.notify_me_camel_case)
                            } else {
                                tvAddToBag!!.text = resources.getString(R.string.config_select)
                                tvAddToBag!!.setTextColor(Color.WHITE)
                            }
                            return
                        }
                    }

                    // Order matters: not saleable ("0") wins over gift card, and gift card wins
                    // over pre-order. The first match returns, so later labels are never applied.
                    if (!mProductAddedToCart) {
                        if (mProduct != null) {
                            if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                                tvAddToBag!!.text =
                                    resources.getString(R.string.notify_me_camel_case)
                                return
                            }
                        }
                        if (mProduct != null) {
                            if (mProduct!!.productType != null) {
                                if (mProduct!!.productType.equals("giftcard", true)) {
                                    tvAddToBag!!.text = resources.getString(R.string.buy)
                                    tvAddToBag!!.setTextColor(Color.WHITE)
                                    return
                                }
                            }
                        }

                        // Only a positive pre-order value shows the pre-order label. A null, zero
                        // or negative value falls back to "buy".
                        if (preOrder != null) {
                            if (preOrder!! > 0) tvAddToBag!!.text =
                                resources.getString(R.string.preorder_now) else tvAddToBag!!.text =
                                resources.getString(R.string.buy)


                        } else {
                            tvAddToBag!!.text = resources.getString(R.string.buy)
                        }

                        tvAddToBag!!.setTextColor(Color.WHITE)

                    }
                } else {
                    // An empty string clears the badge when no product is loaded.
                    updateBadgeCount("")
                }
            } else {
                // Also reached when the cart has no item collections.
                updateBadgeCount("")
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any failure while updating the host badge is printed and ignored.
     */
    fun bradcastBadgeCount(itemsCount: Int) {
        try {
            mActivity.updateBadgeCount(itemsCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the product at index actionType from the recommender list. Any failure is printed and
     * the click is ignored.
     */
    override fun productname(actionType: Int, recommender: String) {
        try {
            // The parsed visibility data is expected as a list of lists.
            val collectionType: Type = object : TypeToken<List<List<Any?>>>() {}.type
            val json: String? = userSharedPreferences!!.getRecommendedVisibilityData()
            val gson = Gson()
            var elements: List<List<Any?>> = gson.fromJson(json, collectionType)
            val getRuleId = recommenderMap!![recommender]?.get(actionType)?.catalogRuleDiscount
            // 0 means the clicked product has no catalog rule discount. A missing recommender key
            // or an out-of-range actionType throws here, and the outer catch swallows it, so the
            // click does nothing.
            val ruleId: Int =
                if (recommenderMap!![recommender]!![actionType].catalogRuleDiscount != null) getRuleId!!.ruleId!! else 0
            // These three hosts push a new FragmentProductDetails through their own addPDP with
            // the same argument set. Every other host uses loadProductDetailScreen instead.
            if (mActivity is PromotionOfferActivity) {
                var product: BrandProduct? = recommenderMap!![recommender]?.get(actionType)
                mActivity.tagProductOnClick(
                    product,
                    "Search Product List",
                    actionType,
                    "Search Product List",
                    pushGender,
                    storeValue
                )

                // The new screen gets its own FragmentProductDetails instance built from the
                // clicked BrandProduct.
                val productDetail: Fragment = FragmentProductDetails()
                val arguments = Bundle()
                // A null product at this index throws here, after tagProductOnClick has already
                // been called.
                arguments.putString("product_id", product!!.entityId)
                arguments.putParcelable("product_obj", product)
                arguments.putInt("item_position", actionType)
                arguments.putString("ProductaddNo", product.ad_number)
                arguments.putString("list_owner", "Search Product List")
                arguments.putString("list_name", "Product Detail")
                arguments.putString("list_id", "na")
                arguments.putString("PageType", "Search Product List")
                arguments.putInt("promotionRuleId", ruleId)
                // A null or empty related list both give 0.
                arguments.putInt(
                    "related_products_count",
                    if ((product.relatedProducts == null
                                || product.relatedProducts!!.isEmpty())
                    ) 0 else product.relatedProducts!!.size
                )
                arguments.putString("category_id", product.exclusiveCelebrity)
                arguments.putString("recommender", recommender)
                productDetail.arguments = arguments
                (mActivity as PromotionOfferActivity).addPDP(productDetail)

            } else if (mActivity is MyBagNewActivity) {
                var product: BrandProduct? = recommenderMap!![recommender]?.get(actionType)
                mActivity.tagProductOnClick(
                    product,
                    "Search Product List",
                    actionType,
                    "Search Product List",
                    pushGender,
                    storeValue
                )
                val productDetail: Fragment = FragmentProductDetails()
                val arguments = Bundle()
                arguments.putString("product_id", product!!.entityId)
                arguments.putParcelable("product_obj", product)
                arguments.putInt("item_position", actionType)
                arguments.putString("ProductaddNo", product.ad_number)
                arguments.putString("list_owner", "Search Product List")
                arguments.putString("list_name", "Product Detail")
                arguments.putString("list_id", "na")
                arguments.putString("PageType", "Search Product List")
                arguments.putInt("promotionRuleId", ruleId)
                arguments.putInt(
                    "related_products_count",
                    if ((product.relatedProducts == null
                                || product.relatedProducts!!.isEmpty())
                    ) 0 else product.relatedProducts!!.size
                )
                arguments.putString("category_id", product.exclusiveCelebrity)
                arguments.putString("recommender", recommender)
                productDetail.arguments = arguments
                (mActivity as MyBagNewActivity).addPDP(productDetail)

            } else if (mActivity is WishListActivity) {
                var product: BrandProduct? = recommenderMap!![recommender]?.get(actionType)
                mActivity.tagProductOnClick(
                    product,
                    "Search Product List",
                    actionType,
                    "Search Product List",
                    pushGender,
                    storeValue
                )
                val productDetail: Fragment = FragmentProductDetails()
                val arguments = Bundle()
                arguments.putString("product_id", product!!.entityId)
                arguments.putParcelable("product_obj", product)
                arguments.putInt("item_position", actionType)
                arguments.putString("ProductaddNo", product.ad_number)
                arguments.putString("list_owner", "Search Product List")
                arguments.putString("list_name", "Product Detail")
                arguments.putString("list_id", "na")
                arguments.putString("PageType", "Search Product List")
                arguments.putInt("promotionRuleId", ruleId)
                arguments.putInt(
                    "related_products_count",
                    if ((product.relatedProducts == null
                                || product.relatedProducts!!.isEmpty())
                    ) 0 else product.relatedProducts!!.size
                )
                arguments.putString("category_id", product.exclusiveCelebrity)
                arguments.putString("recommender", recommender)
                productDetail.arguments = arguments
                (mActivity as WishListActivity).addPDP(productDetail)
            } else {
                // These flags are set before navigating, so they are already in place when the
                // next screen loads.
                productSellClicked = true
                showToolbar = false
                mActivity.loadProductDetailScreen(
                    recommenderMap!![recommender]!![actionType],
                    actionType,
                    null,
                    null,
                    "Product Detail",
                    "Product Detail",
                    pushGender,
                    storeValue,
                    "Product Detail",
                    "na",
                    ruleId,
                    celeb_id_pass_product_info,
                    recommender
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

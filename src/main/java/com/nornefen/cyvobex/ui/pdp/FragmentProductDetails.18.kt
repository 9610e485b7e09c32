package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.event.MesssageEvent.RefreshMyBag
import com.nornefen.cyvobex.event.MesssageEvent.RefreshWishListScreen
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    CartOperationListner,
    WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    ViewPager.OnPageChangeListener,
    AdapterView.OnItemSelectedListener,
    BrandProductGridAdapter.OnItemClickListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    override fun itemAddedToCartPlus(
        isAdded: Boolean?,
        message: String?,
        cartPlusModel: CartPlusModel?
    ) {
        try {
            // Loading is stopped before any branch, so even the early 422 return clears the
            // loader.
            mActivity.stopLoading()

            if (isAdded == true) {

                //region Item Added
                if (cartPlusModel?.status?.httpStatusCode == 422) {
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
                    // This early return skips the bag refresh event and leaves ruleIdSelectedPromo
                    // as it was, unlike every other path.
                    return
                }

                // Pages are tagged by index, e.g. current page 2 is found by the tag
                // "currentView2"; the popup is anchored to that view.
                prod_view = product_images_viewer!!.findViewWithTag("currentView" + product_images_viewer!!.currentItem)

                AddtoBagPopUp(prod_view, cartPlusModel, ruleIdSelectedPromo, true)
                // Treated as zero items when the response has no data, so the badge still gets a
                // value.
                val cartPlusModelItemCount = if (cartPlusModel?.data != null) cartPlusModel.data!!.itemsCount!! else 0

                updateAndButtonCartPlus(cartPlusModel)
                bradcastBadgeCount(cartPlusModelItemCount)
                resetStepperQty()
                this.cartPlusModel = cartPlusModel
                //endregion
            } else {
                var isToastShown = false
                if (cartPlusModel != null && cartPlusModel.status!!.httpStatusCode == 2003) {
                    showToast(message)
                    isToastShown = true
                }

                // A 2003 status already showed its message; otherwise a response without data gets
                // a toast, and a missing model or one with data gets the server error.
                if (!isToastShown) {
                    if (cartPlusModel != null && cartPlusModel.data == null) {
                        showToast(message)
                    } else {
                        showServerError(message)
                    }
                }

            }
            // Posted after both successful and failed adds, so the bag screen reloads either way.
            val eventData = RefreshMyBag()
            eventData.isToRefreshMyBag = true
            EventBus.getDefault().post(eventData)
            // Reset after every non-422 response so the next add to bag does not carry over the
            // chosen promo rule.
            ruleIdSelectedPromo = 0
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private var mDotsCount = 0
    private lateinit var dots: Array<ImageView?>

    private var finalPrice: String? = null
    private var regularPrice: String? = null
    private var discountPercentage: String? = null

    private var selectedImgIndex = 0

    private var entityId: String? = null
    var mProduct: ProductDetail? = null
    private var heartImage: ImageView? = null

    private var heartImageAnimation: ImageView? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null

    private var prod_view: View? = null

    private var cartPlusModel: CartPlusModel? = null
    private var product_images_viewer: ViewPager2? = null

    var mContext: Context? = null

    private var ruleIdSelectedPromo = 0

    var trackCategoryName: String? = null
    var recommenderMap: MutableMap<String, List<BrandProduct>>? = null

    override fun onAddToBagClick(index: Int, imgProductImage: ImageView, recommender: String) {
        try {
            val productsList = recommenderMap!![recommender]!!
            val isSaleable = productsList[index].isSaleable()
            // A saleable flag of "0", in any case, means out of stock, so the notify-me dialog
            // replaces adding to bag.
            if (isSaleable.equals("0", ignoreCase = true)) {
                //Outofstock
                if (productsList[index].entityId != null) {
                    val entityid = productsList[index].entityId
                    if (entityid != null && entityid.isNotEmpty()) {
                        var prodCategory = "-"
                        var prodCategoryName1 = "-"
                        var prodCategoryName2 = "-"
                        val listCatTree: List<CategoryTree>? = mProduct!!.categoryTree
                        if (listCatTree != null && mProduct!!.categoryTree?.size!! > 0) {
                            try {
                                prodCategory = mProduct!!.categoryTree?.get(0)?.category ?: "-"
                                // A tree with one entry sets the first level, then the lookup at
                                // index 1 throws and is caught here, so the second and third names
                                // stay "-".
                                prodCategoryName1 = mProduct!!.categoryTree?.get(1)?.category ?: "-"
                                prodCategoryName2 = mProduct!!.categoryTree?.get(2)?.category ?: "-"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // A null trackCategoryName is rendered by the string template as "Product
                        // Detail [null]".
                        val categoryy = "Product Detail [$trackCategoryName]"
                        mActivity.notifymeDialog(
                            productsList[index].entityId,
                            "0",
                            productsList[index].sku,
                            productsList[index].name,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            mProduct!!.imageUrl,
                            productsList[index].slug,
                            mProduct!!.brand_name,
                            mProduct!!.regularPrice,
                            mProduct!!.discountPercentage,
                            mProduct!!.finalPrice,
                            prodCategory, prodCategoryName1, prodCategoryName2,
                            categoryy, "Detail", "", mProduct?.url
                        )
                    }
                }
            } else {
                addProductUpSellToBag(productsList[index], imgProductImage, index, recommender)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onAddToWishListClick(index: Int, recommender: String) {
        addProductIntoWishList(index, recommender)
    }

    override fun onRemoveFromWishListClick(index: Int, recommended: String) {
        removeItemFromWishList(index, recommended)
    }

    private fun removeItemFromWishList(index: Int, recommender: String) {
        try {
            // The UI stays blocked until the delete callback stops the loader.
            mActivity.startLoadingBlockUI()
            val productsList = recommenderMap!![recommender]
            val myBag = MyBag()
            // The server-side wish list item id is looked up from the product's entityId before
            // deleting.
            myBag.deleteFromWishList(
                activity!!, userProfileSharedPreferences!!.userId, getLanguage(),
                myBag.getWishListItemId(activity!!, productsList!![index].entityId), mActivity.mCountryCode, index, this
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun addProductIntoWishList(index: Int, recommender: String) {
        try {
            // A null token counts as empty too, so the login screen is opened with source
            // "wishlist" instead of adding.
            if (TextUtils.isEmpty(userSharedPreferences!!.token)) {
                Toast.makeText(activity, rs(R.string.wishlistLogin), Toast.LENGTH_LONG).show()
                val intent = Intent(activity, TabActivityLoginSignup::class.java)
                intent.putExtra("source", "wishlist")
                startActivity(intent)
            } else {
                val productsList = recommenderMap!![recommender]!!
                val addWishListRequest: AddWishListRequest
                // The celebrity id is sent only when the product is exclusive (not null, not "0")
                // and has a non-empty celebrity; otherwise "0" is sent.
                if (productsList[index].exclusive != null && productsList[index].exclusive != "0" && productsList[index].exclusiveCelebrity != null && productsList[index].exclusiveCelebrity?.isEmpty() != true) {
                    // A missing entityId is sent as an empty string.
                    addWishListRequest = AddWishListRequest(productsList[index].exclusiveCelebrity, getLanguage(), productsList[index].entityId ?: "", "1")
                } else {
                    addWishListRequest = AddWishListRequest("0", getLanguage(), productsList[index].entityId ?: "", "1")
                }

                addToWishList(mContext, addWishListRequest, productsList[index], index, mProduct!!.name, mProduct!!.entityId, "You May Also Like", null, recommender, null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun itemDeleted(success: Boolean?, message: String?, items: List<BrandProduct>?, index: Int) {
        try {

            mActivity.stopLoading()
            mActivity.updatewishlistCount()
            // The heart goes back to unselected and its animation is hidden once deletion
            // completes.
            heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            heartImageAnimation!!.visibility = View.GONE

            // Tell the wish list screen to refresh its data
            try {
                val data = RefreshWishListScreen()
                data.isToRefreshWishListScreen = true
                // Sticky, so a wish list screen that subscribes later still receives the latest
                // refresh request.
                EventBus.getDefault().postSticky(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun itemAdded(success: Boolean?, message: String?, items: List<WishItemsDetails>?) {
        try {
            mActivity.stopLoading()
            mActivity.updatewishlistCount()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPageScrolled(position: Int, v: Float, i1: Int) {
        try {
            // Every dot is reset first so that only the dot for the current position ends up
            // selected.
            for (i in 0 until mDotsCount) {
                mActivity.cyvobexImageLoader.loadSkipMemoryCacheDrawable(dots[i], activity, "picasso", R.drawable.ic_un_select_dot_pdp)
            }

            // Needs position below mDotsCount; an out-of-range index is caught by the general
            // handler below.
            mActivity.cyvobexImageLoader.loadSkipMemoryCacheDrawable(dots[position], activity, "picasso", R.drawable.ic_selected_indicator_pdp)

            // Kept so other code knows which image is showing.
            selectedImgIndex = position
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

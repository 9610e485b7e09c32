package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.CustomerReviewsActivity
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent.RefreshWishListScreen
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.CustomerReview
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(),
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
    CartOperationListner,
    WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    /**
     * Hilt sets this when the fragment attaches, so it is null before that point.
     */
    @Inject
    @JvmField
    var presenter: FragmentProductDetailsPresenter? = null


    /**
     * This method indicates no product detail data is found
     */
    override fun onEmptyProductData() {
        // Requires the fragment view to exist. The catalogue offer is hidden here too, which the
        // error path does not do.
        view!!.findViewById<View>(R.id.lnContent).visibility = View.GONE
        view!!.findViewById<View>(R.id.tvNoDetails).visibility = View.VISIBLE
        footerView!!.visibility = View.GONE
        catlogOffer!!.visibility = View.GONE
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
    }

    /**
     * This method indicates that there is some error getting product data
     */
    override fun onErrorProductData(t: Throwable) {
        try {
            mActivity.stopLoading()
            mSwipeRefresh?.isRefreshing = false
            // Content is hidden only when no product has been loaded yet, so a failed refresh
            // leaves an already shown product on screen.
            if (mProduct==null) {
                view!!.findViewById<View>(R.id.lnContent).visibility = View.GONE
                view!!.findViewById<View>(R.id.tvNoDetails).visibility = View.VISIBLE
                footerView!!.visibility = View.GONE
            }
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    /**
     * This method shows the failure screen for an unsuccessful product detail response
     * @response: the failed product detail response
     */
    override fun onFailureActivity(response: Response<List<ProductDetail>>) {
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
        // Wraps the unsuccessful Response so the failure screen gets its HTTP code and message.
        showFailureActivity(
            activity,
            HttpException(response),
            InternetOrApiFailureActivity.FRAGMENT_PRODUCT_DETAILS,
            "Product Detail"
        )
        mActivity.stopLoading()
    }


    /**
     * This method indicates product added  to wishlist
     * @list: response of the add to wishlist call
     */
    override fun onSuccessAddWishList(
        list: List<AddtoCartResponse>,
        productObject: ProductDetail,
        from: Int,
        listName: String,
        listId: String,
        itemList: String
    ) {
        this.addtoCartResponse2 = list
        mActivity.stopLoading()
        // Counts as success only when the first response entry carries at least one message.
        // Otherwise nothing below runs: no animation, badge update or toast.
        if (this.addtoCartResponse2 != null && this.addtoCartResponse2!![0].message != null && this.addtoCartResponse2!![0].message!!.size > 0 ) {
            if(this.addtoCartResponse2!![0].wishlist_item != null){
                // The static heart is hidden only when the server returned the item, but the
                // animation view is shown either way.
                heartImage!!.visibility = View.GONE
            }
            heartImageAnimation!!.visibility = View.VISIBLE
            Glide.with(requireContext()).asGif()
                    .load(R.raw.wishlist_heart_animation).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).listener(object : RequestListener<GifDrawable?>{
                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {

                            // A single loop makes the GIF end, so onAnimationEnd can restore the
                            // static heart.
                            resource?.setLoopCount(1)
                            resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                // Swap back to the static heart once the one-shot animation ends
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    heartImageAnimation?.visibility = View.GONE
                                    heartImage?.visibility = View.VISIBLE
                                }
                            })
                            return false          ///do not intercept
                        }
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false      ///do not intercept
                        }

                    }).into(heartImageAnimation!!)
            // The item is stored before wishListCount is read below, so the badge already includes
            // it.
            bagHelper.addWishListItem(mActivity, this.addtoCartResponse2!![0].wishlist_item)
            val name: String? = productObject.name
            val pid: String = productObject.entityId
            val mCategory: String? = productObject.category_name
            val mBrand: String? = productObject.brand_name
            val mVariant: String? = productObject.item_variant
            val mPrice: Double = productObject.finalPrice
            val qty: Long = productObject.qty_available
            fireEventForAddToWishList(name, pid, mCategory, mBrand, mVariant, mPrice, qty, productObject,
                from, getPushGender(), getStoreValue(), listName, listId, itemList,recommender,
                mcelebname,mcategoryid)

            var wishCount:String = bagHelper.wishListCount(mActivity).toString()
            // The two concrete activity types are checked before falling back to mActivity's own
            // badge property.
            if(mActivity is PromotionOfferActivity) {
                (mActivity as PromotionOfferActivity).tvwishlistbadgecount = (wishCount)
            } else if(mActivity is WishListActivity) {
                (mActivity as WishListActivity).tvwishlistbadgecount = (wishCount)
            } else {
                mActivity.tvwishlistbadgecount = (wishCount)
            }

            try {
                val event = RefreshWishListScreen()
                event.isToRefreshWishListScreen = true
                // Sticky, so a wishlist screen that registers after this post still receives the
                // refresh request.
                EventBus.getDefault().postSticky(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Shows the first server message, which the check above guarantees exists.
            showToast(this.addtoCartResponse2!![0].message?.get(0))
        }
    }

    /**
     * This method indicates failure or exception occurs while adding  product to wishlist
     */
    override fun onFailureRecallWishList(
        addWishListRequests: AddWishListRequest, productObject: ProductDetail,
        from: Int, listName: String, listId: String, itemList: String
    ) {
        try {
            // Re-sends the same request with the original arguments and list context. A failure is
            // only printed.
            presenter!!.addToWishListFromPDP(
                mActivity.mCountryCode,
                getPushGender(), addWishListRequests, productObject, from, listName, listId, itemList
            )
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    override fun onErrorWishList(msg: String) {
        try {
            mActivity.stopLoading()
            // Shows a generic network error and ignores msg.
            showToast(rs(R.string.network_error))
        }catch (E:Exception){
            E.printStackTrace()
        }
    }
    override fun onfetchCartPlusItemsSuccess(json: JSONObject) {
        try {
            val gson = Gson()
            cartPlusModel = gson.fromJson(json.toString(), CartPlusModel::class.java)
            // The parsed model is stored app-wide before its status is checked, so an unsuccessful
            // model is stored too.
            CyvobexApplication.application!!.setCartPlusModel(cartPlusModel)
            // A null status or success throws and is caught below, leaving the badge unchanged.
            if (cartPlusModel!!.status!!.success!!) {
                if (cartPlusModel!!.data != null) {
                    val cartCount = if (cartPlusModel!!.data!!.itemsCount != null)
                        // A null itemsCount shows as "0" on the badge.
                        cartPlusModel!!.data!!.itemsCount!! else 0
                    updateBadgeCount(cartCount.toString())
                }
            }
        }catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }catch (E:Exception){
            E.printStackTrace()
        }
    }
    override fun onfetchCartPlusItemsFailed(t:Throwable) {
        try {
            // An empty string clears the badge text when the cart fetch fails.
            updateBadgeCount("")
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    override fun onSuccessReviewData(reviews: List<CustomerReview>) {
        try {
            this.mActivity.stopLoading()
            reviewlist = reviews
            // Both branches open CustomerReviewsActivity, and an empty result still passes an
            // empty list under "reviews".
            if (reviews != null && reviews.size > 0) {
                val intent = Intent(mContext, CustomerReviewsActivity::class.java)
                // Requires mProduct to be loaded; otherwise the exception is caught and the
                // reviews screen does not open.
                intent.putExtra("ProductId", mProduct!!.entityId)
                intent.putExtra("category_id",mcategoryid )
                val bundle = ArrayList<CustomerReview?>()
                bundle.addAll(reviewlist!!)
                intent.putParcelableArrayListExtra("reviews", bundle)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, CustomerReviewsActivity::class.java)
                intent.putExtra("ProductId", mProduct!!.entityId)
                intent.putExtra("category_id",mcategoryid )
                intent.putParcelableArrayListExtra("reviews", ArrayList<Parcelable?>())
                startActivity(intent)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onErrorReviewData(t:Throwable) {
        try {
            this.mActivity.stopLoading()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }



    private var userSharedPreferences: UserSharedPreferences? = null


    internal var mContext: Context? = null
    internal var mProduct: ProductDetail? = null
    private var catlogOffer: LinearLayout? = null
    private var footerView: LinearLayout? = null
    private var reviewlist: List<CustomerReview>? = null
    private var heartImage: ImageView? = null
    private var heartImageAnimation: ImageView? = null
    internal var addtoCartResponse2: List<AddtoCartResponse>? = null
    /**
     * The empty defaults are what the wishlist analytics event receives when nothing was assigned.
     */
    internal var recommender:String? =""
    internal var mcelebname:String? =""
    internal var mcategoryid:String? =""
    private var cartPlusModel: CartPlusModel? = null


    /**
     * Searches the gcc, common and global lists in that order, and the first entry whose code
     * equals mCountryCode wins. Missing preferences, a null parse result or no match all fall
     * through to the default. Unlike getVatPdpMessage, a parse error is not caught here and
     * reaches the caller.
     */
    fun getItemMaxAllowedQuantity(mCountryCode: String?): Int{
        val countryData = userSharedPreferences!!.countryListData
        if (!TextUtils.isEmpty(countryData)) {
            val allCountryList = Gson().fromJson(countryData, CountryData::class.java)
            if (allCountryList != null) {
                val allCountry = allCountryList.countries
                if (allCountry != null) {
                    val gccCountryList = allCountry.gcc
                    if (gccCountryList != null) {
                        for (i in gccCountryList.indices) {
                            val countryCode = gccCountryList[i].countryCode
                            if (mCountryCode == countryCode) {
                                return getIntegerMaxCartItemQuantity(gccCountryList, i)
                            }
                        }
                    }
                    val commonCountryList = allCountry.common
                    if (commonCountryList != null) {
                        for (i in commonCountryList.indices) {
                            val countryCode = commonCountryList[i].countryCode
                            if (mCountryCode == countryCode) {
                                return getIntegerMaxCartItemQuantity(commonCountryList, i)
                            }
                        }
                    }
                    val globalCountryList = allCountry.global
                    if (globalCountryList != null) {
                        for (i in globalCountryList.indices) {
                            val countryCode = globalCountryList[i].countryCode
                            if (mCountryCode == countryCode) {
                                return getIntegerMaxCartItemQuantity(globalCountryList, i)
                            }
                        }
                    }
                }
            }
        }
        // Default cap used when the country is not found in any list.
        return 6
    }

    /**
     * Uses the same gcc, common, global lookup order as getItemMaxAllowedQuantity. Returns the
     * Arabic or English text depending on isArabicMode. Returns "" when the country is not found,
     * the flag is off, or any exception occurs.
     */
    fun getVatPdpMessage(mCountryCode: String?): String{
        val countryData = userSharedPreferences!!.countryListData
        try {
            if (!TextUtils.isEmpty(countryData)) {
                val allCountryList = Gson().fromJson(countryData, CountryData::class.java)
                if (allCountryList != null) {
                    val allCountry = allCountryList.countries
                    if (allCountry != null) {
                        val gccCountryList = allCountry.gcc
                        if (gccCountryList != null) {
                            for (i in gccCountryList.indices) {
                                val countryCode = gccCountryList[i].countryCode
                                if (mCountryCode == countryCode) {
                                    // A null flag or a null message throws here, and the catch
                                    // below turns that into "".
                                    if (gccCountryList[i].isVatPdpEnabled!!) {
                                        return if (userSharedPreferences!!.isArabicMode) {
                                            gccCountryList[i].vatPdpMessageAr!!
                                        } else {
                                            gccCountryList[i].vatPdpMessageEn!!
                                        }
                                    } else {
                                        // The first matching entry ends the search even when it is
                                        // disabled, so later lists are never consulted for that
                                        // code.
                                        return ""
                                    }
                                }
                            }
                        }
                        val commonCountryList = allCountry.common
                        if (commonCountryList != null) {
                            for (i in commonCountryList.indices) {
                                val countryCode = commonCountryList[i].countryCode
                                if (mCountryCode == countryCode) {
                                    if (commonCountryList[i].isVatPdpEnabled!!) {
                                        return if (userSharedPreferences!!.isArabicMode) {
                                            commonCountryList[i].vatPdpMessageAr!!
                                        } else {
                                            commonCountryList[i].vatPdpMessageEn!!
                                        }
                                    } else {
                                        return ""
                                    }
                                }
                            }
                        }
                        val globalCountryList = allCountry.global
                        if (globalCountryList != null) {
                            for (i in globalCountryList.indices) {
                                val countryCode = globalCountryList[i].countryCode
                                if (mCountryCode == countryCode) {
                                    if (globalCountryList[i].isVatPdpEnabled!!) {
                                        return if (userSharedPreferences!!.isArabicMode) {
                                            globalCountryList[i].vatPdpMessageAr!!
                                        } else {
                                            globalCountryList[i].vatPdpMessageEn!!
                                        }
                                    } else {
                                        return ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (E: Exception) {
            E.printStackTrace()
        }
        return ""
    }
}

package com.nornefen.cyvobex.ui.pdp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import dagger.hilt.android.AndroidEntryPoint

/**
 * Product detail screen. It handles image paging, cart and wishlist callbacks, the gift-card ISD
 * code spinner and the toolbar setup for this page.
 */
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
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    internal var mcategoryid: String? = null

    internal var mProduct: ProductDetail? = null
    internal var recommenderMap: Map<String, List<BrandProduct>>? = null
    private var selectedImgIndex = 0
    private var cachedProduct: BrandProduct? = null
    /**
     * -1 never equals a page index, so no video resumes in onResume until this is set.
     */
    private var videoPosition = -1
    private var lastPosition: Long = 0
    private var mPlayer: ExoPlayer? = null
    private var screenNameSend: String? = null
    private var appIsInBackground = false
    internal var mContext: Context? = null
    private var ll_fab: View? = null
    private var mProductAddedToCart = false
    private var spinner: Spinner? = null
    private var selectedIsdCodePosition = 0
    private var countryIsdCode: List<String>? = null
    private var headerProductName = ""
    private var preOrder: Int? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null


    private fun openBrand() {
        try {
            // Pre-order products never open the brand page.
            if (preOrder!! > 0) return
            var toFragment: Fragment
            toFragment = BrandLandingFragment()
            val bundle = Bundle()
            bundle.putString("BrnadID", mProduct!!.brand_ID)
            bundle.putString("BrandName", mProduct!!.brand_name)
            toFragment.arguments = bundle
            // Promotion-offer and bag hosts show the brand page inside themselves through addPDP.
            // Other hosts push it onto the stack of the current tab.
            if (mActivity is PromotionOfferActivity) {
                (mActivity as PromotionOfferActivity).addPDP(toFragment)
            } else if (mActivity is MyBagNewActivity) {
                (mActivity as MyBagNewActivity?)!!.addPDP(toFragment)
            } else {
                mActivity.pushFragments(mActivity.getmCurrentTab(), toFragment, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showOfferTooltip(anchorView: View) {
        try {
            // The tooltip appears only when the discount has a non-empty description.
            if (mProduct!!.catalogRuleDiscount != null &&
                !TextUtils.isEmpty(mProduct!!.catalogRuleDiscount?.desc)
            ) {
                val displayTxt: String?
                displayTxt = mProduct!!.catalogRuleDiscount?.desc
                // The description is rendered as HTML and shown above the anchor, with the arrow
                // centred on it.
                val builder = Balloon.Builder(mContext!!)
                    .setArrowSize(10)
                    .setArrowOrientation(ArrowOrientation.BOTTOM)
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setArrowPosition(0.5f)
                    .setMinWidth(mContext!!.resources.getDimensionPixelSize(R.dimen._30sdp))
                    .setHeight(BalloonSizeSpec.WRAP)
                    .setTextSize(15f)
                    .setCornerRadius(4f)
                    .setPadding(mContext!!.resources.getDimensionPixelSize(R.dimen._3sdp))
                    .setAlpha(0.9f).setText(displayTxt!!)
                    .setTextColor(
                        ContextCompat.getColor(
                            mContext!!, R.color.colorWhite
                        )
                    ).setTextIsHtml(true)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            mContext!!, R.color.black_color
                        )
                    ).setBalloonAnimation(BalloonAnimation.FADE).setTextTypeface(
                        Helper.getSharedHelper().roundedLightFontSFPro!!
                    ).build()
                builder.showAlignTop(anchorView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun navigateMyBag() {
        try {
            // Pause playback first so the video does not keep playing behind the bag screen.
            if (mPlayer != null) mPlayer!!.pause()
            val MyBag_bundle = Bundle()
            var toFragment: Fragment
            toFragment = MyBagFragmentNew()
            MyBag_bundle.putString("tab_mybag_identifier", "PDP")
            toFragment.arguments = MyBag_bundle
            // Promotion-offer and wishlist hosts show the bag inside themselves. Every other host
            // starts MyBagNewActivity instead.
            if (mActivity is PromotionOfferActivity) {
                (mActivity as PromotionOfferActivity).addPDP(toFragment)
            } else if (mActivity is WishListActivity) {
                (mActivity as WishListActivity).addPDP(toFragment)
            } else {
                val intent = Intent(activity, MyBagNewActivity::class.java)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The tab bar stays hidden while this screen is in front.
            if (mActivity.tabWidget.visibility == View.VISIBLE) mActivity.tabWidget.visibility =
                View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (recommenderMap != null) {
                refreshRecommenderViews()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        getCartItems()
        refreshCartList()

        // Resume from the saved position only when the selected page is the video page. Any other
        // page keeps the player paused.
        if (videoPosition == selectedImgIndex && mPlayer != null) {
            mPlayer!!.seekTo(lastPosition)
            mPlayer!!.play()
        } else {
            if (mPlayer != null) mPlayer!!.pause()
        }
        try {
            registeredBus(this)
            // Screen name priority is screenNameSend, then the cached product name, then a plain
            // "Product Detail".
            if (!TextUtils.isEmpty(screenNameSend)) {
                mActivity.postScreenNameToAnalytics("Product Detail [" + screenNameSend + "]")
            } else {
                if (cachedProduct!!.name != null) {
                    mActivity.postScreenNameToAnalytics("Product Detail [" + cachedProduct!!.name + "]")
                } else {
                    mActivity.postScreenNameToAnalytics("Product Detail")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The id comes from the loaded product, then the cached product, then an empty string.
        var productId: String? = ""
        productId = if (mProduct != null && mProduct?.entityId != null) {
            mProduct?.entityId!!
        } else {
            if (cachedProduct != null && cachedProduct!!.entityId != null) {
                cachedProduct!!.entityId ?: ""
            } else {
                ""
            }
        }


        // The key format is "<id>,<category>:". For example, id "123" and category "45" give
        // "123,45:". A null category becomes "123,null:".
        val actual_product_id = "$productId,$mcategoryid:"
        val application = CyvobexApplication.getApplication()!!


        // When the application returns this exact key, the bag button is reset and the key is
        // stored again with true.
        if (application.isAddToBag(actual_product_id) == actual_product_id) {

            mProductAddedToCart = false
            if (mProduct != null) {
                // A preOrder above 0 gets the pre-order label. A null preOrder, or one of 0 or
                // less, gets "buy".
                if (preOrder != null) {
                    if (preOrder!! > 0) {
                        setAddToBagIcon(
                            R.string.preorder_now,
                            -1,
                            R.drawable.ic_bag
                        )
                    } else {
                        setAddToBagIcon(
                            R.string.buy,
                            -1,
                            R.drawable.ic_bag
                        )
                    }
                } else {
                    setAddToBagIcon(
                        R.string.buy,
                        -1,
                        R.drawable.ic_bag
                    )
                }
            } else {
                setAddToBagIcon(R.string.buy, -1, R.drawable.ic_bag)
            }
            application.setAddToBag(actual_product_id, true)
        }
        try {
            // The floating chat button is shown again on every resume. If the helper or the anchor
            // view is null, this step is skipped.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Spinner Country Code

        try {
            if (mProduct != null) {
                if (mProduct!!.productType != null) {
                    // Only gift cards use the ISD code spinner. It is rebuilt on each resume, and
                    // the earlier selection is restored.
                    if (mProduct?.productType.equals("giftcard", ignoreCase = true)) {
                        countryIsdCode = getAllCountryIsdCode()
                        val dataAdapter = ArrayAdapter(
                            mContext!!,
                            android.R.layout.simple_spinner_item,
                            countryIsdCode!!
                        )
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner?.adapter = dataAdapter
                        spinner?.setSelection(selectedIsdCodePosition)
                        appIsInBackground = false
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so it is already in place while the base-class
        // creation runs.
        isToPerformDi = true
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Toolbar wiring happens only when the host is HomeActivity.
        if (activity is HomeActivity) {
            try {
                mActivity.showToolBar()
                val mToolbar = (activity as HomeActivity?)!!.toolbar
                mToolbar?.let {
                    updateToolbar(it)
                    wishListMenuItemListner(it)
                    if (mActivity is PromotionOfferActivity || mActivity is WishListActivity) {
                        shareMenuItemListner(mToolbar)
                    }
                    cartMenuItemListner(mToolbar)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            shareThroughOption()
        }
        // Every menu selection is reported as handled, including items other than share.
        return true
    }

    override fun updateToolbar(mToolbar: FragmentToolbar) {
        try {
            // A purely numeric name is not shown as the title
            try {
                // If the parse succeeds, the name is cleared. "12345" becomes empty, while
                // "Lipstick" stays. A number too big for Int, such as "99999999999", throws and is
                // kept.
                headerProductName.toInt()
                headerProductName = ""
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            mToolbar.logoVisibility(View.GONE)
            mToolbar.toolbarTitle(headerProductName, 0, false)
            // The bag icon is hidden for pre-order products. A null preOrder counts as 0, so the
            // icon is shown.
            mToolbar.bagVisibility((mProduct?.preOrder ?: 0) <= 0)
            mToolbar.searchVisibility(false)
            mToolbar.wishListVisibility(false)
            mToolbar.shareVisibility(false)
            mActivity.updatewishlistCount()
            getCartItems()
            refreshCartList()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun wishListMenuItemListner(mToolbar: FragmentToolbar) {
        mToolbar.actionViewWishList!!.setOnClickListener {
            mActivity.navigateToWishList()
        }
    }

    override fun cartMenuItemListner(mToolbar: FragmentToolbar) {
        mToolbar.actionViewCart!!.setOnClickListener {
            navigateMyBag()
        }
    }

    fun shareMenuItemListner(mToolbar: FragmentToolbar) {
        mToolbar.actionShare!!.setOnMenuItemClickListener {
            shareThroughOption()
            // Returning false leaves the click unconsumed, so the normal menu dispatch still runs.
            return@setOnMenuItemClickListener false
        }

    }

}

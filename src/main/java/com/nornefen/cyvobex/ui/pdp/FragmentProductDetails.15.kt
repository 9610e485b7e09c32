package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.res.Resources
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.adaptor.ProductImageViewPager2Adapter
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.base.BaseFragment2
import com.nornefen.cyvobex.ui.base.FragmentDataBinder
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.pdp.model.PostLimitReview
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : BaseFragment2<BaseActivity?, FragmentDataBinder?>(),
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    ViewPager.OnPageChangeListener, BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, View.OnClickListener,
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    private var mPlayer: ExoPlayer? = null
    private var pager_indicator: LinearLayout? = null
    var mProduct: ProductDetail? = null
    private var mDotsCount = 0
    private var isExpanded = false
    private lateinit var dots: Array<ImageView?>
    private var userSharedPreferences: UserSharedPreferences? = null
    var mContext: Context? = null
    private var selectedImgIndex = 0
    private var galleryImages: List<ProductGalleryImage>? = null
    private var imgDesShowHide: AppCompatImageView? = null
    private var skuTxt: TextView? = null

    private var skuSelectedQty = 0
    private var tvSelectedQty: TextView? = null
    private var entityId: String? = null
    private var product_images_viewer: ViewPager2? = null
    var mRoot: ViewGroup? = null

    private fun bindProductImagesCached() {
        try {

            // The same player instance is shared with the image/video adapter so that pages can
            // use it for playback.
            val adapter: ProductImageViewPager2Adapter =
                    ProductImageViewPager2Adapter(
                        mPlayer!!, mContext!!, galleryImages, this,
                        mActivity.cyvobexImageLoader
                    )
            product_images_viewer!!.apply {
                // ViewPager2 keeps up to 10 pages on each side of the current one bound. Adjacent
                // images and video pages are not rebuilt while swiping.
                offscreenPageLimit = 10
                setAdapter(adapter)
                currentItem = 0
            }

            //dots
            mDotsCount = galleryImages?.size!!
            // One indicator dot per gallery image. onPageSelected indexes dots up to mDotsCount,
            // so both must come from this same count. A null gallery list throws here after the
            // adapter is already set, and no dots are built.
            dots = arrayOfNulls(mDotsCount)

            pager_indicator = mRoot!!.findViewById<View>(R.id.product_view_pager_indicator) as LinearLayout?
            pager_indicator?.removeAllViews()
            for (i in 0 until mDotsCount) {
                dots[i] = ImageView(mContext)
                mActivity.cyvobexImageLoader.loadSkipMemoryCacheDrawable(
                    dots[i], activity, "picasso",
                    R.drawable.ic_un_select_dot_pdp
                )

                // LayoutParams sizes are raw pixels: an 18x18 dot with 8px side margins takes 34px
                // of width. Five images need 170px.
                val params = LinearLayout.LayoutParams(18, 18)
                params.setMargins(8, 0, 8, 0)
                if (pager_indicator != null) {
                    pager_indicator!!.addView(dots[i], params)

                }
            }
            // The pager starts at item 0, so the first dot starts as selected. This check skips an
            // empty gallery.
            if (dots.size > 0) {
                mActivity.cyvobexImageLoader
                    .loadSkipMemoryCacheDrawable(
                        dots[0],
                        activity,
                        "picasso",
                        R.drawable.ic_selected_indicator_pdp
                    )
            }
            product_images_viewer!!.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    try {
                        // Repaints every dot on each page change, so exactly one dot shows as
                        // selected.
                        for (i in 0 until mDotsCount) {
                            if (i == position) {
                                mActivity.cyvobexImageLoader
                                    .loadSkipMemoryCacheDrawable(
                                        dots[i],
                                        activity,
                                        "picasso",
                                        R.drawable.ic_selected_indicator_pdp
                                    )

                            } else {
                                mActivity.cyvobexImageLoader
                                    .loadSkipMemoryCacheDrawable(
                                        dots[i],
                                        activity,
                                        "picasso",
                                        R.drawable.ic_un_select_dot_pdp
                                    )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs even if repainting the dots failed, so the stored index always follows
                    // the pager.
                    selectedImgIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            })


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun bindProductSpecificationData() {
        try {
            // SKU, exclusive celebrity, color and special name are all written into the same
            // skuTxt, so only the last one present stays visible. For example, a product with both
            // SKU and color shows only the color line.
            val mSku: ProductDetail.AdditionalAttributes.SKU? = mProduct!!.additionalAttributes?.sku
            if (mSku != null) {
                val label = mSku.label
                val value = mSku.value
                bindProductSpecificationDataItem(label!!, value!!)
            }

            val mExclusiveOnCelebrity: ProductDetail.AdditionalAttributes.ExclusiveOnCelebrity? =
                mProduct!!.additionalAttributes?.exclusiveOnCelebrity
            // The exclusive line is bound only when exclusive is exactly 1 and the celebrity name
            // is non-empty. The label comes from exclusiveOnCelebrity and the value from the
            // product's own name field.
            if (mExclusiveOnCelebrity != null && mProduct!!.exclusive != null && mProduct!!.exclusive == 1 && mProduct!!.exclusive_celebrity_name!!.length != 0) {

                val mValue = mExclusiveOnCelebrity.label
                val mValue2 = mProduct!!.exclusive_celebrity_name
                bindProductSpecificationDataItemforexclusive(mValue!!, mValue2!!)

            }

            val mColor: ProductDetail.AdditionalAttributes.Color? = mProduct!!.additionalAttributes?.color
            if (mColor != null) {
                val label = mColor.label
                val value = mColor.value
                bindProductSpecificationDataItem(label!!, value!!)
            }

            val specialName: ProductDetail.AdditionalAttributes.SpecialName? =
                mProduct!!.additionalAttributes?.specialName
            if (specialName != null) {
                val label = specialName.label
                val value = specialName.value
                bindProductSpecificationDataItem(label!!, value!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun bindProductSpecificationDataItem(key: String, value: String) {
        try {
            skuTxt!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            // In Arabic mode the parts are reversed. Key "SKU" and value "A1" give "A1 : SKU"
            // instead of "SKU : A1".
            if (userSharedPreferences!!.isArabicMode) {
                skuTxt!!.text = "$value : $key"
            } else {
                skuTxt!!.text = "$key : $value"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun bindProductSpecificationDataItemforexclusive(key: String, value: String) {
        try {
            skuTxt!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            if (userSharedPreferences!!.isArabicMode) {
                skuTxt!!.text = "$value : $key"
            } else {
                skuTxt!!.text = "$key : $value"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The arrow, the label, the description text and its container all toggle the same expanded
     * state.
     */
    private fun descriptionShowHideListener(mRoot: ViewGroup?, productDes1: TextView) {
        imgDesShowHide!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showHidedesciptionText(productDes1)
            }
        })
        mRoot!!.findViewById<View>(R.id.label_description)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showHidedesciptionText(productDes1)
                }
            })
        mRoot.findViewById<View>(R.id.product_detail_description1_view)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showHidedesciptionText(productDes1)
                }
            })

        mRoot.findViewById<View>(R.id.llDes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showHidedesciptionText(productDes1)
            }
        })
    }

    private fun showHidedesciptionText(view: TextView) {
        try {
            // The flag flips before the text is replaced. A click always switches to the opposite
            // of what was shown.
            if (isExpanded) {
                isExpanded = false
                // Collapsed state shows only the first 140 characters
                val readmoretext: String? = mProduct!!.description?.substring(0, 140)
                view.text = Html.fromHtml(readmoretext)
                imgDesShowHide!!.setImageResource(R.drawable.arrow_down)
            } else {
                isExpanded = true
                view.text = Html.fromHtml(mProduct!!.description)
                imgDesShowHide!!.setImageResource(R.drawable.arrow_up)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun updateTopolBarLocal() {
        // The toolbar is read from the hosting HomeActivity, so this fragment must be attached to
        // one. Menu listeners are wired only when that toolbar exists.
        val mToolbar: FragmentToolbar? = (activity as HomeActivity?)!!.toolbar
        if (mToolbar != null) {
            updateToolbar(mToolbar)
            wishListMenuItemListner(mToolbar)
            cartMenuItemListner(mToolbar)
        }
    }

    private fun resetStepperQty() {
        try {
            // The quantity stepper always restarts at 1 and the label is updated to match.
            skuSelectedQty = 1

            tvSelectedQty!!.text = skuSelectedQty.toString()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkUSerReview() {
        try {
            // Blocks the UI before validation starts. If building or sending the request throws,
            // the catch in the callback stops the loader.
            mActivity.startLoadingBlockUI()
            val postReview = PostLimitReview()
            // The button label matches the request language and is passed to the response
            // callback.
            var btnText = ""
            if (userSharedPreferences!!.isArabicMode) {
                postReview.lang = "ar"
                btnText = "أوافق"
            } else {
                postReview.lang = "en"
                btnText = "Ok"
            }
            val entityId = mProduct!!.entityId
            // The id is sent only when present. Parsing happens before any request is made.
            if (!TextUtils.isEmpty(entityId)) {
                postReview.entityId = entityId!!.toInt()
            }

            // The review-eligibility request is built and sent only inside the token validation
            // callback, so it always runs after validation.
            val mActionBottomSheetCallBack: ApiClient.TokenValidation =
                ApiClient.TokenValidation { _ ->
                    try {
                        val builder = ApiClient.getV2ClientReview(
                            mActivity.mCountryCode, null, false
                        )
                        val api = builder.create(
                            ApiInterface::class.java
                        )
                        val mCall = api.getCheckUserCanReview(postReview)
                        mCall.enqueue(CheckUserReviewCallback(this@FragmentProductDetails, btnText))

                    } catch (ex: Exception) {
                        mActivity.stopLoading()
                        ex.printStackTrace()
                    }
                }

            ApiClient.validateToken(
                mActionBottomSheetCallBack, false,
                Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_1, activity!!.applicationContext
                ), Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_2, activity!!.applicationContext
                ),
                false, context
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

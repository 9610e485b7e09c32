package com.nornefen.cyvobex.ui.pdp

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.adaptor.ProductImageViewPager2Adapter
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener,
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    var mRoot: ViewGroup? = null
    var mProduct: ProductDetail? = null
    private var root: ViewGroup? = null
    var mContext: Context? = null
    /**
     * This is assigned in bindProductImages and read by the page callback. It must be bound before
     * any page is selected.
     */
    private lateinit var dots: Array<ImageView?>
    private var pager_indicator: LinearLayout? = null
    private var mDotsCount = 0
    private var selectedImgIndex = 0
    private var mPlayer: ExoPlayer? = null
    private var product_images_viewer: ViewPager2? = null
    var country: Country? = null

    private var finalPrice: String? = null
    private var clTamaraSnippet: LinearLayout? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var parentGalleryImages: MutableList<ProductGalleryImage>? = null
    private var configGalleryImages: MutableList<ProductGalleryImage>? = null


    private fun isTamaraSnippetToShow() {
        try {
            // Commas are stripped before parsing, so "1,250.5" compares as 1250.5. Both thresholds
            // are inclusive, and a missing threshold hides nothing and shows nothing.
            if ((country != null) && (country!!.tamaraEnabled) && (country!!.tamaraMinThreshold != null) &&
                (mProduct!!.finalPrice!!.replace(",".toRegex(), "").toFloat() >= country!!.tamaraMinThreshold!!) &&
                (country!!.tamaraMaxThreshold != null) &&
                (mProduct!!.finalPrice!!.replace(",".toRegex(), "").toFloat() <= country!!.tamaraMaxThreshold!!)
            ) {
                root!!.findViewById<View>(R.id.clTamaraSnippet).visibility = View.VISIBLE
                val tvTamaraInstallmentMessage1 =
                    root!!.findViewById<TextView>(R.id.tv_tamara_installment_msg1)
                val tvTamaraInstallmentMessage2 =
                    root!!.findViewById<TextView>(R.id.tv_tamara_installment_msg2)
                tvTamaraInstallmentMessage1.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvTamaraInstallmentMessage2.typeface =
                    Helper.getSharedHelper().roundedLightFontSFPro
                val tamaraIcon = root!!.findViewById<ImageView>(R.id.tamara_icon)
                // The badge image follows the app language. Only the drawable differs between the
                // two branches.
                if (userSharedPreferences!!.isArabicMode) {
                    mActivity.cyvobexImageLoader
                        .loadSkipMemoryCacheDrawable(
                            tamaraIcon,
                            requireContext(),
                            "picasso",
                            R.drawable.tamara_badge_ar
                        )
                } else {
                    mActivity.cyvobexImageLoader
                        .loadSkipMemoryCacheDrawable(
                            tamaraIcon,
                            requireContext(),
                            "picasso",
                            R.drawable.tamara_badge_en
                        )
                }


                // The tap target is the clTamaraSnippet field, not the view just looked up from
                // root.
                clTamaraSnippet!!.setOnClickListener { showTamaraPaymentDialog() }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showTabbyPaymentDialog() {
        try {
            val dialog = Dialog(activity!!)
            // Window features must be requested before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_tabby_payment_info)

            //initialize the cross button from dialog Layout

            val img_cross: ImageView = dialog.findViewById(R.id.img_cross)

            // The UI stays blocked until onPageFinished calls stopLoading.
            mActivity.startLoadingBlockUI()
            val webView1 = dialog.findViewById<WebView>(R.id.webView1)
            val settings = webView1.settings
            settings.javaScriptEnabled = true
            webView1.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    mActivity.stopLoading()
                }
            }


            if (userSharedPreferences!!.isArabicMode) {
                webView1.loadUrl("https://checkout.tabby.ai/promos/product-page/installments/ar/")
            } else {
                webView1.loadUrl("https://checkout.tabby.ai/promos/product-page/installments/en/")
            }

            mActivity.postScreenNameToAnalytics("My Account")
            img_cross.setOnClickListener { dialog.dismiss() }

            //now this is importan code to
            // show the dialog in full screen
            val window: Window = dialog.window!!
            // The dialog is sized to full screen after setContentView and before show. The
            // transparent background stops the default dialog frame from showing around the
            // layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showTamaraPaymentDialog() {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_tabby_payment_info)

            //initialize the cross button from dialog Layout

            val img_cross: ImageView = dialog.findViewById(R.id.img_cross)

            mActivity.startLoadingBlockUI()
            val webView1 = dialog.findViewById<WebView>(R.id.webView1)
            val settings = webView1.settings
            settings.javaScriptEnabled = true
            var url: String? = null
            // Price, currency and country are sent as query parameters. The widget is fixed to
            // three installments, with pay-later disabled.
            url = if (userSharedPreferences!!.isArabicMode) {
                "https://cdn.tamara.co/widget/tamara-introduction.html?" +
                        "lang=ar " + "&price=" + mProduct!!.finalPrice + "&currency=" + userSharedPreferences!!.currencyCode() +
                        "&countryCode=" + userSharedPreferences!!.countryCode() + "" +
                        "&colorType=default" + "&showBorder=true" + "&paymentType=installment" +
                        "&numberOfInstallments=3" + "&disableInstallment=false" + "&disablePaylater=true" +
                        "&widgetType=product-widget"
            } else {
                " https://cdn.tamara.co/widget/tamara-introduction.html?" +
                        "lang=en" + "&price=" + mProduct!!.finalPrice + "&currency=" + userSharedPreferences!!.currencyCode() + "" +
                        "&countryCode=" + userSharedPreferences!!.countryCode() + "" +
                        "&colorType=default" + "&showBorder=true" + "&paymentType=installment" +
                        "&numberOfInstallments=3" + "&disableInstallment=false" + "&disablePaylater=true" +
                        "&widgetType=product-widget"
            }
            webView1.webViewClient = object : WebViewClient() {
                // Returning true after loading the URL in the same WebView keeps followed links
                // inside this dialog.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }

                // This ends the blocking loader started before the load. It runs only once a page
                // finishes.
                override fun onPageFinished(view: WebView, url: String) {

                    mActivity.stopLoading()


                }

                override fun onLoadResource(view: WebView, url: String) {}
            }

            // JavaScript was already enabled above. Setting it again here has no further effect.
            webView1.settings.javaScriptEnabled = true
            webView1.loadUrl(url)
            mActivity.postScreenNameToAnalytics("My Account")
            img_cross.setOnClickListener { dialog.dismiss() }

            //now this is importan code to
            // show the dialog in full screen
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list throws here and is caught below. An empty list falls back to
     * parentGalleryImages.
     */
    private fun bindProductImages(productImageList: MutableList<ProductGalleryImage>?) {
        try {
            var productImageListLocal: MutableList<ProductGalleryImage>? = productImageList;
            if (productImageListLocal!!.size == 0) {
                productImageListLocal = parentGalleryImages
            }
            val productImageViewPager2Adapter = ProductImageViewPager2Adapter(
                mPlayer!!,
                mContext!!,
                productImageListLocal,
                this,
                mActivity.cyvobexImageLoader
            )
            product_images_viewer!!.adapter = productImageViewPager2Adapter
            // The pager starts at page 0, matching the first dot being drawn as selected below.
            product_images_viewer!!.currentItem = 0
            // There is one indicator dot per gallery item. Old dots are removed first, so
            // rebinding does not stack indicators.
            mDotsCount = productImageListLocal!!.size
            dots = arrayOfNulls(mDotsCount)
            pager_indicator =
                mRoot!!.findViewById<View>(R.id.product_view_pager_indicator) as LinearLayout?
            pager_indicator?.removeAllViews()
            for (i in 0 until mDotsCount) {
                dots[i] = ImageView(mContext)
                mActivity.cyvobexImageLoader
                    .loadSkipMemoryCacheDrawable(
                        dots[i],
                        activity,
                        "picasso",
                        R.drawable.ic_un_select_dot_pdp
                    )
                // These are raw pixel sizes: 18×18 dots with 8 px on each side. For example, 5
                // images make a row 5 × 34 = 170 px wide.
                val params = LinearLayout.LayoutParams(18, 18)
                params.setMargins(8, 0, 8, 0)
                if (pager_indicator != null) {
                    pager_indicator!!.addView(dots[i], params)
                }
            }
            // With an empty gallery there are no dots, and no dot is highlighted.
            if (dots.size > 0) {
                mActivity.cyvobexImageLoader
                    .loadSkipMemoryCacheDrawable(
                        dots[0],
                        activity,
                        "picasso",
                        R.drawable.ic_selected_indicator_pdp
                    )
            }
            // The callback is registered on every call to this method.
            product_images_viewer!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    Log.d(
                        "onPageScroll", position.toString() + ""
                    )
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Log.d("onPageSelected", "" + position)
                    // The position is looked up in configGalleryImages when that list is
                    // non-empty, and in parentGalleryImages otherwise. That list must line up with
                    // the pager's pages.
                    when {
                        ((configGalleryImages != null) && (configGalleryImages!!.size > 0)) -> {
                            // When isVideo is null, the player is left in its current state.
                            if (configGalleryImages!![position].isVideo != null) {
                                if (configGalleryImages!![position].isVideo == true) {
                                    // The player is pointed at this page before play is called.
                                    // Leaving a video page for an image page pauses it.
                                    setVideoPosition(position)
                                    getMPlayer()!!.play()
                                } else {
                                    getMPlayer()!!.pause()
                                }
                            }
                        }
                        else -> {
                            if (parentGalleryImages!![position].isVideo != null) {
                                if (parentGalleryImages!![position].isVideo == true) {
                                    setVideoPosition(position)
                                    getMPlayer()!!.play()
                                } else {
                                    getMPlayer()!!.pause()
                                }
                            }
                        }
                    }
                    // Exactly one dot, the one at the selected position, gets the selected
                    // drawable.
                    for (i in 0 until mDotsCount) {
                        if (i == position) mActivity.cyvobexImageLoader
                            .loadSkipMemoryCacheDrawable(
                                dots[i],
                                activity,
                                "picasso",
                                R.drawable.ic_selected_indicator_pdp
                            ) else mActivity.cyvobexImageLoader
                            .loadSkipMemoryCacheDrawable(
                                dots[i],
                                activity,
                                "picasso",
                                R.drawable.ic_un_select_dot_pdp
                            )
                    }
                    // This records the current page for later use elsewhere in the fragment.
                    selectedImgIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            })
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

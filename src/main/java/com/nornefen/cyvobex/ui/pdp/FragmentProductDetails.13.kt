package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.ui.imagepreview.ImageZoomActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.HashMap

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner, WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {
    private var root: ViewGroup? = null
    private var prodBitMapImg: Bitmap? = null
    private var video: String? = null
    private var discountPercentage: String? = null
    private var finalPrice: String? = null
    private var precision: String? = null
    private var country: Country? = null
    private var ivFastDelivery: ImageView? = null
    private var clTabbySnippet: LinearLayout? = null
    private var mPlayer: ExoPlayer? = null
    private var parentGalleryImages: MutableList<ProductGalleryImage?>? = null
    private var galleryImages: MutableList<ProductGalleryImage?>? = null
    private var configGalleryImages: List<ProductGalleryImage?>? = null

    @JvmField
    var mProduct: ProductDetail? = null

    @JvmField
    internal var mcategoryid: String? = null

    @JvmField
    internal var mcelebname: String? = null

    @JvmField
    internal var mContext: Context? = null

    @JvmField
    internal var upSellProducts: List<BrandProduct?>? = null
    private var mProductId: String? = null
    private var relatedProductCountFromPLP = 0
    private var celeb_id_pass_product_info: String? = null
    private var ruleIdSelectedPromo = 0
    private var slugPdP: String? = null


    @JvmField
    var presenter: FragmentProductDetailsPresenter? = null
    private var entityId: String? = null
    private var myBag: MyBag? = null
    /**
     * Player position in milliseconds, captured when the zoom screen is opened.
     */
    private var lastPosition: Long = 0

    override fun OnProductImageClicked(position: Int) {
        val isVideo: MutableList<String?> = ArrayList<String?>()
        val imageUrlList: MutableList<String?> = ArrayList<String?>()
        try {
            // Pausing first and keeping the position in milliseconds lets playback resume where it
            // stopped once the zoom screen closes.
            if (mPlayer != null) {
                mPlayer!!.pause()
                lastPosition = mPlayer!!.currentPosition
            }
            // Nothing is launched when the product has no gallery images, even if
            // configGalleryImages is filled.
            val productGalleryImages = mProduct!!.galleryImages
            if (productGalleryImages != null && productGalleryImages.isNotEmpty()) {
                // Configurable-variant images take precedence over the product's own gallery.
                if (configGalleryImages != null && configGalleryImages!!.size > 0) {
                    for (i in configGalleryImages!!.indices) {
                        // A null image URL throws on the !!, the outer catch swallows it, and the
                        // zoom screen does not open.
                        imageUrlList.add(configGalleryImages!![i]!!.image!!)
                        // A flag is added only for items whose isVideo is non-null, so this list
                        // can be shorter than imageUrlList.
                        if (configGalleryImages!![i]!!.isVideo != null) {
                            isVideo.add(configGalleryImages!![i]!!.isVideo.toString())
                        }
                    }
                } else {
                    for (i in mProduct!!.galleryImages!!.indices) {
                        imageUrlList.add(mProduct!!.galleryImages?.get(i)?.image!!)
                        if (mProduct!!.galleryImages?.get(i)?.isVideo != null) {
                            isVideo.add(mProduct!!.galleryImages?.get(i)?.isVideo.toString())
                        }
                    }
                }
                val intent = Intent(mContext, ImageZoomActivity::class.java)
                intent.putStringArrayListExtra("isVideo", isVideo as java.util.ArrayList<String>?)
                intent.putExtra("postion", position)
                intent.putExtra("productId", mProductId)
                intent.putExtra("productName", mProduct!!.name)
                intent.putExtra("category_id", mcategoryid)
                intent.putExtra("productDesc", mProduct!!.shortDescription)
                intent.putExtra("brandName", mProduct!!.brand_name)
                if (imageUrlList.get(0) == null) {
                    imageUrlList.set(0, mProduct!!.imageUrl!!)
                }
                intent.putStringArrayListExtra(
                    "producturls",
                    imageUrlList as java.util.ArrayList<String>?
                )
                // If compression fails, for example because no bitmap has loaded yet, b stays null
                // and the activity still starts with a null extra.
                var b: ByteArray? = null
                try {
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    prodBitMapImg!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    b = stream.toByteArray()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                intent.putExtra("productbitmag", b)
                intent.putExtra("pdp_obj", mProduct)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getProductData() {
        try {
            val lang: String = language
            // When the page was opened with related products from the listing and no celebrity
            // name is set, the category is sent as "0". In every other case mcategoryid is passed.
            if (relatedProductCountFromPLP > 0) {
                if (mcelebname != null && mcelebname!!.isNotEmpty()) {
                    presenter!!.getProductData(
                        mActivity.mCountryCode,
                        pushGender,
                        mProductId,
                        lang,
                        mcategoryid,
                        slugPdP,
                        ruleIdSelectedPromo,
                        requireContext(),
                        celeb_id_pass_product_info
                    )
                } else {
                    presenter!!.getProductData(
                        mActivity.mCountryCode,
                        pushGender,
                        mProductId,
                        lang,
                        "0",
                        slugPdP,
                        ruleIdSelectedPromo,
                        requireContext(),
                        celeb_id_pass_product_info
                    )
                }
            } else {
                presenter!!.getProductData(
                    mActivity.mCountryCode,
                    pushGender,
                    mProductId,
                    lang,
                    mcategoryid,
                    slugPdP,
                    ruleIdSelectedPromo,
                    requireContext(),
                    celeb_id_pass_product_info
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    internal fun formPageLoadExtraData(pdpData: MutableMap<String?, HashMap<String, Any>?>) {
        try {
            val pdpScreenInfo: HashMap<String, Any?> = HashMap<String, Any?>()

            if (galleryImages != null && galleryImages!!.size > 0) {
                val appendedImage: String = appendAllImageUrl(galleryImages)
                if (appendedImage.isNotEmpty()) {
                    pdpScreenInfo.put("image_url", appendedImage)
                }
            } else if (galleryImages!!.size == 0) {
                // An empty list is replaced by the parent images, and the swap is stored in the
                // field, so later calls also see the parent list. A null galleryImages throws on
                // the !! instead, and the catch leaves pdpData without a "pdp" entry.
                galleryImages = parentGalleryImages
                val appendedImage: String = appendAllImageUrl(galleryImages)
                if (appendedImage.isNotEmpty()) {
                    pdpScreenInfo.put("image_url", appendedImage)
                }
            }
            if (upSellProducts != null && upSellProducts!!.size > 0) {
                val upSellProduct: String = appendAllSKUSuggestedProduct(upSellProducts)
                if (upSellProduct.isNotEmpty()) {
                    pdpScreenInfo.put("suggested_product", upSellProduct)
                }
            }
            // "wishList_product" is present only when myBag is set. It is true only when the
            // wishlist contains entityId.
            if (myBag != null) {
                var wishLists: MutableList<String?>? = myBag!!.getWishList(requireContext())
                if (wishLists != null && wishLists.size > 0 && wishLists.contains(entityId)) {
                    pdpScreenInfo.put("wishList_product", true)
                } else {
                    pdpScreenInfo.put("wishList_product", false)
                }
            }
            discountPercentage = mProduct!!.discountPercentage
            if (discountPercentage != null && discountPercentage!!.isNotEmpty()) {
                pdpScreenInfo.put("discount_percentage", discountPercentage)
            }

            val finalPrice = mProduct!!.finalPrice
            if (finalPrice != null && finalPrice.isNotEmpty()) {
                pdpScreenInfo.put("price", finalPrice)
            }
            if (finalPrice != null && finalPrice.isNotEmpty()) {
                pdpScreenInfo.put("rating", finalPrice)
            }
            if (mProduct!!.brand_name != null && mProduct!!.brand_name!!.isNotEmpty()) {
                pdpScreenInfo.put("brand", mProduct!!.brand_name)
            }
            if (mProduct!!.description != null && mProduct!!.description!!.isNotEmpty()) {
                pdpScreenInfo.put("description", mProduct!!.description)
            }
            if (mProduct!!.sku != null && mProduct!!.sku!!.isNotEmpty()) {
                pdpScreenInfo.put("sku", mProduct!!.sku)
            }
            // Every value above is put only when it is non-null, so the cast to non-null values
            // matches what the map holds.
            @Suppress("UNCHECKED_CAST")
            pdpData.put("pdp", pdpScreenInfo as HashMap<String, Any>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * SKUs are joined with no separator, so "A1" and "B2" give "A1B2". A null or empty list gives
     * "".
     */
    private fun appendAllSKUSuggestedProduct(products: List<BrandProduct?>?): String {
        var outputString: String = ""
        if (products != null) {
            if (products.size > 0) {
                for (product in products) {
                    if (product != null) {
                        outputString += product.sku
                    }
                }
            }
        }
        return outputString

    }

    /**
     * URLs are concatenated back to back with no separator. Null entries are skipped, and a null
     * or empty list gives "".
     */
    private fun appendAllImageUrl(images: List<ProductGalleryImage?>?): String {
        var outputString: String = ""
        if (images != null) {
            if (images.size > 0) {
                for (image in images) {
                    if (image != null) {
                        outputString += image.image
                    }
                }
            }
        }
        return outputString
    }


    private fun UiFastDelivery(url: String?) {
        try {
            // The icon is only ever made visible here. An empty or null URL leaves its current
            // visibility unchanged.
            if (!TextUtils.isEmpty(url) && url != null) {
                ivFastDelivery!!.visibility = View.VISIBLE
                // The memory cache is skipped, so the icon is fetched from disk or network on each
                // call.
                mActivity.cyvobexImageLoader.loadSkipMemoryCache(
                    ivFastDelivery,
                    activity,
                    "glide",
                    url
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isTabbySnippetToShow() {
        try {
            // Thousands separators are stripped before parsing, so "1,250.500" becomes 1250.5. The
            // snippet shows only when both thresholds are set and min <= price <= max, both ends
            // inclusive. A price that does not parse throws NumberFormatException, which is
            // caught, and the snippet's visibility is left unchanged.
            if (country != null && country!!.tabbyEnabled && country!!.getTabbyMinThreshold() != null && mProduct!!.finalPrice!!.replace(",","").toFloat() >= country!!.getTabbyMinThreshold()!!
                && country!!.getTabbyMaxThreshold() != null && mProduct!!.finalPrice!!.replace(",","").toFloat() <= country!!.getTabbyMaxThreshold()!!) {
                root!!.findViewById<View>(R.id.clTabbySnippet).visibility = View.VISIBLE
                val textView: TextView = root!!.findViewById<TextView>(R.id.tv_installment_msg)
                textView.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                val imageView: ImageView = root!!.findViewById<ImageView>(R.id.tabby_icon)
                mActivity.cyvobexImageLoader.loadSkipMemoryCache(
                    imageView,
                    activity,
                    "glide",
                    "https://cdn.tabby.ai/assets/logoimg.png"
                )
                textView.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                clTabbySnippet!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        showTabbyPaymentDialog()
                    }

                })
                // The instalment shown is a quarter of the price, formatted to the country
                // precision and followed by the currency code. For example, 100.000 shows as 25
                // plus precision digits, then the code.
                val instalmentMessageStr: String = resources.getString(
                    R.string.tabby_installment_msg,
                    (PaymentHelper.getPrecisionFormattedString(
                        precision,
                        mProduct!!.finalPrice!!.replace(",","").toFloat() / 4 )  + " " + mProduct!!.currencycode)
                )
                val learnMoreStr: String = resources.getString(R.string.tabby_learn_more)
                val ss = SpannableString(instalmentMessageStr)
                val us: UnderlineSpan = UnderlineSpan()

                // The underline covers the last learnMoreStr.length characters, so it depends on
                // the formatted tabby_installment_msg ending with the tabby_learn_more text. The
                // snippet is already visible by this point if the span call throws.
                ss.setSpan(
                    us,
                    instalmentMessageStr.length - learnMoreStr.length,
                    instalmentMessageStr.length,
                    0
                )
                textView.text = ss
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        } catch (nf: Resources.NotFoundException) {
            nf.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

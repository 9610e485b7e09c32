/*
 * Binds one free-gift product cell: the brand and product names, the image, the sold-out and
 * colour-count badges, and a select button. The button's label, background and enabled state
 * depend on the product type, saleability, the chosen quantity and whether selection is finished.
 * Taps on the button, the image or the row are passed to the listener with the product and the
 * done flag. All binding runs inside one try block, so a null field stops the bind at the point
 * where it fails.
 */
package com.nornefen.cyvobex.ui.freegift.epoxy

import android.content.Context
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.FreeGiftRowBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.ui.freegift.plp.FreeGiftItemListener
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

@EpoxyModelClass(layout = R.layout.free_gift_row)
abstract class FreeGiftProducts : ViewBindingEpoxyModelWithHolder<FreeGiftRowBinding>() {

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    @EpoxyAttribute
    var brandProduct: BrandProduct? = null

    @EpoxyAttribute
    var mOnItemClickListener: FreeGiftItemListener? = null

    @EpoxyAttribute
    var selectedQuantity: String? = null

    @EpoxyAttribute
    var selctionDone: Boolean? = null

    /**
     * Every cell takes one span, whatever the grid's span count.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = 1


    override fun FreeGiftRowBinding.bind() {
        try {

            tvBrandName.setTypeface(Helper.getSharedHelper().getRoundedSemiBoldFontSFPro())
            tvProductName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvSelectBtn.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            quantityText.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            // brandProduct must be set before binding. If it is null, this line throws and the row
            // is left unbound.
            tvBrandName.setText(brandProduct!!.brandname)
            tvProductName.setText(brandProduct!!.name)
            // Images load through the library's global singleton with memory and disk caching, not
            // through the imageLoader attribute.
            val imageLoader = ImageLoader.getInstance()
            val options = DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()

            // A null or empty URL shows a plain white fill and no image is loaded.
            if (brandProduct!!.imageUrl != null && brandProduct!!.imageUrl!!.length > 0) {
                imageLoader.displayImage(
                    brandProduct!!.imageUrl, productImage, options
                )
            } else {
                productImage.setImageResource(R.color.colorWhite)
            }

            tvSelectBtn.setOnClickListener {
                // A missing quantity is passed to the listener as "0".
                mOnItemClickListener!!.productSelectClick(
                    brandProduct!!,
                    selectedQuantity ?: ZERO,
                    selctionDone
                )
            }

            productImage.setOnClickListener {
                mOnItemClickListener!!.productImageClick(brandProduct!!, selctionDone)
            }

            parentGift?.setOnClickListener {
                mOnItemClickListener!!.productImageClick(brandProduct!!, selctionDone)
            }

            // selectedQuantity must be non-null here, or the rest of the bind is skipped.
            // Configurable products always use the view string. Other products use config_select
            // at zero and btn_coupon_remove once a quantity such as "2" is chosen.
            if (ZERO == selectedQuantity!!) {
                quantitySelected.setVisibility(View.GONE)

                if (brandProduct!!.productType.equals("configurable", false)) {
                    tvSelectBtn.setText(ctx!!.getString(R.string.view))
                } else {
                    tvSelectBtn.setText(ctx!!.getString(R.string.config_select))
                }
            } else {
                quantitySelected.setVisibility(View.VISIBLE)
                quantityText.setText(String.format(ctx!!.getString(R.string.gift_items_selection_plp), selectedQuantity))

                if (brandProduct!!.productType.equals("configurable", false)) {
                    tvSelectBtn.setText(ctx!!.getString(R.string.view))
                } else {
                    tvSelectBtn.setText(ctx!!.getString(R.string.btn_coupon_remove))
                }
            }

            // The background and enabled state are reset first, because recycled views keep the
            // previous row's state.
            tvSelectBtn.setBackground(AppCompatResources.getDrawable(ctx!!, R.drawable.shape_enter_button2))
            tvSelectBtn.setEnabled(true)


            // Only the exact string "0" marks the product sold out, which disables the button.
            if (brandProduct!!.isSaleable.equals("0", false)) {
                llSoldout!!.setVisibility(View.VISIBLE)

                tvSelectBtn.setBackground(
                    AppCompatResources.getDrawable(ctx!!, R.drawable.multiple_free_gift_disable)
                )
                tvSelectBtn.setEnabled(false)
            } else {
                llSoldout!!.setVisibility(View.GONE)
            }

            // When selection is finished, this overrides the sold-out state. Configurable products
            // stay enabled, and other products are enabled only if they already have a quantity.
            // For example, a sold-out simple item with quantity "1" shows the sold-out badge but
            // an enabled button.
            if (selctionDone==true){
                if (brandProduct!!.productType.equals("configurable", false)) {
                    tvSelectBtn.setBackground(
                        AppCompatResources.getDrawable(ctx!!, R.drawable.shape_enter_button2)
                    )
                    tvSelectBtn.setEnabled(true)
                }else{
                    if (ZERO == selectedQuantity!!) {
                        tvSelectBtn.setBackground(
                            AppCompatResources.getDrawable(
                                ctx!!, R.drawable.multiple_free_gift_disable
                            )
                        )
                        tvSelectBtn.setEnabled(false)
                    }else{
                        tvSelectBtn.setBackground(
                            AppCompatResources.getDrawable(ctx!!, R.drawable.shape_enter_button2)
                        )
                        tvSelectBtn.setEnabled(true)
                    }
                }
            }

            // INVISIBLE keeps the badge's space in the layout, unlike GONE. Three related products
            // show a count of 3.
            if (brandProduct!!.relatedProducts != null && brandProduct!!.relatedProducts!!.isNotEmpty()) {
                llColorsCount!!.setVisibility(View.VISIBLE)
                val productCount = brandProduct!!.relatedProducts?.size.toString()
                tvColorsCount!!.setText(String.format(ctx!!.resources.getString(R.string.colors_count), productCount))
            } else {
                llColorsCount!!.setVisibility(View.INVISIBLE)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Quantities are compared as strings, so only exactly "0" counts as no selection.
         */
        private const val ZERO = "0"
    }

}

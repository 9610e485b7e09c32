/*
 * Epoxy model for a brand index header row that shows a name label and asks for a span size of 3
 * in the grid.
 */
package com.nornefen.cyvobex.ui.brandlisting.epoxy.model

import android.annotation.SuppressLint
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.BrandsIndexHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.brands_index_header)
abstract class BrandIndexHeaderModel : ViewBindingEpoxyModelWithHolder<BrandsIndexHeaderBinding>() {

    @SuppressLint("WrongConstant")
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }

    @EpoxyAttribute
    lateinit var name: String

    override fun BrandsIndexHeaderBinding.bind() {
        // An empty name skips both assignments, so the label keeps whatever text and typeface it
        // already had.
        if (name.isNotEmpty()) {
            textView3.text = name
            textView3.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        }

    }

}

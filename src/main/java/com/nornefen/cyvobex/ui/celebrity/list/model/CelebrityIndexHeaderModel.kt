/*
 * Shows a section heading string across 3 spans, a full row where the celebrity cells take one
 * span each.
 */
package com.nornefen.cyvobex.ui.celebrity.list.model

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.BrandsIndexHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.brands_index_header)
abstract class CelebrityIndexHeaderModel: ViewBindingEpoxyModelWithHolder<BrandsIndexHeaderBinding>() {
    @EpoxyAttribute
    lateinit var name: String
    override fun BrandsIndexHeaderBinding.bind() {
        // An empty name leaves textView3 untouched, so a reused view keeps its earlier heading.
        if(name.isNotEmpty()) {
            textView3.text = name
            textView3.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 3
}

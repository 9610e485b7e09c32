/*
 * Epoxy header model that shows a name in the shared rounded light font. It takes 3 spans, against
 * 1 for each option cell and swatch, so in a three-span grid it fills a whole row. Unlike
 * PDPMultiIndexHeader, an empty name leaves the view visible with blank text.
 */
package com.nornefen.cyvobex.ui.pdp.multiselection

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.PdpMultiindexHeaderSecondBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.pdp_multiindex_header_second)
abstract class PDPMultiHeaderSecond : ViewBindingEpoxyModelWithHolder<PdpMultiindexHeaderSecondBinding>() {

    @EpoxyAttribute
    lateinit var name: String
    override fun PdpMultiindexHeaderSecondBinding.bind() {
        val binding = this
        // An empty name clears the text and leaves the typeface untouched.
        if (name.length>0) {
            binding.textView3.text = name
            binding.textView3.typeface=Helper.getSharedHelper().roundedLightFontSFPro
        } else {
            binding.textView3.text = ""
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }
}

/*
 * Epoxy header model that shows a name in the shared rounded light font and takes 3 spans. In a
 * three-span grid it fills a whole row above the one-span option cells.
 */
package com.nornefen.cyvobex.ui.pdp.multiselection

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.PdpMultiindexHeaderModelBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.pdp_multiindex_header_model)
abstract class PDPMultiIndexHeader : ViewBindingEpoxyModelWithHolder<PdpMultiindexHeaderModelBinding>() {

    @EpoxyAttribute
    lateinit var name: String
    override fun PdpMultiindexHeaderModelBinding.bind() {
        val binding = this
        // The view is set visible again here because a recycled view may have been hidden for an
        // earlier empty name.
        if (name.length>0) {
            binding.textView3.visibility=View.VISIBLE
            binding.textView3.text = name
            binding.textView3.typeface=Helper.getSharedHelper().roundedLightFontSFPro
        }else{
            // GONE, not blank text, so an empty header takes no space in the grid.
            binding.textView3.visibility=View.GONE
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }
}

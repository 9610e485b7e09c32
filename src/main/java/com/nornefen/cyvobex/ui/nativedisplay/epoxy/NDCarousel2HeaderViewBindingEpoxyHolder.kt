/*
 * Binds a two-span header that shows title and message, both set in the shared rounded font held
 * by the Helper singleton. Only title, message and ctx are Epoxy attributes. imageUrl,
 * clickListener, targetID, targetKey and callToActionURL are plain properties outside the
 * generated model's attributes and have no effect on bind.
 */
package com.nornefen.cyvobex.ui.nativedisplay.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import android.content.Context
import android.view.View
import com.nornefen.cyvobex.databinding.NativeDisplayCarousel2HeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.native_display_carousel2_header)
abstract class NDCarousel2HeaderViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<NativeDisplayCarousel2HeaderBinding>() {


    /**
     * Binding before title or message is set throws UninitializedPropertyAccessException; the
     * catch prints it, and that text and both fonts are left unchanged.
     */
    @EpoxyAttribute lateinit var title : String
    @EpoxyAttribute lateinit var message : String
    var imageUrl : String? = null
    var clickListener : View.OnClickListener? = null
    @EpoxyAttribute lateinit var ctx: Context

    lateinit var targetID: String
    lateinit var targetKey: String
    var callToActionURL: String? = null


    override fun NativeDisplayCarousel2HeaderBinding.bind() {
        val binding = this
        try {
            binding.tvTitle.text = title
            binding.tvMessage.text = message

            binding.tvTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

            binding.tvMessage.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}

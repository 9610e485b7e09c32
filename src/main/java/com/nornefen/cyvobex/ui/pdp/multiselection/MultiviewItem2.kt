/*
 * Epoxy model for one selectable option cell backed by a ConfigurableOptionAttribute, one grid
 * span wide. Each bind sets the label, picks dark or light styling by comparing selectedIndex with
 * position, wires clicks to listener, and strikes the label through when stock is missing or not
 * above zero. All lateinit attributes must be set before binding. Any exception is printed and
 * leaves the view partly updated.
 */
package com.nornefen.cyvobex.ui.pdp.multiselection

import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.PdpmultiviewitemBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.ConfigurableOptionAttribute
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.pdpmultiviewitem)
abstract class MultiviewItem2(): ViewBindingEpoxyModelWithHolder<PdpmultiviewitemBinding>() {
    @EpoxyAttribute
    lateinit var item: ConfigurableOptionAttribute
    @EpoxyAttribute
    lateinit var ctx: Context
    @EpoxyAttribute
    var selectedIndex: Int = 0
    @EpoxyAttribute
    lateinit var listener: (Int,String) -> Unit
    @EpoxyAttribute
    var position:Int = 0
    private val MAX_WIDTH = 1024
    private val MAX_HEIGHT = 768
    private var size = Math.ceil(Math.sqrt((MAX_WIDTH * MAX_HEIGHT).toDouble())).toInt()

    override fun PdpmultiviewitemBinding.bind() {

        val binding = this
        try {
            // A null or empty type clears the label, so a recycled view never keeps an earlier
            // value.
            if (!item.type.isNullOrEmpty()) {
                binding.tvAttributeValue.text = item.value
                binding.tvAttributeValue.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            } else {
                binding.tvAttributeValue.text = ""
            }
            // The caller passes the same selectedIndex to every cell, so for selectedIndex 2 only
            // the cell at position 2 is drawn dark.
            if (selectedIndex == position) {
                binding.tvAttributeValue.setBackgroundResource(R.drawable.apply_btn_background_black)
                binding.tvAttributeValue.setTextColor(ContextCompat.getColor(ctx, R.color.WhiteOpacity));
            } else {
                binding.tvAttributeValue.setBackgroundResource(R.drawable.light_background_reactangle)
                binding.tvAttributeValue.setTextColor(ContextCompat.getColor(ctx, R.color.black_color));
            }

            // The value rides on the view tag so the click lambda can read it back from the
            // clicked view.
            binding.tvAttributeValue.tag = item.value
            binding.tvAttributeValue.setOnClickListener { it ->
                listener.invoke(it.id, it.tag as String)
            }
            // A quantity of 3 clears all paint flags. A quantity of 0 or null keeps the existing
            // flags and adds strike-through.
            if (item.availableQty!= null && item.availableQty!!.toInt() > 0) {
                binding.tvAttributeValue.paintFlags = 0
            } else {
                binding.tvAttributeValue.setPaintFlags(binding.tvAttributeValue.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

}

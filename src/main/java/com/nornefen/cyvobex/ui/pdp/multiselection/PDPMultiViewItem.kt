/*
 * Epoxy model for one option cell backed by a ConfigurableOption, using the same layout and
 * selection styling as MultiviewItem2. The cell is drawn dark with light text when selectedIndex
 * equals position, and light otherwise. Clicks report the view id and the value kept in the tag.
 * Strike-through follows the single child quantity when there is one, otherwise availableQty.
 * Errors are printed and stop the rest of the bind.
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
import com.nornefen.cyvobex.model.ConfigurableOption
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.pdpmultiviewitem)
abstract class PDPMultiViewItem : ViewBindingEpoxyModelWithHolder<PdpmultiviewitemBinding>() {
    @EpoxyAttribute
    lateinit var item: ConfigurableOption
    @EpoxyAttribute
    lateinit var ctx: Context
    @EpoxyAttribute
    var selectedIndex: Int = 0
    @EpoxyAttribute
    lateinit var listener: (Int,String) -> Unit
    @EpoxyAttribute
   var  position:Int = 0
    private val MAX_WIDTH = 1024
    private val MAX_HEIGHT = 768
    private var size = Math.ceil(Math.sqrt((MAX_WIDTH * MAX_HEIGHT).toDouble())).toInt()
    override fun PdpmultiviewitemBinding.bind() {
        val binding = this
        try {
            if(selectedIndex==position) {
                binding.tvAttributeValue.setBackgroundResource(R.drawable.apply_btn_background_black)
                binding.tvAttributeValue.setTextColor(ContextCompat.getColor(ctx,R.color.WhiteOpacity));
            }else{
                binding.tvAttributeValue.setBackgroundResource(R.drawable.light_background_reactangle)
                binding.tvAttributeValue.setTextColor(ContextCompat.getColor(ctx,R.color.black_color));
            }
            // A null or empty type leaves the label as it was, so a recycled view keeps its
            // previous text. MultiviewItem2 clears the label instead.
            if (!item.type.isNullOrEmpty()) {
                binding.tvAttributeValue.text = item.value
                binding.tvAttributeValue.typeface=Helper.getSharedHelper().roundedLightFontSFPro
            }

            binding.tvAttributeValue.tag=item.value
            binding.tvAttributeValue.setOnClickListener { it ->
                listener.invoke(it.id,it.tag as String)
            }
            // The single child quantity, when present, decides the strike-through on its own
            if(item.singleChildInfo!=null && item.singleChildInfo?.qty!=null){
                if(item.singleChildInfo?.qty!!.toInt() > 0){
                    binding.tvAttributeValue.paintFlags = 0
                }else{
                    binding.tvAttributeValue.setPaintFlags(binding.tvAttributeValue.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                }
                // Returning here skips the availableQty check. For example, a child qty of 5 shows
                // plain text even when availableQty is 0.
                return
            }
            if(item.availableQty!=null ) {
                if(item.availableQty!!.toInt() > 0) {
                    binding.tvAttributeValue.paintFlags = 0
                }else{
                    binding.tvAttributeValue.setPaintFlags(binding.tvAttributeValue.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

                }
            }else{
                // With no quantity at all, the flags are cleared and the option looks available.
                // MultiviewItem2 strikes it through in that case.
                binding.tvAttributeValue.setPaintFlags(0)

            }

        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

}

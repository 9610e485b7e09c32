/*
 * Epoxy model for one colour swatch of a related product, one grid span wide. Bind first clears
 * the image and background so a recycled view shows nothing from its previous item. It then fills
 * the swatch from the shade colour or else the thumbnail and wires clicks to report the related
 * product id. Last, it picks the cell background and a sold-out overlay from the selection state
 * and is_saleable. There are two selection modes. With ismakeUpswatch, the cell whose position
 * equals selectedIndex is selected. Otherwise, the cell whose relatedProductId equals
 * selectedColorProductId is selected. Exceptions are printed and stop the rest of the bind.
 */
package com.nornefen.cyvobex.ui.pdp.multiselection

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.PdpmulticolorviewBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions

@EpoxyModelClass(layout = R.layout.pdpmulticolorview)
abstract class PDPMultiColorView(): ViewBindingEpoxyModelWithHolder<PdpmulticolorviewBinding>() {
    @EpoxyAttribute
    lateinit var item: RelatedProduct
    @EpoxyAttribute
    lateinit var ctx: Context
    @EpoxyAttribute
    lateinit var imageLoader: CyvobexImageLoader
    @EpoxyAttribute
    lateinit var listener: (Int,String) -> Unit
    @EpoxyAttribute
     var  position:Int? = null
    @EpoxyAttribute
    var  selectedColorProductId = ""
    @EpoxyAttribute
    lateinit var options: DisplayImageOptions
    /**
     * When neither position nor selectedIndex is set, both are null and compare equal, so in
     * makeup mode such a cell counts as selected.
     */
    @EpoxyAttribute
    var  selectedIndex:Int?=null
    @EpoxyAttribute
    var ismakeUpswatch:Boolean=false
    private val MAX_WIDTH = 1024
    private val MAX_HEIGHT = 768
    private var size = Math.ceil(Math.sqrt((MAX_WIDTH * MAX_HEIGHT).toDouble())).toInt()
    @SuppressLint("SuspiciousIndentation", "ResourceType")
    override fun PdpmulticolorviewBinding.bind() {
        val binding = this
        try {
        binding.imgColor.setBackgroundColor(Color.TRANSPARENT)
        binding.imgColor.setImageResource(0)
            // A shade colour takes priority over the thumbnail. It is hex without '#', so "FF0000"
            // is parsed as "#FF0000". An unparsable value is only logged, and the rest of the bind
            // still runs.
            if(item.shadeColor!=null && item.shadeColor!!.length>0) {
                val colorCode = item.shadeColor
                val colorName = item.shadeName
                if (!TextUtils.isEmpty(colorCode)) {
                    try {
                        binding.imgColor.setBackgroundColor(Color.parseColor("#" + colorCode));
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (TextUtils.isEmpty(colorName)) {
                } else {
                }
            }else if(item.thumbnail!=null && item.thumbnail!!.length>0 ){
                // Used only when shadeColor is null or empty. A swatch with neither keeps the
                // transparent, empty image set at the start.
                imageLoader.loadwithoption(binding.imgColor,ctx,"picasso",item.thumbnail)
            }
            binding.PDPMultiColorItemCell.tag=item.relatedProductId
            binding.PDPMultiColorItemCell.setOnClickListener { it ->
                listener.invoke(it.id, item.relatedProductId!!)
            }
            // Makeup mode is tested first. With ismakeUpswatch true and selectedIndex 4, only the
            // cell at position 4 gets a selected background. That background uses diagonal lines
            // when is_saleable is "0".
            if(ismakeUpswatch && selectedIndex==position)
            {
                if(ismakeUpswatch){
                    if(item.is_saleable!=null  && item.is_saleable!!.length >0  && item.is_saleable.equals("0")) {
                        binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.diagonal_line_selected_swatch)

                    }else{
                        binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.bg_round_pdp_makeup_selected)
                    }
                }else{
                    if(item.is_saleable!=null  && item.is_saleable!!.length >0  && item.is_saleable.equals("0")) {
                        binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.diagonal_line_selected_swatch)

                    }else{
                        binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.bg_round_pdp_makeup_selected)
                    }
                }
            }else
            if(selectedColorProductId==item.relatedProductId && !ismakeUpswatch){
                if(item.is_saleable!=null && item.is_saleable!!.length >0 && item.is_saleable.equals("0")) {
                    binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.diagonal_line_selected_swatch)
                }else{
                    binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.bg_round_pdp_makeup_selected)

                }

            }else{
                // Every other cell gets the unselected background, including a makeup-mode cell
                // whose id equals selectedColorProductId.
                binding.PDPMultiColorItemCell.setBackgroundResource(R.drawable.bg_rounded_pdp_color_unselected)
            }
            // This test matches by product id in either mode. So in makeup mode, a cell whose id
            // equals selectedColorProductId gets the selected overlay while keeping the unselected
            // background.
            if((ismakeUpswatch && selectedIndex==position) ||(selectedColorProductId==item.relatedProductId)){
                if(item.is_saleable!=null && item.is_saleable!!.length >0 && item.is_saleable.equals("0"))
                {
                    // Only the exact string "0" marks a product as not saleable. A null, empty or
                    // other value hides the overlay.
                    binding.imgSoldoutSwatch.visibility=View.VISIBLE
                    binding.imgSoldoutSwatch.setBackgroundResource(R.drawable.diagonal_line_soldout_swatch_selected)
                }else{
                    binding.imgSoldoutSwatch.visibility=View.GONE
                }
            }else{
                if(item.is_saleable!=null && item.is_saleable!!.length >0 && item.is_saleable.equals("0"))
                {
                    binding.imgSoldoutSwatch.visibility=View.VISIBLE
                    binding.imgSoldoutSwatch.setBackgroundResource(R.drawable.diagonal_line_soldout_swatch)
                }else{
                    binding.imgSoldoutSwatch.visibility=View.GONE
                }
            }

            }catch (e:Exception)
        {
            e.printStackTrace();
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }
    /**
     * Returning false means Epoxy does not save or restore view state for these swatches.
     */
    override fun shouldSaveViewState()=false
}

/*
 * Epoxy model for one date in the carousel. On bind it shows the date string and a day label from
 * TimeUtil, sends clicks on the cell to listener with the cell's view id and the date, and colours
 * the day name and icon with the accent colour when isSelectedDate is set, or with black and light
 * grey otherwise. The context attribute must be set before binding, since colour lookups use it.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.DsmSelectDateItemCellBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass
abstract class SelectDateItemCellViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<DsmSelectDateItemCellBinding>() {
    @EpoxyAttribute
    var date: String? = null
    @EpoxyAttribute
    open var isSelectedDate = false
    @EpoxyAttribute
    lateinit var listener: (i: Int, s: String, s1: Slot?) -> Unit
    @EpoxyAttribute
    lateinit var context: Context

    override fun DsmSelectDateItemCellBinding.bind() {
        try {
            tvDeliveryDate.text = date ?: ""
            // A null date leaves the day label empty instead of calling TimeUtil.
            tvDayName.text = date?.let { TimeUtil.getDayLabel(it) }
            // it.id is the cell's own id, which handleClick matches against clSelectDateCell; a
            // null date is sent as "".
            clSelectDateCell.setOnClickListener { listener(it.id, date ?: "", null) }
            // Both branches set the text colour and the icon tint, so a reused view never keeps
            // the colours of the cell it showed before.
            if (isSelectedDate) {
                tvDayName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                ImageViewCompat.setImageTintList(
                    iconPickDate,
                    ContextCompat.getColorStateList(context, R.color.colorAccent)
                )
            } else {
                tvDayName.setTextColor(ContextCompat.getColor(context, R.color.black_color))
                ImageViewCompat.setImageTintList(
                    iconPickDate,
                    ContextCompat.getColorStateList(context, R.color.lightgraysystem)
                )
            }
            tvDeliveryDate.typeface = Helper.getSharedHelper()!!.roundedRegularFontSFPro
            tvDayName.typeface = Helper.getSharedHelper()!!.roundedSemiBoldFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getDefaultLayout(): Int {
        return R.layout.dsm_select_date_item_cell
    }
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // Returns 1 whatever the total span count is.
        return 1
    }
}

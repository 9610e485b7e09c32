/*
 * Binds one delivery time slot into a checkout bottom-sheet row as an Epoxy model. The caller sets
 * the slot data, context, unavailable message, selected flag and click callback as attributes, and
 * bind() reads them to fill the row. It shows the start–end time, styles the row as available or
 * dimmed, and picks the selector image. Only available slots forward clicks to the listener.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.DsmSelectTimeSlotItemCellBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass
abstract class SelectTimeSlotItemCellViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<DsmSelectTimeSlotItemCellBinding>() {

    @EpoxyAttribute
    var data: Slot? = null

    @EpoxyAttribute
    lateinit var context: Context

    @EpoxyAttribute
    var slotUnAvilableMessage: String? = null

    @EpoxyAttribute
    open var isSelectedSlot: Boolean = false

    @EpoxyAttribute
    lateinit var listener: (Int, String, Slot?) -> Unit

    @SuppressLint("SuspiciousIndentation")
    override fun DsmSelectTimeSlotItemCellBinding.bind() {
        try {
            // Null data passes null for both format arguments instead of failing.
            tvSlotStartEndTime.text = context.getString(
                R.string.slot_start_end_time,
                data?.startTime,
                data?.endTime
            )
            tvSlotStatus.text = slotUnAvilableMessage
            // A null or false available flag both count as unavailable: the status message shows,
            // the selector hides, and the row dims to half alpha.
            if (data?.available == true) {
                tvSlotStatus.visibility = View.GONE
                ivSlotSelector.visibility = View.VISIBLE
                tvSlotStartEndTime.setTextColor(ContextCompat.getColor(context, R.color.black))
                clSelectTimeSlotItemCell.alpha = 1f
            } else {
                tvSlotStatus.visibility = View.VISIBLE
                ivSlotSelector.visibility = View.GONE
                tvSlotStartEndTime.setTextColor(ContextCompat.getColor(context, R.color.color_363636))
                clSelectTimeSlotItemCell.alpha = 0.5f
            }

            if (data?.available == true) {
                clSelectTimeSlotItemCell.setOnClickListener {
                    // The slot id reaches the listener as a string, so a null id arrives as
                    // "null".
                    listener(
                        it.id,
                        data?.id.toString(),
                        data
                    )
                }
            } else {
                // Unavailable rows get an empty listener so that a recycled view does not keep a
                // click handler from an earlier available slot.
                clSelectTimeSlotItemCell.setOnClickListener { }
            }


            // The image follows isSelectedSlot even when the slot is unavailable, though the
            // selector is hidden then.
            if (isSelectedSlot) {
                ivSlotSelector.setImageResource(R.drawable.golden_dot)
            } else {
                ivSlotSelector.setImageResource(R.drawable.not_selected)
            }
            tvSlotStartEndTime.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getDefaultLayout(): Int {
        return R.layout.dsm_select_time_slot_item_cell
    }

    /**
     * Every row takes a fixed span of 3, whatever totalSpanCount is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }

}

/*
 * Binds one status line of a shipment: status name, date and name colour from orderStatusData,
 * then a status icon, mirrored in Arabic mode. Nothing is bound when orderStatusData is null. Any
 * exception stops the remaining steps in order, so a bad colour skips the icon load and mirroring.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailShipmentStatusBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.orderhistory.adapter.OrderStatuData

@EpoxyModelClass(layout = R.layout.order_detail_shipment_status)
abstract class OrderDetailShipmentStatusBindingHolder : ViewBindingEpoxyModelWithHolder<OrderDetailShipmentStatusBinding>() {

    @EpoxyAttribute
    var orderStatusData: OrderStatuData? = null

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var preference: UserSharedPreferences? = null

    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null

    override fun OrderDetailShipmentStatusBinding.bind() {

        if (orderStatusData!=null) {
            try {

                val tvStatusName = this.tvStatusName
                tvStatusName.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                // A null value or date becomes "". An empty string clears the view's current text.
                var statusValue = if (orderStatusData!!.value != null) orderStatusData!!.value else ""
                var statusDate = if (orderStatusData!!.dt != null) orderStatusData!!.dt else ""
                // A null colorCode becomes "", which the check below turns into black.
                var status_colour_code = if (orderStatusData!!.colorCode != null) orderStatusData!!.colorCode!! else ""

                if (statusValue!!.isNotEmpty()) {
                    tvStatusName.text = statusValue
                } else {
                    tvStatusName.text = ""
                }
                if (statusDate!!.isNotEmpty()) {
                    tvStatusDate.text = statusDate
                } else {
                    tvStatusDate.text = ""
                }

                // Codes lacking "#", such as "FF0000" or "", fall back to "#000000".
                if (!status_colour_code.startsWith("#")) {
                    status_colour_code = "#000000"
                }

                if (!TextUtils.isEmpty(status_colour_code)) {
                    // Color.parseColor throws on a malformed value such as "#12". The catch then
                    // leaves the previous colour and skips the icon and mirroring.
                    tvStatusName.setTextColor(Color.parseColor(status_colour_code))
                }

                cyvobexImageLoader!!.loadSkipMemoryCache(imgBase,ctx,"glide", orderStatusData!!.icon)

                // A null preference throws here after the icon load has already started.
                if (preference!!.isArabicMode()) {
                    imgBase.rotationY = 180f
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

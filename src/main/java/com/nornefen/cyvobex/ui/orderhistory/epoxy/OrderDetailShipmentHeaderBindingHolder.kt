/*
 * Binds one shipment header row in an order's details: the title in a shared font, an
 * express-delivery icon and a Track button. The builder sets the attribute fields before bind
 * runs, and bind reads them. A tap on Track reads the tracking fields at tap time. It either opens
 * OrderTrackActivity through homeActivity or shows a custom toast through ctx. Each step is
 * wrapped in try/catch, so a missing ctx, image loader or homeActivity only prints a stack trace
 * and skips the rest of that step.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import android.widget.Toast

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailShipmentHeaderBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.orderdetailnew.Shipments
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivity

@EpoxyModelClass(layout = R.layout.order_detail_shipment_header)
abstract class OrderDetailShipmentHeaderBindingHolder : ViewBindingEpoxyModelWithHolder<OrderDetailShipmentHeaderBinding>() {

    @EpoxyAttribute
    var detailsTitle: String = ""

    @EpoxyAttribute
    var express_delivery_icon: String? = null

    @EpoxyAttribute
    var flagImgUrl: String = ""

    @EpoxyAttribute
    var sourceCountryName: String = ""

    @EpoxyAttribute
    var shipmentTrackUrl: String = ""

    @EpoxyAttribute
    var shipmentTrackMessage: String = ""

    /**
     * pushGender and storeValue are only forwarded, as the "push_gender" and "store_id" extras,
     * when tracking opens.
     */
    @EpoxyAttribute
    var pushGender: String = ""

    @EpoxyAttribute
    var storeValue: String = ""

    @EpoxyAttribute
    var shipments: Shipments? = null

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null

    /**
     * Reading this before it is assigned throws; orderTrack catches that, so no screen opens.
     */
    @EpoxyAttribute
    lateinit var homeActivity: HomeActivity
    override fun OrderDetailShipmentHeaderBinding.bind() {
        try {

            tvShipmentTitle.text = detailsTitle
            tvShipmentTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

            /*
             * Express delivery icon is shown only for items sourced from SA
             * */
            if (sourceCountryName == "SA" && !TextUtils.isEmpty(express_delivery_icon)) {

                // The double-bang makes a null loader throw here; the outer catch then skips the
                // Track listener and visibility setup below.
                cyvobexImageLoader!!.loadSkipMemoryCache(ivExpressDelivery,ctx,"picasso", express_delivery_icon)
            } else {
                ivExpressDelivery.setImageDrawable(null)
            }
            // URL and message are read when tapped, not when bound, so later attribute changes
            // apply. A non-empty valid URL opens tracking. Otherwise a non-empty message is
            // toasted, for example "abc", which is not a valid URL. With both empty, the tap does
            // nothing.
            txtTrack.setOnClickListener {
                try {
                    if (!TextUtils.isEmpty(shipmentTrackUrl)) {
                        if (URLUtil.isValidUrl(shipmentTrackUrl)) {
                            orderTrack(shipmentTrackUrl)
                        } else {
                            if (shipmentTrackMessage.length != 0) {
                                showToast(shipmentTrackMessage)
                            }
                        }
                    } else {
                        if (shipmentTrackMessage.length != 0) {
                            showToast(shipmentTrackMessage)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // With shipments null, the button keeps whatever visibility the recycled view already
            // had.
            if (shipments!=null) {
                if (shipments?.trackButton?.enabled==true) {
                    txtTrack.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the button's space in the layout, so the header does not
                    // reflow.
                    txtTrack.visibility = View.INVISIBLE
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The argument is sent as the "order_tracking_url" extra; bind passes shipmentTrackUrl here.
     */
    fun orderTrack(awbNumber: String) {
        try {
            val intentTrack = Intent(
                    homeActivity,
                    OrderTrackActivity::class.java
                )
                intentTrack.putExtra("order_tracking_url", awbNumber)
                intentTrack.putExtra("push_gender", pushGender)
                intentTrack.putExtra("store_id", storeValue)

            homeActivity.startActivity(intentTrack)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showToast(message: String?) {
        try {
            // A null ctx throws here and is caught, so no toast appears.
            val toast = Toast(ctx!!)
            val view: View = LayoutInflater.from(ctx!!).inflate(R.layout.toast_layout, null)
            val textMessage = view.findViewById<TextView>(R.id.tvMessage)!!
            textMessage.text = message
            textMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro

            val displayMetrics = ctx!!.resources.displayMetrics
            val height = displayMetrics.heightPixels

            // bottom margin is a fixed fraction of the screen height
            val yOffset = (height / 13.75).toInt()
            // On a 2200-pixel-tall screen, yOffset is 2200 / 13.75 = 160 pixels up from the
            // bottom. FILL_HORIZONTAL stretches the toast across the width.
            toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, yOffset)
            toast.view = view
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

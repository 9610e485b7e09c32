/*
 * Binds the "view invoice" row, which is shown only for manifested orders. A tap opens ViewInvoice
 * with the order number, started from ctx.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.Context
import android.content.Intent
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailViewInvoiceBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.orderhistory.ViewInvoice

@EpoxyModelClass(layout = R.layout.order_detail_view_invoice)
abstract class OrderDetailViewInvoiceBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<OrderDetailViewInvoiceBinding>() {
    @EpoxyAttribute
    var orderno: String? = null

    @EpoxyAttribute
    var ismanifestedData: Boolean? = null

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    lateinit var homeActivity: HomeActivity

    override fun OrderDetailViewInvoiceBinding.bind() {
        try {

            tvExchangeAndReturn.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

            // Both null and false hide the row with GONE, which removes its space.
            if (ismanifestedData==true) {
                tvExchangeAndReturn.visibility = View.VISIBLE
            } else {
                tvExchangeAndReturn.visibility = View.GONE
            }
            tvExchangeAndReturn.setOnClickListener {
                try {
                    // The intent is built and started from ctx, not homeActivity. With ctx null,
                    // startActivity is never reached, so nothing opens; any exception is caught.
                    // orderno is passed as "order_number" even when null.
                    val intent = Intent(ctx, ViewInvoice::class.java)
                    intent.putExtra("order_number", orderno)
                    ctx?.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Applies the user's pick of a preset gift card price in the product details fragment. It clears
 * and unfocuses the custom amount field and marks the selection as "Default" rather than custom.
 * It stores the first word of the chosen label as the selected amount and shows the full label in
 * a toast. Finally it restyles every option in llGiftPrice by comparing label texts.
 */
package com.nornefen.cyvobex.ui.pdp

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.model.PriceOption

class GiftPriceClickRunnable(
    private val clickedView: View,
    private val productDetails: FragmentProductDetails,
    private val priceOptions: List<PriceOption>,
) : Runnable {

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun run() {
        try {

            // The clicked view's tag must be the option's container view holding tvGiftPrice. Any
            // other tag throws, and the exception is caught at the end of run.
            productDetails.tvGiftPrice =
                (clickedView.tag as View).findViewById<TextView>(R.id.tvGiftPrice)
            productDetails.tvMinMax!!.text = ""
            productDetails.etGiftPrice?.clearFocus()
            // The currency code is hidden only when the custom amount field is empty.
            if (productDetails.etGiftPrice?.text != null && productDetails.etGiftPrice?.text?.length == 0) productDetails.tvCurrCode?.visibility =
                View.GONE
            productDetails.HideKeyboard()

            productDetails.isCustomGiftCardAmountSelected=false

            productDetails.rlCustomPrice?.background =
                productDetails.resources.getDrawable(R.drawable.product_item_border)
            productDetails.etGiftPrice?.setTextColor(productDetails.resources.getColor(R.color.colorWhite))
            productDetails.tvCurrCode?.setTextColor(productDetails.resources.getColor(R.color.colorWhite))
            productDetails.tvGiftPrice?.background =
                productDetails.resources.getDrawable(R.drawable.border_brown_shape)
            productDetails.tvGiftPrice?.setTextColor(productDetails.resources.getColor(R.color.colorWhite))
            var priceSelectedString = productDetails.tvGiftPrice?.text.toString()
            productDetails.priceSelectetionType = "Default"
            // First space-separated part of the chosen price label
            val priceSelectedAmount: String =
                productDetails.tvGiftPrice?.text.toString().split(" ").dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0]
            productDetails.priceGiftSelected = priceSelectedAmount
            productDetails.etGiftPrice?.setText("")
            if (!TextUtils.isEmpty(priceSelectedString)) Toast.makeText(
                productDetails.activity,
                priceSelectedString,
                Toast.LENGTH_SHORT
            ).show()
            val count = priceOptions.size
            // Each child of llGiftPrice must be a RelativeLayout whose first child is the label
            // TextView. A matching label re-applies the selected style to tvGiftPrice, while every
            // other label gets the default border and black text.
            for (i in 0 until productDetails.llGiftPrice!!.childCount) {
                val child = (productDetails.llGiftPrice?.getChildAt(i) as RelativeLayout)
                    .getChildAt(0) as TextView
                if (child.text.toString() == priceSelectedString) {
                    productDetails.tvGiftPrice?.background =
                        productDetails.resources.getDrawable(R.drawable.border_brown_shape)
                    productDetails.tvGiftPrice?.setTextColor(productDetails.resources.getColor(R.color.colorWhite))
                    productDetails.etGiftPrice?.setTextColor(productDetails.resources.getColor(R.color.colorWhite))
                    productDetails.tvCurrCode?.setTextColor(productDetails.resources.getColor(R.color.colorWhite))
                } else {
                    child.background = productDetails.resources.getDrawable(R.drawable.product_item_border)
                    child.setTextColor(productDetails.resources.getColor(R.color.black_color))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

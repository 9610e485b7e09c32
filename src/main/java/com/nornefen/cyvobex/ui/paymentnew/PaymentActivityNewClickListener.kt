/*
 * Click listener that forwards every click to PaymentActivityNew.onBalanceClicked with the
 * activity, balance, store-credit views and input manager it was built with, plus the clicked
 * view.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView

import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance

/**
 * Any of the nullable arguments may be null; they are passed on unchecked.
 */
class PaymentActivityNewClickListener(private val activity: PaymentActivityNew, private val mCurrentBalance: StoreCreditCurrentBalance?,
                                      private val mStoreCreditImage: ImageView?, private val mStoreCreditAddCyvobexCashTextView: Button?,
                                      private val imm: InputMethodManager?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        PaymentActivityNew.onBalanceClicked(
            activity, mCurrentBalance,
            mStoreCreditImage, mStoreCreditAddCyvobexCashTextView, imm, view
        )
    }

}

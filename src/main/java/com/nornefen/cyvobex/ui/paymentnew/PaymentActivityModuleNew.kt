package com.nornefen.cyvobex.ui.paymentnew

import android.app.Activity

object PaymentActivityModuleNew {
    /**
     * Casts without a check, so passing any other activity throws ClassCastException.
     */
    fun bindActivity(activity: Activity): PaymentActivityNew {
        return activity as PaymentActivityNew
    }
}

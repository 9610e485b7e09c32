/*
 * Click listener that dismisses the dialog it was given, closing the alert.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.app.Dialog
import android.view.View

class ShowAlertCodClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}

package com.nornefen.cyvobex.ui.pdp

import android.app.Dialog
import android.view.View

/**
 * Click listener whose only action is dismissing the dialog it was given.
 */
class TabbyDialogDismissListener(val dialog: Dialog) : View.OnClickListener{
    override fun onClick(view: View) {
         dialog.dismiss()
    }
}

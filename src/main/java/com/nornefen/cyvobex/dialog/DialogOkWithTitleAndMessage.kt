/*
 * Shows a standard AlertDialog with a caller-given title, message and positive button label, using
 * no custom layout. The positive button dismisses the dialog and then calls the optional callback.
 */
package com.nornefen.cyvobex.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class DialogOkWithTitleAndMessage(private val _okBtn: String, private val _msg:String, private val _title:String, private  var clickHandle: ClickHandleDialog?): DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no host activity the let block is skipped and the elvis throws.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(_title)
                .setMessage(_msg)
                .setPositiveButton(_okBtn,  DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    clickHandle?.okClick()
                } )
                .setCancelable(false)
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}

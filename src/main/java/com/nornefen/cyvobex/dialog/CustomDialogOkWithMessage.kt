/*
 * Shows a dialog built from the alert_ok_dialog layout, with the caller's message and button label
 * both set in the shared rounded font. All three constructor values default, so the fragment can
 * be created with no arguments. Tapping the button dismisses the dialog and then calls the
 * optional ClickHandleDialog callback.
 */
package com.nornefen.cyvobex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class CustomDialogOkWithMessage(private val _okBtn: String = "", private val _msg:String = "", private  var clickHandle: ClickHandleDialog? = null): DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the framework without what its creator handed in, so it closes itself.
        if (savedInstanceState != null && clickHandle == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            var rootView=requireActivity().findViewById<View>(android.R.id.content) as ViewGroup
            // The activity's content view is passed only so the layout's parameters can be
            // resolved; attachToRoot false leaves attaching the view to the builder.
            val view = LayoutInflater.from(requireActivity()).inflate(R.layout.alert_ok_dialog, rootView, false)
            val btnOk = view.findViewById<Button>(R.id.btnOk)
            val message=view.findViewById<TextView>(R.id.tvText)
            btnOk.typeface=Helper.getSharedHelper().roundedRegularFontSFPro
            message.typeface=Helper.getSharedHelper().roundedRegularFontSFPro

            message.text=_msg
            btnOk.text=_okBtn
            // Dismiss runs before okClick, and with a null callback the tap only closes the
            // dialog.
            btnOk.setOnClickListener {
               dismiss()
                clickHandle?.okClick()
            }
            builder.setView(view)
            builder.setCancelable(false)
             builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}

/*
 * Click handler for a login prompt dialog: closes the dialog, then opens the login/signup tab
 * activity for a result under LOGIN_STATUS_CODE, so the result returns to the fragment.
 */
package com.nornefen.cyvobex.ui.pdp

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup

class LoginAlertClickListener internal constructor(
    private val dialog: Dialog,
    private val fragmentProductDetails: FragmentProductDetails
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        val intent = Intent(fragmentProductDetails.activity, TabActivityLoginSignup::class.java)
        // The extras mark the request as coming from product details, with preorder set.
        intent.putExtra("source", "productdetail")
        intent.putExtra("preorder", true)
        fragmentProductDetails.startActivityForResult(intent, FragmentProductDetails.LOGIN_STATUS_CODE)
    }

}

/*
 * Shows an address block in the order detail list. Each of the five strings is an Epoxy attribute.
 * Binding fills and shows a row for each non-empty value and hides the others, then applies the
 * rounded regular font to the title and all four rows.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailAddressBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_address)
abstract class OderDetailsAddressBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailAddressBinding>() {
    /**
     * With "" as the default, an attribute the caller never sets keeps its row hidden.
     */
    @EpoxyAttribute
    var name: String = ""
    @EpoxyAttribute
    var address: String = ""
    @EpoxyAttribute
    var telephone: String = ""
    @EpoxyAttribute
    var email: String = ""
    @EpoxyAttribute
    var addressTitleValue: String = ""

    /**
     * Each empty field hides its row instead of showing a blank line. A non-empty field only sets
     * its text and shows its row.
     */
    override fun OrderDetailAddressBinding.bind() {
        // Any exception is only printed. A failure midway leaves the rows bound before it as set,
        // and the rest as the recycled view had them.
        try {
            if (name.isEmpty()) {
                txtName.visibility = View.GONE
            } else {
                txtName.text = name
                txtName.visibility = View.VISIBLE
            }
            if (address.isEmpty()) {
                txtAddress.visibility = View.GONE
            } else {
                txtAddress.text = address
                txtAddress.visibility = View.VISIBLE
            }
            if (telephone.isEmpty()) {
                txtPhone.visibility = View.GONE
            } else {
                txtPhone.text = telephone
                txtPhone.visibility = View.VISIBLE
            }
            if (email.isEmpty()) {
                txtEmail.visibility = View.GONE
            } else {
                txtEmail.text = email
                txtEmail.visibility = View.VISIBLE
            }
            // An empty title leaves the title view's current text as it is rather than clearing
            // it.
            if (!addressTitleValue.isEmpty()) {
                addressTitle.text = addressTitleValue
            }

            // set Font
            addressTitle.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            txtName.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            txtAddress.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            txtPhone.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            txtEmail.typeface = Helper.sharedHelper.roundedRegularFontSFPro



        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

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
     * text and leaves visibility as it is.
     */
    override fun OrderDetailAddressBinding.bind() {
        try {
            if (name.isEmpty()) {
                txtName.visibility = View.GONE
            } else {
                txtName.text = name
            }
            if (address.isEmpty()) {
                txtAddress.visibility = View.GONE
            } else {
                txtAddress.text = address
            }
            if (telephone.isEmpty()) {
                txtPhone.visibility = View.GONE
            } else {
                txtPhone.text = telephone
            }
            if (email.isEmpty()) {
                txtEmail.visibility = View.GONE
            } else {
                txtEmail.text = email
            }
            // With an empty value, the title keeps the text it already has from the layout.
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

/*
 * Epoxy model for the bag header, which always takes 2 spans and picks one of two error banners,
 * or neither, from cartValidations. An error with an action message shows the action banner, whose
 * action text and delete icon both call listener with their own view id. An error without one
 * shows the plain banner with an optional title. No error, or a cart over its item or value limit,
 * hides both banners. Any exception in bind, including reading cartValidations before it is set,
 * is swallowed, and the views stay as they were.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import android.content.Context
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.BagBlackHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.CartValidations
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.bag_black_header)
abstract class HeaderBagViewBindingEpoxyHolder :
        ViewBindingEpoxyModelWithHolder<BagBlackHeaderBinding>() {

    @EpoxyAttribute
    @JvmField
    var context: Context? = null

    @EpoxyAttribute
    lateinit var listener: (viewId: Int, messageLink: String) -> Unit

    /**
     * lateinit: if bind runs before this is set, the first read throws inside the try and no
     * banner changes.
     */
    @EpoxyAttribute
    lateinit var cartValidations: CartValidations

    @EpoxyAttribute
    @JvmField
    var count: String? = null

    @EpoxyAttribute
    @JvmField
    var currencyCode: String? = null

    @EpoxyAttribute
    @JvmField
    var grandTotalPrice: String? = null

    override fun BagBlackHeaderBinding.bind() {
        try {
            // The flags are nullable, so null hasError counts as no error and null limit flags
            // count as not exceeded. With hasError true and exceededMaxCartItems null a banner is
            // shown; with exceededMaxCartValue true both are hidden.
            if (cartValidations.hasError == true && cartValidations.exceededMaxCartItems != true && cartValidations.exceededMaxCartValue != true) {
                // A non-empty messageAction picks the action banner and hides the plain one.
                if (cartValidations.messageAction != null && cartValidations.messageAction!!.length != 0) {
                    errorNormalAction.outofstock.visibility = View.VISIBLE
                    errorNormal.qtynotavailable.visibility = View.GONE
                    errorNormalAction.tvTitleAction.text = cartValidations?.messageTitle
                    errorNormalAction.tvTitleActionMsg.text = cartValidations?.messageDesc
                    errorNormalAction.tvAction.text = cartValidations?.messageAction
                    // The tag carries the action text on the view as well as its label.
                    errorNormalAction.tvAction.tag = cartValidations?.messageAction

                    errorNormalAction.tvTitleAction.typeface =
                            Helper.getSharedHelper().getLightFontSFPro()
                    errorNormalAction.tvTitleActionMsg.typeface =
                            Helper.getSharedHelper().getLightFontSFPro()
                    errorNormalAction.tvAction.typeface =
                            Helper.getSharedHelper().getLightFontSFPro()


                    // Both clicks pass an empty link, so the receiver can tell them apart only by
                    // view id.
                    errorNormalAction.tvAction.setOnClickListener {

                        listener.invoke(it.id, "")

                    }
                    errorNormalAction.imgDelete.setOnClickListener {
                        listener.invoke(it.id, "")
                    }
                } else {
                    errorNormal.qtynotavailable.visibility = View.VISIBLE
                    errorNormalAction.outofstock.visibility = View.GONE
                    // The title row is shown only when messageTitle is non-empty, while the
                    // description is always set, even when null.
                    if (cartValidations?.messageTitle != null && cartValidations.messageTitle!!.length != 0) {
                        errorNormal.tvErrorTitle.text = cartValidations?.messageTitle
                        errorNormal.tvErrorTitle.visibility = View.VISIBLE
                    } else {
                        errorNormal.tvErrorTitle.visibility = View.GONE
                    }

                    errorNormal.tvErrorMsg.text = cartValidations?.messageDesc
                    errorNormal.tvErrorTitle.typeface =
                            Helper.getSharedHelper().getRoundedRegularFontSFPro()
                    errorNormal.tvErrorMsg.typeface =
                            Helper.getSharedHelper().getRoundedRegularFontSFPro()
                }
            } else {
                errorNormalAction.outofstock.visibility = View.GONE
                errorNormal.qtynotavailable.visibility = View.GONE
                // The title is hidden as well as its banner, so the next error without a title
                // starts hidden.
                errorNormal.tvErrorTitle.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 2
    }

}

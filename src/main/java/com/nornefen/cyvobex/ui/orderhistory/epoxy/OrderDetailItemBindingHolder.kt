/*
 * Binds one ordered product row in the order detail list. Each bind first clears brand,
 * description and quantity, then fills them from the item's details and asks the injected image
 * loader for the product picture. It shows the first label as a gift option and makes tapping the
 * row open product details in the current tab. It also shows the cancelled-status block when the
 * item asks for it. Everything runs inside one try/catch, so a failing step stops the rest of the
 * row from being bound.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailProductItemBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.orderdetailnew.Details
import com.nornefen.cyvobex.model.orderdetailnew.Items
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails

@EpoxyModelClass(layout = R.layout.order_detail_product_item)
abstract class OrderDetailItemBindingHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailProductItemBinding>() {
    /**
     * Must be assigned before bind. If it is unset, the read throws
     * and the outer catch leaves the row partly bound.
     */
    @EpoxyAttribute
    lateinit var item: Items

    @EpoxyAttribute
    lateinit var homeActivity: HomeActivity

    @EpoxyAttribute
    @JvmField
    var details: Details? = null

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null

    override fun OrderDetailProductItemBinding.bind() {

        try {


            // The fonts come from the shared helper and are reapplied on every bind.
            prodBrand.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            prodDesc.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            qty.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            // Each field is set only when present. Otherwise the view is left empty.
            prodDesc.text = ""
            prodBrand.text = ""
            qty.text = ""
            if (item.details != null) {
                if (!item.details!!.description.isNullOrEmpty()) {
                    prodDesc.text = item.details!!.description
                }
                if (!item.details!!.name.isNullOrEmpty()) {
                    prodBrand.text = item.details!!.name
                }
                // Quantity is shown only inside the details branch, so a row with quantity 3 but
                // no details shows no quantity.
                if (item.quantity != null)
                    qty.text = item.quantity.toString()


                // Both the loader and the context are force-unwrapped here. A missing one throws
                // into the outer catch, and then the label, click and cancelled parts are not
                // bound. The "picasso" string is passed to the loader as it is.
                cyvobexImageLoader!!.loadSkipMemoryCache(
                    prodImgv,
                    ctx,
                    "picasso",
                    item.details!!.image
                )
            }

            // Only the first label is used. Its block stays hidden unless that label has a
            // non-empty title.
            llGiftOption.visibility = View.GONE
            if (item.labels.size > 0) {
                val title: String? = item.labels[0].text
                val image: String? = item.labels[0].icon
                val message: String? = item.labels[0].extraText
                if (!TextUtils.isEmpty(title)) {
                    // The listener keeps the message from this bind. A tap shows nothing when the
                    // message is empty.
                    ivGiftRight.setOnClickListener {
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message)
                        }

                    }
                    llGiftOption.visibility = View.VISIBLE
                    // Glide needs a non-null context here; a null one throws into the outer catch.
                    Glide.with(ctx!!).load(image).into(profileImage)
                    tvGiftName.text = title
                    tvGiftName.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro


                }

            }

            // The handler reads the item at tap time. Null details throw inside the inner catch,
            // so the tap does nothing.
            mainLayout.setOnClickListener {
                try {
                    if (!TextUtils.isEmpty(item.details!!.productId.toString())) {
                        val fragment = FragmentProductDetails()
                        val bundle = Bundle()
                        // A parent id of 0 means the product's own id is sent. For example,
                        // productId 501 with parent 0 gives "501", while parent 77 gives "77".
                        if (item.details!!.parentProductId == 0) {
                            bundle.putString("product_id", item.details!!.productId.toString())
                        } else
                            bundle.putString("product_id", item.details!!.parentProductId.toString())

                        fragment.arguments = bundle
                        if (homeActivity != null) {
                            homeActivity.pushFragments(homeActivity.getmCurrentTab(), fragment, true, true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This block is hidden by default and shown only when displayStatus is exactly true. A
            // non-null status is then required, and its date is wrapped in parentheses.
            cancelledLayout.visibility = View.GONE
            if (item.displayStatus != null && item.displayStatus!!) {
                txtCancelledDate.text = "(${item.status!!.dt})"
                txtCancelledStatus.text = item.status!!.value
                cancelledLayout.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates a custom toast layout for the message and uses the light font.
     */
    fun showToast(message: String?) {
        val toast = Toast(ctx)
        val view =
            LayoutInflater.from(ctx).inflate(R.layout.toast_layout, null)
        val text: TextView = view.findViewById(R.id.tvMessage)!!
        text.text = message
        text.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        // The metrics come from the application context, not from ctx.
        val displayMetrics: DisplayMetrics =
            FacebookSdk.getApplicationContext().resources.displayMetrics
        // The toast spans the bottom edge and is lifted by the screen height divided by 13.75; on
        // a 2200 px tall screen that is 160 px.
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            (displayMetrics.heightPixels / 13.75).toInt()
        )
        toast.view = view
        toast.show()
    }
}

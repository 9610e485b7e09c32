/*
 * Shows a bottom-sheet dialog that lists the bag's price lines and offers a checkout button.
 * onCreateView reads the fragment arguments. The "CartError" flag either disables checkout or
 * wires it to dismiss the sheet and post an OrderSummaryClickHandle event. The "data" list of
 * DiscountSummary entries becomes one inflated row each in offerTextContainer, styled by the
 * entry's key. The fragment registers with the default EventBus in onCreateView and unregisters in
 * onDestroyView. onViewCreated depends on preference having been set in onCreateView, and
 * onCreateDialog opens the sheet fully expanded.
 */
package com.nornefen.cyvobex.ui.mybag

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.OrderSummaryClickHandle
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.DiscountSummary
import org.greenrobot.eventbus.EventBus

class OrderSummaryBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Filled from the "CartError" argument, where a missing key reads as false. If the fragment
     * has no arguments at all, arguments!! throws and the outer catch skips the rest of the setup
     * block.
     */
    private var cartError: Boolean? = false
    private var OrderSummary: TextView? = null
    private var btnCheckout: Button? = null
    /**
     * Created early in onCreateView because onViewCreated and the row price text both read it with
     * !!, so it must be set before either runs.
     */
    private var preference: UserSharedPreferences? = null
    /**
     * Receives one inflated row per DiscountSummary; it starts from whatever children the layout
     * defines.
     */
    private var offerTextContainer:LinearLayout?=null

    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bag_order_summary_bottom_sheet_content, container, false) as View
        // Any exception in this block is only printed, and the discount rows below are still built
        // because they sit outside it.
        try {
            offerTextContainer = view.findViewById(R.id.offerTextContainer)
            preference = UserSharedPreferences()
            btnCheckout = view.findViewById(R.id.btn_checkout)


            cartError = arguments!!.getBoolean("CartError")
            OrderSummary = view.findViewById(R.id.orderSummary)
            // The isRegistered check avoids registering twice when the view is recreated; any
            // exception from registration is swallowed so it cannot abort the button setup.
            try {
                if (! EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            } catch (e: Exception) {

            }

            // A cart with errors must not allow navigating to checkout
            val cartErrorNotNull =
                cartError !!
            // A true flag leaves the button disabled with the disabled drawable and no click
            // listener; a false flag enables it with the checkout drawable and attaches the
            // listener.
            when {
                cartErrorNotNull -> {
                    btnCheckout?.isEnabled = false
                    // requireContext throws when the fragment is detached, so the drawable is only
                    // swapped while a context exists.
                    if (context != null) {
                        btnCheckout?.background =
                            AppCompatResources.getDrawable(requireContext(), R.drawable.checkout_btn_disable)
                    }
                }
                else -> {
                    btnCheckout?.isEnabled = true
                    if (context != null) {
                        btnCheckout?.background =
                            AppCompatResources.getDrawable(requireContext(), R.drawable.apply_btn_background_checkout)
                    }
                    btnCheckout?.setOnClickListener {
                        try {
                            // The sheet is dismissed before the event is posted, so the subscriber
                            // handles checkout with this sheet already asked to close.
                            dismiss()
                            EventBus.getDefault().post(OrderSummaryClickHandle().apply {
                                checkoutClick = true
                            })
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Read outside the setup try block, so rows still appear if the button setup failed; a
        // missing or empty list adds no rows.
        val data = arguments?.getParcelableArrayList<DiscountSummary>("data")
        // Passed unchanged to PaymentHelper for number formatting and may be null when the
        // argument is absent.
        val country_precision = arguments?.getString("country_precision")
        if (!data.isNullOrEmpty()) {
            try {
                // Create a new View for each object
                for (discount in data) {
                    // Inflating with a null root means the row's own XML layout params are
                    // dropped, and addView later gives it the container's default params.
                    val offerView =
                        LayoutInflater.from(context).inflate(R.layout.offer_order_summary_container, null)
                    val titleOffer = offerView.findViewById<TextView>(R.id.titleOffer)
                    val offerValue = offerView.findViewById<TextView>(R.id.offerValue)
                    val appliedText = offerView.findViewById<TextView>(R.id.tv_applied_text)
                    titleOffer.text = discount.displayText
                    offerValue.text =
                        PaymentHelper.getPrecisionFormattedString(country_precision, discount.price) + " " + preference!!.currencyCode()
                    // Promo, coupon and special rows use the gift tint on both texts. Bag total
                    // and sub total use black titles with color140101 values. Sub total alone gets
                    // 30px top padding and 13sdp text. Special uses 12sdp for both texts, promo,
                    // coupon and bag total use 12sdp titles with 11sdp values, and unknown keys
                    // keep the layout's styling.
                    if(discount.key.equals("special_discount")){
                        titleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        offerValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        titleOffer.setTextColor(requireContext().getColor(R.color.gift_image_tint))
                        offerValue.setTextColor(requireContext().getColor(R.color.gift_image_tint))
                        offerValue.setPadding(0,0,10,0)
                        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let {
                            // getDimensionPixelSize returns pixels, which go through
                            // Helper.dpFromPx before being assigned to textSize, a setter that
                            // takes sp units.
                            titleOffer.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let {
                            offerValue.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                    }else if(discount.key.equals("bag_total")){
                        titleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        offerValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        titleOffer.setTextColor(requireContext().getColor(R.color.black_color))
                        offerValue.setTextColor(requireContext().getColor(R.color.color140101))
                        offerValue.setPadding(0,0,10,0)
                        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let {
                            titleOffer.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                        context?.resources?.getDimensionPixelSize(R.dimen._11sdp)?.let {
                            offerValue.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                    }else if(discount.key.equals("promo_discount")){
                        titleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        offerValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        titleOffer.setTextColor(requireContext().getColor(R.color.gift_image_tint))
                        offerValue.setTextColor(requireContext().getColor(R.color.gift_image_tint))
                        offerValue.setPadding(0,0,10,0)
                        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let {
                            titleOffer.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                        context?.resources?.getDimensionPixelSize(R.dimen._11sdp)?.let {
                            offerValue.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                    }else if(discount.key.equals("coupon_discount_amount")){
                        titleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        offerValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        titleOffer.setTextColor(requireContext().getColor(R.color.gift_image_tint))
                        offerValue.setTextColor(requireContext().getColor(R.color.gift_image_tint))
                        offerValue.setPadding(0,0,10,0)
                        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let {
                            titleOffer.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                        context?.resources?.getDimensionPixelSize(R.dimen._11sdp)?.let {
                            offerValue.textSize = Helper.dpFromPx(context, it.toFloat())
                        }
                    }else if(discount.key.equals("sub_total")){
                        titleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        offerValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                        titleOffer.setTextColor(requireContext().getColor(R.color.black_color))
                        offerValue.setTextColor(requireContext().getColor(R.color.color140101))
                        titleOffer.setPadding(0,30,0,0)
                        offerValue.setPadding(0,30,0,0)
                        val subTotalSize = context?.resources?.getDimensionPixelSize(R.dimen._13sdp)
                        // If context is null the !! throws, and because the try wraps the whole
                        // loop, this row and every later row are not added.
                        val pxInSp = Helper.dpFromPx(context, subTotalSize!!.toFloat())
                        titleOffer.textSize = pxInSp
                        offerValue.textSize = pxInSp
                    }
                    // GONE removes the applied text from layout entirely. The visible branch only
                    // runs with a context, so without one the view keeps its layout default
                    // visibility.
                    if (discount.appliedText.isNullOrEmpty()) {
                        appliedText.visibility = View.GONE
                    }else{
                        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let {
                            appliedText.textSize = Helper.dpFromPx(context, it.toFloat())
                            appliedText.visibility = View.VISIBLE
                            appliedText.text = discount.appliedText
                        }
                    }


                    // Add the view to the container LinearLayout
                    offerTextContainer!!.addView(offerView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arabic mode mirrors the dialog's whole decor view to right-to-left; otherwise it is
        // forced to left-to-right regardless of the device locale.
        if (preference!!.isArabicMode()) {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        changeTypeFont()
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so a recreated view
     * registers again cleanly; any exception from this call is ignored.
     */
    override fun onDestroyView() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {

        }
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
    }




    /**
     * Both views come from onCreateView lookups; if either is null, the !! throws and the
     * exception is only printed, leaving the default font.
     */
    private fun changeTypeFont() {
        try {
            btnCheckout!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            OrderSummary!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Skipping the collapsed state means a downward drag dismisses the sheet instead of
        // stopping at the peek height, and the sheet opens fully expanded.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun getTheme(): Int {
        // DialogFragment applies this style when it builds the dialog in onCreateDialog.
        return R.style.AppBottomSheetDialogThemeNew
    }


}

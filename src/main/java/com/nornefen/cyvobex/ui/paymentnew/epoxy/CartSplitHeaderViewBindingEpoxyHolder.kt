/*
 * An Epoxy model that binds the header of one cart split on the payment screen: shipment message
 * with item count, express icon, delivery time, shipping and cash-on-delivery charges, country
 * flag and an expand/collapse arrow. Binding reads cartSplitData together with attributes set by
 * the controller. The whole body sits inside a try/catch, so an unset lateinit or a failed !!
 * stops binding at that point and leaves the later views as the recycled holder left them. Taps on
 * the arrow or the "more" label report the toggled tag through listener, so the controller must
 * rebuild the model with the new tag.
 */
package com.nornefen.cyvobex.ui.paymentnew.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CartSplitHeaderBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit

@EpoxyModelClass(layout = R.layout.cart_split_header)
abstract class CartSplitHeaderViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<CartSplitHeaderBinding>() {

    /**
     * Compared case-insensitively with the two cash-on-delivery option codes to decide whether the
     * COD charge row may show.
     */
    @EpoxyAttribute
    lateinit var paymentOption: String
    @EpoxyAttribute
    var cartSplitData: CartSplit? = null
    /**
     * Unwrapped with !! for the Glide loads and the days label, so it must be set whenever
     * cartSplitData is non-null.
     */
    @EpoxyAttribute
    var ctx: Context? = null
    @EpoxyAttribute
    lateinit var currencyCode: String
    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null
    /**
     * Unwrapped only when a tap happens, because the click lambdas run later and outside the try
     * block below, so it must be set by then.
     */
    @EpoxyAttribute
    var splitIndex: Int? = null
    /**
     * Must be non-null whenever cartSplitData is set, because the language check unwraps it.
     */
    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Called with the tapped view's id, the toggled tag and splitIndex.
     */
    @EpoxyAttribute
    lateinit var listener: Function3<Int, String, Int, Unit>
    /**
     * "1" shows the down arrow and toggles to "2" on tap, while any other value shows the up arrow
     * and toggles to "1".
     */
    @EpoxyAttribute
    lateinit var tag: String

    @SuppressLint("SuspiciousIndentation")
    override fun CartSplitHeaderBinding.bind() {
        val binding = this
        try {

            // Fonts are applied before the null check, so they are set even when no split data is
            // bound.
            binding.tvShipmentMessage.setTypeface(
                Helper.getSharedHelper().regularFontSFPro
            )
            binding.tvDeliveryMessage.setTypeface(
                Helper.getSharedHelper().regularFontSFPro
            )
            binding.tvShippingCharge.setTypeface(
                Helper.getSharedHelper().regularFontSFPro
            )
            binding.tvDeliveryTime.setTypeface(
                Helper.getSharedHelper().regularFontSFPro
            )
            binding.tvShippingChargeLabel.setTypeface(
                Helper.getSharedHelper().regularFontSFPro
            )
            binding.tvMore.setTypeface(
                Helper.getSharedHelper().regularFontSFPro
            )


            if (cartSplitData != null)
            {
                // Arabic mode uses the Arabic message. An empty message clears the text instead of
                // showing only the count; for example, a non-empty message with 3 items yields the
                // message, then " (3 ", the lbl_items string and ")".
                if (userSharedPreferences!!.isArabicMode())
                    {
                        val shipmentMessageArabic = cartSplitData!!.shipmentMessageArabic
                        if (!shipmentMessageArabic.isNullOrEmpty())
                        {
                            binding.tvShipmentMessage.text =
                                shipmentMessageArabic + " (" + cartSplitData?.items?.size + " " + ctx?.getString(R.string.lbl_items) + ")"
                        } else binding.tvShipmentMessage.text = ""
                    }
                    else
                    {
                        val shipmentMessage = cartSplitData!!.shipmentMessage
                        if (!shipmentMessage.isNullOrEmpty())
                        {
                            binding.tvShipmentMessage.text =
                                shipmentMessage + " (" + cartSplitData?.items?.size + " " + ctx?.getString(R.string.lbl_items) + ")"

                        } else binding.tvShipmentMessage.text = ""

                    }

                // A non-null icon URL makes the icon visible and loads it with the memory cache
                // skipped, while null makes it INVISIBLE so it keeps its layout space.
                val result = cartSplitData!!.expressDeliveryIcon
                result?.let {
                    binding.imgExpressIcon.visibility = View.VISIBLE
                    Glide.with(ctx!!).load(result)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(binding.imgExpressIcon)
                }
                if (result == null) {
                    binding.imgExpressIcon.visibility = View.INVISIBLE
                }
                // The delivery time is still filled in with the days suffix, but the view stays
                // hidden.
                binding.tvDeliveryTime.visibility = View.GONE
                binding.tvDeliveryTime.text =
                    cartSplitData!!.deliveryTime + " " + ctx!!.resources.getString(R.string.days)
                //logicFor COD
                val shipping_visibility = cartSplitData!!.shipping_visibility!!
                val cod_visibility = cartSplitData!!.cod_visibility!!

                // When shipping is visible, the charge shows as its toString plus the currency
                // code, for example 15.0 and currency code X giving "15.0 X".
                if (shipping_visibility)
                {
                    binding.tvShippingChargeLabel.visibility = View.VISIBLE
                    binding.tvShippingCharge.visibility = View.VISIBLE
                    binding.tvShippingCharge.text =
                        cartSplitData!!.shippingCharge.toString() + " " + currencyCode
                }
                else
                {
                    binding.tvShippingChargeLabel.visibility = View.GONE
                    binding.tvShippingCharge.visibility = View.GONE

                }
                // COD rows show only when the charge is positive, paymentOption is one of the two
                // COD codes and cod_visibility is true; for example, charge 5.0 with
                // "MSP_CASHONDELIVERY" and visibility true shows "5.0" plus the currency code.
                // When visibility is false, the text is still set but hidden.
                if (cartSplitData!!.cod_charge == null || cartSplitData!!.cod_charge!! <= 0) {
                    binding.tvCodCharge.visibility = View.GONE
                    binding.tvCodChargeLabel.visibility = View.GONE
                } else if (!TextUtils.isEmpty(paymentOption) && (paymentOption.equals(
                        "msp_cashondelivery",
                        true
                    ) ||
                            paymentOption.equals("cashondelivery", true))
                ) {
                    if (cod_visibility) {
                        binding.tvCodCharge.text =
                            cartSplitData!!.cod_charge!!.toString() + " " + currencyCode
                        binding.tvCodCharge.visibility = View.VISIBLE
                        binding.tvCodChargeLabel.visibility = View.VISIBLE
                    } else {
                        binding.tvCodCharge.text =
                            cartSplitData!!.cod_charge!!.toString() + " " + currencyCode
                        binding.tvCodCharge.visibility = View.GONE
                        binding.tvCodChargeLabel.visibility = View.GONE
                    }

                } else {
                    binding.tvCodCharge.visibility = View.GONE
                    binding.tvCodChargeLabel.visibility = View.GONE
                }


                // The flag is shown only for a non-empty rectangle flag URL; otherwise this code
                // leaves imgFlag's visibility unchanged.
                if (cartSplitData!!.countryFlagUrl != null &&
                    cartSplitData!!.countryFlagUrl!!.mobileRectangleFlagUrl !=
                    null &&
                    cartSplitData!!.countryFlagUrl!!.mobileRectangleFlagUrl!!.isNotEmpty()
                ) {
                    binding.imgFlag.visibility = View.VISIBLE
                    Glide.with(ctx!!).load(cartSplitData!!.countryFlagUrl!!.mobileRectangleFlagUrl)
                        .into(binding.imgFlag)
                }


                // The memory cache is skipped here as well, so the arrow drawable is decoded on
                // each bind.
                if (tag == "1") {
                    Glide.with(ctx!!).load(R.drawable.arrow_down2)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(binding.imgItemsPaymentScreenHideShow)
                } else {
                    Glide.with(ctx!!).load(R.drawable.arrow_up2)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(binding.imgItemsPaymentScreenHideShow)
                }
                // Both the label and the arrow send the same toggled tag, so either one flips the
                // split between its two states.
                binding.tvMore.setOnClickListener {
                    listener.invoke(
                        it.id, if (tag == "1") "2" else "1",
                        splitIndex!!
                    )
                }
                binding.imgItemsPaymentScreenHideShow.setOnClickListener {
                    listener.invoke(
                        it.id, if (tag == "1") "2" else "1",
                        splitIndex!!
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Always requests 2 spans, whatever totalSpanSize is.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return 2
    }

}

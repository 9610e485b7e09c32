/*
 * Renders one offer header row in the bag, choosing an incomplete look (add-item button, alert
 * icon, tooltip) when addMoreItems.applied is 0 and a complete look otherwise. The Epoxy builder
 * sets the attributes before bind(), and context, listener, addMoreItems and preferences must be
 * set or bind() fails on first access. Taps go to listener as a view id plus a string, which is
 * the row id for the add-item button and empty otherwise. Any exception inside bind() is swallowed
 * silently, so a failure can leave the row partly updated.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.HeaderOfferBagBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.Discount
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

@EpoxyModelClass(layout = R.layout.header_offer_bag)
abstract class HeaderOfferBagViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<HeaderOfferBagBinding>() {

    @EpoxyAttribute
    lateinit var context: Context

    @EpoxyAttribute
    lateinit var listener: (viewId: Int, promotionId: String) -> Unit

    @EpoxyAttribute
    var discount: Discount? = null

    @EpoxyAttribute
    lateinit var addMoreItems: AddMoreItems

    @EpoxyAttribute
    var firstOffer: Boolean = false

    @EpoxyAttribute
    var screen: Boolean = false

    @EpoxyAttribute
    lateinit var preferences: UserSharedPreferences


    override fun HeaderOfferBagBinding.bind() {
        try {
            // The discount name is written only when it is non-empty; otherwise the title keeps
            // whatever text the view already had. In the complete look, a non-null appliedMessage
            // then replaces it.
            if (discount?.discountName.isNullOrEmpty().not()) {
                tvTitleOffer.text = discount!!.discountName
            }
            tvTitleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvOfferMsg.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

            // Takes the incomplete branch only when addMoreItems.applied is exactly 0. A null
            // applied takes the applied branch.
            if (addMoreItems != null && isToShowAddMoreButton(addMoreItems)) {
                btnAddItem.visibility = View.VISIBLE
                tvOfferMsg.visibility = View.VISIBLE
                // Arabic mode swaps the 3sdp and 6sdp values between the first and third margin
                // arguments. The 2sdp value and the trailing 0 stay in the same positions.
                val marTop = context.resources.getDimensionPixelSize(R.dimen._2sdp)
                val marBottom = context.resources.getDimensionPixelSize(R.dimen._6sdp)
                val marFeed = context.resources.getDimensionPixelSize(R.dimen._3sdp)
                if (preferences.isArabicMode) {
                    HomeHelper.setMargins(tvTitleOffer, marFeed,marTop,marBottom, 0)
                } else {
                    HomeHelper.setMargins(tvTitleOffer, marBottom,marTop,marFeed, 0)
                }
                btnAddItem.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvOfferMsg.text = if (addMoreItems?.message.isNullOrEmpty()) "" else addMoreItems?.message

                imgTick.setOnClickListener {
                    listener.invoke(it.id, "")
                }
                btnAddItem.tag = addMoreItems?.rowId
                offerBg.background =
                    context?.getDrawable(R.drawable.header_incomplete_mybag_promo)
                imgTick.setImageResource(R.drawable.ic_vector_alert_offer)
                tvIncomplete.visibility = View.VISIBLE
                tvIncomplete.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                imgTick.visibility = View.VISIBLE
                imgTick.setOnClickListener {
                    showBalloonPopup(it)
                }
                btnAddItem.setOnClickListener {
                    listener.invoke(it.id, it.tag.toString())
                }
                tvTitleOffer.setTextColor(context!!.getColor(R.color.bag_bg_offer_incomplete))
                tvOfferMsg.setTextColor(context!!.getColor(R.color.bag_bg_offer_incomplete))
            } else {
                btnAddItem.visibility = View.GONE
                tvOfferMsg.visibility = View.GONE
                // With no appliedMessage, the title keeps the discount name written above.
                // tvOfferMsg is already GONE at this point.
                if (addMoreItems?.appliedMessage != null) {
                    tvTitleOffer.text = addMoreItems?.appliedMessage
                } else {
                    tvOfferMsg.visibility = View.GONE
                }
                val marTop = context.resources.getDimensionPixelSize(R.dimen._2sdp)
                val marBottom = context.resources.getDimensionPixelSize(R.dimen._6sdp)
                val marFeed = context.resources.getDimensionPixelSize(R.dimen._3sdp)
                if (preferences.isArabicMode) {
                    HomeHelper.setMargins(tvTitleOffer, marFeed,marTop,marBottom, 0)
                } else {
                    HomeHelper.setMargins(tvTitleOffer, marBottom,marTop,marFeed, 0)
                }
                offerBg.background =
                    context?.getDrawable(R.drawable.header_complete_mybag_promo)
                imgTick.setImageResource(R.drawable.ic_vector_smart_object_3)
                tvIncomplete.visibility = View.INVISIBLE
                imgTick.visibility = View.VISIBLE
                imgTick.setOnClickListener {
                    listener.invoke(it.id, "")
                }
                tvTitleOffer.setTextColor(context!!.getColor(R.color.bg_offer_complete))
            }

            // Runs after either look, so when screen is true the add-item button stays hidden even
            // for an incomplete offer.
            if (screen) {
                btnAddItem.visibility = View.GONE
            }
            // The first offer gets all four margins as 0. Every later offer gets 8sdp in the
            // second argument position and 0 in the others, which separates stacked offer headers.
            if (firstOffer) {
                HomeHelper.setMargins(offerBg, 0, 0, 0, 0)
            } else {
                val dimens = context.resources.getDimensionPixelSize(R.dimen._8sdp)
                HomeHelper.setMargins(offerBg, 0, dimens, 0, 0)
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /*
        * This method is used to check if the add more button should be shown or not
    * */
    private fun isToShowAddMoreButton(it: AddMoreItems?): Boolean {
        // True only when applied is exactly 0. Any other count, or a null applied, hides the
        // add-more button.
        return it != null && it.applied == 0
    }


    /**
     * Shows the discount description as HTML in a semi-transparent black tooltip with white text,
     * anchored above the tapped view, with a bottom arrow at the middle of the anchor. With no
     * description, the tooltip opens with empty text.
     */
    private fun showBalloonPopup(view: View) {
        var text = ""
        if (discount?.discountDesc.isNullOrEmpty().not()) {
            text = discount?.discountDesc!!
        }

        val balloonWithTip: Balloon = Balloon.Builder(context!!).setArrowSize(10)
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).setArrowPosition(0.5f)
            .setMinWidth(context!!.resources.getDimensionPixelSize(R.dimen._30sdp))
            .setHeight(Int.MIN_VALUE).setTextSize(15f).setCornerRadius(4f)
            .setPadding(context!!.resources.getDimensionPixelSize(R.dimen._3sdp))
            .setAlpha(0.9f).setText(text)
            .setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite)).setTextIsHtml(true)
            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.black_color))
            .setBalloonAnimation(BalloonAnimation.FADE).build()
        balloonWithTip.showAlignTop(view)
    }

    /**
     * Always takes two spans, whatever the grid size, position or item count.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}

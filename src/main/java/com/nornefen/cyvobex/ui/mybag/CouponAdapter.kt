/*
 * Shows eligible coupons in a RecyclerView, one row per coupon with its code, description, a
 * button and a status icon and message. Each bind styles the row by whether the coupon is applied.
 * Button taps go to the supplied callback with the row position and applied flag. The adapter
 * itself never applies or removes a coupon and never changes the list, so the caller acts on the
 * tap and rebinds.
 */
package com.nornefen.cyvobex.ui.mybag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.EligibleCoupon

/**
 * context is used only for string and colour lookups, and mList is read by position and shown in
 * order.
 */
class CouponAdapter(
    private val context: Context,
    private val mList: List<EligibleCoupon>,
    private val callBack: CouponsSelectionCallBack
) :
    RecyclerView.Adapter<CouponAdapter.ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // inflates the coupon row view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupons_list_view, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val eligibleCoupon = mList[position]
        holder.tvCouponCode.text = eligibleCoupon.couponCode
        holder.tvCouponCodeDes.text = eligibleCoupon.couponDescription
        // Button text, icon visibility and image, and message visibility and colour are set in
        // both branches because recycled holders keep whatever the previous row set.
        if (eligibleCoupon.isCouponApplied) {
            holder.applyCouponBtn.text =
                context.resources.getString(R.string.btn_coupon_remove)
            holder.couponStatusImg.visibility = View.VISIBLE
            holder.couponStatusImg.setImageResource(R.drawable.correct_coupon)
            holder.tvMessage.visibility = View.VISIBLE
            // couponSuccessMsg must be non-null for applied coupons or !! throws; an empty message
            // clears the row's previous text.
            if (eligibleCoupon.couponSuccessMsg!!.isNotEmpty()) {
                holder.tvMessage.text = eligibleCoupon.couponSuccessMsg
            } else {
                holder.tvMessage.text = ""
            }
            // The applied branch always uses this colour resource, whatever the message text.
            holder.tvMessage.setTextColor(context.getColor(R.color.color48A305))

        } else {
            holder.applyCouponBtn.text =
                context.resources.getString(R.string.use_coupon)
            // Unapplied rows start with the icon gone and the message hidden, and the button reads
            // as a use action.
            holder.couponStatusImg.visibility = View.GONE
            holder.couponStatusImg.setImageResource(R.drawable.wrong_coupon)
            // INVISIBLE rather than GONE keeps the message's layout space, so rows without an
            // error keep the same height.
            holder.tvMessage.visibility = View.INVISIBLE
            holder.tvMessage.setTextColor(context.getColor(R.color.color6F6F6F))
            // couponErrorMsg must be non-null here or !! throws; a non-empty error shows the
            // wrong-coupon icon and the error text in the error colour, while an empty one leaves
            // the previous message text hidden.
            if (eligibleCoupon.couponErrorMsg!!.isNotEmpty()) {
                holder.couponStatusImg.visibility = View.VISIBLE
                holder.tvMessage.visibility = View.VISIBLE
                holder.tvMessage.text = eligibleCoupon.couponErrorMsg
                holder.tvMessage.setTextColor(context.getColor(R.color.colorD90000))
            }

        }

        // The shared Helper font is reapplied on every bind, so each recycled row gets it.
        holder.tvCouponCode.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        holder.tvCouponCodeDes.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        holder.applyCouponBtn.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        // The listener captures this bind's position and applied flag, so the adapter must be
        // notified after the list or a coupon's state changes for taps to report current values.
        holder.applyCouponBtn.setOnClickListener {
            callBack.itemClick(position, eligibleCoupon.isCouponApplied)
        }


    }

    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }

    // Holds the views of a coupon row
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val row = itemView.findViewById<ConstraintLayout>(R.id.row_quantity)
        val tvCouponCode = itemView.findViewById<TextView>(R.id.tvCouponCode)
        val tvCouponCodeDes = itemView.findViewById<TextView>(R.id.tvCouponCodeDes)
        val applyCouponBtn = itemView.findViewById<TextView>(R.id.applyCouponBtn)
        val couponStatusImg = itemView.findViewById<ImageView>(R.id.coupon_status_img)
        val tvMessage = itemView.findViewById<TextView>(R.id.tvMessage)
        private val divider = itemView.findViewById<View>(R.id.divider)

    }

    /**
     * Receives button taps; isApplied is the coupon's state at bind time, letting the receiver
     * tell a remove tap from a use tap.
     */
    interface CouponsSelectionCallBack {
        fun itemClick(position: Int, isApplied: Boolean)
    }

}

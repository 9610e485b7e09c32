/*
 * Carries a coupon check result and a nested list of EligibleCoupon for Parcel transfer. The
 * property names are the snake_case keys themselves. The writer emits one string, a flagged
 * boolean, three strings, then a flagged, counted list. The reader consumes them in that same
 * order, so it depends on EligibleCoupon keeping its own write and read layouts in step.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable

data class CouponValidations (

	var invalid_coupon_message : String? = null,
	var is_coupon_applied : Boolean? = null,
	var coupon_code : String? = null,
	var cart_coupon_status : String? = null,
	var coupon_message : String? = null,
	var eligible_coupons_list : List<EligibleCoupon>? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	// Nullable values are written as a presence flag followed by the value
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(invalid_coupon_message)
		val is_coupon_applied = is_coupon_applied
		if (is_coupon_applied == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (is_coupon_applied) 1 else 0)
		}
		parcel.writeString(coupon_code)
		parcel.writeString(cart_coupon_status)
		parcel.writeString(coupon_message)
		val eligible_coupons_list = eligible_coupons_list
		if (eligible_coupons_list == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The count goes before the elements so that the reader knows how many records to
			// take; two coupons give 1, 2, then two coupon records.
			parcel.writeInt(eligible_coupons_list.size)
			for (coupon in eligible_coupons_list) {
				// Each coupon writes itself inline into the same parcel, and
				// EligibleCoupon.CREATOR reads it back.
				coupon.writeToParcel(parcel, flags)
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<CouponValidations> {
		override fun createFromParcel(parcel: Parcel): CouponValidations {
			val invalidCouponMessage = parcel.readString()
			val isCouponApplied = if (parcel.readInt() == 0) null else parcel.readInt() != 0
			val couponCode = parcel.readString()
			val cartCouponStatus = parcel.readString()
			val couponMessage = parcel.readString()
			val eligibleCoupons: ArrayList<EligibleCoupon>?
			if (parcel.readInt() == 0) {
				eligibleCoupons = null
			} else {
				val count = parcel.readInt()
				// The capacity is set to the count, so adding the elements does not grow the list.
				eligibleCoupons = ArrayList(count)
				for (i in 0 until count) {
					eligibleCoupons.add(EligibleCoupon.CREATOR.createFromParcel(parcel))
				}
			}
			return CouponValidations(invalidCouponMessage, isCouponApplied, couponCode, cartCouponStatus, couponMessage, eligibleCoupons)
		}

		override fun newArray(size: Int): Array<CouponValidations?> {
			return arrayOfNulls(size)
		}
	}
}

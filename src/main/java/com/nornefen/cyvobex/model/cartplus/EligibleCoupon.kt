/*
 * Models a coupon the cart can use. Gson fills its code, description and applied flag, while the
 * two message strings have no @SerializedName or @Expose and start empty. Parceling writes only a
 * marker int, so none of these values pass through a parcel.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EligibleCoupon : Parcelable {

    @SerializedName("couponCode")
    @Expose
    var couponCode: String? = null

    @SerializedName("couponDescription")
    @Expose
    var couponDescription: String? = null

    /**
     * Non-null with a false default, so a missing "applied" key leaves it false.
     */
    @SerializedName("applied")
    @Expose
    var isCouponApplied: Boolean = false

    var couponSuccessMsg: String = ""

    var couponErrorMsg: String = ""

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object CREATOR : Parcelable.Creator<EligibleCoupon> {
        override fun createFromParcel(parcel: Parcel): EligibleCoupon {
            parcel.readInt()
            return EligibleCoupon()
        }

        override fun newArray(size: Int): Array<EligibleCoupon?> {
            return arrayOfNulls(size)
        }


    }
}

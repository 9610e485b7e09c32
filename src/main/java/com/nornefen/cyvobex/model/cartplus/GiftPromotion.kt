/*
 * Carries a gift promotion's rule id, product ids and amount, mapped by Gson and parceled field by
 * field. It writes ruleId, productIds and yAmount in that order, and createFromParcel must read
 * them back in the same order.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GiftPromotion(
        @SerializedName("rule_id")
        @Expose
        val ruleId: Int? = null,

        @SerializedName("product_ids")
        @Expose
        val productIds: String? = null,

        @SerializedName("y_amount")
        @Expose
        val yAmount: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable Int is written as a presence flag followed by its value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (ruleId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ruleId)
        }
        dest.writeString(productIds)
        if (yAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(yAmount)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftPromotion> {
        override fun createFromParcel(parcel: Parcel): GiftPromotion {
            // Arguments are evaluated left to right, which keeps the reads in write order. For
            // ruleId 5, productIds "a" and yAmount null, the parcel holds 1, 5, "a", 0 and reads
            // back the same values. A flag of 0 is followed by no value int.
            return GiftPromotion(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GiftPromotion?> {
            return arrayOfNulls(size)
        }
    }
}

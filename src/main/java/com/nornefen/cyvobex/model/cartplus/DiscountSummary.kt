/*
 * Holds one row of a cart's discount summary, filled by Gson from JSON keys, with price parsed as
 * Float. Its Parcelable methods pass only a marker int, so the properties do not travel through a
 * parcel.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountSummary() : Parcelable {
    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("display_text")
    @Expose
    var displayText: String? = null

    @SerializedName("applied_text")
    @Expose
    var appliedText: String? = null

    @SerializedName("price")
    @Expose
    var price: Float? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR : Parcelable.Creator<DiscountSummary> {
        /**
         * Consumes the marker that writeToParcel wrote and returns an instance whose properties
         * are all null.
         */
        override fun createFromParcel(parcel: Parcel): DiscountSummary {
            parcel.readInt()
            return DiscountSummary()
        }

        override fun newArray(size: Int): Array<DiscountSummary?> {
            return arrayOfNulls(size)
        }


    }
}

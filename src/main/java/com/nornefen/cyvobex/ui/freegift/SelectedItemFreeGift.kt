/*
 * Holds a chosen free-gift item id, quantity and parent product id as strings, and flattens them
 * to and from an Android Parcel.
 */
package com.nornefen.cyvobex.ui.freegift

import android.os.Parcel
import android.os.Parcelable

data class SelectedItemFreeGift(
    var id: String? = null,
    var qty: String? = null,
    var parentProductId: String=""
):Parcelable {
    companion object CREATOR : Parcelable.Creator<SelectedItemFreeGift> {
        override fun createFromParcel(parcel: Parcel): SelectedItemFreeGift {
            // Fields are read in the same order that writeToParcel writes them. The third read is
            // forced non-null to fit parentProductId.
            return SelectedItemFreeGift(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SelectedItemFreeGift?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(qty)
        parcel.writeString(parentProductId)

    }

    override fun describeContents(): Int {
        return 0
    }

}

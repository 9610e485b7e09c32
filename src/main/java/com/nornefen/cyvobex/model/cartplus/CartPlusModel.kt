/*
 * Holds Gson-mapped data and status, plus a wishlist model that is set separately, and is marked
 * Parcelable. Parcelling writes a single Int, and the Creator reads it back and returns a new
 * empty instance. As a result, data, status and wishListMode are all null after a Parcel round
 * trip.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.WishlistModel

class CartPlusModel : Parcelable {
    @SerializedName("data")
    @Expose
    var data: DataCartPlus? = null
    @SerializedName("status")
    @Expose
    var status: Status? = null
    var wishListMode: WishlistModel? = null

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the fields are not carried through the parcel
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<CartPlusModel> {
        override fun createFromParcel(parcel: Parcel): CartPlusModel {
            // Reads the marker so the parcel position matches what writeToParcel wrote.
            parcel.readInt()
            return CartPlusModel()
        }

        override fun newArray(size: Int): Array<CartPlusModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartPlusModel> = Creator()
    }
}

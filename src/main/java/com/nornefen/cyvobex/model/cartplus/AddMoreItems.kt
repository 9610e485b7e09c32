/*
 * Holds seven nullable fields that Gson fills from the JSON keys shown, and carries them across
 * Android Parcels. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor, so the two lists must
 * change together.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddMoreItems() : Parcelable {

    @SerializedName("action")
    @Expose
    var action: Boolean? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("applied")
    @Expose
    var applied: Int? = null

    @SerializedName("sales_rule")
    @Expose
    var salesRule: Boolean? = null

    @SerializedName("row_id")
    @Expose
    var rowId: Int? = null

    @SerializedName("remain_qty")
    @Expose
    var remainQty: Int? = null

    @SerializedName("applied_message")
    @Expose
    var appliedMessage: String? = null

    constructor(parcel: Parcel) : this() {
        // Nullable Boolean and Int fields use readValue and writeValue, which store a type tag so
        // null survives the round trip; the safe casts give null on a type mismatch.
        action = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        message = parcel.readString()
        applied = parcel.readValue(Int::class.java.classLoader) as? Int
        salesRule = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        rowId = parcel.readValue(Int::class.java.classLoader) as? Int
        remainQty = parcel.readValue(Int::class.java.classLoader) as? Int
        appliedMessage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the reads in the Parcel constructor; swapping two writes would
        // shift every later field.
        parcel.writeValue(action)
        parcel.writeString(message)
        parcel.writeValue(applied)
        parcel.writeValue(salesRule)
        parcel.writeValue(rowId)
        parcel.writeValue(remainQty)
        parcel.writeString(appliedMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks for.
     */
    companion object CREATOR : Parcelable.Creator<AddMoreItems> {
        override fun createFromParcel(parcel: Parcel): AddMoreItems {
            return AddMoreItems(parcel)
        }

        override fun newArray(size: Int): Array<AddMoreItems?> {
            return arrayOfNulls(size)
        }
    }
}

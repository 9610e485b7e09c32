/*
 * Holds one catalog-rule discount, filled by Gson through the SerializedName keys and moved
 * between Android components as a Parcelable. writeToParcel writes the twelve fields in
 * constructor order, and the Parcel constructor reads them back in that same order. The two
 * sequences must stay aligned, so adding, removing or reordering a field means changing both.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CatalogRuleDiscount (
    @SerializedName("basePrice")
 var basePrice: String?,
    @SerializedName("specialPrice")
 var specialPrice: String?,
    @SerializedName("discountAmount")
 var discountAmount: String?,
    @SerializedName("quantity")
 var quantity : Int,
    @SerializedName("discountType")
 var discountType: String?,
    @SerializedName("eligible")
 var eligible: Boolean,
    @SerializedName("name")
 var name: String?,
    @SerializedName("desc")
var desc : String?,
    @SerializedName("ruleId")
 var ruleId : Int,
    @SerializedName("arName")
 var arName: String?,
    @SerializedName("arDesc")
 var arDesc: String?,
    @SerializedName("celebrityId")
 var celebrityId : Int):Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any nonzero byte becomes
     * eligible = true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(basePrice)
        parcel.writeString(specialPrice)
        parcel.writeString(discountAmount)
        parcel.writeInt(quantity)
        parcel.writeString(discountType)
        // Writes eligible as a single byte, 1 or 0, which the Parcel constructor turns back into a
        // Boolean.
        parcel.writeByte(if (eligible) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeInt(ruleId)
        parcel.writeString(arName)
        parcel.writeString(arDesc)
        parcel.writeInt(celebrityId)
    }

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR for the Android framework to find it when unparceling. It delegates to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CatalogRuleDiscount> {
        override fun createFromParcel(parcel: Parcel): CatalogRuleDiscount {
            return CatalogRuleDiscount(parcel)
        }

        override fun newArray(size: Int): Array<CatalogRuleDiscount?> {
            return arrayOfNulls(size)
        }
    }
}

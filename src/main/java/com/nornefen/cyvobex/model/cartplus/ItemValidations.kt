/*
 * Holds per-item validation flags and an inline message, and lets Android pass them between
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must use the same field
 * order, because the parcel carries no field names.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable

data class ItemValidations(
    val exceeded_max_item_quantity: Boolean,
    val has_notification: Boolean,
    val is_not_available: Boolean,
    val message_inline: String,
    val price_updated: Boolean,
    val product_disabled: Boolean,
    val sold_out: Boolean,
    val is_coupon:Boolean
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (exceeded_max_item_quantity) 1 else 0)
        parcel.writeInt(if (has_notification) 1 else 0)
        parcel.writeInt(if (is_not_available) 1 else 0)
        parcel.writeString(message_inline)
        parcel.writeInt(if (price_updated) 1 else 0)
        parcel.writeInt(if (product_disabled) 1 else 0)
        parcel.writeInt(if (sold_out) 1 else 0)
        parcel.writeInt(if (is_coupon) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ItemValidations> {
        override fun createFromParcel(parcel: Parcel): ItemValidations {
            // Reads the values back in the exact order they were written. readString()!! would
            // throw if a null string had been written, and the non-null message_inline rules that
            // out.
            return ItemValidations(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ItemValidations?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemValidations> = Creator()
    }


}

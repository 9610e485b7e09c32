/*
 * Describes one display unit read from JSON through Gson's SerializedName keys and made Parcelable
 * so it can travel inside an Intent or Bundle. writeToParcel and CREATOR.createFromParcel form a
 * pair: a Parcel holds values by position, not by name, so both must handle the eighteen fields in
 * the same order. The nullable is_product_block is the only field not written as a plain string
 * and uses a presence marker.
 */
package com.nornefen.cyvobex.nativedisplay.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * unitID is the only var, so it can be changed after construction. As a constructor property it
 * still counts in equals and hashCode.
 */
data class CTDisplayUnitJsonObject constructor(
    @SerializedName("screen") val screen: String? = null,
    @SerializedName("target") private val target: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("widget_position") val widgetPosition: String? = null,
    @SerializedName("is_product_block") val is_product_block: Boolean? = false,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("bgColor") private val bgColor: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("rowCount") val rowCount: String? = null,
    @SerializedName("recordCount") val recordCount: String? = null,
    @SerializedName("horizontalPadding") val horizontalPadding: String? = null,
    @SerializedName("verticalPadding") val verticalPadding: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("store") val store: String? = null,
    @SerializedName("unitID") var unitID: String? = null,
    @SerializedName("image_url") private val image_url: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CTDisplayUnitJsonObject> {
            // Arguments are positional, so each readString lands on the constructor parameter at
            // the same index that writeToParcel wrote it from.
            override fun createFromParcel(parcel: Parcel) =
                CTDisplayUnitJsonObject(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            // Fills the array with nulls, sized for the parcel framework to fill in.
            override fun newArray(size: Int) = arrayOfNulls<CTDisplayUnitJsonObject>(size)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are packed into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order here must match createFromParcel exactly. Inserting or moving a field in only
        // one method shifts every later value into the wrong property.
        out.writeString(screen)
        out.writeString(target)
        out.writeString(id)
        out.writeString(widgetPosition)
        // A non-null flag is written as a presence marker followed by the value
        out.writeInt(is_product_block?.let {
            // The let block runs before the outer writeInt. So true writes 1 then 1, false writes
            // 1 then 0, and null writes just 0, matching the reader's first readInt check.
            out.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        out.writeString(type)
        out.writeString(title)
        out.writeString(message)
        out.writeString(bgColor)
        out.writeString(name)
        out.writeString(rowCount)
        out.writeString(recordCount)
        out.writeString(horizontalPadding)
        out.writeString(verticalPadding)
        out.writeString(lang)
        out.writeString(store)
        // Written at its current value, so an ID assigned after construction survives the round
        // trip.
        out.writeString(unitID)
        out.writeString(image_url)
    }
}

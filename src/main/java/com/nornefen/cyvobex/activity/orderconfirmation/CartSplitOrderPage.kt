/*
 * Holds one shipment's confirmation details, filled by Gson from the JSON keys named in the
 * annotations, and lets the object travel between Android components as a Parcelable. The Parcel
 * constructor reads the five fields in the same order writeToParcel writes them. CREATOR rebuilds
 * instances through that constructor.
 */
package com.nornefen.cyvobex.activity.orderconfirmation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CartSplitOrderPage(
    @SerializedName("shipment_message")
    @Expose
    val shipmentMessage: String? = null,
    @SerializedName("shipment_message_arabic")
    @Expose
    val shipmentMessageArabic: String? = null,
    @SerializedName("country_flag_url")
    @Expose
    private val countryFlagUrl: CountryFlagUrl? = null,
    @SerializedName("delivery_time")
    @Expose
    val deliveryTime: String? = null,
    @SerializedName("express_delivery_icon")
    @Expose
    val expressDeliveryIcon: String? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing either order alone
     * would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(CountryFlagUrl::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipmentMessage)
        parcel.writeString(shipmentMessageArabic)
        // The flag is written as a nested Parcelable. That is why the constructor must pass
        // CountryFlagUrl's class loader to read it back.
        parcel.writeParcelable(countryFlagUrl, flags)
        parcel.writeString(deliveryTime)
        parcel.writeString(expressDeliveryIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartSplitOrderPage> {
        override fun createFromParcel(parcel: Parcel): CartSplitOrderPage {
            return CartSplitOrderPage(parcel)
        }

        override fun newArray(size: Int): Array<CartSplitOrderPage?> {
            return arrayOfNulls(size)
        }
    }
}

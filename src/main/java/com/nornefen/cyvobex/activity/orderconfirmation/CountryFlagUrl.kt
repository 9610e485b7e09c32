/*
 * Holds three flag image URLs that Gson fills from JSON and that travel inside CartSplitOrderPage
 * through a Parcel. The no-argument constructor leaves all three null. The Parcel constructor
 * reads them in the same order writeToParcel writes them. The fields are private, and no accessors
 * are shown.
 */
package com.nornefen.cyvobex.activity.orderconfirmation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryFlagUrl() : Parcelable {

    @SerializedName("web_flag_url")
    @Expose
    private var webFlagUrl: String? = null

    @SerializedName("mobile_flag_url")
    @Expose
    private var mobileFlagUrl: String? = null

    @SerializedName("mobile_rectangle_flag_url")
    @Expose
    private var mobileRectangleFlagUrl: String? = null

    /**
     * The read order must match writeToParcel, or the URLs would land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        webFlagUrl = parcel.readString()
        mobileFlagUrl = parcel.readString()
        mobileRectangleFlagUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(webFlagUrl)
        parcel.writeString(mobileFlagUrl)
        parcel.writeString(mobileRectangleFlagUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CartSplitOrderPage's readParcelable relies on this CREATOR to rebuild the nested flag
     * object.
     */
    companion object CREATOR : Parcelable.Creator<CountryFlagUrl> {
        override fun createFromParcel(parcel: Parcel): CountryFlagUrl {
            return CountryFlagUrl(parcel)
        }

        override fun newArray(size: Int): Array<CountryFlagUrl?> {
            return arrayOfNulls(size)
        }
    }
}

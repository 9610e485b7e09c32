/*
 * Brand detail record that Gson fills from JSON and Android can pass between components as a
 * Parcelable. writeToParcel writes the four strings in a fixed order, and createFromParcel reads
 * them back in that same order into the constructor. Reordering either side without the other
 * would silently shift values into the wrong fields.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BrandDetail (
        @SerializedName("banner_image")
        @Expose
        var banner_image:String? = null,

        @SerializedName("banner")
        @Expose
        var banner: String? = null,

        @SerializedName("link")
        @Expose
        var link:String? = null,
        @SerializedName("brand_info")
        @Expose
        var brandInfo:String? = null):Parcelable{

        /**
         * Null strings are allowed here; readString returns them as null on the other side.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(banner_image)
                parcel.writeString(banner)
                parcel.writeString(link)
                parcel.writeString(brandInfo)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable
         * deserialization looks up.
         */
        companion object CREATOR : Parcelable.Creator<BrandDetail> {
                override fun createFromParcel(parcel: Parcel): BrandDetail {
                        return BrandDetail(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString())
                }

                override fun newArray(size: Int): Array<BrandDetail?> {
                        return arrayOfNulls(size)
                }
        }


}

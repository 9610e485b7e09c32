/*
 * Gson model for the status block of a server reply, also passed around as a Parcelable.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Status() : Parcelable {

    @SerializedName("httpStatusCode")
    @Expose
    var httpStatusCode: Int? = null

    /**
     * Typed Any, so Gson fills it with a map, list, string, boolean or Double, matching the JSON.
     */
    @SerializedName("errors")
    @Expose
    var errors: Any? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("success")
    @Expose
    var success: Boolean? = null



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            override fun createFromParcel(parcel: Parcel): Status {
                // Consuming the one int written by writeToParcel keeps the parcel position aligned
                // for any data written after this Status.
                parcel.readInt()
                return Status()
            }

            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }
    }

}

/*
 * Video entry that Gson fills from JSON and that Android passes between components as a
 * Parcelable. writeToParcel writes five strings in one order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubVideo() : Parcelable {

    /**
     * Filled from the tv_id key.
     */
    @SerializedName("tv_id")
    @Expose
    var categoryId: String? = null


    @JvmField
    @SerializedName("name")
    @Expose
    var name: String? = null


    @JvmField
    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String? = null


    @JvmField
    @SerializedName("listimage")
    @Expose
    var listbanner: String? = null


    @JvmField
    @SerializedName("video_id")
    @Expose
    var videoId: String? = null


    /**
     * Reads categoryId first because writeToParcel writes it first; any new field must go at the
     * same position in both.
     */
    private constructor(parcel: Parcel) : this() {
        categoryId = parcel.readString()
        name = parcel.readString()
        thumbnail = parcel.readString()
        listbanner = parcel.readString()
        videoId = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryId)
        dest.writeString(name)
        dest.writeString(thumbnail)
        dest.writeString(listbanner)
        dest.writeString(videoId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubVideo> {
        override fun createFromParcel(parcel: Parcel): SubVideo {
            return SubVideo(parcel)
        }

        override fun newArray(size: Int): Array<SubVideo?> {
            return arrayOfNulls(size)
        }
    }


}

/*
 * Carries the parts of a custom URL as six nullable strings and lets the object pass through a
 * Parcel. The write and read sides agree on a single int, after which createFromParcel returns a
 * new instance whose fields are all null.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable

class CustomUrlParse : Parcelable {
    @JvmField
    var type: String? = null
    @JvmField
    var typeId: String? = null
    @JvmField
    var catIds: String? = null
    @JvmField
    var brandIds: String? = null
    @JvmField
    var tvIds: String? = null
    @JvmField
    var celebIds: String? = null
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; the fields are not carried over.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomUrlParse> = object : Parcelable.Creator<CustomUrlParse> {
            override fun createFromParcel(`in`: Parcel): CustomUrlParse {
                `in`.readInt()
                return CustomUrlParse()
            }

            override fun newArray(size: Int): Array<CustomUrlParse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

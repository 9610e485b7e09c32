/*
 * Holds one persisted filter selection that Gson can map through the three annotated fields. It
 * can also cross Android components as a Parcelable or Serializable. The Parcel constructor and
 * writeToParcel must use the same five-field order, because Parcel strings are read back by
 * position. A new field has to go in at the same place in both.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataPersist() : Serializable, Parcelable {
    @SerializedName("namekey")
    @Expose
    var namekey: String? = null

    /**
     * JvmName fixes the JVM getter name that Java callers see for this property.
     */
    @get:JvmName("getKey1")
    @SerializedName("key")
    @Expose
    var key: String? = null


    @get:JvmName("getListId")
    @SerializedName("listId")
    @Expose
    var listId: String? = null

    /**
     * Unlike the three fields above, this field and nameSelectRight carry no Gson annotations and
     * are set only through code or the Parcel.
     */
    @get:JvmName("getPositionRelative")
    var positionRelative: String? = null

    @get:JvmName("getNameSelectRight")
    var nameSelectRight: String? = null

    constructor(parcel: Parcel) : this() {
        namekey = parcel.readString()
        key = parcel.readString()
        listId = parcel.readString()
        positionRelative = parcel.readString()
        nameSelectRight = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(namekey)
        parcel.writeString(key)
        parcel.writeString(listId)
        parcel.writeString(positionRelative)
        parcel.writeString(nameSelectRight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the Android framework finds it as the Parcelable
     * creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<DataPersist> {
        override fun createFromParcel(parcel: Parcel): DataPersist {
            return DataPersist(parcel)
        }

        override fun newArray(size: Int): Array<DataPersist?> {
            return arrayOfNulls(size)
        }
    }
}

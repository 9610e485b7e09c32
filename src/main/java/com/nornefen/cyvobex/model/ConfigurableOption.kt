/*
 * Holds one configurable option parsed by Gson from JSON keys, with its nested
 * ConfigurableOptionAttribute list, and carries it between Android components as a Parcelable.
 * writeToParcel fixes a value order that readFromParcel and the Parcel constructor read back
 * identically, so all three must change together. CREATOR builds instances through that
 * constructor.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfigurableOption : Parcelable {
    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("attribute_id")
    var attributeId: String? = null

    @Expose
    @SerializedName("attribute_code")
    var attribute_code: String? = null

    @Expose
    @SerializedName("single_child_info")
    var singleChildInfo: SingleChildInfo? = null

    @Expose
    @SerializedName("value")
    var value:String? = null
        private set

    var index = -1
    @Expose
    @SerializedName("available_qty")
    var availableQty: String? = null

    @Expose
    @SerializedName("attributes")
    var attributes: MutableList<ConfigurableOptionAttribute>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order written: index, type, attributeId, availableQty, attribute_code, then the list.
        dest.writeInt(index)
        dest.writeString(type)
        dest.writeString(attributeId)
        dest.writeString(availableQty)
        dest.writeString(attribute_code)
        dest.writeList(attributes)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(source: Parcel) {
        index = source.readInt()
        type = source.readString()
        attributeId = source.readString()
        availableQty = source.readString()
        attribute_code = source.readString()
        // A fresh list is created because readList appends into it, so attributes is never null
        // after a read and old entries are dropped.
        attributes = ArrayList()
        source.readList(attributes!!, ConfigurableOptionAttribute::class.java.classLoader)
    }

    constructor()

    protected constructor(`in`: Parcel) {
        index = `in`.readInt()
        type = `in`.readString()
        attributeId = `in`.readString()
        availableQty = `in`.readString()
        attribute_code = `in`.readString()
        attributes = ArrayList()
        `in`.readList(attributes!!, ConfigurableOptionAttribute::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<ConfigurableOption?> {
        override fun createFromParcel(source: Parcel): ConfigurableOption? {
            return ConfigurableOption(source)
        }

        override fun newArray(size: Int): Array<ConfigurableOption?> {
            return arrayOfNulls(size)
        }
    }

}

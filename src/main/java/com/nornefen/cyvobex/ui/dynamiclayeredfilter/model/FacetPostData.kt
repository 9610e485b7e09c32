/*
 * Carries one facet selection to be posted back. It is built through whichever constructor matches
 * the fields at hand and passed between Android components as a Parcelable. Fields the chosen
 * constructor does not set stay null, and toMapStringIds later drops them. The Parcel constructor
 * reads strings in the order writeToParcel writes them: key, ids, attributeCode, positionRelative,
 * nameSelectRight.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FacetPostData() : Parcelable {
    @SerializedName("key")
    @Expose
    var key: String? = null


    @SerializedName("ids")
    @Expose
    var ids: String? = null


    @SerializedName("attributeCode")
    @Expose
    var attributeCode: String? = null


    /**
     * Set only by the five-argument constructor or direct assignment, and has no Gson annotations.
     */
    @get:JvmName("getPositionRelative")
    var positionRelative: String? = null



    @get:JvmName("getNameSelectRight")
    var nameSelectRight: String? = null


    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        ids = parcel.readString()
        attributeCode = parcel.readString()
        positionRelative = parcel.readString()
        nameSelectRight = parcel.readString()
    }

    constructor(key: String?, ids: String?, attributeCode: String?) : this() {
        this.key = key
        this.ids = ids
        this.attributeCode = attributeCode
    }

    /**
     * The argument order differs from the field order: nameSelectRight comes before
     * positionRelative. Both are String?, so swapping them at a call site still compiles.
     */
    constructor(key: String?,ids: String?,attributeCode: String?,nameSelectRight: String?,positionRelative:String?) : this() {
        this.key = key
        this.ids = ids
        this.attributeCode = attributeCode
        this.nameSelectRight = nameSelectRight
        this.positionRelative = positionRelative
    }

    /**
     * Leaves attributeCode null, so maps built from this record omit it.
     */
    constructor(key: String?, ids: String?) : this() {
        this.key = key
        this.ids = ids
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(ids)
        parcel.writeString(attributeCode)
        parcel.writeString(positionRelative)
        parcel.writeString(nameSelectRight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FacetPostData> {
        override fun createFromParcel(parcel: Parcel): FacetPostData {
            return FacetPostData(parcel)
        }

        override fun newArray(size: Int): Array<FacetPostData?> {
            return arrayOfNulls(size)
        }
    }
}

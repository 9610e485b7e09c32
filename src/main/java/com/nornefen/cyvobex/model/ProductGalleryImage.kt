/*
 * Describes one gallery entry: Gson fills image and isVideo from JSON, and a Bitmap can be
 * attached in memory afterwards. CREATOR rebuilds instances through the Parcel constructor, which
 * reads the same two fields, in the same order, that writeToParcel writes.
 */
package com.nornefen.cyvobex.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductGalleryImage : Parcelable{
    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("isVideo")
    @Expose
    var isVideo: Boolean? = null

    /**
     * Set only in code and never parcelled.
     */
    var prodImage: Bitmap? = null

    constructor()

    /**
     * Reads image and isVideo. This must stay in step with writeToParcel.
     */
    protected constructor(parcel: Parcel) : this() {
        image = parcel.readString()
        // readValue pairs with writeValue, so a null isVideo survives the round trip, which a
        // plain boolean could not carry.
        isVideo = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    /**
     * Leaves isVideo null. The Boolean constructor likewise sets only isVideo and leaves image
     * null.
     */
    constructor(image: String?) {
        this.image = image
    }

    constructor(isVideo: Boolean?) : this(){
        this.isVideo = isVideo
    }

    /**
     * Image and isVideo are written. After a parcel round trip, prodImage comes back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeValue(isVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductGalleryImage> {
        override fun createFromParcel(parcel: Parcel): ProductGalleryImage {
            return ProductGalleryImage(parcel)
        }

        override fun newArray(size: Int): Array<ProductGalleryImage?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes one configurable-product variant, read by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel writes eleven fields in a fixed order. Both the
 * protected Parcel constructor (used by CREATOR) and readFromParcel read them back in that same
 * order, so any field change must be made in all three places. Gallery images use the typed-list
 * calls, while available attributes use the generic list calls with a class loader. The
 * no-argument constructor leaves every field null.
 */
package com.nornefen.cyvobex.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ConfigData : Parcelable {
    @Expose
    @SerializedName("entity_id")
    var entityId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("sku")
    var sku: String? = null

    @Expose
    @SerializedName("image_url")
    var image_url: List<ProductGalleryImage>? = null

    @Expose
    @SerializedName("qty_available")
    var qty_available: String? = null
    @Expose
    @SerializedName("qty_allowed")
    var qty_allowed: String? = null

    @Expose
    @SerializedName("available_attributes")
    var available_attributes: List<ConfigurableOptionAvailableAttribute>? = null

    @Expose
    @SerializedName("regular_price_with_tax")
    var regularPriceWithTax: String? = null

    @Expose
    @SerializedName("final_price_with_tax")
    var finalPriceWithTax: String? = null

    @Expose
    @SerializedName("discount_percentage")
    var discountPercentage: String? = null

    @SerializedName("express_delivery_icon")
    var expressDeliveryIcon:String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entityId)
        dest.writeString(name)
        dest.writeString(sku)
        // Writes each image through ProductGalleryImage's own parcel code without class names. It
        // pairs with createTypedArrayList(ProductGalleryImage.CREATOR) on the read side.
        dest.writeTypedList(image_url)
        dest.writeString(qty_available)
        dest.writeString(qty_allowed)
        // writeList stores type information with each element, so the reader must pass a class
        // loader that can find ConfigurableOptionAvailableAttribute.
        dest.writeList(available_attributes)
        dest.writeString(regularPriceWithTax)
        dest.writeString(finalPriceWithTax)
        dest.writeString(discountPercentage)
        dest.writeString(expressDeliveryIcon)
    }

    /**
     * Refills an existing instance from a Parcel, step for step like the protected constructor. It
     * has to consume fields in the writeToParcel order.
     */
    @SuppressLint("ParcelClassLoader")
    fun readFromParcel(source: Parcel) {
        entityId = source.readString()
        name = source.readString()
        sku = source.readString()
        // Returns null when the writer wrote a null image list.
        image_url = source.createTypedArrayList(ProductGalleryImage.CREATOR)

        qty_available = source.readString()
        qty_allowed = source.readString()
        // readList appends into the list it is given, so a fresh ArrayList is assigned first. This
        // also drops any attributes from an earlier read.
        available_attributes = ArrayList()
        source.readList(available_attributes!!, ConfigurableOptionAvailableAttribute::class.java.classLoader)
        regularPriceWithTax = source.readString()
        finalPriceWithTax = source.readString()
        discountPercentage = source.readString()
        expressDeliveryIcon = source.readString()
    }

    constructor()

    protected constructor(parcel: Parcel) {
        entityId = parcel.readString()
        name = parcel.readString()
        sku = parcel.readString()
        image_url = parcel.createTypedArrayList(ProductGalleryImage.CREATOR)
        qty_available = parcel.readString()
        qty_allowed = parcel.readString()
        // A new empty list is needed because readList fills an existing list rather than creating
        // one. The result is an empty list, not null, even when the writer had a null list.
        available_attributes = ArrayList()
        parcel.readList(available_attributes!!, ConfigurableOptionAvailableAttribute::class.java.classLoader)
        regularPriceWithTax = parcel.readString()
        finalPriceWithTax = parcel.readString()
        discountPercentage = parcel.readString()
        expressDeliveryIcon = parcel.readString()
    }

    /**
     * Must be named CREATOR for the framework to find it. createFromParcel builds a new instance
     * through the protected Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ConfigData> {
        override fun newArray(size: Int): Array<ConfigData?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): ConfigData {
            return ConfigData(source)
        }
    }


}

/*
 * Describes one value of a configurable option, with its ids, stock, prices with tax, discount,
 * images and linked product ids. Gson fills it from the exposed JSON keys, and it is passed
 * between Android components as a Parcelable. writeToParcel sets a fourteen-value order that
 * readFromParcel and the Parcel constructor read back identically, and CREATOR rebuilds instances
 * through that constructor. is_available is kept in step with is_enabled through setIs_enabled,
 * while isStrikeOut has no JSON key.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfigurableOptionAttribute : Parcelable {
    @Expose
    @SerializedName("value")
    var value: String? = null

    @Expose
    @SerializedName("sku")
    var sku: String? = null
        private set

    @Expose
    @SerializedName("available_qty")
    var availableQty: String? = null

    @Expose
    @SerializedName("option_id")
    var optionId: String? = null

    @Expose
    @SerializedName("attribute_id")
    var attributeId: String? = null

    @Expose
    @SerializedName("is_enabled")
    var is_enabled: Int = 0

    var is_available = 0
        private set

    @Expose
    @SerializedName("image_urls")
    var imageUrls: List<ProductGalleryImage>? = null

    @Expose
    @SerializedName("products")
    var products: List<String>? = null

    @Expose
    @SerializedName("qty")
    var quantity: String? = null

    @Expose
    @SerializedName("regular_price_with_tax")
    var regularPriceWithTax: String? = null

    @Expose
    @SerializedName("final_price_with_tax")
    var finalPriceWithTax: String? = null

    @Expose
    @SerializedName("discount_percentage")
    var discountPercentage: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null
        private set

    @Expose
    @SerializedName("child_product_id")
    var childProductId: String? = null

    /**
     * Not exposed to Gson. It survives a parcel round trip as a single byte.
     */
    var isStrikeOut = false

    fun getIs_enabled(): Int {
        return is_enabled
    }

    // Unlike set_enabled, this also copies the value into is_available
    fun setIs_enabled(is_enabled: Int) {
        this.is_enabled = is_enabled
        // Example: setIs_enabled(1) leaves both is_enabled and is_available at 1, and they stay
        // equal until setIs_available is called on its own.
        setIs_available(is_enabled)
    }

    fun setIs_available(is_available: Int) {
        this.is_available = is_available
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(availableQty)
        dest.writeString(optionId)
        dest.writeString(attributeId)
        dest.writeInt(is_enabled)
        // writeTypedList needs Parcelable elements. A null list is written as a marker, so
        // createTypedArrayList in the readers returns null rather than an empty list.
        dest.writeTypedList(imageUrls)
        dest.writeStringList(products)
        dest.writeString(quantity)
        dest.writeString(regularPriceWithTax)
        dest.writeString(finalPriceWithTax)
        dest.writeString(discountPercentage)
        dest.writeString(childProductId)
        // The boolean goes out as one byte, 1 for true and 0 for false. The readers treat any
        // non-zero byte as true.
        dest.writeByte((if (isStrikeOut) 1 else 0).toByte())
        dest.writeInt(is_available)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(source: Parcel) {
        value = source.readString()
        availableQty = source.readString()
        optionId = source.readString()
        attributeId = source.readString()
        is_enabled = source.readInt()
        // ProductGalleryImage.CREATOR must match the type written by writeTypedList, or the string
        // reads that follow fall out of step.
        imageUrls = source.createTypedArrayList(ProductGalleryImage.CREATOR)
        products = source.createStringArrayList()
        quantity = source.readString()
        regularPriceWithTax = source.readString()
        finalPriceWithTax = source.readString()
        discountPercentage = source.readString()
        childProductId = source.readString()
        isStrikeOut = source.readByte().toInt() != 0
        is_available = source.readInt()
    }

    constructor()

    protected constructor(`in`: Parcel) {
        value = `in`.readString()
        availableQty = `in`.readString()
        optionId = `in`.readString()
        attributeId = `in`.readString()
        is_enabled = `in`.readInt()
        imageUrls = `in`.createTypedArrayList(ProductGalleryImage.CREATOR)
        products = `in`.createStringArrayList()
        quantity = `in`.readString()
        regularPriceWithTax = `in`.readString()
        finalPriceWithTax = `in`.readString()
        discountPercentage = `in`.readString()
        childProductId = `in`.readString()
        isStrikeOut = `in`.readByte().toInt() != 0
        is_available = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<ConfigurableOptionAttribute?> {
        override fun createFromParcel(source: Parcel): ConfigurableOptionAttribute? {
            return ConfigurableOptionAttribute(source)
        }

        override fun newArray(size: Int): Array<ConfigurableOptionAttribute?> {
            return arrayOfNulls(size)
        }
    }

}

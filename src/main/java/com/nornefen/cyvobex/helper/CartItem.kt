/*
 * Holds one cart line item as thirteen nullable strings plus a quantity count, and converts it to
 * and from JSON and Android Parcels. The JSON constructor and toJson share the same key names. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, which lets
 * CREATOR rebuild an item passed between Android components.
 */
package com.nornefen.cyvobex.helper

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class CartItem(
        var itemId: String?,
        var productId: String?,
        var itemName: String?,
        var itemCategory: String?,
        var itemBrand: String?,
        var itemVariant: String?,
        var currency: String?,
        var categoryId: String?,
        var imageUrl: String?,
        var quantity: Long,
        var listName: String?,
        var listId: String?,
        var suggestedItem: String?,
        var itemRating: String?
) : Parcelable {


    /**
     * Reads values by position: the tenth comes from readLong and every other one from readString,
     * so a reordering here or in writeToParcel shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * getString and getLong throw JSONException when a key is absent or its value cannot be
     * converted, so the object must carry all fourteen keys.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("itemId"),
            jsonObject.getString("productId"),
            jsonObject.getString("itemName"),
            jsonObject.getString("itemCategory"),
            jsonObject.getString("itemBrand"),
            jsonObject.getString("itemVariant"),
            jsonObject.getString("currency"),
            jsonObject.getString("categoryId"),
            jsonObject.getString("imageUrl"),
            jsonObject.getLong("quantity"),
            jsonObject.getString("listName"),
            jsonObject.getString("listId"),
            jsonObject.getString("suggestedItem"),
            jsonObject.getString("itemRating")) {
    }

    /**
     * Uses the same keys the JSON constructor reads and stores quantity as a long number; a null
     * string makes put remove that key rather than store a JSON null.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("itemId", this.itemId)
        json.put("productId", this.productId)
        json.put("itemName", this.itemName)
        json.put("itemCategory", this.itemCategory)
        json.put("itemBrand", this.itemBrand)
        json.put("itemVariant", this.itemVariant)
        json.put("currency", this.currency)
        json.put("categoryId", this.categoryId)
        json.put("imageUrl", this.imageUrl)
        json.put("quantity", this.quantity)
        json.put("listName", this.listName)
        json.put("listId", this.listId)
        json.put("suggestedItem", this.suggestedItem)
        json.put("itemRating", this.itemRating)
        return json
    }

    // Field order must match the Parcel constructor
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(productId)
        parcel.writeString(itemName)
        parcel.writeString(itemCategory)
        parcel.writeString(itemBrand)
        parcel.writeString(itemVariant)
        parcel.writeString(currency)
        parcel.writeString(categoryId)
        parcel.writeString(imageUrl)
        // quantity is the only non-string field, and the Parcel constructor reads it back with
        // readLong at this same position.
        parcel.writeLong(quantity)
        parcel.writeString(listName)
        parcel.writeString(listId)
        parcel.writeString(suggestedItem)
        parcel.writeString(itemRating)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartItem> {

        override fun createFromParcel(parcel: Parcel): CartItem {
            return CartItem(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<CartItem?> {
            return arrayOfNulls(size)
        }
    }
}

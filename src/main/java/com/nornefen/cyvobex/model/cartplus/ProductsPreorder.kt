/*
 * Carries one preorder product both as Gson JSON fields and as a Parcelable that
 * RequestPreorderSummaryModel nests inside its own parcel, one product after another.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductsPreorder(
    @SerializedName("sku")
    var sku: String,
    @SerializedName("product_id")
    var productId: String,
    @SerializedName("price")
    var price: String,
    @SerializedName("quantity")
    var quantity: String,
    @SerializedName("special_price")
    var specialPrice: String
):Parcelable{
    override fun describeContents(): Int{
        return 0
    }


    /**
     * Writes the five strings in constructor order; createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(sku)
        out.writeString(productId)
        out.writeString(price)
        out.writeString(quantity)
        out.writeString(specialPrice)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductsPreorder> = object : Parcelable.Creator<ProductsPreorder> {
            override fun createFromParcel(parcel: Parcel): ProductsPreorder {

                val sku = parcel.readString()
                val productId = parcel.readString()
                val price = parcel.readString()
                val quantity = parcel.readString()
                val specialPrice = parcel.readString()
                // A null read for any of the five fields throws NullPointerException here, since
                // every constructor parameter is non-null.
                return ProductsPreorder(sku!!,productId!!,price!!,quantity!!,specialPrice!!)
            }

            override fun newArray(size: Int): Array<ProductsPreorder?> {
                return arrayOfNulls(size)
            }
        }
    }

}

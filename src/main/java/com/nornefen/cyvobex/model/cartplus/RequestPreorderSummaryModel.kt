/*
 * Wraps a list of ProductsPreorder as a Gson request and as a Parcelable. The parcel holds a count
 * followed by each product's five strings, and CREATOR rebuilds the list in that order.
 */
package com.nornefen.cyvobex.model.cartplus

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RequestPreorderSummaryModel(
    @SerializedName("products")
    var products: List<ProductsPreorder>
):Parcelable {

    @SerializedName("e-mail")
    var email: String? = null

    override fun describeContents(): Int {
        return 0
    }



    override fun writeToParcel(out: Parcel, i: Int) {
        // The size goes first so the reader knows how many products to read, since the products
        // carry no separators.
        out.writeInt(products.size)
        for (product in products) {
            product.writeToParcel(out, i)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestPreorderSummaryModel> = object : Parcelable.Creator<RequestPreorderSummaryModel> {
            override fun createFromParcel(parcel: Parcel): RequestPreorderSummaryModel {

                val count = parcel.readInt()
                // Sized to count up front; a count of zero yields an empty list.
                val products: MutableList<ProductsPreorder> = ArrayList<ProductsPreorder>(count)

                for (i in 0 until count) {

                    val product = ProductsPreorder.CREATOR.createFromParcel(parcel)
                    products.add(product)

                }
                return RequestPreorderSummaryModel(products)
            }

            override fun newArray(size: Int): Array<RequestPreorderSummaryModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}

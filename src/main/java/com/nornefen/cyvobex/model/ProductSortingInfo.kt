/*
 * Carries a sort key and a sort direction as a Parcelable pair, with companion constants giving
 * the string values for each. Both fields are written and read as strings in a fixed order, sortBy
 * then order. CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable

class ProductSortingInfo : Parcelable {

    @JvmField
    var sortBy: String? = null
    @JvmField
    var order: String? = null

    private constructor(`in`: Parcel) {
        sortBy = `in`.readString()
        order = `in`.readString()
    }

    /**
     * Either argument may be null and is stored as given.
     */
    constructor(sortBy: String?, order: String?){
        this.order = order
        this.sortBy = sortBy
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sortBy)
        dest.writeString(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Values meant for sortBy.
         */
        const val BESTDEAL = "latest"
        const val EXCLUSIVE = "exclusive"
        const val SOLDOUT = "out_of_stock"


        const val FINALPRICE = "final_price"

        /**
         * Values meant for order.
         */
        const val ASCENDING = "asc"
        const val DECSENDING = "desc"


        @JvmField
        val CREATOR: Parcelable.Creator<ProductSortingInfo> = object : Parcelable.Creator<ProductSortingInfo> {
            override fun createFromParcel(`in`: Parcel): ProductSortingInfo {
                return ProductSortingInfo(`in`)
            }

            override fun newArray(size: Int): Array<ProductSortingInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

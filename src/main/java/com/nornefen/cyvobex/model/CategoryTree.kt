/*
 * Pairs a category name with its slug and carries both through a Parcel. writeToParcel writes
 * category and then slug, and CREATOR reads them in that same order; either value may be null.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryTree (val category: String?, val slug: String?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category)
        out.writeString(slug)
    }
    companion object CREATOR : Parcelable.Creator<CategoryTree> {
        override fun createFromParcel(parcel: Parcel): CategoryTree {
            // The read order must match the write order in writeToParcel.
            val category = parcel.readString()
            val slug = parcel.readString()
            return CategoryTree(category, slug)
        }
        override fun newArray(size: Int): Array<CategoryTree?> {
            return arrayOfNulls(size)
        }
    }

}

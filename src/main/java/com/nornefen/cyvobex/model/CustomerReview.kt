/*
 * Holds one customer review as Gson-mapped strings and rebuilds it from a Parcel by reading five
 * strings in a fixed order. The private constructor is reached only through CREATOR, and the
 * property initializers read the parcel in declaration order, which writeToParcel mirrors.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerReview private constructor(`in`: Parcel) : Parcelable {

    @Expose
    @SerializedName("title")
    var title: String? = `in`.readString()

    @Expose
    @SerializedName("detail")
    var detail: String? = `in`.readString()

    @Expose
    @SerializedName("rating")
    var rating: String? = `in`.readString()

    @Expose
    @SerializedName("name")
    var name: String? = `in`.readString()


    @Expose
    @SerializedName("post_date")
    var postDate: String? = `in`.readString()

    /**
     * The write order must match the initializer order above. Adding or reordering a property
     * means changing both places, or values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(detail)
        dest.writeString(rating)
        dest.writeString(name)
        dest.writeString(postDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerReview> {
        override fun createFromParcel(`in`: Parcel): CustomerReview {
            return CustomerReview(`in`)
        }

        override fun newArray(size: Int): Array<CustomerReview?> {
            return arrayOfNulls(size)
        }
    }
}

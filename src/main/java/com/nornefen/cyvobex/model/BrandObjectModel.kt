/*
 * Holds one brand page response, filled by Gson from the JSON keys named in @SerializedName, and
 * carries it between Android components as a Parcelable. writeToParcel flattens the fields in a
 * fixed order, and the CREATOR's createFromParcel reads them back in that same order. List
 * elements are handled by the writeToParcel and CREATOR of BrandPageInfo, BrandProduct and
 * BrandDetail. The two methods must change together: a field added, removed or moved on one side
 * shifts every later read on the other.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor. An empty
 * instance parcels as three 0 flags followed by null strings and null lists.
 */
class BrandObjectModel(
    @SerializedName("page_info")
    var pageInfo: List<BrandPageInfo>? = null,

    @SerializedName("products")
    var products: List<List<BrandProduct>?>? = null,

    @SerializedName("brand_details")
    var brandDetails: List<BrandDetail>? = null,

    @SerializedName("banner_image")
    var bannerImage: List<String>? = null,

    @SerializedName("category_name")
    var categoryName: List<String?>? = null,

    @SerializedName("slug")
    var slug: String? = null,

    @SerializedName("metadata")
    @JsonAdapter(JSONObjectTypeAdapter::class)
    var metadata: JSONObject? = null,

    @SerializedName("track_category_name")
    var trackCategoryName: List<String>? = null,

    @SerializedName("id")
    var id: String? = null
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each list is written as a presence flag, then its size, then its elements.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val pageInfo = this.pageInfo
        if (pageInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pageInfo.size)
            for (info in pageInfo) {
                info.writeToParcel(dest, flags)
            }
        }
        val products = this.products
        if (products == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(products.size)
            // products is a list of lists, so each inner list gets its own flag, and only a
            // present one gets a size and elements. For example, [[p1, p2], null] writes 1, 2,
            // then 1, 2, p1, p2, then a lone 0.
            for (list in products) {
                if (list == null) {
                    dest.writeInt(0)
                    continue
                }
                dest.writeInt(1)
                dest.writeInt(list.size)
                for (product in list) {
                    product.writeToParcel(dest, flags)
                }
            }
        }
        val brandDetails = this.brandDetails
        if (brandDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(brandDetails.size)
            for (detail in brandDetails) {
                detail.writeToParcel(dest, flags)
            }
        }
        // writeStringList accepts a null list and null elements, and createStringArrayList gives
        // both back, so these fields need no presence flag of their own.
        dest.writeStringList(bannerImage)
        dest.writeStringList(categoryName)
        dest.writeString(slug)
        // The JSON object travels as its string form, and a null metadata becomes a null string.
        dest.writeString(metadata?.toString())
        dest.writeStringList(trackCategoryName)
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandObjectModel> =
            object : Parcelable.Creator<BrandObjectModel> {
                override fun createFromParcel(`in`: Parcel): BrandObjectModel {
                    var tempPageInfo: ArrayList<BrandPageInfo>? = null
                    // A 0 flag means the list was null, so no size follows and the field stays
                    // null.
                    if (`in`.readInt() != 0) {
                        val size = `in`.readInt()
                        tempPageInfo = ArrayList(size)
                        for (index in 0 until size) {
                            tempPageInfo.add(BrandPageInfo.CREATOR.createFromParcel(`in`))
                        }
                    }
                    var tempProducts: ArrayList<List<BrandProduct>?>? = null
                    if (`in`.readInt() != 0) {
                        val size = `in`.readInt()
                        tempProducts = ArrayList(size)
                        for (index in 0 until size) {
                            var tempProduct: ArrayList<BrandProduct>? = null
                            // When an inner flag is 0, null is added as a placeholder so that
                            // outer positions line up with what was written.
                            if (`in`.readInt() != 0) {
                                val innerSize = `in`.readInt()
                                tempProduct = ArrayList(innerSize)
                                for (innerIndex in 0 until innerSize) {
                                    tempProduct.add(BrandProduct.CREATOR.createFromParcel(`in`))
                                }
                            }
                            tempProducts.add(tempProduct)
                        }
                    }
                    var tempBrandDetail: ArrayList<BrandDetail>? = null
                    if (`in`.readInt() != 0) {
                        val size = `in`.readInt()
                        tempBrandDetail = ArrayList(size)
                        for (index in 0 until size) {
                            tempBrandDetail.add(BrandDetail.CREATOR.createFromParcel(`in`))
                        }
                    }
                    val bannerImage = `in`.createStringArrayList()
                    val categoryName = `in`.createStringArrayList()
                    val slug = `in`.readString()
                    // readString returns null for a null write and the let then skips parsing.
                    // Otherwise the text is parsed into a new JSONObject with the same content as
                    // the original.
                    val metadata = `in`.readString()?.let { JSONObject(it) }
                    val trackCategoryName = `in`.createStringArrayList()
                    val id = `in`.readString()
                    return BrandObjectModel(
                        tempPageInfo, tempProducts, tempBrandDetail, bannerImage, categoryName,
                        slug, metadata, trackCategoryName, id)
                }

                // Parcel uses this to build typed arrays, and every slot starts as null.
                override fun newArray(size: Int): Array<BrandObjectModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

/*
 * Category node that Gson fills from JSON and that can also travel between Android components as a
 * Parcelable, with children holding a nested tree of the same type. writeToParcel writes the
 * fields in a fixed order, and both the Parcel constructor (reached through CREATOR) and
 * readFromParcel read them back in that same order. Adding or moving a field means changing all
 * three in step.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Shoplandingcategory() : Parcelable {
    @JvmField
    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null


    @SerializedName("category_name")
    @Expose
    var category_name: String? = null

    @JvmField
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("parent_id")
    @Expose
    var parentId: String? = null

    @SerializedName("child_id")
    @Expose
    var childId: String? = null

    @SerializedName("active")
    @Expose
    var active: String? = null

    @SerializedName("level")
    @Expose
    var level: String? = null

    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String? = null

    @SerializedName("banner_image")
    @Expose
    var bannerImage: String? = null

    @SerializedName("position")
    @Expose
    var position: String? = null

    @SerializedName("category_image_square")
    @Expose
    var squarebackgroundImage: String? = null

    @JvmField
    @SerializedName("category_image_rectangle")
    @Expose
    var rectanglebackgroundImage: String? = null


    /**
     * Child categories of the same type; writeList parcels each child through its own
     * writeToParcel, so the whole subtree goes into the parcel.
     */
    @JvmField
    @SerializedName("children")
    @Expose
    var children: MutableList<Shoplandingcategory>? = null


    @JvmField
    @SerializedName("pageType")
    @Expose
    var page_type: String? = null

    @JvmField
    @SerializedName("pageId")
    @Expose
    var pageId: String? = null

    @SerializedName("tagId")
    @Expose
    var tagId: String? = null
    @JvmField
    @SerializedName("linkType")
    @Expose
    var linkType: String? = null
    @JvmField
    @SerializedName("slug")
    @Expose
    var slug: String? = null

    /**
     * The order here is the wire format: categoryId is written first and read first. Swapping two
     * write lines without swapping the matching reads shifts every later value into the wrong
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryId)
        dest.writeString(category_name)
        dest.writeString(name)
        dest.writeString(parentId)
        dest.writeString(childId)
        dest.writeString(active)
        dest.writeString(level)
        dest.writeString(thumbnail)
        dest.writeString(bannerImage)
        dest.writeString(position)
        dest.writeString(squarebackgroundImage)
        dest.writeString(rectanglebackgroundImage)
        dest.writeList(children)
        dest.writeString(page_type)
        dest.writeString(pageId)
        dest.writeString(tagId)
        dest.writeString(linkType)
        dest.writeString(slug)
    }

    /**
     * Refills an existing instance from a parcel positioned at the start of a record written by
     * writeToParcel, mirroring the Parcel constructor line for line.
     */
    fun readFromParcel(source: Parcel) {
        categoryId = source.readString()
        category_name = source.readString()
        name = source.readString()
        parentId = source.readString()
        childId = source.readString()
        active = source.readString()
        level = source.readString()
        thumbnail = source.readString()
        bannerImage = source.readString()
        position = source.readString()
        squarebackgroundImage = source.readString()
        rectanglebackgroundImage = source.readString()
        // A fresh list is assigned before readList fills it, so children is non-null after reading
        // and any earlier list is replaced.
        children = ArrayList()
        source.readList(children!!, Shoplandingcategory::class.java.classLoader)
        page_type = source.readString()
        pageId = source.readString()
        tagId = source.readString()
        linkType = source.readString()
        slug = source.readString()
    }

    /**
     * Zero means no file descriptors are among the parceled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Called by CREATOR; reads the fields in exactly the writeToParcel order.
     */
    protected constructor(parcel: Parcel) : this() {
        categoryId = parcel.readString()
        category_name = parcel.readString()
        name = parcel.readString()
        parentId = parcel.readString()
        childId = parcel.readString()
        active = parcel.readString()
        level = parcel.readString()
        thumbnail = parcel.readString()
        bannerImage = parcel.readString()
        position = parcel.readString()
        squarebackgroundImage = parcel.readString()
        rectanglebackgroundImage = parcel.readString()
        children = ArrayList()
        // The class loader lets each child be rebuilt as a Shoplandingcategory through its
        // CREATOR.
        parcel.readList(children!!, Shoplandingcategory::class.java.classLoader)
        page_type = parcel.readString()
        pageId = parcel.readString()
        tagId = parcel.readString()
        linkType = parcel.readString()
        slug = parcel.readString()
    }


    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<Shoplandingcategory> {
        override fun createFromParcel(parcel: Parcel): Shoplandingcategory {
            return Shoplandingcategory(parcel)
        }

        /**
         * Returns an array of nulls of the requested size; for example, size 3 gives [null, null,
         * null].
         */
        override fun newArray(size: Int): Array<Shoplandingcategory?> {
            return arrayOfNulls(size)
        }
    }

}

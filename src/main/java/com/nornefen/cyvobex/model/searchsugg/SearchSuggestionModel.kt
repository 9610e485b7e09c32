/*
 * One suggestion entry that serves both as a Gson-mapped JSON object and as an ORMLite row, since
 * every field carries @DatabaseField. Fields marked @Expose and @SerializedName come from JSON.
 * isSearchData, isImageHeight, isImageWidthe, datum_la, isBoader, title and itemId have no JSON
 * annotations and only hold values that are set locally or stored in the database. As a Parcelable
 * it moves between components as an empty shell, because the Creator rebuilds it with default
 * values.
 */
package com.nornefen.cyvobex.model.searchsugg

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField

import java.util.Date

open class SearchSuggestionModel : Parcelable {

    @Expose
    @SerializedName("imageUrl")
    @DatabaseField
    @JvmField
    var imageUrl: String? = null

    @Expose
    @SerializedName("displayTextEn")
    @DatabaseField
    @JvmField
    var displayTextEn: String? = null

    @Expose
    @SerializedName("displayTextAr")
    @DatabaseField
    @JvmField
    var displayTextAr: String? = null

    @Expose
    @SerializedName("suggestionType")
    @DatabaseField
    @JvmField
    var suggestionType: String? = null

    @Expose
    @SerializedName("productId")
    @DatabaseField
    @JvmField
    var productId: String? = null

    @Expose
    @SerializedName("celebrityId")
    @DatabaseField
    @JvmField
    var celebrityId: String? = null

    @Expose
    @SerializedName("categoryId")
    @DatabaseField
    @JvmField
    var categoryId: String? = null

    @Expose
    @SerializedName("brandId")
    @DatabaseField
    @JvmField
    var brandId: String? = null

    @Expose
    @SerializedName("celebrity_name")
    @DatabaseField
    @JvmField
    var celebrityname: String? = null

    @Expose
    @SerializedName("label_number")
    @DatabaseField
    @JvmField
    var labelnumber: String? = null

    @Expose
    @SerializedName("experiment")
    @DatabaseField
    var experiment: String? = null

    @Expose
    @SerializedName("suggestionId")
    @DatabaseField
    var suggestionId: String? = null

    @Expose
    @SerializedName("filterColor")
    @DatabaseField
    var filterColor: String? = null


    /**
     * Defaults to false, so a new instance is not flagged until a caller sets it.
     */
    @DatabaseField
    var isSearchData: Boolean = false

    @DatabaseField
    var isImageHeight: String? = null

    @DatabaseField
    var isImageWidthe: String? = null

    @DatabaseField
    var datum_la: Date? = null

    /**
     * The no-arg constructor sets this to the string "0", so it stays "0" when the JSON omits the
     * key.
     */
    @Expose
    @SerializedName("position")
    @DatabaseField
    @JvmField
    var position: String? = "0"

    @DatabaseField
    var isBoader: String? = null


    @DatabaseField
    var title: String? = null

    /**
     * Defaults to 0 in a new instance.
     */
    @DatabaseField
    var itemId: Int = 0

    class Creator : Parcelable.Creator<SearchSuggestionModel> {
        /**
         * Reads back the single int that writeToParcel wrote, which keeps the parcel position in
         * step. It then returns a fresh instance with every field at its default.
         */
        override fun createFromParcel(parcel: Parcel): SearchSuggestionModel {
            parcel.readInt()
            return SearchSuggestionModel()
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable array creation
         * expects.
         */
        override fun newArray(size: Int): Array<SearchSuggestionModel?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parceled; the fields are not carried over.
    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchSuggestionModel> = Creator()

    }


}

/*
 * Holds one entry of an address layout as parsed by Gson, with display, validation and dependency
 * attributes kept mostly as strings. Entries compare by their numeric sort order, so a list of
 * them can be put in order with standard sorting.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Address : Comparable<Address> {
    @SerializedName("view_type")
    @Expose
    var viewType: String? = null

    @SerializedName("is_required")
    @Expose
    var isRequired: String? = null

    @SerializedName("tag")
    @Expose
    var tag: String? = null

    /**
     * Private and read only by compareTo, which parses it from text.
     */
    @SerializedName("sort_order")
    @Expose
    private var sortOrder: String? = null

    @SerializedName("lable_text")
    @Expose
    var lableText: String? = null

    @SerializedName("is_visible")
    @Expose
    var isVisible: String? = null

    @SerializedName("error_message")
    @Expose
    var errorMessage: String? = null

    @SerializedName("hint_text")
    @Expose
    var hintText: String? = null

    @SerializedName("hint_image")
    @Expose
    var hintImage: String? = null

    @SerializedName("dependent_tag")
    @Expose
    var dependentTag: String? = null

    @SerializedName("data_type")
    @Expose
    var dataType: String? = null

    @SerializedName("is_single_line")
    @Expose
    var isSingleLine: String? = null

    @SerializedName("validation")
    @Expose
    var validation: HintValidation? = null

    @SerializedName("limit")
    @Expose
    var limit: String? = null
    /**
     * Parses both sort orders as integers, so "2" sorts before "10"; a null sort order on either
     * side throws NullPointerException and non-numeric text throws NumberFormatException.
     */
    override fun compareTo(o: Address): Int {
        return Integer.valueOf(sortOrder!!).compareTo(Integer.valueOf(o.sortOrder!!))
    }
}

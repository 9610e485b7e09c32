/*
 * Gson model of one facet value in a filter response. children holds the same type, so facets form
 * a tree of any depth. count, position and isAll arrive as strings, not numbers.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FacetDataList {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("thumbUrl")
    @Expose
    var thumbUrl: String? = null

    @SerializedName("colorCode")
    @Expose
    var colorCode: String? = null

    @SerializedName("count")
    @Expose
    var count: String? = null

     @SerializedName("show_partial")
    @Expose
    var show_partial: Boolean? = false

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("attributeCode")
    @Expose
    var attributeCode: String? = null


    @SerializedName("children")
    @Expose
    var children: List<FacetDataList>? = null

    /**
     * Has no declared type; Kotlin infers Boolean from the false initializer.
     */
    @SerializedName("is_selected")
    @Expose
    var is_selected=false


    @get:JvmName("getPosition")
    @SerializedName("position")
    @Expose
    var position: String? = null


    /**
     * JvmName turns the Java getter into isAll(), although the value is a String and not a
     * Boolean.
     */
    @get:JvmName("isAll")
    @SerializedName("is_all")
    @Expose
    var isAll: String? = null
}

/*
 * Size-chart payload mapped by Gson. It holds a name, English and Arabic labels, image and note
 * pairs with English and Arabic variants, display options and a table of string cells.
 */
package com.nornefen.cyvobex.model.sizechart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @Expose
    @SerializedName("image")
    var image: Image? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("note")
    var note: Note? = null

    @Expose
    @SerializedName("sizeGuideLabelAr")
    var sizeGuideLabelAr: String? = null

    @Expose
    @SerializedName("sizeGuideLabelEn")
    var sizeGuideLabelEn: String? = null

    @Expose
    @SerializedName("sizeGuideShowOptions")
    var sizeGuideShowOptions: List<String>? = null

    /**
     * The table is a list of string lists, and nothing here requires the inner lists to have equal
     * lengths.
     */
    @Expose
    @SerializedName("sizeTable")
    var sizeTable: List<List<String>>? = null

    /**
     * Declared inner, so each instance keeps a reference to an enclosing Data, unlike a nested
     * class.
     */
    inner class Note {

        @Expose
        @SerializedName("en")
        var enNote: String? = null

        @Expose
        @SerializedName("ar")
        var arNote: String? = null
    }

    /**
     * Also inner, holding the English and Arabic image values read from the "en" and "ar" keys.
     */
    inner class Image {

        @Expose
        @SerializedName("en")
        var enImage: String? = null

        @Expose
        @SerializedName("ar")
        var arImage: String? = null

    }
}

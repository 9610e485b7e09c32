/*
 * Gson data class for one related product. Each field is filled from the snake_case JSON key named
 * in its annotation and stays null when that key is absent.
 */
package com.nornefen.cyvobex.ui.pdp.multiselection

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RelatedProduct {
    @SerializedName("celeb_ids")
    @Expose
    private val celebIds:List<Any>?=null

    @SerializedName("related_product_id")
    @Expose
    val relatedProductId: String? = null

    @SerializedName("slug")
    @Expose
    private val slug: String? = null

    @SerializedName("thumbnail")
    @Expose
    val thumbnail: String? =null

    @SerializedName("shade_name")
    @Expose
    val shadeName: String? =null

    @SerializedName("shade_color")
    @Expose
    val shadeColor: String? =null

    /**
     * Kept as a string. The swatch model treats only "0" as sold out.
     */
    @SerializedName("is_saleable")
    @Expose
    val is_saleable: String? =null
}

/*
 * Holds filter groups read from JSON by Gson. The category, brand and celebrity fields share the
 * TVBrand element type, while childrens uses ChildtvFilter.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.dynamicfilterTv.ChildtvFilter

class TvFilterNew {
    @Expose
    @SerializedName("category")
    var category: List<TVBrand?>? = null

    @Expose
    @SerializedName("brand")
    var brand: List<TVBrand?>? = null

    @Expose
    @SerializedName("celebrity")
    var celebrity: List<TVBrand?>? = null

    @Expose
    @SerializedName("childrens")
    var childrens: List<ChildtvFilter?>? = null
}

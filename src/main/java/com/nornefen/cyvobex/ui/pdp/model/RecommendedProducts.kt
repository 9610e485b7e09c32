/*
 * One recommendation group: a key naming the section and its product list, read from the JSON
 * field Data.
 */
package com.nornefen.cyvobex.ui.pdp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.BrandProduct

class RecommendedProducts {
    @SerializedName("key")
    @Expose
     val key: String? = null

    @SerializedName("Data")
    @Expose
     val recommendedProducts: List<BrandProduct>? = null

}

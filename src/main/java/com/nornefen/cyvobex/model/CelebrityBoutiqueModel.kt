/*
 * Gson target for a celebrity boutique response: a banner, slug and celebrity name, a metadata
 * object, and three lists (tvs, promos, categories) that share one element type.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class CelebrityBoutiqueModel {
    @Expose
    @SerializedName("banner")
    @JvmField
    var banner: String? = null
    /**
     * tvs, promos and categories all use CelebrityAdDetailsModelObject, so callers tell the
     * entries apart only by which list holds them.
     */
    @Expose
    @SerializedName("tvs")
    var tvsList : List<CelebrityAdDetailsModelObject>? = null
    @Expose
    @SerializedName("promos")
    @JvmField
    var promosList : List<CelebrityAdDetailsModelObject>? = null
    @Expose
    @SerializedName("categories")
    var categoriesList : List<CelebrityAdDetailsModelObject>? = null

    @Expose
    @SerializedName("metadata")
    var jsonObject : JSONObject? = null

    @Expose
    @SerializedName("slug")
    var slug: String? = null

    @Expose
    @SerializedName("celebrity_name")
    @JvmField
    var celebrity_name: String? = null
}

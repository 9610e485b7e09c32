package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.ui.freegift.model.PageInfo
import org.json.JSONObject

class TvProductModel {
    @Expose
    @SerializedName("metadata")
    var metadata: JSONObject? = null

    @Expose
    @SerializedName("video_url")
    var videoUrl: List<String?>? = null

    @Expose
    @SerializedName("category_name")
    var categoryName: List<String?>? = null

    @Expose
    @SerializedName("track_category_name")
    var trackCategoryName: List<String?>? = null

    @Expose
    @SerializedName("listimage")
    var listimage: List<String?>? = null

    /**
     * Non-null default: if the key is absent, the list stays empty instead of null.
     */
    @Expose
    @SerializedName("page_info")
    var pageInfo: List<PageInfo?> = ArrayList()

    @Expose
    @SerializedName("id")
    var id: String? = null

    /**
     * Same empty default; each inner list holds one category's products.
     */
    @Expose
    @SerializedName("category_products")
    var categoryProducts: List<List<BrandProduct?>?> = ArrayList()
}

/*
 * Maps a product response with Gson, and each list field mirrors a JSON array. The metadata field
 * keeps an arbitrary JSON object as an org.json JSONObject through JSONObjectTypeAdapter, which
 * converts between Gson's tree model and org.json in both directions.
 */
package com.nornefen.cyvobex.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.nornefen.cyvobex.ui.freegift.model.PageInfo
import org.json.JSONObject

class TvProductModel {
    @Expose
    @SerializedName("metadata")
    @JsonAdapter(JSONObjectTypeAdapter::class)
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
     * Starts as an empty list, which stays in place when the JSON has no page_info key.
     */
    @Expose
    @SerializedName("page_info")
    var pageInfo: List<PageInfo?> = ArrayList()

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("category_products")
    var categoryProducts: List<List<BrandProduct?>?> = ArrayList()
}

internal class JSONObjectTypeAdapter : TypeAdapter<JSONObject?>() {
    override fun write(out: JsonWriter, value: JSONObject?) {
        if (value == null) {
            out.nullValue()
        } else {
            // Reparses the JSONObject's string form into a Gson tree, then writes that tree to the
            // stream.
            Gson().toJson(JsonParser().parse(value.toString()), out)
        }
    }

    override fun read(reader: JsonReader): JSONObject? {
        // The null token must be consumed so the reader moves past it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Reads the whole value as a Gson tree. The asJsonObject call throws if the value is not
        // an object, for example an array.
        return JSONObject(JsonParser().parse(reader).asJsonObject.toString())
    }
}

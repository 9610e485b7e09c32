package com.nornefen.cyvobex.nativedisplay.ndparser

import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject

import org.json.JSONObject

/**
 * Builds a HomeData with one Banner per "content" item, in order, for the carousel units. Each
 * banner is read the way NDBannerParser reads its single one.
 */
class NDCarouselParser : NDParser {
    override fun parse(json: JSONObject): HomeData {
        val dataObj = HomeData()
        try {
            if (json.has("custom_kv")) {
                val customKv = json.getJSONObject("custom_kv")
                val parsedJson: CTDisplayUnitJsonObject =
                    Gson().fromJson(customKv.toString(), CTDisplayUnitJsonObject::class.java)
                dataObj.id = parsedJson.unitID
                dataObj.type = parsedJson.type
                dataObj.rowCount = parsedJson.rowCount
                dataObj.recordCount = parsedJson.recordCount
                dataObj.name = parsedJson.name
                dataObj.horizontalPadding = parsedJson.horizontalPadding.toBoolean()
                dataObj.verticalPadding = parsedJson.verticalPadding.toBoolean()
                if (json.has("content")) {
                    val contentArray = json.getJSONArray("content")
                    for (index in 0 until contentArray.length()) {
                        // An item without title, media or action is skipped; the rest still load.
                        try {
                            dataObj.bannerData.add(parseBanner(contentArray.getJSONObject(index), index))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Callers always get a HomeData, possibly without banners.
        return dataObj
    }

    private fun parseBanner(content: JSONObject, index: Int): Banner {
        val bannerItem = Banner()
        val labelObj = content.getJSONObject("title")
        val mediaObj = content.getJSONObject("media")
        val actionObj = content.getJSONObject("action")
        if (labelObj.has("text"))
            bannerItem.label = labelObj.getString("text")
        if (mediaObj.has("url"))
            bannerItem.imageUrl = mediaObj.getString("url")
        if (actionObj.has("url")) {
            val urlObj = actionObj.getJSONObject("url")
            if (urlObj.has("android")) {
                val androidObj = urlObj.getJSONObject("android")
                if (androidObj.has("text")) {
                    // The CTA text holds "key":"..." and "id":"..." pairs, e.g.
                    // {"key":"a","id":"b"} gives key "a" and id "b". A branch deep link keeps the
                    // colon of its URL scheme.
                    val ctaSplit = androidObj.getString("text").replace("{", "").replace("}", "").split(",")
                    bannerItem.key = ctaSplit[0].split(":")[1].replace("\"", "").trim()
                    val idParts = ctaSplit[1].split(":")
                    bannerItem.id = if (bannerItem.key == "branch_deeplink") {
                        idParts[1].replace("\"", "") + ":" + idParts[2].replace("\"", "")
                    } else {
                        idParts[1].replace("\"", "").trim()
                    }
                }
            }
        }
        bannerItem.position = index
        return bannerItem
    }

    override fun parseString(json: JSONObject): Array<String> {
        // Carousels carry no explore-button strings.
        return arrayOf("", "")
    }
}

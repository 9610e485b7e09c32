package com.nornefen.cyvobex.nativedisplay.ndparser

import com.nornefen.cyvobex.apicalls.response.HomeData

import org.json.JSONObject

/**
 * A pop-up unit is one image with one action, the same shape as a single banner, so it is read by
 * NDBannerParser. The pop-up shows bannerData[0].imageUrl.
 */
class NDPopupParser : NDParser {
    override fun parse(json: JSONObject): HomeData = NDBannerParser().parse(json)

    override fun parseString(json: JSONObject): Array<String> {
        // Pop-ups carry no explore-button strings.
        return arrayOf("", "")
    }
}

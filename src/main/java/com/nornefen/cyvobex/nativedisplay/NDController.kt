/*
 * Turns one native display JSON payload into a routed publisher. processND reads custom_kv into a
 * CTDisplayUnitJsonObject with Gson. Its type picks a parser that builds HomeData from the whole
 * payload, and its screen picks a publisher that wraps that data. The publisher is then handed to
 * NDRouter. The parser and publisher are held in fields and filled in that order, so a payload
 * with no matching type or screen leaves a field null and nothing is routed.
 */
package com.nornefen.cyvobex.nativedisplay

import com.google.gson.Gson
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject
import com.nornefen.cyvobex.nativedisplay.ndparser.NDBannerParser
import com.nornefen.cyvobex.nativedisplay.ndparser.NDExploreParser
import com.nornefen.cyvobex.nativedisplay.ndparser.NDFloatParser
import com.nornefen.cyvobex.nativedisplay.ndpublisher.NDBagPublisher
import com.nornefen.cyvobex.nativedisplay.ndpublisher.NDCategoryPublisher
import com.nornefen.cyvobex.nativedisplay.ndpublisher.NDHomePublisher
import com.nornefen.cyvobex.nativedisplay.ndpublisher.NdPublisher

import com.nornefen.cyvobex.nativedisplay.ndparser.NDCarouselParser
import com.nornefen.cyvobex.nativedisplay.ndparser.NDParser
import com.nornefen.cyvobex.nativedisplay.ndparser.NDPopupParser

import org.json.JSONObject

import com.nornefen.cyvobex.nativedisplay.NDRouter

class NDController(private val json : JSONObject) {

    private var publisher : NdPublisher? = null
    private var parser : NDParser? = null

    fun processND(){
        try{
            // Two empty strings are the default explore data; only the explore button type
            // replaces them, with the deeplink at index 0 and the logo at index 1.
            var exploreBtnArray = arrayOf("","")
            var unitId = ""
            // A payload without custom_kv does nothing.
            if (json.has("custom_kv")) {
                val customKv = json.getJSONObject("custom_kv")
                if(json.has("wzrk_id")){
                    unitId = json.getString("wzrk_id")
                }
                val  parsedJson : CTDisplayUnitJsonObject =  Gson().fromJson(customKv.toString(), CTDisplayUnitJsonObject::class.java)
                parsedJson.unitID = unitId

                // For example, type native_display_banner_2 selects NDBannerParser; a type
                // matching no branch leaves parser null, so eventData below is null.
                if (parsedJson.type == "native_display_banner_1" || parsedJson.type == "native_display_banner_2" ||parsedJson.type == "native_display_banner_3") {
                    parser = NDBannerParser()
                }
                else if (parsedJson.type == "native_display_carousel_1" || parsedJson.type == "native_display_carousel_2") {
                    parser = NDCarouselParser()
                }
                else if (parsedJson.type == "nd_popup_type") {
                    parser = NDPopupParser()
                }else if (parsedJson.type == "nd_float_type") {
                    parser = NDFloatParser()
                }else if (parsedJson.type == "opt_in_native_display_banner") {
                    parser = NDBannerParser()
                }
                else if (parsedJson.type == "native_display_explore_button") {
                    parser = NDExploreParser()
                    exploreBtnArray = parser!!.parseString(json)
                }
                val eventData = parser?.parse(json)

                // The four listing screens share NDHomePublisher, the only publisher given the
                // explore data; let means no publisher is built when parsing produced nothing.
                if (parsedJson.screen == "home" || parsedJson.screen == "celebrity_plp" ||parsedJson.screen == "category_plp" ||parsedJson.screen == "brand_plp"  ) {
                    publisher  = eventData?.let { NDHomePublisher(it,parsedJson, exploreBtnArray) }
                }else if (parsedJson.screen == "nd_bag_route") {
                    publisher  = eventData?.let { NDBagPublisher(it,parsedJson) }
                }else if (parsedJson.screen == "nd_category_route") {
                    publisher  = eventData?.let { NDCategoryPublisher(it,parsedJson) }
                }

                if(publisher != null){
                    val router = NDRouter()
                    router.routeNDData(publisher!!)
                }
            }
        }catch (e : Exception){
            // Any exception from JSON access, Gson or routing is printed and processND simply
            // returns.
            e.printStackTrace()
        }
    }

    companion object

}

/*
 * Builds a HomeData holding one Banner from a native display payload. Unit metadata comes from
 * custom_kv via Gson. The banner's label, image URL and click target come from the first element
 * of the content array, with the click target decoded from a key/id text string. Any exception
 * stops parsing, and the partly filled HomeData is returned.
 */
package com.nornefen.cyvobex.nativedisplay.ndparser

import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject

import com.nornefen.cyvobex.nativedisplay.ndparser.NDParser

import org.json.JSONObject

class NDBannerParser : NDParser{
    override fun parse(json: JSONObject) : HomeData{
        val dataObj = HomeData()
        try{
            if (json.has("custom_kv")) {
                val customKv = json.getJSONObject("custom_kv")


                val  parsedJson : CTDisplayUnitJsonObject =  Gson().fromJson(customKv.toString(), CTDisplayUnitJsonObject::class.java)
                dataObj.id = parsedJson.unitID
                dataObj.type = parsedJson.type
                dataObj.rowCount = parsedJson.rowCount
                dataObj.recordCount = parsedJson.recordCount
                dataObj.name = parsedJson.name
                dataObj.horizontalPadding =  parsedJson.horizontalPadding.toBoolean()
                dataObj.verticalPadding =  parsedJson.verticalPadding.toBoolean()
                if (json.has("content")) {
                    val bannerItem = Banner()
                    val contentArray = json.getJSONArray("content")
                    // With an empty array, the default Banner created above is still added below.
                    if(contentArray.length()>0){
                        val content = contentArray!!.getJSONObject(0)
                        // title, media and action are required; a missing one throws, the catch
                        // skips the add below, and bannerData is left without this item.
                        val labelObj = content.getJSONObject("title")
                        val mediaObj = content.getJSONObject("media")
                        val actionObj = content.getJSONObject("action")
                        if(labelObj.has("text"))
                            bannerItem.label= labelObj.getString("text")
                        if(mediaObj.has("url"))
                            bannerItem.imageUrl = mediaObj.getString("url")
                        if(actionObj.has("url")){
                            val urlObj =  actionObj.getJSONObject("url")
                            if(urlObj.has("android")){
                                val androidObj =  urlObj.getJSONObject("android")
                                if(androidObj.has("text")){
                                    val cta = androidObj.getString("text")

                                    // The CTA text holds "key":"..." and "id":"..." pairs separated by commas
                                    val cta_split_id =  cta.replace("{", "").replace("}", "").split(",")
                                    // Worked example: {"key":"product","id":"42"} loses its braces
                                    // and splits on commas into "key":"product" and "id":"42". The
                                    // part after the first colon, unquoted and trimmed, gives key
                                    // product; fewer than two parts makes get(1) throw into the
                                    // catch.
                                    bannerItem.key=   cta_split_id.get(0).split(":")[1].replace("\"","").trim().toString();
                                    if (bannerItem.key == "branch_deeplink") {

                                         // A deeplink id carries its own colon, so the second and
                                         // third colon-separated pieces are rejoined; "id":"a:b"
                                         // yields a:b. Other ids keep only the piece after the
                                         // first colon.
                                         bannerItem.id=   cta_split_id.get(1).split(":")[1].replace("\"","") + ":"+cta_split_id.get(1).split(":")[2].replace("\"","");
                                    } else {
                                       bannerItem.id=   cta_split_id.get(1).split(":")[1].replace("\"","").trim().toString();
                                    }
                                }
                            }
                        }
                        // Position is fixed at 0 because only one banner is read.
                        bannerItem.position = 0
                    }
                    dataObj.bannerData.add(bannerItem)
                }
            }
        }catch (e : Exception){

        }

        return dataObj
    }

    override fun parseString(json: JSONObject): Array<String> {
        return arrayOf("","")
    }
}

/*
 * Extracts the explore button's data as a two-element array: the Android action URL text at index
 * 0 and the media URL at index 1. parse returns an empty HomeData because the controller passes
 * this array to the publisher separately.
 */
package com.nornefen.cyvobex.nativedisplay.ndparser

import com.nornefen.cyvobex.apicalls.response.HomeData

import com.nornefen.cyvobex.nativedisplay.ndparser.NDParser

import org.json.JSONArray
import org.json.JSONObject

class NDExploreParser : NDParser{
    override fun parse(json: JSONObject) : HomeData{
        return HomeData()
    }

    override fun parseString(json: JSONObject): Array<String> {
        var logo = ""
        var deeplinkUrl =""
         try {
             // Both custom_kv and content must be present; otherwise the array stays two empty
             // strings.
             val contentObj: JSONArray ?= if (json.has("custom_kv") && json.has(
                     "content")
             )json.getJSONArray("content") else null
             if(contentObj != null &&contentObj.length() >0) {
                     val contentData = contentObj.getJSONObject(0)
                     val actionObj =  contentData.getJSONObject("action")
                     // media is fetched before either value is read, so a payload missing action
                     // or media throws here or just above and both results stay empty.
                     var mediaObj =  contentData.getJSONObject("media")
                     if(actionObj.has("url")){
                         val urlObj =  actionObj.getJSONObject("url")
                         if(urlObj.has("android")){
                             val androidObj =  urlObj.getJSONObject("android")
                             if(androidObj.has("text")){
                                 deeplinkUrl = androidObj.getString("text")
                             }
                         }
                     }
                     if(mediaObj.has("url")){
                         logo = mediaObj.getString("url")
                     }
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return arrayOf(deeplinkUrl,logo)
    }
}

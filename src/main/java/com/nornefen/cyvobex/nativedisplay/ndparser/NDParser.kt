package com.nornefen.cyvobex.nativedisplay.ndparser

import com.nornefen.cyvobex.apicalls.response.HomeData

import org.json.JSONObject

/**
 * Turns one CleverTap display unit into the data its publisher posts. NDController picks the
 * implementation from the unit's custom_kv "type".
 */
interface NDParser {

    /**
     * The unit as a home widget: its layout settings and banners.
     */
    fun parse(json: JSONObject): HomeData

    /**
     * Plain strings a unit carries besides its banners; the explore button gives
     * [deep link, logo].
     */
    fun parseString(json: JSONObject): Array<String>
}

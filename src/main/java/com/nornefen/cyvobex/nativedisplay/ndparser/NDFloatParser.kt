/*
 * Parser chosen for nd_float_type; parse returns a new HomeData with default fields, so nothing is
 * read from the payload.
 */
package com.nornefen.cyvobex.nativedisplay.ndparser

import com.nornefen.cyvobex.apicalls.response.HomeData

import com.nornefen.cyvobex.nativedisplay.ndparser.NDParser

import org.json.JSONObject

class NDFloatParser : NDParser{
    override fun parse(json: JSONObject) : HomeData{
        return HomeData()
    }

    override fun parseString(json: JSONObject): Array<String> {
        TODO("Not yet implemented")
    }
}

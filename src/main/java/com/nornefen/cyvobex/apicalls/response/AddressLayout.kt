/*
 * Gson model of an address layout for one language, with its entries and a raw options_list
 * element kept unparsed.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddressLayout {
    @SerializedName("lang")
    @Expose
    val lang: String? = null

    @SerializedName("address_layout")
    @Expose
    val addressLayout: List<Address>? = null

    @SerializedName("options_list")
    @Expose
    val jsonElement: JsonElement? = null
    /**
     * These carry no serialization annotations and start as null.
     */
    var allValues: List<String>? = null
    var fieldsEnteredValue: String? = null
    var dependentChildDic: Map<String, List<String>>? = null
}

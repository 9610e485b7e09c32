/*
 * Reorders an address array inside a Gson JsonObject so that entries flagged as the default
 * shipping address come first.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun JsonObject.sortShippingAddressByDefault(fieldName: String = "shipping_address"): JsonElement {
    val addressArray = this.getAsJsonArray(fieldName) ?: return this

    // sortedWith is stable, so non-default entries, and any multiple defaults, keep their relative
    // order; [A, B default, C] becomes [B, A, C].
    val sortedArray = addressArray
        .mapNotNull { it.asJsonObject }
        .sortedWith { o1, o2 ->
            fun isDefault(obj: JsonObject): Boolean {
                val isDefaultObj = obj.getAsJsonObject("is_default_shipping")
                return isDefaultObj?.has("value") == true &&
                        isDefaultObj["value"].asString == "1"
            }

            when {
                isDefault(o1) && !isDefault(o2) -> -1
                !isDefault(o1) && isDefault(o2) -> 1
                else -> 0
            }
        }

    // The field is replaced on the receiver itself, and that same object is returned.
    this.add(fieldName, JsonArray().apply { sortedArray.forEach(this::add) })
    return this
}

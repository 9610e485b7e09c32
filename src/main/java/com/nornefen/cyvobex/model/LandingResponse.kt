/*
 * Landing reply: a categories list, exposed to Java as a plain field.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LandingResponse {

    @Expose
    @SerializedName("categories")
    @JvmField
    var categories: List<LandingCategory>? = null

}

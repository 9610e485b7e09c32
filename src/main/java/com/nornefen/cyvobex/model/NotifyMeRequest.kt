/*
 * Gson-mapped model with six nullable string fields, each bound to a JSON key by @SerializedName
 * and exposed to Java as a plain field through @JvmField.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class NotifyMeRequest
{

    @JvmField
    @SerializedName("product_id")
    var productId: String? = null

    @JvmField
    @SerializedName("category_id")
    var categoryId: String? = null

    @JvmField
    @SerializedName("email")
    var email: String? = null

    @JvmField
    @SerializedName("mobile")
    var mobile: String? = null

    @JvmField
    @SerializedName("name")
    var name: String? = null

    @JvmField
    @SerializedName("lang")
    var lang: String? = null
}

/*
 * Describes one country input rule from the validations array: its attribute, type, pattern and
 * limit, with English and Arabic labels, messages and hint images. Every field is a nullable
 * string, left null when its key is absent.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Validation {

    @SerializedName("attribute")
    @Expose
    var attribute: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("pattern")
    @Expose
    var pattern: String? = null

    @SerializedName("limit")
    @Expose
    var limit: String? = null

    @SerializedName("en_label")
    @Expose
    var enLabel: String? = null

    @SerializedName("ar_label")
    @Expose
    var arLabel: String? = null

    @SerializedName("en_message")
    @Expose
    var enMessage: String? = null

    @SerializedName("ar_message")
    @Expose
    var arMessage: String? = null

    /**
     * The JSON key address_url is read into the field named url.
     */
    @SerializedName("address_url")
    @Expose
    var url: String? = null

    @SerializedName("en_hint_image")
    @Expose
    var enHintImage: String? = null

    @SerializedName("ar_hint_image")
    @Expose
    var arHintImage: String? = null
}

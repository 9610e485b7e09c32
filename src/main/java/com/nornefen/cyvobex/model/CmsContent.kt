/*
 * Gson holder for one CMS page: title and slug, heading and body content, SEO meta fields and a
 * language code. Each is a nullable string that stays null when the JSON leaves it out.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CmsContent {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("slug")
    var slug: String? = null

    @Expose
    @SerializedName("contentHeading")
    var contentHeading: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("metaTitle")
    var metaTitle: String? = null

    @SerializedName("metaDescription")
    var metaDescription: String? = null

    @SerializedName("metaKeywords")
    var metaKeywords: String? = null

    @SerializedName("lang")
    var lang: String? = null

}

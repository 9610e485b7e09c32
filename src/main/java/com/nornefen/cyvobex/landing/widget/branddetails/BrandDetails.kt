/*
 * Holds the four Gson-mapped fields of a brand entry: id, banner image, link and brand info. Only
 * bannerImage is readable from outside. Equality and hashing cover all four fields.
 */
package com.nornefen.cyvobex.landing.widget.branddetails

import com.google.gson.annotations.SerializedName

class BrandDetails {
    @SerializedName("b_id")
    private val bID: String?
    @SerializedName("banner_image")
    val bannerImage: String?
    @SerializedName("link")
    private val link: String?
    @SerializedName("brand_info")
    private val brandInfo: String?

    constructor() : this(null, null, null, null)

    constructor(bID: String?, bannerImage: String?, link: String?, brandInfo: String?) {
        this.bID = bID
        this.bannerImage = bannerImage
        this.link = link
        this.brandInfo = brandInfo
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BrandDetails) return false

        if (bID != o.bID) return false
        if (bannerImage != o.bannerImage) return false
        if (link != o.link) return false
        return if (brandInfo != o.brandInfo) false else true

    }

    /**
     * Kotlin's hashCode on a nullable String returns 0 for null, so BrandDetails() hashes to 0 and
     * two all-null instances compare equal.
     */
    override fun hashCode(): Int {
        var result = bID.hashCode()
        result = 31 * result + bannerImage.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + brandInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrandDetails(bID=$bID, bannerImage=$bannerImage, link=$link, brandInfo=$brandInfo)"
    }
}

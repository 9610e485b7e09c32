/*
 * Gson model for a gift card banner's name, title, image upload reference and terms text, along
 * with a gift_key_hit value.
 */
package com.nornefen.cyvobex.model.redeem

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and starts as null, so a response that lacks any key still
 * deserializes. Readers must null-check each field.
 */
class GiftCardContentRes{
    @SerializedName("gift_banner_name")
    @Expose
    var giftBannerName: String? = null

    @SerializedName("gift_banner_title")
    @Expose
    var giftBannerTitle: String? = null

    @SerializedName("gift_key_hit")
    @Expose
    var giftKeyHit: String? = null

    @SerializedName("gift_banner_image_upload")
    @Expose
    var giftBannerImageUpload: String? = null

    @SerializedName("gift_banner_terms_conditions")
    @Expose
    var giftBannerTermsConditions: String? = null
}

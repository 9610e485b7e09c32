/*
 * Holds one free-gift add-to-cart request for Gson: each constructor argument is copied into an
 * annotated field whose JSON key matches its name.
 */
package com.nornefen.cyvobex.ui.freegift

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only ruleType and isGift can be read or changed later; the other fields are private with no
 * accessors here, so Gson reaches them by reflection.
 */
class AddToCartGiftModel(
    productId: String,
    videoId: String,
    celebrityId: String?,
    ruleId: Int,
    qty: Int,
    ruleType: String,
    isGift: Boolean
) {

    @SerializedName("productId")
    @Expose
    private var productId: String = productId

    @SerializedName("videoId")
    @Expose
    private var videoId: String = videoId

    @SerializedName("celebrityId")
    @Expose
    private var celebrityId: String? = celebrityId

    @SerializedName("ruleId")
    @Expose
    private var ruleId: Int = ruleId

    @SerializedName("qty")
    @Expose
    private var qty: Int = qty

    @SerializedName("ruleType")
    @Expose
    var ruleType: String = ruleType

    @SerializedName("isGift")
    @Expose
    var isGift: Boolean = isGift

}

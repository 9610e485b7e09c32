/*
 * Reply to a wish-list deletion; message and status arrive as string lists, and items maps to
 * wlList, which defaults to an empty list rather than null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteWishListResponse {

    @SerializedName("message")
    @Expose
    var message: List<String>? = null

    @SerializedName("status")
    @Expose
    private var status: List<String>? = null

    @SerializedName("items")
    @Expose
    var wlList: List<BrandProduct> = ArrayList()
}

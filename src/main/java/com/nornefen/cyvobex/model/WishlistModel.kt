/*
 * Wishlist page data that Gson fills from products and page_info, and that can be passed between
 * Android components as a Parcelable.
 */
package com.nornefen.cyvobex.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WishlistModel(
    @SerializedName("products")
    @Expose
    var products: List<BrandProduct>? = null,

    @SerializedName("page_info")
    @Expose
    var pageInfo: List<BrandPageInfo>? = null,

    var viewAll: Boolean? = null
) : Parcelable

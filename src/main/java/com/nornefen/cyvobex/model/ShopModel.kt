/*
 * Gson shape of a shop landing response: a category list, an ad banner list and an ad status kept
 * as a string.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShopModel {
    @SerializedName("shoplanding_category")
    @Expose
    var shoplandingcategory: List<Shoplandingcategory>? = null

    @SerializedName("shoplanding_ads")
    @Expose
    var shoplandingads: List<Banner>? = null

    @SerializedName("ad_status")
    @Expose
    var adStatus: String? = null

}

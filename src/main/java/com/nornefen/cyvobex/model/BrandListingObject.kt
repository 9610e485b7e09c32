/*
 * Gson holder for the top_selling and all_brands lists. Both start empty, so a missing key leaves
 * an empty list rather than null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrandListingObject {


       @SerializedName("top_selling")
       @Expose
       var topSelling: List<BrandListingItem> = ArrayList()

       @SerializedName("all_brands")
       @Expose
       var allBrands: List<BrandListingItem> = ArrayList()
}

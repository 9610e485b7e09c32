/*
 * One brand or category entry in a listing, mapped by Gson. The constructor sets eight fields,
 * while landing_name and pageId default to null and isDummy defaults to false. Note that the
 * constructor takes product_count before isfeatured, which differs from the order the fields are
 * declared in.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrandListingItem {
    @SerializedName("name")
    @Expose
    var name: String
    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String
    @SerializedName("category_id")
   @Expose
    var categoryId: String
    @SerializedName("banner_image")
    @Expose
    var bannerImage: String
    @SerializedName("is_featured")
    @Expose
    var isfeatured: String
    @SerializedName("slug")
    @Expose
      var slug: String
    @SerializedName("product_count")
    @Expose
   var product_count:Int
     @SerializedName("landing_name")
     @Expose
     var landing_name:String?=null
    @SerializedName("pageId")
    @Expose
    var pageId:String?=null

    @SerializedName("pageType")
    @Expose
    var page_type:String

    var isDummy = false

    /**
     * Arguments follow this order, not the field order: name, thumbnail, categoryId, bannerImage,
     * product_count, isfeatured, slug, page_type.
     */
    constructor(name: String, thumbnail: String, categoryId: String, bannerImage: String,product_count:Int, isfeatured: String,slug: String,page_type:String) {
        this.name = name
        this.thumbnail = thumbnail
        this.categoryId = categoryId
        this.bannerImage = bannerImage
        this.product_count = product_count
        this.isfeatured = isfeatured
        this.slug=slug
        this.page_type=page_type
    }


}

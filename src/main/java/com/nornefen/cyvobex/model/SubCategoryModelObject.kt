/*
 * Gson model of a subcategory page: its id and name, child categories, ad banners, TV list,
 * trending products and view-all banners. Each list is nullable and stays null when its key is
 * missing.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubCategoryModelObject {

    @JvmField
    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null

    @JvmField
    @SerializedName("shoplanding_category")
    @Expose
    var shoplandingCategory: List<Shoplandingcategory>? = null

    /**
     * Reads the same shoplanding_ads key that ShopModel maps to shoplandingads.
     */
    @SerializedName("shoplanding_ads")
    @Expose
    var shoplandingAds3: List<Banner>? = null

    @JvmField
    @SerializedName("category_tvlist")
    @Expose
    var categoryTvlist: List<CategoryTvlist>? = null

    @SerializedName("ad_status")
    @Expose
    var adStatus: String? = null

    @SerializedName("trending_items")
    @Expose
    var trendingItems: List<BrandProduct>? = null

    @SerializedName("viewallproducts_banner")
    @Expose
    var viewallproductsBanner: List<BannerInfo>? = null

}

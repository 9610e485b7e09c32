/*
 * Carries the query for a detail search as a JSON object built by Gson. The sixteen constructor
 * parameters are copied one to one into annotated mutable properties of the same name.
 * childProductId, ruleId and gift are not constructor parameters, so they keep their initial
 * values until a caller assigns them.
 */
package com.nornefen.cyvobex.model.searchplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchPlusDetailModel(
    productId: String?,
    tvId: String,
    celebrityId: String?,
    categoryId: String,
    brandId: String,
    celebrityIds: String,
    categoryIds: String,
    brandIds: String,
    optionId: String?,
    attributeId: String?,
    countryCodeAndLanguage: String?,
    pageNo: Int,
    noOfRecords: Int,
    newOrAll: String,
    featuredOnly: String?,
    slug: String?
) {
    /**
     * Starts null and is not a constructor parameter, so it must be assigned after construction to
     * appear in default Gson output.
     */
    @Expose
    @SerializedName("childProductId")
    var childProductId: String? = null

    @Expose
    @SerializedName("ruleId")
    var ruleId: String? = null

    @Expose
    @SerializedName("productId")
    var productId: String? = productId

    @Expose
    @SerializedName("tvId")
    var tvId: String = tvId
    @Expose
    @SerializedName("celebrityId")
    var celebrityId: String? = celebrityId
    @Expose
    @SerializedName("categoryId")
    var categoryId: String = categoryId

    @Expose
    @SerializedName("brandId")
    var brandId: String = brandId

    @Expose
    @SerializedName("celebrityIds")
    var celebrityIds: String = celebrityIds

    @Expose
    @SerializedName("categoryIds")
    var categoryIds: String = categoryIds

    @Expose
    @SerializedName("brandIds")
    var brandIds: String = brandIds

    @Expose
    @SerializedName("optionId")
    var optionId: String? = optionId

    @Expose
    @SerializedName("attributeId")
    var attributeId: String? = attributeId

    @Expose
    @SerializedName("countryCodeAndLanguage")
    var countryCodeAndLanguage: String? = countryCodeAndLanguage

    @Expose
    @SerializedName("pageNo")
    var pageNo: Int = pageNo

    @Expose
    @SerializedName("noOfRecords")
    var noOfRecords: Int = noOfRecords

    @Expose
    @SerializedName("newOrAll")
    var newOrAll: String = newOrAll

    /**
     * Typed String? here, while SearchPLusListingModel sends featuredOnly as Int?.
     */
    @Expose
    @SerializedName("featuredOnly")
    var featuredOnly: String? = featuredOnly

    @Expose
    @SerializedName("slug")
    var slug: String? = slug

    /**
     * Defaults to false rather than null, so it is serialized even when never set.
     */
    @Expose
    @SerializedName("gift")
    var gift: Boolean? = false

}

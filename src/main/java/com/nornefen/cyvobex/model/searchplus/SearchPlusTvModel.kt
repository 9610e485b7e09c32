/*
 * Carries the query for a TV search as a Gson-serialized JSON object whose keys match the property
 * names. Each of the fourteen constructor parameters is copied into a mutable annotated property.
 * Unlike SearchPlusDetailModel, there is no tvId, slug, childProductId, ruleId or gift, and no
 * property lies outside the constructor.
 */
package com.nornefen.cyvobex.model.searchplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchPlusTvModel(
    productId: String,
    celebrityId: String,
    categoryId: String?,
    brandId: String,
    celebrityIds: String,
    categoryIds: String,
    brandIds: String,
    optionId: String,
    attributeId: String,
    countryCodeAndLanguage: String,
    pageNo: Int,
    noOfRecords: Int,
    newOrAll: String,
    featuredOnly: String?
) {
    @Expose
    @SerializedName("productId")
    var productId: String = productId

    @Expose
    @SerializedName("celebrityId")
    var celebrityId: String = celebrityId

    /**
     * Together with featuredOnly, this is one of only two nullable properties, so every other
     * value must be non-null when the object is built.
     */
    @Expose
    @SerializedName("categoryId")
    var categoryId: String? = categoryId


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
    var optionId: String = optionId

    @Expose
    @SerializedName("attributeId")
    var attributeId: String = attributeId

    @Expose
    @SerializedName("countryCodeAndLanguage")
    var countryCodeAndLanguage: String = countryCodeAndLanguage


    /**
     * pageNo and noOfRecords are non-null Int, so the paging values are always present in the
     * JSON.
     */
    @Expose
    @SerializedName("pageNo")
    var pageNo: Int = pageNo

    @Expose
    @SerializedName("noOfRecords")
    var noOfRecords: Int = noOfRecords

    @Expose
    @SerializedName("newOrAll")
    var newOrAll: String = newOrAll

    @Expose
    @SerializedName("featuredOnly")
    var featuredOnly: String? = featuredOnly


}

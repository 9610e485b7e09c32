/*
 * Carries the ids, filters and paging values of a listing search as a Gson-serialized JSON object,
 * with each JSON key equal to its property name. The properties are private vals with no getters,
 * so once built the values can only be read back through serialization, and nothing in the class
 * changes them.
 */
package com.nornefen.cyvobex.model.searchplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchPLusListingModel(
    @field:Expose @field:SerializedName( value = "productId") private val productId: String,
    @field:Expose @field:SerializedName( value = "tvId") private val tvId: String?,
    @field:Expose @field:SerializedName( value = "celebrityId") private val celebrityId: String,
    @field:Expose @field:SerializedName( value = "categoryId") private val categoryId: String?,
    @field:Expose @field:SerializedName( value = "brandId") private val brandId: String,
    @field:Expose @field:SerializedName( value = "celebrityIds") private val celebrityIds: String,
    @field:Expose @field:SerializedName( value = "filterCategoryIds") private val filterCategoryIds: String,
    @field:Expose @field:SerializedName( value = "brandIds") private val brandIds: String,
    @field:Expose @field:SerializedName( value = "optionId") private val optionId: String,
    @field:Expose @field:SerializedName( value = "attributeId") private val attributeId: String,
    @field:Expose @field:SerializedName( value = "countryCodeAndLanguage") private val countryCodeAndLanguage: String,
    @field:Expose @field:SerializedName( value = "pageNo") private val pageNo: Int?,
    @field:Expose @field:SerializedName( value = "noOfRecords") private val noOfRecords: Int?,
    @field:Expose @field:SerializedName( value = "newOrAll") private val newOrAll: String,
    @field:Expose @field:SerializedName( value = "featuredOnly") private val featuredOnly: Int? ,
    @field:Expose @field:SerializedName( value = "categoryIds") private val categoryIds: String,
    @field:Expose @field:SerializedName( value = "slug") private val slug: String?
)

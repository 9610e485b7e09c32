/*
 * Holds a landing response read by Gson: an id, a page count, a payload list of HomeData and a
 * nested PLP response with category names, brand details and products. Outside code can read id
 * and payLoad but can set neither, and it cannot reach pageCount or plpResponse at all. Both
 * classes compare by value over every field, with matching hashCode methods, so two instances
 * parsed from the same JSON are equal.
 */
package com.nornefen.cyvobex.landing.model

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.model.BrandProduct

class LandingData {
    @SerializedName("id")
    var id: Int = 0
        private set
    /**
     * pageCount has no public getter, yet it still takes part in equals, hashCode and toString.
     */
    @SerializedName("pageCount")
    private var pageCount: Int = 0
    @SerializedName("payload")
    var payLoad: List<HomeData>? = null
        private set
    /**
     * Stays null when the JSON has no plp_response key; hashCode then adds 0 for it.
     */
    @SerializedName("plp_response")
    private var plpResponse: PLPResponse? = null

    class PLPResponse {
        @SerializedName("category_name")
        private val categoryName: List<String>
        @SerializedName("brand_details")
        private val brandDetails: List<Any>
        @SerializedName("products")
        private val products: List<BrandProduct>

        /**
         * Starts all three lists empty, so two PLPResponse objects that are never filled compare
         * equal and hash the same.
         */
        constructor() {
            categoryName = emptyList<String>()
            brandDetails = emptyList<Any>()
            products = emptyList<BrandProduct>()
        }

        constructor(
            categoryName: List<String>,
            brandDetails: List<Any>,
            products: List<BrandProduct>
        ) {
            this.categoryName = categoryName
            this.brandDetails = brandDetails
            this.products = products
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is PLPResponse) return false


            if (categoryName != o.categoryName) return false
            // Lists compare element by element, so products must also define equals for two parsed
            // responses to match.
            return if (brandDetails != o.brandDetails) false else products == o.products

        }

        /**
         * Mixes the three list hashes in the same order equals checks them, for example ((h1 * 31)
         * + h2) * 31 + h3.
         */
        override fun hashCode(): Int {
            var result = categoryName.hashCode()
            result = 31 * result + brandDetails.hashCode()
            result = 31 * result + products.hashCode()
            return result
        }

        override fun toString(): String {
            return "PLPResponse(categoryName=$categoryName, brandDetails=$brandDetails, products=$products)"
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is LandingData) return false


        if (id != o.id) return false
        if (pageCount != o.pageCount) return false
        if (payLoad != o.payLoad) return false
        // Comparing the nested PLPResponse uses its own field-by-field equals, not identity.
        return if (plpResponse != o.plpResponse) false else true

    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + pageCount
        result = 31 * result + (payLoad?.hashCode() ?: 0)
        // The !! is needed because plpResponse is a mutable property, so the earlier null check
        // does not smart-cast it.
        result = 31 * result + if (plpResponse != null) plpResponse!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "LandingData(id=$id, pageCount=$pageCount, payLoad=$payLoad, plpResponse=$plpResponse)"
    }

    constructor() {}
}

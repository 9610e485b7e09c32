/*
 * Mutable holder for a slug, its type, locale, gender, id strings and a filter list, with a
 * listType enum of content categories.
 */
package com.nornefen.cyvobex.helper

class AppIndexElements {
    var slug_Type: String? = null
    var lang_Country: String? = null
    var mFilterList = ArrayList<String>()
    var slug: String = ""
    var gender: String? = null
    var brandIds: String? = null
    var categoryIds: String? = null
    var celebrityIds: String? = null

    enum class listType {
        celebrities, brands, boutiqaattv, newproducts, trendingproducts
    }
}

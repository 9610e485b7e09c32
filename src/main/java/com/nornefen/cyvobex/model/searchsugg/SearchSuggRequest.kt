/*
 * Pairs a search string with a country-code-and-language value, both nullable and written by Gson
 * under the same-named JSON keys.
 */
package com.nornefen.cyvobex.model.searchsugg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchSuggRequest(
    @field:Expose
    @field:SerializedName("searchString")
    var searchString: String?,
    @field:Expose
    @field:SerializedName("countryCodeAndLanguage")
    var countryCodeAndLanguage: String?
)

package com.nornefen.cyvobex.ui.dynamiclayeredfilter.model

/**
 * Filter reply of a product listing: one facet per filter group, each with its values.
 */
class ResponseDynamicFilterData {
    var facets: List<Facet>? = null

    class Facet {
        var name: String? = null
        var key: String? = null
        var type: String? = null
        var data: List<FacetDataList>? = null
    }
}

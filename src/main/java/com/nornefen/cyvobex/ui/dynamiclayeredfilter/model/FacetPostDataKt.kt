/*
 * Extensions that turn FacetPostData records into string-keyed maps and skip blank fields and
 * empty records.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.model

// Only trimmed, non-empty values are included in the map
fun FacetPostData.toMapStringIds(): Map<String, Any> = buildMap<String, Any> {
    key
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { put("key", it) }

    ids
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { put("ids", it) }

    attributeCode
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { put("attributeCode", it) }

    nameSelectRight
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { put("nameSelectRight", it) }

    positionRelative
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { put("positionRelative", it) }
}

/**
 * A null list gives an empty list, and a record whose fields are all null or blank is dropped. For
 * example, [(key=" size ", ids=" "), (all null)] gives [{key=size}].
 */
fun List<FacetPostData>?.buildFacetItems(): List<Map<String, Any>> =
    orEmpty()
        .map(FacetPostData::toMapStringIds)
        .filter(Map<String, Any>::isNotEmpty)

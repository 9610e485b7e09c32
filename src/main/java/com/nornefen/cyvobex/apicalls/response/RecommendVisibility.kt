/*
 * Holds a private, nullable list of RecommendVisibilityResponse entries; this class declares no
 * accessor for it.
 */
package com.nornefen.cyvobex.apicalls.response

class RecommendVisibility {
    private var recommendVisibility: List<RecommendVisibilityResponse>? = null
}

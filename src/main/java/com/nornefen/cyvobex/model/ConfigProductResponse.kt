package com.nornefen.cyvobex.model

/**
 * Configurable-product reply; data holds the matching child configurations.
 */
class ConfigProductResponse {
    var status: String? = null
    var data: List<ConfigData>? = null
}

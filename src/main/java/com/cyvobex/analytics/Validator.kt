package com.cyvobex.analytics

/**
 * Checks an event before it is stored.
 */
internal object Validator {

    /** Lowercase letters, digits and underscores, starting with a letter, e.g. product_viewed. */
    private val EVENT_NAME = Regex("^[a-z][a-z0-9_]*$")

    /**
     * Returns why the event is invalid, or null when it is valid. The name must match EVENT_NAME
     * and every property key must be non-blank.
     */
    fun validate(eventName: String, properties: Map<String, Any?>): String? {
        if (!EVENT_NAME.matches(eventName)) return "invalid event name \"$eventName\""
        if (properties.keys.any { it.isBlank() }) return "blank property key"
        return null
    }
}

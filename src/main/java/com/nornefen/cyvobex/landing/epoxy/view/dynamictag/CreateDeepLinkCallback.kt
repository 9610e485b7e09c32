package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

/**
 * Stands in where a (String?) -> Unit link callback is needed; any link passed in is discarded.
 */
internal object CreateDeepLinkCallback : (String?) -> Unit {
    override fun invoke(deepLink: String?) {
        // Intentionally does nothing with the created link
    }
}

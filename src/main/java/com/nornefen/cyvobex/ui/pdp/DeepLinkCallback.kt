package com.nornefen.cyvobex.ui.pdp

/**
 * A single shared instance, since it holds no state and ignores the link value.
 */
object DeepLinkCallback : (String?) -> Unit {
    override fun invoke(deepLink: String?) {
        // The created link needs no further handling here.
    }
}

/*
 * Holds string constants naming three image loading libraries and has no members to implement.
 */
package com.nornefen.cyvobex.helper

interface ImageLoaderLibrary {
    companion object {
        const val PICASSO: String = "picasso"
        const val UNIVERSAL_LOADER: String = "universal_image_loader"
        const val GLIDE: String = "glide"
    }
}

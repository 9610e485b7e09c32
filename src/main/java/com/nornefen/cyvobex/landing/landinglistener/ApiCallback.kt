/*
 * Single-method callback, passed to onAddToWishListClick, signalling a successful request.
 */
package com.nornefen.cyvobex.landing.landinglistener

interface ApiCallback {
    fun onSuccess()
}

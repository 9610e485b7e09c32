/*
 * Saves the guest cart id through the user manager; a null id or manager skips it.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setGuestCartId(guestCartId: String?) {
    guestCartId?.let { managerHandler?.userManager?.setGuestCartId(guestCartId) }
}

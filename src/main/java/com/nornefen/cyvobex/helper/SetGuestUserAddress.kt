/*
 * Stores the guest address through the user manager, and returns that call's result, or null when
 * the address or a manager is null.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setGuestUserAddress(address: String?) =
    address?.let { managerHandler?.userManager?.setGuestUserAddress(address) }

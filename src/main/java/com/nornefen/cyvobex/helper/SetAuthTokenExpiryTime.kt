/*
 * Saves the token expiry time through the token manager, doing nothing when the time or a manager
 * is null.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setAuthTokenExpiryTime(expiryTime: String?) {
    expiryTime?.let { managerHandler?.tokenManager?.setAuthTokenExpiryTime(expiryTime) }
}

/*
 * Passes a non-null expiry time to the token manager; null input does nothing.
 */
package com.nornefen.cyvobex.helper

internal suspend fun UserSharedPreferences.saveTokenExpiryTime(expiryTime: String?) {
    expiryTime?.let {
        managerHandler?.tokenManager?.setTokenExpiryTime(expiryTime)
    }
}

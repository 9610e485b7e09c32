/*
 * Passes a non-null token to the token manager; null input does nothing.
 */
package com.nornefen.cyvobex.helper

internal suspend fun UserSharedPreferences.saveToken(token: String?) {
    token?.let {
        managerHandler?.tokenManager?.setToken(token)
    }
}

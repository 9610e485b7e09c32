/*
 * Stores a non-null refresh token via tokenManager; a null token or missing manager writes
 * nothing.
 */
package com.nornefen.cyvobex.helper

suspend fun saveRefreshToken(
    token: String?,
    preferences: UserSharedPreferences
) {
    val refreshToken = token ?: return
    preferences.managerHandler?.tokenManager?.setRefreshToken(refreshToken)
}

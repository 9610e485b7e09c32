/*
 * Saves a non-null landing response via commonManager; a null response or missing manager skips
 * the write.
 */
package com.nornefen.cyvobex.helper

suspend fun saveLandingResponse(
    response: String?,
    preferences: UserSharedPreferences
) {
    val landingBanner = response ?: return
    preferences.managerHandler?.commonManager?.setLandingResponse(landingBanner)
}

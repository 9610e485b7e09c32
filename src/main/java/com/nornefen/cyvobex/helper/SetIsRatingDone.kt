/*
 * Records the rating-done status string through the common manager, skipping the call when the
 * status or a manager is null.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setIsRatingDone(status: String?) {
    status?.let { managerHandler?.commonManager?.setIsRatingDone(status) }
}

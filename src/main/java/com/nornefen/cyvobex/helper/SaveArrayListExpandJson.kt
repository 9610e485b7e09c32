/*
 * Hands a non-null value to setArrayListExpand; a null value or missing manager writes nothing.
 */
package com.nornefen.cyvobex.helper

suspend fun saveArrayListExpandJson(
    value: String?,
    preferences: UserSharedPreferences
) {
    val json = value ?: return
    preferences.managerHandler?.commonManager?.setArrayListExpand(json)
}

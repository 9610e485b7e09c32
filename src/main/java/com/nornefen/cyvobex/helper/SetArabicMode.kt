/*
 * Forwards the Arabic-mode flag to GlobalConfig, together with this preferences object's
 * managerHandler.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setArabicMode(isArMode: Boolean) {
    GlobalConfig.setArabicMode(isArMode, managerHandler)
}

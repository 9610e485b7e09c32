/*
 * Stores the auth token through the token manager, and returns that call's result, or null when
 * the token or any manager in the chain is null.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setAuthToken(authToken: String?) =
    authToken?.let { managerHandler?.tokenManager?.setAuthToken(authToken) }

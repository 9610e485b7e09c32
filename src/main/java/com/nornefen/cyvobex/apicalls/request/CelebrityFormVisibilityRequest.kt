/*
 * Immutable request holding a path and a scope, both non-null.
 */
package com.nornefen.cyvobex.apicalls.request

data class CelebrityFormVisibilityRequest(
	val path: String, val scope: String
)

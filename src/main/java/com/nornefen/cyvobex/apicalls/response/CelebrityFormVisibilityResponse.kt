/*
 * Immutable response with a path, a scope and a value, all nullable.
 */
package com.nornefen.cyvobex.apicalls.response

data class CelebrityFormVisibilityResponse(val path: String?, val scope: String?, val value: String?)

/*
 * Every field defaults to null, so callers can name just the fields they have.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class ErrorEventModel(
    val errorCode: String? = null,
    val requestParam: String? = null,
    val response: String? = null,
    val requestUrl: String? = null,
    val errorMessage: String? = null,
    val requestHeader: String? = null
)

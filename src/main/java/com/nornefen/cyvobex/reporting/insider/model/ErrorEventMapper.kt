/*
 * Copies request and error details straight into an error event model.
 */
package com.nornefen.cyvobex.reporting.insider.model

object ErrorEventMapper {
    @JvmStatic
    fun mapToErrorEventModel(
        errorCode: String?,
        requestHeader: String?,
        requestParam: String?,
        response: String?,
        errorMessage: String?
    ): ErrorEventModel {
        // Nulls are passed through unchanged here, rather than turned into empty strings as in the
        // other mappers.
        return ErrorEventModel(
            errorCode = "",
            requestParam = requestParam,
            response =  response,
            requestUrl = errorCode,
            errorMessage = errorMessage,
            requestHeader = requestHeader
        )
    }
}

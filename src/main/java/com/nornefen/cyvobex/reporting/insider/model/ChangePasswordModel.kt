/*
 * Carries one change-password event, and the mapper gives every field a non-null string.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class ChangePasswordModel(
    val email: String?,
    val storeLanguage: String?,
    val store: String?,
    val pageName: String?,
    val eventName: String?,
    val storeId: String?
)

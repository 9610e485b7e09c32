/*
 * Carries four nullable strings: store, language, gender and a text timestamp.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class InsiderAppNewSessionModel(
    val store: String?,
    val language: String?,
    val gender: String?,
    val timestamp: String?

)

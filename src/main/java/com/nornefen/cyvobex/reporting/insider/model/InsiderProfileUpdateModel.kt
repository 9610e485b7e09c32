/*
 * Holds the new name, email and phone for a profile-update event.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class InsiderProfileUpdateModel(
    val new_name : String,
    val new_email :String,
    val new_phone :String

)

/*
 * Holds a user opt event and builds it through UserOptEventMapper.from, which copies each argument
 * into the matching field and replaces a null argument with an empty string.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class UserOptEventData(
    val type: String? = null,         // corresponds to optType
    val eventName: String? = null,    // corresponds to insiderEventType
    val user: String? = null,         // corresponds to mobileNo
    val email: String? = null
) {
    object UserOptEventMapper {

        fun from(optType: String?, mobileNo: String?, email: String?, insiderEventType: String?): UserOptEventData {
            // If construction throws, the catch returns a model whose fields are all null rather
            // than empty.
            return try {
                UserOptEventData(
                    type = optType ?: "",
                    eventName = insiderEventType ?: "",
                    user = mobileNo ?: "",
                    email = email ?: "",
                )
            } catch (e: Exception) {
                e.printStackTrace()
                UserOptEventData()
            }
        }
    }
}

/*
 * Contact-form body: the sender's name, email and phone, the comments, and a lang value.
 */
package com.nornefen.cyvobex.model

class ContactRequest(
    var name: String?,
    var email: String?,
    var comments: String?,
    var phone: String?,
    var lang: String?
)

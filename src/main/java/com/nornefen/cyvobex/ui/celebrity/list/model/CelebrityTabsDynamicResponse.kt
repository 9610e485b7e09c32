/*
 * Carries a list of Data entries plus an isSuccess flag and a message, both private to the class.
 */
package com.nornefen.cyvobex.ui.celebrity.list.model

data class CelebrityTabsDynamicResponse(
    val data: List<Data>,
    private val isSuccess: Boolean,
    private val message: String
)

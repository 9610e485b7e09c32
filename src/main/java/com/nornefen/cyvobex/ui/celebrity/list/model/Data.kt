/*
 * Holds one entry made of an isEnable flag and the labelKey and labelText strings.
 */
package com.nornefen.cyvobex.ui.celebrity.list.model

data class Data(
    val isEnable: Boolean,
    val labelKey: String,
    val labelText: String
)

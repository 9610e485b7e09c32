/*
 * Immutable value holder with one optional name, defaulting to null.
 */
package com.nornefen.cyvobex.NLevelFilter

data class SomeObject(
    val name: String? = null
)

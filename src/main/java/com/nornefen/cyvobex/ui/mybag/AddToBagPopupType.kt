/*
 * Enumerates three kinds of add-to-bag popup: COMPLETE, INCOMPLETE and DEFAULT.
 */
package com.nornefen.cyvobex.ui.mybag

enum class AddToBagPopupType {
    COMPLETE, INCOMPLETE, DEFAULT
}

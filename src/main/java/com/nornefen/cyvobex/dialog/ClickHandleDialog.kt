/*
 * Single callback the OK dialogs call right after dismissing themselves.
 */
package com.nornefen.cyvobex.dialog

interface ClickHandleDialog {
    fun okClick()
}

/*
 * Edit text with autocomplete that reports every key event seen before the input method handles it
 * to one optional listener, and never consumes the event.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * The context is asserted non-null with !!, so constructing this view with a null context throws a
 * NullPointerException.
 */
class ChatEditText(context: Context?, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context!!, attrs) {
    private var keyImeChangeListener: KeyImeChange? = null


    interface KeyImeChange {
        fun onKeyIme(keyCode: Int, event: KeyEvent?)
    }

    fun setKeyImeChangeListener(listener: KeyImeChange?) {
        keyImeChangeListener = listener
    }

    /**
     * Returning false after notifying the listener lets the key, such as Back while the keyboard
     * is open, go on through normal handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyImeChangeListener != null) keyImeChangeListener!!.onKeyIme(keyCode, event)
        return false
    }
}

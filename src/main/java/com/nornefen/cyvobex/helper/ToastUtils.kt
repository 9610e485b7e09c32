/*
 * Wraps Toast.makeText so callers show a message in one call: errors display for the long
 * duration, short messages for the short one.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import android.widget.Toast

object ToastUtils {

    fun showError(message: String, context: Context) = getToast(message, context).show()

    fun showShortMessage(message: String, context: Context) = getToast(message, context, Toast.LENGTH_SHORT).show()

    /**
     * Returns the toast unshown, so the caller must call show.
     */
    fun getToast(message: String, context: Context): Toast =
        getToast(message, context, Toast.LENGTH_LONG)

    fun getToast(message: String, context: Context, duration: Int): Toast = Toast.makeText(context, message, duration)
}

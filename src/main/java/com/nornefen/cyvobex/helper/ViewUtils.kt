/*
 * Inflates a layout with no parent, so the root's XML layout parameters are not applied.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View

object ViewUtils {

    fun getInflatedView(context: Context, layoutId: Int): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(layoutId, null)
    }

}

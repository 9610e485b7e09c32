/*
 * Keeps the view to animate as one string in a private preferences file; setKeyViewToAnimate
 * writes it asynchronously with apply, and getValueViewToAnimate reads whichever key is passed,
 * returning null when it is absent.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import android.content.SharedPreferences

class ViewToAnimateSharedPreferences(context: Context) {

    companion object {
        const val KEY_VIEW_TO_ANIMATE = "viewToAnimate"
        /**
         * Shared by all instances and replaced by each constructor call.
         */
        var pref: SharedPreferences? = null
        const val PREF_NAME = "ViewToAnimatePreferences"
    }

    private val editor: SharedPreferences.Editor

    init {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        editor = pref!!.edit()
    }

    fun setKeyViewToAnimate(viewToAnimate: String) {
        editor.putString(KEY_VIEW_TO_ANIMATE, viewToAnimate)
        editor.apply()
    }

    fun getValueViewToAnimate(keyViewToAnimate: String): String? {
        return pref?.getString(keyViewToAnimate, null)
    }
}

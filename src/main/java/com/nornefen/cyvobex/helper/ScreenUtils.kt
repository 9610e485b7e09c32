/*
 * Switches the app's resource locale between Arabic and English, saves the choice in
 * UserSharedPreferences, and reads the display size in pixels. The set methods write the
 * Arabic-mode flag that changeForciblyLanguage later reads back from a new preferences instance,
 * so that method reapplies whichever language was last saved.
 */
package com.nornefen.cyvobex.helper

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import java.util.Locale

object ScreenUtils {

    @JvmStatic
    fun setArabicScreen(context: Context?, preferences: UserSharedPreferences?) {
        val conf = context?.resources?.configuration
        // Changes the shared Configuration in place; updateConfiguration then pushes it to the
        // resources.
        conf?.locale = Locale("ar")
        context?.resources?.updateConfiguration(conf, context.resources.displayMetrics)
        preferences?.setArabicMode(true)
        // Stores the current country code again; the !! throws if countryCode() returns null.
        preferences?.setCountry(preferences.countryCode()!!)
    }

    @JvmStatic
    fun setEnglishScreen(context: Context?, preferences: UserSharedPreferences?) {
        val conf = context?.resources?.configuration
        conf?.locale = Locale("en")
        context?.resources?.updateConfiguration(conf, context.resources.displayMetrics)
        preferences?.setArabicMode(false)
        preferences?.setCountry(preferences.countryCode()!!)
    }

    fun getScreenWidth(activity: Activity?): Int {
        val displayMetrics = DisplayMetrics()
        // With a null activity the metrics stay at their defaults, so the result is 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun getScreenHeight(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
    fun changeForciblyLanguage(context: Context) {
        //Change language forcibly//
        val preferences = UserSharedPreferences()
        val conf = context.resources.configuration
        // Reads the saved mode, so this only repeats what a set method stored.
        if (preferences.isArabicMode()) {
            conf.locale = Locale("ar")
            context.resources.updateConfiguration(conf, context.resources.displayMetrics)
        } else {
            conf.locale = Locale("en")
            context.resources.updateConfiguration(conf, context.resources.displayMetrics)
        }
    }

}

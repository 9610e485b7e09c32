package com.nornefen.cyvobex.helper

import android.app.Activity
import android.app.Application
import android.content.res.Configuration

import java.util.Locale

/**
 * Holds the user-selected locale and applies it to activity resources.
 */
object LocaleUtils {
    /**
     * Get current user-selected locale.
     */
    @JvmStatic
    var currentLocale: Locale? = null
        private set

    /**
     * Set the current locale
     */
    fun setLocale(locale: Locale) {
        currentLocale = locale
        // Also sets the JVM default, so systemLocale then reports this locale instead of the
        // device's.
        Locale.setDefault(locale)
    }

    /**
     * Leaves the application configuration unchanged.
     */
    @JvmStatic
    fun updateConfig(app: Application, configuration: Configuration) {
    }

    /**
     * Update the locale of an Activity
     */
    @JvmStatic
    fun updateConfig(activity: Activity) {
        // With no locale selected, the activity keeps its existing configuration.
        if (currentLocale != null) {
            val resources = activity.resources
            val dm = resources.displayMetrics
            val config = resources.configuration
            config.locale = currentLocale
            // Layout direction follows the locale, so Arabic gives right-to-left layouts.
            config.setLayoutDirection(currentLocale)
            resources.updateConfiguration(config, dm)
        }
    }

    /**
     * @return The current system/default locale
     */
    @JvmStatic
    val systemLocale: String
        get() = Locale.getDefault().language
}

package com.nornefen.cyvobex.devmode

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.nornefen.cyvobex.BuildConfig
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.base.BaseActivity

/**
 * Developer / QA screen (account "developer & QA" row, drawer item 15): lists the build constants,
 * the backend the app talks to and the session's country, language and login state. Read only.
 */
class DeveloperDebugModeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Developer & QA debug mode"
        val padding = (16 * resources.displayMetrics.density).toInt()
        val info = TextView(this)
        info.setPadding(padding, padding, padding, padding)
        info.setTextIsSelectable(true)
        info.text = debugInfo()
        val scrollView = ScrollView(this)
        scrollView.addView(info)
        setContentView(scrollView)
    }

    private fun debugInfo(): String {
        val lines = linkedMapOf<String, Any?>(
            "Application id" to BuildConfig.APPLICATION_ID,
            "Version" to "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})",
            "Build type" to BuildConfig.BUILD_TYPE,
            "Debug" to BuildConfig.DEBUG,
            // The same property the API clients read; unset means each host as written.
            "Backend" to (System.getProperty("cyvobex.backend")?.takeIf { it.isNotEmpty() } ?: "app hosts"),
            "Country" to mCountryCode,
            "Language" to mLangCode
        )
        try {
            val preferences = UserSharedPreferences()
            lines["Logged in"] = preferences.isUserLogin
            lines["Guest"] = preferences.isGuestUserLogin()
            lines["Store"] = preferences.keyGenderKey
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return lines.entries.joinToString("\n") { "${it.key}: ${it.value}" }
    }
}

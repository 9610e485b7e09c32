/*
 * Reads the web_internal_app string extra and reports it through the View callback: validUrl when
 * present, invalidUrl when absent.
 */
package com.nornefen.cyvobex.ui.browser

import android.content.Intent
import javax.inject.Inject

class NotificationBrowserInteractor @Inject constructor() {
    interface View {
        fun validUrl(url: String?)
        fun invalidUrl()
    }

    fun fetchUrl(intent: Intent, view: View) {
        // Any exception is only logged, and then neither callback is called.
        try {
            val mURL = intent.getStringExtra("web_internal_app")
            if (mURL != null) view.validUrl(
                mURL
            ) else view.invalidUrl()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

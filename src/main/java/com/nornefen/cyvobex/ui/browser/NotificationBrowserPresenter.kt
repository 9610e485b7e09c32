/*
 * Forwards the activity's URL request to the interactor and passes the result back to the injected
 * activity as parsedURL or parsedURLFailed.
 */
package com.nornefen.cyvobex.ui.browser

import android.content.Intent
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

class NotificationBrowserPresenter @Inject constructor(
    private val view: NotificationBrowserActivity,
    private val interactor: NotificationBrowserInteractor
) : BasePresenter<NotificationBrowserView>(), NotificationBrowserInteractor.View {

    fun getLoadUrl(intent: Intent?) {
        // A null intent throws here, before the interactor runs.
        interactor.fetchUrl(intent!!, this)
    }

    override fun validUrl(url: String?) {
        view.parsedURL(url)
    }

    override fun invalidUrl() {
        view.parsedURLFailed()
    }
}

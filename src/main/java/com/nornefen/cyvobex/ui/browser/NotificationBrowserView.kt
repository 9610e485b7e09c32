/*
 * Callbacks the presenter uses to deliver the URL or report failure.
 */
package com.nornefen.cyvobex.ui.browser

import com.nornefen.cyvobex.mvp.BaseView

interface NotificationBrowserView : BaseView {
    fun parsedURL(validUrl: String?)
    fun parsedURLFailed()
}

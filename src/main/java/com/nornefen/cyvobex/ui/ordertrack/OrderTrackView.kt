/*
 * Callbacks the presenter invokes with the tracking URL, or when none exists.
 */
package com.nornefen.cyvobex.ui.ordertrack

import com.nornefen.cyvobex.mvp.BaseView

interface OrderTrackView : BaseView{
    fun parsedURL(url: String)
    fun parsedURLFailed()
}

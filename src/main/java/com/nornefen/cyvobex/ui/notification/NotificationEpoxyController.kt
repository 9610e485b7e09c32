/*
 * Turns the current notificationList into one NotificationEpoxyModel_ per item each time
 * buildModels runs, so callers set the list and then call requestModelBuild. Every row shares one
 * image loader, and each row's id comes from its list index, for example "notification_0".
 */
package com.nornefen.cyvobex.ui.notification

import com.airbnb.epoxy.EpoxyController
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CyvobexImageLoader

class NotificationEpoxyController : EpoxyController() {

    var notificationList: List<NotificationItem> = emptyList()

    private val cyvobexImageLoader = CyvobexImageLoader()

    override fun buildModels() {
        notificationList.forEachIndexed { i, item ->

            NotificationEpoxyModel_()
                .id("notification_$i")
                .title(item.title)
                .message(item.message)
                .imageUrl(item.imageUrl)
                .time(item.createdAt)
                .cyvobexImageLoader(cyvobexImageLoader)
                .ctx(CyvobexApplication.getApplication())
                .addTo(this)
        }
    }
}

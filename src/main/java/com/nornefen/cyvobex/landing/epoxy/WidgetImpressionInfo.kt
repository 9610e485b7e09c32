package com.nornefen.cyvobex.landing.epoxy

/**
 * Keeps track of impression logging for widgets
 */
class WidgetImpressionInfo {
    // Track if we already logged impressions for celebrities
    var isCelebrityLogged = false

}

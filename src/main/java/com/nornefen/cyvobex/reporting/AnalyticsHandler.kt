/*
 * Holds the analytics reporters. The four nullable reporters are filled by setter injection after
 * construction and stay null until the injector sets them. The CleverTap reporter is built on its
 * first access.
 */
package com.nornefen.cyvobex.reporting

import com.nornefen.cyvobex.reporting.btqanalyticssdk.BtqAnalytics
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import javax.inject.Inject

class AnalyticsHandler @Inject constructor() {

    @set:Inject var firebaseBTQAnalytics: FirebaseBTQAnalytics? = null
    @set:Inject var adjustAnalytics: AdjustAnalytics? = null
    @set:Inject var insiderAnalytics: InsiderAnalytics? = null
    @set:Inject var btqAnalytics: BtqAnalytics? = null
    val cleverTapBTQAnalytics: CleverTapBTQAnalytics by lazy { CleverTapBTQAnalytics() }

}

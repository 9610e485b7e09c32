package com.nornefen.cyvobex.reporting

import com.nornefen.cyvobex.reporting.btqanalyticssdk.BtqAnalytics
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics

/**
 * Every tracker starts null and stays so until assigned, so callers must null-check each.
 */
class AnalyticsHandler {

    var firebaseBTQAnalytics: FirebaseBTQAnalytics? = null
    var adjustAnalytics: AdjustAnalytics? = null
    var insiderAnalytics: InsiderAnalytics? = null
    var btqAnalytics: BtqAnalytics? = null

}

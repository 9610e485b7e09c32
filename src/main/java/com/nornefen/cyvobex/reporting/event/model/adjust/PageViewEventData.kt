/*
 * Fills a page-view record from a screen's result Bundle and stored preferences, reusing the
 * fields it inherits from ProductViewEventData. Unlike the other factories here, it writes to the
 * receiver itself and returns that same object.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import android.os.Bundle
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper

class PageViewEventData : ProductViewEventData() {
    /**
     * All inputs may be null. Missing Bundle keys give empty strings, never null.
     */
    fun mapToPageViewEventData(
        pageName: String?,
        eventDataResponse: Bundle?,
        userSharedPreferences: UserSharedPreferences?,
        userProfileSharedPreferences: UserProfileSharedPreferences?
        ): PageViewEventData {
        var departmentSlug: String? = null

        val pageNameRes = eventDataResponse?.getString("PageName") ?: ""
        if (pageNameRes.startsWith("Category")) departmentSlug =
            eventDataResponse?.getString("EntityName") ?: ""
        this.pageName = pageNameRes

        val pageTypeRes = eventDataResponse?.getString("PageType") ?: ""
        pageTypeRes.also { pageType = it }
        departmentSlug.also { department = it ?: "" }

        // The category levels are always reset to empty here, whatever the receiver held before.
        categoryOne = ""
        categoryTwo = ""
        categoryThree = ""

        //language
        val languageRes = eventDataResponse?.getString("store_language") ?: ""
        languageRes.also { language = it }
        //country
        val countryName = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
        countryName.also { country = it }
        //currency
        "KWD".also { currency = it }

        //gender
        val genderRes = eventDataResponse?.getString("store") ?: ""
        genderRes.also { gender = it }

        timestamp = System.currentTimeMillis().toString()

        //customerId
        var customerId = ""
        // The customer id is the stored profile email, or "" when there is no profile store or no
        // email.
        userProfileSharedPreferences?.getEmailId()?.let{
            customerId = it
        }

        this.customerId = customerId

        return this
    }
}

/*
 * Configures a gift card landing screen on BTQDynamicTag. Celebrity, local-search and share hooks
 * are disabled or empty, global search and the tv filter are used, and the product type is fixed
 * to giftcard. Landing id and name come from the categoryId and categoryName arguments.
 * pageLoadEvent attaches the traffic experiment list when one is loaded and reports the screen
 * through the hosting activity with empty block fields.
 */
package com.nornefen.cyvobex.landing.epoxy.view.giftcard

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.BTQDynamicTag
import com.nornefen.cyvobex.ui.base.BaseActivity

import java.util.LinkedHashMap

import org.json.JSONObject

class GiftCardLanding : BTQDynamicTag() {
    override fun clickonBrandModelShare(ivShare: View) {
    }

    override fun isCelebrityBoutiquePage(): Boolean = false

    override fun getCelebId(): String = ""

    override fun getCelebrityName(): String {
        return ""
    }

    override fun updateLastBrowsedCategory() {

    }

    override fun getPageName(): String = screenName

    override fun openTvPLP(type: Int) {

    }

    override fun isTagScreenNameEnable(): Boolean = requireArguments().getBoolean("tag_screen_name", false)

    override fun getSearchDone(): ImageView? = null


    override fun getRcvLocalSearch(): RecyclerView? = null

    override fun getSearchType(): String = GLOBAL_SEARCH

    override fun getLandingSearchType(): String = "search_type_brand"

    override fun getFilterType(): String = "tv_filter"

    override fun getLandingId(): String = requireArguments().getString("categoryId", "")!!

    override fun getLandingSlug(): String = requireArguments().getString("slug", "")!!

    override fun getLandingName(): String = requireArguments().getString("categoryName", "")!!

    override fun getProductType(): String? = "giftcard"

    override fun pageLoadEvent(endTime: Long?, viewNames: JSONObject?) {
        val eventData = LinkedHashMap<String, HashMap<String, Any>>()
        // When GlobalConfig holds an experiment JSON, it is converted to a map and sent under
        // exp_list; otherwise eventData goes out empty.
        val apk_config_response: JSONObject? = GlobalConfig.jsonTrafficExp
        if (apk_config_response != null) {
            eventData.put("exp_list", GlobalConfig.jsonObjectToMapManual(apk_config_response))
        }
        // With the tag flag false, getScreenName always returns "Gift Card", so the second branch
        // reports the page with landing id "na" and no entity name.
        if (isTagScreenNameEnable) {
            (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(tagScreenName,landingId,"tag")
            mActivity.tagScreenToFB(tagScreenName, pushGender, storeValue, endTime, landingId, viewNames, entityName, "", "","",eventData)
        } else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
            mActivity.tagScreenToFB(screenName, pushGender, storeValue, endTime, "na", viewNames, "","","","",eventData)
        } else {
            (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(trackCategoryName,landingId,"Category")
            mActivity.tagScreenToFB("Category [$trackCategoryName]", pushGender, storeValue, endTime, landingId, viewNames, entityName, "", "", "",eventData)
            // updateLastBrowsedCategory is an empty override in this class, so this call has no
            // effect.
            updateLastBrowsedCategory()
        }
    }

    override fun getScreenName(): String = "Gift Card"
    override fun isAllProductVisible(): Boolean = true

}

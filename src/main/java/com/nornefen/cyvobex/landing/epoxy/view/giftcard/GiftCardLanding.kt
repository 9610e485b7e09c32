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

/**
 * Gift card landing: never a celebrity page, has no local search views, and uses global search.
 */
class GiftCardLanding : BTQDynamicTag() {
    override fun clickonBrandModelShare(ivShare: View) {
    }

    override val isCelebrityBoutiquePage: Boolean
        get() = false

    override val celebId: String
        get() = ""

    override fun getCelebrityName(): String {
        return ""
    }

    override fun updateLastBrowsedCategory() {

    }

    override val pageName: String
        get() = screenName

    override fun openTvPLP(type: Int) {

    }

    override val isTagScreenNameEnable: Boolean
        get() = requireArguments().getBoolean("tag_screen_name", false)

    override val searchDone: ImageView?
        get() = null


    override val rcvLocalSearch: RecyclerView?
        get() = null

    override val searchType: String
        get() = GLOBAL_SEARCH

    override val landingSearchType: String
        get() = "search_type_brand"

    override val filterType: String
        get() = "tv_filter"

    /**
     * Unlike DynamicTag, the id and name come from "categoryId" and "categoryName".
     */
    override val landingId: String
        get() = requireArguments().getString("categoryId", "")!!

    override val landingSlug: String
        get() = requireArguments().getString("slug", "")!!

    override val landingName: String
        get() = requireArguments().getString("categoryName", "")!!

    /**
     * Fixed value; it does not read "product_type" from the arguments.
     */
    override val productType: String?
        get() = "giftcard"

    override fun pageLoadEvent(endTime: Long?, viewNames: JSONObject?) {
        val eventData = LinkedHashMap<String, Any?>()
        // Traffic experiment config is attached as "exp_list" only when it is present; otherwise
        // the event carries no experiment data.
        val apk_config_response: JSONObject? = GlobalConfig.jsonTrafficExp
        if (apk_config_response != null) {
            eventData.put("exp_list", GlobalConfig.jsonObjectToMapManual(apk_config_response))
        }
        // screenName is fixed to "Gift Card", so when the tag flag is false the second branch is
        // taken.
        if (isTagScreenNameEnable) {
            (mActivity as BaseActivity).analyticsHandler.getFirebaseBTQAnalytics()?.setPrimarySecondarySource(tagScreenName,landingId,"tag")
            // Block name and position are sent as empty strings here, unlike DynamicTag.
            mActivity.tagScreenToFB(tagScreenName, pushGender, storeValue, endTime, landingId, viewNames, entityName, "", "","",eventData)
        } else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
            mActivity.tagScreenToFB(screenName, pushGender, storeValue, endTime, "na", viewNames, "","","","",eventData)
        } else {
            (mActivity as BaseActivity).analyticsHandler.getFirebaseBTQAnalytics()?.setPrimarySecondarySource(trackCategoryName,landingId,"Category")
            mActivity.tagScreenToFB("Category [$trackCategoryName]", pushGender, storeValue, endTime, landingId, viewNames, entityName, "", "", "",eventData)
            updateLastBrowsedCategory()
        }
    }

    /**
     * Fixed name; pageName returns this too.
     */
    override val screenName: String
        get() = "Gift Card"
    override val isAllProductVisible: Boolean
        get() = true

}

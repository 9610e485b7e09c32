/*
 * Supplies the page-specific settings for a tag or category landing screen built on BTQDynamicTag.
 * Most identifiers are read from the fragment's argument Bundle, search uses the local-search
 * views, and celebrity details come from inherited fields. pageLoadEvent picks one of three
 * analytics paths and reports the screen through the hosting activity.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.ui.base.BaseActivity

import java.util.LinkedHashMap

import org.json.JSONObject

class DynamicTag : BTQDynamicTag() {
    override fun clickonBrandModelShare(ivShare: View) {
    }

    /**
     * A page counts as a celebrity boutique only when the inherited celebrityId is neither null
     * nor empty.
     */
    override fun isCelebrityBoutiquePage(): Boolean = !celebrityId.isNullOrEmpty()

    override fun getCelebId(): String? = celebrityId

    override fun getCelebrityName(): String {
        return headerTitle
    }

    override fun updateLastBrowsedCategory() {

    }

    override fun getPageName(): String = tagScreenName

    override fun openTvPLP(type: Int) {

    }

    /**
     * requireArguments() throws if the fragment has no arguments; a missing flag reads as false.
     */
    override fun isTagScreenNameEnable(): Boolean = requireArguments().getBoolean("tag_screen_name", false)

    override fun getSearchDone(): ImageView? = getSearchDoneImageView()


    override fun getRcvLocalSearch(): RecyclerView? {
        return getRcvLocSearch()
    }

    override fun getSearchType(): String = LOCAL_SEARCH

    override fun getLandingSearchType(): String = "search_type_category"

    override fun getFilterType(): String = "category_filter"
    /**
     * Bundle.getString with a default returns "" when the key is absent, so these getters give an
     * empty string instead of null.
     */
    override fun getLandingId(): String = requireArguments().getString("landingId", "")!!

    override fun getLandingSlug(): String = requireArguments().getString("slug", "")!!

    override fun getLandingName(): String = requireArguments().getString("screen_name", "")!!

    override fun getProductType(): String? = requireArguments().getString("product_type", "")!!

    override fun pageLoadEvent(endTime: Long?, viewNames: JSONObject?) {
        val eventData = LinkedHashMap<String, HashMap<String, Any>>()
        // Branch order matters: the tag flag wins, then an exact "Gift Card" screen name, and only
        // otherwise is the page reported as a category, e.g. trackCategoryName "Shoes" is sent as
        // "Category [Shoes]".
        if (isTagScreenNameEnable) {
            (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(tagScreenName,landingId,"tag")
            mActivity.tagScreenToFB(tagScreenName, pushGender, storeValue, endTime, landingId, viewNames, entityName, "", block_name, block_position,eventData)
        } else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
            // Gift Card reports use landing id "na" and an empty entity name, and skip
            // setPrimarySecondarySource.
            mActivity.tagScreenToFB(screenName, pushGender, storeValue, endTime, "na", viewNames, "","",block_name,block_position,eventData)
        } else {
            (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(trackCategoryName,landingId,"Category")
            mActivity.tagScreenToFB("Category [$trackCategoryName]", pushGender, storeValue, endTime, landingId, viewNames, entityName, "", block_name, block_position,eventData)
            // updateLastBrowsedCategory is an empty override here, so this call does nothing in
            // this class.
            updateLastBrowsedCategory()
        }
    }

    override fun getScreenName(): String = requireArguments().getString("screen_name", "")!!

    override fun isAllProductVisible(): Boolean = true

}

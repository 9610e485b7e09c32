package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.ui.base.BaseActivity

import java.util.LinkedHashMap

import org.json.JSONObject

/**
 * Landing screen for a tag or category; celebrity data comes from celebrityId and the header
 * title.
 */
class DynamicTag : BTQDynamicTag() {
    override fun clickonBrandModelShare(ivShare: View) {
    }

    /**
     * A page counts as a celebrity boutique only when celebrityId is neither null nor empty.
     */
    override val isCelebrityBoutiquePage: Boolean
        get() = !celebrityId.isNullOrEmpty()

    override val celebId: String?
        get() = celebrityId

    override fun getCelebrityName(): String {
        return headerTitle
    }

    override fun updateLastBrowsedCategory() {

    }

    override val pageName: String
        get() = tagScreenName

    override fun openTvPLP(type: Int) {

    }

    /**
     * Defaults to false when the argument is missing; it decides which analytics branch
     * pageLoadEvent takes.
     */
    override val isTagScreenNameEnable: Boolean
        get() = requireArguments().getBoolean("tag_screen_name", false)

    override val searchDone: ImageView?
        get() = searchDoneImageView


    override val rcvLocalSearch: RecyclerView?
        get() {
            return rcvLocSearch
        }

    override val searchType: String
        get() = LOCAL_SEARCH

    override val landingSearchType: String
        get() = "search_type_category"

    override val filterType: String
        get() = "category_filter"
    /**
     * Bundle.getString with a default returns "" for a missing key, so the !! cannot throw here.
     */
    override val landingId: String
        get() = requireArguments().getString("landingId", "")!!

    override val landingSlug: String
        get() = requireArguments().getString("slug", "")!!

    override val landingName: String
        get() = requireArguments().getString("screen_name", "")!!

    override val productType: String?
        get() = requireArguments().getString("product_type", "")!!

    override fun pageLoadEvent(endTime: Long?, viewNames: JSONObject?) {
        val eventData = LinkedHashMap<String, Any?>()
        // Branch order matters: the tag flag wins even when screenName is "Gift Card".
        if (isTagScreenNameEnable) {
            (mActivity as BaseActivity).analyticsHandler.getFirebaseBTQAnalytics()?.setPrimarySecondarySource(tagScreenName,landingId,"tag")
            mActivity.tagScreenToFB(tagScreenName, pushGender, storeValue, endTime, landingId, viewNames, entityName, "", block_name, block_position,eventData)
        } else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
            // Gift Card events send "na" as the id and an empty entity name instead of landingId.
            mActivity.tagScreenToFB(screenName, pushGender, storeValue, endTime, "na", viewNames, "","",block_name,block_position,eventData)
        } else {
            (mActivity as BaseActivity).analyticsHandler.getFirebaseBTQAnalytics()?.setPrimarySecondarySource(trackCategoryName,landingId,"Category")
            mActivity.tagScreenToFB("Category [$trackCategoryName]", pushGender, storeValue, endTime, landingId, viewNames, entityName, "", block_name, block_position,eventData)
            // This is a no-op in this class; only the category branch calls it.
            updateLastBrowsedCategory()
        }
    }

    /**
     * Reads the same "screen_name" argument as landingName.
     */
    override val screenName: String
        get() = requireArguments().getString("screen_name", "")!!

    override val isAllProductVisible: Boolean
        get() = true

}

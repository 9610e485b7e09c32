/*
 * Celebrity landing screen built on BTQDynamicTag. It supplies the base class with fixed strings
 * and flags and reads the celebrity name, id, product type, slug and tag flag from the fragment's
 * arguments. When a page finishes loading it reports one screen-view to Firebase. A page-view
 * event also goes to Adjust, but only on the celebrity branch.
 */
package com.nornefen.cyvobex.ui.celebrity.plp

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.BTQDynamicTag
import com.nornefen.cyvobex.reporting.event.model.adjust.BoutiqueViewEventData
import com.nornefen.cyvobex.ui.base.BaseActivity

import org.json.JSONObject

class FragmentCelebrityLanding : BTQDynamicTag()
{
    override fun getSearchType(): String = LOCAL_SEARCH

    override fun getFilterType(): String = "celebrity_filter"

    override fun getCelebId(): String = ""

    override fun getCelebrityName(): String = ""

    override fun getScreenName(): String = "Celebrity "

    /**
     * requireArguments throws IllegalStateException if no arguments were set; a missing or null
     * key returns the "" default, so the !! cannot fire on that path. The next three getters
     * follow the same rule under their own keys.
     */
    override fun getLandingName(): String
    {
        return requireArguments().getString("Celebrity_Name", "")!!
    }

    override fun getLandingId(): String
    {
        return requireArguments().getString("celeb_id", "")!!
    }

    override fun getProductType(): String
    {
        return requireArguments().getString("product_type", "")!!
    }

    override fun getLandingSlug(): String
    {
        return requireArguments().getString("slug", "")!!
    }

    /**
     * Example: trackCategoryName "Shoes" gives "Celebrity [Shoes]", while an empty one gives plain
     * "Celebrity"; the celebrity branch of pageLoadEvent builds the same bracketed form.
     */
    override fun getPageName(): String
    {
        return if (trackCategoryName.isEmpty()) "Celebrity"
        else "Celebrity [" + trackCategoryName + "]"
    }

    /**
     * Defaults to false when the argument is absent, which sends pageLoadEvent past the tag
     * branch.
     */
    override fun isTagScreenNameEnable(): Boolean
    {
        return requireArguments().getBoolean("tag_screen_name", false)
    }

    override fun getLandingSearchType(): String = "search_type_celebrity"

    override fun getSearchDone(): ImageView? = getSearchDoneImageView()

    override fun getRcvLocalSearch(): RecyclerView? = getRcvLocSearch()

    override fun brandandCelebrityShareClick(i: Int, banner: Banner?, headerDetails: HomeData.HeaderDetails?, i1: Int, s: String?, s1: String?)
    {

    }

    override fun clickonBrandModelShare(view: View?)
    {

    }

    override fun isAllProductVisible(): Boolean = true

    override fun updateLastBrowsedCategory()
    {

    }
    override fun isCelebrityBoutiquePage(): Boolean = true

    /**
     * Picks one of three analytics paths: the tag flag first, then a "Gift Card" screen name,
     * otherwise the celebrity path. Every path gets the same experiment map, time and properties.
     */
    override fun pageLoadEvent(timeSec: Long?, properties: JSONObject?)
    {
        try
        {
            // Stays empty unless GlobalConfig holds experiment JSON. If it does, the converted map
            // goes under the "exp_list" key.
            val expMap: MutableMap<String, HashMap<String, Any>> = mutableMapOf()
            val jsonObjectExp: JSONObject? = GlobalConfig.jsonTrafficExp
            jsonObjectExp?.let {
                expMap["exp_list"] = GlobalConfig.jsonObjectToMapManual(jsonObjectExp)
            }
            // Tag path: the primary source is set to the tag screen name with type "tag" before
            // the screen is sent, and no Adjust event follows.
            if (isTagScreenNameEnable)
            {
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(tagScreenName, landingId, "tag")
                mActivity.tagScreenToFB(tagScreenName, pushGender, storeValue, timeSec, landingId, properties,entityName,"",block_name, block_position, expMap)

            }
            else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card")
            {
                // On this path "na" replaces the landing id, and the entity name goes out blank.
                mActivity.tagScreenToFB(screenName, pushGender, storeValue, timeSec,"na", properties,"","",block_name, block_position, expMap)
            }
            else
            {
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(trackCategoryName, landingId, "Celebrity")
                // Only this path reports to both Firebase and Adjust, using the "Celebrity
                // [category]" name for each.
                mActivity.tagScreenToFB("Celebrity [" + trackCategoryName + "]", pushGender, storeValue, timeSec, landingId, properties,entityName,"",block_name,block_position, expMap)
                // The !! on the application throws if it is not yet set; the catch below then
                // absorbs the throw, and no Adjust event is sent.
                val pageViewData = BoutiqueViewEventData.fromCommonData("Celebrity [" + trackCategoryName + "]", pushGender, storeValue, timeSec, landingId, properties,entityName, expMap, CyvobexApplication.application?.applicationContext!!, trackCategoryName, landingId)
                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics?.pageViewAdjustEventTracking(pageViewData)
                updateLastBrowsedCategory()
            }
        }
        catch (ex: IllegalStateException)
        {
            // Any failure, including requireArguments throwing IllegalStateException, is printed
            // and the page event is dropped instead of crashing the screen.
            ex.printStackTrace()
        }
        catch (ex: Exception)
        {
            ex.printStackTrace()
        }
    }

    companion object
}

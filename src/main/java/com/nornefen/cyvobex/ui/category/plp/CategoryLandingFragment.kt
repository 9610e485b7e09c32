/*
 * Configures the shared BTQDynamicTag landing screen for one category. Most overrides read the
 * category name, id, product type, slug and tag-screen flag from the fragment arguments, and the
 * celebrity hooks return fixed empty or false values. pageLoadEvent sends the screen-view
 * analytics under one of three screen names. getShoppingLandingChildrenTree returns the category's
 * child list from the same arguments.
 */
package com.nornefen.cyvobex.ui.category.plp

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.BTQDynamicTag
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.nornefen.cyvobex.ui.base.BaseActivity
import org.json.JSONObject


class CategoryLandingFragment : BTQDynamicTag() {

  companion object {
    private val TAG = CategoryLandingFragment::class.java.simpleName
  }

  override fun getFilterType(): String {
    return "category_filter"
  }

  override fun getScreenName(): String {
    return "Category "
  }

  override fun getLandingName(): String {
    // requireArguments throws if the fragment has no arguments. A missing or null value yields "".
    return requireArguments().getString("categoryName", "")!!
  }

  override fun getLandingId(): String {
    return requireArguments().getString("categoryId", "")!!
  }

  override fun getProductType(): String {
    return requireArguments().getString("product_type", "")!!
  }

  override fun getLandingSlug(): String {
    return requireArguments().getString("slug", "")!!
  }

  override fun getPageName(): String {
    // e.g. trackCategoryName "Shoes" gives "Category [Shoes]".
    return if (trackCategoryName.isEmpty()) "Category" else "Category [$trackCategoryName]"
  }

  override fun isAllProductVisible(): Boolean {
    return true
  }

  override fun isTagScreenNameEnable(): Boolean {
    return requireArguments().getBoolean("tag_screen_name", false)
  }

  override fun getSearchType(): String {
    return LOCAL_SEARCH
  }

  override fun getLandingSearchType(): String {
    return "search_type_category"
  }

  override fun getSearchDone(): ImageView {
    return getSearchDoneImageView()
  }

  override fun getRcvLocalSearch(): RecyclerView {
    return getRcvLocSearch()
  }


  override fun getCelebId(): String {
    return ""
  }

  override fun getCelebrityName(): String {
    return ""
  }

  override fun clickonBrandModelShare(view: View?) {
  }

  override fun isCelebrityBoutiquePage(): Boolean {
    return false
  }

  override fun openTvPLP(pos: Int) {

  }

  override fun pageLoadEvent(loadtime: Long?, block: JSONObject?) {

    // exp_list is added only when the traffic experiment config is present. LinkedHashMap keeps
    // insertion order.
    val properties: MutableMap<String, HashMap<String, Any>> = LinkedHashMap()
    val expConfigJsonObj: JSONObject? = GlobalConfig.jsonTrafficExp
    if (expConfigJsonObj != null) {
        properties["exp_list"] = GlobalConfig.jsonObjectToMapManual(expConfigJsonObj)
    }
    // Three cases: the tag flag sends tagScreenName with source "tag". Otherwise screenName "Gift
    // Card" sends landing id "na" with an empty entity name and sets no primary/secondary source.
    // Any other screen sends "Category [name]".
    if (isTagScreenNameEnable) {
      (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(
        tagScreenName,
        landingId,
        "tag"
      )
      mActivity.tagScreenToFB(
        tagScreenName, pushGender,
        storeValue, loadtime, landingId, block, entityName, "", block_name, block_position, properties
      )
    } else {
      if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
        mActivity.tagScreenToFB(
          screenName,
          pushGender,
          storeValue,
          loadtime,
          "na",
          block,
          "",
          "",
          block_name,
          block_position,
          properties
        )
      } else {
        (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.setPrimarySecondarySource(
          trackCategoryName,
          landingId,
          "Category"
        )
        mActivity.tagScreenToFB(
          "Category [$trackCategoryName]",
          pushGender,
          storeValue,
          loadtime,
          landingId,
          block,
          entityName,
          "",
          block_name,
          block_position,
          properties
        )
      }
    }
  }


  /**
   * Intentionally does nothing for category screens.
   */
  override fun updateLastBrowsedCategory() {
    return
  }
  fun getShoppingLandingChildrenTree(): ArrayList<Shoplandingcategory> {
    try {
      // If the list is absent, the cast of null throws; that exception, like any other, yields an
      // empty list.
      return  requireArguments().getParcelableArrayList<Shoplandingcategory>("category_children") as ArrayList<Shoplandingcategory>

    }
    catch (e:Exception){
      return arrayListOf()
    }
  }
}

package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.ToastUtils
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.landing.model.LandingData
import com.nornefen.cyvobex.model.BrandDetail
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.nornefen.cyvobex.model.SubCategoryModelObject
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

abstract class BTQDynamicTag : Hilt_BTQDynamicTag(),LandingView,
    View.OnClickListener, TvCelebrityController.TvListingOperationClickHandle {

    private var analyticsHandler: AnalyticsHandler? = null

    var landingController: LandingController? = null

    private var trackCategoryName: String? = null
    var jsonMetaData: JsonObject? = null
    var brandObjectModel: BrandObjectModel? = null
    private var entityName: String? = null
    var isPlpPagination_forTab: Boolean = false

     /**
      * This turns true whenever a content widget is added. It is cleared only when the preloaded
      * category tree is shown.
      */
     private var showMenuShare: Boolean = false
    private var brandPageInfo: BrandPageInfo? = null
    private var celebTabLayout: LinearLayout? = null
    private var isCelebPLP: Boolean = false
    private var headerTitle: String? = null
    /**
     * block_name and block_position stay empty until a first-page payload sets them.
     */
    private var block_name: String = ""
    private var block_position: String = ""
    private var block_Id: String? = null
    private var products: List<BrandProduct> = ArrayList()
    private var celebrityId: String = ""

    /*
     * Parses the landing page response body and adds the celebrity, category, landing page,
     * track and product widgets, then posts the screen name.
     */
    private fun handleLandingResponse(response: Response<ResponseBody>) {
            try {
                // A missing body throws here. Like every other failure in this method, it lands in
                // the outer catch, which hides progress and drops all remaining widgets. The body
                // can be read only once.
                val result = response.body()!!.string()
                val `object` = JSONObject(result)
                // The celebrity header, impressions and promos are built only on the first page.
                // Later pages, and screens with no celebrity detail, take the else branch instead.
                if (getCelebrityDetail() != null && currentPage == 1 ) {
                    if (currentPage == 1 && getLandingSearchType() == "search_type_celebrity"){
                        // When the screen was opened by slug alone, the id from the response
                        // becomes the list id. It is also written into the arguments so later
                        // reads find it. getInt throws if "id" is absent, which aborts the whole
                        // parse.
                        if (landingId.isEmpty() && !landingSlug.isNullOrEmpty()){
                            val celebId = `object`.getInt("id")
                            // Zero or negative ids are ignored.
                            if (celebId>0) {
                                landingController?.updateListId(celebId.toString())
                                requireArguments().putString("celeb_id",celebId.toString())
                            }
                        }
                    }
                    val celebDetail = getCelebrityDetail()
                    val banner  =celebDetail!!.banner
                    val promosList = celebDetail.promosList
                    val tvsList = celebDetail.tvsList
                    // The celebrity tab row is hidden when there are no TV items. A null layout
                    // here would throw and abort the parse.
                    if (tvsList.isNullOrEmpty()) celebTabLayout!!.visibility = View.GONE
                        // The top banner is tagged at position "0" and every promo at position "1"
                        // with its index as a string. These impressions are sent even when the
                        // banner is empty or the promo widgets are not shown.
                        val impressionObj =createEcommerceImpressionForItem(landingId,"na","CelebrityTopBanner","Celebrity","0","0","Celebrity","na")
                        val impressionsList = ArrayList(impressionObj)
                    if (promosList!=null) {
                        for (i in promosList.indices) {
                            val promoBanner = promosList[i]
                            val obj =createEcommerceImpressionForItem(promoBanner.id,"na","CelebrityPromoBanner",promoBanner.key,"1","" + i, "Celebrity", "Promo_Banner_Celebrity")
                            impressionsList.addAll(obj)
                        }
                    }
                    mActivity.tagEcommerceImpression(impressionsList, pushGender,storeValue)
                    if (!TextUtils.isEmpty(banner)) {
                        showMenuShare = true
                        addWidgets(celebDetail)
                        addKeys("celebrityBanner")
                    }
                    // Promo widgets appear only on the celebrity PLP, although their impressions
                    // were tagged above.
                    if (!promosList.isNullOrEmpty() && isCelebPLP) {
                        for (i in promosList.indices) {
                            addWidgets(promosList[i])
                            addKeys("celebritypromobanner")
                        }
                    }
                } else {
                    // landingSlug must be non-null here, or the whole parse aborts. Failures
                    // inside this block are only printed, so the rest of the response is still
                    // processed.
                    if (celebrityId.length > 0 && landingSlug!!.contains("/t/")) {
                        run {
                            try {
                                val shopLandingData = Gson().fromJson(`object`.toString(), JsonObject::class.java)
                                if (shopLandingData != null && shopLandingData.has("banner_image")) {
                                    if (shopLandingData["banner_image"] is JsonArray) {
                                        val data = JsonObject()
                                        data.add("banner_image", shopLandingData.getAsJsonArray("banner_image"))
                                        val bannerImg = data.getAsJsonArray("banner_image")
                                        val bannerImgObj = Gson().fromJson<List<String>>(
                                            bannerImg.toString(), object : TypeToken<List<String?>?>() {}.type)
                                        // Only the first banner image is used, and only when it is
                                        // non-empty.
                                        if (bannerImgObj != null && bannerImgObj.isNotEmpty() && !TextUtils.isEmpty(bannerImgObj[0])) {
                                            val celebrityBoutiqueModel = CelebrityBoutiqueModel()
                                            celebrityBoutiqueModel.banner = bannerImgObj[0]
                                            addWidgets(celebrityBoutiqueModel)
                                            addKeys("celebrityBanner")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Set whenever the first-page celebrity branch is not taken. It is never
                    // cleared in this method.
                    isPlpPagination_forTab = true
                }
                if (`object` != null) {
                    val landingPageData = Gson().fromJson(`object`.toString(), JsonObject::class.java)
                    var setSuccess = ""
                    var setError = ""
                    if (landingPageData!=null) {
                        if (landingPageData.has("tvAndcategoryTree")) {
                            val tv_and_categorytree = `object`.getJSONObject("tvAndcategoryTree")
                            // A category landing screen prefers its preloaded children tree over
                            // the response's shoplanding_category. It hides the share menu in that
                            // case. Other screens always use the response tree.
                            if (this is CategoryLandingFragment) {
                                val shoplanding_demo_categeory_list = shoppingLandingChildrenTree
                                if (shoplanding_demo_categeory_list.isNotEmpty()) {
                                    val subCategoryObject = SubCategoryModelObject()
                                    subCategoryObject.shoplandingCategory = shoplanding_demo_categeory_list
                                    addWidgets(subCategoryObject)
                                    addKeys("categoryTree")
                                    showMenuShare = false
                                } else
                                    if (tv_and_categorytree.has("shoplanding_category")) {
                                    val arrayGroup = tv_and_categorytree.getJSONArray("shoplanding_category")
                                    if (arrayGroup != null) {
                                        val catgeoryModel = Gson().fromJson<List<Shoplandingcategory>>(
                                            arrayGroup.toString(), object : TypeToken<List<Shoplandingcategory?>?>() {}.type)
                                        val subCategoryObject = SubCategoryModelObject()
                                        subCategoryObject.shoplandingCategory = catgeoryModel
                                        addWidgets(subCategoryObject)
                                        addKeys("categoryTree") //category tree
                                    }
                                }
                            } else {
                                if (tv_and_categorytree.has("shoplanding_category")) {
                                val arrayGroup = tv_and_categorytree.getJSONArray("shoplanding_category")
                                if (arrayGroup != null) {
                                    val catgeoryModel = Gson().fromJson<List<Shoplandingcategory>>(
                                        arrayGroup.toString(), object : TypeToken<List<Shoplandingcategory?>?>() {}.type)
                                    val subCategoryObject = SubCategoryModelObject()
                                    subCategoryObject.shoplandingCategory = catgeoryModel
                                    addWidgets(subCategoryObject)
                                    addKeys("categoryTree") //category tree
                                }
                            }
                            }
                            // This block runs before the top-level key loop, so headerTitle here
                            // is the value from an earlier response or the arguments. A
                            // category_name arriving in this same response is applied only
                            // afterwards, so on the first page the TV list widget may carry a null
                            // name.
                            if (tv_and_categorytree.has("category_tvlist")) {
                                val arrayGroup = tv_and_categorytree.getJSONArray("category_tvlist")
                                if (arrayGroup != null) {
                                    val tvListObject = Gson().fromJson<List<Shoplandingcategory>>(
                                        arrayGroup.toString(), object : TypeToken<List<Shoplandingcategory?>?>() {}.type)
                                    val subCategoryObject = SubCategoryModelObject()
                                    subCategoryObject.categoryName = headerTitle
                                    subCategoryObject.categoryId = landingId
                                    subCategoryObject.categoryTvlist = tvListObject
                                    addWidgets(subCategoryObject)
                                    addKeys("categoryTv")
                                }
                            }
                        }
                        if (landingPageData.has("landing_page")) {
                            val landing_page = HomeHelper.getJsonObject(landingPageData, "landing_page")
                            // A status that is not a JSON object throws and aborts the parse.
                            val status = landing_page.getAsJsonObject("status")
                            if (status != null) {
                                val status_code: String = DynamicAddressHelper.getKeyValue(status, "httpStatusCode")
                                setSuccess = DynamicAddressHelper.getKeyValue(status, "success")
                                setError = DynamicAddressHelper.getKeyValue(status, "error")
                            }
                            // Only a response whose success flag is not "true" and whose error is
                            // non-empty aborts. Returning here skips metadata, payload widgets,
                            // the key loop and the screen-name post. Widgets already added by the
                            // celebrity and category-tree steps stay on screen. The outer catch is
                            // not reached, so hideDialog is called here instead of hideProgress.
                            if (setSuccess != "true" && setError != "") {
                                ToastUtils.showError("No data found", requireActivity())
                                hideDialog()
                                return
                            }
                        }
                        if (landingPageData.has("metadata")) {
                            jsonMetaData = HomeHelper.getJsonObject(landingPageData, "metadata")
                        }

                        // Only the first name is kept. It is used below to build the celebrity
                        // screen name, for example "Celebrity [Makeup]".
                        if (landingPageData.has("track_category_name")) {
                            try {
                                if (landingPageData["track_category_name"] is JsonArray) {
                                    val data = JsonObject()
                                    data.add("track_category_name", landingPageData.getAsJsonArray(
                                            "track_category_name"))
                                    val track_category_name_data = data.getAsJsonArray(
                                        "track_category_name")
                                    val shopObject = Gson().fromJson<List<String>>(
                                        track_category_name_data.toString(), object : TypeToken<List<String?>?>() {}.type)
                                    if (shopObject != null && shopObject.isNotEmpty()) {
                                        trackCategoryName = shopObject[0]
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                            if (landingPageData.has("landing_page")) {
                                val landing_page = HomeHelper.getJsonObject(landingPageData, "landing_page")
                                val dataArray = landing_page.getAsJsonObject("data")
                                val landingData = Gson().fromJson(dataArray.toString(), LandingData::class.java)
                                if (landingData != null) {
                                    val pageId = landingData.id
                                    block_Id = landingData.id.toString()
                                    val tabPayloadList = landingData.payLoad
                                    if (tabPayloadList != null && tabPayloadList.size > 0) {
                                        showMenuShare = true
                                        for ((datum, data) in tabPayloadList.withIndex()) {
                                            val type = data.type
                                            // Only the first page records block position and name.
                                            // Each payload entry overwrites them, so the last
                                            // entry's values remain.
                                            if (currentPage == 1) {
                                                block_position = data.rowCount
                                                block_name = data.type
                                            }

                                            // Types not listed here add no widget. The impression
                                            // below is still logged for every payload entry,
                                            // whatever its type.
                                            when (type) {
                                                "banner" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "category_product" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "slider" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "product" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "advertisement" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "bqtv" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "category" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "brand" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "celebrity" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                            }

                                        // The payload index is passed as both position arguments.
                                        HomeHelper.logWidgetImpression(analyticsHandler, datum, datum, data, data.details, pushGender, storeValue, getPageName(), 0L)

                                    }
                                }
                            }
                            }
                        // This walks every top-level key in response order, so widgets added here
                        // follow the order in which the server sent the keys. Only array values
                        // are handled. landing_page and track_category_name are skipped because
                        // they were read above.
                        for (entry in landingPageData.entrySet()) {
                                val key = entry.key
                                if (key != "landing_page") {
                                    if (landingPageData[key] is JsonArray) {
                                        val data = JsonObject()
                                        data.add(key, landingPageData.getAsJsonArray(key))
                                        if (key != "track_category_name") {
                                            // Brand details are skipped for slugs ending in "/t/".
                                            if (key == "brand_details" && !landingSlug!!.endsWith("/t/")) {
                                                val brandDetail = data.getAsJsonArray("brand_details")
                                                val brandDetailArray = Gson().fromJson<List<BrandDetail>>(
                                                    brandDetail.toString(), object : TypeToken<List<BrandDetail?>?>() {}.type)
                                                // The keys check adds the brand header once per
                                                // screen, so later pages that repeat brand_details
                                                // do not stack duplicate headers. Only the first
                                                // brand in the array is shown.
                                                if (!keys.contains(key)) {
                                                    if (brandDetail.size() > 0) {
                                                        showMenuShare = true
                                                        addWidgets(brandDetailArray[0])
                                                        addKeys(key)
                                                    }
                                                }
                                            } else if (key == "category_name") {
                                                val categoryName = data.getAsJsonArray("category_name")
                                                val category = Gson().fromJson<List<String>>(
                                                    categoryName.toString(), object : TypeToken<List<String?>?>() {}.type)
                                                // On the first category name, the screen name and
                                                // entity name are set only when a name exists.
                                                // Toolbar failures are printed and ignored.
                                                if (TextUtils.isEmpty(headerTitle)) {
                                                    if (category != null && category.size > 0) {
                                                        headerTitle = category[0]
                                                        setTagScreenName(headerTitle)
                                                        entityName = headerTitle
                                                        try {
                                                            val toolbar = mActivity.getToolbar()
                                                            // The toolbar title changes only while the fragment
                                                            // is visible.
                                                            if (isVisible) {
                                                                if (isTagScreenNameEnable) {
                                                                    toolbar.toolbarTitle(headerTitle, 0, false)
                                                                } else {
                                                                    toolbar.toolbarTitle(headerTitle, 0, false)
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                                } else {
                                                    // With a title already present, a new name replaces
                                                    // it. The screen name is re-set even when the array
                                                    // is empty, using the existing title.
                                                    if (category != null && category.size > 0) {
                                                        headerTitle = category[0]
                                                        val toolbar = mActivity.getToolbar()
                                                        if (isVisible) {
                                                            if (isTagScreenNameEnable) {
                                                                toolbar.toolbarTitle(headerTitle, 0, false)
                                                            } else {
                                                                toolbar.toolbarTitle(headerTitle, 0, false)
                                                            }
                                                        }
                                                    }
                                                    setTagScreenName(headerTitle)
                                                    entityName = headerTitle
                                                }
                                            } else if (key == "products" && data.getAsJsonArray("products").size() > 0) {
                                                // products is an array of arrays; only the first
                                                // inner array is used. It replaces the previous
                                                // product list rather than appending to it.
                                                val product = data.getAsJsonArray("products").get(0).asJsonArray
                                                val productArray = Gson().fromJson<List<BrandProduct>>(
                                                    product.toString(), object : TypeToken<List<BrandProduct?>?>() {}.type)
                                                products = productArray
                                                setPlpProducts(products)
                                                // Every branch here adds the products key. Only
                                                // showMenuShare depends on whether widgets already
                                                // exist.
                                                if (widgets.size > 0) {
                                                    showMenuShare = true
                                                    val lastImplVal = widgets[widgets.size - 1]
                                                    if (lastImplVal is String &&
                                                        lastImplVal != key) {
                                                        addKeys(key)
                                                    } else {
                                                        addKeys(key)
                                                    }
                                                } else {
                                                    addKeys(key)
                                                }

                                                // A deep link is rebuilt each time a products array
                                                // is handled.
                                                createDeepLink()
                                                continue
                                            } else if (key == "page_info") {
                                                // Example: [{"total_pages":"5","total_items":"96"}]
                                                // sets the total page count to 5 and total items to
                                                // 96. The numbers arrive as strings. A non-numeric
                                                // value throws, skips the rest of page_info and
                                                // continues with the next key.
                                                try {
                                                    if (data.getAsJsonArray("page_info") == null) continue
                                                    if (data.getAsJsonArray("page_info").size() <= 0) continue
                                                    val page_info = data.getAsJsonArray("page_info").get(0).asJsonObject
                                                    if (page_info.has("total_pages")) {
                                                        val total_pagess =
                                                            page_info["total_pages"].asString.toInt()
                                                        setTotalPage(total_pagess)
                                                        // Server-reported paging replaces the list's own
                                                        // pagination flag on each response that carries
                                                        // total_pages.
                                                        isPlpPagination = false
                                                        brandPageInfo = BrandPageInfo(total_pagess)
                                                        brandPageInfo!!.setTotalPages(totalPage)
                                                        setTotalPage(total_pagess)
                                                        if (brandPageInfo != null) {
                                                            val pageInfo = brandObjectModel?.pageInfo
                                                            brandPageInfo!!.setTotalItems(pageInfo?.getOrNull(0)?.getTotalItems())
                                                        }
                                                    }
                                                    // total_items from the response overrides the count
                                                    // taken from brandObjectModel. It is applied only if
                                                    // a BrandPageInfo already exists, meaning
                                                    // total_pages appeared in this or an earlier
                                                    // response.
                                                    if (page_info.has("total_items")) {
                                                        val totalItems = page_info["total_items"].asString.toInt()
                                                        if (brandPageInfo != null) {
                                                            brandPageInfo!!.setTotalItems(totalItems)
                                                        }
                                                    }
                                                } catch (e: NumberFormatException) {
                                                    e.printStackTrace()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    } else {
                        return
                    }
                }
                // Screen-name priority is: celebrity search, then tagScreenName (possibly just set
                // from category_name), then the "Gift Card" screen, then "Brand". It is posted for
                // every page that is parsed.
                if (getLandingSearchType().equals("search_type_celebrity")) {
                    if (!TextUtils.isEmpty(trackCategoryName)) {
                        mActivity.postScreenNameToAnalytics("Celebrity [" + trackCategoryName + "]")
                    } else {
                        mActivity.postScreenNameToAnalytics("Celebrity")
                    }
                } else if (!TextUtils.isEmpty(tagScreenName)) {
                        mActivity.postScreenNameToAnalytics(tagScreenName)
                    }
                else if (!TextUtils.isEmpty(screenName) && screenName.equals("Gift Card")) {
                        mActivity.postScreenNameToAnalytics(screenName)
                    } else {
                        mActivity.postScreenNameToAnalytics("Brand")
                    }
            } catch (e: Exception) {
                hideProgress()
                e.printStackTrace()
            }


    }
}

/*
 * Turns a product picked on a screen into an add-to-cart request for the cart service and reacts
 * to the reply. Three entry points build a MyBagItemDetails record, JSON tracking metadata and an
 * AddToCartModel, then meet in addToCartPlusAPICall, which sends logged-in users to addItemToCart
 * and others through guest cart id validation first. The entry points store the calling activity
 * in mContext and baseActivity, which the reply handlers and tagging later cast back, so an add
 * must start before those run. Other methods read counts, ids and promotions from a cart, migrate
 * a local guest bag and request order summaries.
 */
package com.nornefen.cyvobex.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.data.BundleProducts
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.model.cartplus.RequestGiftCardOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestGuestOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestLoginOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestPreorderSummaryModel
import com.nornefen.cyvobex.reporting.ProductDataAnalytic
import com.nornefen.cyvobex.reporting.event.model.adjust.AddToCartEventData
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.ItemAddedToCartEventModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.AddToBagPopupType
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Locale

/**
 * Builds add-to-cart requests for logged-in and guest users, posts them, tags analytics on success
 * and keeps CyvobexApplication's cartPlusModel in step with the server's cart.
 */
class CartPlusHelper {

    /**
     * Read for login state, guest cart id, gender key, language, country and currency;
     * getGuestCartToken writes a fetched guest cart id back into it.
     */
    val preferences = UserSharedPreferences()
    /**
     * Profile store whose email, names and mobile number feed the guest order summary and the
     * Insider login in setProductIdsProperty.
     */
    private val userPreference = UserProfileSharedPreferences()

    /**
     * Set by each add entry point from its context. addItemToCart uses it with !! to stop the
     * loading UI when the token check fails, so an entry point must have run first.
     */
    var baseActivity: BaseActivity? = null
    /**
     * Starts as the application context and is replaced by the activity passed to an add entry
     * point. onAddToCartPlusApiSuccess casts it to HomeActivity and addToCartEnhancedTagging to
     * BaseActivity, so those steps only do their work when the last caller was such an activity.
     */
    var mContext: Context =
        CyvobexApplication.getApplication()?.applicationContext!!

    /**
     * Walks every collection and item in order, skipping null collections, null item lists, null
     * items and null ids. Nothing is de-duplicated, so a product listed in two collections appears
     * twice. An exception returns the ids gathered up to that point.
     */
    fun getCartItemsProductIdsArray(cartPlusModel: CartPlusModel): Array<String> {
        val myArr = ArrayList<String>()
        try {
            if (cartPlusModel.data != null) {
                if (cartPlusModel.data!!.itemCollection != null) {
                    for (collection in cartPlusModel.data!!.itemCollection!!) {
                        if (collection?.items != null) {
                            val itemList = collection.items
                            for (item in itemList!!) {
                                if (item?.product_id != null) {
                                    myArr.add(item.product_id!!)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return myArr.toTypedArray()
    }

    /**
     * Adds one unit of a listing product to the cart. It blocks the UI, cleans the category and
     * price, fills a MyBagItemDetails for later tagging, serialises AddToCartMetaData to JSON and
     * hands an AddToCartModel with quantity 1 to addToCartPlusAPICall.
     */
    fun addToMyBagItem(
        mContext: Context,
        brandProduct: BrandProduct,
        productCategory: String?,
        tv_id: String?,
        listner: CartOperationListner,
        itemIndex: Int, genderKey: String?,
        storeID: String?,
        list_name: String?,
        list_id: String?,
        item_list: String?, fromSearchPlus: Boolean
        , isCampaignProduct: Boolean,
        celebName:String
    ) {
        // This read sits before the try, so a missing application cart model throws to the caller
        // instead of reaching the failure listener at the end of this method.
        val previousProductsArray = CartPlusHelper().getCartItemsProductIdsArray(CyvobexApplication.getApplication()?.cartPlusModel!!)
        if(!previousProductsArray.contains(brandProduct.entityId)){
            val array = previousProductsArray.plus(brandProduct.entityId!!)
        }
        try {
            // The context must be a BaseActivity; any other type throws ClassCastException, which
            // the catch below turns into a failed add.
            baseActivity = mContext as BaseActivity
            baseActivity!!.startLoadingBlockUI()

            var productId: String? = null
            if (brandProduct.entityId != null) {
                productId = brandProduct.entityId.toString()
            }
            // Only a purely numeric, non-zero category is sent
            var categoryId: String
            // For example "1234" is sent, while "0", "12a", "" or null give an empty category id,
            // which the catalog-rule step further down may replace with a celebrity id.
            if (productCategory != null && productCategory.isNotEmpty()) {
                categoryId = ""
                if(productCategory != "0") {
                    if (productCategory.all { it in '0'..'9' }) {
                        categoryId = productCategory

                    }
                }
            }
            else{
                categoryId = ""
            }
            val storeId: String
            // A null or empty tv_id becomes an empty string, so AddToCartModel gets a non-null
            // store value.
            if (tv_id != null && tv_id.isNotEmpty()) {
                storeId = tv_id
            } else {
                storeId = ""
            }
            // Kept in the field because the reply handlers and tagging run later and read
            // mContext, not this parameter.
            this.mContext = mContext
            var itemPrice: String? = null
            // Thousands separators are stripped, so "1,299.00" becomes "1299.00"; a null or empty
            // finalPrice leaves the price null.
            if (brandProduct.finalPrice != null && brandProduct.finalPrice!!.isNotEmpty()) {
                itemPrice = brandProduct.finalPrice?.replace(",", "")
            }

            //categoryId		from brandProduct.categoryId
            var itemCategoryId = brandProduct.categoryId
            //brandId		from brandProduct.brandID
            var itemBrandId = brandProduct.brandID
            // Null category and brand ids become empty strings here; the metadata step below turns
            // empty into "na".
            if (TextUtils.isEmpty(itemCategoryId))
                itemCategoryId = ""
            if (TextUtils.isEmpty(itemBrandId))
                itemBrandId = ""

            // A gender key from the caller wins; otherwise the stored one is used, both for the
            // store key here and for tagging later.
            val keyGenderKey = genderKey ?: preferences.keyGenderKey

            var newProduct = MyBagItemDetails()
            with(newProduct) {
                this.productCategory = productCategory
                this.productSKU = brandProduct.sku
                this.productPrice = itemPrice
                this.productId = productId
                this.productImage = brandProduct.imageUrl
                this.productName = brandProduct.name
                if (tv_id != null && tv_id.isNotEmpty())
                    this.tv_id = tv_id
                this.productBrand = brandProduct.brandname
                this.regular_price = brandProduct.regularPrice
                this.discount_percentage = brandProduct.discount

                // One unit is added per call. Available and allowed quantities are parsed only
                // when present; a non-numeric value throws into the catch and the add fails.
                this.productQty = 1
                if (brandProduct.qty_available != null && brandProduct.qty_available != "")
                    this.productAvailableQty = brandProduct.qty_available?.toInt()
                if (brandProduct.qty_allowed != null && brandProduct.qty_allowed != "")
                    this.productAllowedQty = brandProduct.qty_allowed?.toInt()


                // Records the owning screen by passing the listener's simple class name to
                // getOwnerScreenName.
                this.owner =
                    (mContext as BaseActivity).getOwnerScreenName(listner::class.java.simpleName)

                this.category_name = brandProduct.category_name
                this.categoryID = itemCategoryId
                this.brandID = itemBrandId
                this.store =
                    Helper.getStoreKey(keyGenderKey)
                this.storeID = storeID
                this.item_index = itemIndex.toString()
                // Fixed tracking defaults for this source: rating "na" and suggested item "No".
                this.item_rating = "na"
                this.suggested_item = "No"
                this.list_name = list_name
                this.list_id = list_id
                this.item_list = item_list
                // Only search results carry their own track name, category and brand; other
                // sources leave them unset, so the fallbacks below apply.
                if (fromSearchPlus) {
                    this.from_search_plus = true
                    this.track_name = brandProduct.trackName
                    this.track_category = brandProduct.trackCategory
                    this.track_brand = brandProduct.trackBrand
                } else {
                    this.from_search_plus = false
                }

            }

            // values before the defaults below are applied
            val originalTrackName = newProduct.track_name
            val originalTrackCategory = newProduct.track_category

            //track_name
            if (originalTrackName == null)
                // Fallbacks for tagging: product name, category name and brand stand in for
                // missing track values on the stored record.
                newProduct.track_name = newProduct.productName
            //track_category
            if (originalTrackCategory == null)
                newProduct.track_category = newProduct.category_name
            //track_brand
            if (newProduct.track_brand == null)
                newProduct.track_brand = newProduct.productBrand

            //track_brand
            val trackBrand = if (newProduct.productBrand == null) {
                ""
            } else {
                // The metadata brand comes from productBrand, but its name and category come from
                // the values saved before the fallbacks, so a non-search add sends an empty name
                // and category in its metadata while tagging still sees the product and category
                // names.
                newProduct.productBrand!!
            }
            //item_track_name
            val trackName = if (originalTrackName == null) {
                ""
            } else {
                originalTrackName
            }
            //track_category
            val trackCategory = if (originalTrackCategory == null) {
                ""
            } else {
                originalTrackCategory
            }

            //categoryId		from newProduct.categoryID
            val categoryID = if (TextUtils.isEmpty(newProduct.categoryID)) {
                "na"
            } else {
                // Empty category or brand ids are reported as "na" in the metadata.
                newProduct.categoryID!!
            }

            //brand_id		from newProduct.brandID
            val brandID = if (TextUtils.isEmpty(newProduct.brandID)) {
                "na"
            } else {
                newProduct.brandID!!
            }

            //list_name 	from newProduct.list_name
            val listName = if (newProduct.list_name == null) {
                ""
            } else {
                // Null list and suggestion values become empty strings so they are present in the
                // JSON; Gson by default leaves null fields out.
                newProduct.list_name!!
            }
            //list_id	from newProduct.list_id
            val listId = if (newProduct.list_id == null) {
                ""
            } else {
                newProduct.list_id!!
            }
            //suggested_item	from newProduct.suggested_item
            val suggestedItem = if (newProduct.suggested_item == null) {
                ""
            } else {
                newProduct.suggested_item!!
            }

            // category names of the first four category tree levels; a failure leaves the remaining ones as "-"
            var promotionTree_0_category_name: String ="-"
            var promotionTree_1_category_name: String ="-"
            var promotionTree_2_category_name: String ="-"
            var promotionTree_3_category_name: String ="-"
            // Levels are read in order 0 to 3. A tree of two entries fills levels 0 and 1, then
            // get(2) throws and the catch leaves levels 2 and 3 as "-". A null category at a level
            // also gives "-".
            if(brandProduct.categoryTree!=null&&brandProduct.categoryTree!!.isNotEmpty()) {
                try {
                    promotionTree_0_category_name = brandProduct.categoryTree?.get(0)?.category ?: "-"
                    promotionTree_1_category_name = brandProduct.categoryTree?.get(1)?.category ?: "-"
                    promotionTree_2_category_name = brandProduct.categoryTree?.get(2)?.category ?: "-"
                    promotionTree_3_category_name = brandProduct.categoryTree?.get(3)?.category ?: "-"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Only the first three levels go into this list, which is passed on as the promotion
            // tree for tagging; the fourth level reaches the metadata only.
            val arrayList = arrayListOf(
                CategoryTree(
                    promotionTree_0_category_name,
                    null,
                ),
                CategoryTree(
                    promotionTree_1_category_name,
                    null,
                ),
                CategoryTree(
                    promotionTree_2_category_name,
                    null,
                ),
            )


            // catalogRuleDiscount is null in this metadata; a catalog rule id travels separately
            // as the promotion id.
            val addToCartMetaData = AddToCartMetaData(
                itemList = newProduct.item_list, itemName = trackName,
                itemBrand = trackBrand, listName = listName, index = newProduct.item_index,
                itemVariant = newProduct.item_variant ?: "na", itemRating = newProduct.item_rating,
                brandId = brandID, listId = listId,
                suggestedItem = suggestedItem, itemCategory = trackCategory,
                categoryId = categoryID,
                store = newProduct.store, storeId = newProduct.storeID,
                catalogRuleDiscount = null,
                lastBrowsedCategoryL1 = promotionTree_0_category_name,
                lastBrowsedCategoryL2 = promotionTree_1_category_name,
                lastBrowsedCategoryL3 = promotionTree_2_category_name,
                lastBrowsedCategoryL4 = promotionTree_3_category_name
                )


            // A catalog rule sets the promotion id from its rule id, or the text "null" when the
            // rule has no id. When a category was passed but failed the numeric check, a positive
            // celebrity id is sent as the category: "abc" with celebrity id 42 sends "42".
            var promotionId = ""
            if(brandProduct.catalogRuleDiscount!=null){
                promotionId = brandProduct.catalogRuleDiscount?.ruleId?.toString() ?: "null"
                if(productCategory!=null&&categoryId.length==0)
                {
                    if(brandProduct.catalogRuleDiscount?.celebrityId!=null&&brandProduct.catalogRuleDiscount?.celebrityId!!>0)
                    {
                        categoryId = brandProduct.catalogRuleDiscount?.celebrityId?.toString() ?: "null"
                    }
                }
            }
            // The rule type is looked up only with a promotion id and a known cart. toInt needs a
            // numeric id; a non-numeric one throws into the catch, which reports a failed add.
            val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel
            var ruleType=""
            if(promotionId.length>0&&cartPlusModel!=null){
                ruleType = getExistingBagProduct(cartPlusModel,
                                               promotionId.toInt(), brandProduct.entityId ?: "")
            }
            val jsonMetaData = Gson().toJson(addToCartMetaData)
            // Quantity is fixed at 1; ruleType is set only when getExistingBagProduct found this
            // product inside the matching add-more-items collection.
            var atc =  AddToCartModel(
                productId!!, storeId, categoryId, 1, jsonMetaData, promotionId
            )
            if(ruleType!=null&&ruleType.length!=0) {
                atc.ruleType=ruleType
            }
            // No recommender is sent from this path, and tagging receives the three-level tree
            // built above.
            addToCartPlusAPICall(
                atc, listner, newProduct, keyGenderKey, productId,
                isCampaignProduct = isCampaignProduct, recommender = "",promotionTree = arrayList,celebName=celebName
            )

        } catch (e: Exception) {
            // Failures before the request is sent end here: loading stops if the context is a
            // BaseActivity, and the listener gets a failure with an empty message and no cart.
            e.printStackTrace()
            (mContext as? BaseActivity)?.stopLoading()
            listner.itemAddedToCartPlus(false, "", null)
        }

    }


    /**
     * Adds one unit of a banner product along the same path as the BrandProduct overload, except
     * that the category only has to be non-empty and not "0", quantities are parsed directly,
     * there is no search-plus branch or celebrity id, and the metadata takes list and track values
     * after the fallbacks.
     */
    fun addToMyBagItem(
        mContext: Context,
        banner: Banner,
        productCategory: String?,
        tv_id: String?,
        listner: CartOperationListner,
        itemIndex: Int, genderKey: String?,
        storeID: String?,
        list_name: String?,
        list_id: String?,
        item_list: String?, isCampaignProduct: Boolean
    ) {
        try {

            // Here the cart read sits inside the try, so a missing application cart model ends in
            // the failure listener.
            val previousProductsArray = CartPlusHelper().getCartItemsProductIdsArray(CyvobexApplication.getApplication()?.cartPlusModel!!)
            if(!previousProductsArray.contains(banner.entityId)){
                val array = previousProductsArray.plus(banner.entityId)
            }
            baseActivity = mContext as BaseActivity
            baseActivity!!.startLoadingBlockUI()

            // banner.id is the product id sent to the server; entityId is used only for the
            // existing-cart and rule-type lookups.
            val productId = banner.id
            val categoryId: String
            // Unlike the BrandProduct path, non-numeric categories are sent as they are; only
            // null, empty and "0" become empty.
            if (productCategory != null && productCategory.isNotEmpty() && productCategory != "0") {
                categoryId = productCategory
            } else {
                categoryId = ""
            }
            val storeId: String
            if (tv_id != null && tv_id.isNotEmpty()) {
                storeId = tv_id
            } else {
                storeId = ""
            }
            this.mContext = mContext
            // Commas are stripped from the special price, so "2,450" becomes "2450".
            val itemPrice = banner.specialPrice.replace(",", "")

            //categoryId		from banner.categoryID
            var itemCategoryId = banner.categoryID
            //brandId		from banner.brandID
            var itemBrandId = banner.brandID
            if (TextUtils.isEmpty(itemCategoryId))
                itemCategoryId = ""
            if (TextUtils.isEmpty(itemBrandId))
                itemBrandId = ""

            val keyGenderKey = genderKey ?: preferences.keyGenderKey

            var newProduct = MyBagItemDetails()
            with(newProduct) {
                this.productCategory = productCategory
                this.productSKU = banner.sku
                this.productPrice = itemPrice
                this.productId = productId
                this.productImage = banner.imageUrl
                this.productName = banner.label
                if (tv_id != null && tv_id.isNotEmpty())
                    this.tv_id = tv_id
                this.productBrand = banner.brandName
                this.regular_price = banner.mrp
                this.discount_percentage = banner.discountPercent

                this.productQty = 1
                // Integer.parseInt throws on an empty or non-numeric quantity, which ends the add
                // through the catch.
                this.productAvailableQty =
                    Integer.parseInt(banner.qtyAvailable)
                this.productAllowedQty =
                    Integer.parseInt(banner.qtyAllowed)

                this.owner =
                    (mContext as BaseActivity).getOwnerScreenName(listner::class.java.simpleName)
                this.category_name = banner.categoryName
                this.categoryID = itemCategoryId
                this.brandID = itemBrandId
                this.store =
                    Helper.getStoreKey(keyGenderKey)
                this.storeID = storeID
                this.item_index = itemIndex.toString()
                this.item_rating = "na"
                this.suggested_item = "No"
                this.list_name = list_name
                this.list_id = list_id
                this.item_list = item_list

            }

            //track_name
            if (newProduct.track_name == null)
                // The with-block above sets no track values, so any still null take the product
                // name, category name and brand.
                newProduct.track_name = newProduct.productName
            //track_category
            if (newProduct.track_category == null)
                newProduct.track_category = newProduct.category_name
            //track_brand
            if (newProduct.track_brand == null)
                newProduct.track_brand = newProduct.productBrand

            //categoryId		from newProduct.categoryID
            val categoryID = if (TextUtils.isEmpty(newProduct.categoryID)) {
                "na"
            } else {
                newProduct.categoryID!!
            }

            //brand_id		from newProduct.brandID
            val brandID = if (TextUtils.isEmpty(newProduct.brandID)) {
                "na"
            } else {
                newProduct.brandID!!
            }

            // category names of the first four category tree levels; a failure leaves the remaining ones as "-"
            var promotionTree_0_category_name = "-"
            var promotionTree_1_category_name = "-"
            var promotionTree_2_category_name = "-"
            var promotionTree_3_category_name = "-"
            if (banner.categoryTree != null && banner.categoryTree.size > 0) {
                try {
                    promotionTree_0_category_name = banner.categoryTree?.get(0)?.category ?: "-"
                    promotionTree_1_category_name = banner.categoryTree?.get(1)?.category ?: "-"
                    promotionTree_2_category_name = banner.categoryTree?.get(2)?.category ?: "-"
                    promotionTree_3_category_name = banner.categoryTree?.get(3)?.category ?: "-"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // As in the other overload, only levels 0 to 2 go into the tree passed to tagging.
            val arrayList = arrayListOf(
                CategoryTree(
                    promotionTree_0_category_name,
                    null,
                ),
                CategoryTree(
                    promotionTree_1_category_name,
                    null,

                ),
                CategoryTree(
                    promotionTree_2_category_name,
                    null,

                )
            )


            val addToCartMetaData = AddToCartMetaData(
                itemList = newProduct.item_list, itemName = newProduct.track_name,
                itemBrand = newProduct.productBrand, listName = newProduct.list_name, index = newProduct.item_index,
                itemVariant = newProduct.item_variant ?: "na", itemRating = newProduct.item_rating,
                brandId = brandID, listId = newProduct.list_id,
                suggestedItem = newProduct.suggested_item, itemCategory = newProduct.track_category,
                categoryId = categoryID,
                store = newProduct.store, storeId = newProduct.storeID,
                catalogRuleDiscount = null,
                lastBrowsedCategoryL1 = promotionTree_0_category_name,
                lastBrowsedCategoryL2 = promotionTree_1_category_name,
                lastBrowsedCategoryL3 = promotionTree_2_category_name,
                lastBrowsedCategoryL4 = promotionTree_3_category_name
                )


            // Any catalog rule's id becomes the promotion id; there is no celebrity substitution
            // on this path.
            var promotionId = ""
            if(banner.catalogRuleDiscount!=null){
                promotionId = banner.catalogRuleDiscount.ruleId.toString()
            }
            // Read with !! inside the try, so a missing application cart ends as a failed add
            // before any request is made.
            val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel!!
            var ruleType=""
            if(promotionId.length>0){
                ruleType = getExistingBagProduct(cartPlusModel,
                    promotionId.toInt(), banner.entityId)
            }

            val jsonMetaData = Gson().toJson(addToCartMetaData)
            var atc =  AddToCartModel(
                productId, storeId, categoryId, 1, jsonMetaData, promotionId
            )
            if(ruleType!=null&&ruleType.length!=0) {
                atc.ruleType=ruleType
            }
            // Sent with an empty celebrity name and recommender.
            addToCartPlusAPICall(
                atc, listner, newProduct, keyGenderKey, productId,
                isCampaignProduct = isCampaignProduct, recommender = "",promotionTree = arrayList,celebName=""
            )

        } catch (e: Exception) {
            e.printStackTrace()
            (mContext as? BaseActivity)?.stopLoading()
            listner.itemAddedToCartPlus(false, "", null)
        }

    }

    /**
     * Adds a product described by loose fields, with a caller-given quantity, extra tracking
     * values and an optional promotion tree. The promotion id comes from ruleIdForCart when
     * positive, while ruleId is stored as the item index used by tagging.
     */
    fun addToMyBagSql(
        mContext: Context, productId: String,
        productCategory: String?,
        category_name: String?,
        quantity: String?,
        price: String,
        productSKU: String?,
        productImage: String?,
        productName: String?,
        availableQty: String?,
        allowedQty: String?,
        productBrand: String?,
        regular_price: String?,
        discount_percentage: String?,
        tv_id: String?,
        listner: CartOperationListner,
        brandId: String?,
        categoryId: String?,
        ruleId: Int,
        genderKey: String?,
        storeID: String?,
        extra: String?, bundleProducts: List<BundleProducts>?,
        itemVariant: String?,
        suggested_item: String?,
        item_rating: String?,
        list_name: String?,
        list_id: String?,
        item_list: String?,
        fromSearchPlus: Boolean,
        track_name: String?,
        track_category: String?,
        track_brand: String?,
        ruleIdForCart: Int,isCampaignProduct: Boolean,
        recommender:String,
        promotionTree: List<CategoryTree>?,celebName:String?) {
        try {
            val previousProductsArray = CartPlusHelper().getCartItemsProductIdsArray(CyvobexApplication.getApplication()?.cartPlusModel!!)
            if(!previousProductsArray.contains(productId)){
                val array = previousProductsArray.plus(productId)
            }
            baseActivity = mContext as BaseActivity
            baseActivity!!.startLoadingBlockUI()

            val productCategoryId: String
            // Only null, empty and "0" categories are replaced by an empty string; this value
            // becomes the request's category.
            if (productCategory != null && productCategory.isNotEmpty() && productCategory != "0") {
                productCategoryId = productCategory
            } else {
                productCategoryId = ""
            }
            val storeId: String
            if (tv_id != null && tv_id.isNotEmpty()) {
                storeId = tv_id
            } else {
                storeId = ""
            }
            this.mContext = mContext
            // Commas are stripped from the price text before it is stored.
            val itemPrice = price.replace(",", "")

            var itemCategoryId = categoryId
            var itemBrandId = brandId
            if (TextUtils.isEmpty(itemCategoryId))
                itemCategoryId = ""
            if (TextUtils.isEmpty(itemBrandId))
                itemBrandId = ""

            val keyGenderKey = genderKey ?: preferences.keyGenderKey

            var newProduct = MyBagItemDetails()
            with(newProduct) {
                this.productSKU = productSKU
                this.productPrice = itemPrice
                this.productId = productId
                this.productImage = productImage
                this.productName = productName
                this.productCategory = productCategory
                this.productBrand = productBrand
                this.regular_price = regular_price
                this.discount_percentage = discount_percentage
                // quantity is parsed as an Int; a null or non-numeric value makes the request step
                // below throw into the catch.
                this.productQty = quantity?.toInt()
                // Missing available or allowed quantities default to 0 here, whereas the other
                // entry points leave them unset.
                if (availableQty != null && availableQty.isNotEmpty())
                    this.productAvailableQty = Integer.parseInt(availableQty)
                else
                    this.productAvailableQty = 0
                if (allowedQty != null && allowedQty.isNotEmpty())
                    this.productAllowedQty = Integer.parseInt(allowedQty)
                else
                    this.productAllowedQty = 0


                this.owner =
                    (mContext as BaseActivity).getOwnerScreenName(listner::class.java.simpleName)
                this.category_name = category_name
                this.categoryID = itemCategoryId
                this.brandID = itemBrandId
                this.item_variant = itemVariant
                this.store =
                    Helper.getStoreKey(keyGenderKey)
                this.storeID = storeID
                // The ruleId parameter becomes the item index, which tagging later parses with
                // Integer.parseInt for the event index and position.
                this.item_index = ruleId.toString()
                this.item_rating = item_rating
                this.suggested_item = suggested_item
                this.list_name = list_name
                this.list_id = list_id
                this.item_list = item_list
                if (fromSearchPlus) {
                    this.from_search_plus = true
                    this.track_name = track_name
                    this.track_category = track_category
                    this.track_brand = track_brand
                } else {
                    this.from_search_plus = false
                }
                if (tv_id != null && tv_id.isNotEmpty())
                    this.tv_id = tv_id

            }

            //track_name
            if (newProduct.track_name == null)
                newProduct.track_name = newProduct.productName
            //track_category
            if (newProduct.track_category == null)
                newProduct.track_category = newProduct.category_name
            //track_brand
            if (newProduct.track_brand == null)
                newProduct.track_brand = newProduct.productBrand

            //categoryId		from newProduct.categoryID
            val categoryID = if (TextUtils.isEmpty(newProduct.categoryID)) {
                "na"
            } else {
                newProduct.categoryID!!
            }

            //brand_id		from newProduct.brandID
            val brandID = if (TextUtils.isEmpty(newProduct.brandID)) {
                "na"
            } else {
                newProduct.brandID!!
            }

            // category names of the first four category tree levels; a failure leaves the remaining ones as "-"
            var promotionTree_1_category_name = "-"
            var promotionTree_2_category_name = "-"
            var promotionTree_0_category_name = "-"
            var promotionTree_3_category_name = "-"
            // The caller's tree is read level by level; a tree of one entry fills level 0 and
            // leaves levels 1 to 3 as "-".
            if(promotionTree!=null&&promotionTree.size>0){
                try {
                    promotionTree_0_category_name = promotionTree[0]?.category ?: "-"
                    promotionTree_1_category_name = promotionTree[1]?.category ?: "-"
                    promotionTree_2_category_name = promotionTree[2]?.category ?: "-"
                    promotionTree_3_category_name = promotionTree[3]?.category ?: "-"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val addToCartMetaData = AddToCartMetaData(
                itemList = newProduct.item_list, itemName = newProduct.track_name,
                itemBrand = newProduct.productBrand, listName = newProduct.list_name, index = newProduct.item_index,
                itemVariant = newProduct.item_variant ?: "na", itemRating = newProduct.item_rating,
                brandId = brandID, listId = newProduct.list_id,
                suggestedItem = newProduct.suggested_item, itemCategory = newProduct.track_category,
                categoryId = categoryID,
                store = newProduct.store, storeId = newProduct.storeID,
                catalogRuleDiscount = null,
                lastBrowsedCategoryL1 = promotionTree_0_category_name,
                lastBrowsedCategoryL2 = promotionTree_1_category_name,
                lastBrowsedCategoryL3 = promotionTree_2_category_name,
                lastBrowsedCategoryL4 = promotionTree_3_category_name
                )


            var promotionId = ""
            // Only a positive ruleIdForCart becomes a promotion id; 0 or below sends an empty one
            // and skips the rule-type lookup.
            if(ruleIdForCart>0){
                promotionId = ruleIdForCart.toString()
            }
            val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel!!
            var ruleType=""
            if(promotionId.length>0){
                ruleType = getExistingBagProduct(cartPlusModel,
                    promotionId.toInt(), productId)
            }


            val jsonMetaData = Gson().toJson(addToCartMetaData)
            // Unlike the other entry points, the quantity sent is the caller's, so "3" sends 3.
            var atc =  AddToCartModel(
                productId, storeId, productCategoryId, quantity!!.toInt(), jsonMetaData, promotionId
            )
            if(ruleType!=null&&ruleType.length!=0) {
                atc.ruleType=ruleType
            }
            // The promotion tree is forwarded as passed, so tagging sees every level the caller
            // gave, not a three-level copy.
            addToCartPlusAPICall(
                atc,
                listner,
                newProduct,
                keyGenderKey,
                productId,isCampaignProduct=isCampaignProduct,recommender = recommender,promotionTree = promotionTree,celebName=celebName)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Chooses the send path by login state: only a logged-in user who is not a guest goes directly
     * to addItemToCart. Everyone else goes through validateGuestCartId with an
     * AddToCartGuestCartIdValidation carrying the request, listener and tagging data, with a null
     * gender key or celebrity name turned into an empty string.
     */
    fun addToCartPlusAPICall(
        addToCartModel: AddToCartModel,
        listner: CartOperationListner,
        newProduct: MyBagItemDetails,
        genderKey: String?,
        productId: String,isCampaignProduct: Boolean,recommender: String,
        promotionTree: List<CategoryTree>?,celebName:String?
    ) {
        try {
            // Used by the guest path; the login path works out its own locale once the token check
            // succeeds.
            val locale = getLocale()
            if (preferences.isUserLogin && !preferences.isGuestUserLogin) {
                //login
                addItemToCart(addToCartModel, listner, newProduct, genderKey, productId,isCampaignProduct,recommender = recommender,promotionTree=promotionTree,celebName = celebName)
            } else {
                //guest user login
                validateGuestCartId(AddToCartGuestCartIdValidation(locale, this, addToCartModel, listner, newProduct, genderKey ?: "", productId,isCampaignProduct,recommender = recommender,promotionTree?.toMutableList(),mcelebname = celebName ?: ""))

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    //add product to cart for login user
    internal fun addItemToCart(
        postModel: AddToCartModel,
        listner: CartOperationListner, newProduct: MyBagItemDetails, genderKey: String?,
        productId: String,isCampaignProduct: Boolean,recommender: String,promotionTree: List<CategoryTree>?,celebName: String?
    ) {
        try {
            // The request is built only after validateAuthToken reports a usable token, and the
            // locale is read at that moment.
            ApiClient.validateAuthToken {
                if (it) {
                    val locale = getLocale()
                    val cartplusService =
                        ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)

                    // The reply goes to AddToCartResponseCallback together with the request,
                    // tracking data and a mutable copy of the promotion tree.
                    val call = cartplusService.addCartItem(locale, postModel)
                    call.enqueue(
                        AddToCartResponseCallback(this, listner, newProduct, genderKey ?: "", productId,isCampaignProduct,recommender = recommender,addToCartModel = postModel,categoryTree = promotionTree?.toMutableList(),mcelebname = celebName ?: "")
                    )
                } else {
                    // With a failed token check no request is sent: loading stops and a
                    // network-error toast is shown, and the listener is not called.
                    baseActivity!!.stopLoading()
                    val errorMsg = mContext.getString(R.string.network_error)
                    showToast(errorMsg)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Turns an error reply into a failed listener call. When "status" is not "200", the message
     * comes from a non-empty "message", else "error", else the message inside a "status" object.
     * Otherwise the reply is parsed as a cart, the listener is told of failure with the status
     * message, and the application cart is kept only when the HTTP code is 200.
     */
    internal fun onAddToCartPlusApiFailure(
        response: JSONObject,
        listner: CartOperationListner?
    ) {
        try {
            // Example: {"status":"400","error":"E","message":""} reports "E", while the same reply
            // with "message":"M" reports "M".
            if (response.has("status") && response.getString("status") != "200") {
                var errorMsg = ""
                if (response.has("error")) {
                    errorMsg = response.getString("error")
                }
                if (response.has("message") && response.getString(
                        "message"
                    ).isNotEmpty()
                ) {
                    errorMsg = response.getString("message")
                }
                if (errorMsg.isEmpty()) {
                    val status = response.getJSONObject("status")
                    if (status.has("message")) {
                        errorMsg = status.getString("message")
                    }
                }
                listner?.itemAddedToCartPlus(false, errorMsg, null)
            } else {
                val resultString = response.toString()
                val mGson = Gson()
                val cartPlusModel = mGson.fromJson(resultString, CartPlusModel::class.java)
                val cartModel = mGson.fromJson(resultString, JsonObject::class.java)

                // A reply without "status" calls no listener and leaves the application cart as it
                // is.
                if (cartModel.has("status")) {
                    val statusObj = HomeHelper.getJsonObject(cartModel, "status")
                    val message = DynamicAddressHelper.getKeyValue(statusObj, "message")
                    val success = DynamicAddressHelper.getKeyValue(statusObj, "success")
                    listner?.itemAddedToCartPlus(false, message, cartPlusModel)

                    if(cartPlusModel!=null){
                        if(cartPlusModel.status!=null){
                            // Only an HTTP status code of 200 keeps the parsed cart as the
                            // application cart; any other outcome clears it to null.
                            if(cartPlusModel.status!!.httpStatusCode!=null&&cartPlusModel.status!!.httpStatusCode==200){
                                CyvobexApplication.getApplication()?.cartPlusModel =cartPlusModel
                                return
                            }
                        }
                    }
                    CyvobexApplication.getApplication()?.cartPlusModel =null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listner?.itemAddedToCartPlus(false, "", null)
        }
    }


    /**
     * Handles a reply to an add request. A status with success "true" and a non-null listener
     * leads to the limit checks below; any other status, or a null listener, reports failure to
     * any listener with the status message and still stores the parsed cart app-wide.
     */
    internal fun onAddToCartPlusApiSuccess(
        response: JSONObject,
        listner: CartOperationListner?,
        newProduct: MyBagItemDetails,
        genderKey: String?,
        pId: String?,
        isCampaignProduct: Boolean,
        recommender: String?,
        addToCartModel: AddToCartModel,
        promotionTree: List<CategoryTree>?,
        celebName:String?
    ) {
        try {
            val resultString = response.toString()
            val mGson = Gson()
            val cartPlusModel = mGson.fromJson(resultString, CartPlusModel::class.java)
            //Handle Validations
            val cartModel = mGson.fromJson(resultString, JsonObject::class.java)

            // A reply without a status object is ignored: no listener call and no cart change.
            if (cartModel.has("status")) {
                val statusObj = HomeHelper.getJsonObject(cartModel, "status")
                val message = DynamicAddressHelper.getKeyValue(statusObj, "message")
                val success = DynamicAddressHelper.getKeyValue(statusObj, "success")
                if (success == "true" && listner != null) {

                    val cartPlusResponseString = Gson().toJson(cartPlusModel)
                        // Only a cart that carries cartValidations is acted on; a successful reply
                        // without them leaves the listener uncalled and the application cart
                        // unchanged.
                        if (cartPlusModel != null && cartPlusModel.data != null && cartPlusModel.data!!.cartValidations != null) {
                        // Reaching the item-count or value limit is reported as a failure with the
                        // validation message, yet the returned cart is still stored app-wide.
                        if (isCartValueItemExceeded(cartPlusModel)) {
                            listner.itemAddedToCartPlus(
                                false,
                                cartPlusModel.data!!.cartValidations!!.messageDesc,
                                cartPlusModel
                            )
                            CyvobexApplication.getApplication()?.cartPlusModel = cartPlusModel

                        } else {
                            //success case
                            addToCartEnhancedTagging(
                                cartPlusModel,
                                newProduct,
                                genderKey,
                                pId,
                                isCampaignProduct,recommender = recommender, addToCartModel = addToCartModel,promotionTree=promotionTree,celebName=celebName
                            )
                            // Everything in this try needs mContext to be a HomeActivity; with any
                            // other context the cast throws before the abandon flag and last-item
                            // fields are set, and the empty catch moves on to the listener.
                            try {
                                var home_activity = (mContext as HomeActivity)
                                // Marks the cart for abandonment tracking and records the added
                                // product's id, name, image and variant on the application.
                                preferences.setToCartAbandon(true)
                                CyvobexApplication.getApplication()?.lastItemId = newProduct.productId
                                CyvobexApplication.getApplication()?.lastItemName = newProduct.productName
                                CyvobexApplication.getApplication()?.lastItemImageUrl = newProduct.productImage
                                CyvobexApplication.getApplication()?.item_varient = newProduct.item_variant
                                home_activity.setCartPlusModel(cartPlusModel)

                            } catch (e: Exception) {

                            }

                            // The listener is called before the app-wide cart model is replaced on
                            // the next line, so a listener that reads CyvobexApplication's
                            // cartPlusModel inside the callback still sees the cart from before
                            // this add.
                            listner.itemAddedToCartPlus(true, message, cartPlusModel)
                            CyvobexApplication.getApplication()?.cartPlusModel = cartPlusModel

                        }

                    }


                } else {
                    //failure case
                    listner?.itemAddedToCartPlus(false, message, cartPlusModel)
                    // The cart from a failed reply also replaces the application cart.
                    CyvobexApplication.getApplication()?.cartPlusModel = cartPlusModel
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * True only when the cart's validations flag either the maximum item count or the maximum
     * value as exceeded; a null cart, data, validations or flags give false.
     */
    private fun isCartValueItemExceeded(cartPlusModel: CartPlusModel?): Boolean {
        if (cartPlusModel != null) {
            if (cartPlusModel.data != null) {
                if (cartPlusModel.data!!.cartValidations != null) {

                    if (cartPlusModel.data!!.cartValidations!!.exceededMaxCartItems == true || cartPlusModel.data!!.cartValidations!!.exceededMaxCartValue == true) {
                        return true
                    }

                }
            }
        }
        return false
    }

    /**
     * bundle holds event-level values and itemBundle the single item, which is attached to bundle
     * under "items" before the Firebase event. mContext must be a BaseActivity, or the cast throws
     * and nothing is tagged.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun addToCartEnhancedTagging(
        cartPlusModel: CartPlusModel,
        newProduct: MyBagItemDetails,
        genderKey: String?,
        pId: String?,
        isCampaignProduct: Boolean,recommender: String?, addToCartModel: AddToCartModel, promotionTree: List<CategoryTree>?, celebName: String?
    ) {

        try {
            var activity = mContext as BaseActivity
            // Comma-joined ids of the cart returned by the add request, later sent as cart_items
            // and used for the Insider cart attribute.
            val previousBagItemsWithoutCurrentItem = getCartItemsProductIds(cartPlusModel)

            //Bundle
            var bundle = Bundle()
            var itemBundle = Bundle()
            val array = ArrayList<Bundle>()

            // Express delivery is judged from the first item of the first collection only; an
            // empty collection or item list throws here, and the outer catch skips all tagging.
            var isExpressDelivery = false
            if (cartPlusModel != null) {
                if (cartPlusModel.data?.itemCollection?.get(0)?.items?.get(0)?.express_delivery == true) {
                    isExpressDelivery = true
                }
            }
            if(isExpressDelivery  ){
                bundle.putString("express_delivery", "true")
            }
            else{
                bundle.putString("express_delivery", "false")
            }
            // recommender is added only when it is non-empty and not the text "NULL".
            if(!recommender.isNullOrEmpty()){
                if(!TextUtils.isEmpty(recommender)&&recommender!="NULL"){

                    bundle.putString(
                        "recommender",
                        recommender
                    )
                }
            }


            itemBundle.putString(
                "product_id",
                StringUtils.commonNullCheck(newProduct.productId)
            )
            itemBundle.putString(
                "item_id",
                StringUtils.commonNullCheck(newProduct.productSKU)
            )

            // Search results report their track name, category and brand; other adds report the
            // product name, category name and brand.
            if (newProduct.from_search_plus) {
                //item_name
                itemBundle.putString(
                    "item_name",
                    StringUtils.commonNullCheck(newProduct.track_name)
                )
                //item_category
                itemBundle.putString(
                    "item_category",
                    StringUtils.commonNullCheck(newProduct.track_category)
                )
                itemBundle.putString(
                    "item_brand",
                    StringUtils.commonNullCheck(newProduct.track_brand)
                )

            } else {
                //item_name
                itemBundle.putString(
                    "item_name",
                    StringUtils.commonNullCheck(newProduct.productName)
                )
                //item_category
                itemBundle.putString(
                    "item_category",
                    StringUtils.commonNullCheck(newProduct.category_name)
                )
                itemBundle.putString(
                    "item_brand",
                    StringUtils.commonNullCheck(newProduct.productBrand)
                )

            }
            //category_id
            val categoryId = if (TextUtils.isEmpty(newProduct.categoryID))
                "na"
            else
                newProduct.categoryID
            // Empty ids are reported as "na"; the same values later fill the ProductDataAnalytic.
            bundle.putString("category_id", categoryId)


            val variant = if (newProduct.item_variant == null) "na" else newProduct.item_variant!!
            itemBundle.putString("item_variant", variant)

            //brand_id
            val brandID = if (TextUtils.isEmpty(newProduct.brandID))
                "na"
            else
                newProduct.brandID
            bundle.putString("brand_id", brandID)

            bundle.putString(
                "image_url",
                StringUtils.commonNullCheck(newProduct.productImage)
            )
            //Qty
            itemBundle.putLong("quantity", getAddedItemQty(cartPlusModel, pId!!))

            //price
            val itemPrice = java.lang.Double.valueOf(
                StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(newProduct.productPrice))
            )!!
            // The quantity above is what the returned cart holds for this product, which can
            // exceed the one unit just added. Price and the event value below both come from
            // productPrice.
            itemBundle.putDouble("price", itemPrice)

            //currency
            bundle.putString(
                "currency",
                StringUtils.commonNullCheck(Helper.getSharedHelper().currencyCode)
            )



            //list_name
            bundle.putString(
                "list_name",
                StringUtils.commonNullCheck(newProduct.list_name)
            )


            //list_id
            bundle.putString("list_id", StringUtils.commonNullCheck(newProduct.list_id))
            //item_list
            bundle.putString("item_list", StringUtils.commonNullCheck(newProduct.item_list))


            // cart_size after the item was added
            bundle.putLong(
                "cart_size",
                getCartCount(cartPlusModel)
            )
            // cart_value after the item was added
            bundle.putString(
                "cart_value",
                cartTotal(cartPlusModel)
            )

            //suggested_item
            bundle.putString(
                "suggested_item",
                StringUtils.commonNullCheck(newProduct.suggested_item)
            )


            //value
            val value = java.lang.Double.valueOf(
                StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(newProduct.productPrice))
            )
            bundle.putDouble("value", value)
            itemBundle.putString(
                "item_rating",
                StringUtils.commonNullCheck(newProduct.item_rating)
            )


            //cart_items previous [After cart synchronized i.e addToCartCall getting item ids from server side]
            bundle.putString(
                "cart_items",
                if (previousBagItemsWithoutCurrentItem == null) "na" else previousBagItemsWithoutCurrentItem
            )

            //index
            bundle.putInt(
                "index",
                Integer.parseInt(newProduct.item_index!!)
            )



            //store
            val keyGenderKey = genderKey ?: preferences.keyGenderKey
            // The store key is recomputed from the gender key, falling back to the stored one as
            // the entry points do.
            bundle.putString(
                "store",
                Helper.getStoreKey(keyGenderKey)
            )
            //store_id
            bundle.putString("store_id", newProduct.storeID)
            //store language
            var iso2Lang = "en"
            // Language is "ar" in Arabic mode, otherwise "en"; the country code is lowercased and
            // may be null.
            if (preferences.isArabicMode) {
                iso2Lang = "ar"
            }
            var country = preferences.countryCode()
            if (country != null) {
                country = country.lowercase(Locale.getDefault())
            }


            bundle.putString("store_country", country)
            bundle.putString("store_language", iso2Lang)

            // campaign push
            bundle.putBoolean("CampaignProduct", isCampaignProduct)

            // dynamic screen name
            val screName = activity.analyticsHandler.firebaseBTQAnalytics?.getmScreenName()
            // PageName is the Firebase handler's current screen name, or null when that handler is
            // missing.
            bundle.putString("PageName", screName)

            // Facebook event
            val logger = AppEventsLogger.newLogger(activity)

            // The Facebook add-to-cart event carries the SKU and currency with the parsed price as
            // its value; a failure here is logged and does not stop the events after it.
            val params = Bundle()
            params.putString("fb_content_type", "product")
            params.putString("fb_currency", preferences.currencyCode())
            params.putString("fb_content_id", newProduct.productSKU)
            try {
                logger.logEvent(
                    "fb_mobile_add_to_cart",
                    StringUtils.checkValidDoubleValue(newProduct.productPrice).toDouble(),
                    params
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {

                // Everything from here to the Insider step shares one try, so a failure in any
                // step skips all later events in it.
                val userProfilePreferences = UserProfileSharedPreferences()
                val md5Email = Helper.md5(userProfilePreferences.emailId)
                val productDataAnalytic = ProductDataAnalytic()
                productDataAnalytic.productId = newProduct.productSKU
                productDataAnalytic.name = newProduct.productName
                productDataAnalytic.category = newProduct.productName
                productDataAnalytic.variant = newProduct.item_variant
                productDataAnalytic.brand = newProduct.productBrand
                try {
                    productDataAnalytic.price =
                        activity.analyticsHandler.firebaseBTQAnalytics?.getDouble(newProduct.productPrice)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Quantity uses the available stock count; a null count or non-numeric index
                // throws into this inner catch and leaves the later fields unset.
                try {
                    productDataAnalytic.quantity = newProduct.productAvailableQty!!
                    productDataAnalytic.sku = newProduct.productSKU
                    productDataAnalytic.coupon = "na"
                    productDataAnalytic.position = Integer.parseInt(newProduct.item_index!!)
                    productDataAnalytic.url = "na"
                    productDataAnalytic.image_url = newProduct.productImage
                    productDataAnalytic.categoryId = categoryId
                    productDataAnalytic.brandId = brandID

                } catch (e: Exception) {

                    e.printStackTrace()
                }

                // Snapchat add-to-cart event
                var IDf: String? = userProfilePreferences.getIDF()
                if (IDf != null && IDf.length != 0) {
                    IDf = activity.analyticsHandler.firebaseBTQAnalytics?.getIDfForSNAPCAPI(IDf)
                } else {
                    IDf = ""
                }
                var mail: String? = userProfilePreferences.emailId
                if (mail != null && mail.length != 0) {
                    mail = activity.analyticsHandler.firebaseBTQAnalytics?.getEmailForSNAPCAPI(mail)
                    if (mail == null) {
                        mail = ""
                    }
                } else {
                    mail = ""
                }
                var phone: String? = userProfilePreferences.mobileNo
                if (phone == null) {
                    phone = ""
                }
                if (phone.length != 0) {
                    phone =
                        activity.analyticsHandler.firebaseBTQAnalytics?.getPhoneForSNAPCAPI(phone)
                    if (phone == null)
                        phone = ""
                }
                val snapbundle = Bundle()
                snapbundle.putString("timestamp", System.currentTimeMillis().toString())
                if (IDf != null && IDf.length != 0)
                    snapbundle.putString("mobile_ad_id", IDf)


                if (phone != null && phone.length != 0)
                    snapbundle.putString("phone_number_hashed", phone)

                if (mail != null && mail.length != 0)
                    snapbundle.putString("email_hashed", mail)
                if (CyvobexApplication.getApplication()?.cartPlusModel != null) {

                    val data = CyvobexApplication.getApplication()?.cartPlusModel?.data
                    if (data != null) {
                        val itemsCount = CyvobexApplication.getApplication()?.cartPlusModel?.data!!.itemsCount
                    }
                }


                  // number_of_items is set to "1" only when the returned cart holds this product.
                  val addedItemQty = getAddedItemQty(cartPlusModel!!, pId!!)

                if (addedItemQty > 0) {
                    //itemAlreadyInCart
                    snapbundle.putString("number_of_items", "1")
                }

                // item_ids
                if (newProduct.productId != null && newProduct.productId!!.length != 0)
                    snapbundle.putString("item_ids", newProduct.productId)


                // price
                if (newProduct.productPrice != null && newProduct.productPrice!!.length != 0)
                    snapbundle.putString("price_snap", newProduct.productPrice)

                // The hashed IP is added only when the Firebase handler has a non-empty one.
                if (activity.analyticsHandler.firebaseBTQAnalytics?.hashedIpAddress != null
                    && activity.analyticsHandler.firebaseBTQAnalytics?.hashedIpAddress!!.isNotEmpty()
                ) {

                    snapbundle.putString(
                        "ip_address",
                        activity.analyticsHandler.firebaseBTQAnalytics?.hashedIpAddress
                    )
                }
                snapbundle.putString("currency", Helper.getSharedHelper().currencyCode)

                //item_category
                if (newProduct.from_search_plus) {
                    // Category follows the same search-plus choice as the Firebase item, and is
                    // added only when non-empty.
                    if (newProduct.track_category != null && newProduct.track_category!!.isNotEmpty()) {

                        snapbundle.putString("item_category", newProduct.track_category)
                    }
                } else {
                    if (newProduct.category_name != null && newProduct.category_name!!.isNotEmpty())
                        snapbundle.putString("item_category", newProduct.category_name)
                }

                activity.analyticsHandler.firebaseBTQAnalytics?.addToCartSnapChat(snapbundle)


                // The item bundle is attached under "items" only now, after the Snapchat event,
                // just before the Firebase event.
                array.add(itemBundle)
                bundle.putParcelableArrayList("items", array)


                activity.analyticsHandler.firebaseBTQAnalytics?.addToCartEventTracking(
                    bundle,promotionTree
                )

                // product_id is put on the event bundle after the Firebase event, so only the
                // Adjust, Insider and product-ids steps below see it.
                if (newProduct.productId != null && newProduct.productId!!.isNotEmpty()) {
                    bundle.putString("product_id", newProduct.productId)
                }
                // The Adjust event data is mapped from the finished bundle and then given the
                // cart, request, screen name and user data; the !! needs the Firebase handler to
                // exist, or this try ends here.
                val addToCartEventData =
                    AddToCartEventData().mapBundleToAddToCartEventData(bundle,promotionTree)


                var isCampaignProductText=isCampaignProduct.toString()
                addToCartEventData.mapParamsToAddToCartEventData(cartPlusModel, newProduct, keyGenderKey,
                    bundle,
                    isCampaignProductText,
                    activity.analyticsHandler.firebaseBTQAnalytics!!.getmScreenName(),recommender ?: "", addToCartEventData,userPreference,preferences,
                    addToCartModel,celebName)
                activity.analyticsHandler.adjustAnalytics?.addToCartAdjustEventTracking(addToCartEventData)

                // Insider and BTQ analytics
                val itemAddedToCartEventModel=ItemAddedToCartEventModel.ItemAddedToCartEventMapper.mapToBundle(bundle,promotionTree,cartPlusModel,newProduct,recommender)

                // Insider and BTQ only get a product id that is not blank and not the text "null";
                // BTQ also needs it to parse as an Int, so "12345" is sent but "AB-1" is not.
                if (!itemAddedToCartEventModel?.productId.isNullOrBlank() &&
                    itemAddedToCartEventModel?.productId!="null") {
                    activity.analyticsHandler.insiderAnalytics?.trackAddCart(itemAddedToCartEventModel)
                    val productId = itemAddedToCartEventModel!!.productId?.takeIf { it.isNotBlank() }
                    val quantity = itemAddedToCartEventModel.quantity

                    productId?.toIntOrNull()?.let {
                        activity.analyticsHandler.btqAnalytics?.trackProductAddedToCart(
                            it,
                            quantity,
                            ""
                        )
                    }
                }

                // Runs last and reads cart_items from the bundle to set the Insider cart
                // attribute.
                setProductIdsProperty(bundle)


            } catch (e: Exception) {
                e.printStackTrace()

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }




    // Returns the cart quantity of the first item matching productId, 0 if none
    fun getAddedItemQty(cartModelResponse: CartPlusModel, productId: String): Long {
        // Collections are searched in order and the first match wins, so a product present in two
        // collections reports the first one's quantity.
        val collectionList = cartModelResponse.data?.itemCollection
        if (collectionList != null) {
            for (item in collectionList) {
                if (item != null && item.items!!.isNotEmpty())
                    for (item2 in item.items!!) {
                        if (item2.product_id == productId) {
                            return item2.qty.toLong()
                        }

                    }
            }
        }

        return 0
    }

    /**
     * Returns the server's grand total text as it is, or "0" when the cart has no data or total.
     */
    fun cartTotal(cartModelResponse: CartPlusModel): String {
        val totalCartAmount = cartModelResponse.data?.grandTotal
        if (totalCartAmount != null) {
            return totalCartAmount
        }
        return "0"
    }

    /**
     * Flattens the items of all collections in order and returns the first with the given product
     * id, so a null id matches an item whose product_id is null. No match, missing data or an
     * exception give null.
     */
    fun findCartItem(cartModelResponse: CartPlusModel, productId: String?): Item? {
        try {
            val collectionList = cartModelResponse.data?.itemCollection
            if (collectionList != null) {
                var items = ArrayList<Item>()
                for (collection in collectionList) {
                    items.addAll(collection.items!!)
                }
                for (item in items) {
                    if (item.product_id == productId) {
                        return item
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Uses the server's itemsCount, not a count of items in the collections; it returns 0 only
     * when data or itemCollection is null, and a null itemsCount throws to the caller.
     */
    fun getCartCount(cartModelResponse: CartPlusModel): Long {

        return if (cartModelResponse.data?.itemCollection != null) {
            val itemsCount = cartModelResponse.data!!.itemsCount!!
            itemsCount.toLong()
        } else
            0
    }

    /**
     * Joins every item's product id with commas in collection order, skipping null collections, so
     * items 11, 12 and 13 give "11,12,13". Missing data, an empty cart or an exception give an
     * empty string.
     */
    fun getCartItemsProductIds(model: CartPlusModel): String {
        var ids = ""
        try {
            if (model.data != null && model.data!!.itemCollection != null) {
                var stringBuilder: StringBuilder? = null

                for (collection in model.data!!.itemCollection!!) {
                    if (collection == null) continue
                    val items: List<Item> = collection.items!!
                    for (item in items) {
                        if (stringBuilder == null) {
                            stringBuilder = StringBuilder(item.product_id)
                        } else {
                            stringBuilder!!.append(",")
                            stringBuilder.append(item.product_id)
                        }
                    }

                }
                if (stringBuilder == null) {
                    return ""
                } else if (stringBuilder!!.isEmpty()) {
                    return ""
                }
                return stringBuilder!!.toString()
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ids
    }

    /**
     * Joins SKUs with commas in collection order. With no items it returns an empty string.
     */
    fun getCartItemsSKUIds(cartModelResponse: CartPlusModel): String {
        var stringBuilder: StringBuilder? = null
        var productSKUs = ""
        try {
            if (cartModelResponse != null && cartModelResponse.data != null && cartModelResponse.data!!.itemCollection != null) {
                for (collection in cartModelResponse.data!!.itemCollection!!) {
                    if (collection == null) continue
                    val items: List<Item> = collection.items!!
                    for (item in items) {
                        if (stringBuilder == null) {
                                stringBuilder = StringBuilder(item.sku)
                            } else {
                                stringBuilder!!.append(",")
                                stringBuilder!!.append(item.sku)
                            }
                    }
                }
            }
            productSKUs = stringBuilder?.toString() ?: ""

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ""

        }

        return productSKUs
    }

    /**
     * Returns the has_notification validation flag of the first item with this product id; a null
     * cart, missing data or no match give false.
     */
    fun getHasNotification(productId:String, model: CartPlusModel?):Boolean{

        if (model != null) {
            if (model.data != null) {
                if (model.data!!.itemCollection != null) {
                    for (collection in model.data!!.itemCollection!!) {
                        if (collection == null) continue
                        val items: List<Item> = collection.items!!
                        for (item in items) {
                            if (item.product_id == productId) {
                               return  item.item_validations.has_notification
                            }
                        }
                    }
                }
            }
        }
        return false
    }


    // Fetches a guest cart id (guest users only)
    fun getGuestCartToken(tokenValidation: GuestCartIdValidation) {
        try {
            val call = ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                .getGuestCartToken()
            call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                        instance: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // HTTP errors, JSON or read errors and network failures all report false
                        // to the validation callback.
                        if (response.isSuccessful) {
                            try {
                                val resultString = response.body()!!.string()
                                val result = JSONObject(resultString)
                                val mGson = Gson()
                                val cartModel = mGson.fromJson(
                                    result.toString(),
                                    CartPlusModel::class.java
                                )
                                // The id is written only over an empty stored value; the result
                                // reports whether the reply carried an id at all.
                                if (cartModel.data != null && cartModel.data!!.guestCartId != null) {
                                    if (preferences.guestCartId != null && preferences.guestCartId!!.isEmpty()) {
                                        preferences.guestCartId = cartModel.data!!.guestCartId!!
                                    }

                                    tokenValidation.guestCartIdValidationResult(true)
                                } else {
                                    tokenValidation.guestCartIdValidationResult(false)
                                }
                            } catch (ex: JSONException) {
                                tokenValidation.guestCartIdValidationResult(false)
                                ex.printStackTrace()
                            } catch (ex: IOException) {
                                tokenValidation.guestCartIdValidationResult(false)
                                ex.printStackTrace()
                            }
                        } else {

                            tokenValidation.guestCartIdValidationResult(false)
                        }
                    }

                    override fun onFailure(instance: Call<ResponseBody>, t: Throwable) {
                        tokenValidation.guestCartIdValidationResult(false)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * A non-empty stored guest cart id reports success at once, on the calling thread; otherwise
     * the result arrives later from getGuestCartToken's callback.
     */
    fun validateGuestCartId(
        tokenValidation: GuestCartIdValidation
    ) {
        try {
            if (preferences.guestCartId != null && preferences.guestCartId!!.isNotEmpty()) {
                tokenValidation.guestCartIdValidationResult(true)
            } else {
                getGuestCartToken(tokenValidation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns an unsent call for the cart: the login cart service for logged-in non-guest users,
     * otherwise the guest cart items call with the stored guest cart id. The caller must enqueue
     * or execute it.
     */
    fun getCartApi(preferences: UserSharedPreferences): Call<ResponseBody> {
        val locale = getLocale()
        if (preferences.isUserLogin && !preferences.isGuestUserLogin) {//Login User Call
            val call =
                ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
                    .getCartItems(locale)
            return call
        } else {
            val call =
                ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                    .getGuestCartItems(locale, preferences.guestCartId)
            return call
        }
    }

    /**
     * Builds "language-country" such as "ar-sa" or "en-ae"; with no stored country code the text
     * ends in "-null".
     */
    fun getLocale(): String {
        val currentLang = if (preferences.isArabicMode) "ar" else "en"
        val country = preferences.countryCode()?.lowercase(Locale.getDefault())
        return "$currentLang-$country"
    }

    /**
     * Routes one migrated item: users who are not logged in go through guest cart id validation
     * with a MigrationGuestCartIdValidation, logged-in users straight to the login path. Only the
     * login flag is checked here, not the guest flag.
     */
    private fun cartPlusMigrationApiCall(
        postModel: AddToCartModel,
        isLast: Boolean,
        activity: HomeActivity
    ) {
        try {
            val locale = getLocale()
            if (!preferences.isUserLogin) {
                // not logged in
                validateGuestCartId(MigrationGuestCartIdValidation(locale,this, postModel, isLast, activity))

            } else {
                cartPlusMigrationLoginUserApiCall(postModel, isLast, activity)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends one item with putItemAuth once the token is valid and hands isLast to
     * MigrationLoginResponseCallback; a failed token check sends nothing and reports nothing.
     */
    internal fun cartPlusMigrationLoginUserApiCall(
        postModel: AddToCartModel,
        isLast: Boolean,
        activity: HomeActivity
    ) {
        try {
            ApiClient.validateAuthToken {
                if (it) {
                    val locale = getLocale()
                    val cartplusService =
                        ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)

                    val call = cartplusService.putItemAuth(locale, postModel)
                    call.enqueue(
                        MigrationLoginResponseCallback(isLast, activity,this, postModel)
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //For Guest User (get data from DataBase and send data to server)
    fun doCartMigration(preferences: UserSharedPreferences, activity: HomeActivity) {
        // Replays each locally stored guest bag item as its own request, then turns the migration
        // flag off right after the loop. Items without a product id are skipped, and isLast is
        // true only for the item at the final index.
        try {
            val myBagLocalSql = MyBag()
            var cartBag = myBagLocalSql.getCartItemsForNotLoginUser(CyvobexApplication.getApplication()?.applicationContext!!)


            if (cartBag != null && cartBag.size > 0) {

                val cartBagDetails =
                    cartBag
                var isLastItem = false
                val count = cartBagDetails.size
                for (indx in 0 until count) {

                    val data =
                        cartBagDetails.get(indx)
                    val itemVariant = data.item_variant

                    var storeId: String
                    // Here storeId is taken from productCategory when it is non-empty and not "0",
                    // and promotionId from tv_id; they fill the request's third and second places
                    // below.
                    if (data.productCategory != null && data.productCategory!!.isNotEmpty() && data.productCategory != "0") {
                        storeId = data.productCategory!!
                    } else {
                        storeId = ""
                    }

                    var promotionId: String
                    if (data.tv_id.isNullOrEmpty()) {
                        promotionId = ""
                    } else {
                        promotionId = data.tv_id!!
                    }
                    if (indx == count - 1)
                        isLastItem = true
                    if (data.productId == null || data.productId!!.isEmpty()) {

                        continue

                    }

                    //Add meta data
                    var itemCategoryId = data.categoryID
                    val categoryId = if (TextUtils.isEmpty(itemCategoryId)) {
                        "na"
                    } else {
                        itemCategoryId
                    }
                    val variant = if (itemVariant == null) "na" else itemVariant
                    var itemBrandId = data.brandID
                    val brandId = if (TextUtils.isEmpty(itemBrandId)) {
                        "na"
                    } else {
                        itemBrandId
                    }
                    val addToCartMetaData = AddToCartMetaData(
                        itemList = data.item_list, itemName = data.productName,
                        itemBrand = data.productBrand, listName = data.list_name, index = data.item_index,
                        itemVariant = variant, itemRating = data.item_rating,
                        brandId = brandId, listId = data.list_id,
                        suggestedItem = data.suggested_item, itemCategory = data.track_category,
                        categoryId = categoryId,
                        store = data.store, storeId = data.storeID,
                        catalogRuleDiscount = null,
                        lastBrowsedCategoryL1 = "-",
                        lastBrowsedCategoryL2 = "-",
                        lastBrowsedCategoryL3 = "-",
                        lastBrowsedCategoryL4 = "-"
                    )

                    val jsonMetaData = Gson().toJson(addToCartMetaData)
                    // Quantity is the stored productQty; a null one throws, which ends the whole
                    // migration through the catch before the flag is cleared.
                    val postModel =  AddToCartModel(
                        data.productId.toString(), promotionId, storeId, data.productQty!!.toInt(), jsonMetaData, ""
                    )



                    cartPlusMigrationApiCall(
                        postModel,
                        isLastItem,
                        activity
                    )


                }

                preferences.setCartPlusMigration(false)

            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Requests an order summary once the auth token is valid and hands the reply to
     * OrderSummaryCallback with all inputs. Gift cards take priority over pre-orders, which take
     * priority over the normal cart; guests and logged-in users use different services.
     */
    fun getOrderSummary(
        listner: PaymentOptionListner?,
        isGiftCard: Boolean,
        requestGiftCard: RequestGiftCardOrderSummary,
        isSkipTabbyCalled: Boolean,
        isSkipTamaraCalled: Boolean,
        walletAmount: Float,
        vocherCode: String,
        isPreOrder: Boolean,
        preorderData: RequestPreorderSummaryModel,
        slot: Slot?
    ) {

        try {
            ApiClient.validateAuthToken {
                if (it) {
                    val locale = getLocale()
                    // Country info supplies the Tabby and Tamara pre-scoring switches and the
                    // comma-separated lists of payment methods to exclude.
                    val country = MyBag().saveCurrentCuntryInfo()
                    val cartplusService =
                        ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java)
                    var call: Call<ResponseBody>
                    if (isGiftCard) {
                        call = cartplusService.getOrderSummaryDataGiftCard(locale, requestGiftCard)
                    } else if (isPreOrder) {
                        if (preferences.isGuestUserLogin) {
                            val cartplusService =
                                ApiClient.getCheckoutPDPQuantityt()
                                    .create(CyvobexApiServices::class.java)
                            call = cartplusService.getOrderSummaryDataPreOrderGuest(
                                locale,
                                preorderData
                            )
                        } else
                            call =
                                cartplusService.getOrderSummaryDataPreOrder(locale, preorderData)
                    } else {
                        if (preferences.isGuestUserLogin) {

                            val cartplusService =
                                ApiClient.getCheckoutGuestUser().create(
                                    CyvobexApiServices::class.java
                                )
                            val excludedPaymentMethods = ArrayList<String>()
                            // Exclusions apply only when a provider's pre-scoring is on and not
                            // skipped. Example: Tabby on and not skipped with list "a,b", Tamara
                            // skipped, excludes a and b; if neither applies, the request form
                            // without exclusions is sent. Lists from both providers are appended
                            // without de-duplication.
                            if ((!isSkipTabbyCalled && country != null && country.tabbyPreScoringEnabled) || (!isSkipTamaraCalled && country != null && country.tamaraPreScoringEnabled)) {
                                if (!isSkipTabbyCalled && country.tabbyPreScoringEnabled && !TextUtils.isEmpty(
                                        country.excludedPaymentMethods
                                    )
                                ) {
                                    val excludeArray =
                                        country.excludedPaymentMethods?.split(",")
                                    if (excludeArray!!.size > 0) {
                                        excludedPaymentMethods.addAll(excludeArray)
                                    }
                                }
                                if (!isSkipTamaraCalled && country.tamaraPreScoringEnabled && !TextUtils.isEmpty(
                                        country.tamaraExcludedPaymentMethods
                                    )
                                ) {
                                    val excludeArray =
                                        country.tamaraExcludedPaymentMethods?.split(",")
                                    if (excludeArray!!.size > 0) {
                                        excludedPaymentMethods.addAll(excludeArray)
                                    }
                                }
                                call = cartplusService.getOrderSummaryDataGuest(
                                    locale,
                                    RequestGuestOrderSummary(
                                        preferences.guestCartId,
                                        userPreference.emailId,
                                        excludedPaymentMethods.toTypedArray(),
                                        vocherCode,walletAmount,slot
                                    )
                                )
                            } else {
                                call = cartplusService.getOrderSummaryDataGuest(
                                    locale,
                                    RequestGuestOrderSummary(
                                        preferences.guestCartId,
                                        userPreference.emailId,
                                        vocherCode,walletAmount,slot
                                    )
                                )
                            }
                        } else {
                            // Same exclusion rules as the guest branch, sent as
                            // RequestLoginOrderSummary without the guest cart id and email.
                            val excludedPaymentMethods = ArrayList<String>()
                            if ((!isSkipTabbyCalled && country != null && country.tabbyPreScoringEnabled) || (!isSkipTamaraCalled && country != null && country.tamaraPreScoringEnabled)) {
                                if (!isSkipTabbyCalled && country.tabbyPreScoringEnabled && !TextUtils.isEmpty(
                                        country.excludedPaymentMethods
                                    )
                                ) {
                                    val excludeArray =
                                        country.excludedPaymentMethods?.split(",")
                                    if (excludeArray!!.size > 0) {
                                        excludedPaymentMethods.addAll(excludeArray)
                                    }
                                }
                                if (!isSkipTamaraCalled && country.tamaraPreScoringEnabled && !TextUtils.isEmpty(
                                        country.tamaraExcludedPaymentMethods
                                    )
                                ) {
                                    val excludeArray =
                                        country.tamaraExcludedPaymentMethods?.split(",")
                                    if (excludeArray!!.size > 0) {
                                        excludedPaymentMethods.addAll(excludeArray)
                                    }
                                }
                                call = cartplusService.getOrderSummaryData(
                                    locale,
                                    RequestLoginOrderSummary(
                                        excludedPaymentMethods.toTypedArray(),
                                        walletAmount,vocherCode,slot
                                    )
                                )
                            } else {
                                call = cartplusService.getOrderSummaryData(
                                    locale,
                                    RequestLoginOrderSummary(
                                        walletAmount,vocherCode,slot
                                    )
                                )
                            }
                        }
                    }



                    // The skip flags, wallet amount, voucher, pre-order data and slot are all
                    // passed on, so OrderSummaryCallback holds the full request.
                    call.enqueue(
                        OrderSummaryCallback(
                            listner,
                            this,
                            isGiftCard,
                            requestGiftCard,
                            isSkipTabbyCalled, isTamaraPreScore = isSkipTamaraCalled,
                            walletAmount,vocherCode,isPreOrder,preorderData,slot
                        )
                    )

                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Logs the user into Insider with email and phone identifiers, then sets cart_product_ids from
     * the bundle's comma-joined cart_items. Blank ids give an array holding the text "null";
     * otherwise ids are trimmed and empty parts dropped, so " 11, ,12" gives [11, 12].
     */
    private fun setProductIdsProperty(bundle: Bundle) {
        try {


            val ids = bundle.getString("cart_items")

            var firstName = userPreference.firstName
            var lastName = userPreference.lastName
            var phone = userPreference.mobileNo

            var email = userPreference.emailId
            val user=Insider.Instance.currentUser

            var insiderIdentifiers= InsiderIdentifiers()


            // Email goes through safe, so a blank or "na" email is sent as "na".
            if(email!=null)
            {
                insiderIdentifiers.addEmail(safe(email))
            }

            if(phone!=null&&!phone.isBlank()){
                // Only a non-blank phone is added, after getMobileNumberWithCountryIsd formats it
                // with the stored preferences.
                insiderIdentifiers.addPhoneNumber(InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(preferences,phone))
            }


            // The cart attribute is set inside the login callback, so it is written only after
            // Insider has handled the identifiers.
            user.login(
                insiderIdentifiers
            ) { _ ->
                var arr:Array<String>?=null
                try {
                    arr=   if (ids.isNullOrBlank()) arrayOf("null") else ids.split(",").map { it.trim() }.filter { it.length > 0 }.toTypedArray()

                }catch (ex:Exception){
                    ex.printStackTrace()
                }
                user.setCustomAttributeWithArray("cart_product_ids",
                  arr)

                Log.d("TAG","product_ids_fromcartplushelper="+arr)
            }

        }
        catch (ex:Exception){
            ex.printStackTrace()
        }

    }


    /**
     * Returns "na" for null, blank or any case of "na", and the value unchanged otherwise.
     */
    fun safe(value: String?): String {
        return if (value.isNullOrBlank() || value.equals(
                "na",
                ignoreCase = true
            )
        ) null ?: "na" else value
    }



    /**
     * Inflates toast_layout with the application context held by the Facebook SDK and shows the
     * message in the helper's rounded light font.
     */
    fun showToast(message: String?) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val inflater = LayoutInflater.from(FacebookSdk.getApplicationContext())
        val layout: View = inflater.inflate(R.layout.toast_layout, null)
        val tvMessage = layout.findViewById<TextView>(R.id.tvMessage)!!
        tvMessage.text = message
        tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        val displayMetrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        // The toast sits at the bottom across the full width, lifted by the screen height divided
        // by 13.75, so a 2520 px tall screen gives 183 px.
        val px = displayMetrics.heightPixels / 13.75
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, px.toInt())
        toast.view = layout
        toast.show()
    }

    companion object{

        /**
         * Finds the add-more-items collection whose discount rule id equals the given id, then
         * returns the rule_type of its first item with this product id. No collections, no
         * matching promotion or no such item give an empty string.
         */
        @JvmStatic
        fun getExistingBagProduct(cart: CartPlusModel, largestPromotionId: Int, productId: String): String {

                val itemCollection: List<ItemCollection>? = cart.data?.itemCollection
                if (!itemCollection.isNullOrEmpty()) {
                    val addToBagPromotionData = getPromotionDataFromRuleId(itemCollection, largestPromotionId)
                    if (addToBagPromotionData?.addMoreItems != null) {
                        addToBagPromotionData.items?.filter {
                            it.product_id.equals(productId)
                        }?.run {
                            if (isNotEmpty()) return this[0].rule_type
                        }
                    }
                }

            return ""

        }


        /**
         * Returns the first collection that has addMoreItems and a discount rule id equal to
         * ruleId, or null when the list is empty or nothing matches. The !== comparisons with null
         * act as plain null checks.
         */
        @JvmStatic
        fun getPromotionDataFromRuleId(itemCollection: List<ItemCollection>, ruleId: Int): ItemCollection? {

            return if (itemCollection.isNullOrEmpty()) null else
                itemCollection.find {
                    (it.addMoreItems!==null) && (it.discount?.ruleId!==null && it.discount?.ruleId==ruleId)
                }
        }




        //Function for Add to bag promotion
        @JvmStatic
        fun getAddToBagPromotionType(cart: CartPlusModel, largestPromotionId: Int): AddToBagPopupType {

            // For the promotion with this rule id, an applied count of 0 gives INCOMPLETE and a
            // positive count COMPLETE; a null or negative count, no matching promotion or an empty
            // cart give DEFAULT.
            val itemCollection: List<ItemCollection>? = cart.data?.itemCollection
            if (!itemCollection.isNullOrEmpty()) {
                val addToBagPromotionData = getPromotionDataFromRuleId(itemCollection, largestPromotionId)
                if (addToBagPromotionData?.addMoreItems != null) {
                    addToBagPromotionData.addMoreItems?.applied?.run {
                    if (this == 0) return AddToBagPopupType.INCOMPLETE
                    else if (this > 0) return AddToBagPopupType.COMPLETE
                }
                }
            }
            return AddToBagPopupType.DEFAULT

        }


        /**
         * Returns the matching promotion's addMoreItems, or null when the cart has no collections
         * or no add-more-items promotion with this rule id.
         */
        @JvmStatic
        fun getAddMoreItemPromotionFromRuleId(cart: CartPlusModel, largestPromotionId: Int): AddMoreItems? {

            val itemCollection: List<ItemCollection>? = cart.data?.itemCollection
            if (!itemCollection.isNullOrEmpty()) {
                val addToBagPromotionData = getPromotionDataFromRuleId(itemCollection, largestPromotionId)
                if (addToBagPromotionData?.addMoreItems != null)
                    return addToBagPromotionData.addMoreItems
            }
            return null

        }


        /**
         * Text form of the same applied-count rule: 0 gives "INCOMPLETE", above 0 "COMPLETE",
         * anything else "DEFAULT"; a null applied count throws on the !! and the empty catch
         * leaves "DEFAULT".
         */
        @JvmStatic
        public fun getMyBagBackgroundType(addMoreItems: AddMoreItems): String {
            var type = "DEFAULT"
            try {
                addMoreItems?.run {
                    if (this.applied != null && this.applied == 0)
                        type = "INCOMPLETE"
                    else if (this.applied!! > 0)
                        type = "COMPLETE"
                }
            } catch (ex: Exception) {
            }
            return type
        }



    }


}

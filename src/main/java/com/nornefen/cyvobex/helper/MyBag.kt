/*
 * MyBag gathers cart, wishlist, country-settings and search-history operations behind one object.
 * Each country-settings reader parses the country list JSON held in UserSharedPreferences with
 * Gson, then searches the gcc, common and global groups in that order and answers from the first
 * country whose code matches. Each reader has its own fallback value. Cart additions are handed to
 * a new CartPlusHelper. Wishlist and search-history storage runs through helper functions, either
 * launched on GlobalScope without waiting or wrapped in runBlocking so the caller's thread waits
 * for the answer. Network work builds Retrofit calls and enqueues them with callback objects.
 * mContext is shared mutable state: it starts as the application context, several methods
 * overwrite it with the context they are given, and showToast and createOrderNew read whichever
 * one was set last.
 */
package com.nornefen.cyvobex.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.AllCountry
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.apicalls.response.Validation
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.data.BundleProducts
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.CreateOrderProduct
import com.nornefen.cyvobex.model.DeleteWishListResponse
import com.nornefen.cyvobex.model.RemoveCartRequest
import com.nornefen.cyvobex.model.WishListItem
import com.nornefen.cyvobex.model.payment.PostNewOrder
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import com.nornefen.cyvobex.reporting.insider.model.nullIfBlankOrNa
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
import com.useinsider.insider.InsiderUser
import java.io.IOException
import java.sql.SQLException
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no cart or wishlist data itself. Apart from mContext, every answer is read again from
 * preferences, the application's cart model or storage on each call, so separate instances see the
 * same data.
 */
class MyBag {
    var message: String = "nothing"
    /**
     * Set to the application context in init and replaced by the context passed to
     * getAllcartitems, deleteFromWishList, deleteWishListItem, getWishListItemId,
     * getWishListEntityId and the search-deletion methods. If one of those receives an activity,
     * later toasts and the device-name lookup use that activity until another such call replaces
     * it.
     */
    var mContext: Context
    /**
     * Supplies the current country code, the cached country list JSON, the guest-login flag and
     * the Arabic-mode flag that the lookups and order methods depend on.
     */
    private val preferences: UserSharedPreferences

    init {
        // CyvobexApplication.application must be set before MyBag is constructed, otherwise the
        // !! throws.
        mContext = CyvobexApplication.application!!.applicationContext
        preferences = UserSharedPreferences()
    }

    /**
     * Pushes the user's wishlist product ids to the Insider SDK as the custom array attribute
     * "wishlist_product_ids". It first logs the current user in, using the stored profile email
     * when there is one. The ids are trimmed and blanks are dropped. When no usable id remains, a
     * one-element sentinel array holding the text "null" stands in for the list.
     */
    fun setWishListIdsProperty(listOfIds: List<String?>?) {
        // normalize product ids -> Array<String> for SDK
        val userWishAddedIds: Array<String> = try {
            when {
                // A null list maps to the sentinel rather than to an empty array, so the SDK
                // always receives at least one element.
                listOfIds == null -> arrayOf("null")
                else -> {
                    // Trims each id and drops nulls and empty results. For example, [" 12 ", null,
                    // "  ", "7"] becomes ["12", "7"], while [null, " "] filters down to nothing
                    // and falls through to the sentinel.
                    val filtered = listOfIds
                        .asSequence()
                        .mapNotNull { it?.trim() }
                        .filter { it.isNotEmpty() }
                        .toList()
                    if (filtered.isEmpty()) arrayOf("null") else filtered.toTypedArray()
                }
            }
        } catch (e: Exception) {
            // Any failure while normalizing also yields the sentinel, so the SDK calls below still
            // run.
            e.printStackTrace()
            arrayOf("null")
        }

        try {
            val insider = Insider.Instance
            val currentUser: InsiderUser = insider.currentUser
            val email: String? = UserProfileSharedPreferences().emailId
            val identifiers = InsiderIdentifiers()
            // The email identifier is added only when the stored email is non-blank. Otherwise
            // login is called with an empty InsiderIdentifiers.
            if (!email.isNullOrBlank()) identifiers.addEmail(email)

            // The login callback only writes log lines. The attribute calls below are issued
            // straight after login is called, not from inside this callback.
            currentUser.login(identifiers) { _ ->
                try {
                    if (userWishAddedIds.isEmpty()) {
                        Log.d("InsiderAttr", "wishlist cleared (no product ids)")
                    } else {
                        Log.d("InsiderAttr", "wishlist_product_ids=${Arrays.toString(userWishAddedIds)}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Real ids are written as the attribute. Only the exact sentinel ["null"] counts as
            // cleared; an array holding "null" beside other ids is still treated as real ids.
            if (userWishAddedIds.isNotEmpty() && !(userWishAddedIds.size == 1 && userWishAddedIds[0] == "null")) {
                currentUser.setCustomAttributeWithArray("wishlist_product_ids", userWishAddedIds)
            } else {
                // For the sentinel case the SDK is told the wishlist was cleared. The attribute is
                // then still overwritten with ["null"], so both branches leave the attribute set.
                insider.wishlistCleared()
                Log.d("TAG", "wishlist_clear_called=${Arrays.toString(userWishAddedIds)}")
                currentUser.setCustomAttributeWithArray("wishlist_product_ids", userWishAddedIds)
            }
            Log.d("TAG", "wishlist_product_ids_delete=${Arrays.toString(userWishAddedIds)}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Forwards a brand product to CartPlusHelper.addToMyBagItem. activity, product,
     * cartPlusTransferDataListener and isRecipeProduct must be non-null: each is unwrapped with
     * !!, and nothing here catches the resulting NullPointerException.
     */
    fun addToMyBagItem(activity: Context?, product: BrandProduct?, qty: String?, sessionId: String?, cartPlusTransferDataListener: CartOperationListner?, sequence: Int, productCount: String?, mCelebName: String?, giftcardDetail: String?, mPDPSectionType: String?, pdp_tag_name: String?, isExplodableProduct: Boolean, isRecipeProduct: Boolean?, mcelebname: String) {
        // A new helper is made for every call, so no cart state carries over between additions
        // through this object.
        val cartPlusHelper = CartPlusHelper()
        cartPlusHelper.addToMyBagItem(activity!!, product!!, qty, sessionId, cartPlusTransferDataListener!!, sequence, productCount, mCelebName, giftcardDetail, mPDPSectionType, pdp_tag_name, isExplodableProduct, isRecipeProduct!!, "")

    }

    /**
     * Banner overload of the cart addition. It has no explodable flag, and its nullable arguments
     * are unwrapped with !! under the same uncaught-exception rule as the brand-product overload.
     */
    fun addToMyBagItem(activity: Context?, product: Banner?, qty: String?, sessionId: String?, cartPlusTransferDataListener: CartOperationListner?, sequence: Int, productCount: String?, mCelebName: String?, giftcardDetail: String?, mPDPSectionType: String?, pdp_tag_name: String?, isRecipeProduct: Boolean?) {
        val cartPlusHelper = CartPlusHelper()
        cartPlusHelper.addToMyBagItem(activity!!, product!!, qty, sessionId, cartPlusTransferDataListener!!, sequence, productCount, mCelebName, giftcardDetail, mPDPSectionType, pdp_tag_name, isRecipeProduct!!)
    }

    /**
     * Hands a fully described product to CartPlusHelper.addToMyBagSql. It first normalizes the
     * list and price arguments so the helper gets non-null values where it needs them.
     */
    fun addToMyBagSql(context: Context?, productImage: String?, productName: String?, iservice: String?,
                      isptodoc: String?, priceDetails: String?, qty: String?, scityname: String?,
                      szoneid: String?, productType: String?,
                      sparentid: String?, sku: String?, ptcStartAT: String?, ptcLapseTime: String?,
                      giftcardDetail: String?,
                      cartPlusTransferDataListener: CartOperationListner?, sbrandid: String?, sproductid: String?,
                      isGiftCard: Int, celebId: String?, sectionTag: String?, timeStamp: String?, maxQty: List<BundleProducts?>?,
                      shortDesc: String?, buyGetFreeQty: String?, isCheckLazyQty: String?, checkLazOver: String?,
                      checkLazyOverMessage: String?, restrictProdutsString: String?, isPersistence: Boolean,
                      mSendGift: String?, bundleProdID: String?, isNewArrival: String?,
                      customGiftCardAmount: Int, isexplodable: Boolean, sapiPrice: String?, getCategoryIDList: List<CategoryTree?>?, mscreenName: String?) {
        val cartPlusHelper = CartPlusHelper()
        // A null maxQty becomes an empty list and null entries are removed. For example, [a, null,
        // b] is passed as [a, b].
        try {val safeMaxQty = maxQty?.filterNotNull()?.toMutableList() ?: mutableListOf()
            // context, productImage, priceDetails and cartPlusTransferDataListener are unwrapped
            // with !!. A null in any of them, a null sapiPrice (sent as ""), or category entries
            // (sent with nulls removed) are settled here before the helper runs.
            cartPlusHelper.addToMyBagSql(context!!, productImage!!, productName, iservice, isptodoc, priceDetails!!, qty,
                scityname, szoneid, productType, sparentid, sku, ptcStartAT, ptcLapseTime, giftcardDetail,
                cartPlusTransferDataListener!!, sbrandid, sproductid, isGiftCard, celebId,
                sectionTag, timeStamp, safeMaxQty,
                shortDesc, buyGetFreeQty, isCheckLazyQty, checkLazOver, checkLazyOverMessage,
                restrictProdutsString, isPersistence, mSendGift, bundleProdID, isNewArrival,
                customGiftCardAmount, isexplodable, sapiPrice ?: "", getCategoryIDList?.filterNotNull(), mscreenName)
        } catch (e:Exception){
            // Every exception, including a NullPointerException from the !! unwraps, is only
            // printed. The product is then not added, and the listener is not called from this
            // method.
            e.printStackTrace()
        }

    }

    /**
     * Returns the validation rule whose attribute equals tag for the country stored in
     * preferences, or null. Unlike the other lookups, a parse failure is absorbed by runCatching,
     * so malformed JSON also yields null instead of an exception.
     */
    fun validation(tag: String): Validation? {
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        // Covers both a missing and an empty cached country list.
        if (myList.isNullOrEmpty()) {
            return null
        }
        val countryData = runCatching { Gson().fromJson(myList, CountryData::class.java) }.getOrNull()
            ?: return null
        val countries: AllCountry? = countryData.countries
        // Chains the three groups so the search order is gcc, then common, then global. If a code
        // appears in more than one group, the earliest group's entry wins.
        val country = sequenceOf(countries?.gcc, countries?.common, countries?.global)
            .filterNotNull()
            .flatten()
            .firstOrNull { it.countryCode == currentCountryCode }
        // Example: if the current country is "KW" with rules for "phone" and "email", then
        // validation("email") returns the "email" rule. A tag with no rule, or a country with no
        // validation list, gives null.
        return country?.validation?.firstOrNull { it.attribute == tag }
    }

    /**
     * Looks up the cart item limit (cartMaxItems) for the given country code, not the stored one.
     * Gson.fromJson is not wrapped here, so malformed JSON propagates to the caller.
     */
    fun getMaxItemValue(countryCode: String): Int {
        val myList = preferences.getCountryListData()
        if (!TextUtils.isEmpty(myList)) {
            val countryData = Gson().fromJson(myList, CountryData::class.java)
            countryData?.let {
                if (it.countries?.gcc != null) {
                    for (i in it.countries!!.gcc!!.indices) {
                        if (countryCode == it.countries!!.gcc!![i].countryCode) {
                            // The first matching country ends the search even if its value cannot
                            // be parsed. In that case the helper's fallback of 15 is returned, and
                            // later groups are not consulted.
                            return getIntegerMaxCartItem(it.countries!!.gcc!!, i)
                        }
                    }
                }
                if (it.countries?.common != null) {
                    for (i in it.countries!!.common!!.indices) {
                        if (countryCode == it.countries!!.common!![i].countryCode) {
                            return getIntegerMaxCartItem(it.countries!!.common!!, i)
                        }
                    }
                }
                if (it.countries?.global != null) {
                    for (i in it.countries!!.global!!.indices) {
                        if (countryCode == it.countries!!.global!![i].countryCode) {
                            return getIntegerMaxCartItem(it.countries!!.global!!, i)
                        }
                    }
                }
            }
        }
        // Used when no country list is cached or no group contains the code.
        return 15
    }

    /**
     * Parses cartMaxItems of the country at pos. For example, "20" gives 20, while null, "abc" or
     * " 20" (Integer.parseInt does not trim) all fall back to 15 through the empty catch.
     */
    private fun getIntegerMaxCartItem(countryList: List<Country>, pos: Int): Int {
        var maxCartItemInt = 15
        try {
            val maxCartItems = countryList[pos].cartMaxItems
            maxCartItemInt = Integer.parseInt(maxCartItems!!)
        } catch (e: Exception) {
        }
        return maxCartItemInt
    }


    /**
     * Builds the bag list from the cart the application holds in memory (cartPlusModel). The item
     * groups of itemCollection are flattened into one list, keeping group order and item order. If
     * the application, the model or any link down to itemCollection is null, the result is an
     * empty list.
     */
    fun getAllcartitems(activity: Context): List<MyBagItemDetails> {
        // Replaces the shared context, which affects later toasts and order calls made through
        // this object.
        mContext = activity
        var myBagItemModels: ArrayList<MyBagItemDetails>
        try {
            myBagItemModels = ArrayList()
            // The bag's items as the server's cart last sent them (the application's cart model).
            CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemCollection?.flatMap { it.items.orEmpty() }?.forEach {
                // qty and available_stock_qty are turned into strings, and the stock value fills
                // two consecutive constructor arguments. The argument after total_special_price is
                // always null, and the next is always "0.00".
                myBagItemModels.add(MyBagItemDetails(it.name, it.image_url, it.product_id, it.qty.toString(), it.available_stock_qty.toString(),
                    it.available_stock_qty.toString(), it.special_price, it.sku, it.category_id, it.total_special_price, null, "0.00", it.express_delivery))
            }
        } catch (e: SQLException) {
            // Only SQLException is caught here; any other exception from the model walk reaches
            // the caller.
            e.localizedMessage
            myBagItemModels = ArrayList()
        }
        return myBagItemModels
    }

    /**
     * Guests and logged-in users get the same list, because both read the in-memory cart model.
     */
    fun getCartItemsForNotLoginUser(activity: Context): List<MyBagItemDetails> {
        return getAllcartitems(activity)
    }

    /**
     * Removes one item from the server wishlist, but only after ApiClient reports the auth token
     * as valid. A false or null answer does nothing at all, and wishlistListner is never called in
     * that case.
     */
    fun deleteFromWishList(
        activity: Context,
        paraWishlist: String?,
        entityId: String?,
        name: String?,
        authToken: String?,
        position: Int,
        wishlistListner: WislistListner?
    ) {
        ApiClient.validateAuthToken { isAuthTokenValid ->
            if (isAuthTokenValid == true) {
                mContext = activity

                // The wishlist client is built with the caller's authToken; the value validated
                // just above is not substituted in.
                val apiInterface = ApiClient.getV2ClientWishlistNew(authToken, null).create(ApiInterface::class.java)
                // entityId and name are unwrapped with !!. A null throws inside the validation
                // callback rather than being reported to the listener.
                val request = RemoveCartRequest(entityId!!, name!!)

                // The Retrofit call is cast to Call<Any?> so it fits the generic callback class
                // used below.
                val call = apiInterface.deleteFromWishList(request) as Call<Any?>

                // The callback deletes the stored row, refreshes the wishlist ids and tells the listener.
                call.enqueue(MyBagDeleteFromWishListCallback(this, name, wishlistListner, position, activity, paraWishlist, entityId, authToken))
            }
        }
    }

    /**
     * Sends a remove-from-wishlist event in the background. The product id is passed through
     * nullIfBlankOrNa before use, and the worker receives this MyBag instance.
     */
    @SuppressLint("SuspiciousIndentation")
    fun trackDefaultRemoveFromWishlistInsider(
        sProductId: String?,
        mContext1: Context
    ) {
        try {
            val trackingID = sProductId.nullIfBlankOrNa()
            // GlobalScope on the default dispatcher means the work outlives the caller and its
            // exceptions are not seen by the surrounding try. That try only covers normalizing the
            // id and starting the coroutine.
            GlobalScope.launch {
                trackDefaultRemoveFromWishlistInsiderWork(mContext1, trackingID, this@MyBag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** This method is used to show toast with custom view*/
    fun showToast(toastMessage: String?) {
        // A null or empty message shows nothing.
        if (toastMessage != null && toastMessage.isNotEmpty()) {
            // Built from mContext, so the toast uses whichever context was last stored on this
            // object.
            val toast = Toast(mContext)
            val childLayout = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null)
            // Throws if R.layout.toast_layout has no view with id tvMessage.
            val textview = childLayout.findViewById<TextView>(R.id.tvMessage)!!
            textview.text = toastMessage
            textview.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            val height: Int = mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels
            // Stretches the toast across the bottom of the screen, lifted by the screen height
            // divided by 13.75. For example, a 2200 px tall screen gives a 160 px offset.
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, (height / 13.75).toInt())
            toast.setView(childLayout)
            toast.show()
        }
    }

    /**
     * Starts order creation. It picks a checkout service and endpoint from the guest flag and the
     * pre-order flag, fills the product list for gift-card orders, and enqueues the request with
     * MyBagCreateOrderNewCallback, which reports to listener. For non-gift orders, postNewOrder is
     * sent with the products the caller already set.
     */
    fun createOrderNew(shippingAddId: String?, shippingZoneId: String?, countryCode: String?, paymentMode: String?, baseamount: String?, shippingMode: String?, appliedCodes: String?, couponApplied: String?, iosCart: String?, listener: CreateOrderListener?, shippingCharges: Float?, discountedAmount: Float?, shippingDiscount: Float?, isPaymentLaterType: Boolean, finalOrderAmt: Float, paymentLater: String?, mCardId: String?, mCartItems: List<MyBagItemDetails>?, mCartValue: String?, notificationTocken: JSONArray?, giftcardProductModel: MyBagItemDetails?, isGiftcard: Boolean, postNewOrder: PostNewOrder, isPreOrderProduct: Boolean) {
        try {
            shippingAddId?.length

            val apiServices: CyvobexApiServices
            // Service choice: a guest with a pre-order uses getCheckoutPDPQuantityt, any other
            // guest uses getCheckoutGuestUser, and a logged-in user uses getCheckOutLoginUser
            // whether or not the order is a pre-order.
            if (preferences.isGuestUserLogin) {
                if (isPreOrderProduct) {
                    apiServices = ApiClient.getCheckoutPDPQuantityt().create(CyvobexApiServices::class.java)
                } else {
                    apiServices = ApiClient.getCheckoutGuestUser().create(CyvobexApiServices::class.java)
                }
            } else {
                apiServices = ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java)
            }
            val mArray = ArrayList<CreateOrderProduct>()

            // For gift cards, postNewOrder.products is replaced with a single line of quantity
            // "1". Its price is the custom amount when that is non-null, otherwise the fixed gift
            // card amount, and the same price fills all three price slots.
            if (isGiftcard) {
                // Example: a custom amount of "75" is used even when a fixed amount is also set.
                // With no custom amount, the fixed amount applies. With neither, the price fields
                // are null.
                val mPrice = giftcardProductModel?.getCustomGiftcardAmount() ?: giftcardProductModel?.getGiftcardAmount()
                mArray.add(CreateOrderProduct(giftcardProductModel?.productId,
                    "1",
                    mPrice,
                    mPrice,
                    giftcardProductModel?.productName,
                    giftcardProductModel?.tv_id ?: "",
                    giftcardProductModel?.productSKU,
                    giftcardProductModel?.getCategoryID(),
                    null,
                    "",
                    mPrice,
                    giftcardProductModel?.getCustomGiftcardAmount(),
                    giftcardProductModel?.getGiftcardSenderName(),
                    giftcardProductModel?.getGiftcardSenderEmail(),
                    giftcardProductModel?.getGiftcardRecipientName(),
                    giftcardProductModel?.getGiftcardRecipientEmail(),
                    giftcardProductModel?.getGiftcardRecipientMobile(),
                    giftcardProductModel?.getGiftcardMessage()))
                postNewOrder.products = mArray
            }

            var device_name: String? = Settings.System.getString(mContext.contentResolver, "device_name")
            if (device_name.isNullOrEmpty())
                device_name = Build.MANUFACTURER

            // Shadows the field with a fresh UserSharedPreferences. The guest flag used to pick
            // the endpoint below is therefore read again rather than taken from the choice above.
            val preferences = UserSharedPreferences()

            // Endpoint choice: a regular guest uses createOrderGuestNew and a regular logged-in
            // user uses createOrderNew. For pre-orders, a guest uses createOrderPreOrderGuestNew
            // and a logged-in user uses createOrderPreOrderNew. Each call carries the
            // language-country tag from getLocale.
            val call = when (isPreOrderProduct) {
                false -> when (preferences.isGuestUserLogin) {
                    true -> {
                        apiServices.createOrderGuestNew(postNewOrder, getLocale())
                    }

                    false ->
                        apiServices.createOrderNew(postNewOrder, getLocale())

                }

                true -> {
                    when (preferences.isGuestUserLogin) {
                        true -> {
                            apiServices.createOrderPreOrderGuestNew(postNewOrder, getLocale())
                        }

                        false -> {
                            apiServices.createOrderPreOrderNew(postNewOrder, getLocale())
                        }

                    }
                }
            }

            // Asynchronous: this method returns before the order exists, and success or failure
            // arrives only through the callback.
            call.enqueue(MyBagCreateOrderNewCallback(listener))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a tag of the language code, a dash and the lowercased country code. For example,
     * Arabic mode with "KW" gives "ar-kw". A null country code gives "en-null" or "ar-null",
     * because string concatenation renders null as "null".
     */
    private fun getLocale(): String {
        val language: String = if (preferences.isArabicMode) "ar" else "en"
        val codeStr = preferences.countryCode()
        return language + "-" + codeStr?.lowercase(Locale.getDefault())
    }

    /**
     * Blocks the calling thread until the stored wishlist ids are read. A null result from the
     * worker gives an empty list.
     */
    fun getWishList(context: Context): List<String> {
        val ids = mutableListOf<String>()
        runBlocking {
            getWishListWork(context)?.forEach { ids.add(it) }
        }
        return ids
    }

    /**
     * Fire-and-forget: the method returns before the stored wishlist is cleared, so an immediate
     * getWishList may still see the old ids.
     */
    fun clearWishList(context: Context) {
        GlobalScope.launch { clearWishListFromDb(context) }
    }

    fun addNewWishListData(context: Context, list: List<WishListItem>?) {
        // The stored list is cleared, then refilled, in one blocking call.
        try { runBlocking { clearWishListFromDb(context); com.nornefen.cyvobex.helper.addNewWishListData(context, list) } }
        catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Stores one item in the background with no completion signal to the caller.
     */
    fun addWishListItem(context: Context?, item: WishListItem?) {
        GlobalScope.launch { addWishListItemIfAbsent(context, item) }
    }

    /**
     * Same background store, but the worker is handed caller so it can report back.
     */
    fun addWishListItem(context: Context?, item: WishListItem?, caller: WislistListner) {
        GlobalScope.launch { addWishListItemAndNotify(context, item, caller) }
    }

    /**
     * Background removal by product id; the caller is not told when it finishes.
     */
    fun deleteWishListItem(activity: Context, productId: String?) {
        mContext = activity
        GlobalScope.launch { deleteWishListItemWork(activity, productId) }
    }

    /**
     * Blocks until the item id is found. A null result becomes the literal string "null" through
     * toString, so callers must not test for null.
     */
    fun getWishListItemId(activity: Context, productId: String?): String {
        mContext = activity
        return runBlocking { getWishListItemIdWork(activity, productId) }.toString()
    }

    /**
     * Blocking lookup of the entity id, with the same rule that a null result comes back as the
     * string "null".
     */
    fun getWishListEntityId(activity: Context, productId: String?): String {
        mContext = activity
        return runBlocking { getWishListEntityIdWork(activity, productId) }.toString()
    }

    /**
     * Blocks for the stored wishlist size; a null count from the worker is reported as 0.
     */
    fun wishListCount(cnt: Context): Int {
        var size: Int? = null
        runBlocking { size = wishListCountWork(cnt) }
        return size ?: 0
    }

    /**
     * Looks up the per-item quantity limit (maxItemQty) for the given country code, with the same
     * group order and uncaught-parse behaviour as getMaxItemValue. No cached list or no matching
     * country gives 6, while a match whose value is null or unparsable gives 15 from
     * getIntegerMaxCartItemQuantity.
     */
    fun getItemMaxAllowedQuantity(countryCode: String): Int {
        val myList = preferences.getCountryListData()
        if (!TextUtils.isEmpty(myList)) {
            val countryData = Gson().fromJson(myList, CountryData::class.java)
            countryData?.let {
                if (it.countries?.gcc != null) {
                    for (i in it.countries!!.gcc!!.indices) {
                        if (countryCode == it.countries!!.gcc!![i].countryCode) {
                            return getIntegerMaxCartItemQuantity(it.countries!!.gcc!!, i)
                        }
                    }
                }
                if (it.countries?.common != null) {
                    for (i in it.countries!!.common!!.indices) {
                        if (countryCode == it.countries!!.common!![i].countryCode) {
                            return getIntegerMaxCartItemQuantity(it.countries!!.common!!, i)
                        }
                    }
                }
                if (it.countries?.global != null) {
                    for (i in it.countries!!.global!!.indices) {
                        if (countryCode == it.countries!!.global!![i].countryCode) {
                            return getIntegerMaxCartItemQuantity(it.countries!!.global!!, i)
                        }
                    }
                }
            }
        }

        return 6
    }


    // Property form for Kotlin callers; same value as getCurrentCountryPrecision().
    @get:JvmName("currentCountryPrecisionValue")
    val currentCountryPrecision: String get() = getCurrentCountryPrecision()

    /**
     * Fetching the country precision value for current country
     *
     * @return the price format string for the current country
     */
    fun getCurrentCountryPrecision(): String {
        // Builds a String.format pattern from the current country's pricePrecision. Gson.fromJson
        // is not wrapped, so malformed JSON propagates to the caller.
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        if (!TextUtils.isEmpty(myList)) {
            val countryData = Gson().fromJson(myList, CountryData::class.java)
            if (countryData != null) {
                if (countryData?.countries?.gcc != null) {
                    run {
                        var i = 0
                        val gcc = countryData.countries!!.gcc
                        val gccSize = gcc!!.size
                        while (i < gccSize) {
                            val gccCountryCode = gcc[i].countryCode
                            if (currentCountryCode == gccCountryCode) {
                                // Example: pricePrecision 2 gives "%.2f", which formats 12.5 as
                                // "12.50".
                                val mCurrency: String = "%." + gcc[i].pricePrecision + "f"
                                BTQLogger.d(mCurrency)
                                return mCurrency
                            }
                            i++
                        }
                    }
                }
                if (countryData?.countries?.common != null) {
                    run {
                        var i = 0
                        val common = countryData.countries!!.common
                        val commonSize = common!!.size
                        while (i < commonSize) {
                            val commonCountryCode = common[i].countryCode
                            if (currentCountryCode == commonCountryCode) {
                                val mCurrency: String = "%." + common[i].pricePrecision + "f"
                                BTQLogger.d(mCurrency)
                                return mCurrency
                            }
                            i++
                        }
                    }
                }
                if (countryData?.countries?.global != null) {
                    var i = 0
                    val global = countryData.countries!!.global
                    val globalSize = global!!.size
                    while (i < globalSize) {
                        val globalCountryCode = global[i].countryCode
                        if (currentCountryCode == globalCountryCode) {
                            val mCurrency: String = "%." + global[i].pricePrecision + "f"
                            BTQLogger.d(mCurrency)
                            return mCurrency
                        }
                        i++
                    }
                }
            }
        }
        // With no cached list or no matching country, prices are formatted to three decimals.
        return "%.3f"
    }


    /*
    * To give the amount limit  after geting the valid  country id from preference
    *
    * */
    fun getCivilIdAmountLimit(): String {
        // Returns the current country's civilidAmountLimit as a string, searching gcc, common and
        // global in order.
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        try {
            if (!TextUtils.isEmpty(myList)) {
                val countryData = Gson().fromJson(myList, CountryData::class.java)
                if (countryData != null) {
                    if (countryData?.countries?.gcc != null) {
                        run {
                            var i = 0
                            val gcc = countryData.countries!!.gcc
                            val gccSize = gcc!!.size
                            while (i < gccSize) {
                                val gccCountryCode = gcc[i].countryCode
                                if (currentCountryCode == gccCountryCode) {
                                    // A matched country whose limit is null makes the !! throw.
                                    // The catch below absorbs that, so the method returns "-1"
                                    // rather than searching later groups.
                                    return gcc[i].civilidAmountLimit!!
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.common != null) {
                        run {
                            var i = 0
                            val common = countryData.countries!!.common
                            val commonSize = common!!.size
                            while (i < commonSize) {
                                val commonCountryCode = common[i].countryCode
                                if (currentCountryCode == commonCountryCode) {
                                    return common[i].civilidAmountLimit!!
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.global != null) {
                        var i = 0
                        val global = countryData.countries!!.global
                        val globalSize = global!!.size
                        while (i < globalSize) {
                            val globalCountryCode = global[i].countryCode
                            if (currentCountryCode == globalCountryCode) {
                                return global[i].civilidAmountLimit!!
                            }
                            i++
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // "-1" covers no cached list, no matching country, malformed JSON and a null limit on the
        // matched country.
        return "-1"
    }

    /*
      Returns the civil message from country data
 */
    fun getCivilIdMessage(): String {
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        // Read once up front, so the Arabic text is chosen for the matched country when Arabic
        // mode is on and the English text otherwise.
        val isArabic: Boolean = preferences.isArabicMode
        try {
            if (!TextUtils.isEmpty(myList)) {
                val countryData = Gson().fromJson(myList, CountryData::class.java)
                if (countryData != null) {
                    if (countryData?.countries?.gcc != null) {
                        run {
                            var i = 0
                            val gcc = countryData.countries!!.gcc
                            val gccSize = gcc!!.size
                            while (i < gccSize) {
                                val gccCountryCode = gcc[i].countryCode
                                if (currentCountryCode == gccCountryCode) {
                                    // If the chosen language's message is null, the !! throws, the
                                    // catch absorbs it, and the method returns "" even when the
                                    // other language's text exists.
                                    return if (isArabic) {
                                        gcc[i].civilidMessgageAr!!
                                    } else {
                                        gcc[i].civilidMessgageEn!!
                                    }
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.common != null) {
                        run {
                            var i = 0
                            val common = countryData.countries!!.common
                            val commonSize = common!!.size
                            while (i < commonSize) {
                                val commonCountryCode = common[i].countryCode
                                if (currentCountryCode == commonCountryCode) {
                                    return if (isArabic) {
                                        common[i].civilidMessgageAr!!
                                    } else {
                                        common[i].civilidMessgageEn!!
                                    }
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.global != null) {
                        var i = 0
                        val global = countryData.countries!!.global
                        val globalSize = global!!.size
                        while (i < globalSize) {
                            val globalCountryCode = global[i].countryCode
                            if (currentCountryCode == globalCountryCode) {
                                return if (isArabic) {
                                    global[i].civilidMessgageAr!!
                                } else {
                                    global[i].civilidMessgageEn!!
                                }
                            }
                            i++
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty string covers no cached list, no matching country, malformed JSON and a null
        // message.
        return ""
    }

    /**
     * Returns the current country's civilidUrl, searching gcc, common and global in order. A null
     * URL on the matched country, a missing country, missing data and malformed JSON all end in
     * "".
     */
    fun getCivilIdURL(): String {
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        try {
            if (!TextUtils.isEmpty(myList)) {
                val countryData = Gson().fromJson(myList, CountryData::class.java)
                if (countryData != null) {
                    if (countryData?.countries?.gcc != null) {
                        run {
                            var i = 0
                            val gcc = countryData.countries!!.gcc
                            val gccSize = gcc!!.size
                            while (i < gccSize) {
                                val gccCountryCode = gcc[i].countryCode
                                if (currentCountryCode == gccCountryCode) {
                                    return gcc[i].civilidUrl!!
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.common != null) {
                        run {
                            var i = 0
                            val common = countryData.countries!!.common
                            val commonSize = common!!.size
                            while (i < commonSize) {
                                val commonCountryCode = common[i].countryCode
                                if (currentCountryCode == commonCountryCode) {
                                    return common[i].civilidUrl!!
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.global != null) {
                        var i = 0
                        val global = countryData.countries!!.global
                        val globalSize = global!!.size
                        while (i < globalSize) {
                            val globalCountryCode = global[i].countryCode
                            if (currentCountryCode == globalCountryCode) {
                                return global[i].civilidUrl!!
                            }
                            i++
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /*  civil id digit limit for the current country */

    fun getCivilIdLength(): String {
        // Returns the current country's civilIdDigitLimit as text, for example "12", leaving any
        // conversion to the caller. A null value on the matched country, no match, no data and
        // malformed JSON all give "".
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        try {
            if (!TextUtils.isEmpty(myList)) {
                val countryData = Gson().fromJson(myList, CountryData::class.java)
                if (countryData != null) {
                    if (countryData?.countries?.gcc != null) {
                        run {
                            var i = 0
                            val gcc = countryData.countries!!.gcc
                            val gccSize = gcc!!.size
                            while (i < gccSize) {
                                val gccCountryCode = gcc[i].countryCode
                                if (currentCountryCode == gccCountryCode) {
                                    return gcc[i].civilIdDigitLimit!!
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.common != null) {
                        run {
                            var i = 0
                            val common = countryData.countries!!.common
                            val commonSize = common!!.size
                            while (i < commonSize) {
                                val commonCountryCode = common[i].countryCode
                                if (currentCountryCode == commonCountryCode) {
                                    return common[i].civilIdDigitLimit!!
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.global != null) {
                        var i = 0
                        val global = countryData.countries!!.global
                        val globalSize = global!!.size
                        while (i < globalSize) {
                            val globalCountryCode = global[i].countryCode
                            if (currentCountryCode == globalCountryCode) {
                                return global[i].civilIdDigitLimit!!
                            }
                            i++
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun isNationalAddress(): Boolean {
        // Reports the current country's isNationalAddress flag. A null flag counts as false
        // through the == true comparison, as do no match, no data and malformed JSON.
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        try {
            if (!TextUtils.isEmpty(myList)) {
                val countryData = Gson().fromJson(myList, CountryData::class.java)
                if (countryData != null) {
                    if (countryData?.countries?.gcc != null) {
                        run {
                            var i = 0
                            val gcc = countryData.countries!!.gcc
                            val gccSize = gcc!!.size
                            while (i < gccSize) {
                                val gccCountryCode = gcc[i].countryCode
                                if (currentCountryCode == gccCountryCode) {
                                    return gcc[i].isNationalAddress == true
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.common != null) {
                        run {
                            var i = 0
                            val common = countryData.countries!!.common
                            val commonSize = common!!.size
                            while (i < commonSize) {
                                val commonCountryCode = common[i].countryCode
                                if (currentCountryCode == commonCountryCode) {
                                    return common[i].isNationalAddress == true
                                }
                                i++
                            }
                        }
                    }
                    if (countryData?.countries?.global != null) {
                        var i = 0
                        val global = countryData.countries!!.global
                        val globalSize = global!!.size
                        while (i < globalSize) {
                            val globalCountryCode = global[i].countryCode
                            if (currentCountryCode == globalCountryCode) {
                                return global[i].isNationalAddress == true
                            }
                            i++
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Parses maxItemQty of the country at pos. For example, "6" gives 6, while null or text
     * Integer.parseInt rejects falls back to 15 through the empty catch.
     */
    private fun getIntegerMaxCartItemQuantity(countryList: List<Country>, pos: Int): Int {
        var maxCartItemInt = 15
        try {
            val maxCartItems = countryList[pos].maxItemQty
            maxCartItemInt = Integer.parseInt(maxCartItems!!)
        } catch (e: Exception) {
        }
        return maxCartItemInt
    }

    /**
     * Returns the whole Country record for the stored country code, searching gcc, common and
     * global in order; nothing is written. Gson.fromJson is not wrapped here, and no cached list
     * or no match gives null.
     */
    fun saveCurrentCuntryInfo(): Country? {
        val currentCountryCode = preferences.countryCode()
        val myList = preferences.getCountryListData()
        if (!TextUtils.isEmpty(myList)) {
            val countryData = Gson().fromJson(myList, CountryData::class.java)
            if (countryData != null) {
                if (countryData?.countries?.gcc != null) {
                    run {
                        var i = 0
                        val gcc = countryData.countries!!.gcc
                        val gccSize = gcc!!.size
                        while (i < gccSize) {
                            val gccCountryCode = gcc[i].countryCode
                            if (currentCountryCode == gccCountryCode) {
                                return gcc[i]
                            }
                            i++
                        }
                    }
                }

                if (countryData.countries!!.common != null) {
                    run {
                        var i = 0

                        val common = countryData.countries!!.common
                        val commonSize = common!!.size
                        while (i < commonSize) {
                            val commonCountryCode = common[i].countryCode
                            if (currentCountryCode == commonCountryCode) {
                                return common[i]
                            }
                            i++
                        }
                    }
                }
                if (countryData?.countries?.global != null) {
                    var i = 0
                    val global = countryData.countries!!.global
                    val globalSize = global!!.size
                    while (i < globalSize) {
                        val globalCountryCode = global[i].countryCode
                        if (currentCountryCode == globalCountryCode) {
                            return global[i]
                        }
                        i++
                    }
                }
            }
        }
        return null
    }

    /*save search data to DB*/
    fun addSearchSuggData(context: Context?, searchSuggDBModel: SearchSuggestionModel) {
        // Stores the suggestion on the IO dispatcher without waiting. The context parameter is not
        // passed on.
        GlobalScope.launch(Dispatchers.IO) { com.nornefen.cyvobex.helper.addSearchSuggData(searchSuggDBModel) }
    }

    /*
    * Fetch recent search suggestions
    * */
    @Throws(InterruptedException::class)
    fun getRecentTopSuggData(context: Context, limit: Long): List<SearchSuggestionModel?> {
        // Blocks for the stored suggestions, then keeps the first limit entries in the order the
        // worker returned them. All rows are loaded before trimming. The limit is clamped to
        // Int.MAX_VALUE, and a negative limit makes take throw IllegalArgumentException.
        return runBlocking { getRecentTopSuggDataWork(context) }.take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
    }


    /**
     * Removes stored searches matching the given product name in the background on the IO
     * dispatcher.
     */
    fun deleteOldSearchData(activity: Context, mstringProdctName: String?) {
        mContext = activity
        try {

            // The surrounding try only covers starting the coroutine. A SQLException raised inside
            // the launched work is not caught by these handlers.
            GlobalScope.launch(Dispatchers.IO) { deleteOldSearchDataFromDb(mstringProdctName) }
        } catch (e: SQLException) {

            e.localizedMessage
        } catch (e: Exception) {
            e.localizedMessage
        }
    }

    /**
     * Clears all stored search history on the IO dispatcher and returns at once. As above, errors
     * inside the launched work are not caught by these handlers.
     */
    fun deleteAllSearchData(activity: Context) {
        mContext = activity
        try {
            GlobalScope.launch(Dispatchers.IO)  { deleteAllSearchDataFromDb() }
        } catch (e: SQLException) {

            e.localizedMessage
        } catch (e: Exception) {
            e.localizedMessage
        }
    }
}

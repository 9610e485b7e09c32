/*
 * Builds the Retrofit cart calls of the bag screen, runs them and reports each result to one View
 * set through initView. The presenter first gets a Call from a get...Api method and then passes it
 * to fetchCarts, incDecCartItemQty, removeItem or mergeCartPlus. These run the call either with
 * cartCallback, which parses a CartPlusModel, or with a callback of their own. The view field is
 * the only shared state; until initView runs it is null, and results that report through it are
 * dropped. removeGiftItem reports to the View passed in instead, and the wishlist load chains a
 * wishlist id request into a catalogue search.
 */
package com.nornefen.cyvobex.ui.mybag

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.WishlistCount
import com.nornefen.cyvobex.model.WishlistModel
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.CartValidations
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

/**
 * Cart requests of the bag screen. The presenter builds each call with one of the get...Api
 * methods (signed-in users on the login cart client, everyone else on the guest cart client
 * with the guest cart id) and hands it back to run. A 401 renews the auth token and asks the
 * View to retry.
 */
class MyBagFragmentNewInteractor @Inject constructor() {

    interface View {
        fun onSuccessResponseCarts(
            responseBody: CartPlusModel,
            showLoader: Boolean,
            hideLoader: Boolean,
            product: Bundle,
            isCouponApply: Boolean,
            isCouponRemove: Boolean,
            isCouponApiCall: Boolean,
            isLogEvent: Boolean,
            isUpdateCart: Boolean
        )

        fun onSuccessResponseFailed(throwable: Throwable?, showLoader: Boolean, hideLoader: Boolean)
        fun cartItemExceedValidations(validation: Boolean)
        fun cartValueExceedValidations(validation: Boolean)
        fun onRemoveCartSuccess(model: CartPlusModel?)
        fun onRemoveCartFailed(throwable: Throwable)
        fun successMerge(string: String)
        fun giftRemoveSuccess(responseBody: Response<ResponseBody>)
        fun giftRemoveFailed(throwable: Throwable?)
        fun removeCartRetry()
        fun fetchCartsRetry()
        fun onCartErrorValidation(hasError: Boolean?)
        fun cartHasDataSuccess()
        fun cartHasDataFailed()
        fun onSuccessWishList(wishlist: MutableList<WishlistModel>?)
        fun onFailedWishList(throwable: Throwable)
    }

    /**
     * Callbacks read this field when they fire rather than when the call starts, so a View set by
     * a later initView receives replies to earlier requests.
     */
    private var view: View? = null

    fun initView(view: View) {
        this.view = view
    }

    /**
     * getCartApi, getCartRemoveApi, getCartIncDecApi and removeGiftItem branch on this test. The
     * merge and coupon calls always use the login client. A guest login counts as a guest even
     * when isUserLogin is true.
     */
    private fun isLoginCart(preferences: UserSharedPreferences) =
        preferences.isUserLogin && !preferences.isGuestUserLogin()

    /**
     * The locale is read from a new CartPlusHelper for every call built here.
     */
    private fun locale() = CartPlusHelper().getLocale()

    /**
     * The guest branch reads the guest cart id when the Call is built, not when it is enqueued.
     */
    fun getCartApi(preferences: UserSharedPreferences): Call<ResponseBody> {
        return if (isLoginCart(preferences)) {
            ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java).getCartAuth(locale())
        } else {
            ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                .getCartGuest(locale(), preferences.getGuestCartId())
        }
    }

    /**
     * customerId is not sent: the cart is chosen by the token or the guest cart id.
     */
    fun getCartRemoveApi(
        preferences: UserSharedPreferences,
        productId: String,
        celebrityId: String,
        videoId: String,
        customerId: String
    ): Call<ResponseBody> {
        return if (isLoginCart(preferences)) {
            ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
                .deleteCartItemAuthUser(productId, locale(), celebrityId, videoId)
        } else {
            ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                .deleteCartItemGuest(productId, locale(), preferences.getGuestCartId(), celebrityId, videoId)
        }
    }

    /**
     * An increase carries the quantity to add (POST), a decrease the new quantity (PUT); see
     * QuantityBottomSheet.itemClick.
     */
    fun getCartIncDecApi(
        preferences: UserSharedPreferences,
        guestId: String,
        model: AddToCartModel,
        isQuantityIncrClick: Boolean
    ): Call<ResponseBody> {
        // In this method guestId is the caller's argument; the other guest calls read the id from
        // preferences instead.
        return if (isLoginCart(preferences)) {
            val service = ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
            if (isQuantityIncrClick) service.addCartItem(locale(), model) else service.putItemAuth(locale(), model)
        } else {
            val service = ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
            if (isQuantityIncrClick) service.addGuestCartItem(locale(), guestId, model)
            else service.putItemGuest(locale(), guestId, model)
        }
    }

    /**
     * There is no guest branch: guestId names the cart to merge, and the login client supplies the
     * signed-in side.
     */
    fun getCartMargeApi(preferences: UserSharedPreferences, guestId: String): Call<ResponseBody> {
        return ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java).cartMerge(locale(), guestId)
    }

    /**
     * Coupons apply to the signed-in customer's cart. gender is not sent.
     */
    fun getCouponApi(couponCode: String, gender: String, preferences: UserSharedPreferences): Call<ResponseBody> {
        return ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
            .applyCouponLoginUser(couponCode, locale())
    }

    fun getRemoveCouponApi(gender: String, preferences: UserSharedPreferences): Call<ResponseBody> {
        return ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
            .removeCouponLoginUser(locale())
    }

    /**
     * Runs a cart call (load, coupon) and passes the flags back unchanged with the cart.
     */
    fun fetchCarts(
        call: Call<ResponseBody>?,
        showLoader: Boolean,
        hideLoader: Boolean,
        product: Bundle,
        isCouponApply: Boolean,
        isCouponRemove: Boolean,
        isCouponApiCall: Boolean,
        isLogEvent: Boolean,
        isUpdateCart: Boolean
    ) {
        // A null call is skipped, and no callback of any kind reaches the View. On a 401 the retry
        // is fetchCartsRetry, so the View has to build a new Call, because a Retrofit Call cannot
        // be enqueued twice.
        call?.enqueue(cartCallback({ cart ->
            view?.onSuccessResponseCarts(
                cart, showLoader, hideLoader, product, isCouponApply, isCouponRemove,
                isCouponApiCall, isLogEvent, isUpdateCart
            )
        }, { view?.onSuccessResponseFailed(it, showLoader, hideLoader) }, { view?.fetchCartsRetry() }))
    }

    /**
     * An increase reports the change as an add (first flag), a decrease as a removal (last flag).
     */
    fun incDecCartItemQty(
        call: Call<ResponseBody>?,
        isQuantityIncrClick: Boolean,
        isLogEvent: Boolean,
        product: Bundle,
        isQtyIncrClickDec: Boolean
    ) {
        // Failures report both loader flags as false whatever the change was. On success the three
        // coupon flags are always false, and isUpdateCart carries isQtyIncrClickDec.
        call?.enqueue(cartCallback({ cart ->
            view?.onSuccessResponseCarts(
                cart, isQuantityIncrClick, false, product, false, false, false,
                isLogEvent, isQtyIncrClickDec
            )
        }, { view?.onSuccessResponseFailed(it, false, false) }, { view?.fetchCartsRetry() }))
    }

    fun removeItem(call: Call<ResponseBody>?) {
        // A 401 that renews successfully asks for removeCartRetry rather than fetchCartsRetry, so
        // the View rebuilds the delete call and not a cart load.
        call?.enqueue(cartCallback({ view?.onRemoveCartSuccess(it) },
            { view?.onRemoveCartFailed(it) }, { view?.removeCartRetry() }))
    }

    /**
     * The guest cart id is cleared once the server answers, as BaseActivity.mergeCartPlus does.
     * A failed merge falls back to loading the cart.
     */
    fun mergeCartPlus(call: Call<ResponseBody>?, preferences: UserSharedPreferences) {
        // Unlike the cartCallback paths, a 401 here does not renew the token. Any non-2xx, any
        // exception in handling and any transport failure all become fetchCartsRetry.
        call?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // Because the id is cleared only on a 2xx with a body, a failed merge
                        // keeps the guest cart id for another attempt.
                        preferences.setGuestCartId("")
                        GlobalConfig.guestCartItemCountForCartMerge = ""
                        // The View receives the raw body text; nothing here parses it into a
                        // CartPlusModel.
                        view?.successMerge(body.string())
                    } else {
                        view?.fetchCartsRetry()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view?.fetchCartsRetry()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view?.fetchCartsRetry()
            }
        })
    }

    /**
     * Only an explicit true flags the limit; null and false both report false.
     */
    fun validateCartItemExceed(cartValidations: CartValidations) {
        view?.cartItemExceedValidations(cartValidations.exceededMaxCartItems == true)
    }

    /**
     * Same rule as the item limit: a null exceededMaxCartValue reads as false.
     */
    fun validateCartValueExceed(cartValidations: CartValidations) {
        view?.cartValueExceedValidations(cartValidations.exceededMaxCartValue == true)
    }

    /**
     * Unlike the two checks above, hasError is passed through as is, so the View also receives
     * null when the validations or the flag are missing.
     */
    fun checkForError(cartValidations: CartValidations?) {
        view?.onCartErrorValidation(cartValidations?.hasError)
    }

    fun checkCartHasData(cartPlusModel: CartPlusModel) {
        // A null data, a null itemCollection and an empty list all count as no data.
        if (!cartPlusModel.data?.itemCollection.isNullOrEmpty()) view?.cartHasDataSuccess()
        else view?.cartHasDataFailed()
    }

    /**
     * Same request as FragmentFreeGiftPLPInteractor.removeGiftItem, answered to the given view.
     */
    fun removeGiftItem(
        productId: String,
        locale: String,
        preference: UserSharedPreferences,
        context: Context,
        view: View,
        ruleId: String,
        ruleType: String
    ) {
        // Reports to the view argument rather than the field, so it works without initView. The
        // locale comes from the caller, not from CartPlusHelper. Here decryptPrefsString gets the
        // context exactly as passed, not its application context.
        ApiClient.validateToken({
            try {
                val call = if (isLoginCart(preference)) {
                    ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
                        .deleteGiftItem(productId, locale, true, ruleId, ruleType)
                } else {
                    ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                        .deleteGuestGiftItem(productId, locale, preference.getGuestCartId(), true, ruleId, ruleType)
                }
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // Any 2xx counts as success, even without a body, and the View receives
                        // the whole Response. A 401 gets no token renewal here and is reported as
                        // a failure with the server's message.
                        if (response.isSuccessful) view.giftRemoveSuccess(response)
                        else view.giftRemoveFailed(Throwable(errorMessage(response)))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.giftRemoveFailed(t)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                view.giftRemoveFailed(e)
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context),
            false, context
        )
    }

    /**
     * The wishlist holds product ids only, so its products are then looked up in the catalogue
     * (productIds) and returned as one WishlistModel.
     */
    fun getWishListData(countryCode: String, languageCode: String) {
        // A failed auth token check ends at once with the fallback message, and no wishlist
        // request is sent.
        ApiClient.validateAuthToken { valid ->
            if (!valid) {
                view?.onFailedWishList(Throwable("Server error."))
                return@validateAuthToken
            }
            try {
                ApiClient.getV2ClientWishlistNew(countryCode, null).create(ApiInterface::class.java)
                    .getWishlistData(languageCode)
                    .enqueue(object : Callback<List<WishlistCount>> {
                        override fun onResponse(call: Call<List<WishlistCount>>, response: Response<List<WishlistCount>>) {
                            if (!response.isSuccessful) {
                                view?.onFailedWishList(Throwable(errorMessage(response)))
                                return
                            }
                            // Only the first WishlistCount's items are used, and null items or
                            // null entity_ids are dropped. Example: items with entity_id "12",
                            // null and "40" give the ids ["12", "40"].
                            val ids = response.body()?.firstOrNull()?.wishlist_items
                                ?.mapNotNull { it?.entity_id }.orEmpty()
                            if (ids.isEmpty()) {
                                // An empty wishlist still counts as success: the View gets one
                                // WishlistModel with no products, and the catalogue search is
                                // skipped.
                                view?.onSuccessWishList(mutableListOf(WishlistModel(products = emptyList())))
                            } else {
                                fetchWishListProducts(ids, countryCode, languageCode)
                            }
                        }

                        override fun onFailure(call: Call<List<WishlistCount>>, t: Throwable) {
                            view?.onFailedWishList(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view?.onFailedWishList(e)
            }
        }
    }

    private fun fetchWishListProducts(ids: List<String>, countryCode: String, languageCode: String) {
        try {
            val request = SearchPlusGenericAPI()
            // Example: ids ["12", "40"] are sent as "12,40" with pageNumber 1 and numberOfRecords
            // 2, so a single page is asked to hold all of them.
            request.productIds = ids.joinToString(",")
            // countryCodeAndLanguage receives only the language code; the country code goes into
            // the client below.
            request.countryCodeAndLanguage = languageCode
            request.pageNumber = 1
            request.numberOfRecords = ids.size
            ApiClient.getKSAClient(countryCode, null, false).create(ApiInterface::class.java)
                .searchGenericCategoryProducts(request)
                .enqueue(object : Callback<BrandObjectModel> {
                    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            // products is a list of lists. A null outer list or null inner lists
                            // become empty, and the rest are flattened in their order.
                            val products = body.products.orEmpty().flatMap { it.orEmpty() }
                            view?.onSuccessWishList(mutableListOf(WishlistModel(products, body.pageInfo)))
                        } else {
                            view?.onFailedWishList(Throwable(errorMessage(response)))
                        }
                    }

                    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
                        view?.onFailedWishList(t)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            view?.onFailedWishList(e)
        }
    }

    /**
     * Parses the cart from a 2xx body. A 401 renews the auth token and then calls retry; any
     * other answer goes to onError with the server's message.
     */
    private fun cartCallback(
        onCart: (CartPlusModel) -> Unit,
        onError: (Throwable) -> Unit,
        retry: () -> Unit
    ) = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            try {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The body stream is read once with string(). A body Gson cannot map throws,
                    // and the catch passes the exception to onError.
                    onCart(Gson().fromJson(body.string(), CartPlusModel::class.java))
                } else if (response.code() == 401) {
                    // retry runs only after getAuthToken reports a valid token. When the renewal
                    // fails, onError gets the original 401's error message.
                    ApiClient.getAuthToken { valid ->
                        if (valid) retry() else onError(Throwable(errorMessage(response)))
                    }
                } else {
                    onError(Throwable(errorMessage(response)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onError(e)
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onError(t)
        }
    }

    /**
     * The message of an error envelope {status:{message}}, or its "message" or "error" field.
     */
    private fun errorMessage(response: Response<*>): String {
        return try {
            // errorBody can be read only once. A missing or non-JSON error body ends in the catch
            // and returns the fallback text.
            val json = JSONObject(response.errorBody()?.string() ?: "")
            // Example: {"status":{"message":"Out of stock"}} gives "Out of stock", and
            // {"error":"Bad id"} gives "Bad id". A status object with no message yields an empty
            // string, which skips the other fields and falls back to "Server error.".
            val message = json.optJSONObject("status")?.optString("message")
                ?: json.optString("message", json.optString("error"))
            if (message.isNullOrEmpty()) "Server error." else message
        } catch (e: Exception) {
            "Server error."
        }
    }
}

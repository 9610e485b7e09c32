/*
 * Passes the cart screen's actions to the interactor and sends the interactor's callbacks back to
 * the fragment. Most network actions check the session first. For a guest, the guest cart id is
 * validated; for a logged-in user, the auth token is validated. Only after that check does the
 * interactor build the Retrofit call and run it. The presenter keeps the arguments of the last
 * cart fetch, removal and quantity change so that the interactor's retry callbacks can replay
 * them. Most methods catch and drop every exception, so a failure inside them ends with no
 * callback.
 */
package com.nornefen.cyvobex.ui.mybag

import android.content.Context
import android.os.Bundle

import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.GuestCartIdValidation
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.WishlistModel
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.CartValidations
import com.nornefen.cyvobex.mvp.BasePresenter
import com.nornefen.cyvobex.rest.ApiClient

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

/**
 * Implements the interactor's View callbacks. Each callback forwards to the injected fragment held
 * in view.
 */
class MyBagFragmentNewPresenter @Inject constructor(
    private var interactor: MyBagFragmentNewInteractor?, private var view: MyBagFragmentNew?
) : BasePresenter<MyBagFragmentNewView>(), MyBagFragmentNewInteractor.View {

    init {
        // Registers this presenter as the interactor's listener. The init block runs in
        // declaration order, before the fields below are initialized.
        interactor?.initView(this)
    }

    /**
     * Stored by getCartsItems, removeItem, reduceIncItemQty, mergeCartItems and the coupon
     * methods, so that the retry callbacks can reuse it.
     */
    private var preference: UserSharedPreferences? = null
    private var guestCartId: String? = null
    private var model: AddToCartModel? = null
    private var isQtyIncrClick: Boolean = false
    /**
     * The removal arguments from productId to customerId are saved only by removeItem and read
     * only by removeCartRetry.
     */
    private var productId: String? = null
    private var celebrityId: String? = null
    private var videoId: String? = null
    private var customerId: String? = null
    /**
     * Stays an empty Bundle. It is passed only when fetchCartsRetry replays a quantity change.
     */
    private val product = Bundle()
    /**
     * Chooses what fetchCartsRetry replays. True means reload the cart; false means repeat the
     * last quantity change. Only reduceIncItemQty clears it; the retry and getCartsItems set it back.
     */
    private var isToGetCart = true

    /**
     * For a guest, the cart is fetched after guest id validation. For a logged-in user, the cart
     * is fetched only when the token is valid; otherwise nothing is called and the view gets no
     * callback.
     */
    fun getCartsItems(preferences: UserSharedPreferences) {
        try {
            isToGetCart = true
            // Saved so that fetchCartsRetry can call this method again with the same preferences.
            preference = preferences
            var callCartPlus: Call<ResponseBody>? = null
            val bundle =
                Bundle()
            if (!preferences.isUserLogin) {
                CartPlusHelper().validateGuestCartId(object : GuestCartIdValidation {
                    override fun guestCartIdValidationResult(cartIdValid: Boolean) {
                        // the cart is fetched whatever the validation result
                        callCartPlus = interactor?.getCartApi(preferences)
                        interactor?.fetchCarts(callCartPlus, false, false, bundle,false,false,false,false,false)
                    }
                })
            } else {
                ApiClient.validateAuthToken { isAuthTokenValid ->
                    if (isAuthTokenValid) {
                        callCartPlus = interactor?.getCartApi(preferences)
                        interactor?.fetchCarts(callCartPlus, false, false, bundle,false,false,false,false,false)
                    }
                }
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Saves all five ids so that removeCartRetry can repeat this removal with the same arguments.
     */
    fun removeItem(
        preferences: UserSharedPreferences, productId: String, celebrityId: String,
        videoId: String, customerId: String
    ) {
        var callRemoveApi: Call<ResponseBody>? = null
        try {
            preference = preferences
            this.productId = productId
            this.celebrityId = celebrityId
            this.videoId = videoId
            this.customerId = customerId
            if (!preferences.isUserLogin) {
                CartPlusHelper().validateGuestCartId(object : GuestCartIdValidation {
                    override fun guestCartIdValidationResult(cartIdValid: Boolean) {
                        // Unlike getCartsItems and reduceIncItemQty, a guest removal is skipped
                        // when the guest cart id is invalid.
                        if (cartIdValid) {
                            callRemoveApi =
                                interactor?.getCartRemoveApi(
                                    preferences,
                                    productId,
                                    celebrityId,
                                    videoId,
                                    customerId
                                )
                            interactor?.removeItem(callRemoveApi)
                        }
                    }
                })
            } else {
                ApiClient.validateAuthToken { isAuthTokenValid ->
                    if (isAuthTokenValid) {
                        callRemoveApi =
                            interactor?.getCartRemoveApi(
                                preferences,
                                productId,
                                celebrityId,
                                videoId,
                                customerId
                            )
                        interactor?.removeItem(callRemoveApi)
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * model must be non-null, because the call is built with model!!. The same guestId is sent for
     * guests and logged-in users. The retry saves only preferences, guestId, model and the
     * increment flag; isLogEvent, product and isQtyIncrClickDec are not kept.
     */
    fun reduceIncItemQty(
        preferences: UserSharedPreferences, guestId: String, model: AddToCartModel?,
        isQuantityIncrClick: Boolean,
        isLogEvent: Boolean,
        product: Bundle,
        isQtyIncrClickDec: Boolean,
    ) {
        var callCartIncDec: Call<ResponseBody>? = null
        try {
            isToGetCart = false
            preference = preferences
            guestCartId = guestId
            this.model = model
            isQtyIncrClick = isQuantityIncrClick
            if (!preferences.isUserLogin) {
                CartPlusHelper().validateGuestCartId(object : GuestCartIdValidation {
                    override fun guestCartIdValidationResult(cartIdValid: Boolean) {
                        callCartIncDec = interactor?.getCartIncDecApi(
                            preferences, guestId, model!!, isQuantityIncrClick
                        )
                        interactor?.incDecCartItemQty(
                            callCartIncDec,
                            isQuantityIncrClick,
                            isLogEvent, product, isQtyIncrClickDec
                        )
                    }
                })
            } else {
                ApiClient.validateAuthToken { isAuthTokenValid ->
                    if (isAuthTokenValid) {
                        callCartIncDec = interactor?.getCartIncDecApi(
                            preferences, guestId, model!!, isQuantityIncrClick
                        )
                        interactor?.incDecCartItemQty(
                            callCartIncDec,
                            isQuantityIncrClick,
                            isLogEvent, product, isQtyIncrClickDec
                        )
                    }
                }
            }

        } catch (e: Exception) {

        }
    }

    /**
     * A null cartValidations throws on !!. The exception is caught, so the view gets no
     * validateCartItemExceed callback.
     */
    fun cartItemExceedValidation(cartValidations: CartValidations?) {
        try {
            interactor?.validateCartItemExceed(cartValidations!!)
        } catch (e: Exception) {

        }
    }

    /**
     * Same null handling as cartItemExceedValidation; a null input ends silently.
     */
    fun cartValueValidation(cartValidations: CartValidations?) {
        try {
            interactor?.validateCartValueExceed(cartValidations!!)
        } catch (e: Exception) {

        }
    }

    /**
     * Runs only when the auth token is valid. It merges the guest cart into the logged-in user's
     * cart, and the result arrives through successMerge.
     */
    fun mergeCartItems(
        preferences: UserSharedPreferences,
        guestId: String
    ) {
        ApiClient.validateAuthToken { isAuthTokenValid ->
            if (isAuthTokenValid) {
                try {
                    preference = preferences
                    guestCartId = guestId
                    val callGetCartMerge =
                        interactor?.getCartMargeApi(preferences, guestId)
                    interactor?.mergeCartPlus(callGetCartMerge, preferences)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Exposes the interactor to callers outside the presenter.
     */
    fun getInteractor(): MyBagFragmentNewInteractor? {
        return interactor
    }

    /**
     * There is no session or token check here, unlike the cart calls.
     */
    fun fetchWishList(countryCode: String, languageCode: String) {
        interactor?.getWishListData(countryCode, languageCode)
    }

    // success interface
    override fun onSuccessResponseCarts(
        responseBody: CartPlusModel,
        showLoader: Boolean,
        hideLoader: Boolean,
        product: Bundle,
        isCouponApply: Boolean,
        isCouponRemove: Boolean,
        isCouponApiCall: Boolean,
        isLogEvent: Boolean,
        isUpdateCart: Boolean
    ) {
        // All eight flags reach the view unchanged from the interactor.
        try {
            view?.onSuccessCartItems(
                responseBody,
                showLoader,
                hideLoader,
                product,
                isCouponApply,
                isCouponRemove,
                isCouponApiCall,
                isLogEvent,
                isUpdateCart
            )
        } catch (e: Exception) {

        }

    }
    // failed interface
    override fun onSuccessResponseFailed(
        throwable: Throwable?,
        showLoader: Boolean,
        hideLoader: Boolean
    ) {
        try {
            // showLoader and hideLoader are not passed on. A null throwable throws on !!, which is
            // caught, so the view gets nothing.
            view?.onCartFailed(throwable!!)
        } catch (e: Exception) {

        }
    }
    // cart item exceeds
    override fun cartItemExceedValidations(validation: Boolean) {
        try {
            view?.validateCartItemExceed(validation)
        } catch (e: Exception) {

        }
    }
    // cart value exceeds
    override fun cartValueExceedValidations(validation: Boolean) {
        try {
            view?.validateCartValueExceed(validation)
        } catch (e: Exception) {

        }
    }
    // remove out of stock
    override fun onRemoveCartSuccess(model: CartPlusModel?) {
        try {
            // A null model is dropped the same way and does not reach
            // onSuccessRemoveOutOfStockItems.
            view?.onSuccessRemoveOutOfStockItems(model!!)
        } catch (e: Exception) {

        }
    }
    // remove out of stock failed
    override fun onRemoveCartFailed(throwable: Throwable) {
        try {
            view?.onRemoveOutOfStockFailed(throwable)
        } catch (e: Exception) {

        }
    }
    // merge cart success
    override fun successMerge(string: String) {
        try {
            view?.mergeCartSuccess(string)
        } catch (e: Exception) {

        }
    }
    // gift remove
    fun deleteGiftItem(
        productId: String,
        context: Context,
        preferenceHelper: UserSharedPreferences,
        ruleIdSelectedPromo: String,
        promoCategoryName: String
    ) {
        // This call is not wrapped in try, so a null country code in getLanguageCode throws to the
        // caller.
        val languageCode = getLanguageCode(preferenceHelper)
        // Passes this presenter as the listener, so the result comes back through
        // giftRemoveSuccess or giftRemoveFailed.
        interactor?.removeGiftItem(
            productId,
            languageCode,
            preferenceHelper,
            context,
            this,
            ruleIdSelectedPromo,
            promoCategoryName
        )
    }
    // gift remove success
    override fun giftRemoveSuccess(responseBody: Response<ResponseBody>) {
        // Unlike the cart callbacks, the gift and wishlist forwards are not wrapped in try.
        view?.onGiftRemoveSuccess(responseBody)
    }
    // gift remove failed
    override fun giftRemoveFailed(throwable: Throwable?) {
        view?.onGiftRemoveFailed(throwable)
    }
    // coupon apply
    fun applyCoupon(
        couponCode: String,
        gender: String,
        isFromCart: Boolean,
        preferences: UserSharedPreferences,
        isFromBag: Boolean
    ) {
        try {
            val product =
                Bundle()
            preference = preferences
            var callCoupon: Call<ResponseBody>? = null
            // There is no guest branch. A coupon is applied only when the auth token is valid.
            ApiClient.validateAuthToken { isAuthTokenValid ->
                if (isAuthTokenValid) {
                    callCoupon = interactor?.getCouponApi(
                        couponCode, gender, preferences
                    )
                    // Among the cart fetches, only this call sets the seventh flag to true.
                    interactor?.fetchCarts(callCoupon, false, false, product,isFromCart,false,true,isFromBag,false)
                }
            }
        } catch (e: Exception) {

        }
    }
    // coupon remove
    fun removeCoupon(
        gender: String,
        session: UserSharedPreferences,
        isFromCart: Boolean,
        isFromCheckout: Boolean,
        isFromBag: Boolean,

    ) {
        try {
            preference = session
            val product =
                Bundle()
            var callCoupon: Call<ResponseBody>? = null
            // Same token-only path as applyCoupon. The call is built by getRemoveCouponApi, and
            // isFromCheckout is passed as the sixth flag.
            ApiClient.validateAuthToken { isAuthTokenValid ->
                if (isAuthTokenValid) {
                    callCoupon = interactor?.getRemoveCouponApi(gender, session)
                    interactor?.fetchCarts(callCoupon, false, false, product,isFromCart,isFromCheckout,false,isFromBag,false)
                }
            }
        } catch (e: Exception) {

        }
    }
    // remove cart retry
    override fun removeCartRetry() {
        try {
            // If removeItem has not run yet, a null stored id throws on !!. The exception is
            // caught, so nothing is replayed.
            removeItem(preference!!, productId!!, celebrityId!!, videoId!!, customerId!!)
        } catch (e: Exception) {
        }
    }
    // cart retry
    override fun fetchCartsRetry() {
        try {
            if (isToGetCart) {
                getCartsItems(preference!!)
            } else {
                // reduceIncItemQty sets the flag back to false at once. So if the replay fails,
                // the next retry repeats the quantity change again.
                isToGetCart = true
                reduceIncItemQty(
                    preference!!, guestCartId!!, model!!, isQtyIncrClick, true, product, false
                )
            }
        } catch (e: Exception) {

        }
    }


    /**
     * Unlike the validation methods above, a null cartValidations is passed straight to the
     * interactor.
     */
    fun cartHasError(cartValidations: CartValidations?) {
        interactor?.checkForError(cartValidations)
    }

    override fun onCartErrorValidation(hasError: Boolean?) {
        view?.onCartErrorValidation(hasError)
    }

    /**
     * The interactor answers through cartHasDataSuccess or cartHasDataFailed.
     */
    fun cartHasData(cartPlusModel: CartPlusModel) {
        interactor?.checkCartHasData(cartPlusModel)
    }

    override fun cartHasDataSuccess() {
        view?.cartHasDataOnSuccess()
    }

    override fun cartHasDataFailed() {
        view?.cartHasDataOnFailed()
    }

    // wishlist success and failed

    override fun onSuccessWishList(wishlist: MutableList<WishlistModel>?) {
        view?.onSuccessWishListData(wishlist)
    }

    override fun onFailedWishList(throwable: Throwable) {
        view?.onFailedWishListData(throwable)
    }

    private fun getLanguageCode(preferences: UserSharedPreferences): String {
        val languageCode = if (preferences.isArabicMode()) "ar" else "en"
        val countryCode = preferences.countryCode()
        // Joins the language code and the lowercased country code. For example, Arabic mode with
        // country "AE" gives "ar-ae" and English mode gives "en-ae". A null country code throws on
        // !!.
        return languageCode + "-" + countryCode!!.toLowerCase()
    }
}

/*
 * Sends the product page's network requests and reports each outcome only through the View passed
 * in with that call, so the class keeps no state between calls. The product, up-sell, size chart,
 * review and configurable-child requests are each built and enqueued inside the block handed to
 * ApiClient.validateToken, together with two values read by key() on every call. The wishlist add
 * runs inside validateAuthToken instead, and the bag fetch chooses between the auth check and the
 * guest cart id check. Exceptions thrown while building a client or request are caught and sent to
 * the matching error callback, like network failures.
 */
package com.nornefen.cyvobex.ui.pdp.mvp

import android.content.Context
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.GuestCartIdValidation
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ConfigProductResponse
import com.nornefen.cyvobex.model.CustomerReview
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.searchplus.SearchPlusDetailModel
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/**
 * Product page requests: the product, its up-sell, size chart, reviews and configurable
 * children, adding it to the wishlist, and the bag badge. The catalogue calls run after
 * validateToken, as in FragmentFreeGifPDPInteractor; results go to the View passed in.
 */
class FragmentProductDetailInteractor @Inject constructor() {

    /**
     * Each request has a success and an error callback. The product request adds an empty case and
     * a raw-response failure case, and the wishlist add adds a retry case. Errors arrive as
     * Throwables everywhere except onErrorWishList, which gets only a message that may be null.
     */
    interface View {
        fun onSuccessUpSellData(upsellData: List<BrandProduct>?)
        fun onErrorUpSellData(t: Throwable)
        fun onSuccessSizeChartData(sizeChartResponse: SizeChartResponse)
        fun onErrorSizeChartData(t: Throwable)
        fun onSuccessProductData(productDetail: List<ProductDetail>?)
        fun onErrorProductData(t: Throwable)
        fun onEmptyProductData()
        /**
         * Receives the whole unsuccessful Response, not an exception, so its code and error body
         * stay available to the failure screen.
         */
        fun onFailureActivity(response: Response<List<ProductDetail>>)
        /**
         * position, screenType, prePage and prePageType are only carried through from
         * addToWishListFromPDP; this class never reads them.
         */
        fun onSuccessAddWishList(
            body: List<AddtoCartResponse>?,
            productDetail: ProductDetail?,
            position: Int, screenType: String?, prePage: String?, prePageType: String?
        )

        /**
         * Gets back the same request object and pass-through values, so the view can call
         * addToWishListFromPDP again unchanged.
         */
        fun onFailureRecallWishList(
            addWishRequest: AddWishListRequest?,
            productDetail: ProductDetail?,
            position: Int, screenType: String?, prePage: String?, prePageType: String?
        )

        fun onErrorWishList(message: String?)
        /**
         * The one call in this class passes attributeApiCall's value as from and -1 as position.
         */
        fun onSuccessConfigProductData(configProduct: ConfigData?, from: String?, position: Int)
        fun onErrorConfigProductData(t: Throwable)
        /**
         * The JSON is parsed here from the raw cart body, so the view gets a JSONObject rather
         * than a typed model.
         */
        fun onfetchCartPlusItemsSuccess(json: JSONObject)
        fun onfetchCartPlusItemsFailed(t: Throwable)
        fun onSuccessReviewData(list: List<CustomerReview>?)
        fun onErrorReviewData(t: Throwable)
    }

    /**
     * FragmentProductDetails passes, in this order: country code, push gender, product id,
     * language code, category id, slug, promotion rule id (0 for none) and celebrity id. A
     * successful answer without products is reported as empty, any other HTTP answer as a failed
     * response for the failure screen.
     */
    fun getProductData(
        countryCode: String?, pushGender: String?, productId: String?, lang: String?, categoryId: String?,
        slug: String?, ruleId: Int, view: View, context: Context, celebrityId: String
    ) {
        ApiClient.validateToken({
            try {
                // Constructor slots are positional: product id first, celebrity id third, category
                // id fourth (null becomes an empty string), language eleventh, the fixed numbers 1
                // and 20 next, and the slug last. Every other slot is an empty string or null.
                val request = SearchPlusDetailModel(
                    productId, "", celebrityId, categoryId ?: "", "", "", "", "",
                    "", "", lang, 1, 20, "", null, slug
                )
                // ruleId is set after construction and always sent as text, so a rule id of 0 goes
                // out as "0" rather than being left out.
                request.ruleId = ruleId.toString()
                // store() swaps a null push gender for the stored gender key before the search
                // client is chosen.
                ApiClient.getSearchPlusClient(store(pushGender)).create(ApiInterface::class.java)
                    .getProductDataMultiAttributeFreeGift(request, false)
                    .enqueue(object : Callback<List<ProductDetail>> {
                        override fun onResponse(
                            call: Call<List<ProductDetail>>,
                            response: Response<List<ProductDetail>>
                        ) {
                            val body = response.body()
                            // The success test comes first, so a 404 goes to onFailureActivity
                            // even if its error body has content. A 200 whose body is null or an
                            // empty list goes to onEmptyProductData.
                            if (!response.isSuccessful) {
                                view.onFailureActivity(response)
                            } else if (body.isNullOrEmpty()) {
                                view.onEmptyProductData()
                            } else {
                                view.onSuccessProductData(body)
                            }
                        }

                        override fun onFailure(call: Call<List<ProductDetail>>, t: Throwable) {
                            // Reached for network errors and for bodies that could not be
                            // converted to a product list.
                            view.onErrorProductData(t)
                        }
                    })
            } catch (e: Exception) {
                // This catch only covers building and enqueueing the request; exceptions thrown
                // later inside the callbacks are not caught here.
                e.printStackTrace()
                view.onErrorProductData(e)
            }
        }, false, key(Helper.ENC_KEY_1, context), key(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Arguments as in getProductData; lang is the country language code.
     */
    fun fetchUpSellData(
        countryCode: String?, pushGender: String?, productId: String?, categoryId: String?,
        slug: String?, view: View, context: Context, lang: String?
    ) {
        ApiClient.validateToken({
            try {
                // Same slot layout as the product request, but with a blank celebrity slot and no
                // rule id.
                val request = SearchPlusDetailModel(
                    productId, "", "", categoryId ?: "", "", "", "", "",
                    "", "", lang, 1, 20, "", null, slug
                )
                // The up-sell endpoint comes from CyvobexApiServices, not ApiInterface, on the
                // same search client as the product request.
                ApiClient.getSearchPlusClient(store(pushGender)).create(CyvobexApiServices::class.java)
                    .getSearchUpCellCelibrityDeatil(request)
                    .enqueue(object : Callback<List<BrandProduct>> {
                        override fun onResponse(call: Call<List<BrandProduct>>, response: Response<List<BrandProduct>>) {
                            // A 2xx answer with a null body becomes an empty list, so this path
                            // never passes null to onSuccessUpSellData. A non-2xx answer is
                            // wrapped in HttpException, which keeps its code and message.
                            if (response.isSuccessful) view.onSuccessUpSellData(response.body() ?: emptyList())
                            else view.onErrorUpSellData(HttpException(response))
                        }

                        override fun onFailure(call: Call<List<BrandProduct>>, t: Throwable) {
                            view.onErrorUpSellData(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorUpSellData(e)
            }
        }, false, key(Helper.ENC_KEY_1, context), key(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * success must be exactly true, as in FragmentFreeGifPDPInteractor.getSizeChartData.
     */
    fun fetchSizeChartData(
        userSharedPreferences: UserSharedPreferences,
        productDetails: ProductDetail,
        view: View,
        context: Context
    ) {
        ApiClient.validateToken({
            try {
                // The size chart has its own client. It is looked up by SKU, the stored country
                // language code, the category ID and the brand ID.
                ApiClient.getSizeChart().create(CyvobexApiServices::class.java)
                    .getSizeChartData(
                        productDetails.sku, userSharedPreferences.countryLanguageCode(),
                        productDetails.categoryID, productDetails.brandID
                    )
                    .enqueue(object : Callback<SizeChartResponse> {
                        override fun onResponse(call: Call<SizeChartResponse>, response: Response<SizeChartResponse>) {
                            val body = response.body()
                            // A non-2xx answer has a null body, so it fails the first test. A 2xx
                            // body whose success flag is false or null also lands in the error
                            // branch, and its HttpException then carries a 2xx code.
                            if (body != null && body.status?.success == true) view.onSuccessSizeChartData(body)
                            else view.onErrorSizeChartData(HttpException(response))
                        }

                        override fun onFailure(call: Call<SizeChartResponse>, t: Throwable) {
                            view.onErrorSizeChartData(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorSizeChartData(e)
            }
        }, false, key(Helper.ENC_KEY_1, context), key(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * On a 401 the auth token is renewed and the view is asked to send the same add again.
     */
    fun addToWishListFromPDP(
        countryCode: String?, pushGender: String?, addWishListRequest: AddWishListRequest?,
        product: ProductDetail?, position: Int, screenType: String?, prePage: String?,
        prePageType: String?, view: View
    ) {
        // When the token check reports invalid or the request is null, onErrorWishList gets null
        // and nothing is sent.
        ApiClient.validateAuthToken { valid ->
            if (!valid || addWishListRequest == null) {
                view.onErrorWishList(null)
                return@validateAuthToken
            }
            try {
                // Unlike the catalogue requests, pushGender goes to the wishlist client as given,
                // without the store() fallback.
                ApiClient.getV2ClientWishlistNew(countryCode, pushGender).create(ApiInterface::class.java)
                    .addToWishList(addWishListRequest)
                    .enqueue(object : Callback<List<AddtoCartResponse>> {
                        override fun onResponse(
                            call: Call<List<AddtoCartResponse>>,
                            response: Response<List<AddtoCartResponse>>
                        ) {
                            if (response.isSuccessful) {
                                view.onSuccessAddWishList(
                                    response.body(), product, position, screenType, prePage, prePageType
                                )
                            } else if (response.code() == 401) {
                                // Only a 401 starts a token renewal. After a successful renewal
                                // nothing is resent from here, because the view must call again
                                // through onFailureRecallWishList. A failed renewal reports the
                                // 401 response's message.
                                ApiClient.getAuthToken { renewed ->
                                    if (renewed) view.onFailureRecallWishList(
                                        addWishListRequest, product, position, screenType, prePage, prePageType
                                    ) else view.onErrorWishList(response.message())
                                }
                            } else {
                                view.onErrorWishList(response.message())
                            }
                        }

                        override fun onFailure(call: Call<List<AddtoCartResponse>>, t: Throwable) {
                            // t.message can be null, and that null reaches the view unchanged.
                            view.onErrorWishList(t.message)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorWishList(e.message)
            }
        }
    }

    /**
     * Reviews of the shown product, in the given language code.
     */
    fun fetchReviewData(
        countryCode: String?,
        productDetails: ProductDetail,
        view: View,
        context: Context,
        lang: String?
    ) {
        ApiClient.validateToken({
            try {
                // The review client is built with the country code, null and false, and reviews
                // are requested by the product's entityId and the lang argument.
                ApiClient.getV2ClientReview(countryCode, null, false).create(ApiInterface::class.java)
                    .getProductReviews(productDetails.entityId, lang)
                    .enqueue(object : Callback<List<CustomerReview>> {
                        override fun onResponse(call: Call<List<CustomerReview>>, response: Response<List<CustomerReview>>) {
                            // A 2xx answer with a null body becomes an empty list. A non-2xx
                            // answer keeps its code inside the HttpException.
                            if (response.isSuccessful) view.onSuccessReviewData(response.body() ?: emptyList())
                            else view.onErrorReviewData(HttpException(response))
                        }

                        override fun onFailure(call: Call<List<CustomerReview>>, t: Throwable) {
                            view.onErrorReviewData(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorReviewData(e)
            }
        }, false, key(Helper.ENC_KEY_1, context), key(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * The cart for the bag badge: a signed-in user's cart after the auth token check, else the
     * guest cart once a guest cart id is known.
     */
    fun fetchCartPlusItems(userSharedPreferences: UserSharedPreferences, view: View) {
        // Shared by both branches below. A failed auth check and a failed guest cart id check both
        // reach the view as the same "Server error." Throwable.
        val fetch = { valid: Boolean ->
            if (!valid) {
                view.onfetchCartPlusItemsFailed(Throwable("Server error."))
            } else try {
                // getCartApi decides from the preferences which cart is asked for; a new helper is
                // created on each fetch.
                CartPlusHelper().getCartApi(userSharedPreferences).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // body.string() reads the stream and JSONObject throws on text that is not
                        // a JSON object. This inner try catches both, because the outer try only
                        // covers the enqueue call.
                        try {
                            val body = response.body()
                            if (response.isSuccessful && body != null) {
                                view.onfetchCartPlusItemsSuccess(JSONObject(body.string()))
                            } else {
                                view.onfetchCartPlusItemsFailed(HttpException(response))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view.onfetchCartPlusItemsFailed(e)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.onfetchCartPlusItemsFailed(t)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onfetchCartPlusItemsFailed(e)
            }
        }
        // Only a signed-in user who is not a guest goes through validateAuthToken. For example,
        // isUserLogin true with isGuestUserLogin true takes the guest cart branch.
        if (userSharedPreferences.isUserLogin && !userSharedPreferences.isGuestUserLogin()) {
            ApiClient.validateAuthToken { fetch(it) }
        } else {
            CartPlusHelper().validateGuestCartId(object : GuestCartIdValidation {
                override fun guestCartIdValidationResult(result: Boolean) {
                    fetch(result)
                }
            })
        }
    }

    /**
     * One configurable child, as FragmentFreeGifPDPInteractor.attributeApiCall asks for it. The
     * arguments come in the order FragmentProductDetails passes them; the option value is handed
     * back with the first child.
     */
    fun attributeApiCall(
        countryCode: String?, pushGender: String?, productId: String?, categoryId: String?, slug: String?,
        lang: String?, optionId: String?, attributeId: String?, value: String?,
        context: Context, view: View, childProductId: String?
    ) {
        ApiClient.validateToken({
            try {
                // optionId and attributeId fill the ninth and tenth slots, which are blank in the
                // other requests, and the celebrity slot stays empty.
                val request = SearchPlusDetailModel(
                    productId, "", "", categoryId ?: "", "", "", "", "",
                    optionId, attributeId, lang, 1, 20, "", null, slug
                )
                // A null child product id is sent as an empty string.
                request.childProductId = childProductId ?: ""
                // This configurable-child request uses the multi-attribute V2 client with
                // countryCode and the raw pushGender.
                ApiClient.getV2ClientMultiAttribute(countryCode, pushGender, false).create(ApiInterface::class.java)
                    .getSearchConfigurableSearchCelibrityDeatil(request)
                    .enqueue(object : Callback<ConfigProductResponse> {
                        override fun onResponse(call: Call<ConfigProductResponse>, response: Response<ConfigProductResponse>) {
                            val data = response.body()?.data
                            // Only the first child is used. A list of three returns data[0], and a
                            // 200 with null or empty data goes to the error branch with a 2xx
                            // code.
                            if (response.isSuccessful && !data.isNullOrEmpty()) {
                                view.onSuccessConfigProductData(data[0], value, -1)
                            } else {
                                view.onErrorConfigProductData(HttpException(response))
                            }
                        }

                        override fun onFailure(call: Call<ConfigProductResponse>, t: Throwable) {
                            view.onErrorConfigProductData(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorConfigProductData(e)
            }
        }, false, key(Helper.ENC_KEY_1, context), key(Helper.ENC_KEY_2, context), false, context)
    }

    /** A product opened outside a push has no push gender: the stored store key is used, as BaseFragment.getPushGender does. */
    private fun store(pushGender: String?): String? = pushGender ?: UserSharedPreferences().getKeyGenderKey()

    /**
     * Reads the named value through Helper's shared instance with the application context. Every
     * token-checked request calls this twice, once for each name.
     */
    private fun key(name: String, context: Context): String? =
        Helper.getSharedHelper().decryptPrefsString(name, context.applicationContext)
}

/*
 * Runs the free-gift product page's network calls and reports each result to a View callback.
 * getProductData and getSizeChartData report through the view stored by initView, so initView must
 * run first. addFreeGiftToUser and attributeApiCall take their View as an argument instead. The
 * product, configurable-product and size-chart requests run inside the callback given to
 * ApiClient.validateToken, while the add-to-cart call is sent directly. Every request is enqueued
 * with Retrofit, so results arrive later in callbacks rather than as return values, and most HTTP
 * errors and unreadable bodies become failure callbacks.
 */
package com.nornefen.cyvobex.ui.freegift.pdp

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ConfigProductResponse
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.searchplus.SearchPlusDetailModel
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import javax.inject.Inject

class FragmentFreeGifPDPInteractor @Inject constructor() {

    /**
     * Set only through initView, which the presenter calls from its init block. Until then it is
     * null, and the safe calls in getProductData drop their results without notice.
     */
    var view: View? = null
        private set

    fun initView(v: View) {
        this.view = v
    }

    /**
     * Sends searchModel to the search-plus client chosen by pushGender and hands one product from
     * the reply to the stored view.
     */
    fun getProductData(context: Context, countryCode: String, pushGender: String, searchModel: SearchPlusDetailModel){
        ApiClient.validateToken({
            try {
                val service = ApiClient.getSearchPlusClient(pushGender).create(ApiInterface::class.java)
                service.getProductDataMultiAttributeFreeGift(searchModel, true)
                    .enqueue(object : Callback<List<ProductDetail?>?> {
                        override fun onResponse(
                            call: Call<List<ProductDetail?>?>,
                            response: Response<List<ProductDetail?>?>
                        ) {
                            // Only a successful 200 reaches the parsing branch. Another 2xx, such
                            // as 204, falls into the final else and is reported as a failure.
                            if (response.isSuccessful && response.code() == 200) {
                                try {
                                    // A null body does not throw: the safe calls yield null, and
                                    // the view receives onSuccessFreeGiftPDP(null).
                                    val productDetailList = response.body()
                                    productDetailList?.isEmpty()
                                    // an empty list throws here and is reported as a failure
                                    val productDetail: ProductDetail? = productDetailList?.get(0)
                                    // Only the first product is passed on; any later items are
                                    // ignored.
                                    view?.onSuccessFreeGiftPDP(
                                        productDetail
                                    )
                                } catch (e: java.lang.Exception) {
                                    // The exception text is only printed to standard output; the
                                    // view gets a fixed message instead.
                                    val localizedMessage = e.localizedMessage
                                    print(localizedMessage)
                                    view?.onFailedFreeGiftPDP(Throwable("Something went wrong."))
                                }
                            } else if (response.code() == 401) {
                                // A 401 requests a new auth token. This request is not
                                // repeated; the view is told it failed.
                                ApiClient.getAuthToken {
                                }
                                view?.onFailedFreeGiftPDP(Throwable("Something went wrong."))
                            } else {
                                view?.onFailedFreeGiftPDP(Throwable("Something went wrong."))
                            }
                        }

                        // Network or conversion failures pass Retrofit's throwable through
                        // unchanged.
                        override fun onFailure(call: Call<List<ProductDetail?>?>, t: Throwable) {
                            view?.onFailedFreeGiftPDP(t)
                        }
                    })
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Adds a gift to the cart through one of two endpoints, picked from the login state. It
     * reports to the view argument, so it works without initView.
     */
    fun addFreeGiftToUser(
        data: AddToCartGiftModel,
        locale: String,
        preference: UserSharedPreferences,
        view: View
    ) {
        try {
            val service: CyvobexApiServices
            val call: Call<ResponseBody?>
            // Logged-in users who are not guests get the client with a token; guests and
            // logged-out users get the client without one. The same test is repeated below to pick
            // the matching endpoint, so the two must change together.
            service = if (preference.isUserLogin && !preference.isGuestUserLogin) {
                ApiClient.getFreeGiftClientWithToken().create(
                    CyvobexApiServices::class.java
                )
            } else {
                ApiClient.getFreeGiftClientWithoutToken().create(
                    CyvobexApiServices::class.java
                )
            }
            call = if (preference.isUserLogin && !preference.isGuestUserLogin) {
                service.addGiftItem(locale, data)
            } else {
                // The guest endpoint identifies the cart by preference.guestCartId instead of a
                // user token.
                service.addGiftItemGuest(
                    locale,
                    preference.guestCartId, data
                )
            }
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    responseBody: Response<ResponseBody?>
                ) {
                    // Any 2xx counts as success here, while getProductData also requires 200; the
                    // raw response is handed to the view.
                    if (responseBody.isSuccessful) {
                        view.giftAdded(responseBody)
                    } else {
                        try {
                            // A missing error body becomes an empty string, which JSONObject
                            // rejects with JSONException, so that case ends at the generic "Server
                            // error." below.
                            val obj = JSONObject(responseBody.errorBody()?.string() ?: "" )
                            // Example: {"status":"400","error":"Out of stock"} produces
                            // giftAddingFailed with "Out of stock". If status is absent or equals
                            // "200", or error is missing, control falls through to "Server
                            // error.".
                            if (obj.has("status") &&
                                obj.getString(
                                    "status"
                                ) != "200"
                            ) {
                                view.giftAddingFailed(
                                    Throwable(obj.getString("error"))
                                )
                                // Returning here stops the fallback below from reporting a second
                                // failure.
                                return
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        view.giftAddingFailed(Throwable("Server error."))
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    view.giftAddingFailed(t)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches configurable-product data for one search and reports the first ConfigData, echoing
     * value back with a child index of -1.
     */
    fun attributeApiCall(
        baseUrl: String?,
        clientId: String?,
        searchText: String?,
        categoryId: String?,
        productType: String?,
        sizeId: String?,
        brandId: String?,
        gender: String?,
        value: String?,
        context: Context,
        view: View,
        childProductId: String?
    ){
        try{
            ApiClient.validateToken({
                try {
                    val service = ApiClient.getV2ClientMultiAttribute(baseUrl, clientId, false).create(ApiInterface::class.java)
                    // The query uses a fixed ",", 1 and 20, blank strings and a null in the other
                    // slots. Only the search text, category, brand, gender, size and product type
                    // vary.
                    val searchPlusDetailModel = SearchPlusDetailModel(searchText, ",", categoryId, "", "", "", "", "", brandId, gender, sizeId, 1, 20, "", null, productType)

                    // A null childProductId throws here, and the catch below turns it into
                    // onErrorConfigProductData.
                    if(childProductId!!.isEmpty())
                        searchPlusDetailModel.childProductId = ""
                    else
                        searchPlusDetailModel.childProductId = childProductId.toString()

                    service.getSearchConfigurableSearchCelibrityDeatil(searchPlusDetailModel).enqueue(object : Callback<ConfigProductResponse> {

                        override fun onResponse(
                            call: Call<ConfigProductResponse>,
                            response: Response<ConfigProductResponse>
                        ) {
                        // Retrofit gives a null body for every non-2xx reply, so those replies are
                        // reported here as an error with an empty Throwable.
                        if (response.body() != null){
                            val responseBody: ConfigProductResponse? = response.body()
                            // The let only checks the body for null again. The real test is a
                            // successful 200, so a 2xx other than 200 that has a body is also
                            // reported as an error.
                            if(responseBody?.let { response.isSuccessful && response.code() == 200} == true) {
                                val data : List<ConfigData>? = responseBody.data
                                if(data?.isNotEmpty() == true) {

                                  val dataSet: ConfigData? = data[0]
                                    // The -1 passes unchanged through the presenter to the
                                    // fragment as its index.
                                    view.onSuccessConfigProductData(
                                        dataSet,
                                        value,
                                        -1
                                    )
                                }
                            } else{
                                view.onErrorConfigProductData(Throwable())
                            }
                        }
                         else {
                            view.onErrorConfigProductData(Throwable())
                        }

                        }

                        override fun onFailure(call: Call<ConfigProductResponse>, t: Throwable) {
                          view.onErrorConfigProductData(t)
                        }

                    })
                } catch (e: java.lang.Exception) {
                    view.onErrorConfigProductData(Throwable())
                    e.printStackTrace()
                }
            }, false,Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),false, context)
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Requests the size chart for sku, category and brand in languageCode. It reports through the
     * stored view, so initView must have run first.
     */
    fun getSizeChartData(
        context: Context,
        languageCode: String,
        sku: String,
        categoryId: String,
        brandId: String
    ) {
        ApiClient.validateToken({
            try {
                val service = ApiClient.getSizeChart()
                    .create(CyvobexApiServices::class.java)
                val callSize = service.getSizeChartData(sku, languageCode, categoryId, brandId)
                callSize.enqueue(object : Callback<SizeChartResponse?> {
                    @SuppressLint("SuspiciousIndentation")
                    override fun onResponse(
                        callSize: Call<SizeChartResponse?>,
                        response: Response<SizeChartResponse?>
                    ) {
                        try {
                            val responseBody: SizeChartResponse? = response.body()
                            // A null body, as on any non-2xx reply, throws here and ends in
                            // onFailedSizeChart through the generic catch.
                            val status = responseBody!!.status
                            // success is compared with true, so both null and false count as
                            // failure.
                            if (status != null && status.success == true)
                                view!!.onSuccessSizeChart(responseBody)
                            else view!!.onFailedSizeChart(Throwable())

                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                            view!!.onFailedSizeChart(Throwable())

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            view!!.onFailedSizeChart(Throwable())

                        }
                    }

                    override fun onFailure(callSize: Call<SizeChartResponse?>, t: Throwable) {
                        view!!.onFailedSizeChart(t)
                    }
                })
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context),Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Callbacks the interactor raises. The presenter implements them and relays each one to the
     * fragment's view.
     */
    interface View {
        fun onSuccessFreeGiftPDP(productDetail:ProductDetail?)
        fun onFailedFreeGiftPDP(throwable: Throwable)
        fun giftAdded(response: Response<ResponseBody?>)
        fun giftAddingFailed(throwable: Throwable?)
        fun onSuccessConfigProductData(data: ConfigData?, value: String?, childIndex: Int)
        fun onErrorConfigProductData(throwable: Throwable?)
        fun onSuccessSizeChart(sizeResponse: SizeChartResponse)
        fun onFailedSizeChart(throwable: Throwable)
    }
}

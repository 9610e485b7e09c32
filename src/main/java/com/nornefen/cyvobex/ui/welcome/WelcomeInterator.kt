package com.nornefen.cyvobex.ui.welcome

import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.apicalls.response.RecommendVisibilityResponse
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.rest.ApiClient
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/**
 * Splash-screen requests: the country list, the recommendation widget visibility and a new guest
 * cart id. Results go to the View passed in; the visibility result is only stored.
 */
class WelcomeInterator @Inject constructor() {

    interface View {
        fun onSuccessCountryServer(data: CountryData?)
        fun onFailedCountryServer(e: Throwable?)
        fun onGuestCartTokenApiSuccess(model: CartPlusModel?)
        fun onGuestCartTokenApiFailed(e: Throwable?)
    }

    /**
     * Caches the list for the screens that read countryListData, then refreshes the stored
     * current country and its map flag, as CountriesListObserver does.
     */
    fun getCountriesList(preferences: UserSharedPreferences, view: View) {
        try {
            ApiClient.getVerifyProduct(null, null).create(CyvobexApiServices::class.java)
                .countryList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(object : SingleObserver<CountryData> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(model: CountryData) {
                        try {
                            preferences.setCountryListData(Gson().toJson(model))
                            // Looked up in the fresh list, gcc first, as MyBag.saveCurrentCuntryInfo
                            // does with the stored one, which is written asynchronously.
                            val code = preferences.countryCode()
                            val country = model.countries?.let { listOfNotNull(it.gcc, it.common, it.global) }
                                ?.flatten()?.firstOrNull { it.countryCode == code }
                            if (country != null) {
                                preferences.currentCountryInfo = Gson().toJson(country)
                                preferences.setMapEnable(country.google_map_address == true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        view.onSuccessCountryServer(model)
                    }

                    override fun onError(e: Throwable) {
                        view.onFailedCountryServer(e)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            view.onFailedCountryServer(e)
        }
    }

    /**
     * Stores the widget list as JSON under recommendedVisibilityData; a failed request keeps the
     * stored value.
     */
    fun getRecommendedProductsVisibility(
        request: RecommendVisibilityRequest,
        preferences: UserSharedPreferences
    ) {
        try {
            ApiClient.getRecommendedClient().create(CyvobexApiServices::class.java)
                .getRecommendVisibility(request)
                .enqueue(object : Callback<List<RecommendVisibilityResponse>> {
                    override fun onResponse(
                        call: Call<List<RecommendVisibilityResponse>>,
                        response: Response<List<RecommendVisibilityResponse>>
                    ) {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            preferences.recommendedVisibilityData = Gson().toJson(body)
                        }
                    }

                    override fun onFailure(call: Call<List<RecommendVisibilityResponse>>, t: Throwable) {
                        t.printStackTrace()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The model carries the new id in data.guestCartId; the caller stores it.
     */
    fun getGuestCartToken(view: View) {
        try {
            ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                .getGuestCartToken()
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            val body = response.body()
                            if (response.isSuccessful && body != null) {
                                view.onGuestCartTokenApiSuccess(
                                    Gson().fromJson(body.string(), CartPlusModel::class.java)
                                )
                            } else {
                                view.onGuestCartTokenApiFailed(HttpException(response))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view.onGuestCartTokenApiFailed(e)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.onGuestCartTokenApiFailed(t)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            view.onGuestCartTokenApiFailed(e)
        }
    }
}

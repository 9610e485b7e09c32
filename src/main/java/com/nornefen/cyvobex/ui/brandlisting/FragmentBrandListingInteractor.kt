/*
 * Requests one page of brands from the v3 search endpoint after ApiClient.validateToken runs its
 * callback, then reports the result to a View. Only the language code and the page number carry
 * values in the search model. Successes and HTTP errors reach the View from Retrofit's callback.
 * Exceptions thrown while building the request are only printed, so in that case the View hears
 * nothing.
 */
package com.nornefen.cyvobex.ui.brandlisting

import android.content.Context
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandListingObject
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class FragmentBrandListingInteractor @Inject constructor() {
    fun getAllBrandsData(
        userSharedPreferences: UserSharedPreferences,
        token: String?,
        pageNumber: String?,
        context: Context,
        view: View
    ) {
        // The request is built inside the validateToken callback, so nothing is sent unless that
        // callback runs. The two decrypted preference values are passed through to validateToken.
        ApiClient.validateToken({ _ ->
                try {
                    val apiUtils = ApiClient.getV3Client("", token).create(
                        ApiInterface::class.java)
                    // A null or non-numeric pageNumber makes Integer.valueOf throw, and a null
                    // language code fails the !! check. Both cases land in the catch below.
                    apiUtils.searchGenericBrand(
                        SearchPLusListingModel(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            userSharedPreferences.countryLanguageCode()!!,
                            null,
                            null,
                            "",
                            Integer.valueOf(pageNumber),
                            "",
                            ""
                        )
                    )
                        .enqueue(object :Callback<BrandListingObject>{
                            override fun onResponse(call: Call<BrandListingObject?>, response: Response<BrandListingObject?>) {
                                // body() is null for non-2xx responses, so those go to the error
                                // path.
                                val jObject = response.body()
                                if (!response.isSuccessful) {
                                    view.onErrorAllBrandsData(Exception("HTTP " + response.code()))
                                    return
                                }
                                // A successful response with no body still goes to
                                // onSuccessAllBrandsData, so the View must accept null.
                                view.onSuccessAllBrandsData(jObject)
                            }

                            // Network errors and failures while processing the response arrive
                            // here rather than in onResponse.
                            override fun onFailure(call: Call<BrandListingObject?>, t: Throwable) {
                                view.onErrorAllBrandsData(t)
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }, false,Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1,context),Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2,context), false, context)
    }

    interface View {
        fun onErrorAllBrandsData(t: Throwable?)
        fun onSuccessAllBrandsData(brandListingObject: BrandListingObject?)
    }
}

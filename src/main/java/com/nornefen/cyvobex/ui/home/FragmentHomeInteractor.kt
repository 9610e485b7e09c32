/*
 * Loads one page of the home feed and the landing category list over the network and reports each
 * outcome through callback interfaces. fetchHomeData uses two shared fields to refuse overlapping
 * requests: isHomeApiCalled is true while a request is in flight, and currentIndex holds the page
 * being fetched. Both return to false and 0 when the request succeeds, fails or throws. The feed
 * type sent to the server depends on the stored gender, which is matched against category ids that
 * getCategoryId finds in the landing response. fetchCategory runs its request only inside the
 * token-validation callback.
 */
package com.nornefen.cyvobex.ui.home

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LandingCategory
import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.rest.ApiClient

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import okhttp3.ResponseBody
import javax.inject.Inject

internal class FragmentHomeInteractor @Inject constructor() {
    /**
     * Page of the request in flight; 0 when idle. Because it resets to 0, a request for page 0
     * while idle is refused by the equality check below.
     */
    var currentIndex = 0
    var isHomeApiCalled = false

    fun fetchHomeData(
        sharedPreferences: UserSharedPreferences,
        view: View,
        pageIndex: Int,
        landingResponse: LandingResponse?,
        context: Context?
    ) {
        Log.i("PagIndex", pageIndex.toString())
        // A second call while a response is pending is refused: the caller gets an empty Throwable
        // and is told to reset its page count to the requested index.
        if (isHomeApiCalled) {
            view.onResponseHomeDataFailed(Throwable())
            Log.i("PagIndexG", pageIndex.toString())
            view.resetPageCount(pageIndex)
            return
        }
        // A repeat request for the page already being fetched is refused the same way.
        if (currentIndex == pageIndex) {
            view.onResponseHomeDataFailed(Throwable())
            view.resetPageCount(pageIndex)
            return
        }
        // Recorded before anything can throw. After an exception below it returns to 0, as after a
        // failed call.
        currentIndex = pageIndex
        Log.i("Home api page index: ", pageIndex.toString())
        try {
            val apiServices = ApiClient.getDynamicHome().create(
                CyvobexApiServices::class.java
            )
            var lang = "en"
            if (sharedPreferences.isArabicMode) {
                lang = "ar"
            }
            // Int.toString cannot throw, so the "0" fallback and the catch blocks are never
            // reached in practice.
            var pageIndexNew = "0"
            try {
                pageIndexNew = pageIndex.toString()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // For a stored code "SA" this yields "1-sa". If countryCode() returns null, the !!
            // throws and the outer catch reports the failure and clears the state.
            val countryCode = "1-" + sharedPreferences.countryCode()!!
                .lowercase(Locale.getDefault())
            // Type choice: empty gender keeps "home-women". A gender equal to the kMen category id
            // gives "home-men", and one equal to the kWomen id gives "home-women". With no
            // categories available, the stored gender key decides. Example: keyGender "12",
            // keyGenderKey "kMen" and a kMen category with id "12" gives "home-men".
            var type = "home-women"
            if (sharedPreferences.keyGender!!.isEmpty()) {
                // no gender selected: keep the default type
            } else if (sharedPreferences.keyGender == getCategoryId(
                    sharedPreferences,
                    landingResponse,
                    "kMen"
                )
            ) {
                type = "home-men"
            } else if (sharedPreferences.keyGender == getCategoryId(
                    sharedPreferences,
                    landingResponse,
                    "kWomen"
                )
            ) {
                type = "home-women"
            } else if ((landingResponse == null || landingResponse.categories?.isEmpty() == true)
                && !TextUtils.isEmpty(sharedPreferences.keyGender)
            ) {
                if ("kMen" == sharedPreferences.keyGenderKey) {
                    type = "home-men"
                }
            }
            // Set before subscribing so a call arriving during the request is refused by the first
            // guard.
            isHomeApiCalled = true
            view.isHomeApiCalled(true)
            // The request runs on the io scheduler, and the callbacks run on the main thread.
            apiServices.getHomeData(type, "app", countryCode, lang, pageIndexNew)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                    Schedulers.io()
                ).subscribe(object : SingleObserver<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(response: ResponseBody) {
                        view.isHomeApiCalled(false)
                        isHomeApiCalled = false
                        view.onResponseHomeDataSuccess(response)
                        currentIndex = 0
                    }

                    override fun onError(e: Throwable) {
                        view.onResponseHomeDataFailed(e)
                        currentIndex = 0
                        isHomeApiCalled = false
                        view.isHomeApiCalled(false)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            view.onResponseHomeDataFailed(e)
            currentIndex = 0
            isHomeApiCalled = false
            view.isHomeApiCalled(false)
        }
    }

    fun fetchCategory(
        sharedPreferences: UserSharedPreferences,
        view: FragmentHomeView,
        context: Context
    ) {
        ApiClient.validateToken({ _ ->
            try {
                // The client and request are built only after token validation calls back. The
                // decrypted preference values and boolean flags are handed to validateToken
                // unchanged.
                val apiServices = ApiClient.getKSAClient(
                    sharedPreferences.countryCode(), null, false
                ).create(CyvobexApiServices::class.java)
                apiServices.getCategoryLandingBanner(sharedPreferences.countryLanguageCode())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                        Schedulers.newThread()
                    ).subscribe(object : SingleObserver<LandingResponse> {
                        override fun onSuccess(landingResponse: LandingResponse) {
                            try {
                                // A response whose categories is null is dropped without calling
                                // onCategoryFailed, so the view gets no signal. Exceptions thrown
                                // by the view are only printed.
                                if (landingResponse.categories != null) {
                                    view.onSuccessLoaded(landingResponse)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {
                            view.onCategoryFailed()
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, context.applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, context
                .applicationContext
        ), false, context.applicationContext
        )
    }

    /**
     * Returns the id of the category whose key equals the requested key, but only when the stored
     * keyGenderKey is that same key. Otherwise it returns "". Example: key "kMen" with
     * keyGenderKey "kWomen" gives "" even if a kMen category exists.
     */
    private fun getCategoryId(
        sharedPreferences: UserSharedPreferences,
        landingResponse: LandingResponse?,
        key: String
    ): String {
        val list: List<LandingCategory>?
        list = if (landingResponse != null) {
            landingResponse.categories
        } else {
            null
        }
        if (list == null || list.isEmpty()) {
            return ""
        } else {
            for (i in list!!.indices) {
                val data = list!![i]
                if (data.key == key && sharedPreferences.keyGenderKey == key) {
                    return if (data.id != null) data.id else ""
                }
            }
        }
        return ""
    }

    /**
     * Receives the home-data outcomes. The presenter implements it and forwards each call to the
     * fragment.
     */
    interface View {
        fun onResponseHomeDataSuccess(response: ResponseBody)
        fun onResponseHomeDataFailed(t: Throwable)
        fun resetPageCount(pageIndex: Int)
        fun isHomeApiCalled(isCalled: Boolean)
    }
}

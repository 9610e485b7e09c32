/*
 * Connects FragmentHome to FragmentHomeInteractor. For home data the presenter passes itself as
 * the interactor's View and forwards each callback unchanged to the fragment. Category results
 * bypass the presenter and go straight to the fragment. Requests are skipped silently when a
 * required argument is null, so the view then receives no callback at all.
 */
package com.nornefen.cyvobex.ui.home

import android.content.Context

import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.mvp.BasePresenter

import okhttp3.ResponseBody
import javax.inject.Inject

internal class FragmentHomePresenter @Inject constructor(
    private val interactor: FragmentHomeInteractor,
    private val view: FragmentHome
) :
    BasePresenter<FragmentHomeView>(),
    FragmentHomeInteractor.View {
    fun showHomeData(
        sharedPreferences: UserSharedPreferences?,
        pageIndex: Int,
        landingResponse: LandingResponse?,
        context: Context?
    ) {
        if (sharedPreferences != null) {
            // The presenter is the callback here, so guard rejections and network results both
            // come back through the override methods below.
            interactor.fetchHomeData(sharedPreferences, this, pageIndex, landingResponse, context)
        }
    }

    fun fetchCategory(sharedPreferences: UserSharedPreferences?, context: Context?) {
        if (sharedPreferences != null && context != null) {
            // The fragment itself is passed as the callback, so onSuccessLoaded and
            // onCategoryFailed never pass through this presenter.
            interactor.fetchCategory(sharedPreferences, view, context)
        }
    }

    override fun onResponseHomeDataSuccess(response: ResponseBody) {
        view.onSuccessHomeData(response)
    }

    override fun onResponseHomeDataFailed(t: Throwable) {
        view.onFailedHomeData(t)
    }

    override fun resetPageCount(pageIndex: Int) {
        view.resetPageCount(pageIndex)
    }

    override fun isHomeApiCalled(isCalled: Boolean) {
        view.isHomeApiCalled(isCalled)
    }
}

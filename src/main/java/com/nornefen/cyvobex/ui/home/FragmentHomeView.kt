/*
 * Callbacks the home fragment implements for feed pages, paging guards, in-flight state, landing
 * categories and progress display.
 */
package com.nornefen.cyvobex.ui.home

import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.mvp.BaseView

import okhttp3.ResponseBody

internal interface FragmentHomeView : BaseView {
    fun onSuccessHomeData(body: ResponseBody?)
    fun onFailedHomeData(e: Throwable?)
    fun resetPageCount(pageIndex: Int)
    fun isHomeApiCalled(isCalled: Boolean)
    fun onCategoryFailed()
    fun onSuccessLoaded(landingResponse: LandingResponse?)
    fun showProgress()
    fun hideProgress()
}

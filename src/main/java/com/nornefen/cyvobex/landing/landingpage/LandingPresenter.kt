/*
 * Forwards brand landing requests to BrandLandingInteractor with itself as the callback and hands
 * each success or failure result directly to the injected BrandLandingFragment.
 */
package com.nornefen.cyvobex.landing.landingpage

import android.content.Context

import com.google.gson.JsonObject
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingInteractor
import com.nornefen.cyvobex.mvp.BasePresenter
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

import okhttp3.ResponseBody

import retrofit2.Response
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import javax.inject.Inject

class LandingPresenter @Inject constructor(private val interactor: BrandLandingInteractor, private val view: BrandLandingFragment) : BasePresenter<LandingView>(), BrandLandingInteractor.View {

    override fun onLandingApiSuccess(body: Response<ResponseBody>) {
        view.onLandingSuccess(body)
    }

    /**
     * The throwable is non-null here.
     */
    override fun onLandingApiFailed(t: Throwable) {
        view.onLandingFailed(t)
    }

    fun showLandingData(landingId: String?, tag: String?, slug: String?, page: Int, filterJson: JsonObject?,
                        postDataArray: List<FacetPostData>?, sort: String?, activity: Context?, cityId: String?) {
        // No sort key, sort order, type or facet flag is passed here, so unlike the category
        // request this call has no !! checks that could throw on null.
        interactor.callLandingApi(this, landingId, tag, slug, page, filterJson, postDataArray, sort, activity, cityId)
    }

}

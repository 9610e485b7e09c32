/*
 * Relays category landing requests to CategoryLandingInteractor and passes the interactor's
 * success or failure result straight back to the LandingView. The presenter registers itself as
 * the interactor callback on each request.
 */
package com.nornefen.cyvobex.landing.landingpage

import android.content.Context

import com.google.gson.JsonObject
import com.nornefen.cyvobex.mvp.BasePresenter
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingInteractor
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

import okhttp3.ResponseBody

import retrofit2.Response

import androidx.fragment.app.Fragment
import javax.inject.Inject

class CategoryLandingPresenter(private val interactor: CategoryLandingInteractor, private val view: LandingView) : BasePresenter<LandingView>(), CategoryLandingInteractor.View {
    /**
     * The injected Fragment must implement LandingView, otherwise this cast throws
     * ClassCastException at construction.
     */
    @Inject constructor(interactor: CategoryLandingInteractor, fragment: Fragment) : this(interactor, fragment as LandingView)

    override fun onLandingApiSuccess(body: Response<ResponseBody?>) {
        view.onLandingSuccess(body)
    }

    override fun onLandingApiFailed(t: Throwable) {
        view.onLandingFailed(t)
    }

    fun showLandingData(landingId: String?, tag: String?, slug: String?, page: Int, filterJson: JsonObject?,
                        postDataArray: MutableList<FacetPostData>?, sort: String?, activity: Context?,
                        cityId: String?, sortByKey: String?, sortBy: String?, type: String?, loadAdditionalFacets :String?) {
        // sortByKey, sortBy and loadAdditionalFacets must be non-null, since !! throws
        // NullPointerException before the interactor is called.
        interactor.callLandingApi(this, landingId, tag, slug, page, filterJson, postDataArray, sort, activity, cityId, sortByKey!!, sortBy!!, type, loadAdditionalFacets!!)
    }

}

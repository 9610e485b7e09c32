/*
 * Passes brand page requests to the interactor with itself as the callback. It relays each result
 * or error unchanged to the injected FragmentBrandListing, not to a view attached through
 * BasePresenter.
 */
package com.nornefen.cyvobex.ui.brandlisting

import android.content.Context
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandListingObject
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

class FragmentBrandListingPresenter @Inject constructor(private var interactor: FragmentBrandListingInteractor, private var view: FragmentBrandListing) : BasePresenter<FragmentBrandListingView>(), FragmentBrandListingInteractor.View {
    fun getAllBrandData(userSharedPreferences: UserSharedPreferences, token: String?, pageNumber: String?, context: Context) {
        // The call returns at once, and the outcome arrives later through the two overrides below.
        interactor.getAllBrandsData( userSharedPreferences, token, pageNumber, context, this)
    }

    override fun onSuccessAllBrandsData(brandListingObject: BrandListingObject?) {
        view.successBrandsDataResponse(brandListingObject)
    }

    override fun onErrorAllBrandsData(e: Throwable?) {
        view.errorBrandsDataResponse(e)
    }

}

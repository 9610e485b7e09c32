package com.nornefen.cyvobex.ui.globaldelivery

import com.nornefen.cyvobex.apicalls.response.CountryData

import io.reactivex.observers.DisposableSingleObserver

class CommonGlobalObserver(private val view: GlobalDeliveryInteractor.View) :
    DisposableSingleObserver<CountryData>() {
    override fun onSuccess(countryData: CountryData) {
        // countries must be non-null or the !! throws here. Either list may still be null.
        view.commonGlobalData(countryData.countries!!.common, countryData.countries!!.global)
        if (!isDisposed) {
            // Clean up the resource and prevent memory leaks
            dispose()
        }
    }

    /**
     * Errors are not forwarded, so commonGlobalData is never called on failure.
     */
    override fun onError(e: Throwable) {
        if (!isDisposed) {
            // Clean up the resource and prevent memory leaks
            dispose()
        }
    }

}

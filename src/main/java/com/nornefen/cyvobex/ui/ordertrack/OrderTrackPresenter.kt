package com.nornefen.cyvobex.ui.ordertrack

import android.content.Intent
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

/*
 This Presenter layer communicate with activity/view
 and perform listeners from view and update interactor
  */


class OrderTrackPresenter @Inject constructor(private val view: OrderTrackActivity, private val interactor: OrderTrackInteractor) : BasePresenter<OrderTrackView>(),OrderTrackInteractor.View {

    fun getLoadUrl(intent: Intent?)
    {
        // intent must be non-null. Both interactor callbacks are forwarded straight to the view on
        // the calling thread.
        interactor.fetchUrl(intent!!, this)
    }

    override fun validUrl(url: String) {
        view.parsedURL(url)
    }

    override fun invalidUrl() {
        view.parsedURLFailed()
    }

}

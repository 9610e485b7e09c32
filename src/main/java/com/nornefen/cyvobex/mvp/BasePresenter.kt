/*
 * Keeps an optional view reference between attachView and detachView, and isViewAttached reports
 * whether one is currently set.
 */
package com.nornefen.cyvobex.mvp

abstract class BasePresenter<V : BaseView> {
    private var view: V? = null

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    val isViewAttached: Boolean
        get() = view != null
}

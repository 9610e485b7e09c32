/*
 * Passes store-credit requests from the fragment to StoreCreditInteractor and relays its results
 * back. Each fetch passes this presenter as the interactor's callback, and each callback forwards
 * to the matching method on the injected FragmentStoreCredit. Balance results can be success,
 * error or empty. History results are only success or error.
 */
package com.nornefen.cyvobex.ui.storecredit

import android.content.Context
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

class StoreCreditPresenter @Inject constructor(private val view: FragmentStoreCredit,private val interactor: StoreCreditInteractor) : BasePresenter<StoreCreditView>(),StoreCreditInteractor.View {


    /**
     * The !! on prefs and context throws NullPointerException before the interactor is reached
     * when either is null; s is passed through unchanged.
     */
    fun getStoreCreditCurrentBalanceData(prefs: UserSharedPreferences?, s: String?, context: Context?) {
        interactor.fetchStoreCreditCurrentBalanceData(prefs!!,s,this,context!!)
    }


    fun getStoreCreditHistoryData(prefs: UserSharedPreferences?, s: String?, context: Context?) {
        interactor.fetchStoreCreditHistoryData(prefs!!,s,this,context!!)
    }


    override fun onSuccessStoreCreditData(storeCredit: StoreCreditCurrentBalance) {
        view.successStoreCreditBalance(storeCredit)
    }

    override fun onErrorStoreCreditData(t: Throwable) {
        view.onServerFailedStoreCreditData(t)
    }

    override fun onEmptyStoreCreditData() {
        view.onEmptyStoreCreditBalance()
    }

    /**
     * A non-null list goes to a view method whose parameter also accepts null.
     */
    override fun onSuccessStoreCreditHistoryData(storeCreditHistory: List<StoreCreditHistory?>) {
        view.successStoreCreditHistory(storeCreditHistory)
    }

    override fun onErrorStoreCreditHistoryData(t: Throwable) {
        view.onServerFailedStoreCreditHistory(t)
    }

}

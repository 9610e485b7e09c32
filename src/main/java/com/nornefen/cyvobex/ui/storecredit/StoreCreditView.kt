/*
 * Callbacks the store-credit screen implements. One group handles the current balance (loaded,
 * failed or empty), and the other handles the history list (loaded or failed).
 */
package com.nornefen.cyvobex.ui.storecredit

import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory
import com.nornefen.cyvobex.mvp.BaseView

interface StoreCreditView  : BaseView {
    fun successStoreCreditBalance(storeCredit: StoreCreditCurrentBalance)
    fun onServerFailedStoreCreditData(t: Throwable)
    fun onEmptyStoreCreditBalance()

    fun successStoreCreditHistory(storeCreditHistory: List<StoreCreditHistory?>?)
    fun onServerFailedStoreCreditHistory(t: Throwable)

}

package com.nornefen.cyvobex.model.storecredit

/**
 * The customer's store-credit balance, in the store currency.
 */
class StoreCreditCurrentBalance {
    var balance: Float? = null
}

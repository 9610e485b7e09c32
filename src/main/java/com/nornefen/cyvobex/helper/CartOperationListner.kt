/*
 * Callback reporting whether an item was added to a cart-plus model.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.model.cartplus.CartPlusModel

interface CartOperationListner {
    fun itemAddedToCartPlus(added: Boolean?, message: String?, cartPlusModel: CartPlusModel?)
}

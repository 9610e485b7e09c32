/*
 * Reports a shopper's progress on one free-gift promotion from a cart response. Every function
 * that takes the cart first finds the item collection whose discount ruleId equals the promotion's
 * ruleId. It then reads either that collection's addMoreItems.remainQty, the gifts still to pick,
 * or its items list. From that it builds an availability flag, a done flag, a "picked/total"
 * label, per-product quantity strings or a merged selection list. getQuantityFreeGift needs no
 * cart and only clamps a number. The functions share no state, and each cart function catches any
 * exception, including those from the !! on cart.data, and returns a default.
 */
package com.nornefen.cyvobex.ui.freegift

import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.model.cartplus.Item

class FreeGiftHelper {
    companion object Helper {

        /**
         * True when nothing limits picking: there is no matching collection, no addMoreItems, or a
         * null remainQty. With a remainQty, it is true only while some gifts are picked and some
         * remain; any exception gives false.
         */
        fun isFreeGiftAvailed(cart: CartPlusModel, giftPromotion: GiftPromotion): Boolean {
            try {
                val ruleId = giftPromotion.ruleId
                val filteredItemCollection =
                    cart.data!!.itemCollection?.find { it.discount?.ruleId == ruleId }
                var cart_remained_quantity: Int? = null
                if (filteredItemCollection != null) {
                    val addMoreItems = filteredItemCollection.addMoreItems
                    if (addMoreItems != null) {
                        cart_remained_quantity = addMoreItems.remainQty
                    }
                }
                return if (cart_remained_quantity == null) {
                    true
                } else {
                    // With yAmount 3, remainQty 2 gives true, while 3 (none picked) and 0 (all
                    // picked) give false; a null yAmount throws and ends in false.
                    cart_remained_quantity < giftPromotion.yAmount!! && cart_remained_quantity > 0
                }
            } catch (ex: Exception) {
            }
            return false
        }

        /**
         * Builds the "picked/total" label with picked = yAmount - remainQty, so yAmount 3 and
         * remainQty 1 give "2/3". No matching collection gives "0/" plus yAmount; a missing
         * remainQty, or any exception, gives an empty string.
         */
        fun getSelectedFreeGiftProductsOutOf(cart: CartPlusModel, giftPromotion: GiftPromotion): String {
            var result = ""
            try {
                val ruleId = giftPromotion.ruleId
                val filteredItemCollection =
                    cart.data!!.itemCollection?.find { it.discount?.ruleId == ruleId }
                var cart_remained_quantity: Int? = null
                var cart_selected_quantity: Int? = null

                if (filteredItemCollection == null) {
                    result = "0" + "/" + giftPromotion.yAmount
                    return result
                }

                var addMoreItems = filteredItemCollection.addMoreItems
                if (addMoreItems != null) {
                    cart_remained_quantity = addMoreItems.remainQty
                }

                if (cart_remained_quantity != null) {
                    cart_remained_quantity?.let {
                        cart_selected_quantity = giftPromotion.yAmount!! - it
                    }
                    result = "$cart_selected_quantity/${giftPromotion.yAmount}"
                } else {
                    result = ""
                }
                return result
            } catch (ex: Exception) {
                return result
            }
        }


        /**
         * Turns the matching collection's items into SelectedItemFreeGift entries, one per item.
         * Items that share a parent_product_id other than "0" fold into the first such entry,
         * which keeps that first item's id. No matching collection gives an empty list, and an
         * exception returns the entries added before it.
         */
        fun getSelectedFreeGiftProductsCount(cart: CartPlusModel, giftPromotion: GiftPromotion): ArrayList<SelectedItemFreeGift> {
            var cart_selected_quantities = ArrayList<SelectedItemFreeGift>()
            try {
                val ruleId = giftPromotion.ruleId
                val filteredItemCollection =
                    cart.data!!.itemCollection?.find { it.discount?.ruleId == ruleId }

                filteredItemCollection?.let { filteredItemCollectionObj ->
                    if (filteredItemCollectionObj.items!!.isNotEmpty()) {
                        filteredItemCollectionObj.items!!.forEach {
                            // Variants of the same configurable product are merged; "0" means no parent
                            val selected =
                                cart_selected_quantities.firstOrNull { selectedGift ->
                                    selectedGift.parentProductId == it.parent_product_id && it.parent_product_id != "0"
                                }
                            if (selected != null) {
                                // Quantities are kept as strings, so they are parsed, summed and
                                // stored back: parent P with items of qty 1 and 2 ends as one
                                // entry with qty "3", and a null qty counts as 0.
                                selected.qty = (it.qty + (selected.qty?.toInt() ?: 0)).toString()
                                cart_selected_quantities[cart_selected_quantities.indexOf(selected)] =
                                    selected
                            } else {
                                val freeGiftProductAddToCart = SelectedItemFreeGift()
                                freeGiftProductAddToCart.id = it.product_id
                                freeGiftProductAddToCart.qty = it.qty.toString()
                                freeGiftProductAddToCart.parentProductId = it.parent_product_id
                                cart_selected_quantities.add(freeGiftProductAddToCart)
                            }
                        }
                    }
                }

                return cart_selected_quantities
            } catch (ex: Exception) {
                return cart_selected_quantities
            }
        }

        /**
         * True only when remainQty is exactly 0, meaning every gift is picked; a missing
         * collection, missing addMoreItems, null remainQty or any exception gives false.
         */
        fun getSelectedFreeGiftDone(cart: CartPlusModel, giftPromotion: GiftPromotion): Boolean {
            var list = mutableListOf<Int>()
            try {
                val ruleId = giftPromotion.ruleId
                val filteredItemCollection =
                    cart.data!!.itemCollection?.find { it.discount?.ruleId == ruleId }
                var cart_remained_quantity: Int? = null
                if (filteredItemCollection != null) {
                    val addMoreItems = filteredItemCollection.addMoreItems
                    if (addMoreItems != null) {
                        cart_remained_quantity = addMoreItems.remainQty
                    }
                }
                return if (cart_remained_quantity == null) {
                    return false
                } else {
                    cart_remained_quantity == 0
                }
            } catch (ex: Exception) {
                return false
            }
        }


        /**
         * Sums qty over the matching collection's items whose product_id equals productId and
         * returns it as text, so items of X with qty 1 and 2 give "3". No collection or no items
         * gives "0", and an exception returns the sum reached so far.
         */
        fun getSimpleFreeGiftProductCount(cart: CartPlusModel, giftPromotion: GiftPromotion, productId: String): String {
            var cart_selected_quantity = 0
            try {
                val ruleId = giftPromotion.ruleId
                val filteredItemCollection =
                    cart.data!!.itemCollection?.find { it.discount?.ruleId == ruleId }

                var selectedItems: ArrayList<Item>? = null

                filteredItemCollection?.let {
                    if (it.items != null) {
                        selectedItems = it.items?.filter { item -> item.product_id == productId } as ArrayList<Item>
                    }
                    selectedItems?.forEach { item ->
                        cart_selected_quantity += item.qty
                    }
                }
            } catch (ex: Exception) {
                return cart_selected_quantity.toString()
            }
            return cart_selected_quantity.toString()
        }



        /**
         * Returns the quantity to allow for a request of selectedQuantity when availedQuantity of
         * freeGiftTotal are already taken. Once the branch is entered, a request larger than
         * remaining is cut to remaining, and a smaller one stays. With total 5, availed 2 and
         * request 4, remaining is 3 and the result is 3.
         */
        fun getQuantityFreeGift(freeGiftTotal: Int, selectedQuantity: Int, availedQuantity: Int, max: Int): Int {
            var quantity = selectedQuantity
            // Clamp the selection to what is still left of the free gift total, then to max
            if (selectedQuantity > availedQuantity || selectedQuantity > freeGiftTotal - availedQuantity) {
                val remaining = freeGiftTotal - availedQuantity
                if (selectedQuantity >= availedQuantity) {
                    if (quantity > remaining) {
                        quantity = if (quantity <= remaining) 0 else remaining
                    }
                } else if (selectedQuantity > availedQuantity) {
                    quantity = 0
                } else {
                    if (quantity >= remaining) {
                        quantity = if (quantity <= remaining) 0 else remaining
                    }
                }
            }

            // The result never exceeds max: total 5, availed 1, request 3 and max 2 keep 3 through
            // the clamping above, and this line returns 2.
            return if (quantity < max) quantity else max
        }



        /**
         * Works like getSimpleFreeGiftProductCount but matches items on parent_product_id, so the
         * quantities of all variants under one configurable product are summed. It returns "0"
         * when nothing matches and the partial sum on an exception.
         */
        fun getConfigurableFreeGiftProductCount(cart: CartPlusModel, giftPromotion: GiftPromotion, productId: String): String {
            var cart_selected_quantity = 0
            try {
                val ruleId = giftPromotion.ruleId
                var selectedItems: MutableList<Item>? = null
                val filteredItemCollection =
                    cart.data!!.itemCollection?.find { it.discount?.ruleId == ruleId }

                filteredItemCollection?.let {
                    if (it.items != null) {
                        selectedItems = it.items?.filter { item -> item.parent_product_id == productId }?.toMutableList()
                    }
                    selectedItems?.forEach { item ->
                        cart_selected_quantity += item.qty
                    }
                }

            } catch (ex: Exception) {
                return cart_selected_quantity.toString()
            }

            return cart_selected_quantity.toString()
        }

    }
}

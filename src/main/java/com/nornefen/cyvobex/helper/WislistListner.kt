/*
 * Callback for wishlist changes: one method reports an added product with its wish items, the
 * other a deletion with a product list and position.
 */
package com.nornefen.cyvobex.helper

import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.model.BrandProduct

interface WislistListner {
   fun itemAdded(isMainWishlist: Boolean?, productId: String?, wishItems: List<WishItemsDetails>?)
   fun itemDeleted(isMainWishlist: Boolean?, productId: String?, products: List<BrandProduct>?, position: Int)
}

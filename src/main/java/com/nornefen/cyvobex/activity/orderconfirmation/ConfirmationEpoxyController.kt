/*
 * Builds the order confirmation list by adding one OrderConfirmationShipmentLevel_ model for each
 * split shipment. Each model gets the shipment, the preferences, the image loader, the context and
 * the selected slot. buildModels receives the three values given to Typed3EpoxyController's
 * setData, and couponDiscountAmount is not read. Clicks reported by a model come back through its
 * listener to handleClick, which looks up the matching Item in items.
 */
package com.nornefen.cyvobex.activity.orderconfirmation

import android.content.Context

import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nostra13.universalimageloader.core.ImageLoader

class ConfirmationEpoxyController(
    val imageLoader: ImageLoader,
    val preference: UserSharedPreferences,
    val context: Context?,
    val storeValue: String,
    var cyvobexImageLoader: CyvobexImageLoader
) : Typed3EpoxyController<ArrayList<CartSplitOrderPage>, String, Slot>() {

    /**
     * Searched by handleClick to find the item behind a wishlist click.
     */
    private var items: MutableList<Item> = mutableListOf()

    override fun buildModels(
        cartSplitData: ArrayList<CartSplitOrderPage>?,
        couponDiscountAmount: String?,
        selectedSlot: Slot?
    ) {
        try {
            // A null list throws at !! and is caught below, so no models are added. An empty list
            // also adds none.
            if (cartSplitData!!.size > 0) {

                for (itm in cartSplitData.indices) {
                    OrderConfirmationShipmentLevel_()
                        .id("split_order_confirmation${itm}")
                        .userSharedPreferences(preference)
                        .cartSplitData(cartSplitData[itm])
                        .cyvobexImageLoader(cyvobexImageLoader)
                        .ctx(context)
                        .selectedSlot(selectedSlot)
                        .listener { id, objectId, _ ->
                            handleClick(id, objectId)
                        }
                        .addTo(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // stroreCart has the form "productId:celebrityId"
    private fun handleClick(id: Int, stroreCart: String) {
        when (id) {
           R.id.imgWishList -> {
               try {
                   // For example, "123:null" gives productId "123" with celebrity_id null, and
                   // "123:45" gives celebrity_id "45". A string without ':' makes parts[1] throw,
                   // which is caught below.
                   val parts: List<String> = stroreCart.split(":")
                   val productId = parts[0]
                   val celebrity_id = if (parts[1].equals("null")) null else parts[1]
                   var item =
                       items.find { it.product_id == productId && it.celebrity_id == celebrity_id }
                   if(item == null) {
                       // Fallback when no item matches both product and celebrity: the first item
                       // whose parent_product_id equals productId.
                       item =
                           items.find { it.parent_product_id == productId }
                   }
                   val position = items.indexOf(item)

               }catch (exce : Exception){
                   exce.printStackTrace()
               }
           }
       }
    }

}

/*
 * Builds the Epoxy card list for a TV product listing and turns taps on parts of a card into
 * listener calls. buildModels copies the incoming products into a private list, then creates one
 * TvProductsModel_ per product and hands each model the same collaborators and list metadata from
 * the constructor. handleClick finds the tapped product's position in that copied list. It then
 * calls the listener: the image, price and name areas report a product selection, and the wishlist
 * area adds or removes depending on the bag lookup.
 */
package com.nornefen.cyvobex.ui.tv.plp

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.tv.plp.model.TvProductsModel_

/**
 * Constructor values are handed unchanged to each card model; listOwner and listName are vars and
 * are read on every build, so a change shows up in the next built models.
 */
class TvPLPController(
    val tvPLPListener: TvPLPListener,
    val imageLoader: CyvobexImageLoader,
    val preference: UserSharedPreferences,
    val context: Context,
    val analyticsHandler: AnalyticsHandler,
    val itemListData: String,
    var listOwner: String,
    val pushGender: String,
    val storeValue: String,
    var listName: String,
    val listId: String
) : Typed3EpoxyController<List<BrandProduct>, Boolean, Boolean>() {

    /**
     * Copy of the products from the most recent build; positions sent to the listener are indexes
     * into this list.
     */
    private val items = ArrayList<BrandProduct>()
    /**
     * Shared by every card model and asked for wishlist entity ids on wishlist taps; if it is null
     * the lookup throws inside its try and the tap is treated as not wishlisted.
     */
    var bag: MyBag? = MyBag()

    /**
     * loading and showInfiniteScrollLoading are not read here. A null products list is cleared
     * from items, then throws at the !! and is caught, so no models are added.
     */
    override fun buildModels(
        products: List<BrandProduct>?,
        loading: Boolean?,
        showInfiniteScrollLoading: Boolean?
    ) {
        try {
            if (items.size > 0) {
                items.clear()
            }
            items.addAll(products!!)
            for (i in products.indices) {
                val product = products[i]
                // Ids follow position, not product identity, so the third product gets
                // "search_product2" no matter which product it is.
                val modelId = "search_product" + i
                val productsModel = TvProductsModel_()
                productsModel.id(modelId)
                productsModel.brandProduct(product)
                productsModel.userSharedPreferences(preference)
                productsModel.context(context)
                productsModel.cyvobexImageLoader(imageLoader)
                productsModel.indexData(i)
                productsModel.bag(bag)
                productsModel.mOnItemClickListener(tvPLPListener)
                    .indexData(i)

                // click listeners
                productsModel.clickListener(View.OnClickListener { view: View -> handleClick(view, product) })
                productsModel.itemList(itemListData)
                productsModel.listOwner(listOwner)
                productsModel.analyticsHandler(analyticsHandler)
                productsModel.pushGender(pushGender)
                productsModel.storeValue(storeValue)
                productsModel.listName(listName)
                productsModel.listId(listId)
                add(productsModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Positions come from items.indexOf, which uses equals; a product missing from items gives -1,
     * and that value reaches the listener.
     */
    private fun handleClick(view: View, product: BrandProduct) {
        try {
            when (view.id) {
                R.id.mg_image -> try {
                    val index = items.indexOf(product)
                    val brandProduct: BrandProduct? =
                        items.find { it.itemId == product.itemId }
                    if (product != null) {
                        tvPLPListener.productname(index)
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                R.id.price_section -> try {
                    val index = items.indexOf(product)
                    val brandProduct: BrandProduct? =
                        items.find { it.itemId == product.itemId }
                    tvPLPListener.productname(index)
                } catch (e: Exception) {
                }
                R.id.tv_product_name -> try {
                    val index = items.indexOf(product)
                    val brandProduct: BrandProduct? =
                        items.find { it.itemId == product.itemId }
                    tvPLPListener.productname(index)
                } catch (e: Exception) {
                }
                // id starts as "", so a failed lookup counts as not wishlisted. The add path runs
                // only when a token is stored; the remove path does not check the token.
                R.id.wishlistlayout -> {
                    val index = items.indexOf(product)
                    val brandProduct: BrandProduct? =
                        items.find { it.itemId == product.itemId }
                    var id: String? = ""
                    try {
                        id = bag!!.getWishListEntityId(context, product!!.entityId)
                    } catch (e: Exception) {
                    }
                    // If getWishListEntityId returns null, id!! throws, the outer catch prints it,
                    // and neither listener call happens.
                    if (id!!.isEmpty() || id == null || id.equals("", ignoreCase = true)) {
                        try {
                            if (!TextUtils.isEmpty(preference.token)) {
                                this.tvPLPListener.onAddToWishListClick(index)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        this.tvPLPListener.onRemoveFromWishListClick(index)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Every position passed to these callbacks is an index into the product list of the latest
     * build.
     */
    interface TvPLPListener {
        fun onAddToWishListClick(
            position: Int
        )

        fun onRemoveFromWishListClick(
            position: Int
        )

        fun onAddToBagClick(
            position: Int,
            shopLookTextView: ImageView
        )

        fun productname(
            position: Int
        )


    }

}

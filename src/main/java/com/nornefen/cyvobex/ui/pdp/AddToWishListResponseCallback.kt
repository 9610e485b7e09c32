/*
 * Handles the reply to an add-to-wishlist request made from the product details fragment and reads
 * and writes that fragment's views and fields throughout. A successful reply is cast to a list of
 * AddtoCartResponse and stored on the fragment. If its first entry carries a message, a one-shot
 * heart GIF plays, the item is saved through bagHelper, fireEventForAddToWishList is called with
 * the product data, the badge is refreshed, a sticky refresh event is posted and the first message
 * is shown. A 401 triggers a token refresh and then reissues the same request; any other outcome
 * just stops the loader.
 */
package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.rest.ApiClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The request arguments are kept only so that the 401 path can pass the same values back to
 * addToWishListFromPDP.
 */
class AddToWishListResponseCallback(
    private val productDetails: FragmentProductDetails,
    private val productObject: BrandProduct,
    private val position: Int,
    private val listName: String,
    private val listId: String,
    private val itemList: String,
    private val context: Context,
    private val addWishListRequests: AddWishListRequest
) : Callback<Any?> {


    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            // The parsed list is stored on the fragment, and every later step reads its first
            // entry from there.
            productDetails.addWishListResponse = response.body() as List<AddtoCartResponse>?
            productDetails.mActivity.stopLoading()
            // A successful reply counts as an added item only if its first entry has a non-empty
            // message list; otherwise nothing runs beyond stopping the loader.
            if (productDetails.addWishListResponse != null && productDetails.addWishListResponse!![0].message != null &&
                productDetails.addWishListResponse!![0].message!!.size > 0
            ) {
                // The static heart is hidden only when the response includes the saved item, but
                // the animation view is shown either way.
                if (productDetails.addWishListResponse!![0].wishlist_item != null) {
                    productDetails.heartImage!!.visibility = View.GONE
                }
                productDetails.heartImageAnimation!!.visibility = View.VISIBLE

                // The GIF comes from a raw resource with disk caching turned off.
                Glide.with(productDetails.requireContext()).asGif()
                    .load(R.raw.wishlist_heart_animation)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // With a loop count of 1 the GIF plays once. Its end callback then
                            // swaps the animation view back for the static heart and sets the
                            // selected background, whether or not the heart was hidden above.
                            resource?.setLoopCount(1)
                            resource?.registerAnimationCallback(object :
                                Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable) {
                                    productDetails.heartImageAnimation!!.visibility = View.GONE
                                    productDetails.heartImage!!.visibility = View.VISIBLE
                                    productDetails.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
                                }
                            })

                            // Returning false lets Glide go on to place the drawable into the
                            // animation view.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide, and no end
                            // callback is registered in this case.
                            return false
                        }

                    })
                    .into(productDetails.heartImageAnimation!!)


                // The item is saved before the badge count is read, so the count includes it.
                productDetails.bagHelper.addWishListItem(
                    productDetails.mActivity, productDetails.addWishListResponse!![0].wishlist_item
                )

                productDetails.fireEventForAddToWishList(
                    productObject,
                    position,
                    productDetails.pushGender,
                    productDetails.storeValue,
                    listName,
                    listId,
                    itemList,
                    productDetails.recommender,
                    productDetails.mcelebname,
                    productDetails.mcategoryid
                )

                productDetails.mActivity.setTvwishlistbadgecount(
                    "" + productDetails.bagHelper.wishListCount(
                        productDetails.mActivity
                    )
                )
                // The event is posted as sticky so that a wishlist screen registering later still
                // receives it.
                try {
                    val refreshWishList = MesssageEvent.RefreshWishListScreen()
                    refreshWishList.isToRefreshWishListScreen = true
                    EventBus.getDefault().postSticky(
                        refreshWishList
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                productDetails.showToast(
                    productDetails.addWishListResponse!![0].message?.get(0)
                )
            }
        } else {
            // The loader stays visible during the token refresh. It is stopped only if the refresh
            // does not proceed; otherwise the request is sent again with the original arguments.
            if (response.code() == 401) {
                ApiClient.getAuthToken { proceed ->
                    if (proceed) {
                        productDetails.addToWishListFromPDP(
                            context, addWishListRequests, productObject, position, listName, listId, itemList
                        )
                    } else {
                        productDetails.mActivity.stopLoading()
                    }
                }
            } else {
                productDetails.mActivity.stopLoading()
            }
        }
    }

    /**
     * A transport failure stops the loader and shows the network error string.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        productDetails.mActivity.stopLoading()
        productDetails.showToast(productDetails.rs(R.string.network_error))
    }
}

/*
 * Backs a pager of product gallery pages where each ProductGalleryImage is shown either as an
 * image or as a looping video. onCreateViewHolder picks a layout by whether the context is a
 * ProductImageView screen. onBindViewHolder chooses image or video from the item's isVideo flag
 * and position, and for video it builds a cache-backed progressive media source inside the
 * holder's bindVideo closure. onViewAttachedToWindow runs that closure so the shared ExoPlayer
 * plays the attached page, and onViewDetachedFromWindow unhooks the player from that page's
 * PlayerView. Taps go either to the ProductImageView context as touch events or to the click
 * listener with the page position.
 */
package com.nornefen.cyvobex.adaptor

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.ProductImageView
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.CacheManager
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.ui.base.BaseActivity
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Pages of a product gallery, each showing either an image or a looping video. All video pages
 * share the one ExoPlayer passed in, so attaching a video page replaces the media that player holds.
 */
class ProductImageeViewPager2Adapter(
    private var mPlayer: ExoPlayer?,
    private val mContext: Context,
    mGalleryImages: List<ProductGalleryImage>?,
    private val mOnProductImageClickedListener: ProductImagePagerAdaptor.OnProductImageClickedListener,
    private val cyvobexImageLoader: CyvobexImageLoader?
) : RecyclerView.Adapter<ProductImageeViewPager2Adapter.ViewHolder>() {
    /**
     * Null or empty input becomes an empty list, so the !! dereferences in getItemCount and
     * onBindViewHolder never see null; the field is not reassigned anywhere in this class.
     */
    private var mGalleryImages: List<ProductGalleryImage>? =
        if (mGalleryImages == null || mGalleryImages.size == 0) ArrayList() else mGalleryImages
    private var inflater: LayoutInflater? = null
    /**
     * Set to the PlayerView of the most recently bound holder, which need not be the visible page
     * because neighbouring pages are bound ahead.
     */
    private var videoView: PlayerView? = null

    init {
        // onCreateViewHolder dereferences this with !!, so it must be set before any view holder
        // is created.
        inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Get screen width and height
        val displayMetrics = DisplayMetrics()
        // Screen metrics are only requested when the context is a Hilt fragment context wrapper
        // whose base context is a BaseActivity.
        if (mContext is ViewComponentManager.FragmentContextWrapper && mContext.baseContext is BaseActivity) {
            // Any exception while reading the metrics is printed and swallowed, so construction
            // still completes.
            try {
                val activity = mContext as BaseActivity
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both layouts must contain img_pager_item and v_pager_item, because ViewHolder looks both up
     * with !! and the bind code toggles between them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        try {
            if (mContext is ProductImageView) {
                view = inflater!!.inflate(R.layout.item_product_view_image, parent, false)
            } else {
                view = inflater!!.inflate(R.layout.item_product_image, parent, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ViewHolder(view!!)
    }

    /**
     * Branches in order: a position 0 non-video item with a bitmap in prodImage shows that bitmap,
     * and other non-video items with an image string load it through the image loader. Video items
     * play the image string as a media URI. For example, position 3 with isVideo true and a URL
     * reaches the last video branch. A non-video item at a nonzero position with a null image
     * matches no branch, and its views are left as they were.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        videoView = holder.productVideoView
        // Cleared first so a recycled holder that last showed a video does not push that older
        // media into the player when it is reattached as an image page.
        holder.bindVideo = null
        val isVideoPosition = mGalleryImages!![position].isVideo
        if (isVideoPosition != null) {
            // At position 0 a ready bitmap in prodImage takes precedence over the image string.
            if (position == 0 && mGalleryImages!![0].prodImage != null && !isVideoPosition) {
                    holder.productVideoView.visibility = View.GONE
                    holder.productImageView.visibility = View.VISIBLE
                    holder.productImageView.setImageBitmap(mGalleryImages!![0].prodImage)
                } else if (position == 0 && mGalleryImages!![0].prodImage == null && !isVideoPosition) {
                    holder.productVideoView.visibility = View.GONE
                    holder.productImageView.visibility = View.VISIBLE
                    cyvobexImageLoader?.loadSkipMemoryCache(
                        holder.productImageView,
                        mContext,
                        "glide",
                        mGalleryImages!![position].image
                    )
                } else if (mGalleryImages!![position].image != null && !isVideoPosition) {
                    holder.productVideoView.visibility = View.GONE
                    holder.productImageView.visibility = View.VISIBLE
                    cyvobexImageLoader?.loadSkipMemoryCache(
                        holder.productImageView,
                        mContext,
                        "glide",
                        mGalleryImages!![position].image
                    )
                } else if (position == 0 && mGalleryImages!![0].prodImage == null && isVideoPosition) {
                    // Reached only for a position 0 video with no bitmap in prodImage; the image
                    // string is parsed as the video's URI.
                    holder.productImageView.visibility = View.GONE
                    holder.productVideoView.visibility = View.VISIBLE
                    val contentUriProductListing = Uri.parse(mGalleryImages!![position].image)
                    CacheManager.getDownloadCacheInstance(mContext)
                    // Lets the HTTP fetch follow redirects that switch between http and https.
                    val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                        .setAllowCrossProtocolRedirects(true)
                    DefaultDataSourceFactory(mContext, httpDataSourceFactory)
                    val downloadCache = CacheManager.getDownloadCacheInstance(mContext)
                    // With a download cache, reads go through it, and the network upstream is used
                    // on a miss; FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache
                    // error. Without a cache no source is built, and bindVideo only attaches and
                    // prepares the player with whatever media it already holds.
                    val mediaDataSourceFactory: CacheDataSource.Factory? =
                        if (downloadCache != null) {
                            CacheDataSource.Factory().setCache(downloadCache)
                                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                        } else {
                            null
                        }

                    val mediaItem = MediaItem.fromUri(contentUriProductListing)
                    val listingMediaSource = if (mediaDataSourceFactory != null) {
                        ProgressiveMediaSource.Factory(
                            mediaDataSourceFactory
                        ).createMediaSource(mediaItem)
                    } else {
                        null
                    }

                    // setMediaSource replaces the shared player's current media, so the player is
                    // pointed at this page only once the page is attached, not when it is bound
                    // ahead as a neighbour.
                    holder.bindVideo = {
                        if (listingMediaSource != null) {
                            mPlayer?.setMediaSource(listingMediaSource)
                        }

                        holder.productVideoView.player = mPlayer
                        mPlayer?.repeatMode = Player.REPEAT_MODE_ALL
                        mPlayer?.prepare()
                    }
                    holder.productVideoView.useController = false
                    // A page that is already on screen when it is rebound gets no new attach
                    // callback, so its closure is run here instead.
                    if (holder.itemView.isAttachedToWindow) holder.bindVideo?.invoke()
                } else if (mGalleryImages!![position].image != null && isVideoPosition) {
                    val image = mGalleryImages!![position].image
                    // The local copy lets the compiler smart-cast image to non-null for Uri.parse,
                    // which it cannot do through the list element's property.
                    if (image != null && isVideoPosition) {
                        holder.productImageView.visibility = View.GONE
                        holder.productVideoView.visibility = View.VISIBLE
                        val contentUriProductListing = Uri.parse(image)
                        CacheManager.getDownloadCacheInstance(mContext)
                        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                            .setAllowCrossProtocolRedirects(true)
                        DefaultDataSourceFactory(mContext, httpDataSourceFactory)
                        FileDataSource.Factory()
                        val downloadCache = CacheManager.getDownloadCacheInstance(mContext)
                        val mediaDataSourceFactory: CacheDataSource.Factory? =
                            if (downloadCache != null) {
                                CacheDataSource.Factory().setCache(downloadCache)
                                    .setUpstreamDataSourceFactory(httpDataSourceFactory)
                                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                            } else {
                                null
                            }
                        val mediaItem = MediaItem.fromUri(contentUriProductListing)
                        val listingMediaSource = if (mediaDataSourceFactory != null) {
                            ProgressiveMediaSource.Factory(
                                mediaDataSourceFactory
                            ).createMediaSource(mediaItem)
                        } else {
                            null
                        }
                        holder.bindVideo = {
                            if (listingMediaSource != null) {
                                mPlayer?.setMediaSource(listingMediaSource)
                            }
                            holder.productVideoView.player = mPlayer
                            mPlayer?.repeatMode = Player.REPEAT_MODE_ALL
                            mPlayer?.prepare()
                        }
                        holder.productVideoView.useController = false
                        if (holder.itemView.isAttachedToWindow) holder.bindVideo?.invoke()
                    }
                }
            } else {
                // Items with a null isVideo are always treated as images.
                if (position == 0 && mGalleryImages!![0].prodImage != null) {

                    holder.productVideoView.visibility = View.GONE
                    holder.productImageView.visibility = View.VISIBLE
                    holder.productImageView.setImageBitmap(mGalleryImages!![0].prodImage)
                } else if (position == 0 && mGalleryImages!![0].prodImage == null) {
                    holder.productVideoView.visibility = View.GONE
                    holder.productImageView.visibility = View.VISIBLE

                    cyvobexImageLoader?.loadSkipMemoryCache(
                        holder.productImageView,
                        mContext,
                        "glide",
                        mGalleryImages!![position].image
                    )
                } else {
                    // At nonzero positions without an image string nothing is shown or changed.
                    if (mGalleryImages!![position].image != null) {
                        holder.productVideoView.visibility = View.GONE
                        holder.productImageView.visibility = View.VISIBLE

                        cyvobexImageLoader?.loadSkipMemoryCache(
                            holder.productImageView,
                            mContext,
                            "glide",
                            mGalleryImages!![position].image
                        )
                    }
                }
            }
            // On a ProductImageView screen the context itself receives touches on whichever view
            // was made visible. Elsewhere a tap anywhere on the page is reported to the click
            // listener.
            if (isVideoPosition != null) {
                if (mContext is ProductImageView && !isVideoPosition) {
                    holder.productImageView.setOnTouchListener(mContext as View.OnTouchListener)
                } else if (mContext is ProductImageView && isVideoPosition) {
                    holder.productVideoView.setOnTouchListener(mContext as View.OnTouchListener)
                } else {
                    // The lambda captures position at bind time, so it reports the position from
                    // the most recent bind of this holder.
                    holder.itemView.setOnClickListener { v ->
                        mOnProductImageClickedListener.OnProductImageClicked(
                            position
                        )
                    }
                }
            } else if (mContext is ProductImageView) {
                holder.productImageView.setOnTouchListener(mContext as View.OnTouchListener)
            } else {
                holder.itemView.setOnClickListener { v ->
                    mOnProductImageClickedListener.OnProductImageClicked(position)
                }
            }
            // Makes the page findable by tag; for example the third page is tagged "currentView2".
            holder.itemView.tag = "currentView$position"
        }


    /**
     * The default implementation returns RecyclerView.NO_ID, so pages have no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * The default implementation returns 0, so every page shares one view type and one holder
     * class.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        // Safe to dereference because the constructor replaced null with an empty list.
        return mGalleryImages!!.size
    }

    /**
     * Only logs; the shared player is neither stopped nor released when a page is recycled.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        Log.d("onViewRecycled called","onViewRecycled called")
    }

    /**
     * Whichever video page is attached most recently loads its source into the shared player and
     * becomes the one that plays; image pages have a null closure and do nothing.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.bindVideo?.invoke()
    }

    /**
     * The shared player keeps running; only this page's view is disconnected from it.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the page take the player's video surface again when it is attached once more.
        holder.productVideoView.player = null
    }

    companion object

    /**
     * One holder type carries both an image view and a video view for a page, and binding switches
     * between them by visibility instead of using separate view types.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var productImageView: ImageView
            private set
        var productVideoView: PlayerView
            private set
        /**
         * Loads this page's media into the shared player and attaches it to productVideoView. It
         * is set only by the video branches of onBindViewHolder, and it runs on attach or
         * immediately if the page is already attached.
         */
        var bindVideo: (() -> Unit)? = null

        init {
            // findViewById with !! throws if the inflated layout lacks either id.
            productImageView = itemView.findViewById(R.id.img_pager_item)!!
            productVideoView = itemView.findViewById(R.id.v_pager_item)!!
        }
    }
}

/*
 * Serves as the RecyclerView adapter behind a ViewPager2 product gallery, where each page shows
 * either a still image or a muted, looping video in one item layout by switching between an
 * ImageView and a PlayerView. One ExoPlayer, passed in, is shared by every video page.
 * onBindViewHolder builds a cache-backed progressive source for video pages. For a video at
 * position 0 it binds the player at once; for the other video pages it stores a bindVideo closure
 * that runs when the page attaches. Image pages use a preloaded bitmap at position 0 or the image
 * loader, and tap handling depends on whether the context is ProductImageView.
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
import androidx.media3.datasource.DataSource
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

/**
 * The gallery list may be null on entry; init replaces a null or empty list with a new empty one,
 * so every later non-null assertion on it holds.
 */
class ProductImageViewPager2Adapter(
    private var mPlayer: ExoPlayer,
    private val mContext: Context,
    private var mGalleryImages: List<ProductGalleryImage>?,
    private val mOnProductImageClickedListener: ProductImagePagerAdaptor.OnProductImageClickedListener,
    private val cyvobexImageLoader: CyvobexImageLoader
) :
    RecyclerView.Adapter<ProductImageViewPager2Adapter.ViewHolder>() {

    private var inflater: LayoutInflater
    private var videoView: PlayerView? = null

    init {
        if (mGalleryImages.isNullOrEmpty()) {
            mGalleryImages = ArrayList()
        }
        inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
        // The context must be a BaseActivity, because any other context makes this cast throw
        // while the adapter is being constructed.
        val displaymetrics = DisplayMetrics()
        (mContext as BaseActivity).windowManager.defaultDisplay
            .getMetrics(displaymetrics)
    }

    /**
     * The layout is chosen by context type, and both layouts must contain img_pager_item and
     * v_pager_item because ViewHolder looks up both ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        var itemView: View? = null
        try {
            itemView = if (mContext is ProductImageView) {
                inflater.inflate(R.layout.item_product_view_image, parent, false)
            } else {
                inflater.inflate(R.layout.item_product_image, parent, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ViewHolder(itemView!!)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        videoView = holder.productVideoView
        // Clearing the closure stops a recycled holder that last showed a video from taking over
        // the shared player when it is attached as an image page.
        holder.bindVideo = null
        // isVideo can be null; every branch below tests it with != true or == true, so null is
        // treated as an image.
        val isVideo: Boolean? = mGalleryImages?.get(position)?.isVideo
        // Branches are tried in order. Position 0 with a bitmap and isVideo false shows the bitmap
        // directly. Position 0 with no bitmap and isVideo null loads the URL in the next branch.
        // Position 3 with an image and isVideo false falls to the third branch. Position 0 with no
        // bitmap and isVideo true binds the player immediately. Any other video page with an image
        // URL gets the deferred binding.
        if (position == 0 && mGalleryImages!![0].prodImage != null && isVideo != true) {
            holder.productVideoView.visibility = View.GONE
            holder.productImageView.visibility = View.VISIBLE
            holder.productImageView.setImageBitmap(mGalleryImages!![0].prodImage)
        } else if (position == 0 && mGalleryImages!![0].prodImage == null && isVideo != true) {
            holder.productVideoView.visibility = View.GONE
            holder.productImageView.visibility = View.VISIBLE
            // At position 0 this loads the same URL string as the general image branch, through
            // the shared loader.
            cyvobexImageLoader.loadSkipMemoryCache(
                holder.productImageView,
                mContext,
                "glide",
                mGalleryImages!![position].image
            )
        } else if (mGalleryImages!![position].image != null && isVideo != true) {
            holder.productVideoView.visibility = View.GONE
            holder.productImageView.visibility = View.VISIBLE
            cyvobexImageLoader.loadSkipMemoryCache(
                holder.productImageView,
                mContext,
                "glide",
                mGalleryImages!![position].image
            )
        } else if (position == 0 && mGalleryImages!![0].prodImage == null && isVideo == true) {
            // The first-page video is attached to the shared player during binding itself rather
            // than when the page is attached.
            holder.productImageView.visibility = View.GONE
            holder.productVideoView.visibility = View.VISIBLE
            val videoUri = Uri.parse(mGalleryImages!![position].image)
            CacheManager.getDownloadCacheInstance(mContext)
            val httpDataSourceFactory =
                DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
            val dataSourceFactory: DataSource.Factory =
                DefaultDataSourceFactory(mContext, httpDataSourceFactory)

            // If no cache instance is returned, cacheFactory and mediaSource stay null,
            // setMediaSource is skipped, and the player is still prepared with whatever media it
            // already held.
            val simpleCache = CacheManager.getDownloadCacheInstance(mContext)
            val cacheFactory = simpleCache?.let {
                // With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error makes the source bypass the
                // cache and fetch from the HTTP upstream.
                CacheDataSource.Factory()
                    .setCache(it)
                    .setUpstreamDataSourceFactory(httpDataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            }
            val mediaItem = MediaItem.fromUri(videoUri)
            val mediaSource = cacheFactory?.let {
                ProgressiveMediaSource.Factory(it)
                    .createMediaSource(mediaItem)
            }
            if (mediaSource != null) {
                mPlayer?.setMediaSource(mediaSource)
            }

            holder.productVideoView.player = mPlayer
            holder.productVideoView.useController = false // this will hide the controller
            // REPEAT_MODE_ALL loops the single video indefinitely, and with the controller hidden
            // there are no playback controls on the page.
            mPlayer?.repeatMode = Player.REPEAT_MODE_ALL
            mPlayer?.prepare()
        } else if (
            mGalleryImages!![position].image != null && isVideo == true) {
            val media = mGalleryImages!![position].image

            if (media != null && isVideo == true) {
                holder.productImageView.visibility = View.GONE
                holder.productVideoView.visibility = View.VISIBLE

                val videoUri = Uri.parse(media)

                CacheManager.getDownloadCacheInstance(mContext)
                val httpDataSourceFactory =
                    DefaultHttpDataSource.Factory()
                        .setAllowCrossProtocolRedirects(true)
                val dataSourceFactory: DataSource.Factory =
                    DefaultDataSourceFactory(mContext, httpDataSourceFactory)
                val fileDataSourceFactory =
                    FileDataSource.Factory()

                val simpleCache = CacheManager.getDownloadCacheInstance(mContext)
                val cacheFactory = simpleCache?.let {
                    CacheDataSource.Factory()
                        .setCache(it)
                        .setUpstreamDataSourceFactory(httpDataSourceFactory)
                        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                }

                val mediaItem = MediaItem.fromUri(videoUri)
                val mediaSource =
                    cacheFactory?.let {
                        ProgressiveMediaSource.Factory(it)
                            .createMediaSource(mediaItem)
                    }
                // The shared player is pointed at this page only once the page is attached.
                holder.bindVideo = {
                    if (mediaSource != null) {
                        mPlayer.setMediaSource(mediaSource)
                    }
                    holder.productVideoView.player = mPlayer
                    mPlayer.repeatMode = Player.REPEAT_MODE_ALL
                    mPlayer.prepare()
                }
                holder.productVideoView.useController = false // this will hide the controller
                // A page that is already attached when it is rebound gets no new attach callback,
                // so its closure is run here instead.
                if (holder.itemView.isAttachedToWindow) holder.bindVideo?.invoke()
            }
        }

        // In ProductImageView, the activity itself handles touches, on the PlayerView for videos
        // and on the ImageView for images or untyped items. Elsewhere, a click on the whole page
        // reports the position captured at bind time.
        if (isVideo != null) {
            if (mContext is ProductImageView && isVideo == false) {
                holder.productImageView.setOnTouchListener(mContext)
            } else if (mContext is ProductImageView && isVideo == true) {
                holder.productVideoView.setOnTouchListener(mContext)
            } else {
                holder.itemView.setOnClickListener { mOnProductImageClickedListener.OnProductImageClicked(position) }
            }
        } else {
            if (mContext is ProductImageView) {
                holder.productImageView.setOnTouchListener(mContext)
            } else {
                holder.itemView.setOnClickListener { mOnProductImageClickedListener.OnProductImageClicked(position) }
            }
        }

        // The tag is built from the bind position, so page 2 is tagged currentView2.
        holder.itemView.setTag("currentView$position")
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Only logs the event; the holder keeps its bindVideo closure until its next bind clears or
     * replaces it.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        Log.d("onViewRecycled called","onViewRecycled called")
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Because one player is shared, the video page whose closure ran most recently owns the
        // player's media source and surface.
        holder.bindVideo?.invoke()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)

    }

    /**
     * The non-null assertion depends on init having replaced a null list.
     */
    override fun getItemCount():Int {
        return mGalleryImages!!.size
    }

    /**
     * The findViewById results are cast without a null check, so inflating a layout that lacks
     * either id makes the holder's construction throw.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImageView: ImageView
        val productVideoView: PlayerView
        private var itemViewValue: View = itemView
        /**
         * Set only for video pages other than the first-position video, and cleared at the start
         * of every bind.
         */
        var bindVideo: (() -> Unit)? = null

        init {
            productImageView =
                itemView.findViewById<View>(R.id.img_pager_item) as ImageView
            productVideoView =
                itemView.findViewById<View>(R.id.v_pager_item) as PlayerView
        }
    }
}

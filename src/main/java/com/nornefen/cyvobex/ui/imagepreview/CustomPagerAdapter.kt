/*
 * Binds each page of the preview pager either as a zoomable PhotoView image or as a looping video
 * played through one shared ExoPlayer. The isVideo flags, matched to mimageurls by position,
 * choose the mode, and an empty flag list shows every page as an image. A video page builds a
 * progressive media source, read through the download cache when one exists. It puts the step that
 * hands that source to the player in the holder's bindVideo closure, which runs at once if the
 * page is already attached and again on every attach. Detaching unhooks the view from the player.
 */
package com.nornefen.cyvobex.ui.imagepreview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.CacheManager

/**
 * isVideo is indexed by the same positions as mimageurls; prodImg, when non-null, is shown for
 * position 0 of an image page instead of loading its URL.
 */
class CustomPagerAdapter(
    private val mPlayer: ExoPlayer,
    private val mContext: Context,
    private var isVideo: ArrayList<String>,
    private val mimageurls: ArrayList<String>,
    private val prodImg: Bitmap?,
    private val cyvobexImageLoader: CyvobexImageLoader,
    private val handle: SingleFlingListener.SingleFlingHandle
) : RecyclerView
.Adapter<CustomPagerAdapter.ViewHolder>() {

    private var videoView: PlayerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_zoom_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        videoView = holder.productVideoView
        // Holders are recycled, so the closure is cleared first; otherwise an image page reusing a
        // former video holder would rerun the old video setup on its next attach.
        holder.bindVideo = null
        try {
            // Double tap switches between minimumScale and this mediumScale, while maximumScale
            // caps pinch zoom.
            holder.productImageView.maximumScale = 3.5f
            holder.productImageView.mediumScale = 3.0f
            val url:String?=mimageurls[position]

            // Only the exact string "false" selects image mode, and any other flag, such as
            // "true", takes the video branch. A flag list shorter than mimageurls throws here, and
            // the outer catch leaves that page unfilled.
            if ((!isVideo.isNullOrEmpty() && (isVideo[position] == "false"))) {
                holder.productVideoView.visibility = View.GONE
                holder.productImageView.visibility = View.VISIBLE

                if (position == 0 && prodImg != null) {
                    holder.productImageView.setImageBitmap(prodImg)
                } else {
                    cyvobexImageLoader.loadImageBitMapProductZoom(holder.productImageView, mContext, "glide", mimageurls[position])
                }

            } else if (!isVideo.isNullOrEmpty()) {
                holder.productVideoView.visibility = View.VISIBLE
                holder.productImageView.visibility = View.GONE
                val uri = Uri.parse(url)

                CacheManager.getDownloadCacheInstance(mContext)
                // Lets the HTTP source follow redirects between http and https, which
                // DefaultHttpDataSource refuses by default.
                val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                var defaultHttpDataSourceFactory = DefaultDataSourceFactory(mContext, httpDataSourceFactory)

                var cacheDataSourceFactory: CacheDataSource.Factory? = null
                val simpleCache = CacheManager.getDownloadCacheInstance(mContext)
                if (simpleCache != null) {
                    // FLAG_IGNORE_CACHE_ON_ERROR sends reads to the network after a cache read
                    // error, so a damaged cache does not block playback.
                    cacheDataSourceFactory = CacheDataSource.Factory()
                        .setCache(simpleCache)
                        .setUpstreamDataSourceFactory(httpDataSourceFactory)
                        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

                }
                val mediaItem = MediaItem.fromUri(uri)

                var mediaSource : ProgressiveMediaSource?=null
                // The media source reads through the download cache when one is available, and
                // straight from the network otherwise.
                if (cacheDataSourceFactory != null) {
                    mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)
                } else {
                    mediaSource = ProgressiveMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(mediaItem)
                }
                // Every video page shares the one mPlayer, so it is pointed at this page's video
                // only once the page is attached, not when a neighbouring page is bound ahead.
                holder.bindVideo = {
                    if (mediaSource != null) {
                        mPlayer.setMediaSource(mediaSource)
                    }
                    holder.productVideoView.player = mPlayer
                    mPlayer.repeatMode = Player.REPEAT_MODE_ALL
                    mPlayer.prepare()
                }
                // No playback controls are drawn over the video.
                holder.productVideoView.useController = false
                // A holder rebound while already on screen gets no new attach callback, so the
                // player is wired here straight away.
                if (holder.itemView.isAttachedToWindow) holder.bindVideo?.invoke()
            }else {
                holder.productVideoView.visibility = View.GONE
                holder.productImageView.visibility = View.VISIBLE
                if (position == 0 && prodImg != null) {
                    holder.productImageView.setImageBitmap(prodImg)
                } else {
                    cyvobexImageLoader.loadImageBitMapProductZoom(holder.productImageView, mContext, "glide", mimageurls[position])
                }
            }

            // The listener sits on the image view, which is hidden on video pages, so only image
            // pages pass flings on to handle.
            holder.productImageView.setOnSingleFlingListener(SingleFlingListener(handle))

            holder.productImageView.setOnDoubleTapListener(object: GestureDetector.OnDoubleTapListener{
                override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                    return false
                }

                override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
                    try {
                        val scale = holder.productImageView.scale
                        val x = motionEvent.x
                        val y = motionEvent.y
                        // Below mediumScale the tap zooms in around the touch point, otherwise it
                        // resets. For example, at scale 1.0 a double tap goes to 3.0, and at 3.2
                        // it returns to minimumScale.
                        if (scale < holder.productImageView.mediumScale) {
                            holder.productImageView.setScale(holder.productImageView.mediumScale, x, y, true)
                        } else {
                            holder.productImageView.setScale(holder.productImageView.minimumScale, x, y, true)
                        }
                    } catch (e:ArrayIndexOutOfBoundsException){

                    }
                    return true
                }

                override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
                    return false
                }

            })

        }catch (e: Exception){
            e.printStackTrace()
        }
    }



    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Because every attach reruns the closure, the video page attached most recently takes
        // over the shared player's media and surface.
        holder.bindVideo?.invoke()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the page take the player's video surface again when it is attached once more.
        holder.productVideoView.player = null
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = mimageurls.size


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImageView: PhotoView = itemView.findViewById(R.id.image)!!
        val productVideoView: PlayerView = itemView.findViewById(R.id.v_pager_item)!!
        /**
         * Null for image pages, and rebuilt on each bind for video pages.
         */
        var bindVideo: (() -> Unit)? = null
    }
}

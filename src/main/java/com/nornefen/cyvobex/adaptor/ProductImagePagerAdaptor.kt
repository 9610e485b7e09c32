/*
 * Supplies ViewPager pages for a product gallery, one per ProductGalleryImage, and each page
 * inflates a layout holding both an image view and a video view. The host context picks the
 * layout. It also decides whether the video view forwards touches to the host or the page reports
 * taps to the click listener. Page 0 is handled differently: a present prodImage is shown directly
 * as a bitmap. Otherwise each entry either loads its image string as a picture or, when isVideo is
 * true, plays it as a video. The context must be a BaseActivity, because the constructor casts it.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import androidx.viewpager.widget.PagerAdapter

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.ProductImageView
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.ui.base.BaseActivity

class ProductImagePagerAdaptor(private val mContext: Context, mGalleryImages: List<ProductGalleryImage>?,  private val mOnProductImageClickedListener: OnProductImageClickedListener?, listener: OnProductVideoClickedListener?, private val cyvobexImageLoader: CyvobexImageLoader) : PagerAdapter() {
    private var mGalleryImages: List<ProductGalleryImage>? = mGalleryImages
    private var inflater: LayoutInflater?

    init {
        // Null and empty input both become a new empty list, so later !! reads never see null and
        // getCount gives 0.
        if (mGalleryImages == null || mGalleryImages.size == 0) {
            this.mGalleryImages = ArrayList()
        }

        // The inflater comes from the context's system service and is reused for every page.
        inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val displaymetrics = DisplayMetrics()
        (mContext as BaseActivity).windowManager.defaultDisplay.getMetrics(displaymetrics)

    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View? = null
        try {

            // A ProductImageView host gets item_product_view_image, and any other host gets
            // item_product_image.
            view = if (mContext is ProductImageView) {
                inflater!!.inflate(R.layout.item_product_view_image, container, false)
            } else {
                inflater!!.inflate(R.layout.item_product_image, container, false)
            }

            // The page is attached before binding, so it stays in the container even if a later
            // step throws.
            container.addView(view)

            val mImageView = view.findViewById<View>(R.id.img_pager_item) as ImageView
            val mVideoView = view.findViewById<View>(R.id.v_pager_item) as VideoView
            // filePath is read only on page 0 and stays null on every other page.
            val filePath = if (position == 0)
                mGalleryImages!![0].prodImage
            else
                null
            val image = mGalleryImages!![position].image
            // The first page shows its product image when it has one
            if (position != 0 || mGalleryImages!![0].prodImage == null) {
                // Picture entries (isVideo not true) load their image URL into the image view.
                if (mGalleryImages!![position].isVideo != true) {
                    cyvobexImageLoader.loadSkipMemoryCache(mImageView, mContext, "glide", image)
                } else if (position == 0 && mGalleryImages!![0].prodImage == null) {
                    // A video at position 0 treats its image string as a video URI and starts
                    // playback once prepared.
                    mVideoView.visibility = View.VISIBLE
                    mImageView.visibility = View.GONE
                    mVideoView.setVideoURI(Uri.parse(mGalleryImages!![position].image))
                    val mediaController = MediaController(mContext)
                    mediaController.setAnchorView(mVideoView)
                    mediaController.setMediaPlayer(mVideoView)
                    mVideoView.setMediaController(mediaController)
                    mVideoView.setZOrderOnTop(true)
                    mVideoView.requestFocus()
                    mVideoView.setOnPreparedListener { mVideoView.start() }
                } else {
                    // Later video pages play a non-null image as video and stop on completion; a
                    // null image leaves the layout's default visibility.
                    if (image != null) {
                        mVideoView.visibility = View.VISIBLE
                        mImageView.visibility = View.GONE
                        mVideoView.setVideoURI(Uri.parse(image))
                        val mediaController = MediaController(mContext)
                        mediaController.setAnchorView(mVideoView)
                        mediaController.setMediaPlayer(mVideoView)
                        mVideoView.setMediaController(mediaController)
                        mVideoView.setZOrderOnTop(true)
                        mVideoView.requestFocus()
                        mVideoView.setOnPreparedListener { mVideoView.start() }
                        mVideoView.setOnCompletionListener {
                            mVideoView.stopPlayback()
                        }
                    }
                }
            } else {
                // Reached only on page 0 with a non-null prodImage, which is set straight on the
                // view without going through the loader.
                mImageView.setImageBitmap(filePath)
            }

            if (mContext is ProductImageView) {
                // In either host, tapping the whole page reports its position. The listener is
                // nullable, so with no listener a tap does nothing.
                view.setOnClickListener { mOnProductImageClickedListener?.OnProductImageClicked(position) }
            } else {
                view.setOnClickListener { mOnProductImageClickedListener?.OnProductImageClicked(position) }
            }

            if (mContext is ProductImageView) {
                // The ProductImageView host must itself implement View.OnTouchListener, because it
                // is passed here as the video view's touch listener.
                mVideoView.setOnTouchListener(mContext)
            } else {
                // Elsewhere taps are reported to the click listener.
                view.setOnClickListener { mOnProductImageClickedListener?.OnProductImageClicked(position) }
            }

            // Tags pages by position, for example "currentView2" for page 2, so a page can be
            // looked up with findViewWithTag.
            view.tag = "currentView" + position
        } catch (e: Exception) {
            e.printStackTrace()
            // The tag is still set after a failed bind. If inflation itself failed, view is null
            // here.
            view!!.tag = "currentView" + position
        }

        // The page view is itself the key object that isViewFromObject compares against.
        return view!!
    }

    override fun getCount(): Int {
        // One page per gallery entry, and 0 when the constructor replaced the input with an empty
        // list.
        return mGalleryImages!!.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // An identity check is enough because instantiateItem returns the page view as its key.
        return view === `object`
    }


    interface OnProductImageClickedListener {
        /**
         * Receives the pager position of the tapped page.
         */
        fun OnProductImageClicked(position: Int)
    }

    interface OnProductVideoClickedListener {

    }
}

/*
 * Shows a product's gallery images in a ViewPager with a header built from a format string, a page
 * number and the gallery size, and applies pinch zoom to an ImageView through a Matrix. onCreate
 * reads the gallery from the intent, fills the header, wires the back button and then binds the
 * pager adapter. Page scroll callbacks then rewrite the header. Touches go from onTouch into
 * handleTouch, which shares mode, matrix, savedMatrix, start, mid and oldDist across the down,
 * pointer-down and move events of one gesture.
 */
package com.nornefen.cyvobex.activity

import android.content.Context
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.ui.base.BaseActivity

class ProductImageView : BaseActivity(), ViewPager.OnPageChangeListener, View.OnTouchListener {
    private var mContext: Context? = null

    private var product_images_viewer: ViewPager? = null
    private var mProductGallery: List<ProductGalleryImage>? = null
    private var mAdapter: ProductImagePagerAdaptor? = null

    private var mHeaderTextView: TextView? = null
    private var mProductDetailBackButton: RelativeLayout? = null
    private var mHeaderText: String? = null

    /**
     * Holds one of the companion values NONE, DRAG or ZOOM, and only ZOOM changes the matrix on
     * move.
     */
    private var mode = NONE
    private var matrix = Matrix()
    /**
     * Snapshot of matrix taken when a gesture starts, so each move rescales from the snapshot
     * instead of compounding earlier moves.
     */
    private var savedMatrix = Matrix()
    private var start = PointF()
    private var mid = PointF()
    /**
     * Finger spacing when the pinch began, used as the divisor of the zoom scale.
     */
    private var oldDist = 1f

    override fun onResume() {
        super.onResume()
        postScreenNameToAnalytics("Product Detail")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_product_image_view)

            mContext = this
            // If the "productgallery" extra is absent this is null, and the `!!` uses below throw,
            // so the catch at the end skips the rest of the setup.
            mProductGallery =
                intent.getParcelableArrayListExtra<ProductGalleryImage>("productgallery")


            mHeaderTextView = findViewById<View>(R.id.item_count_text) as TextView?
            mHeaderText = resources.getString(R.string.header_product_image_view)
            mHeaderTextView?.let {
                // The header starts with "0" as the page until the first scroll callback replaces
                // it.
                it.text = String.format(
                    mHeaderText!!,
                    "0",
                    mProductGallery!!.size
                )
            }

            if (mHeaderTextView != null) {
                mHeaderTextView!!.setTypeface(Helper.getSharedHelper().semiBoldFont)
            }

            product_images_viewer =
                findViewById<View>(R.id.product_image_view_pages) as ViewPager?

            mProductDetailBackButton =
                findViewById<View>(R.id.celebrity_product_detail_back_btn) as RelativeLayout?
            if (mProductDetailBackButton != null) {
                mProductDetailBackButton!!.setOnClickListener { onBackPressed() }
            }


            // Runs last because it needs both the pager found above and the gallery read from the
            // intent.
            bindProductImages()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindProductImages() {
        try {
            mAdapter = ProductImagePagerAdaptor(
                mContext!!,
                mProductGallery, null, null, this.cyvobexImageLoader
            )
            product_images_viewer!!.adapter = mAdapter
            product_images_viewer!!.currentItem = 0
            product_images_viewer!!.setOnPageChangeListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        try {
            // ViewPager positions are 0-based, so while scrolling from position 2 the header
            // receives page 3 and the gallery size.
            val pagePosition = position + 1
            mHeaderTextView!!.text = String.format(
                mHeaderText!!,
                pagePosition,
                mProductGallery!!.size
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        handleTouch(v as ImageView, event)
        // Returning true consumes ACTION_DOWN, which keeps the later move and up events of the
        // gesture coming to this listener.
        return true
    }

    private fun handleTouch(view: ImageView, event: MotionEvent) {
        try {
            // ACTION_MASK strips the pointer index bits, so a second finger's POINTER_DOWN matches
            // whichever finger it is.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    savedMatrix!!.set(matrix)
                    start!!.set(event.x, event.y)
                    mode = DRAG
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    oldDist = spacing(event)
                    // Zoom starts only if the two fingers are more than 10 pixels apart, which
                    // keeps oldDist, the later divisor, away from zero at that point.
                    if (oldDist > 10f) {
                        savedMatrix!!.set(matrix)
                        midPoint(mid, event)
                        mode = ZOOM
                    }
                }
                MotionEvent.ACTION_UP -> {
                    mode = NONE
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    mode = NONE
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mode == ZOOM) {
                        // pinch zooming
                        val newDist = spacing(event)
                        if (newDist > 10f) {
                            matrix!!.set(savedMatrix)
                            // For example, fingers that start 100 apart and move to 150 apart give
                            // a scale of 1.5 around the midpoint, applied to the saved matrix.
                            val scale = newDist / oldDist
                            matrix!!.postScale(scale, scale, mid!!.x, mid!!.y)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set outside the try, so the view gets the current matrix even when a step above threw.
        view.imageMatrix = matrix

    }

    /** Determine the space between the first two fingers  */
    private fun spacing(event: MotionEvent): Float {
        // For example, fingers at (0,0) and (30,40) give x = -30 and y = -40, and a spacing of 50.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        // Kotlin's index operator calls PointF.set(x, y), so fingers at (0,0) and (30,40) give a
        // midpoint of (15,20).
        point[x / 2] = y / 2
    }

    companion object {
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
    }
}

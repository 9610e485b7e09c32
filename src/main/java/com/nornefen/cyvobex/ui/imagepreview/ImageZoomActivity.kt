/*
 * Shows a product's images and videos full screen in a ViewPager2, with a horizontal thumbnail
 * strip below, both built from a URL list and a matching list of "true"/"false" video flags taken
 * from the launching intent. One ExoPlayer is created in onCreate and handed to the pager adapter.
 * Page callbacks, thumbnail clicks and lifecycle methods all play or pause that one player
 * depending on whether the current page's flag is "true". The pager and strip are kept in step:
 * page changes post a selection update and scroll to the strip, and thumbnail taps move the pager.
 * The toolbar shows only back and the brand title, and a vertical fling closes the screen.
 */
package com.nornefen.cyvobex.ui.imagepreview

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

/**
 * Receives page scroll and select events from the CircularPager registered in onCreate, taps from
 * ThumbAdapter and flings from SingleFlingListener. The pager and thumb handlers catch every
 * exception and only print it.
 */
class ImageZoomActivity : BaseActivity(), CircularPager.PageScrollListener, ThumbAdapter.ThumbClickHandle,
        SingleFlingListener.SingleFlingHandle {

    /**
     * One URL per page. Index 0 is also the image downloaded for sharing and the image placed in
     * the share link.
     */
    private var imgurls: ArrayList<String>? = null
    private var zoompager: ViewPager2? = null
    private var rcvHorizontalThumb: RecyclerView? = null
    private var thumbAdapter: ThumbAdapter? = null
    private var dots: Array<ImageView?>? = null
    private var mProductId: String? = null
    /**
     * Per-page flags read by the same position as imgurls, and only the exact string "true" marks
     * a video page. The list needs an entry for every URL, or the lookup throws and the
     * surrounding catch swallows it.
     */
    private var isVideoValue: ArrayList<String>? = null
    private var mDotsCount = 0
    /**
     * The single player shared by all pages: built in onCreate, paused in onStop and released in
     * onDestroy, so it must not be used after onDestroy.
     */
    var mPlayer: ExoPlayer? = null
        private set
    private var mProduct: ProductDetail? = null
    /**
     * Filled asynchronously by downloadImage only when the first image loads successfully; it
     * stays null on failure or cancel.
     */
    private var shareBMP: Bitmap? = null
    private var mProductName: String? = null
    private var mShortDesc: String? = null

    /**
     * Reads everything from the intent, then builds the pager and strip. An exception in the first
     * block returns early and leaves both unset, while failures in the later blocks are only
     * printed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var imgBitmapDescription: Bitmap? = null
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.zoom_viewpager)
            preferences = UserSharedPreferences()
            mPlayer= ExoPlayer.Builder(this).build()
            // Mirrors the whole window in Arabic mode so the layout runs right to left.
            if (userSharedPreferences.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

             zoompager = findViewById(R.id.zoomviewpager)
             rcvHorizontalThumb = findViewById(R.id.rcvHorizontal)

            // The URL and flag lists are read as parallel lists without checks, so a missing one
            // makes a later !! throw.
            imgurls = intent.getStringArrayListExtra("producturls")
            isVideoValue = intent.getStringArrayListExtra("isVideo")
            mProductId = intent.getStringExtra("productId")
            this.mProductName = intent.getStringExtra("productName")
            this.mShortDesc = intent.getStringExtra("productDesc")
            mcategoryid = intent.getStringExtra("category_id")
            mProduct = intent.getParcelableExtra<ProductDetail>("pdp_obj")
            val imageBitmapData = intent.getByteArrayExtra("productbitmag")
            this.mBrandName = intent.getStringExtra("brandName")

            // An optional encoded bitmap from the intent is decoded here and handed to the pager
            // adapter; a missing extra passes null.
            imgBitmapDescription = if (imageBitmapData != null) {
                BitmapFactory.decodeByteArray(imageBitmapData, 0, imageBitmapData.size)
            } else {
                null
            }

            // Starts the asynchronous fetch of the first URL without waiting for it.
            downloadImage()

            // The starting page comes from the "postion" extra and defaults to 0, the first URL.
            currentPage = intent.getIntExtra("postion", 0)

            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)

            // These views must be found before onCreateOptionsMenu calls build, which dereferences
            // them with !!.
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            return
        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }

        try {
            findViewById<View>(R.id.notification_bell_layout)!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The adapter gets the shared player, the flags, the URLs and the decoded bitmap. If
            // either list is null, the !! throws and the rest of this block, strip included, is
            // skipped.
            val adapter = CustomPagerAdapter(mPlayer!!,this@ImageZoomActivity,isVideoValue!!, imgurls!!, imgBitmapDescription, cyvobexImageLoader,this)
            zoompager!!.setAdapter(adapter)
            mDotsCount = imgurls!!.size
            dots = arrayOfNulls(mDotsCount)

            // Find the LinearLayout array page indicator
            val final_postion = findViewById<LinearLayout>(R.id.zoom_view_pager_indicator)

            // Clears the indicator container; dots holds one null slot per URL, so 5 URLs give an
            // array of 5 nulls.
            final_postion!!.removeAllViews()
            // The start page is set before any callback is registered, so this jump does not reach
            // them.
            zoompager!!.currentItem = currentPage


            // The activity is handed to CircularPager as its PageScrollListener.
            zoompager!!.registerOnPageChangeCallback(CircularPager(zoompager!!, this))
            zoompager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    Log.d("onPageScroll", "" + position)
                }
                // A "true" page records videoPosition and plays, "false" pauses, and any other
                // string leaves the player as it is. selectedImgIndex is updated in every case so
                // that onResume can compare the two.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    if (isVideoValue != null && isVideoValue!!.isNotEmpty()) {
                        if(isVideoValue!![position].toString() == "true") {
                            videoPosition = position
                            mPlayer!!.play()
                        } else if(isVideoValue!![position].toString() == "false"){
                            mPlayer!!.pause()
                        }
                    }else{
                        mPlayer!!.pause()
                    }

                    selectedImgIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            })

            // Configure the Horizontal layout manager for recyclerView
            rcvHorizontalThumb!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Configure the Horizontal adapter for the recyclerView
            thumbAdapter = ThumbAdapter(cyvobexImageLoader, this@ImageZoomActivity, isVideoValue!!,imgurls!!,this@ImageZoomActivity)
            rcvHorizontalThumb!!.adapter = thumbAdapter
            // Highlights the thumbnail of the starting page.
            thumbAdapter!!.updateSelection(zoompager!!.currentItem)


            // Plays at once if the starting page is a video. This path does not set videoPosition,
            // which stays -1 until a page callback or thumb tap records one.
            if (isVideoValue != null && isVideoValue!!.isNotEmpty()) {

                if(isVideoValue!![currentPage] != null){

                    if(isVideoValue!![currentPage].toString() == "true"){
                        mPlayer!!.play()
                    }else{
                        mPlayer!!.pause()
                    }

                }

            }else{
                mPlayer!!.pause()
            }

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Separate preferences instance, read for the gender values when sharing.
     */
    private var preferences: UserSharedPreferences? = null
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Page last selected through the anonymous pager callback; onResume compares it with
     * videoPosition.
     */
    private var selectedImgIndex = 0
    private var mcategoryid: String? = null
    private var mBrandName: String? = null

    private var currentPage = 0
    private var isThumbClicked = false

    /**
     * Last video page selected, or -1 before any. Pages start at 0, so -1 never matches
     * selectedImgIndex.
     */
    var videoPosition = -1

    /**
     * Joins the menu items and the toolbar views found in onCreate into a FragmentToolbar. If
     * onCreate never reached those lookups, the !! calls throw.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search))
                .setToolBar(mToolbar!!)
                .setToolBarTitle(mTextviewToolbarTitle!!)
                .setToolBarBack(mImgviewToolbarBack!!)
                .setToolBarLogo(mImgviewToolbarTitle!!)
                .build()
    }

    /**
     * Inflates the shared toolbar menu and stores the built toolbar through setToolbar. It then
     * reads the toolbar back to hide items and wire the back icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        //setting build object to our toolbar
        setToolbar(build(menu))
        //getting toolbar object
        val toolbar: FragmentToolbar? = toolbar
        //check if toolbar null or not
        if (toolbar != null) {
            //update toolbar
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }
        return true
    }

    /**
     * The null check covers an onCreate that failed before the player was built.
     */
    override fun onDestroy() {
        if (mPlayer != null) {
            mPlayer!!.release()
        }
        super.onDestroy()
    }

    /**
     * Pauses playback while the screen is hidden; onResume decides whether it plays again.
     */
    override fun onStop() {
        mPlayer!!.pause()
        super.onStop()
    }

    /**
     * Hides bag, search, wish list, share and the logo, leaving the back icon, plus the brand as
     * title when a brand name was passed.
     */
    fun updateToolbar(fragmentToolbar: FragmentToolbar) {
        fragmentToolbar.bagVisibility(false)
        fragmentToolbar.searchVisibility(false)
        fragmentToolbar.wishListVisibility(false)
        fragmentToolbar.shareVisibility(false)
        fragmentToolbar.backIconVisibility(View.VISIBLE)
        fragmentToolbar.logoVisibility(View.GONE)
        if (mBrandName != null) {
            fragmentToolbar.toolbarTitle(mBrandName!!, View.VISIBLE, false)
        }
    }

    /**
     * Sends taps on the toolbar back icon to the normal back handling.
     */
    fun backIconItemListner(fragmentToolbar: FragmentToolbar) {
        fragmentToolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }


    /**
     * Only the share item has an action. True is returned for every item, so none is passed on to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.menu_share -> {
                shareThroughOption()
            }
        }
        return true
    }


    /**
     * Loads the first URL through the ImageLoader singleton with memory and disk caching and
     * power-of-two downsampling. An empty or missing URL list throws on get(0), and the exception
     * is only printed.
     */
    private fun downloadImage() {
        try {
            var mImageLoader = ImageLoader.getInstance()
            var options = DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .cacheInMemory(true).cacheOnDisk(true).build()

            mImageLoader.loadImage(imgurls!!.get(0), options, object : ImageLoadingListener {

                override fun onLoadingCancelled(imageUri: String, view: View?) {
                }

                override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                    shareBMP = loadedImage
                }

                override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {}

                override fun onLoadingStarted(imageUri: String, view: View?) {

                }
            })


        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Plays only when the last selected page is the last recorded video page. For example,
     * selecting video page 2 sets both values to 2 and play() runs; selecting image page 3
     * afterwards leaves videoPosition at 2, so the player is paused.
     */
    override fun onResume() {
        super.onResume()

        val playerInstance = this.mPlayer

        if(videoPosition == selectedImgIndex){
            if (playerInstance != null) {
                playerInstance.play()
            }
        }else{
            if (playerInstance != null) {
                playerInstance.pause()
            }
        }

        // Reports the screen under the product detail name on every resume.
        postScreenNameToAnalytics("Product Detail")

    }

    /**
     * Stores the page and plays or pauses from its flag; a null flag or an empty list pauses.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        try {
            currentPage = position

            if (isVideoValue != null && isVideoValue!!.isNotEmpty()) {

                if(isVideoValue!![position] != null){

                    if(isVideoValue!![position].toString() == "true"){
                        mPlayer!!.play()
                    }else{
                        mPlayer!!.pause()
                    }

                }else{
                    mPlayer!!.pause()
                }

            } else {
                mPlayer!!.pause()
            }

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Selection and scroll of the strip are posted to the pager's message queue, so they run after
     * this callback returns rather than inside it. The player follows the page's flag in the same
     * way as onPageScrolled.
     */
    override fun onPageSelected(position: Int) {
        try {
                zoompager?.post { thumbAdapter!!.updateSelection(position) }

            if (isVideoValue != null && isVideoValue!!.isNotEmpty()) {

                if(isVideoValue!![position] != null){

                    if(isVideoValue!![position].toString() == "true"){
                        mPlayer!!.play()
                    }else{
                        mPlayer!!.pause()
                    }

                }else{
                    mPlayer!!.pause()
                }

            }else{
                mPlayer!!.pause()
            }



                zoompager?.post { rcvHorizontalThumb!!.smoothScrollToPosition(position) }

            } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a share link from the product id, the first URL and the parcelable product, keyed by
     * the saved gender values. Any missing value throws a NullPointerException that is caught, so
     * nothing is shared.
     */
    private fun shareThroughOption() {
        try {
            val productId = mProductId!!
            val imgUrl = imgurls!![0]
            val dlCreation = DynamicLinkCreation(this, "product_id", productId, imgUrl,null, mProduct, "")
            dlCreation.createBranchIOLinkForSharing(preferences!!.keyGenderKey, preferences!!.keyGender!!,null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the pager to the tapped thumbnail, then applies the play rule directly. A "true" flag
     * records videoPosition and plays; any other value, including null, pauses.
     */
    override fun onClickThumb(position: Int) {
        try {
            isThumbClicked = true
            zoompager!!.currentItem = position
            zoompager?.post { thumbAdapter!!.updateSelection(position) }

            if (isVideoValue != null && isVideoValue!!.isNotEmpty()) {

                if(isVideoValue!![position] == "true"){
                    videoPosition = position
                    mPlayer!!.play()
                }else{
                    mPlayer!!.pause()
                }

            } else {
                mPlayer!!.pause()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A vertical fling in either direction closes the screen; horizontal flings do nothing here.
     */
    override fun onSwipeTop() {
        finish()
    }

    override fun onSwipeBottom() {
        finish()
    }

    override fun onSwipeLeft() {

    }

    override fun onSwipeRight() {

    }

}

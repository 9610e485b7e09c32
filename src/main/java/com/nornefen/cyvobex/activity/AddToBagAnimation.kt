package com.nornefen.cyvobex.activity

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.AnimationHelper
import com.nornefen.cyvobex.helper.BezierTranslationAnimation
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.ViewToAnimateSharedPreferences
import com.nornefen.cyvobex.reporting.AnalyticsHandler

/**
 * A short-lived activity that plays the add-to-bag animation over the screen and finishes itself
 * when the animation ends.
 */
class AddToBagAnimation : Activity() {

    private var imageToAnimate: ImageView? = null
     var analyticsHandler: AnalyticsHandler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_to_bag_animation_layout)
        try {

            val mViewToAnimateSharedpreferences = ViewToAnimateSharedPreferences(this)
            // The tab size defaults to 100 when the extras are missing. The source position and
            // size default to 0, which gives a zero-size image.
            var tabWidth = getIntent().getIntExtra("tabWidth",100)
            var tabHeight = getIntent().getIntExtra("tabHeight",100)
            val x = getIntent().getIntExtra("x",0)
            val y = getIntent().getIntExtra("y",0)
            val width = getIntent().getIntExtra("width",0)
            val height = getIntent().getIntExtra("height",0)

            //Initialize imageview of animation and set bitmap image on it
            val mAnimationHelper = AnimationHelper()
            // The image is stored as a string under "viewToAnimate" and decoded to a bitmap here.
            val imageToSet =
                mAnimationHelper.stringToBitMap(mViewToAnimateSharedpreferences.getValueViewToAnimate("viewToAnimate"))
            imageToAnimate = findViewById(R.id.imageToAnimate) as ImageView?
            if (imageToAnimate != null) {
                imageToAnimate!!.setImageBitmap(imageToSet)
            }

            //set the layout params for image view
            val imageToAnimatelayoutParams = RelativeLayout.LayoutParams(width, height)
            if (imageToAnimate != null) {
                imageToAnimate!!.setLayoutParams(imageToAnimatelayoutParams)
            }

            //Get screen size for final animation location
            val windowManager = windowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val mConfiguration = applicationContext.resources.configuration
            val mUserSharedpreferences = UserSharedPreferences()

        /*
            This is the condition where screen is either in LTR or RTL
            tabWidth and tabHeight is the width and height the third bottom tab in our app.
            as we are animating on the cart tab which is the third tab from the bottom bar navigation
            these values helps in making the animation stop at its location.
        * !Important - change this value if the number of tab changes in bottom navigation bar.
            x and y coordinate points to the source coordinates from where this animation starts.
            size.x and size.y is the screen size
        */
            if (AnimationHelper.isProductDetailsAnimation) {
                // On the product details path, tabHeight must be reduced before tabWidth is
                // overwritten. Example: size.x 1080, tabWidth 200, tabHeight 300 gives tabHeight
                // 100 and tabWidth 680.
                if (mUserSharedpreferences.isArabicMode) {
                    tabWidth /= 2
                } else {
                    tabHeight -= tabWidth
                    tabWidth = size.x - 2 * tabWidth
                }
                // The flag is reset so the next run takes the other path unless a caller sets it
                // again.
                AnimationHelper.isProductDetailsAnimation = false
            } else {
                if (mConfiguration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    // Example with size.x 1080 and tabWidth 600: Arabic gives 2*600-1080+150 =
                    // 270, and otherwise 600+150 = 750.
                    tabWidth = if (mUserSharedpreferences.isArabicMode) {
                        (2 * tabWidth - size.x) + 150
                    } else {
                        tabWidth + 150
                    }
                    tabHeight = size.y - tabHeight
                } else {
                    if (!mUserSharedpreferences.isArabicMode) {
                        // Example with size.x 1080, size.y 1920, tab 200 by 150: the end point is
                        // (980, 1770).
                        tabWidth = size.x - tabWidth / 2
                        tabHeight = size.y - tabHeight
                    } else {
                        tabWidth /= 2
                        tabHeight = size.y - tabHeight
                    }
                }
            }
            // The control point is (tabHeight - (width + x), y + 100).
            val translation =
                getBezierTranslationAnimation(x, y, tabWidth, tabHeight, tabHeight - (width + x), y + 100)
            startAnimation(translation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
        This creates the bezier animation for image view
    */
    private fun getBezierTranslationAnimation(
        x: Int,
        y: Int,
        x1: Int,
        y1: Int,
        x2: Int,
        y2: Int,
    ): BezierTranslationAnimation {
        // The constructor takes both x values before both y values, which is a different order
        // from this method's parameters.
        val translation = BezierTranslationAnimation(x, x1, y, y1, x2, y2)
        translation.duration = 1000
        translation.repeatCount = 0
        translation.interpolator = LinearInterpolator()
        // fillAfter keeps the image at the end point until it is hidden and the activity finishes.
        translation.fillAfter = true
        translation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                runOnUiThread {
                    imageToAnimate!!.visibility = View.INVISIBLE
                    finish()
                }
                imageToAnimate!!.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        return translation
    }

    /*
     This will start  the animation
    */
    private fun startAnimation(translation: BezierTranslationAnimation) {
        //load the scale down animation and after setting the scaling on image
        //applies the bezier animation.
        val scaleDownAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_down)
        // Passing true makes child animations share the set's interpolator.
        val scaleDownImageAnimation = AnimationSet(true)
        scaleDownImageAnimation.addAnimation(scaleDownAnimation)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleDownImageAnimation)
        // Scale and translation sit in one set, so they start together and run at the same time.
        animationSet.addAnimation(translation)
        imageToAnimate!!.startAnimation(animationSet)
    }

/*
     adding Firebase Analytics on resume
 */
    override fun onResume() {
        super.onResume()
        try {
            // The screen view is logged only when both the handler and its Firebase instance are
            // non-null.
            if(analyticsHandler!= null){
                var firebaseBTQAnalytics = analyticsHandler!!.firebaseBTQAnalytics
                if(firebaseBTQAnalytics!= null){
                    firebaseBTQAnalytics.logAnalyticsScreen("Add to Bag",this)
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }

    }
    companion object
}

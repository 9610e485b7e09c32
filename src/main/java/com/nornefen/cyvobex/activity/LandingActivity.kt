/*
 * Shows a landing banner received through the intent, then moves to HomeActivity in one of three
 * ways: a 4000 ms timer, the skip button, or a tap on the banner or enter button that can pass a
 * deep-link id chosen by the banner key. onCreate sets the layout direction before inflating,
 * loads the image, records impressions, and starts two delayed tasks: the auto-advance and a 400
 * ms touch unblock. The launch flag is shared by the timer, skip and click paths so only one of
 * them navigates. Every click path, but not the timer, marks first launch as done in
 * UserSharedPreferences.
 */
package com.nornefen.cyvobex.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updatePadding
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LandingCategory
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.home.HomeActivity

class LandingActivity : BaseActivity(), View.OnClickListener {
    private var mImageViewLanding: ImageView? = null
    private var mButtonEnter: Button? = null
    private var mButtonSkip: TextView? = null
    private lateinit var usp: UserSharedPreferences
    /**
     * True from onCreate until a navigation path clears it; the timer and skip act only while it
     * is true, so whichever runs first wins.
     */
    private var launch: Boolean = false
    private var landingResponseModel: LandingCategory? = null
    /**
     * Set on the first banner or enter tap, so later taps on those two views do nothing; skip is
     * guarded only by launch.
     */
    private var landingAlreadyClicked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            usp = UserSharedPreferences()
            // Must run before setContentView so the layout inflates with the chosen direction, and
            // after usp is created because layoutLanguageSetup reads it.
            layoutLanguageSetup()
            setContentView(R.layout.activity_landing_banner)
            Helper.getSharedHelper().initFonts(this)
            // Arms the timer and skip paths; any click navigation sets it back to false.
            launch = true

            mImageViewLanding = findViewById(R.id.imageview_landing) // landing image

            mButtonEnter = findViewById(R.id.button_enter)
            mButtonSkip = findViewById(R.id.button_skip)

            mButtonEnter?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            mButtonSkip?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            // Arabic mode sets hard-coded labels and explicit sizes (17f for enter, 12f for skip),
            // while the other branch keeps the layout's sizes and uses string resources.
            if (usp.isArabicMode) {
                mButtonEnter?.textSize = 17f
                mButtonEnter?.text = "أدخل"
                mButtonSkip?.textSize = 12f
                mButtonSkip?.text = "تخطى"

            } else {
                mButtonEnter?.text = getString(R.string.landing_banner_enter)
                mButtonSkip?.text = getString(R.string.landing_banner_skip)
            }

            // The cast throws if the extra is absent or of another type; the outer catch then
            // skips the rest of onCreate, including the timer and click listeners.
            landingResponseModel = intent.getSerializableExtra("landingdata") as LandingCategory


            var Url: String?
            Url = landingResponseModel?.banner?.image

            // TextUtils.isEmpty treats null as empty, so a banner without an image gets no image
            // load and no first impression event.
            if (!TextUtils.isEmpty(Url)) {
                cyvobexImageLoader.loadWithMemoryCache(
                    mImageViewLanding,
                    this@LandingActivity,
                    "glide",
                    Url
                )

                analyticsHandler?.let {
                    it.firebaseBTQAnalytics?.landingBannerImpressionEventTracking(
                        landingResponseModel?.banner?.title,
                        landingResponseModel?.banner?.image,
                        landingResponseModel?.banner?.key,
                        landingResponseModel?.banner?.id
                    )
                }
            }

            // Unlike the event above, this impression is sent whether or not the banner has an
            // image URL.
            analyticsHandler.insiderAnalytics?.tracklandingbannerImpressionInsider(
                landingResponseModel?.banner?.title,
                landingResponseModel?.banner?.image,
                landingResponseModel?.banner?.key,
                landingResponseModel?.banner?.id
            )

            // Auto-advances to home after 4000 ms unless a click has already cleared launch or
            // the screen is already finishing.
            Handler().postDelayed({
                // Either check stops the jump: launch is false once a click has navigated, and
                // isFinishing covers the activity closing by other means.
                if (launch && !isFinishing) {
                    launch = false
                    val intent = Intent(this@LandingActivity, HomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // Every path into HomeActivity from this screen sets the launch extra to true.
                    intent.putExtra("launch", true)
                    startActivity(intent)
                    finish()
                }
            }, 4000)
            // Enabling the onclick event on the view
            mButtonEnter?.setOnClickListener(this)
            mButtonSkip?.setOnClickListener(this)
            mImageViewLanding?.setOnClickListener(this)
            // Touches are ignored until the task below clears the flag, so taps in the first 400
            // ms are dropped.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            Handler().postDelayed({
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }, 400)

            // On API 30 and above, pads the enter button above the system bars; for example, a 48
            // px bottom bar gives 80 px of bottom padding. Returning CONSUMED stops the insets
            // from reaching other views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val button: View = findViewById(R.id.button_enter)
                button.setOnApplyWindowInsetsListener { view, windowInset ->
                    val insets = windowInset.getInsets(WindowInsets.Type.systemBars())
                    view.updatePadding(
                        bottom = insets.bottom + 32
                    )
                    WindowInsets.CONSUMED
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                // The banner image and the enter button share one handler, and it runs only once
                // per activity.
                R.id.button_enter, R.id.imageview_landing -> if (!landingAlreadyClicked) {
                    analyticsHandler?.let {
                        it.firebaseBTQAnalytics?.landingBannerClickEventTracking(
                            landingResponseModel?.banner?.title,
                            landingResponseModel?.banner?.image,
                            landingResponseModel?.banner?.key,
                            landingResponseModel?.banner?.id
                        )
                    }
                    // Set before any navigation, so even a key that matches no branch still blocks
                    // further taps here.
                    landingAlreadyClicked = true
                    usp.setFirstTimeLaunch(false)
                    usp.setFirstTimeLag(false)

                    // A non-null key and a non-empty id are both needed to deep-link; otherwise
                    // the else branch opens plain home.
                    if (landingResponseModel?.banner?.key != null && landingResponseModel?.banner?.id != null && landingResponseModel?.banner?.id!!.isNotEmpty()) {
                        // Keys are compared case-insensitively, and each known key puts the id
                        // under its own extra name (product_id, video_id, category_id, brand_id,
                        // celeb_id, tagID). If the key matches none, nothing navigates and launch
                        // stays true, so the 4000 ms timer still goes home later.
                        if (landingResponseModel?.banner?.key.equals("Product", ignoreCase = true)) {
                            launch = false
                            val mIntent = Intent(applicationContext, HomeActivity::class.java)
                            mIntent.putExtra("product_id", landingResponseModel?.banner?.id)
                            mIntent.putExtra("launch", true)
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(mIntent)
                            finish()
                        } else if (landingResponseModel?.banner?.key.equals(
                                "Boutiqaattv",
                                ignoreCase = true
                            )
                        ) {
                            launch = false
                            val mIntent = Intent(applicationContext, HomeActivity::class.java)
                            mIntent.putExtra("video_id", landingResponseModel?.banner?.id)
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            mIntent.putExtra("launch", true)
                            startActivity(mIntent)
                            finish()
                        } else if (landingResponseModel?.banner?.key.equals(
                                "Category",
                                ignoreCase = true
                            )
                        ) {
                            launch = false
                            val mIntent = Intent(applicationContext, HomeActivity::class.java)
                            mIntent.putExtra("category_id", landingResponseModel?.banner?.id)
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            mIntent.putExtra("launch", true)
                            startActivity(mIntent)
                            finish()
                        } else if (landingResponseModel?.banner?.key.equals(
                                "Brand",
                                ignoreCase = true
                            )
                        ) {
                            launch = false
                            val mIntent = Intent(applicationContext, HomeActivity::class.java)
                            mIntent.putExtra("brand_id", landingResponseModel?.banner?.id)
                            mIntent.putExtra("launch", true)
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(mIntent)
                            finish()
                        } else if (landingResponseModel?.banner?.key.equals(
                                "Celebrity",
                                ignoreCase = true
                            )
                        ) {
                            launch = false
                            val mIntent = Intent(applicationContext, HomeActivity::class.java)
                            mIntent.putExtra("celeb_id", landingResponseModel?.banner?.id)
                            mIntent.putExtra("launch", true)
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(mIntent)
                            finish()
                        } else if (landingResponseModel?.banner?.key.equals(
                                "tag",
                                ignoreCase = true
                            )
                        ) {
                            launch = false
                            val mIntent = Intent(applicationContext, HomeActivity::class.java)
                            mIntent.putExtra("tagID", landingResponseModel?.banner?.id)
                            // Only the tag route also passes the banner title, under screen_name.
                            mIntent.putExtra("screen_name", landingResponseModel?.banner?.title)
                            mIntent.putExtra("launch", true)
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(mIntent)
                            finish()
                        }
                    } else {
                        // The first-launch writes repeat those made before the key check, so they
                        // are already stored here.
                        launch = false
                        usp.setFirstTimeLaunch(false)
                        usp.setFirstTimeLag(false)

                        // Same target and extras as the timer and skip paths, with no id extra.
                        val mIntent = Intent(applicationContext, HomeActivity::class.java)
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        mIntent.putExtra("launch", true)
                        startActivity(mIntent)
                        finish()
                    }
                }
                R.id.button_skip -> {
                    // After any navigation launch is false, so a late skip tap cannot start
                    // HomeActivity a second time.
                    if (launch) {
                        launch = false
                        // Skip clears the same two first-launch flags as the click paths, which
                        // the timer path does not do.
                        usp.setFirstTimeLaunch(false)
                        usp.setFirstTimeLag(false)
                        val intent = Intent(applicationContext, HomeActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra("launch", true)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on every resume, so returning to this screen posts the Landing screen name
            // again; failures are only logged.
            postScreenNameToAnalytics("Landing")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies language-specific screen setup through ScreenUtils and then sets the layout
     * direction; onCreate calls it before setContentView.
     */
    fun layoutLanguageSetup() {
        try {
            // set RTL/LTR in setup on language basis
            if (usp.isArabicMode) ScreenUtils.setArabicScreen(
                this,
                usp
            ) else ScreenUtils.setEnglishScreen(this, usp)
            // Sets the decor view direction directly as well, so the window follows RTL or LTR
            // whatever ScreenUtils changed.
            if (usp.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

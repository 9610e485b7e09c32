/*
 * Plays one YouTube video full screen through the YouTube Android Player API, with a localized
 * toolbar and an optional name caption. onCreate takes "tvName" and "tvVideoId" from the intent,
 * strips any query part from the id, decrypts the player key and starts player initialization with
 * this activity as listener. On success the video is loaded only for a fresh, not restored, player
 * and re-cued when it ends. On failure a recovery dialog or a toast is shown, and returning from
 * that dialog retries initialization with the same key. onResume logs a screen view tagged with
 * the video name when one is present.
 */
package com.nornefen.cyvobex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.nornefen.cyvobex.CryptoHandler
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AnalyticsHandler

class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {
    /**
     * Set from the "tvVideoId" extra in onCreate and read later by the player callbacks; it stays
     * null when the extra is missing.
     */
    var videoId: String? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Holds the decrypted player key; it stays empty until onCreate runs and is reused for the
     * retry in onActivityResult.
     */
    private var decrypt = ""
    private var mToolbar: Toolbar? = null
    /**
     * Exposed as a plain field for Java callers; while it is null, onResume logs nothing.
     */
    @JvmField
    var analyticsHandler: AnalyticsHandler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            val mUserSharedPreferences = UserSharedPreferences()
            ScreenUtils.changeForciblyLanguage(applicationContext)
            // The window feature must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setContentView(R.layout.activity_youtube)
            if (mUserSharedPreferences.isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }else{
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            decrypt = CryptoHandler.decrypt(
                "", "",
                "bEFakuHtH3wfGbHIbck2BSpry0IYSB+K+fl36ccElnqSubAUc4Lw68dzOr3a3FX7"
            )

            //code for toolbar Design
            mToolbar = findViewById(R.id.toolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById<View>(R.id.textview_toolbar_title) as TextView?
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)

            // Arabic mode shows an Arabic title and mirrors the back arrow with a 180 degree Y
            // rotation so it points right.
            if (mUserSharedPreferences.isArabicMode()) {
                mTextviewToolbarTitle?.setText("شغل الفيديو")
                mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
                mImgviewToolbarBack?.rotationY = 180f
            } else {
                mTextviewToolbarTitle?.setText("Play Video")
            }
            mTextviewToolbarTitle?.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            mTextviewToolbarTitle?.setVisibility(View.VISIBLE)
            mImgviewToolbarBack?.setVisibility(View.VISIBLE)
            mImgviewToolbarBack?.setOnClickListener(android.view.View.OnClickListener { onBackPressed() })

	        //youtube video view
            val playerView = findViewById<YouTubePlayerView>(R.id.youtube_view)
            val tvName = findViewById<TextView>(R.id.youtubevideoname)
            // Without a "tvName" extra, the caption keeps whatever text the layout gives it.
            val name = intent.getStringExtra("tvName")
            if (name != null) {
                tvName.text = name
            }

            val videoID = intent.getStringExtra("tvVideoId")
            if (videoID != null) {
                videoId = videoID
            }

            //check for ? query start
            if (!TextUtils.isEmpty(videoId)) {
                // Splits at any "?" not directly followed by another "?" and keeps the first part;
                // for example, "abc123?t=5" becomes "abc123". An id such as "?x" becomes empty,
                // and onInitializationSuccess then shows the error toast.
                val tempArray = videoId!!.split("""\?(?!\?)""".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (tempArray.isNotEmpty()) {
                    videoId = tempArray[0]
                }
            }
            //check for ? query end
            playerView.initialize(decrypt, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        result: YouTubeInitializationResult
    ) {
        try {
            // The dialog uses RECOVERY_DIALOG_REQUEST so that its result comes back to
            // onActivityResult; when no dialog is offered, the custom toast is shown instead.
            val errorDialog = result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST)
            if (errorDialog != null) {
                errorDialog.show()
            } else {
                showToast("Error playing video")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        try {
            // A restored player keeps its own video and position, so loading is skipped and only
            // the state listener is attached.
            if (!wasRestored) {
                if (videoId != null && videoId!!.length > 0) {
                    player.loadVideo(videoId)
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    // A value of 0 clears all fullscreen control flags.
                    player.setFullscreenControlFlags(0)
                    player.seekToMillis(99000)
                } else {
                    Toast.makeText(this, "Error playing video", Toast.LENGTH_LONG).show()
                }
            }

            // aggiungo un event listener sul player
            player.setPlayerStateChangeListener(object :
                YouTubePlayer.PlayerStateChangeListener {
                override fun onLoading() {
                }

                override fun onLoaded(s: String) {
                }

                override fun onAdStarted() {
                }

                override fun onVideoStarted() {
                }

                // Cueing instead of loading leaves the video ready but not playing.
                override fun onVideoEnded() {                 // il filmato è terminato
                    // ricarico lo stesso filmato e lo predispongo al playing
                    player.cueVideo(videoId)
                }

                override fun onError(errorReason: YouTubePlayer.ErrorReason) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Initialization is retried for this request code whatever the dialog's result code was.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            try {
                // Retry initialization if the user is enabling the YouTube API.
                val playerView = getYouTubePlayerProvider()
                playerView.initialize(decrypt, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        // The layout's youtube_view is a YouTubePlayerView, which implements
        // YouTubePlayer.Provider, so the cast gives the same view that onCreate initialized.
        return findViewById<View>(R.id.youtube_view)!! as YouTubePlayer.Provider
    }

    override fun onStop() {
        try {
            super.onStop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showToast(message: String?) {
        val toast = Toast(applicationContext)
        val inflater = LayoutInflater.from(applicationContext)
        val toastLayout = inflater.inflate(R.layout.toast_layout, null)
        val tvMessage = toastLayout.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = message
        tvMessage.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
        // The toast spans the full width and sits above the bottom edge by the screen height
        // divided by 13.75; for example, 1920 px gives an offset of 139 px.
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            (applicationContext.getResources().getDisplayMetrics().heightPixels / 13.75).toInt()
        )
        toast.setView(toastLayout)
        toast.show()
    }

    override fun onResume() {
        super.onResume() // Always call the superclass method first

        try {
            val selectedName = intent.getStringExtra("tvName")
            // When "tvName" is present, the screen is logged as "TV [name]"; otherwise the elvis
            // branch logs plain "TV".
            selectedName?.let {
                analyticsHandler?.firebaseBTQAnalytics?.logAnalyticsScreen("TV [$it]", this)
            } ?: analyticsHandler?.firebaseBTQAnalytics?.logAnalyticsScreen("TV", this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The same request code is shared by getErrorDialog and onActivityResult to match the
         * dialog's result.
         */
        private const val RECOVERY_DIALOG_REQUEST = 1
    }
}

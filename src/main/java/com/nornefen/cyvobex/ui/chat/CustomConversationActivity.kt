/*
 * Extends the Smooch ConversationActivity with a custom action bar, right-to-left layout in Arabic
 * mode, and back/close handling that stores the floating chat icon preference. The action bar
 * handlers set three flags and then call onBackPressed, which reads those flags to decide between
 * opening the feedback bottom sheet and leaving the chat. While started, the activity is
 * registered on EventBus, so the sheet's CloseChatOnFeedBackSubmit event closes the chat. It also
 * implements the sheet's listener to show and hide a loader dialog around the rating request.
 */
package com.nornefen.cyvobex.ui.chat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.CloseChatOnFeedBackSubmit
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import io.smooch.ui.ConversationActivity
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomConversationActivity : ConversationActivity(), ChatFeedbackBottomSheetFragment.ItemClickListener {
    /**
     * The back_button handler sets feedbacksheet/EndButtonB/BackButtonB to true/true/false; the
     * close handlers set them to false/false/true.
     */
    private var feedbacksheet:Boolean = false
    private var EndButtonB:Boolean = false
    private var BackButtonB:Boolean = false
    private var mAlertDialog: Dialog? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var btnClose: Button? = null
    private var back_button: TextView? = null
    private var Btncloselayout: RelativeLayout? = null
    private var toolbar: Toolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userSharedPreferences = UserSharedPreferences()
        // Needs userSharedPreferences, so it must stay after the assignment above.
        layoutLanguageSetup()
        setTitle(R.string.Smooch_activityConversation)
        try {
            // If there is no support action bar, or any step below throws, the catch leaves the
            // default bar and none of the button handlers are attached.
            val actionBar: ActionBar = supportActionBar!!
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            val mActionBarView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_layout, null)
            val mTitleTextView = mActionBarView?.findViewById<TextView>(R.id.title_text)
             back_button = mActionBarView?.findViewById<TextView>(R.id.back_button)
             btnClose=mActionBarView?.findViewById<Button>(R.id.btnClose)
             Btncloselayout=mActionBarView?.findViewById<RelativeLayout>(R.id.btnCloselayout)
            mTitleTextView!!.typeface = Helper.getSharedHelper().lightFontSFPro
            back_button?.typeface = Helper.getSharedHelper().lightFontSFPro
             back_button?.setOnClickListener{
                 // The end path: stores false for the floating icon and asks for feedback before
                 // leaving.
                 setShowFloatingChatIconEnd(false)
            }
            Btncloselayout?.setOnClickListener{
                // The close layout and close button both take the top path, which stores true for
                // the floating icon and leaves.
                setShowFloatingChatIconTop(true)
            }
            btnClose?.setOnClickListener {
                setShowFloatingChatIconTop(true)
            }
            actionBar.setCustomView(mActionBarView)
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            actionBar.setDisplayShowCustomEnabled(true)
            // drop the toolbar's default content insets around the custom view
            toolbar = mActionBarView?.parent as Toolbar
            toolbar!!.setContentInsetsAbsolute(0, 0)
            toolbar!!.navigationIcon = null
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("ChatCatch",e.toString())
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            // Clears the navigation icon again 100 ms after every resume, on top of the clearing
            // done in onCreate.
            Handler().postDelayed({ toolbar?.navigationIcon = null }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun layoutLanguageSetup() {
        try {
            if (userSharedPreferences!!.isArabicMode) {
                ScreenUtils.setArabicScreen(this, userSharedPreferences)
            } else {
                ScreenUtils.setEnglishScreen(this, userSharedPreferences)
            }
            if (userSharedPreferences!!.isArabicMode) window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL else window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Returns true without adding any items, so no menu entries appear.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return super.onOptionsItemSelected(item)
    }
    /**
     * The flags must be set before onBackPressed, which reads them.
     */
    private fun setShowFloatingChatIconTop(showBottomNavBar: Boolean) {
        userSharedPreferences!!.setShowFloatingChatIcon(showBottomNavBar)
        feedbacksheet = false
        EndButtonB = false
        BackButtonB = true
        onBackPressed()
    }
    private fun setShowFloatingChatIconEnd(showBottomNavBar: Boolean) {
        userSharedPreferences!!.setShowFloatingChatIcon(showBottomNavBar)
        feedbacksheet = true
        EndButtonB = true
        BackButtonB = false
        onBackPressed()
    }
    /**
     * Calls super.onBackPressed directly, skipping this class's flag checks.
     */
    private fun setShowFloatingChatIconBottom(showBottomNavBar: Boolean) {
        userSharedPreferences!!.setShowFloatingChatIcon(showBottomNavBar)
        super.onBackPressed()
    }
    override fun onBackPressed() {
        // The sheet opens only for the end-path flags while back_button is still pressed, which
        // holds when this runs from its click listener. A hardware back press after the end path
        // falls through to the last branch.
        if (feedbacksheet && EndButtonB && !BackButtonB && back_button!!.isPressed) {
            val bundle = Bundle()
            // The empty bundle makes the sheet use its default country code.
            val chatFeedback: ChatFeedbackBottomSheetFragment = ChatFeedbackBottomSheetFragment.newInstance(bundle)
            chatFeedback.show(supportFragmentManager.beginTransaction(), "chat_feedback")
        }else if (!feedbacksheet && BackButtonB && !EndButtonB && btnClose!!.isPressed && Btncloselayout!!.isPressed){
            userSharedPreferences!!.setShowFloatingChatIcon(true)
            super.onBackPressed()
        }else {
            setShowFloatingChatIconBottom(true)
        }
    }

    /**
     * Delivered on the main thread; only an event whose flag is true closes the chat, through
     * super.onBackPressed, so the sheet is not shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myObj: CloseChatOnFeedBackSubmit?) {
        try {
            if (myObj != null && myObj.isToCloseChatOnFeedBackSubmit == true) {
                super.onBackPressed()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Registered in onStart and unregistered in onStop, so events posted while the activity is
     * stopped are not delivered to it.
     */
    public override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Submitting a rating shows the loader; success and failure both only hide it, and no message
     * is shown.
     */
    override fun sendingRate() {
        startLoadingWithOutBlockingUI()
    }
    override fun sendingRateSuccess(msg: String) {
        stopLoading()
    }
    override fun sendingRateFailed() {
        stopLoading()
    }
    private fun startLoadingWithOutBlockingUI() {
        try {
            val loaderView = layoutInflater.inflate(R.layout.loader_layout, null)
            val imageView_wv = loaderView.findViewById<ImageView>(R.id.myWebView)
            Glide.with(this).load(R.raw.loader).into(imageView_wv)
            // Each call creates a new non-cancelable dialog with a transparent background, in
            // which Glide loads the raw loader resource into the image view. The previous dialog
            // reference is replaced, so stopLoading reaches only the latest one.
            mAlertDialog = Dialog(this)
            mAlertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mAlertDialog!!.setContentView(loaderView)
            Objects.requireNonNull(mAlertDialog!!.window)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog!!.setCancelable(false)
            mAlertDialog!!.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    fun stopLoading() {
        try {
            // Does nothing when no loader was created or it is no longer showing.
            if (mAlertDialog != null && mAlertDialog!!.isShowing) {
                mAlertDialog!!.dismiss()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

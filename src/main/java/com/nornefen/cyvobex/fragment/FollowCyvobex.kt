/*
 * Shows a bottom sheet of five social media icons: a tap puts a NAME and URL into one shared
 * bundle, opens the SocialMedia activity with those extras, and then sends a tagScreenToFB call
 * through the host, cast to BaseActivity. The views are looked up in onCreateView, so the layout
 * direction and the click wiring in onViewCreated, and the floating chat button and screen name in
 * onResume, all rely on that lookup having run first. The sheet opens fully expanded. Closing
 * through dismissAllowingStateLoss posts an EventBus event before the dialog goes away.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.SocialMedia
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.base.BaseActivity
import java.util.HashMap
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus

class FollowCyvobex : BottomSheetDialogFragment(), View.OnClickListener {
    private var root: ViewGroup? = null
    private var mListener: ItemClickListener? = null
    private var tvFollowCyvobex: TextView? = null
    private var img_fb: ImageView? = null
    private var img_instagaram: ImageView? = null
    private var img_snapchat: ImageView? = null
    private var img_youtube: ImageView? = null
    private var img_twit: ImageView? = null
    private var ll_fab: View? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var mContext: Context? = null
    private var ups: UserSharedPreferences? = null
    /**
     * One bundle is reused for every tap, and each tap overwrites the NAME and URL keys, so only
     * the latest link is ever in it when an Intent copies its extras.
     */
    private var bundle: Bundle = Bundle()
    private var x: Boolean? = true
    private var tab: String = "1"
    private var currentScreen: String = ""

    @SuppressLint("ResourceType", "CutPasteId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The Facebook and Snapchat taps build their Intent from this context, while the other
        // three use FacebookSdk's application context.
        mContext = activity
        // onViewCreated and onClick dereference ups with !!, so they depend on this assignment
        // having run in onCreateView.
        ups = UserSharedPreferences()
        root = inflater.inflate(R.layout.followboutiqaat, container, false) as ViewGroup
        val bundle = arguments
        // Each id must exist in the layout; a missing one leaves the field null, and the later !!
        // uses would throw.
        tvFollowCyvobex = root!!.findViewById(R.id.tvFollowCyvobex)
        img_fb = root!!.findViewById(R.id.img_fb)
        img_instagaram = root!!.findViewById(R.id.img_instagaram)
        img_snapchat = root!!.findViewById(R.id.img_snapchat)
        img_youtube = root!!.findViewById(R.id.img_youtube)
        img_twit = root!!.findViewById(R.id.img_twit)
        // This container is handed to the floating chat helper each time the fragment resumes.
        ll_fab = root!!.findViewById(R.id.ll_fab)
        galnotraFloatingChatHelper = GalnotraFloatingChatHelper()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Mirror the dialog layout for Arabic
        if (ups!!.isArabicMode) {
            // When the fragment has no dialog, the ?. chain skips the assignment and the direction
            // stays unchanged.
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // The fragment itself listens on all five icons, and onClick tells them apart by view id.
        img_fb!!.setOnClickListener(this)
        img_youtube!!.setOnClickListener(this)
        img_instagaram!!.setOnClickListener(this)
        img_twit!!.setOnClickListener(this)
        img_snapchat!!.setOnClickListener(this)
        // Runs after the view lookups, because changeTypeFont reads the header through root.
        changeTypeFont()
    }

    /**
     * Any failure here, such as a view of the wrong type or a missing typeface, is printed, and
     * the header keeps its default font.
     */
    private fun changeTypeFont() {
        try {
            val view: View
            view = root!!.findViewById(R.id.tvFollowCyvobex)

            (view as TextView).typeface = Helper.getSharedHelper().roundedLightFontSFPro
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun getTheme(): Int {
        // DialogFragment reads this style id when it builds the dialog in onCreateDialog.
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // With skipCollapsed set, dragging the expanded sheet down hides it rather than stopping
        // at peek height.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host is stored only if it implements ItemClickListener; otherwise the tag is
            // logged and mListener stays null.
            if (context is ItemClickListener) {
                mListener = context
            } else {
                Log.d("ItemClickListenerError", "must implement ItemClickListener")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after it is detached.
        mListener = null
    }

    override fun dismissAllowingStateLoss() {
        try {
            // The event is posted before the dismiss; if posting throws, the catch below prints
            // the error and the dialog is not dismissed by this call.
            val messageEvent = MesssageEvent.CloseChatOnFeedBackSubmit()
            messageEvent.toCloseChatOnFeedBackSubmit = true
            EventBus.getDefault().post(messageEvent)
            super.dismissAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    interface ItemClickListener

    companion object {
        fun newInstance(bundle: Bundle): FollowCyvobex {
            // Passing the bundle as arguments lets the framework restore it when it recreates the
            // fragment.
            val fragment = FollowCyvobex()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each tap opens the link, then reports the tap through the host activity.
     */
    override fun onClick(v: View) {
        try {
            // Only the Twitter branch sends this time; the other branches take their own
            // clicktime.
            val feedbackTime = System.currentTimeMillis()
            // This map stays empty and is passed unchanged as the last argument of every
            // tagScreenToFB call.
            val map = LinkedHashMap<String, HashMap<String, Any>>()
            when (v.getId()) {
                R.id.img_fb -> {
                    val clicktime = System.currentTimeMillis()
                    // putString replaces the value left by an earlier tap on any icon.
                    bundle.putString("NAME", "Facebook")
                    bundle.putString("URL", "https://www.facebook.com/examplestore/")
                    val intent = Intent(mContext, SocialMedia::class.java)
                    intent!!.putExtras(bundle)
                    // The screen is started before the analytics call, so a failing BaseActivity
                    // cast or tagScreenToFB, caught at the end, does not undo the navigation.
                    startActivity(intent)
                    (activity as BaseActivity).tagScreenToFB(
                        "Social Media - FB",
                        ups!!.keyGenderKey,
                        ups!!.keyGender,
                        clicktime,
                        "na",
                        null,
                        "",
                        "",
                        "",
                        "",
                        map
                    )
                }
                R.id.img_instagaram -> {
                    val clicktime = System.currentTimeMillis()
                    bundle.putString("NAME", "Instagram")
                    bundle.putString("URL", "https://instagram.com/examplestore")
                    // The Intent gets the application context from FacebookSdk, but it is still
                    // started through the fragment's startActivity.
                    val intent =
                        Intent(FacebookSdk.getApplicationContext(), SocialMedia::class.java)
                    intent!!.putExtras(bundle)
                    startActivity(intent)

                    (activity as BaseActivity).tagScreenToFB(
                        "Social Media - InstaGram",
                        ups!!.keyGenderKey,
                        ups!!.keyGender,
                        clicktime,
                        "na",
                        null,
                        "",
                        "",
                        "",
                        "",
                        map
                    )
                }
                R.id.img_snapchat -> {
                    val clicktime = System.currentTimeMillis()
                    bundle.putString("NAME", "Snapchat")
                    bundle.putString("URL", "https://www.snapchat.com/add/examplestore")
                    val intent = Intent(mContext, SocialMedia::class.java)
                    intent!!.putExtras(bundle)
                    startActivity(intent)
                    (activity as BaseActivity).tagScreenToFB(
                        "Social Media - SnapChat",
                        ups!!.keyGenderKey,
                        ups!!.keyGender,
                        clicktime,
                        "na",
                        null,
                        "",
                        "",
                        "",
                        "",
                        map
                    )
                }
                // No separate click time is taken here; feedbackTime from method entry is sent
                // instead.
                R.id.img_twit -> {
                    bundle.putString("NAME", "Twitter")
                    bundle.putString("URL", "https://twitter.com/examplestore")
                    val intent =
                        Intent(FacebookSdk.getApplicationContext(), SocialMedia::class.java)
                    intent!!.putExtras(bundle)
                    startActivity(intent)
                    (activity as BaseActivity).tagScreenToFB(
                        "Social Media - Twitter",
                        ups!!.keyGenderKey,
                        ups!!.keyGender,
                        feedbackTime,
                        "na",
                        null,
                        "",
                        "",
                        "",
                        "",
                        map
                    )
                }
                R.id.img_youtube -> {
                    val clicktime = System.currentTimeMillis()
                    bundle.putString("NAME", "Youtube")
                    bundle.putString("URL", "https://www.youtube.com/channel/UC0000000000000000000000")
                    val intent = Intent(FacebookSdk.getApplicationContext(), SocialMedia::class.java)
                    intent!!.putExtras(bundle)
                    startActivity(intent)
                    (activity as BaseActivity).tagScreenToFB(
                        "Social Media - Youtube",
                        ups!!.keyGenderKey,
                        ups!!.keyGender,
                        clicktime,
                        "na",
                        null,
                        "",
                        "",
                        "",
                        "",
                        map
                    )
                }
            }
        } catch (ex: Exception) {
            // Any exception from building the Intent, starting it or tagging is printed, and the
            // tap is otherwise ignored.
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on every resume; if showing the chat button throws, the screen name below is
            // not posted for that resume.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
            (activity as BaseActivity).postScreenNameToAnalytics("Follow Cyvobex")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

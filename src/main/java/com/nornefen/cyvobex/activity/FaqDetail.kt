/*
 * Bottom sheet that shows one FAQ answer: the title as plain text and the content as HTML in a
 * WebView, both read from the arguments faq_title and faq_data. onCreateDialog makes the sheet
 * skip its collapsed state. onCreateView sets the text direction and attaches the floating chat
 * button, which onResume shows again. A MyDialog instance is the loader that the chat feedback
 * callbacks show and hide.
 */
package com.nornefen.cyvobex.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.MyDialog
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

class FaqDetail : BottomSheetDialogFragment(), ChatFeedbackBottomSheetFragment.ItemClickListener {
    private var mdata: TextView?=null
    private var title: String ?=null
    private var rootView: View? = null
    private var webView: WebView? = null
    private var newFragment: DialogFragment? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var ups: UserSharedPreferences? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View?=null
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogThemeNew
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All setup is wrapped so any failure is only logged; whatever rootView holds at that
        // point is still returned.
        try {
            super.onCreate(savedInstanceState)
            val context = context
            rootView = inflater.inflate(R.layout.activity_faq_detail, container, false)
            userProfileSharedPreferences = UserProfileSharedPreferences()
            ups = UserSharedPreferences()
            newFragment = MyDialog.newInstance()
            val bundle = arguments
            val userSharedPreferences: UserSharedPreferences = UserSharedPreferences()
            ups = userSharedPreferences
            if (userSharedPreferences.isArabicMode) {
                // The dialog exists at this point because a DialogFragment creates it in
                // onCreateDialog before onCreateView runs, so its window can take the text
                // direction.
                dialog!!.window!!.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                dialog!!.window!!.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            webView = rootView?.findViewById<WebView?>(R.id.web_view)
            mdata = rootView?.findViewById<TextView?>(R.id.tv_data)
            mdata?.setTypeface(
                Helper.getSharedHelper().lightFontSFPro
            )
            val btnClose = rootView?.findViewById<Button?>(R.id.btnClose)
            if (btnClose != null) {
                btnClose.setOnClickListener { dismiss() }
            }
            // Arguments are required: a missing bundle or a missing faq_data throws into the
            // catch, leaving the title or the web content empty.
            title = bundle!!.getString("faq_title")
            mdata?.text = title
            val faq_data = bundle!!.getString("faq_data")
            if (webView != null) {
                // Loads the HTML string directly with null base and history URLs, so relative
                // links in it have no base to resolve against.
                webView!!.loadDataWithBaseURL(null, faq_data!!, "text/html", "UTF-8", null)
            }
            try{rootView?.findViewById<View>(R.id.notification_bell_layout)?.visibility = View.GONE}catch (e:Exception){e.printStackTrace()}
            try {
                galnotraFloatingChatHelper= GalnotraFloatingChatHelper()
                ll_fab = rootView?.findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    context!!,
                    (activity as AppCompatActivity?)!!
                )
            }catch (e:Exception){e.printStackTrace()}
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rootView
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val bottomSheetBehavior = dialog.behavior
        // With the collapsed state skipped, dragging down from expanded hides the sheet instead of
        // stopping at the peek height.
        bottomSheetBehavior.setSkipCollapsed(true)
        bottomSheetBehavior.setPeekHeight(1700)
        return dialog
    }
    /**
     * Shows the chat button again on every resume. If the setup failed, the null helper or view
     * throws and the error is only logged.
     */
    override fun onResume() {
        super.onResume()
        try{ galnotraFloatingChatHelper!!.showFloatingChatButton((ll_fab)!!)}catch (e:Exception){e.printStackTrace()}
    }

    /**
     * Rating callbacks drive the MyDialog loader: it is shown while sending and dismissed on
     * success or failure.
     */
    override fun sendingRate() {
        showDialog()
    }

    override fun sendingRateSuccess(msg: String) {
        hideDialog()
    }

    override fun sendingRateFailed() {
        hideDialog()
    }
    // Shows the loader dialog unless it is already visible
    fun showDialog() {
        try {
            Log.d("loaderShow", "Loader Open Fragment")
            if (newFragment != null) {
                if (!newFragment!!.isVisible) {
                    // Uses the fragment manager that hosts this sheet. Nothing is shown once the
                    // sheet is detached and that manager is null.
                    if (fragmentManager != null) newFragment!!.show(fragmentManager!!, "dialog")
                    Log.d("BaseFragmentDialog", "test")
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the loader whether or not it is showing; any exception is only logged.
     */
    fun hideDialog() {
        try {
            Log.d("loaderHide", "Loader Close Fragment")
            if (newFragment != null) {
                newFragment!!.dismiss()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}

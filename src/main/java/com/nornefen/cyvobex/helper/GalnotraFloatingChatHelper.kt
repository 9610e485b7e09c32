/*
 * Drives a floating chat widget whose visibility follows a UserSharedPreferences flag.
 * setupChatFloatingButton must run first, since it stores the container view, context and activity
 * that the dialogs and later visibility updates dereference with !!. The chat button sends a
 * Smooch message carrying metadata and opens CustomConversationActivity. The cross button asks for
 * confirmation, then clears the flag, hides the widget and shows ChatFeedbackBottomSheetFragment.
 * showAlert offers the same end-chat flow through a different dialog layout.
 */
package com.nornefen.cyvobex.helper

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.chat.CustomConversationActivity
import io.smooch.core.Message
import io.smooch.core.Smooch
import org.json.JSONObject

class GalnotraFloatingChatHelper {

    /**
     * Stored at setup and read back when the chat is ended, to hide the widget.
     */
    var ll_fab: View? = null
    private var ctx: Context? = null
    var appCompatActivity: AppCompatActivity? = null

    /**
     * Errors while reading the preference are swallowed, leaving visibility unchanged.
     */
    fun showFloatingChatButton(ll_fab: View) {
        try {
            if (UserSharedPreferences().isToShowFloatingChatIcon()) {
                ll_fab.visibility = View.VISIBLE
            } else {
                ll_fab.visibility = View.GONE
            }
        }catch (e:Exception){

        }
    }
    /**
     * A null ll_fab throws at the first !! after the fields are set, and the outer catch swallows
     * it, so no listeners are attached.
     */
    public fun setupChatFloatingButton(ll_fab: View?, context: Context, mActivity: AppCompatActivity){

        try {
            this.ll_fab=ll_fab
            this.ctx = mActivity
            this.appCompatActivity=mActivity
            /*The chat button opens the conversation screen, the cross button asks to end the chat*/
            val fab_chat = ll_fab!!.findViewById<View>(R.id.fab_chat)
            val fab_cross = ll_fab.findViewById<View>(R.id.fab_cross)
            val userSharedPreferences = UserSharedPreferences()
            val userProfileSharedPreferences = UserProfileSharedPreferences()
            fab_chat!!.setOnClickListener{

                try {
                    // Pushes the stored name and email to the chat SDK on every click, before the
                    // conversation opens.
                    SmoochChatInitializer.addSmoochUserInfo(userProfileSharedPreferences.getFirstName(), userProfileSharedPreferences.getLastName(), userProfileSharedPreferences.getEmailId())
                    // An empty JSON object, so additionalParameters carries no keys.
                    val jsonObject = JSONObject(HashMap<String, Any>())

                    val metadata = HashMap<String, Any>()
                    metadata["additionalParameters"] = jsonObject
                    // The message is sent only when Smooch already has a conversation; the
                    // conversation screen opens either way.
                    if (Smooch.getConversation() != null) {
                        Smooch.getConversation()!!
                            .sendMessage(Message("", "", metadata))
                    }

                    mActivity!!.startActivity(Intent(context, CustomConversationActivity::class.java))

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            fab_cross!!.setOnClickListener{

                try {
                    // The dialog is built from ctx, which was assigned earlier in this method.
                    showDialogWithYesNoBtn("2132018237", mActivity.getString(R.string.end_chat), object : GalnotraFloatingChatHelper.DialogCallback {
                        override fun clickedYes() {
                            // Clearing the flag first makes the following showFloatingChatButton
                            // call hide the widget.
                            UserSharedPreferences().setShowFloatingChatIcon(false)
                            showFloatingChatButton(this@GalnotraFloatingChatHelper.ll_fab!!)

                            val profileDetail = ChatFeedbackBottomSheetFragment.newInstance(Bundle())
                            // The sheet is shown only if newInstance returns non-null.
                            profileDetail?.let { profileDetail.show(appCompatActivity!!.supportFragmentManager.beginTransaction(), "chat_feedback") }
                        }
                        override fun clickedNo() {
                        }

                    })
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Applies the stored flag once at setup so the widget starts with matching visibility.
            showFloatingChatButton(this.ll_fab!!)

        } catch (e: Exception) {
        }
    }

    /**
     * Needs ctx, ll_fab and appCompatActivity from setupChatFloatingButton; without them a !!
     * throws and the catch only prints the trace.
     */
    protected fun showAlert() {
        try {
            val dialog = Dialog(ctx!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.chat_close_dialog)
            val yesBtn = dialog.findViewById(R.id.btnYes) as Button

           val btnNo = dialog.findViewById(R.id.btnNo) as Button

            yesBtn.setOnClickListener {
                dialog.dismiss()
                UserSharedPreferences().setShowFloatingChatIcon(false)
                showFloatingChatButton(ll_fab!!)

                val profileDetail = ChatFeedbackBottomSheetFragment.newInstance(Bundle())
                profileDetail?.let { profileDetail.show(appCompatActivity!!.supportFragmentManager.beginTransaction(), "chat_feedback") }
            }
            btnNo.setOnClickListener {
                dialog.dismiss()
            }
            val window = dialog.window
            // Replaces the default window background with a transparent one so only the inflated
            // layout is visible.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface DialogCallback {
        fun clickedYes()
        fun clickedNo()
    }
    /**
     * Unlike showAlert this has no catch, so a null ctx throws to the caller; each button runs its
     * callback before dismissing, and with a null callback the buttons just dismiss.
     */
    fun showDialogWithYesNoBtn(title: String, message: String, callback: DialogCallback?) {
        val dialog = Dialog(this.ctx!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_dialog_yes_no)
        val tv_title = dialog.findViewById(R.id.tvMessage) as TextView
        val idBtnYes = dialog.findViewById(R.id.btnYes) as TextView
        val idBtnCancel = dialog.findViewById(R.id.btnNo) as TextView
        tv_title.text = message
        tv_title.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()

        idBtnYes.setOnClickListener {
            if (callback != null)
                callback.clickedYes()
            dialog.dismiss()
        }
        idBtnCancel.setOnClickListener {
            if (callback != null)
                callback.clickedNo()
            dialog.dismiss()
        }
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}

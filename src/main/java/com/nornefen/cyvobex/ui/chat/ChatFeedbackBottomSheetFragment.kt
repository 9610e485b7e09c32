/*
 * Shows a bottom sheet that collects a star rating and an optional comment, sends them through a
 * Retrofit call, and reports progress to the hosting context through ItemClickListener. onAttach
 * takes the listener from the host. onCreateView and onViewCreated inflate the binding, set the
 * layout direction and wire the buttons in setUpViews. A submit calls sendingRate and then
 * sendRatingApi. Both response outcomes end in the overridden dismissAllowingStateLoss, which
 * first posts a CloseChatOnFeedBackSubmit event on the default EventBus; the close icon goes
 * through the same path, so closing without rating posts that event too.
 */
package com.nornefen.cyvobex.ui.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.facebook.FacebookSdk.getApplicationContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.databinding.BottomSheetFeedbackChatBinding
import com.nornefen.cyvobex.event.MesssageEvent.CloseChatOnFeedBackSubmit
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.rating.ChatFeedbackSuccess
import com.nornefen.cyvobex.model.rating.ChatRatingModel
import com.nornefen.cyvobex.rest.ApiClient
import java.text.DecimalFormat
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatFeedbackBottomSheetFragment : BottomSheetDialogFragment()
    {
        /**
         * Set only when the host context implements ItemClickListener, and cleared in onDetach, so
         * every call through it is null-checked first.
         */
        private var mListener: ItemClickListener? = null
        private var ups: UserSharedPreferences? = null
        private var binding: BottomSheetFeedbackChatBinding? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            ups = UserSharedPreferences()
            // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
            binding = BottomSheetFeedbackChatBinding.inflate(layoutInflater, container, false)
            return binding?.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // ups is assigned in onCreateView, which runs before onViewCreated, so the non-null
            // assertion holds here; the direction is applied to the dialog window's decor view,
            // not only to the sheet content.
            if (ups!!.isArabicMode) {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            setUpViews()
        }
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            // With skipCollapsed and STATE_EXPANDED the sheet opens fully expanded, and dragging
            // it down hides it instead of stopping at a collapsed height.
            if (dialog is BottomSheetDialog) {
                dialog.behavior.skipCollapsed = true
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            return dialog
        }

        private fun setUpViews() {
            binding?.imgClose?.setOnClickListener{
                dismissAllowingStateLoss()
            }
            binding?.buttonSaveEdit?.setOnClickListener {
                val comments: String = binding?.edtInput?.text.toString()
                val ratingStar: Float? = binding?.ratingApp?.rating
                // A RatingBar value of 0 means no star was chosen, so the user gets a toast and
                // nothing is sent.
                if (ratingStar == 0.0f) {
                    showToast(getString(R.string.please_select_ratings))
                } else {
                    // newInstance always sets a bundle, so this check passes for sheets built
                    // through it, even when the bundle is empty.
                    if (arguments != null) {
                        val decimalFormat = DecimalFormat("#.#")
                        // Fires before the request is queued so the host can show a loader; the
                        // host then relies on sendingRateSuccess or sendingRateFailed to hide it.
                        mListener?.sendingRate()
                        ratingStar?.let {
                            // Falls back to "kw" when the key is absent, which is the case for the
                            // empty bundle CustomConversationActivity passes.
                            val country_code = requireArguments().getString("country_code", "kw")
                            sendRatingApi(country_code, it,comments)
                        }
                    }
                }
            }
            binding?.txtRateChat?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            binding?.buttonSaveEdit?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        }


        override fun onAttach(context: Context) {
            super.onAttach(context)
            try {
                // The listener comes from the attaching context, that is the hosting activity, not
                // a parent fragment; a host without the interface only gets a log line.
                if (context is ItemClickListener) mListener = context as ItemClickListener else Log.d("ItemClickListenerError", "must implement ItemClickListener")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        interface ItemClickListener {
            fun sendingRate()
            fun sendingRateSuccess(msg: String)
            fun sendingRateFailed()
        }

        fun showToast(message: String?) {
            // Builds a toast with a custom layout, inflated against the application context
            // returned by the Facebook SDK helper.
            val toast = Toast(getApplicationContext())
            val toastView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout, null)
            val text = toastView.findViewById<TextView>(R.id.tvMessage)
            text.text = message
            text.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            // Despite the name this is the screen height; for example 2200 px / 13.75 = 160, so
            // the toast sits 160 px above the bottom edge.
            val width = getApplicationContext().resources.displayMetrics.heightPixels
            val y = width / 13.75
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, y.toInt())
            toast.setView(toastView)
            toast.show()
        }

        override fun onDetach() {
            super.onDetach()
            mListener = null
        }

        /**
         * Every dismissal that goes through this override posts the close event before dismissing:
         * the close icon, a success and a failure. The chat activity reacts by leaving the
         * conversation. Any exception is caught and printed, in which case the sheet may stay
         * open.
         */
        override fun dismissAllowingStateLoss() {
            try {
                val count=CloseChatOnFeedBackSubmit()
                count.isToCloseChatOnFeedBackSubmit = true
                EventBus.getDefault().post(count)
                super.dismissAllowingStateLoss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Builds ChatRatingModel from the rating and comment, adding customeremail only when a
         * non-empty stored email exists, then queues the call asynchronously.
         */
        fun sendRatingApi(countryCode: String, ratingStar: Float, comments: String){
            val apiServices = ApiClient.getFeedbackChatClient()!!.create(CyvobexApiServices::class.java)
            val chatRatingModel = ChatRatingModel()
            chatRatingModel.rating = ratingStar
            chatRatingModel.review = comments

            val userProfileSharedPreferences = UserProfileSharedPreferences()
            if (userProfileSharedPreferences.emailId != null && userProfileSharedPreferences.emailId!!.length > 0) {
                chatRatingModel.customeremail = userProfileSharedPreferences.emailId
            }
            val apiCall = apiServices.chatRating(chatRatingModel)
            apiCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    try {
                        // Only 200 and 201 count as success; any other status, including other 2xx
                        // codes, is reported as a failure.
                        if (response.isSuccessful && (response.code() == 200 || response.code() == 201)) {
                            val gson = Gson()
                            val type = ChatFeedbackSuccess::class.java
                            // Parses the raw body with Gson and passes the first message's
                            // displayMessage on. A null body, a parse error or an empty messages
                            // list throws here, and the catch below reports a failure instead.
                            val successResponse: ChatFeedbackSuccess = gson.fromJson(response.body()!!.string(), type)
                            if (mListener != null) {
                                mListener!!.sendingRateSuccess(successResponse.status.messages[0].displayMessage)
                            }
                        } else {
                            if (mListener != null) {
                                mListener!!.sendingRateFailed()
                            }
                        }
                        // Dismisses after the listener has been told in both branches, so the host
                        // hides its loader before the close event arrives.
                        dismissAllowingStateLoss()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        dismissAllowingStateLoss()
                        if (mListener != null) {
                            mListener!!.sendingRateFailed()
                        }
                    }
                }
                // Network or conversion failure: the listener is told first, then the sheet is
                // dismissed.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    try {
                        if (mListener != null) {
                            mListener!!.sendingRateFailed()
                        }
                        dismissAllowingStateLoss()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        if (mListener != null) {
                            mListener!!.sendingRateFailed()
                        }
                        dismissAllowingStateLoss()
                    }
                }
            })

        }

        /**
         * Applies the app's bottom sheet style to the dialog.
         */
        override fun getTheme(): Int {
            return R.style.AppBottomSheetDialogTheme
        }

        companion object {
            /**
             * Sets the bundle as arguments, which setUpViews requires before it will send a
             * rating.
             */
            fun newInstance(bundle: Bundle)= ChatFeedbackBottomSheetFragment().apply {
                arguments = bundle
            }
        }
    }

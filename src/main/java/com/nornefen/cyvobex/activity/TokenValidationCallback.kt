/*
 * Handles the server reply to a feedback submission made from OrderConfirmationActivity. Every
 * outcome first stops the activity's loading state and dismisses the dialog. A reply whose parsed
 * message equals the expected success text stores the rating time and flag in user preferences and
 * shows the thank-you dialog once. Missing bodies, other messages and transport failures each end
 * in a toast.
 */
package com.nornefen.cyvobex.activity

import android.app.Dialog
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.nornefen.cyvobex.model.FeedBackConfimationData
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class TokenValidationCallback constructor(
    val activity: OrderConfirmationActivity,
    private val dialog: Dialog
) : Callback<ResponseBody> {


    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        activity.stopLoading()
        dialog.dismiss()
        // Retrofit gives a null body for non-2xx replies. The error body's "message" is shown
        // instead. Parse failures show a generic toast.
        if (body == null) {
            try {
                val errorBody = response.errorBody()?.string()
                val obj = if (errorBody != null) JSONObject(errorBody) else null
                // With no error body obj is null, so `!!` throws, and a missing "message" key also
                // throws, and both land in the catch below.
                activity.showToast(obj?.getString("message")!!)
            } catch (e: Exception) {
                Log.d("t", "e", e)
                activity.showToast("Some thing went wrong.Try again later")
            }
        } else {
            // ResponseBody.string() reads the stream once, so the text is kept in a local for both
            // parsing and logging.
            val string = body?.string()
            val response =
                Gson().fromJson(string, FeedBackConfimationData::class.java)

            // Only this exact message counts as success, and any other reply, or an empty one that
            // Gson turns into null, shows the generic toast.
            if (response != null && !TextUtils.isEmpty(response.message) && response.message.equals(
                    "Feedback recorded in database successfully"
                )
            ) {
                Log.d(" Feed Back Res > ", string)
                val mRateTime = Date().getTime()
                // Stores the current time in epoch milliseconds as a string, next to the "true"
                // rating flag.
                activity.userSharedPreferences.setRatedialogTime(mRateTime.toString())
                activity.userSharedPreferences.setRatingDone("true")
                // The rateIsTapped flag makes sure the thank-you dialog is shown at most once
                // while it stays true on this activity.
                if (!activity.rateIsTapped) {
                    activity.rateIsTapped = true
                    activity.showThankDialog()
                }

            } else {
                activity.showToast("Some thing went wrong.Try again later")
            }
        }
    }

    /**
     * Called for transport-level failures with no HTTP reply, and does the same cleanup as
     * onResponse before the toast.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.d("t", "e")
        activity.stopLoading()
        dialog.dismiss()
        activity.showToast("Some thing went wrong.Try again later")
    }


}

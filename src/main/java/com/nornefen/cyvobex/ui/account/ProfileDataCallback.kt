/*
 * Retrofit callback that loads the user's profile into an AccountInformationActivity. A 200 reply
 * whose first status entry is 'Success' stores the first message entry as the activity's
 * profiledata, saves a non-empty gender to profile preferences and fills the form. A non-200 reply
 * has its error body parsed for an 'error' string, which is shown as a server error. Any exception
 * in either branch, and any transport failure, swaps the activity's content for the no-internet
 * layout, wires retry and back-to-home actions and reports the error event. Both callbacks end by
 * tagging the 'Account Information' screen view.
 */
package com.nornefen.cyvobex.ui.account

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.UserProfileResponse
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class ProfileDataCallback(private val accountActivity: AccountInformationActivity, private val userId: String) : Callback<UserProfileResponse> {
    override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>) {
        try {
            // Only a 200 counts as success here; every other code goes to the error-body branch.
            if (response.isSuccessful && response.code() == 200) {
                val status = response.body()?.status
                // Only the first status entry is checked, and an empty status list makes status[0]
                // throw, which lands in the catch below. A status other than 'Success' makes no
                // change here.
                if (status != null && status[0].equals("Success", ignoreCase = true)) {
                    accountActivity.profiledata = response.body()!!.message?.get(0)
                    val gender = accountActivity.profiledata?.gender
                    if (!TextUtils.isEmpty(gender)) {
                        accountActivity.userProfileSharedPreferences!!.setGender(gender)
                    }
                    // The UI is blocked while setData fills the views from profiledata, and then
                    // the loader is cleared.
                    accountActivity.startLoadingBlockUI()
                    accountActivity.setData()
                    accountActivity.stopLoading()
                }
            } else {
                val string = response.errorBody()!!.string()
                // The error body must be a JSON object with an 'error' string. A non-JSON body or
                // a missing key throws and falls through to the error screen.
                val jsonObject = JSONObject(string)
                val errorMessage = jsonObject.getString("error")
                accountActivity.showServerError(errorMessage)
            }
        } catch (e: Exception) {
            accountActivity.stopLoading()
            // setContentView replaces the whole layout, so every view reference the activity holds
            // is looked up again from the no-internet layout before use.
            accountActivity.setContentView(R.layout.nointernet)
            accountActivity.mOops = accountActivity.findViewById(R.id.tv_oops)
            accountActivity.mtvcontentone = accountActivity.findViewById(R.id.tv_page_one)
            accountActivity.mtvcontenttwo = accountActivity.findViewById(R.id.tv_page_two)
            accountActivity.backtohome = accountActivity.findViewById(R.id.backtohome)
            accountActivity.mtvmsg = accountActivity.findViewById(R.id.tv_msg)
            accountActivity.internet_server_error = accountActivity.findViewById(R.id.internet_error)
            accountActivity.mOops?.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            accountActivity.mtvcontentone?.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            accountActivity.mtvcontenttwo?.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            accountActivity.mtvmsg?.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            accountActivity.backtohome?.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            // Tapping the message recreates the activity to retry the load. The home button opens
            // HomeActivity and finishes this activity.
            accountActivity.mtvmsg?.setOnClickListener { accountActivity.recreate() }
            accountActivity.backtohome?.setOnClickListener {
                accountActivity.startActivity(Intent(accountActivity.applicationContext, HomeActivity::class.java))
                accountActivity.finish()
            }
            if (e is HttpException) {
                BTQLogger.d("https eror")
                e.message()
            }
            // An IOException switches the text to the no-internet wording, shows the retry
            // message, hides the home button and swaps in the internet-error image.
            if (e is IOException) {
                BTQLogger.d("no internet")
                accountActivity.mtvcontentone?.text = accountActivity.resources.getString(R.string.no_internet_found_check_your)
                accountActivity.mtvcontenttwo?.text = accountActivity.resources.getString(R.string.connection_or_try_again)
                accountActivity.mtvmsg?.visibility = View.VISIBLE
                accountActivity.backtohome?.visibility = View.GONE
                accountActivity.mtvmsg?.setOnClickListener { accountActivity.recreate() }
                accountActivity.internet_server_error?.setImageResource(R.drawable.internet_error_new)
            }
            // Reporting is wrapped in its own try, so a failure while building the event is only
            // printed.
            try {
                val customParams = "customer_id:$userId" + " lang:" + accountActivity.mLangCode
                val gson = Gson()
                val body = response.errorBody()?.string() ?: ""
                // Gson serialises the raw body string as a JSON string literal, so a body of
                // {"a":1} is sent as "{\"a\":1}". With no error body, an empty string literal is
                // sent.
                val jsonString = gson.toJson(body)
                val error = e.message
                val url = call.request().url.toString()
                val method = call.request().headers.toString()
                accountActivity.tagErrorEventToFA(url, method, customParams, jsonString, error)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        // This runs after both the success and the error paths, so the screen view is tagged on
        // every response.
        val gender = accountActivity.userSharedPreferences!!.keyGenderKey
        val userCategory = accountActivity.userSharedPreferences!!.keyGender
        val map = HashMap<String, HashMap<String, Any>>()
        accountActivity.tagScreenToFB("Account Information", gender, userCategory, accountActivity.currentTime, "na", null, "", "", "", "", map)
    }

    /**
     * Builds the same error screen as the catch in onResponse, but with the regular font and the
     * server-error image; an IOException replaces that image with the internet-error one.
     */
    override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
        accountActivity.stopLoading()
        accountActivity.setContentView(R.layout.nointernet)
        UserSharedPreferences()
        accountActivity.mOops = accountActivity.findViewById(R.id.tv_oops)
        accountActivity.mtvcontentone = accountActivity.findViewById(R.id.tv_page_one)
        accountActivity.mtvcontenttwo = accountActivity.findViewById(R.id.tv_page_two)
        accountActivity.mtvmsg = accountActivity.findViewById(R.id.tv_msg)
        accountActivity.backtohome = accountActivity.findViewById(R.id.backtohome)
        accountActivity.internet_server_error = accountActivity.findViewById(R.id.internet_error)
        accountActivity.mOops?.typeface = Helper.sharedHelper.regularFontSFPro
        accountActivity.mtvcontentone?.typeface = Helper.sharedHelper.regularFontSFPro
        accountActivity.mtvcontenttwo?.typeface = Helper.sharedHelper.regularFontSFPro
        accountActivity.mtvmsg?.typeface = Helper.sharedHelper.regularFontSFPro
        accountActivity.backtohome?.typeface = Helper.sharedHelper.regularFontSFPro
        accountActivity.internet_server_error?.setImageResource(R.drawable.server_error_new)
        accountActivity.mtvmsg?.setOnClickListener { accountActivity.recreate() }
        accountActivity.backtohome?.setOnClickListener {
            accountActivity.startActivity(Intent(accountActivity.applicationContext, HomeActivity::class.java))
            accountActivity.finish()
        }
        if (t is HttpException) {
            BTQLogger.d("https eror")
            t.message()
        }
        if (t is IOException) {
            BTQLogger.d("no internet")
            accountActivity.mtvcontentone?.text = accountActivity.resources.getString(R.string.no_internet_found_check_your)
            accountActivity.mtvcontenttwo?.text = accountActivity.resources.getString(R.string.connection_or_try_again)
            accountActivity.mtvmsg?.visibility = View.VISIBLE
            accountActivity.backtohome?.visibility = View.GONE
            accountActivity.mtvmsg?.setOnClickListener { accountActivity.recreate() }
            accountActivity.internet_server_error?.setImageResource(R.drawable.internet_error_new)
        }


        try {
            val customParams = "customer_id:$userId" + " lang:" + accountActivity.mLangCode
            val error = t.message
            val url = call.request().url.toString()
            val method = call.request().headers.toString()
            // No response exists here, so the body argument is empty and only the throwable's
            // message is reported.
            accountActivity.tagErrorEventToFA(url, method, customParams, "", error)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val map = HashMap<String, HashMap<String, Any>>()
        val gender = accountActivity.userSharedPreferences!!.keyGenderKey
        val userCategory = accountActivity.userSharedPreferences!!.keyGender
        accountActivity.tagScreenToFB("Account Information", gender, userCategory, accountActivity.currentTime, "na", null, "", "", "", "", map)
    }
}

/*
 * Handles the result of a login request made through Retrofit. On a "Success" status, onResponse
 * stores the email and password encrypted, marks the user as logged in, saves profile fields from
 * the response, reports the login to several analytics services and then hands control back to the
 * fragment through returnToCaller. A rejected status shows the server's message, a missing body or
 * status shows a toast, and a transport failure goes to the fragment's onWSFailure. Each of these
 * paths stops the host activity's loader, and a Facebook session is logged out on rejection or
 * failure. The loginStored flag lets the outer catch decide whether a crash during the post-login
 * work still counts as a finished login.
 */
package com.nornefen.cyvobex.tabview

import android.util.Log
import com.facebook.login.LoginManager
import com.google.android.gms.analytics.HitBuilders
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LoginResponse
import com.nornefen.cyvobex.reporting.CriteoAnalytics
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.SignInEventDataInsider
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderGender
import com.useinsider.insider.InsiderIdentifiers
import com.useinsider.insider.InsiderUser
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The email and password are the values the user submitted, not values from the response. They are
 * written to encrypted preferences only after the server accepts them. isFBLogin decides whether a
 * failed or rejected login also ends the Facebook session.
 */
class LoginCallback(private val email: String, val fragment: LoginFragment, val password: String,private val isFBLogin:Boolean) :
    Callback<LoginResponse> {
    /**
     * Every branch, the outer catch included, stops the loader of the host activity, so the
     * spinner does not stay up whatever the response holds.
     */
    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        // Becomes true once the credentials and the logged-in flags are saved. If anything after
        // that throws, the outer catch still calls returnToCaller(true), because the login has
        // already been recorded.
        var loginStored = false
        try {
            // A null body or a null loginStatus skips to the "! Server error" toast. Any status
            // other than "Success", in any letter case, counts as a rejection.
            if (response.body() != null && response.body()!!.loginStatus != null) {
                if (response.body()!!.loginStatus != null && response.body()!!.loginStatus!!.equals("Success", ignoreCase = true)) {
                    //here login success
                    Helper.getSharedHelper().encryptPrefsString(
                        Helper.ENC_KEY_1,
                        email,
                        fragment.activity!!.applicationContext,
                        null
                    )
                    // The password is kept under the second key, next to the email under the
                    // first, both through the app context of the fragment's activity.
                    Helper.getSharedHelper().encryptPrefsString(
                        Helper.ENC_KEY_2,
                        password,
                        fragment.activity!!.applicationContext,
                        null
                    )
                    // Sets the user as logged in and not a guest before any profile field is
                    // written, so a later failure leaves the session flags in place.
                    val userSharedPreferences = UserSharedPreferences()
                    userSharedPreferences.setUserLoggedIn(true)
                    userSharedPreferences.setGuestUserStatus(false)
                    loginStored = true
                    val calltime = Date()
                    val userProfileSharedPreferences = UserProfileSharedPreferences()
                    val fullame: String? = response.body()!!.fullName
                    // A null or empty fullName leaves both name preferences untouched.
                    if (response.body()!!.fullName != null && response.body()!!.fullName?.isEmpty() == false) {
                        // The name is split on runs of whitespace. Leading or trailing spaces
                        // produce empty tokens, so " Ana" gives a first name of "" and a last name
                        // of "Ana".
                        val tokens =
                            response.body()!!.fullName?.split("\\s+".toRegex())!!.toTypedArray() //split name, the last token is the last name
                        var lastName = ""
                        // Example: "Ana Maria Lopez" gives three tokens. The first name is "Ana
                        // Maria" and the last name is "Lopez".
                        if (tokens.size > 2) { // all tokens but the last one form the first name
                            val finalName = StringBuilder();
                            finalName.append(tokens[0]);
                            for (i in 1..tokens.size - 2) {
                                finalName.append(" ").append(tokens[i]);
                            }
                            userProfileSharedPreferences.setFirstName(finalName.toString())
                            lastName = tokens[tokens.size - 1]
                            userProfileSharedPreferences.setLastName(lastName)
                        } else if (tokens.size > 1) {
                            userProfileSharedPreferences.setFirstName(tokens[0])
                            lastName = tokens[1]
                            userProfileSharedPreferences.setLastName(lastName)
                        } else {
                            userProfileSharedPreferences.setFirstName(tokens[0])
                            userProfileSharedPreferences.setLastName(lastName)
                        }
                    }
                    // gender is kept as a local value because the analytics calls below need it,
                    // including null when the response has none.
                    val gender: String?
                    if (response.body()!!.gender != null) {
                        gender = response.body()!!.gender
                        userProfileSharedPreferences.setGender(gender)
                    } else
                        gender = null
                    // A null dob, and below a null newsletterSubscription, leaves the stored value
                    // unchanged instead of clearing it.
                    if (response.body()!!.dob != null) {
                        val bdate =
                            response.body()!!.dob
                        userProfileSharedPreferences.dOB = bdate
                    }
                    if (response.body()!!.newsletterSubscription != null) {
                        val newsSubscription =
                            response.body()!!.newsletterSubscription
                        userProfileSharedPreferences.newsSubscription = newsSubscription
                    }
                    userProfileSharedPreferences.setEmailId(response.body()!!.email)
                    val customerId: String?
                    customerId = response.body()!!.customerId
                    // The server's customerId is stored as the user id and is also sent to the
                    // analytics calls below.
                    userProfileSharedPreferences.userId = customerId
                    userProfileSharedPreferences.setEmailId(response.body()!!.email)
                    Helper.getSharedHelper()
                        .decryptPrefsString(Helper.ENC_KEY_2, fragment.activity!!.applicationContext)
                    try {
                        // The !! throws when no email was stored. This inner catch takes that
                        // exception, so a missing email skips only the email and phone fields and
                        // does not abort the login.
                        val emailId = userProfileSharedPreferences.emailId!!
                        if (emailId.isNotEmpty()) {
                            fragment.strEmail= Helper.getSharedHelper().getEmailForSNAPCAPI(emailId)
                        }
                        if (!userProfileSharedPreferences.mobileNo.isNullOrEmpty()) {
                            fragment.strPhone = Helper.getSharedHelper().getPhoneForSNAPCAPI(userProfileSharedPreferences.mobileNo)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    val application = CyvobexApplication.getApplication()
                    var itemsCount = 0
                    // A missing cart model or a null count is treated as zero items. With zero
                    // items, the guest cart id is cleared, so an empty guest cart is not carried
                    // into the logged-in session.
                    if (application?.cartPlusModel?.data?.itemsCount != null) itemsCount =
                        application.cartPlusModel!!.data!!.itemsCount ?: 0
                    if (itemsCount == 0) {
                        userSharedPreferences.setGuestCartId("")
                    }
                    (fragment.activity as TabActivityLoginSignup).setPeopleProperties(
                        fullame,
                        email,
                        gender,
                        Date().toString(),
                        "User Login",
                        fragment.mSource,
                        customerId,
                        "login",
                        "Unknown"
                    )
                    (fragment.activity as TabActivityLoginSignup).mTracker.send(
                        HitBuilders.EventBuilder()
                            .setCategory("Sign-in/Sign-up")
                            .setAction("User Register")
                            .setLabel("Default Signin")
                            .build()
                    )
                    (fragment.activity as TabActivityLoginSignup).analyticsHandler
                        .firebaseBTQAnalytics?.loginEventTrack(
                            fullame,
                            email,
                            gender,
                            Date(),
                            "User Login",
                            fragment.mSource,
                            customerId,
                            "login",
                            "Unknown",""
                        )

                    // Insider tracking
                    val mSignInEventData = SignInEventDataInsider.mapToSignInEventData(
                        fullame,
                        email,
                        gender,
                        Date(),
                        "User Login",
                        fragment.mSource,
                        userSharedPreferences,
                        fragment.getPushGender(),
                        fragment.storeValue
                    )
                    (fragment.activity as TabActivityLoginSignup).analyticsHandler
                        .insiderAnalytics?.trackSignIn(
                            mSignInEventData
                        )
                    // A null keyGenderKey throws here. The outer catch then stops the loader and
                    // returns to the caller.
                    val mGender =
                        fragment.getStoreGender(userSharedPreferences.keyGenderKey!!,userSharedPreferences)
                    // The stored country code ends up upper-cased. A missing code becomes the
                    // literal string "null".
                    val country =
                        userSharedPreferences.countryCode()
                            ?.lowercase(Locale.getDefault())
                            ?.uppercase(
                                Locale.getDefault()
                            ) ?: "null"
                    val insider = Insider.Instance
                    // GDPR consent is set on the Insider instance before the user logs in to it.
                    insider.setGDPRConsent(true)

                    // The response's gender string is mapped to an Insider gender value, which is
                    // logged under the "gender_Login" tag.
                    val insiderGender = InsiderAnalytics.Helper.getInsiderGender(gender)
                    Log.d("gender_Login", insiderGender.toString())
                    val currentUser = insider.currentUser
                    // The Insider user is identified by the submitted email. Its profile
                    // attributes are set in the callback passed to login, not directly after this
                    // call.
                    currentUser.login(
                        InsiderIdentifiers()
                            .addEmail(email)
                    ) { insiderId ->
                        applyLoginAttributes(
                            currentUser,
                            fullame,
                            insiderGender,
                            userSharedPreferences,
                            country,
                            mGender,
                            insiderId
                        )
                    }

                    try {
                        // Criteo receives the MD5 hash of the stored email. Its errors are caught
                        // here so they cannot stop the rest of the login.
                        CriteoAnalytics.userLogin(
                            userProfileSharedPreferences,
                            Helper.md5(userProfileSharedPreferences.emailId),
                            userSharedPreferences
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val emailId = userProfileSharedPreferences.emailId!!
                        if (emailId.isNotEmpty()) {
                            fragment.strEmail= Helper.getSharedHelper().getEmailForSNAPCAPI(emailId)
                        }
                        if (!userProfileSharedPreferences.mobileNo.isNullOrEmpty()) {
                            fragment.strPhone =
                                Helper.getSharedHelper().getPhoneForSNAPCAPI(userProfileSharedPreferences.mobileNo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // remove EmailID from Preference after success login
                    try {
                        // A forced-logout email left from an earlier session is cleared once a
                        // login succeeds. It is only written when it is present and not empty.
                        val FU_EmailID = userProfileSharedPreferences.forceLogoutUserEmail
                        if (!FU_EmailID.isNullOrEmpty()) {
                            userProfileSharedPreferences.forceLogoutUserEmail = ""
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                    // When the login was started from "mybag", the loader is left running here.
                    if (fragment.mSource != "mybag") {
                        (fragment.activity as TabActivityLoginSignup).stopLoading()
                    }
                    // Resets the flag just before the normal return, so a crash inside
                    // returnToCaller does not lead the outer catch to call it a second time.
                    loginStored = false
                    fragment.returnToCaller(true)
                } else {    // here login rejected, show the server message

                    // The login was rejected. The host may be HomeActivity or
                    // TabActivityLoginSignup, and the loader of whichever one it is gets stopped.
                    if (fragment.activity is HomeActivity) {
                        (fragment.activity as HomeActivity).stopLoading()
                    } else {
                        (fragment.activity as TabActivityLoginSignup?)!!.stopLoading()
                    }
                    fragment.showAlert(
                        fragment.activity,
                        response.body()!!.message,
                        "info_alert",
                        null
                    )
                    // A rejected Facebook login also logs out of Facebook, so the next attempt
                    // starts a new Facebook session.
                    if (isFBLogin) {
                        LoginManager.getInstance().logOut()
                    }
                }
            } else {
                if (fragment.activity is HomeActivity) {
                    (fragment.activity as HomeActivity).stopLoading()
                } else {
                    (fragment.activity as TabActivityLoginSignup).stopLoading()
                }
                fragment.showToast("! Server error")
            } //here server error
        } catch (e: Exception) {
            // When the activity is neither known type, or is null, no loader is stopped. The
            // fragment is only returned from when the login had already been stored.
            e.printStackTrace()
            val activity = fragment.activity
            if (activity is HomeActivity) {
                activity.stopLoading()
            } else if (activity is TabActivityLoginSignup) {
                activity.stopLoading()
            }
            if (loginStored) {
                fragment.returnToCaller(true)
            }
        }
    }
    /**
     * Sets the Insider profile of the user who just logged in. Email, SMS, WhatsApp and push
     * opt-ins are always set to true. The language is "ar" in Arabic mode and "en" otherwise.
     * signin_method is "Guest SignIn" or "Default", depending on the stored guest-login flag.
     */
    private fun applyLoginAttributes(
        user: InsiderUser,
        name: String?,
        mGender: InsiderGender,
        userSharedPreferences: UserSharedPreferences,
        userCountry:String,
        store:String,
        insiderId: String?
    ) {
        user.setName(name)
            .setGender(mGender)
            .setEmailOptin(true)
            .setSMSOptin(true)
            .setLanguage(if (userSharedPreferences.isArabicMode()) "ar" else "en")
            .setWhatsappOptin(true)
            .setPushOptin(true)
            .setCustomAttributeWithString("user_country",userCountry)
            .setCustomAttributeWithString("login_status", "true")
            .setCustomAttributeWithString("store", store)
            .setCustomAttributeWithString(
                "signin_method",
                if (userSharedPreferences.isGuestUserLogin) "Guest SignIn" else "Default"
            )
    }

    /**
     * Called when the request fails to complete, with no response. The loader is stopped first,
     * then the fragment handles the error, and a Facebook login is also logged out.
     */
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        if (fragment.activity is HomeActivity) {
            (fragment.activity as HomeActivity).stopLoading()
        } else {
            (fragment.activity as TabActivityLoginSignup?)!!.stopLoading()
        }
        fragment.onWSFailure(t)
        if (isFBLogin){
            LoginManager.getInstance().logOut()
        }
    }

}

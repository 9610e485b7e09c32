/*
 * Handles the result of a login web call for the login fragment. On a successful status it stores
 * the encrypted credentials, marks the user as logged in, copies the profile fields from the
 * response into profile preferences, and reports the sign-in to the home activity, Google
 * Analytics, Firebase, Insider and Criteo before returning to the caller. Any other status shows
 * the server's message. A missing body or status shows a server-error toast, and a transport
 * failure goes to the fragment's failure handler; on both of those failure paths a Facebook login
 * is also logged out. Every path that reaches the fragment's activity casts it to HomeActivity.
 */
package com.nornefen.cyvobex.tabview

import android.annotation.SuppressLint
import android.util.Log
import com.google.android.gms.analytics.HitBuilders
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
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the credentials the user typed so they can be stored encrypted after success; isFbLogin
 * decides whether a failed attempt also ends the Facebook session.
 */
class LoginResponseCallback(
    private val fragment: LoginFragment,
    private val email: String,
    private val password: String,
    private val isFbLogin: Boolean
) : Callback<LoginResponse?> {

    /**
     * Any exception thrown inside, including one from a null body field or a null activity, is
     * caught by the outer try and only printed, so the loading indicator may stay visible in that
     * case.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onResponse(call: Call<LoginResponse?>, response: Response<LoginResponse?>) {

        try {
            // The body and loginStatus are both required; if either is null, the else branch shows
            // the generic server-error toast instead of the message path.
            if (response.body() != null && response.body()!!.loginStatus != null) {
                // The status is compared without regard to case, so "SUCCESS" and "success" both
                // count; any other non-null status is treated as a login failure.
                if (response.body()!!.loginStatus.equals("Success", ignoreCase = true)) {
                    try {
                        //Snapchat
                        val email: String? = fragment.userProfileSharedPreferences!!.emailId
                        if (email.isNullOrEmpty().not()) {
                            fragment.strEmail = Helper.getSharedHelper().getEmailForSNAPCAPI(email)
                        }
                        val phone: String? = fragment.userProfileSharedPreferences!!.mobileNo
                        if (phone.isNullOrEmpty().not()) {
                            fragment.strPhone = Helper.getSharedHelper().getPhoneForSNAPCAPI(phone)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Both credentials are encrypted under separate keys with no listener, so
                    // completion does not drive navigation here; the return to the caller happens
                    // at the end of this branch.
                    Helper.getSharedHelper().encryptPrefsString(
                        Helper.ENC_KEY_1,
                        email,
                        fragment.activity!!.applicationContext,
                        null
                    )
                    Helper.getSharedHelper().encryptPrefsString(
                        Helper.ENC_KEY_2,
                        password,
                        fragment.activity!!.applicationContext,
                        null
                    )

                    // A fresh preferences object is used to set the logged-in and non-guest flags,
                    // and the same instance is later read for the country, language and store
                    // values.
                    val sp = UserSharedPreferences()
                    sp.setUserLoggedIn(true)
                    sp.setGuestUserStatus(false)

                    val logInTime = Date()

                    val userProfileSharedPreferences = UserProfileSharedPreferences()

                    val fullName = response.body()!!.fullName
                    if (!fullName.isNullOrEmpty()) {
                        // Last word is the last name, everything before it the first name
                        val nameSplit = fullName.split("\\s+".toRegex()).toTypedArray()
                        // Example: "Ana Maria de Souza" splits into four words, giving first name
                        // "Ana Maria de" and last name "Souza"; "Ana Lee" gives "Ana" and "Lee".
                        if (nameSplit.size > 2) {
                            var str = nameSplit[0]
                            // The loop runs from index 1 to size minus 2, appending every middle
                            // word and leaving the final word out for the last name.
                            for (i in 1..nameSplit.size - 2) str += " " + nameSplit[i]
                            userProfileSharedPreferences.setFirstName(str)
                            userProfileSharedPreferences.setLastName(nameSplit[nameSplit.size - 1])
                        } else if (nameSplit.size > 1) {
                            userProfileSharedPreferences.setFirstName(nameSplit[0])
                            userProfileSharedPreferences.setLastName(nameSplit[1])
                        } else {
                            // A single word becomes the first name, and the last name is cleared
                            // so no value from an earlier user remains.
                            userProfileSharedPreferences.setFirstName(nameSplit[0])
                            userProfileSharedPreferences.setLastName("")
                        }
                    }

                    var gender = response.body()!!.gender
                    // Gender, date of birth and newsletter values are written only when present,
                    // so a null field leaves the previously stored value in place.
                    if (gender != null) userProfileSharedPreferences.setGender(gender)

                    val dob = response.body()!!.dob
                    if (dob != null) userProfileSharedPreferences.dOB = dob

                    val newsLetter = response.body()!!.newsletterSubscription
                    if (newsLetter != null) userProfileSharedPreferences.newsSubscription = (
                        newsLetter
                    )
                    userProfileSharedPreferences.setEmailId(response.body()!!.email)
                    // The customer id from the response becomes the stored user id; the same id is
                    // also sent to the home activity and to Firebase below.
                    userProfileSharedPreferences.userId = response.body()!!.customerId
                    userProfileSharedPreferences.setEmailId(response.body()!!.email)
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, fragment.activity!!.applicationContext)


                    //Snapchat
                    try {
                        // This block reads from the profile object just filled from the response,
                        // so the Snapchat email reflects the email the server returned.
                        val email: String? = userProfileSharedPreferences.emailId
                        if (email.isNullOrEmpty().not()) {
                            fragment.strEmail = Helper.getSharedHelper().getEmailForSNAPCAPI(email)
                        }
                        val phone: String? = userProfileSharedPreferences.mobileNo
                        if (phone.isNullOrEmpty().not()) {
                            fragment.strPhone = Helper.getSharedHelper().getPhoneForSNAPCAPI(phone)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    (fragment.activity as HomeActivity?)!!.setPeopleProperties(
                        fullName,
                        email,
                        gender, logInTime.toString(),
                        "User Login",
                        fragment.mSource,
                        response.body()!!.customerId,
                        "login",
                        "Unknown"
                    )

                    //google analytics tracking

                    (fragment.activity as HomeActivity?)!!.mTracker.send(
                        HitBuilders.EventBuilder()
                            .setCategory("Sign-in/Sign-up")
                            .setAction("User Register")
                            .setLabel("Default Signin")
                            .build()
                    )

                    (fragment.activity as HomeActivity?)!!.analyticsHandler.firebaseBTQAnalytics
                        ?.loginEventTrack(
                            fullName,
                            email,
                            gender,
                            logInTime,
                            "User Login",
                            fragment.mSource,
                            response.body()!!.customerId,
                            "login",
                            "Unknown",
                            ""
                        )

                    // Builds the Insider sign-in event from the same name, email, gender and
                    // timestamp that were sent to the other trackers, plus the fragment's push
                    // gender and store value.
                    val signInEventDataInsider: SignInEventDataInsider =
                        SignInEventDataInsider.mapToSignInEventData(
                            fullName,
                            email,
                            gender,
                            logInTime,
                            "User Login",
                            fragment.mSource,
                            sp,
                            fragment.getPushGender(),
                            fragment.storeValue
                        )

                    (fragment.activity as HomeActivity?)!!.analyticsHandler.insiderAnalytics?.trackSignIn(
                        signInEventDataInsider
                    );


                    // The country code is case-normalised with the default locale; if no code is
                    // stored, the literal string "null" is sent as the attribute.
                    val user_country =
                        sp.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault())
                            ?: "null"
                    // GDPR consent is set before login, so the user attributes set in the login
                    // callback are applied with consent already granted.
                    Insider.Instance.setGDPRConsent(true)
                    val user = Insider.Instance.currentUser
                    // gender2 is the store choice read from preferences and goes into the "store"
                    // attribute, while insiderGender comes from the gender in the response.
                    val gender2 = fragment.getStoreGender(sp.keyGenderKey, sp)
                    val insiderGender: InsiderGender =
                        InsiderAnalytics.Helper.getInsiderGender(gender)
                    Log.d("gender_Login", insiderGender.toString())
                    val identifiers = InsiderIdentifiers()
                    identifiers.addEmail(email)
                    // The profile attributes are set inside the login callback, after Insider has
                    // identified the user by the email.
                    user.login(identifiers) { insiderUser ->
                        user.setName(fullName)
                            .setGender(insiderGender)
                            .setEmailOptin(true)
                            .setSMSOptin(true)
                            .setWhatsappOptin(true)
                            .setPushOptin(true)
                            .setLanguage(if (sp.isArabicMode) "ar" else "en")
                            .setCustomAttributeWithString(
                                "user_country",
                                user_country
                            )
                            .setCustomAttributeWithString(
                                "login_status",
                                "true"
                            )// fixed as true for signIn



                            .setCustomAttributeWithString(
                                "store",
                                gender2
                            )
                            .setCustomAttributeWithString(
                                "signin_method",
                                if (sp.isGuestUserLogin) "Guest SignIn" else "Default"
                            )

                    }

                    try {
                        // Criteo receives an MD5 hash of the stored email together with the
                        // profile and user preferences; any error is printed and does not stop the
                        // login flow.
                        CriteoAnalytics.userLogin(
                            userProfileSharedPreferences,
                            Helper.md5(userProfileSharedPreferences.emailId),
                            sp
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    try {
                        // A stored force-logout email is cleared once a login succeeds.
                        val email = userProfileSharedPreferences.forceLogoutUserEmail
                        if (!email.isNullOrEmpty() && email.isNotEmpty()) {
                            userProfileSharedPreferences.forceLogoutUserEmail = ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // For the "mybag" source the loading indicator is not stopped here, and the
                    // fragment still returns to its caller with true.
                    if (fragment.mSource != "mybag") (fragment.activity as HomeActivity?)!!.stopLoading()
                    fragment.returnToCaller(true);
                } else {
                    (fragment.activity as HomeActivity?)!!.stopLoading()
                    // The server's own message is shown in an info alert, after the loading
                    // indicator has been stopped.
                    fragment.showAlert(
                        fragment.activity,
                        response.body()!!.message,
                        "info_alert",
                        null
                    )
                    if (isFbLogin) {
                        // After a rejected login that came from Facebook, the Facebook session is
                        // logged out.
                        com.facebook.login.LoginManager.getInstance().logOut()
                    }
                }
            } else {
                (fragment.activity as HomeActivity?)!!.stopLoading()
                fragment.showToast("! Server error")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the call fails to complete. It stops loading, passes the throwable to the
     * fragment's handler, and for a Facebook login logs the Facebook session out.
     */
    override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
        (fragment.activity as HomeActivity?)!!.stopLoading()
        fragment.onWSFailure(t)
        if (isFbLogin) {
            com.facebook.login.LoginManager.getInstance().logOut()
        }
    }
}

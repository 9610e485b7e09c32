/*
 * Retrofit callback for the profile-edit request, bound to one AccountInformationActivity and the
 * request model that was sent. Both callbacks first stop the activity's loader. On a success reply
 * it stores the edited name, split into first and last parts, in the activity's profile
 * preferences. It then logs the user in to the Insider SDK with email and phone, sets their
 * attributes, and shows a success alert whose dismissal goes back. An 'error' status shows the
 * server message, and any other outcome opens the failure screen tagged EDIT_PROFILE.
 */
package com.nornefen.cyvobex.ui.account

import com.nornefen.cyvobex.model.ChangeProfileRequestModel
import com.nornefen.cyvobex.model.EditProfileResponse
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileCallback(private val accountActivity: AccountInformationActivity, private val changeProfileRequestModel: ChangeProfileRequestModel) : Callback<EditProfileResponse> {

    override fun onResponse(call: Call<EditProfileResponse>, response: Response<EditProfileResponse>) {
        accountActivity.stopLoading()
        val editProfileResponse = response.body()
        if (editProfileResponse != null) {
            val message = editProfileResponse.message
            // Success needs a non-null message and a status equal to 'Success', ignoring case.
            // Otherwise only an exact, case-sensitive 'error' status shows the message. For
            // example, status 'Success' with a null message, or status 'ERROR', goes to the
            // failure screen.
            if (message == null || editProfileResponse.status == null || !editProfileResponse.status.equals("Success", ignoreCase = true)) {
                if (editProfileResponse.status == "error") {
                    accountActivity.showAlert(accountActivity, message, "error_alert"
                    ) { }
                } else {
                    accountActivity.showFailureActivity(accountActivity, Throwable(),
                            InternetOrApiFailureActivity.EDIT_PROFILE)
                }
            } else {
                accountActivity.trackProfileUpdatedIfChanged()
                val fullName = accountActivity.mEditTextFullName!!.text.toString()
                // The raw text is stored as the first name first; when the text is non-empty, the
                // split below overwrites it.
                accountActivity.userProfileSharedPreferences!!.setFirstName(accountActivity.mEditTextFullName!!.text.toString())
                if (fullName.isNotEmpty()) {
                    val name = StringBuilder()
                    // Splits on runs of whitespace and drops trailing empty tokens. 'Anna Maria
                    // Lopez' gives three tokens: first name 'Anna Maria' and last name 'Lopez'.
                    // 'Anna Lopez' maps one-to-one, and a single word leaves the last name empty.
                    val tokens = fullName.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (tokens.size > 2) {
                        name.append(tokens[0])
                        for (index in 1..tokens.size - 2) {
                            name.append(" ").append(tokens[index])
                        }
                        accountActivity.userProfileSharedPreferences!!.setFirstName(name.toString())
                        accountActivity.userProfileSharedPreferences?.setLastName(tokens[tokens.size - 1])
                    } else if (tokens.size > 1) {
                        accountActivity.userProfileSharedPreferences!!.setFirstName(tokens[0])
                        accountActivity.userProfileSharedPreferences!!.setLastName(tokens[1])
                    } else {
                        accountActivity.userProfileSharedPreferences!!.setFirstName(tokens.firstOrNull() ?: "")
                        accountActivity.userProfileSharedPreferences!!.setLastName("")
                    }

                    val email = accountActivity.userProfileSharedPreferences!!.emailId
                    val gender = accountActivity.userProfileSharedPreferences!!.gender
                    val isWhatsAppConsent = accountActivity.isWhatsappConsent == 1
                    val isEMailConsent = accountActivity.isEmailConsent == 1
                    val insiderInstance = Insider.Instance
                    val currentUser = insiderInstance.currentUser
                    val insiderIdentifiers = InsiderIdentifiers()
                        .addEmail(email).addPhoneNumber(InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(accountActivity.userSharedPreferences, changeProfileRequestModel.mobilenumber!!))
                    // The attributes are set inside the login completion block, so they apply
                    // after the identifiers are registered. SMS opt-in is sent as true, while the
                    // email and WhatsApp opt-ins come from the activity's consent flags being
                    // equal to 1.
                    currentUser.login(insiderIdentifiers) {
                        val insiderGender = InsiderAnalytics.Helper.getInsiderGender(changeProfileRequestModel.gender)
                        val mobileNumberWithCountryIsd = InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(accountActivity.userSharedPreferences, changeProfileRequestModel.mobilenumber!!)
                        currentUser.setName(fullName).setGender(insiderGender).setPhoneNumber(mobileNumberWithCountryIsd).setEmailOptin(isEMailConsent).setSMSOptin(true).setWhatsappOptin(isWhatsAppConsent)
                    }
                }
                // The alert is shown whether or not the name was empty; closing it calls
                // onBackPressed to leave the edit screen.
                accountActivity.showAlert(accountActivity, message, "success_alert"
                ) { accountActivity.onBackPressed() }
            }
        } else {
            accountActivity.showFailureActivity(accountActivity, Throwable(), InternetOrApiFailureActivity.EDIT_PROFILE)
        }
    }

    override fun onFailure(call: Call<EditProfileResponse>, t: Throwable) {
        accountActivity.stopLoading()
        accountActivity.showFailureActivity(accountActivity, t, InternetOrApiFailureActivity.EDIT_PROFILE)
    }
}

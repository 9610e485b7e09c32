/*
 * Handles the result of the profile edit request for an EditProfileActivity, and every outcome
 * first hides the progress dialog. A reply counts as success only when it has a body, a non-null
 * message and a status equal to "Success" ignoring case. On success the stored first and last
 * names are rebuilt from the name field, the activity and the analytics tracker are told, and a
 * success alert is shown whose dismissal closes the screen. Any other outcome, including a network
 * failure, shows the "edit_profile" error alert.
 */
package com.nornefen.cyvobex.activity;

import com.nornefen.cyvobex.model.EditProfileResponse;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EditProfileCallback implements Callback<EditProfileResponse> {
    final EditProfileActivity activity;

    EditProfileCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
        activity.hideProgressDialog();
        activity.showErrorAlert(activity, t, "edit_profile");
    }

    @Override
    public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
        activity.hideProgressDialog();
        if (response.body() != null) {
            String message = response.body().getMessage();
            if (message != null && response.body().getStatus() != null
                    && response.body().getStatus().equalsIgnoreCase("Success")) {

                String name = EditProfileActivity.getNameInput(activity).getText().toString();
                // The whole name is first stored as the first name; the split below overwrites it
                // whenever the name is not empty.
                EditProfileActivity.getUserProfilePrefs(activity).setFirstName(EditProfileActivity.getNameInput(activity).getText().toString());

                if (name.isEmpty() == false) {

                    StringBuilder res = new StringBuilder();
                    // The last word becomes the last name and all earlier words the first name.
                    // "Ana Maria Sousa" splits into three parts, giving first "Ana Maria" and last
                    // "Sousa", and "Ana Sousa" gives "Ana" and "Sousa". Runs of spaces collapse to
                    // one in the rebuilt first name. Whitespace-only text splits into an empty
                    // array, so both names are stored empty.
                    String[] strArr = name.split("\\s+");
                    int arrayLength = strArr.length;

                    if (arrayLength > 2) {
                        res.append(strArr[0]);
                        for (int i = 1; i <= arrayLength - 2; i++) {
                            res.append(" ").append(strArr[i]);
                        }
                        EditProfileActivity.getUserProfilePrefs(activity).setFirstName(res.toString());
                        EditProfileActivity.getUserProfilePrefs(activity).setLastName(strArr[arrayLength - 1]);
                    } else if (arrayLength > 1) {
                        EditProfileActivity.getUserProfilePrefs(activity).setFirstName(strArr[0]);
                        EditProfileActivity.getUserProfilePrefs(activity).setLastName(strArr[1]);
                    } else {
                        EditProfileActivity.getUserProfilePrefs(activity).setFirstName(arrayLength > 0 ? strArr[0] : "");
                        EditProfileActivity.getUserProfilePrefs(activity).setLastName("");
                    }

                    // Passes the new name, the gender code (null if the dialog was never used) and
                    // the subscription flag to the activity. It then tracks the event with the
                    // stored email, the user id and the current time.
                    activity.onProfileUpdated(name,
                            EditProfileActivity.getGenderCode(activity),
                            activity.subscribed);

                    String email = EditProfileActivity.getUserProfilePrefs(activity).getEmailId();
                    activity.analytics.getTracker().trackUserEvent(name, email, EditProfileActivity.getGenderCode(activity), new Date(), "New user Registration", "", EditProfileActivity.getUserProfilePrefs(activity).getUserId(), "sign_up","");
                }
                // The alert appears even when the name was empty; dismissing it closes the screen
                // through EditProfileDismissListener.
                activity.showAlert(activity, message, "success_alert", new EditProfileDismissListener(this));

            } else {
                // A new, empty Throwable is passed because there is no exception to report here.
                activity.showErrorAlert(activity, new Throwable(), "edit_profile");
            }
        } else {
            activity.showErrorAlert(activity, new Throwable(), "edit_profile");
        }
    }
}

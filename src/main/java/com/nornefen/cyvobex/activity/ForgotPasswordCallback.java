package com.nornefen.cyvobex.activity;

import com.nornefen.cyvobex.model.ForgotPasswordResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reset response. It holds the activity and the email so the alert listeners can
 * report the event and close the screen.
 */
class ForgotPasswordCallback implements Callback<ForgotPasswordResponse> {
    final String email;
    final ForgotPasswordActivity forgotPasswordActivity;

    ForgotPasswordCallback(ForgotPasswordActivity activity, String email){
        this.forgotPasswordActivity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
        // The loader is hidden first on every response path.
        forgotPasswordActivity.hideLoader();
        // A 2xx code other than 200 goes to the error branch. Its errorBody is null, so the
        // exception is caught and the alert shows the HTTP status message.
        if (response.isSuccessful() && response.code() == 200) {
            ForgotPasswordResponse body = response.body();
            // A success with no body or no message shows nothing, and the screen stays open.
            if (body != null && body.getMessage() != null) {
                String message = body.getMessage();
                forgotPasswordActivity.showAlert(forgotPasswordActivity, message, "success_alert", new SuccessAlertListener(this));
            }
        } else {
            String error = "";
            try {
                // The error body should be JSON with a "message" key. getString throws when the key
                // is absent, and then the alert shows the HTTP status message.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                error = jsonObject.getString("message") != null ? jsonObject.getString("message") : "";
            } catch (Exception e) {
                e.printStackTrace();
                error = response.message() != null ? response.message() : "";
            }
            forgotPasswordActivity.showAlert(forgotPasswordActivity, error, "error_alert", new ErrorAlertListener(this));
        }
    }

    @Override
    public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
        forgotPasswordActivity.hideLoader();
        forgotPasswordActivity.handleApiError(t);
    }
}

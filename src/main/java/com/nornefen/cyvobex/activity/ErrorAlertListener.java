/*
 * Dismiss handler for the forgot-password error alert: it ignores the dismiss argument and
 * finishes the activity that made the request.
 */
package com.nornefen.cyvobex.activity;

import com.nornefen.cyvobex.ui.base.BaseActivity;

class ErrorAlertListener implements BaseActivity.AlertDismissListener {
    final ForgotPasswordCallback callback;

    ErrorAlertListener(ForgotPasswordCallback callback){
        this.callback = callback;
    }

    @Override
    public void onDismiss(String arg) {
        callback.forgotPasswordActivity.closeScreen();
    }
}

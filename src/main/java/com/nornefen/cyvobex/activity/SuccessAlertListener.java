/*
 * Dismiss handler for the forgot-password success alert: it first reports the event with the
 * submitted email, then finishes the activity.
 */
package com.nornefen.cyvobex.activity;

import com.nornefen.cyvobex.ui.base.BaseActivity;

class SuccessAlertListener implements BaseActivity.AlertDismissListener {
    final ForgotPasswordCallback callback;

    SuccessAlertListener(ForgotPasswordCallback callback){
        this.callback = callback;
    }

    @Override
    public void onDismiss(String arg) {
        callback.forgotPasswordActivity.reportForgotPasswordEvent(callback.email);
        callback.forgotPasswordActivity.closeScreen();
    }
}

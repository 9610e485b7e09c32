/*
 * Closes the edit profile screen when its success alert is dismissed, by calling onBackPressed on
 * the callback's activity.
 */
package com.nornefen.cyvobex.activity;

import com.nornefen.cyvobex.ui.base.BaseActivity;

class EditProfileDismissListener implements BaseActivity.AlertDismissListener {
    final EditProfileCallback callback;

    EditProfileDismissListener(EditProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(String tag) {
        callback.activity.onBackPressed();
    }
}

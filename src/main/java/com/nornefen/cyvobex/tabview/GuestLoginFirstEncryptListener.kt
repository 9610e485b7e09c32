/*
 * When guest-login data finishes encrypting, runs the inherited handler, then returns the login
 * fragment to its caller with true.
 */
package com.nornefen.cyvobex.tabview

import com.nornefen.cyvobex.helper.Helper

class GuestLoginFirstEncryptListener(private val fragment: LoginFragment) :
    Helper.OnEncryptDataCallBackListener {
    override fun onOnEncryptedDataSuccess() {
        super.onOnEncryptedDataSuccess()
        fragment.returnToCaller(true)
    }
}

/*
 * Receives push messages, logs their data payload and copies each key/value pair into an Intent's
 * extras. Only messages whose "source" entry equals "Insider" are passed to the Insider SDK; all
 * others are only logged. Any exception is printed rather than rethrown. onNewToken logs a fixed
 * message and does not log or store the token.
 */
package com.nornefen.cyvobex.application

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.useinsider.insider.Insider

class InsiderFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            Log.d(
                "FCM",
                "Push received Test: " + remoteMessage.data
            )
            val intent = Intent("com.nornefen.cyvobex.PUSH_NOTIFICATION")
            val bundle = Bundle()
            for ((key, value) in remoteMessage.data) {
                bundle.putString(key, value)
            }
            intent.putExtras(bundle)
            val bundle1 = Bundle()
            for ((key, value) in remoteMessage.data) {
                bundle1.putString(key, value)
            }
            // The key check and the equality test both require "source" to be present with the
            // exact value "Insider".
            if (remoteMessage.data.containsKey("source") && remoteMessage.data["source"] == "Insider") {
                Insider.Instance.handleFCMNotification(applicationContext, remoteMessage)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(
            "FCM_TOKEN_NEW",
            "New FCM token received"
        )
    }
}

/*
 * Sets up the Smooch chat SDK, either with an app token and a callback that logs its data, or with
 * plain init. A separate method fills in the current user's name and email.
 */
package com.nornefen.cyvobex.helper

import android.app.Application
import android.util.Log
import io.smooch.core.Settings
import io.smooch.core.Smooch
import io.smooch.core.User

object SmoochChatInitializer {
    private val TAG = "SmoochChatInitializer"

    fun init(application: Application?, smoochAppToken: String?) {
        // The !! throws before the SDK is called if application is null.
        Smooch.init(application!!, Settings(smoochAppToken)) {
            Log.d(TAG, "run: Smooch init callback " + it.data)

        }
    }

    fun init(application: Application?) {
        Smooch.init(application!!)
    }

    @JvmStatic
    fun addSmoochUserInfo(firstName: String?, lastName: String?, email: String?) {
        val user: User = User.getCurrentUser()
        user.setFirstName(firstName)
        user.setLastName(lastName)
        user.setEmail(email)
    }

    fun SmoochChatInitializer() {}
}

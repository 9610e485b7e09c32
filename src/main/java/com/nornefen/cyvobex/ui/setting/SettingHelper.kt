/*
 * Reads the device's notification and advertising-ID settings and reports push and ad-tracking
 * opt-in or opt-out choices to the insider analytics tracker. The notification check runs
 * synchronously on the caller's thread. Both advertising-ID paths launch their own coroutine on
 * Dispatchers.IO because getAdvertisingIdInfo blocks. Every tracking call goes through
 * analyticsHandler.insiderAnalytics, so nothing is sent while that property is null.
 */
package com.nornefen.cyvobex.ui.setting

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.reporting.insider.model.UserOptEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SettingHelper {

    @JvmStatic
    fun areNotificationsEnabled(ctx: Context): Boolean {
        return try {
            // Channels exist only from API 26, so older devices fall back to the app-wide switch
            // in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (!nm.areNotificationsEnabled()) return false
                // Check notification channels on Android O+
                val channels = nm.notificationChannels
                // A single channel at IMPORTANCE_NONE makes the result false even if every other
                // channel is on. With zero channels the loop is skipped and the result is true.
                for (channel in channels) {
                    if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                        return false // Any disabled channel means user has partially disabled notifications
                    }
                }
                true
            } else {
                @Suppress("DEPRECATION")
                NotificationManagerCompat.from(ctx).areNotificationsEnabled()
            }
        } catch (e: Exception) {
            // Any exception thrown in either branch, such as a failed cast of the system service,
            // reports notifications as disabled.
            false
        }
    }

    @JvmStatic
    fun getIDF(callback: (Boolean) -> Unit, ctx: Context) {
        // The scope is created here and not kept, so the callback runs on an IO worker thread
        // rather than the caller's thread. Callers that touch UI must switch threads themselves.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo: AdvertisingIdClient.Info =
                    AdvertisingIdClient.getAdvertisingIdInfo(ctx)
                val isFIDeactive: Boolean = adInfo.isLimitAdTrackingEnabled
                // The callback receives isLimitAdTrackingEnabled. If the lookup throws, the
                // exception is only printed and the callback is never invoked.
                callback(isFIDeactive)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun logOptInOutPushNotification(
        isChecked: Boolean,
        emailId: String,
        userType: String,
        analyticsHandler: AnalyticsHandler
    ) {
        // The two branches differ only in the action string: true sends opt_in and false sends
        // opt_out, both under the "Push notification" label.
        if (isChecked) {
            val userData =
                UserOptEventData.UserOptEventMapper.from("Push notification", userType, emailId, "opt_in")
            analyticsHandler.insiderAnalytics?.trackUserOptEvent(userData)
        } else {
            val userData =
                UserOptEventData.UserOptEventMapper.from("Push notification", userType, emailId, "opt_out")
            analyticsHandler.insiderAnalytics?.trackUserOptEvent(userData)
        }
    }

    @JvmStatic
    fun logOptInOutIdf(
        isChecked: Boolean,
        ctx: Context,
        emailId: String,
        userType: String,
        analyticsHandler: AnalyticsHandler
    ) {

        if (isChecked) {
            // In the checked branch, opt_in is tracked only when isLimitAdTrackingEnabled is true.
            // When the flag is false, nothing is sent.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val adInfo: AdvertisingIdClient.Info =
                        AdvertisingIdClient.getAdvertisingIdInfo(ctx)
                    val isFIDeactive: Boolean = adInfo.isLimitAdTrackingEnabled
                    if (isFIDeactive) {
                        // The blocking lookup stays on IO, and the tracking call is then made on
                        // the main thread.
                        withContext(Dispatchers.Main) {
                            val userData =
                                UserOptEventData.UserOptEventMapper.from("Ad Tracking", userType, emailId, "opt_in")
                            analyticsHandler.insiderAnalytics?.trackUserOptEvent(userData)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val adInfo: AdvertisingIdClient.Info =
                        AdvertisingIdClient.getAdvertisingIdInfo(ctx)
                    val isFIDeactive: Boolean = adInfo.isLimitAdTrackingEnabled
                    // This mirrors the checked branch: opt_out is tracked only when the flag is
                    // false, so a true flag sends nothing.
                    if (!isFIDeactive) {
                        withContext(Dispatchers.Main) {
                            val userData =
                                UserOptEventData.UserOptEventMapper.from("Ad Tracking", userType, emailId, "opt_out")
                            analyticsHandler.insiderAnalytics?.trackUserOptEvent(userData)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }
}

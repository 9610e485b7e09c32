/*
 * Hilt module that lets activity-scoped code inject NotificationBrowserActivity by casting the
 * component's Activity; with any other activity the cast throws.
 */
package com.nornefen.cyvobex.ui.browser

import android.app.Activity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object NotificationBrowserActivityModule {
    @Provides
    fun bindActivity(activity: Activity): NotificationBrowserActivity {
        return activity as NotificationBrowserActivity
    }
}

/*
 * Hilt module for the activity component that supplies HomeActivity by casting the current
 * activity, which throws if it is another type.
 */
package com.nornefen.cyvobex.ui.home

import android.app.Activity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object HomeActivityModule {
    @Provides
    fun bindActivity(activity: Activity): HomeActivity {
        return activity as HomeActivity
    }
}

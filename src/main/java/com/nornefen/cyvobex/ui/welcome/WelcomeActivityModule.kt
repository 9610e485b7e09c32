/*
 * Hilt module in the activity component that supplies the current Activity as a WelcomeActivity,
 * so the screen can be injected by its concrete type.
 */
package com.nornefen.cyvobex.ui.welcome

import android.app.Activity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object WelcomeActivityModule {


    @Provides
    fun bindActivity(activity: Activity): WelcomeActivity {
        // Throws ClassCastException if any other activity asks for this binding.
        return activity as WelcomeActivity
    }

}

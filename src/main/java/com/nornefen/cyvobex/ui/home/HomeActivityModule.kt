package com.nornefen.cyvobex.ui.home

import android.app.Activity

import dagger.Module
import dagger.Provides

@Module
object HomeActivityModule {
    /**
     * Throws ClassCastException if the given activity is not a HomeActivity.
     */
    @Provides
    fun bindActivity(activity: Activity): HomeActivity {
        return activity as HomeActivity
    }
}

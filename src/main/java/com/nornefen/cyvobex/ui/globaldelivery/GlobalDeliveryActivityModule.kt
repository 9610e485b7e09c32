/*
 * Supplies Hilt's activity-scoped graph with the current Activity cast to GlobalDeliveryActivity,
 * so the presenter can inject that concrete type.
 */
package com.nornefen.cyvobex.ui.globaldelivery

import android.app.Activity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Provides the hosting activity as a [GlobalDeliveryActivity].
 */
@Module
@InstallIn(ActivityComponent::class)
object GlobalDeliveryActivityModule {

    @Provides
    fun bindActivity(activity: Activity): GlobalDeliveryActivity {
        // Throws ClassCastException if any other activity hosts this component.
        return activity as GlobalDeliveryActivity
    }


}

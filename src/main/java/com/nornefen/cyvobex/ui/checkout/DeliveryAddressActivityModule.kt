/*
 * Lets Hilt inject DeliveryAddressActivity by casting the activity-scoped Activity, so use in any
 * other activity throws ClassCastException.
 */
package com.nornefen.cyvobex.ui.checkout

import android.app.Activity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object DeliveryAddressActivityModule {
    @Provides
    fun bindActivity(activity: Activity): DeliveryAddressActivity {
        return activity as DeliveryAddressActivity
    }

}

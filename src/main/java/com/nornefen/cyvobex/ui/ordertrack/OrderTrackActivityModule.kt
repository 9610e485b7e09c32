/*
 * Lets Hilt inject OrderTrackActivity by casting the current activity. The cast throws
 * ClassCastException when the activity is of another type.
 */
package com.nornefen.cyvobex.ui.ordertrack

import android.app.Activity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped

@InstallIn(ActivityComponent::class)
@Module
object OrderTrackActivityModule {



    @Provides
    @ActivityScoped
    fun bindActivity(activity: Activity): OrderTrackActivity {
        return (activity as OrderTrackActivity)
    }


}

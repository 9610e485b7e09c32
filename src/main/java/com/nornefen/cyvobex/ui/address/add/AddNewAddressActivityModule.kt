/*
 * Lets Hilt inject AddNewAddressActivity by casting the activity component's Activity to it, which
 * throws if the hosting activity is of any other type.
 */
package com.nornefen.cyvobex.ui.address.add

import android.app.Activity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object AddNewAddressActivityModule {

    @Provides
    fun bindActivity(activity: Activity): AddNewAddressActivity {
        return activity as AddNewAddressActivity
    }
}

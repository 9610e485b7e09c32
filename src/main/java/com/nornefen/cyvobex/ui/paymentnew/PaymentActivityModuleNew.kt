/*
 * Hilt activity module that hands out the current Activity as PaymentActivityNew by casting it;
 * any other activity type makes the cast throw ClassCastException.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.app.Activity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object PaymentActivityModuleNew {
    @Provides
    fun bindActivity(activity: Activity): PaymentActivityNew {
        return activity as PaymentActivityNew
    }
}

/*
 * Hilt module for the fragment component that supplies FragmentFreeGiftPLP by casting the
 * component's Fragment; any other fragment type throws ClassCastException.
 */
package com.nornefen.cyvobex.ui.freegift.plp

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object FragmentFreeGiftPLPModule {

    @Provides
    fun bindActivity(activity: Fragment): FragmentFreeGiftPLP {
        return activity as FragmentFreeGiftPLP
    }

}

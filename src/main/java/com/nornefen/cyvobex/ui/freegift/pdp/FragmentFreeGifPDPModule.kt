/*
 * Lets Hilt inject FragmentFreeGiftPDP by casting the current fragment in the fragment component;
 * any other fragment type fails with ClassCastException.
 */
package com.nornefen.cyvobex.ui.freegift.pdp

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object FragmentFreeGifPDPModule {
    @Provides
    fun bindActivity(activity: Fragment): FragmentFreeGiftPDP {
        return activity as FragmentFreeGiftPDP
    }
}

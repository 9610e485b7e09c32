/*
 * Hilt module for the fragment component that supplies FragmentHome by casting the current
 * fragment, which throws if it is another type.
 */
package com.nornefen.cyvobex.ui.home

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object FragmentHomeModule {
    @Provides
    fun bindActivity(activity: Fragment): FragmentHome {
        return activity as FragmentHome
    }
}

/*
 * Hilt binding that hands the fragment component's Fragment out as FragmentCelebrityLanding; the
 * cast throws ClassCastException for any other fragment type.
 */
package com.nornefen.cyvobex.ui.celebrity.plp

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object CelebrityLandingModule {

    @Provides
    fun bindFragment(fragment : Fragment) : FragmentCelebrityLanding {
        return fragment as FragmentCelebrityLanding
    }
}

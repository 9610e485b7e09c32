/*
 * Gives Hilt the fragment-scoped Fragment as FragmentBrandListing by casting it, which throws
 * ClassCastException for any other fragment.
 */
package com.nornefen.cyvobex.ui.brandlisting

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object FragmentBrandListingModule {
    @Provides
    fun bindFragment(fragment: Fragment): FragmentBrandListing {
        return fragment as FragmentBrandListing
    }
}

/*
 * Supplies the fragment component's Fragment to Hilt-injected code as a BrandLandingFragment.
 */
package com.nornefen.cyvobex.landing.epoxy.view.brand

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object BrandLandingModule {

    /**
     * The unchecked cast throws ClassCastException if this binding is resolved in any other
     * fragment's component.
     */
    @Provides
    fun bindFragment(fragment: Fragment): BrandLandingFragment = fragment as BrandLandingFragment

}

/*
 * Hilt fragment-scoped module that provides FragmentProductDetails by casting the component's
 * Fragment; any other fragment type throws ClassCastException when this binding is resolved.
 */
package com.nornefen.cyvobex.ui.pdp.mvp

import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object FragmentProductDetailsModule {

    @Provides
    fun bindFragment(fragment: Fragment): FragmentProductDetails {
        return fragment as FragmentProductDetails
    }
}

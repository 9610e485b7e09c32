/*
 * Supplies MyBagFragmentNew to fragment-scoped injection by casting the component's Fragment,
 * throwing ClassCastException inside any other fragment.
 */
package com.nornefen.cyvobex.ui.mybag

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object MyBagFragmentModule {

    @Provides
    fun bindFragment(fragment: Fragment): MyBagFragmentNew = fragment as MyBagFragmentNew

}

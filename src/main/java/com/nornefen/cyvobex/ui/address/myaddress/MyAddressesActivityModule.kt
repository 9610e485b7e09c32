/*
 * Supplies the fragment-scoped Fragment to Hilt as MyAddressesActivity by casting it, so injection
 * throws ClassCastException for any other fragment type.
 */
package com.nornefen.cyvobex.ui.address.myaddress

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object MyAddressesActivityModule {
    @Provides
    fun bindFragment(fragment: Fragment): MyAddressesActivity {
        return fragment as MyAddressesActivity
    }
}

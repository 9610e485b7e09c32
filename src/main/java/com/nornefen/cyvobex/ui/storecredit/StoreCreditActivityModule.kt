/*
 * Hilt module that exposes the fragment in each fragment component as FragmentStoreCredit, so
 * classes can inject it.
 */
package com.nornefen.cyvobex.ui.storecredit

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

@Module
@InstallIn(FragmentComponent::class)
object StoreCreditActivityModule  {

        @Provides
        fun bindFragment(fragment: Fragment): FragmentStoreCredit {
            // Fails with ClassCastException if the component's fragment is any other Fragment
            // type.
            return fragment as FragmentStoreCredit
        }

}

package com.nornefen.cyvobex.ui.mybag

import androidx.fragment.app.Fragment

object MyBagFragmentModule {

    /**
     * Throws ClassCastException when the fragment is not a MyBagFragmentNew.
     */
    fun bindFragment(fragment: Fragment): MyBagFragmentNew = fragment as MyBagFragmentNew

}

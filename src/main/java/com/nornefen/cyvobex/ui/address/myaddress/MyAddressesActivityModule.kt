package com.nornefen.cyvobex.ui.address.myaddress

import androidx.fragment.app.Fragment

object MyAddressesActivityModule {
    /**
     * Unchecked cast: throws ClassCastException unless the fragment is a MyAddressesActivity.
     */
    fun bindFragment(fragment: Fragment): MyAddressesActivity {
        return fragment as MyAddressesActivity
    }
}

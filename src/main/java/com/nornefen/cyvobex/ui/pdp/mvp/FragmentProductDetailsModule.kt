package com.nornefen.cyvobex.ui.pdp.mvp

import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails

object FragmentProductDetailsModule {

    fun bindFragment(fragment: Fragment): FragmentProductDetails {
        // Unchecked cast. Any other Fragment type throws ClassCastException.
        return fragment as FragmentProductDetails
    }
}
